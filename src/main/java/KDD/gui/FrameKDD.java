/*
 * Implements the window of a visual KDD workflow editor. Operator icons are dragged from a
 * left-hand palette onto a work area, linked into a tree of parent and child nodes, configured
 * through dialogs and run from the top down. Each run composes a SQL-like statement that appears
 * in the lower text pane. The mouse handlers share three things: the held node, the pending link
 * source kept on the Grafico, and the drop flag. crearPopmenu builds a menu for each node type,
 * verificarConexiones decides which links are allowed, and guardar and abrir write and read
 * positions, types and links as a line-based .kddg file.
 */
package KDD.gui;

import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;

import KDD.Class.EstadoNodo;
import KDD.Class.Grafico;
import KDD.Class.Nodo;
import KDD.Class.TipoNodo;
import KDD.Class.conexionKDD;

import weka.gui.treevisualizer.Node;
import weka.gui.treevisualizer.NodePlace;
import weka.gui.treevisualizer.PlaceNode2;
import weka.gui.treevisualizer.TreeBuild;
import weka.gui.treevisualizer.TreeVisualizer;
import Utilities.Util;

import gui.PanelTextCode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import garnotix.Main;

/**
 * Owns the single editing model (areaTrabajo) and the state that ties successive mouse events
 * together, such as the held node, its press-time position and whether the pointer is over the
 * work panel. Handlers run on the Swing event thread one after another, so a press always precedes
 * the drag and release events that read what it stored.
 */
public class FrameKDD extends JFrame {
    
    /**
     * Icon box size in pixels. Every drop centres a 50x50 box on the pointer, and the hit test in
     * presionoPanelAreaTrabajo accepts clicks strictly inside that box. The centring offset, the
     * hit test and the drag bounds all read these two values, so they change together.
     */
    private int altoImagen  = 50;
    private int largoImagen = 50;
    /**
     * Position of the held node at the moment it was pressed. mouseDraggedPanelAreaTrabajo
     * restores it when a drag would leave the work area, so an out-of-bounds drag snaps back to
     * where the drag started, not to the last valid spot.
     */
    private int posXTomada  = 0;
    private int posYTomada  = 50;
    /**
     * True while the pointer is over the work panel, kept by ratonEntro and ratonSalio. A palette
     * release adds a node only when this is set, so releasing back over the palette drops nothing.
     */
    private boolean dentro  = false;
    /**
     * Drawing surface that also holds the node list, the pending link source NodoFuente and the
     * pointer coordinates used while linking. Every handler in this frame reads and changes the
     * graph through this one object, and every change ends with updateUI to repaint it.
     */
    Grafico areaTrabajo     = new Grafico();
    /**
     * Node under the pointer at the last press. presionoPanelAreaTrabajo sets it, the drag handler
     * moves it and sueltaRatonPanelAreaTrabajo clears it, so it is non-null only between a press
     * on an icon and the following release.
     */
    Nodo cogido             = null;
    /**
     * The popup and its current item are replaced on each right-click. The item listeners hide the
     * popup through jp, which therefore always refers to the menu last built.
     */
    JPopupMenu jp           = new JPopupMenu();
    JMenuItem jm            = null;  
    /**
     * Custom cursor made in the constructor from the window icon. Every palette press shows it,
     * and every palette release puts back the default cursor.
     */
    private Cursor cursor   = null;
    /**
     * listaConexiones and hoja_seleccionada are assigned from outside and passed unchanged to the
     * repository and view dialogs opened from the node menus. Nothing in this class reads their
     * contents.
     */
    public ListaConexiones listaConexiones;
    public TreeEntry hoja_seleccionada          = null;
    /**
     * Read-only SQL pane in the lower half of the right split. Each successful Run and each
     * left-click on a running node writes its statement here.
     */
    public PanelTextCode texto                  = null;  
    /**
     * Returns the frame from inside anonymous listeners, where this would be the listener object.
     * The dialogs take the frame as their owner.
     */
    private FrameKDD este(){
        return this;
    }
    
    /**
     * Looks up an image resource relative to Main's class. If the resource is not there, it prints
     * the path to standard error and returns null instead of throwing.
     */
    private static ImageIcon createImageIcon(String path) {
        URL imgURL = Main.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Could not find file: " + path);
            return null;
        }
    }
    
    /**
     * initComponents must run first because every Swing field is null until it creates them. The
     * remaining steps place the model and the text pane into the generated layout and set the
     * icon, the cursor and the window size.
     */
    public FrameKDD() {
        
        initComponents();
        /**
         * CREACION DEL AREA DE TRABAJO
         */
        panelAreaTrabajo.setLayout(new BorderLayout());
        // The constructor replaces the GroupLayout that initComponents set on this panel with a
        // BorderLayout. The Grafico is added at CENTER so it fills the whole work panel and
        // receives its full size for drawing and bounds checks.
        panelAreaTrabajo.add(areaTrabajo,BorderLayout.CENTER);
        
        ImageIcon im = null;
        Util util    = new Util();
        // The same image serves as the window icon and as the drag cursor built a few lines below.
        im = util.createImageIcon("/media/KDD1.png");
        Image icon   = im.getImage();
        this.setIconImage(icon);
        this.setTitle("Interface KDD");
        
        // The bitwise OR keeps any state bits already set and adds both maximized flags, so the
        // window opens maximized horizontally and vertically.
        this.setExtendedState(this.getExtendedState()| JFrame.MAXIMIZED_BOTH);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Image image = im.getImage();
        Point hotSpot = new Point(0,0);
        // A hot spot of (0,0) puts the cursor's active point at the image's top-left corner rather
        // than at its centre.
        cursor = toolkit.createCustomCursor(image, hotSpot, "un_nombre");
        
        // The double overload sets a proportional location. A value of 0.8 gives the work area 80%
        // of the vertical split and the SQL pane the remaining 20%, replacing the 300-pixel
        // location set in initComponents.
        jSplitPane2.setDividerLocation(0.8);
        // Editing is turned off so the shown statement changes only through setTextPane calls from
        // the Run handlers and the node click handler.
        texto = new PanelTextCode();
        texto.pane.setEditable(false);
        panelTexto.add(texto,BorderLayout.CENTER);
    }
    
    
    
    
    
    
    /**
     * Builds the whole window. A toolbar holds New, Open and Save. A horizontal split puts a
     * scrolled palette of icon labels, grouped in titled panels, on the left; on the right a
     * vertical split holds the work area above and the SQL pane below. Each palette label gets a
     * press handler that swaps the cursor and a release handler that drops one node type. The work
     * panel gets the enter, exit, press, release, drag and move handlers that drive the editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new JToolBar();
        btnLimpiar = new JButton();
        jSeparator2 = new JToolBar.Separator();
        btnAbrir = new JButton();
        jSeparator3 = new JToolBar.Separator();
        btnGuardar = new JButton();
        jSplitPane1 = new JSplitPane();
        jSplitPane2 = new JSplitPane();
        jScrollPane2 = new JScrollPane();
        panelAreaTrabajo = new JPanel();
        jScrollPane3 = new JScrollPane();
        panelTexto = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        lbRepository = new JLabel();
        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        lbAssorow = new JLabel();
        lbAssociator = new JLabel();
        lbEquikeep = new JLabel();
        jPanel6 = new JPanel();
        lbEquipaso = new JLabel();
        lbMateTree = new JLabel();
        jPanel4 = new JPanel();
        lbAssociatorRules = new JLabel();
        lbClasificationRules = new JLabel();
        jPanel8 = new JPanel();
        lbMate = new JLabel();
        lbEntro = new JLabel();
        lbGain = new JLabel();
        jPanel9 = new JPanel();
        lbTableView = new JLabel();
        lbRulesView = new JLabel();
        lbTreeViewer = new JLabel();

        // Closing disposes this frame only. Whether the program keeps running depends on its other
        // windows.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jToolBar1.setRollover(true);

        // Every icon is resolved with getResource at construction time. A missing image leaves a
        // null URL, and creating the ImageIcon from it fails, so the frame cannot be built without
        // the /media images on the classpath.
        btnLimpiar.setIcon(new ImageIcon(getClass().getResource("/media/New-File.png"))); // NOI18N
        btnLimpiar.setFocusable(false);
        btnLimpiar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnLimpiar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnLimpiar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLimpiarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnLimpiar);
        jToolBar1.add(jSeparator2);

        btnAbrir.setIcon(new ImageIcon(getClass().getResource("/media/Abrir.png"))); // NOI18N
        btnAbrir.setFocusable(false);
        btnAbrir.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAbrir.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAbrir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAbrirActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAbrir);
        jToolBar1.add(jSeparator3);

        btnGuardar.setIcon(new ImageIcon(getClass().getResource("/media/Guardar.png"))); // NOI18N
        btnGuardar.setFocusable(false);
        btnGuardar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnGuardar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnGuardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGuardarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnGuardar);

        // The left palette starts 300 pixels wide. Both split panes use 2-pixel dividers.
        jSplitPane1.setDividerLocation(300);
        jSplitPane1.setDividerSize(2);

        jSplitPane2.setDividerLocation(300);
        jSplitPane2.setDividerSize(2);
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);

        panelAreaTrabajo.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(146, 180, 247), 1, true), "Work Area", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(51, 51, 255)));
        // These listeners drive the editor. Enter and exit keep dentro. A press selects, opens
        // menus or completes a link. A drag moves the held node, a release frees it, and a move
        // feeds the pointer position to the work area while a link is pending.
        panelAreaTrabajo.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                ratonEntro(evt);
            }
            public void mouseExited(MouseEvent evt) {
                ratonSalio(evt);
            }
            public void mousePressed(MouseEvent evt) {
                presionoPanelAreaTrabajo(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaRatonPanelAreaTrabajo(evt);
            }
        });
        panelAreaTrabajo.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                mouseDraggedPanelAreaTrabajo(evt);
            }
            public void mouseMoved(MouseEvent evt) {
                ratonMoviendose(evt);
            }
        });

        // This GroupLayout only gives the panel a preferred size of 616 by 273 with no children.
        // The constructor later replaces it with a BorderLayout that holds the Grafico.
        GroupLayout panelAreaTrabajoLayout = new GroupLayout(panelAreaTrabajo);
        panelAreaTrabajo.setLayout(panelAreaTrabajoLayout);
        panelAreaTrabajoLayout.setHorizontalGroup(
            panelAreaTrabajoLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 616, Short.MAX_VALUE)
        );
        panelAreaTrabajoLayout.setVerticalGroup(
            panelAreaTrabajoLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 273, Short.MAX_VALUE)
        );

        // The work panel sits inside a scroll pane, so it can scroll when its preferred size
        // exceeds the visible region.
        jScrollPane2.setViewportView(panelAreaTrabajo);

        jSplitPane2.setTopComponent(jScrollPane2);

        // The lower pane is titled "SQL Statement" and also uses a BorderLayout. The constructor
        // adds the PanelTextCode at CENTER so the text fills it.
        panelTexto.setBorder(BorderFactory.createTitledBorder(null, "SQL Statement", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11)));
        panelTexto.setLayout(new BorderLayout());
        jScrollPane3.setViewportView(panelTexto);

        jSplitPane2.setRightComponent(jScrollPane3);

        jSplitPane1.setRightComponent(jSplitPane2);

        jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(150, 197, 244), 1, true), "OBJECTS KDD", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 12), new Color(51, 51, 255)));

        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 153, 204)), "REPOSITORY", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11), new Color(51, 51, 255)));
        // Each group panel arranges its labels in a GridLayout. With one row requested, GridLayout
        // adds a column for each component, so the three labels added to OPERATORS sit side by
        // side even though the layout was made with (1, 2).
        jPanel2.setLayout(new GridLayout(1, 2));

        lbRepository.setHorizontalAlignment(SwingConstants.CENTER);
        lbRepository.setIcon(new ImageIcon(getClass().getResource("/media/repository1.png"))); // NOI18N
        lbRepository.setText("REPOSITORY");
        lbRepository.setFocusable(false);
        lbRepository.setHorizontalTextPosition(SwingConstants.CENTER);
        lbRepository.setVerticalTextPosition(SwingConstants.TOP);
        // A press on a palette label only swaps the cursor; the node is created on release. Swing
        // delivers the release to the label where the press began, even when the pointer is then
        // over the work area, which is why each label has its own release handler.
        lbRepository.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbRepository(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbRepository(evt);
            }
        });
        jPanel2.add(lbRepository);

        jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 153, 204)), "ASSOCIATION", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11), new Color(51, 51, 255)));
        // ASSOCIATION stacks two sub-panels in a 2-by-1 grid: OPERATORS (Assorow, Associator,
        // EquiKeep) above ALGORITM (EquipAsso, MateTree).
        jPanel3.setLayout(new GridLayout(2, 1));

        jPanel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 153, 204)), "OPERATORS", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(51, 51, 255)));
        jPanel5.setLayout(new GridLayout(1, 2));

        lbAssorow.setHorizontalAlignment(SwingConstants.CENTER);
        lbAssorow.setIcon(new ImageIcon(getClass().getResource("/media/assorow1.png"))); // NOI18N
        lbAssorow.setText("Assorow");
        lbAssorow.setHorizontalTextPosition(SwingConstants.CENTER);
        lbAssorow.setVerticalTextPosition(SwingConstants.TOP);
        lbAssorow.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbAssorow(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbAssorow(evt);
            }
        });
        jPanel5.add(lbAssorow);

        lbAssociator.setHorizontalAlignment(SwingConstants.CENTER);
        lbAssociator.setIcon(new ImageIcon(getClass().getResource("/media/associator1.png"))); // NOI18N
        lbAssociator.setText("Associator");
        lbAssociator.setHorizontalTextPosition(SwingConstants.CENTER);
        lbAssociator.setVerticalTextPosition(SwingConstants.TOP);
        lbAssociator.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbAssociator(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbAssociator(evt);
            }
        });
        jPanel5.add(lbAssociator);

        lbEquikeep.setHorizontalAlignment(SwingConstants.CENTER);
        lbEquikeep.setIcon(new ImageIcon(getClass().getResource("/media/equikeep1.png"))); // NOI18N
        lbEquikeep.setText("EquiKeep");
        lbEquikeep.setHorizontalTextPosition(SwingConstants.CENTER);
        lbEquikeep.setVerticalTextPosition(SwingConstants.TOP);
        lbEquikeep.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbEquikeep(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbEquikeep(evt);
            }
        });
        jPanel5.add(lbEquikeep);

        jPanel3.add(jPanel5);

        jPanel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 153, 204)), "ALGORITM", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(51, 51, 255)));
        jPanel6.setLayout(new GridLayout(1, 2));

        lbEquipaso.setHorizontalAlignment(SwingConstants.CENTER);
        lbEquipaso.setIcon(new ImageIcon(getClass().getResource("/media/equipaso1.png"))); // NOI18N
        lbEquipaso.setText("EquipAsso");
        lbEquipaso.setHorizontalTextPosition(SwingConstants.CENTER);
        lbEquipaso.setVerticalTextPosition(SwingConstants.TOP);
        lbEquipaso.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbEquipaso(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbEquipaso(evt);
            }
        });
        jPanel6.add(lbEquipaso);

        lbMateTree.setHorizontalAlignment(SwingConstants.CENTER);
        lbMateTree.setIcon(new ImageIcon(getClass().getResource("/media/matetree1.png"))); // NOI18N
        lbMateTree.setText("MateTree");
        lbMateTree.setHorizontalTextPosition(SwingConstants.CENTER);
        lbMateTree.setVerticalTextPosition(SwingConstants.TOP);
        lbMateTree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbMateTree(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbMateTree(evt);
            }
        });
        jPanel6.add(lbMateTree);

        jPanel3.add(jPanel6);

        jPanel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 153, 204)), "RULES", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11), new Color(51, 51, 255)));
        jPanel4.setLayout(new GridLayout(1, 2));

        // The two RULES labels are left-aligned, while most other palette labels are centred in
        // their cells.
        lbAssociatorRules.setHorizontalAlignment(SwingConstants.LEFT);
        lbAssociatorRules.setIcon(new ImageIcon(getClass().getResource("/media/associationRules1.png"))); // NOI18N
        lbAssociatorRules.setText("Associator Rules");
        lbAssociatorRules.setToolTipText("");
        lbAssociatorRules.setHorizontalTextPosition(SwingConstants.CENTER);
        lbAssociatorRules.setVerticalTextPosition(SwingConstants.TOP);
        lbAssociatorRules.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbAssociatorRules(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbAssociatorRules(evt);
            }
        });
        jPanel4.add(lbAssociatorRules);

        lbClasificationRules.setHorizontalAlignment(SwingConstants.LEFT);
        lbClasificationRules.setIcon(new ImageIcon(getClass().getResource("/media/clasificationRules1.png"))); // NOI18N
        lbClasificationRules.setText("Clasification Rules");
        lbClasificationRules.setHorizontalTextPosition(SwingConstants.CENTER);
        lbClasificationRules.setVerticalTextPosition(SwingConstants.TOP);
        lbClasificationRules.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbClasificationRules(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbClasificationRules(evt);
            }
        });
        jPanel4.add(lbClasificationRules);

        // The CLASSIFICATION group holds Mate, Entro and Gain. Its vertical size is fixed at 107
        // pixels in the palette layout below.
        jPanel8.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 153, 204)), "CLASSIFICATION", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11), new Color(51, 51, 255)));
        jPanel8.setLayout(new GridLayout(1, 2));

        lbMate.setHorizontalAlignment(SwingConstants.CENTER);
        lbMate.setIcon(new ImageIcon(getClass().getResource("/media/mate1.png"))); // NOI18N
        lbMate.setText("Mate");
        lbMate.setHorizontalTextPosition(SwingConstants.CENTER);
        lbMate.setVerticalTextPosition(SwingConstants.TOP);
        lbMate.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbMate(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbMate(evt);
            }
        });
        jPanel8.add(lbMate);

        lbEntro.setHorizontalAlignment(SwingConstants.CENTER);
        lbEntro.setIcon(new ImageIcon(getClass().getResource("/media/entro1.png"))); // NOI18N
        lbEntro.setText("Entro");
        lbEntro.setHorizontalTextPosition(SwingConstants.CENTER);
        lbEntro.setVerticalTextPosition(SwingConstants.TOP);
        lbEntro.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbEntro(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbEntro(evt);
            }
        });
        jPanel8.add(lbEntro);

        lbGain.setHorizontalAlignment(SwingConstants.CENTER);
        lbGain.setIcon(new ImageIcon(getClass().getResource("/media/gain1.png"))); // NOI18N
        lbGain.setText("Gain");
        lbGain.setHorizontalTextPosition(SwingConstants.CENTER);
        lbGain.setVerticalTextPosition(SwingConstants.TOP);
        lbGain.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbGain(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbGain(evt);
            }
        });
        jPanel8.add(lbGain);

        // The VISUALIZATION group holds the three viewer node types: Table View, Rules View and
        // Tree Viewer.
        jPanel9.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 153, 204)), "VISUALIZATION", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11), new Color(51, 51, 255)));
        jPanel9.setLayout(new GridLayout(1, 2));

        lbTableView.setHorizontalAlignment(SwingConstants.CENTER);
        lbTableView.setIcon(new ImageIcon(getClass().getResource("/media/tableView1.png"))); // NOI18N
        lbTableView.setText("Table View");
        lbTableView.setHorizontalTextPosition(SwingConstants.CENTER);
        lbTableView.setVerticalTextPosition(SwingConstants.TOP);
        lbTableView.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbTableView(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbTableView(evt);
            }
        });
        jPanel9.add(lbTableView);

        lbRulesView.setHorizontalAlignment(SwingConstants.CENTER);
        lbRulesView.setIcon(new ImageIcon(getClass().getResource("/media/rulesView1.png"))); // NOI18N
        lbRulesView.setText("Rules View");
        lbRulesView.setHorizontalTextPosition(SwingConstants.CENTER);
        lbRulesView.setVerticalTextPosition(SwingConstants.TOP);
        lbRulesView.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbRulesView(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbRulesView(evt);
            }
        });
        jPanel9.add(lbRulesView);

        lbTreeViewer.setIcon(new ImageIcon(getClass().getResource("/media/treeviewer.png"))); // NOI18N
        lbTreeViewer.setText("Tree Viewer");
        lbTreeViewer.setHorizontalTextPosition(SwingConstants.CENTER);
        lbTreeViewer.setVerticalTextPosition(SwingConstants.TOP);
        lbTreeViewer.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                presionaLbTreeViewer(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                sueltaLbTreeViewer(evt);
            }
        });
        jPanel9.add(lbTreeViewer);

        // Palette order from top to bottom is REPOSITORY, ASSOCIATION, CLASSIFICATION,
        // VISUALIZATION, RULES. In the horizontal group, all five stretch to the palette's width
        // from a 343-pixel default.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                    .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                    .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jScrollPane1.setViewportView(jPanel1);

        jSplitPane1.setLeftComponent(jScrollPane1);

        // The content pane stacks the 33-pixel toolbar above the main split. Only the split grows
        // with the window; the toolbar keeps its preferred width of 486.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSplitPane1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 733, Short.MAX_VALUE)
                    .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 486, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the frame from the preferred sizes. The constructor then maximizes it, so
        // these sizes matter mainly when the window is restored.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Like every palette press handler, this one only shows the drag cursor. What gets dropped is
     * decided by the matching release handler.
     */
    private void presionaLbRepository(MouseEvent evt) {//GEN-FIRST:event_presionaLbRepository
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbRepository

    /**
     * Drops a repository node centred on the pointer. The pointer is read from the work panel,
     * then shifted by the 5/20 offset and by half the icon box. For example, a release at
     * (200,150) stores (170,105). The hit test then accepts x 176 to 224 and y 126 to 174 for that
     * node, so the icon lies under the drop point.
     */
    private void sueltaLbRepository(MouseEvent evt) {//GEN-FIRST:event_sueltaLbRepository
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.REPOSITORIO);
            areaTrabajo.nodos.add(nuevoNodo);
        }
        // The default cursor comes back whether or not a node was dropped, and the area is
        // repainted in both cases.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        areaTrabajo.updateUI();
    }//GEN-LAST:event_sueltaLbRepository

    /**
     * Entering and leaving the work panel keep dentro current for all the palette release
     * handlers.
     */
    private void ratonEntro(MouseEvent evt) {//GEN-FIRST:event_ratonEntro
        dentro = true;
    }//GEN-LAST:event_ratonEntro

    private void ratonSalio(MouseEvent evt) {//GEN-FIRST:event_ratonSalio
        dentro = false;
    }//GEN-LAST:event_ratonSalio

    /**
     * The drag cursor stays until the Associator label's release handler restores the default one.
     */
    private void presionaLbAssociator(MouseEvent evt) {//GEN-FIRST:event_presionaLbAssociator
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbAssociator

    private void presionaLbEquipaso(MouseEvent evt) {//GEN-FIRST:event_presionaLbEquipaso
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbEquipaso

    /**
     * Follows the same drop rule as sueltaLbRepository, using the ASSOCIATOR type. The new node
     * starts in whatever state the Nodo constructor gives it, and it needs a repository parent
     * before it can be configured.
     */
    private void sueltaLbAssociator(MouseEvent evt) {//GEN-FIRST:event_sueltaLbAssociator
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.ASSOCIATOR);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbAssociator

    /**
     * Drops an EquipAsso node with the same centring formula. Its Run later needs a running
     * Associator or Assorow parent.
     */
    private void sueltaLbEquipaso(MouseEvent evt) {//GEN-FIRST:event_sueltaLbEquipaso
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.EQUIPASO);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbEquipaso

    /**
     * Handles every press on the work panel in two passes. A right press first looks for a
     * connection under the pointer and offers to delete it. Then every node whose icon box
     * contains the point becomes cogido. For that node, a right press opens its menu and cancels
     * any pending link. A left press shows the node's SQL and, if a link is pending, tries to
     * connect NodoFuente to it. Finally, a left press that made no link ends link mode.
     */
    private void presionoPanelAreaTrabajo(MouseEvent evt) {//GEN-FIRST:event_presionoPanelAreaTrabajo

        int posX    = evt.getX();
        int posY    = evt.getY();
        boolean conecto = false;
        boolean dentroLinea = false;
        Nodo nodoSeleccionado = null;
        conexionKDD conexionSeleccionada = null;
        
        if(SwingUtilities.isRightMouseButton(evt))
        {
            // estaEncima decides whether (posX,posY) lies on a drawn connection. The inner scan
            // over a node's connections stops at that node's first hit.
            for(int j = 0;j < areaTrabajo.nodos.size();j++)
            {
                nodoSeleccionado = areaTrabajo.nodos.get(j);
                dentroLinea = false;
                for(int k = 0;k < nodoSeleccionado.conexiones.size(); k++)
                {
                    conexionSeleccionada = nodoSeleccionado.conexiones.get(k);
                    dentroLinea = conexionSeleccionada.estaEncima(posX,posY);
                    if(dentroLinea)
                    {
                        // A fresh popup is built for each hit. The final copies cs and ns let the
                        // listener act on the connection found now, after the loop variables have
                        // moved on.
                        jp = new JPopupMenu();
                        final conexionKDD cs = conexionSeleccionada;
                        final Nodo ns = nodoSeleccionado;
                        jm = new JMenuItem("Delete Connection");
                        jm.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                jp.setVisible(false);
                                // Deleting a link invalidates the whole subtree below it. The
                                // destination's descendants and the destination itself go back to
                                // CREADO and must be configured and run again before their
                                // statements are valid.
                                resetearConfiguraciones(cs.nodoDestino);
                                cs.nodoDestino.estado = EstadoNodo.CREADO;
                                ns.eliminarConexion(cs);
                                areaTrabajo.updateUI();
                            }
                        });
                        jp.add(jm);
                        // The popup is placed at the press point minus the same 5/20 offset used
                        // everywhere to map panel coordinates onto the work area.
                        jp.show(areaTrabajo, evt.getX()-5,evt.getY()-20);
                        break;
                    }
                    if(dentroLinea)
                        break;
                }
            }
        }
        // The loop has no break, so every node is tested. When icons overlap, the last matching
        // node in the list ends up as cogido.
        for(int i = 0;i < areaTrabajo.nodos.size();i++)
        {
            // These are strict bounds of the icon box, shifted by the 5/20 offset. A node stored
            // at (170,105) accepts x from 176 to 224 and y from 126 to 174, so a press exactly on
            // the border selects nothing.
            if(posX > areaTrabajo.nodos.get(i).posX+5 && posY > areaTrabajo.nodos.get(i).posY+20
                 && posX < areaTrabajo.nodos.get(i).posX+5+largoImagen  
                 && posY < areaTrabajo.nodos.get(i).posY+20+altoImagen)
            {
               cogido     = areaTrabajo.nodos.get(i);
               // Saved for the drag handler, which restores this position when the node is dragged
               // outside the work area.
               posXTomada = cogido.posX;
               posYTomada = cogido.posY;
               final int posNodo = i;
               if(SwingUtilities.isRightMouseButton(evt))
               {
                   crearPopmenu(cogido,posNodo,evt);
                   // A right press on a node clears any pending Conect, so a link source chosen
                   // earlier does not carry over to the next left-click.
                   areaTrabajo.NodoFuente = null;
               }
               else
               {
                   // Only a running node shows its stored statement, and each type reads its own
                   // field. TABLE_VIEW always clears the pane, and any node that is not running
                   // clears it too.
                   if(cogido.estado == EstadoNodo.CORRIENDO ||cogido.tipo == TipoNodo.TABLE_VIEW )
                   {
                        switch(cogido.tipo){
                            case REPOSITORIO : texto.setTextPane(cogido.SQLRepositorio);break;
                            case ASSOCIATOR: texto.setTextPane(cogido.sqlAssociator);break;
                            case ASSOROW: texto.setTextPane(cogido.sqlAssorow);break;
                            case EQUIPASO: texto.setTextPane(cogido.sqlEquipaso);break;
                            case EQUIKEEP: texto.setTextPane(cogido.SQLEquikeep);break;
                            case MATE: texto.setTextPane(cogido.SQLMate);break;
                            case MATETREE: texto.setTextPane(cogido.SQLMateTree);break;
                            case ENTRO: texto.setTextPane(cogido.SQLEntro);break;
                            case GAIN: texto.setTextPane(cogido.SQLGain);break;
                            case CLASIFICATION_RULES : texto.setTextPane(cogido.SQLClasificationRules);break;
                            case ASSOCIATOR_RULES :texto.setTextPane(cogido.SQLAssociatorRules);break;
                            case TABLE_VIEW: texto.setTextPane("");break;
                            default : ;
                        }
                   }
                   else 
                        texto.setTextPane("");
                   // NodoFuente is set only by a Conect menu item. This left click on a second
                   // node completes that pending link when verificarConexiones accepts the pair of
                   // types and the destination has no parent yet.
                   if(areaTrabajo.NodoFuente != null)
                   {
                       //VALIDAR LAS CONEXIONES CON LAS REGLAS DE NEGOCIO
                       boolean puedenConectarse = false;
                       puedenConectarse = verificarConexiones(areaTrabajo.NodoFuente,areaTrabajo.nodos.get(posNodo));
                       if(puedenConectarse)
                       {
                           // agregarConexion records the edge on the source, and nodoPadre records
                           // it on the destination. Run handlers walk nodoPadre upward, while
                           // save, delete and reset walk conexiones downward, so both must be set
                           // for each link.
                           areaTrabajo.NodoFuente.agregarConexion(areaTrabajo.NodoFuente,
                                                                  areaTrabajo.nodos.get(posNodo));
                           areaTrabajo.nodos.get(posNodo).nodoPadre = areaTrabajo.NodoFuente;
                           areaTrabajo.NodoFuente = null;
                           areaTrabajo.updateUI();
                           conecto = true;
                       }
                   }
               }
            }
        }
        // Any left press that made no link ends link mode. That includes a click on empty space, a
        // click on a refused pair, and a click on the source node itself.
        if(!conecto && SwingUtilities.isLeftMouseButton(evt))
        {
            areaTrabajo.NodoFuente = null;
        }
        // The area is repainted after every press so selection, links and the cleared link source
        // show at once.
        areaTrabajo.updateUI();
    }//GEN-LAST:event_presionoPanelAreaTrabajo

    /**
     * Releasing ends the drag. Later drag events move nothing until a node is pressed again.
     */
    private void sueltaRatonPanelAreaTrabajo(MouseEvent evt) {//GEN-FIRST:event_sueltaRatonPanelAreaTrabajo
       cogido = null;
    }//GEN-LAST:event_sueltaRatonPanelAreaTrabajo

    /**
     * Moves the held node so that its icon centre follows the pointer. When no node is held,
     * cogido is null, the bounds test throws, and the empty catch ends the handler without
     * changing anything.
     */
    private void mouseDraggedPanelAreaTrabajo(MouseEvent evt) {//GEN-FIRST:event_mouseDraggedPanelAreaTrabajo
       try{
       if(cogido != null)
       {
           // This is the inverse of the drop formula: pointer (200,150) gives the position
           // (170,105).
           cogido.posX = evt.getX() - (5+largoImagen/2);
           cogido.posY = evt.getY() - (20+altoImagen/2);
       }
       
       // Leaving the area in any direction restores the press-time position rather than clamping.
       // With a 600-pixel-wide area, any posX above 550 sends the node back to where the drag
       // began.
       if(cogido.posX < 0 ||
          cogido.posY < 0 || 
          cogido.posX > areaTrabajo.getWidth()  - largoImagen ||
          cogido.posY > areaTrabajo.getHeight() - altoImagen)
       {
            cogido.posX = posXTomada;
            cogido.posY = posYTomada;
       }
       // Both the Grafico and its panel are repainted so the moved icon and any links drawn to it
       // update together.
       areaTrabajo.updateUI();
       panelAreaTrabajo.updateUI();
       }catch(Exception ev)
       {
       
       }
    }//GEN-LAST:event_mouseDraggedPanelAreaTrabajo

    /**
     * Runs only while a link is pending. It stores the pointer on the Grafico and repaints, so the
     * area's painting can use the current pointer position.
     */
    private void ratonMoviendose(MouseEvent evt) {//GEN-FIRST:event_ratonMoviendose
        if(areaTrabajo.NodoFuente != null)
        {
            areaTrabajo.posXRaton = evt.getX();
            areaTrabajo.posYRaton = evt.getY();
            areaTrabajo.updateUI();
        }
    }//GEN-LAST:event_ratonMoviendose

    /**
     * Same as the other press handlers: the cursor changes and nothing else.
     */
    private void presionaLbAssociatorRules(MouseEvent evt) {//GEN-FIRST:event_presionaLbAssociatorRules
         setCursor(cursor);
    }//GEN-LAST:event_presionaLbAssociatorRules

    /**
     * Drops an AssociatorRules node. Its only allowed parent is an EquipAsso node, and a RulesView
     * may hang below it.
     */
    private void sueltaLbAssociatorRules(MouseEvent evt) {//GEN-FIRST:event_sueltaLbAssociatorRules
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.ASSOCIATOR_RULES);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbAssociatorRules

    private void presionaLbTableView(MouseEvent evt) {//GEN-FIRST:event_presionaLbTableView
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbTableView

    /**
     * Drops a TableView node. This is the only drop handler that sets the state explicitly.
     */
    private void sueltaLbTableView(MouseEvent evt) {//GEN-FIRST:event_sueltaLbTableView
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.TABLE_VIEW);
            // TABLE_VIEW starts as CREADO. Its Run only checks that the parent is running, and its
            // View requires CORRIENDO.
            nuevoNodo.estado = EstadoNodo.CREADO;
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbTableView

    /**
     * Drops an Assorow node. Like Associator, it needs a repository parent whose columns are
     * loaded before Configure opens.
     */
    private void sueltaLbAssorow(MouseEvent evt) {//GEN-FIRST:event_sueltaLbAssorow
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.ASSOROW);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbAssorow

    private void presionaLbAssorow(MouseEvent evt) {//GEN-FIRST:event_presionaLbAssorow
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbAssorow

    /**
     * Empties the work area by removing the first node until none remain. Connections live inside
     * the nodes, so they go with them. On an empty list, the loop never runs.
     */
    private void btnLimpiarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnLimpiarActionPerformed
        
        boolean continuar =false;
        if(!areaTrabajo.nodos.isEmpty())
            continuar = true;
        
        while(continuar)
        {
            areaTrabajo.nodos.remove(0);
            if(areaTrabajo.nodos.isEmpty())
              continuar = false;
        }
        areaTrabajo.updateUI();
    }//GEN-LAST:event_btnLimpiarActionPerformed

    private void presionaLbEquikeep(MouseEvent evt) {//GEN-FIRST:event_presionaLbEquikeep
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbEquikeep

    /**
     * Drops an EquiKeep node. Its Configure requires a running repository parent.
     */
    private void sueltaLbEquikeep(MouseEvent evt) {//GEN-FIRST:event_sueltaLbEquikeep
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.EQUIKEEP);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbEquikeep

    private void presionaLbMate(MouseEvent evt) {//GEN-FIRST:event_presionaLbMate
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbMate

    /**
     * Drops a Mate node. MateTree and Entro nodes read its with field when they run.
     */
    private void sueltaLbMate(MouseEvent evt) {//GEN-FIRST:event_sueltaLbMate
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.MATE);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbMate

    private void presionaLbEntro(MouseEvent evt) {//GEN-FIRST:event_presionaLbEntro
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbEntro

    /**
     * Drops an Entro node, whose parent must be a Mate node.
     */
    private void sueltaLbEntro(MouseEvent evt) {//GEN-FIRST:event_sueltaLbEntro
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.ENTRO);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbEntro

    private void presionaLbGain(MouseEvent evt) {//GEN-FIRST:event_presionaLbGain
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbGain

    /**
     * Drops a Gain node, whose parent must be an Entro node.
     */
    private void sueltaLbGain(MouseEvent evt) {//GEN-FIRST:event_sueltaLbGain
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.GAIN);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbGain

    private void presionaLbClasificationRules(MouseEvent evt) {//GEN-FIRST:event_presionaLbClasificationRules
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbClasificationRules

    /**
     * Drops a ClassificationRules node, which runs under a MateTree or a Gain node.
     */
    private void sueltaLbClasificationRules(MouseEvent evt) {//GEN-FIRST:event_sueltaLbClasificationRules
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.CLASIFICATION_RULES);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbClasificationRules

    private void presionaLbRulesView(MouseEvent evt) {//GEN-FIRST:event_presionaLbRulesView
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbRulesView

    /**
     * Drops a RulesView node, fed by ClassificationRules or AssociatorRules.
     */
    private void sueltaLbRulesView(MouseEvent evt) {//GEN-FIRST:event_sueltaLbRulesView
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.RULES_VIEW);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbRulesView

    /**
     * The Save button only calls guardar, which handles the file dialog, the overwrite check and
     * errors itself.
     */
    private void btnGuardarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
       guardar();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Loads a graph chosen by the user and then repaints. The repaint happens whether the load
     * succeeded, was cancelled or failed.
     */
    private void btnAbrirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAbrirActionPerformed
        this.abrir();
        areaTrabajo.updateUI();
    }//GEN-LAST:event_btnAbrirActionPerformed

    private void presionaLbMateTree(MouseEvent evt) {//GEN-FIRST:event_presionaLbMateTree
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbMateTree

    /**
     * Drops a MateTree node. Its Run needs a running Mate parent.
     */
    private void sueltaLbMateTree(MouseEvent evt) {//GEN-FIRST:event_sueltaLbMateTree
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.MATETREE);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbMateTree

    private void presionaLbTreeViewer(MouseEvent evt) {//GEN-FIRST:event_presionaLbTreeViewer
        setCursor(cursor);
    }//GEN-LAST:event_presionaLbTreeViewer

    /**
     * Drops a TreeViewer node. Its View draws the rule tree held two levels above it.
     */
    private void sueltaLbTreeViewer(MouseEvent evt) {//GEN-FIRST:event_sueltaLbTreeViewer
        if(dentro)
        {
            Nodo nuevoNodo  = new Nodo((int)panelAreaTrabajo.getMousePosition().getX()-5-largoImagen/2
                                       ,(int)panelAreaTrabajo.getMousePosition().getY()-20-altoImagen/2
                                       ,TipoNodo.TREEVIEWER);
            areaTrabajo.nodos.add(nuevoNodo);
            areaTrabajo.updateUI();
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_sueltaLbTreeViewer

    
    /**
     * Funcion que me genera los nodos de un arbol
     * @param padre
     * @param fila
     * @param tree
     * @return 
     */
    private String nodos(String padre,int fila,String tree,Nodo nodo)
    {
       // Builds the DOT node declarations for the rule tree in nodo.TablaReglas, recursing from
       // the top row. Column 0 holds a row's node id and column 1 its parent id, with "0" marking
       // the top row. An inner node is labelled with column 2 of its first child row, and a leaf
       // with column 6 of its own row. Callers pass padre "0" and fila 0; the result opens the
       // "digraph atree {" text that buscar_hijos2 and " }" complete.
       int hijos=0;
       if("0".equals(padre))
       {
            tree=tree+"digraph atree { "+ nodo.TablaReglas.getValueAt(0, 0).toString()+" [label=\""+nodo.TablaReglas.getValueAt(0,2).toString()+ "\"] ";
       }
       for(int i=0;i<nodo.TablaReglas.getModel().getRowCount();i++)
       {
           // Each row naming padre as its parent counts as a child. Before the first child is
           // followed, a non-top parent is declared with that child's column-2 label, and then the
           // recursion continues into the child's own id.
           if(nodo.TablaReglas.getValueAt(i, 1).toString().equals(padre))
           {
                if(!"0".equals(padre) && hijos==0)
                    tree=tree+ " "+ padre+" [label=\""+nodo.TablaReglas.getValueAt(i,2).toString()+"\"] " ;
                
                hijos++;
                tree=nodos(nodo.TablaReglas.getValueAt(i, 0).toString(),i,tree,nodo);
           }
       }
       // A row with no children declares itself as a leaf. For example, row fila with id 2 and
       // column 6 "yes", with no row naming 2 as its parent, appends 2 [label="yes"].
       if(hijos==0)  
       {
           tree=tree+nodo.TablaReglas.getValueAt(fila, 0).toString()+" [label=\""+nodo.TablaReglas.getValueAt(fila, 6).toString()+"\"] ";
       }
       return tree;
    }
    /**
     * Appends one DOT edge for each parent-child row, depth first from padre. For example, a row
     * with id 2, parent 1 and column 3 "sunny" adds 1->2 [label="sunny"] and then the edges below
     * node 2. The fila argument is passed along but not read.
     */
    private String buscar_hijos2(String padre,int fila,String tree,Nodo nodo)
    {
       for(int i=0;i<nodo.TablaReglas.getModel().getRowCount();i++)
       {
           if(nodo.TablaReglas.getValueAt(i, 1).toString().equals(padre))
           {
                tree=tree+nodo.TablaReglas.getValueAt(i, 1).toString()+"->"+nodo.TablaReglas.getValueAt(i, 0).toString()+" [label=\""+nodo.TablaReglas.getValueAt(i, 3).toString()+"\"] ";
                tree=buscar_hijos2(nodo.TablaReglas.getValueAt(i, 0).toString(),i,tree,nodo);
           }
       }
       return tree;
    }
    /**
     * Combines nodos and buscar_hijos2 in one pass, emitting declarations and edges together with
     * the same column roles. Each quote around a label is written with a backslash before it, for
     * example 1 [label=\"outlook\"], unlike the two methods above.
     */
    private String buscar_hijos(String padre,int fila,String tree,Nodo nodo)
    {
       int hijos=0;
       if("0".equals(padre))
       {
            tree=tree+"digraph atree { "+ nodo.TablaReglas.getValueAt(0, 0).toString()+" [label=\\\""+nodo.TablaReglas.getValueAt(0,2).toString()+ "\\\"] ";
       }
       for(int i=0;i<nodo.TablaReglas.getModel().getRowCount();i++)
       {
           if(nodo.TablaReglas.getValueAt(i, 1).toString().equals(padre))
           {
                if(!"0".equals(padre) && hijos==0)
                    tree=tree+ " "+ padre+" [label=\\\""+nodo.TablaReglas.getValueAt(i,2).toString()+"\\\"] " ;
                
                hijos++;
                tree=tree+nodo.TablaReglas.getValueAt(i, 1).toString()+"->"+nodo.TablaReglas.getValueAt(i, 0).toString()+" [label=\\\""+nodo.TablaReglas.getValueAt(i, 3).toString()+"\\\"] ";
                tree=buscar_hijos(nodo.TablaReglas.getValueAt(i, 0).toString(),i,tree,nodo);
           }
       }
       if(hijos==0)  
       {
           tree=tree+nodo.TablaReglas.getValueAt(fila, 0).toString()+" [label=\\\""+nodo.TablaReglas.getValueAt(fila, 6).toString()+"\\\"] ";
       }
       return tree;
    }
    /**
     * Loads a graph written by guardar. The first line must be the header. The current nodes are
     * then removed and the remaining lines are read as records. "N" followed by x, y and a type
     * name adds a node. "C" followed by two indices links nodes by their position in the list.
     * Read and parse errors end in an error dialog.
     */
    public void abrir()
    {
        JFileChooser selTxt= new JFileChooser();
        selTxt.setDialogTitle("Search kddg file");
        FileNameExtensionFilter filtro	= new FileNameExtensionFilter("PGKDD graph files", "kddg");
        selTxt.setFileFilter(filtro);
        int opc=selTxt.showOpenDialog(this);
        if(opc==JFileChooser.APPROVE_OPTION)
        {
            String ruta = selTxt.getSelectedFile().getAbsolutePath();
            
            try{
                    
                    File archivo_txt;
                    BufferedReader reader;
                    String line;
                    int x,y,origen,destino;
                    Nodo nuevoNodo;
                    boolean continuar;
                    archivo_txt = new File(ruta);
                    reader = new BufferedReader(new FileReader(archivo_txt));
                    
                    // A null first line means an empty file. A first line other than the exact
                    // header means the wrong format. Each case gets its own dialog, and the
                    // current graph is left untouched in both.
                    if((line=reader.readLine())!=null)
                    {
                        if(line.compareTo("TXT FILE PGKDD NODES")==0)
                        {
                            continuar=false;
                            // The old graph is cleared only after the header has been accepted, so
                            // opening a file of the wrong kind keeps the current work.
                            if(!areaTrabajo.nodos.isEmpty())
                                continuar = true;
                            
                            while(continuar)
                            {
                                areaTrabajo.nodos.remove(0);
                                if(areaTrabajo.nodos.isEmpty())
                                  continuar = false;
                            }    
                            while((line=reader.readLine())!=null)
                            {
                                if(line.compareTo("N")==0)
                                {
                                    line = reader.readLine();
                                    // Integer.parseInt throws on a missing or non-numeric line.
                                    // The catch at the end reports it, and the nodes already read
                                    // stay on the area.
                                    x = Integer.parseInt(line);
                                    line = reader.readLine();
                                    y = Integer.parseInt(line);
                                    nuevoNodo  = null;
                                    line = reader.readLine();
                                    // Only these fourteen type names are matched. They are
                                    // compared with what guardar writes through TipoNodo's
                                    // toString, so renaming an enum constant changes the file
                                    // format.
                                    if(line.compareTo("REPOSITORIO") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.REPOSITORIO);
                                    }
                                     if(line.compareTo("ASSOCIATOR") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.ASSOCIATOR);
                                    }
                                     if(line.compareTo("ASSOROW") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.ASSOROW);
                                    }
                                    if(line.compareTo("EQUIPASO") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.EQUIPASO);
                                    }
                                    if(line.compareTo("EQUIKEEP") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.EQUIKEEP);
                                    }
                                    if(line.compareTo("MATE") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.MATE);
                                    }
                                    if(line.compareTo("MATETREE") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.MATETREE);
                                    }
                                    if(line.compareTo("GAIN") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.GAIN);
                                    }
                                    if(line.compareTo("ENTRO") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.ENTRO);
                                    }
                                    if(line.compareTo("ASSOCIATOR_RULES") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.ASSOCIATOR_RULES);
                                    }
                                    if(line.compareTo("CLASIFICATION_RULES") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.CLASIFICATION_RULES);
                                    }
                                    if(line.compareTo("TABLE_VIEW") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.TABLE_VIEW);
                                    }
                                    if(line.compareTo("TREEVIEWER") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.TREEVIEWER);
                                    }
                                    if(line.compareTo("RULES_VIEW") == 0)
                                    {
                                        nuevoNodo  = new Nodo(x,y,TipoNodo.RULES_VIEW);
                                    }
                                    areaTrabajo.nodos.add(nuevoNodo);
                                }
                                else
                                {
                                    // Links are rebuilt directly, setting both the source's
                                    // conexiones and the destination's nodoPadre, without going
                                    // through agregarConexion or verificarConexiones. Indices
                                    // count nodes in file order from 0, so "C", 0, 2 links the
                                    // first node read to the third.
                                    if(line.compareTo("C")==0)
                                    {
                                        line = reader.readLine();
                                        origen = Integer.parseInt(line);
                                        line = reader.readLine();
                                        destino = Integer.parseInt(line);
                                        conexionKDD conexionAux = new conexionKDD();
                                        conexionAux.nodoOrigen = areaTrabajo.nodos.get(origen);
                                        conexionAux.nodoDestino = areaTrabajo.nodos.get(destino);
                                        conexionAux.nodoDestino.nodoPadre = conexionAux.nodoOrigen;
                                        areaTrabajo.nodos.get(origen).conexiones.add(conexionAux);
                                    }
                                }
                            }
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(null,"File does not contain valid information","Error",
                                JOptionPane.ERROR_MESSAGE);
                        }
                        
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(null,"This file is empy","Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    reader.close();
            }
            catch(Exception ee){
                JOptionPane.showMessageDialog(null,"The file could not be read: "+ee,"Error",
                                JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Writes the graph as text. First comes the header line. Then each node gets "N", posX, posY
     * and its type. Then each link gets "C" and the list indices of its source and destination.
     * Only layout, types and links are written; node states, statements and configuration values
     * are not.
     */
    public void guardar()
    {
        JFileChooser fc= new JFileChooser();
        fc.setDialogTitle("Save kddg file");
        FileNameExtensionFilter filtro	= new FileNameExtensionFilter("PGKDD graph files", "kddg");
        fc.setFileFilter(filtro);
        String ruta		= null;
        boolean guardar	= true;
        // 0 is JFileChooser.APPROVE_OPTION, so cancelling the dialog writes nothing.
        if(0==fc.showSaveDialog(this))
        {	
            ruta = fc.getSelectedFile().getPath();
            // The extension is added only when ".kddg" appears nowhere in the path. "grafo"
            // becomes "grafo.kddg", while "a.kddg.txt" is kept exactly as typed.
            if(ruta.indexOf(".kddg",0)==-1)
                ruta=ruta+".kddg";
            File fFile = new File(ruta);
            // An existing file is replaced only after a Yes. Any other answer, including closing
            // the dialog, clears guardar and skips the write.
            if(fFile.exists())
            {
               int confirmado = JOptionPane.showConfirmDialog(null, "This file exists, do you want replace?",
                                                              "CONFIRMATION", JOptionPane.YES_NO_OPTION);
                if(JOptionPane.YES_OPTION!=confirmado)
                {
                    guardar	= false;
                }
            }
            try
            {
                if(guardar)
                {
                    FileOutputStream archivo = new FileOutputStream(ruta);
                    PrintStream p		 = new PrintStream(archivo);
                    p.println("TXT FILE PGKDD NODES");
                    // All node records come first, so abrir has every node in place before any
                    // connection index refers to it.
                    for(int i = 0;i < areaTrabajo.nodos.size();i++)
                    {
                        p.println("N");
                        p.println(areaTrabajo.nodos.get(i).posX);
                        p.println(areaTrabajo.nodos.get(i).posY);
                        p.println(areaTrabajo.nodos.get(i).tipo.toString());
                    }
                    Nodo aux_nodo;
                    for(int i = 0;i < areaTrabajo.nodos.size();i++)
                    {
                        if(!areaTrabajo.nodos.get(i).conexiones.isEmpty())
                        {
                            for(int j = 0;j < areaTrabajo.nodos.get(i).conexiones.size();j++)
                            {
                                aux_nodo = areaTrabajo.nodos.get(i).conexiones.get(j).nodoDestino;
                                // Each link target is turned into an index by identity search over
                                // the node list. Because abrir rebuilds the list in the same
                                // order, the saved indices point to the same nodes on reload.
                                for(int k = 0;k < areaTrabajo.nodos.size();k++)
                                {
                                    if(areaTrabajo.nodos.get(k) == aux_nodo)
                                    {
                                       p.println("C");
                                       p.println(String.valueOf(i));
                                       p.println(String.valueOf(k));
                                       break;
                                    }
                                }
                            }
                        }
                    }
                    p.close();
                }
            }catch(Exception ee){
                JOptionPane.showMessageDialog(null,"The file could not be saved: "+ee.getMessage(),"Error",
                                JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Shows a Yes/No question over this frame and returns true only for Yes. Every Delete item
     * uses it before removing a node.
     */
    public boolean showConfirm(String msg){
        if(JOptionPane.showConfirmDialog(this.getRootPane(), msg, "Question",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
            return true; 
        }
        return false;
    }
    /**
     * Configure on an Associator or Assorow needs a repository above it whose columns are loaded;
     * otherwise it says which is missing and returns false.
     */
    private boolean repositorioCargado(Nodo nodo)
    {
        if(nodo.nodoPadre == null)
            JOptionPane.showMessageDialog(null,"You must connect a node of repository type");
        else if(nodo.nodoPadre.nomColumnasRepositorio == null)
            JOptionPane.showMessageDialog(null,"The repository node must be configured");
        else
            return true;
        return false;
    }
    
    /**
     * Metodo que permite mostrar el menu popup
     * @param cogido
     * @param posNodo
     * @param evt 
     */
    private void crearPopmenu(final Nodo cogido,final int posNodo,MouseEvent evt)
    {
         // Each node type gets its own menu. Conect stores the node in NodoFuente so the next
         // left-click on another node links it. Configure opens the type's dialog. Run checks the
         // parent's state and composes the node's statement. Delete removes the node after
         // confirmation. Run turns CONFIGURADO into CORRIENDO and most Runs require the parent to
         // be CORRIENDO, so a chain must be run from the top down.
         jp = new JPopupMenu();
         if(cogido.tipo == TipoNodo.REPOSITORIO)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The node is fetched by the index captured when the menu was built, and it
                    // becomes the source of the next link.
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Load Data");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The repository dialog receives the shared model and connection data.
                    // Existing data is loaded into it only when the node has already left CREADO.
                    ConfigurationRepository c = new ConfigurationRepository(este(),true);
                    c.nodoSeleccionado = cogido;
                    c.areaTrabajo = areaTrabajo;
                    c.listaConexiones = listaConexiones;
                    c.hoja_seleccionada = hoja_seleccionada;
                    c.iniciar(hoja_seleccionada);
                    if(cogido.estado != EstadoNodo.CREADO) 
                      c.cargarDatos();
                    c.setLocationRelativeTo(null);
                    c.setVisible(true);
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            
            jm = new JMenuItem("View Data");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // View Data is refused while the node is CREADO. Otherwise a TableView is
                    // built for this repository node.
                    if(cogido.estado == EstadoNodo.CREADO)
                      JOptionPane.showMessageDialog(null,"This node needs to be configured");
                    else
                    {
                     TableView c = new TableView(este(),false);
                     c.hoja_seleccionada = hoja_seleccionada;
                     c.nodoSeleccionado = cogido;
                     c.listaConexiones  = listaConexiones;
                     c.setLocationRelativeTo(null);
                     c.crear_tablas();
                     // mostrar decides whether the built dialog is shown. When it returns false,
                     // the dialog is disposed without being displayed.
                     if(c.mostrar())
                       c.setVisible(true);
                     else
                       c.dispose();
                     jp.setVisible(false);    
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only a CONFIGURADO repository starts running. An already running one is left
                    // as it is. Once running, its SQLRepositorio is shown, and its children's Run
                    // checks now pass.
                    if(cogido.estado == EstadoNodo.CREADO)
                      JOptionPane.showMessageDialog(null,"This node needs to be configured");
                    else if(cogido.estado == EstadoNodo.CONFIGURADO)
                    {
                        cogido.estado = EstadoNodo.CORRIENDO;
                        texto.setTextPane(cogido.SQLRepositorio);
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        // Descendants are reset to CREADO before the node leaves the graph, so
                        // nothing below it stays marked as running once its parent is gone.
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
            
         }
         
         if(cogido.tipo == TipoNodo.ASSOCIATOR)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Configure");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    // Configure is refused without a parent repository whose column names are set,
                    // and repositorioCargado tells the user which of the two is missing.
                    if(!repositorioCargado(cogido))
                        return;
                    ConfigurationAssociator c = new ConfigurationAssociator(este(),true);
                    c.nodoSeleccionado = cogido;
                    // On first configuration, the upper bound defaults to the repository's column
                    // count: a repository with 5 columns gives untilAssociator 5. Later
                    // configurations keep the stored value.
                    if(cogido.estado == EstadoNodo.CREADO)
                      c.nodoSeleccionado.untilAssociator  = cogido.nodoPadre.nomColumnasRepositorio.length;
                    c.iniciar();
                    if(cogido.estado != EstadoNodo.CREADO) 
                      c.llenarDatos();
                    c.areaTrabajo = areaTrabajo;
                    c.setLocationRelativeTo(null);
                    c.setVisible(true);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(cogido.estado == EstadoNodo.CREADO)
                      JOptionPane.showMessageDialog(null,"This node needs to be configured");
                    else if(cogido.estado == EstadoNodo.CONFIGURADO)
                    {
                        if(cogido.nodoPadre == null)
                             JOptionPane.showMessageDialog(null,"You must connect a node of repository type ");
                        else if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                            JOptionPane.showMessageDialog(null,"The repository node must be configured and running");
                        else
                        {
                            // The statement is built from the repository's columns and this node's
                            // range and until values. Columns [a, b] of table t with range 2 and
                            // until 5 give " SELECT a, b \n FROM t\n ASSOCIATOR RANGE 2\n UNTIL
                            // 5".
                            cogido.nomTablaRepositorio = cogido.nodoPadre.nomTablaRepositorio;
                            cogido.sqlAssociator = " SELECT ";
                            for(int i = 0;i < cogido.nodoPadre.nomColumnasRepositorio.length;i++)
                            {
                                if(i == cogido.nodoPadre.nomColumnasRepositorio.length-1)
                                   cogido.sqlAssociator = cogido.sqlAssociator+cogido.nodoPadre.nomColumnasRepositorio[i]+" ";
                                else
                                   cogido.sqlAssociator = cogido.sqlAssociator+cogido.nodoPadre.nomColumnasRepositorio[i]+", ";
                            }
                            cogido.sqlAssociator = cogido.sqlAssociator+"\n FROM "+cogido.nodoPadre.nomTablaRepositorio
                                                                   +"\n ASSOCIATOR RANGE ";
                            cogido.sqlAssociator = cogido.sqlAssociator+String.valueOf(cogido.rangeAssociator);
                            cogido.sqlAssociator = cogido.sqlAssociator+"\n UNTIL ";
                            cogido.sqlAssociator = cogido.sqlAssociator+String.valueOf(cogido.untilAssociator)+"";
                            // Columns and row count are copied onto this node because the
                            // EquipAsso below reads them from its own parent, which is this node.
                            cogido.numeroTuplasRepositorio = cogido.nodoPadre.numeroTuplasRepositorio;
                            cogido.nomColumnasRepositorio = cogido.nodoPadre.nomColumnasRepositorio;
                            texto.setTextPane(cogido.sqlAssociator);
                            cogido.estado = EstadoNodo.CORRIENDO;
                        }
                        texto.setTextPane(cogido.sqlAssociator);
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.ASSOROW)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Configure");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(!repositorioCargado(cogido))
                        return;
                    ConfigurationAssorow c = new ConfigurationAssorow(este(),true);
                    c.nodoSeleccionado = cogido;
                    // The Assorow default works like Associator's: on first configuration, until
                    // equals the repository column count.
                    if(cogido.estado == EstadoNodo.CREADO)
                      c.nodoSeleccionado.untilAssorow = cogido.nodoPadre.nomColumnasRepositorio.length;
                    c.iniciar();
                    if(cogido.estado != EstadoNodo.CREADO) 
                      c.llenarDatos();
                    c.areaTrabajo = areaTrabajo;
                    c.setLocationRelativeTo(null);
                    c.setVisible(true);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(cogido.estado == EstadoNodo.CREADO)
                      JOptionPane.showMessageDialog(null,"This node needs to be configured");
                    else if(cogido.estado == EstadoNodo.CONFIGURADO)
                    {
                        if(cogido.nodoPadre == null)
                             JOptionPane.showMessageDialog(null,"You must connect a node of repository type");
                        else if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                            JOptionPane.showMessageDialog(null,"The repository node must be configured and running");
                        else
                        {
                            // The statement has the same shape as Associator's with the ASSOROW
                            // keyword. Columns [a, b] of table t, range 1 and until 3 give "
                            // SELECT a, b \n FROM t\n ASSOROW RANGE 1\n UNTIL 3".
                            cogido.nomTablaRepositorio = cogido.nodoPadre.nomTablaRepositorio;
                            cogido.sqlAssorow = " SELECT ";
                            for(int i = 0;i < cogido.nodoPadre.nomColumnasRepositorio.length;i++)
                            {
                                if(i == cogido.nodoPadre.nomColumnasRepositorio.length-1)
                                   cogido.sqlAssorow = cogido.sqlAssorow+cogido.nodoPadre.nomColumnasRepositorio[i]+" ";
                                else
                                   cogido.sqlAssorow = cogido.sqlAssorow+cogido.nodoPadre.nomColumnasRepositorio[i]+", ";
                            }
                            cogido.sqlAssorow = cogido.sqlAssorow+"\n FROM "+cogido.nodoPadre.nomTablaRepositorio
                                                                   +"\n ASSOROW RANGE ";
                            cogido.sqlAssorow = cogido.sqlAssorow+String.valueOf(cogido.rangeAssorow);
                            cogido.sqlAssorow = cogido.sqlAssorow+"\n UNTIL ";
                            cogido.sqlAssorow = cogido.sqlAssorow+String.valueOf(cogido.untilAssorow)+"";
                            cogido.numeroTuplasRepositorio = cogido.nodoPadre.numeroTuplasRepositorio;
                            cogido.nomColumnasRepositorio = cogido.nodoPadre.nomColumnasRepositorio;
                            texto.setTextPane(cogido.sqlAssorow);
                            cogido.estado = EstadoNodo.CORRIENDO;
                        }
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.EQUIKEEP)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Configure");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    // EquiKeep's Configure needs a running repository, while Associator and
                    // Assorow only need its columns loaded.
                    if(cogido.nodoPadre == null)
                        JOptionPane.showMessageDialog(null,"You must connect a node of repository type");
                    else if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                        JOptionPane.showMessageDialog(null,"El nodo repositorio debe estar configurado y corriendo");
                    else
                    {
                        ConfigurationEquikeep c = new ConfigurationEquikeep(este(),true);
                        c.nodoSeleccionado = cogido;
                        // A node that was already configured has its values loaded back into the
                        // dialog, and a new node gets the dialog's initial data instead.
                        if(cogido.estado != EstadoNodo.CREADO) 
                           c.llenarDatos();
                        else
                           c.cargarDatos();
                        c.areaTrabajo = areaTrabajo;
                        c.setLocationRelativeTo(null);
                        c.setVisible(true);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(cogido.estado == EstadoNodo.CREADO)
                      JOptionPane.showMessageDialog(null,"This node needs to be configured");
                    else if(cogido.estado == EstadoNodo.CONFIGURADO)
                    {
                        if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                            JOptionPane.showMessageDialog(null,"The repository node must be configured and running");
                        else
                        {   
                            // The statement lists every repository column, then the table, then
                            // one IN condition for each filled row of tablaEquikeep. The text
                            // typed in each row goes between the quotes as written.
                            cogido.SQLEquikeep =" SELECT ";
                            for(int i = 0;i < cogido.nodoPadre.nomColumnasRepositorio.length;i++)
                            {
                                if(i == cogido.nodoPadre.nomColumnasRepositorio.length-1)
                                   cogido.SQLEquikeep = cogido.SQLEquikeep+cogido.nodoPadre.nomColumnasRepositorio[i]+" ";
                                else
                                   cogido.SQLEquikeep = cogido.SQLEquikeep+cogido.nodoPadre.nomColumnasRepositorio[i]+", ";
                            }
                            cogido.SQLEquikeep = cogido.SQLEquikeep + " FROM ";
                            cogido.SQLEquikeep = cogido.SQLEquikeep + cogido.nodoPadre.nomTablaRepositorio;
                            cogido.SQLEquikeep = cogido.SQLEquikeep + "\n EQUIKEEP ON \n ";
                            // hay records that a condition has already been written, so separators
                            // appear only between conditions. Rows (color, "red"), (size, "") and
                            // (shape, "round") give "color IN ('red')\n , shape IN ('round')", and
                            // the blank size row is skipped.
                            boolean hay = false;
                            for(int i = 0;i < cogido.tablaEquikeep.filas.size();i ++)
                            {
                                if(cogido.tablaEquikeep.filas.get(i).txtValores.getText().trim().length() != 0)
                                {
                                    if(hay)
                                      cogido.SQLEquikeep = cogido.SQLEquikeep + "\n , ";
                                    hay = true;
                                    cogido.SQLEquikeep = cogido.SQLEquikeep + cogido.tablaEquikeep.filas.get(i).txtNombre.getText()
                                                         +" IN ('";
                                    cogido.SQLEquikeep = cogido.SQLEquikeep + cogido.tablaEquikeep.filas.get(i).txtValores.getText()+"')";
                                }
                            }
                            cogido.estado = EstadoNodo.CORRIENDO;
                            texto.setTextPane(cogido.SQLEquikeep);
                        }
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.EQUIPASO)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Configure");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    // EquipAsso's Configure opens without checking its parent. The parent is
                    // checked when Run is chosen.
                    ConfigurationEquipaso c = new ConfigurationEquipaso(este(),true);
                    c.nodoSeleccionado = cogido;
                    c.areaTrabajo = areaTrabajo;
                    if(cogido.estado != EstadoNodo.CREADO) 
                       c.llenarDatos();
                    c.setLocationRelativeTo(null);
                    c.setVisible(true);
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(cogido.estado == EstadoNodo.CREADO)
                      JOptionPane.showMessageDialog(null,"This node needs to be configured");
                    else if(cogido.estado == EstadoNodo.CONFIGURADO)
                    {
                        if(cogido.nodoPadre == null)
                            JOptionPane.showMessageDialog(null,"You must connect a node of Associator o Assorow type ");
                        else
                        {   
                            if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                            {
                                if(cogido.nodoPadre.tipo == TipoNodo.ASSOCIATOR)
                                  JOptionPane.showMessageDialog(null,"The Associator node must be configured and running");
                                else
                                  JOptionPane.showMessageDialog(null,"The Assorow node must be configured and running");
                            }
                            else
                            {
                                // The statement is built from the parent's columns, range and
                                // until. Columns [a, b], table t, an Associator parent with range
                                // 2 and until 3, and support 4 give " SELECT a, b,  \n Count(*) AS
                                // soporte \n INTO fre_directos FROM   t\n ASSOCIATOR RANGE 2 UNTIL
                                // 3 \n GROUP BY a, b  \n HAVING COUNT ( * ) >= 4; ".
                                cogido.nomTablaRepositorio = cogido.nodoPadre.nomTablaRepositorio;
                                cogido.sqlEquipaso = " SELECT ";
                               for(int i = 0;i < cogido.nodoPadre.nomColumnasRepositorio.length;i++)
                               {
                                  cogido.sqlEquipaso = cogido.sqlEquipaso+cogido.nodoPadre.nomColumnasRepositorio[i]+", ";   
                               }
                               cogido.sqlEquipaso = cogido.sqlEquipaso+" \n Count(*)";
                               cogido.sqlEquipaso = cogido.sqlEquipaso+" AS soporte";
                               // The INTO table depends on the parent type: fre_directos for
                               // Associator and fre_directosrow for Assorow. AssociatorRules' Run
                               // picks the same name from its grandparent's type, so the two must
                               // change together.
                               if(cogido.nodoPadre.tipo == TipoNodo.ASSOCIATOR)
                               {
                                   cogido.rangeEquipaso = cogido.nodoPadre.rangeAssociator;
                                   cogido.sqlEquipaso = cogido.sqlEquipaso+" \n INTO fre_directos FROM   ";
                                   cogido.sqlEquipaso = cogido.sqlEquipaso+cogido.nomTablaRepositorio
                                                                          +"\n ASSOCIATOR RANGE "
                                                                          +String.valueOf(cogido.rangeEquipaso);
                                   cogido.untilEquipaso = cogido.nodoPadre.untilAssociator;
                               }
                               else
                               {
                                   cogido.rangeEquipaso = cogido.nodoPadre.rangeAssorow; 
                                   cogido.sqlEquipaso = cogido.sqlEquipaso + " \n INTO fre_directosrow FROM ";
                                   cogido.sqlEquipaso = cogido.sqlEquipaso+cogido.nomTablaRepositorio
                                                                          +" \n ASSOROW RANGE "
                                                                          +String.valueOf(cogido.rangeEquipaso);
                                   cogido.untilEquipaso = cogido.nodoPadre.untilAssorow;
                               }
                               cogido.sqlEquipaso = cogido.sqlEquipaso+" UNTIL "+String.valueOf(cogido.untilEquipaso)
                                                                      +" \n GROUP BY ";
                               for(int i = 0;i < cogido.nodoPadre.nomColumnasRepositorio.length;i++)
                               {
                                  if(i == cogido.nodoPadre.nomColumnasRepositorio.length-1)
                                    cogido.sqlEquipaso = cogido.sqlEquipaso+cogido.nodoPadre.nomColumnasRepositorio[i]+" ";
                                  else 
                                    cogido.sqlEquipaso = cogido.sqlEquipaso+cogido.nodoPadre.nomColumnasRepositorio[i]+", ";
                               }
                               // suportEquipaso is appended as the minimum count a group needs to
                               // appear in the result.
                               cogido.sqlEquipaso = cogido.sqlEquipaso+" \n HAVING COUNT ( * ) >= "+cogido.suportEquipaso+"; ";
                               texto.setTextPane(cogido.sqlEquipaso);
                               cogido.estado = EstadoNodo.CORRIENDO;
                            } 
                        }
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         if(cogido.tipo == TipoNodo.MATE)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Configure");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(cogido.nodoPadre == null)
                        JOptionPane.showMessageDialog(null,"You must connect a node of repository type");
                    else if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                        JOptionPane.showMessageDialog(null,"The repository node must be configured and running");
                    else
                    {
                        // Mate's Configure requires a running repository parent and then reloads
                        // or initialises the dialog depending on whether the node is still CREADO.
                        ConfigurationMate c = new ConfigurationMate(este(),true);
                        c.nodoSeleccionado = cogido;
                        if(cogido.estado != EstadoNodo.CREADO) 
                           c.llenarDatos();
                        else
                           c.cargarDatos();
                        c.areaTrabajo = areaTrabajo;
                        c.setLocationRelativeTo(null);
                        c.setVisible(true);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Mate's Run rejects only CREADO and does not check the parent. It marks the
                    // node running, shows the SQLMate already stored on it, and copies the
                    // parent's table name.
                    if(cogido.estado == EstadoNodo.CREADO)
                      JOptionPane.showMessageDialog(null,"This node needs to be configured");
                    else 
                    {   
                        cogido.estado = EstadoNodo.CORRIENDO;
                        texto.setTextPane(cogido.SQLMate);
                        cogido.nomTablaRepositorio = cogido.nodoPadre.nomTablaRepositorio;
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.MATETREE)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    // MateTree's Run has no CREADO check; it needs only a running Mate parent. Its
                    // statement passes that parent's with value to matetree, for example " select
                    // * from matetree('w');" when with is w.
                    if(cogido.nodoPadre == null)
                       JOptionPane.showMessageDialog(null,"You must connect a node of MATE type");
                    else
                    {
                        if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                          JOptionPane.showMessageDialog(null,"The MATE node must be configured and running");
                        else
                        {
                            cogido.estado = EstadoNodo.CORRIENDO;
                            cogido.SQLMateTree = " select * from matetree('"+cogido.nodoPadre.with+"');";
                            // The table and column names are copied down so that nodes below this
                            // one can reach them through nodoPadre.
                            cogido.nomTablaRepositorio  = cogido.nodoPadre.nomTablaRepositorio;
                            cogido.nomColumnasRepositorio = cogido.nodoPadre.nomColumnasRepositorio;
                            texto.setTextPane(cogido.SQLMateTree);
                        }
                    }
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.ENTRO)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(cogido.nodoPadre == null)
                       JOptionPane.showMessageDialog(null,"You must connect a node of MATE type");
                    else
                    {
                        if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                          JOptionPane.showMessageDialog(null,"The MATE node must be configured and running");
                        else
                        {
                            cogido.estado = EstadoNodo.CORRIENDO;
                            // Entro's statement is built from the Mate parent's with value in the
                            // same form as MateTree's. The table and columns are copied down for
                            // the Gain below it.
                            cogido.SQLEntro = " select * from matetree('"+cogido.nodoPadre.with+"');";
                            cogido.nomTablaRepositorio  = cogido.nodoPadre.nomTablaRepositorio;
                            cogido.nomColumnasRepositorio = cogido.nodoPadre.nomColumnasRepositorio;
                            texto.setTextPane(cogido.SQLEntro);
                        }
                    }
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         
         if(cogido.tipo == TipoNodo.GAIN)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(cogido.nodoPadre == null)
                       JOptionPane.showMessageDialog(null,"You must connect a node of ENTRO type");
                    else
                    {
                        if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                          JOptionPane.showMessageDialog(null,"The ENTRO node must be configured and running");
                        else
                        {
                            cogido.estado = EstadoNodo.CORRIENDO;
                            // Gain's statement is a fixed query on ganancias. It is set only when
                            // the Entro parent is running.
                            cogido.SQLGain = " SELECT * FROM ganancias";
                            cogido.nomTablaRepositorio  = cogido.nodoPadre.nomTablaRepositorio;
                            cogido.nomColumnasRepositorio = cogido.nodoPadre.nomColumnasRepositorio;
                            texto.setTextPane(cogido.SQLGain);
                        }
                    }
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.ASSOCIATOR_RULES)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Configure");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    ConfigurationAsociatorRules c = new ConfigurationAsociatorRules(este(),true);
                    c.nodoSeleccionado = cogido;
                    if(cogido.estado != EstadoNodo.CREADO) 
                       c.cargarDatos();
                    c.areaTrabajo = areaTrabajo;
                    c.setLocationRelativeTo(null);
                    c.setVisible(true);
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(cogido.estado == EstadoNodo.CREADO)
                        JOptionPane.showMessageDialog(null,"This node needs to be configured");
                    else
                    {
                        if(cogido.nodoPadre == null)
                            JOptionPane.showMessageDialog(null,"You must connect a node of EquipAsso type");
                        else if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                            JOptionPane.showMessageDialog(null,"The EquipAsso node must be configured and running");
                        else
                        {   
                            // Composes the rules call from the EquipAsso parent's output table and
                            // this node's rule size and confidence values.
                            String aumento = "";
                            aumento = aumento + "SELECT * INTO reglasas";
                            aumento = aumento + " FROM DESCRIBE_ASSOCIATION_RULES('";
                            aumento = aumento + "fre_directos";
                            // The grandparent is the Associator or Assorow above the EquipAsso
                            // parent. With an Assorow grandparent, a sizeRules of 3 and a
                            // confidenceRules printing as 0.8, the result is "SELECT * INTO
                            // reglasas FROM DESCRIBE_ASSOCIATION_RULES('fre_directosrow',3,0.8);".
                            if(cogido.nodoPadre.nodoPadre.tipo == TipoNodo.ASSOROW)
                               aumento = aumento + "row";
                            aumento = aumento + "'," + String.valueOf(cogido.sizeRules);
                            aumento = aumento + "," + String.valueOf(cogido.confidenceRules)+ ");";
                            cogido.SQLAssociatorRules = aumento;
                            cogido.nomTablaRepositorio = cogido.nodoPadre.nomTablaRepositorio;
                            cogido.estado = EstadoNodo.CORRIENDO;
                            texto.setTextPane(cogido.SQLAssociatorRules);
                        }
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.CLASIFICATION_RULES)
         {
            jm = new JMenuItem("Conect");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    areaTrabajo.NodoFuente = areaTrabajo.nodos.get(posNodo);
                    jp.setVisible(false);
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(cogido.nodoPadre == null)
                        JOptionPane.showMessageDialog(null,"You must connect a node of MateTree or Gain type");
                    else if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                        JOptionPane.showMessageDialog(null,"The MateTree or Gain node must be configured and running");
                    else
                    {   
                        String aumento = "";
                        // The parent is MateTree (chain Mate→MateTree→ClassificationRules) or Gain
                        // (chain Mate→Entro→Gain→ClassificationRules). The Mate node holding with
                        // is therefore two or three levels up. The table name comes from the
                        // MateTree's parent or from the Entro, both of which hold the repository
                        // table name.
                        if(cogido.nodoPadre.tipo == TipoNodo.MATETREE)
                        {
                            aumento = aumento +"SELECT * FROM arm_rules('"+cogido.nodoPadre.nodoPadre.with+"','mate');";
                            cogido.nomTablaRepositorio = cogido.nodoPadre.nodoPadre.nodoPadre.nomTablaRepositorio;
                        }
                        else
                        {
                            aumento = aumento +"SELECT * FROM arm_rules('"+cogido.nodoPadre.nodoPadre.nodoPadre.with+"','mate');";
                            cogido.nomTablaRepositorio = cogido.nodoPadre.nodoPadre.nomTablaRepositorio;
                        }
                        cogido.SQLClasificationRules = aumento;
                        cogido.estado = EstadoNodo.CORRIENDO;
                        texto.setTextPane(cogido.SQLClasificationRules);
                    }
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.TABLE_VIEW)
         {
            jm = new JMenuItem("View");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(cogido.estado != EstadoNodo.CORRIENDO)
                        JOptionPane.showMessageDialog(null,"This node needs to be run");
                    else
                    {
                        // Under a Gain parent, two TableView dialogs open one after the other. The
                        // first is built with TGain "1" and the second with TGain "2". Other
                        // parents get a single dialog.
                        if(cogido.nodoPadre.tipo == TipoNodo.GAIN)
                        {
                          TableView c = new TableView(este(),false);
                          c.hoja_seleccionada = hoja_seleccionada;
                          c.nodoSeleccionado  = cogido;
                          c.listaConexiones   = listaConexiones;
                          c.setLocationRelativeTo(null);
                          // TGain lives on the shared node, so each dialog's crear_tablas must run
                          // while the value it needs is in place. After both dialogs are built,
                          // the node keeps "2".
                          c.nodoSeleccionado.TGain = "1";
                          c.crear_tablas();
                          if(c.mostrar())
                            c.setVisible(true);
                          else
                              c.dispose();
                          jp.setVisible(false);
                          TableView s = new TableView(este(),false);
                          s.hoja_seleccionada = hoja_seleccionada;
                          s.nodoSeleccionado = cogido;
                          s.listaConexiones  = listaConexiones;
                          s.nodoSeleccionado.TGain = "2";
                          s.setLocationRelativeTo(null);
                          s.crear_tablas();
                          if(s.mostrar())
                            s.setVisible(true);
                          else
                              s.dispose();
                          jp.setVisible(false);
                        }
                        else
                        {
                            TableView c = new TableView(este(),false);
                            c.hoja_seleccionada = hoja_seleccionada;
                            c.nodoSeleccionado  = cogido;
                            c.listaConexiones   = listaConexiones;
                            c.setLocationRelativeTo(null);
                            c.crear_tablas();
                            if(c.mostrar())
                              c.setVisible(true);
                            else
                              c.dispose();
                            jp.setVisible(false);
                        }
                    }
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Run marks the view running once its parent is running. If the parent is not
                    // running, a message names the parent's type; a parent type missing from this
                    // switch gets no message.
                    if(cogido.nodoPadre == null)
                        JOptionPane.showMessageDialog(null,"Debe existir un dodo que se conecte a este para realizar la visualizacion");
                    else 
                    {
                        if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                        { 
                            switch(cogido.nodoPadre.tipo)
                            {
                                case ASSOCIATOR: JOptionPane.showMessageDialog(null,"The Associator node must be configured and running");break;
                                case ASSOROW:JOptionPane.showMessageDialog(null,"The Assorow node must be configured and running");break;
                                case EQUIPASO:JOptionPane.showMessageDialog(null,"The EquipAsso node must be configured and running");break;
                                case EQUIKEEP:JOptionPane.showMessageDialog(null,"The EquiKeep node must be configured and running");break;
                                case MATE:JOptionPane.showMessageDialog(null,"The MATE node must be configured and running");break;
                                case ENTRO:JOptionPane.showMessageDialog(null,"The ENTRO node must be configured and running");break;
                                case GAIN:JOptionPane.showMessageDialog(null,"The GAIN node must be configured and running");break;
                                default:;
                            }
                                
                        }
                        else
                        {
                            cogido.estado = EstadoNodo.CORRIENDO;
                            jp.setVisible(false);
                        }
                    }
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.RULES_VIEW)
         {
            jm = new JMenuItem("View");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(cogido.estado != EstadoNodo.CORRIENDO)
                        JOptionPane.showMessageDialog(null,"This node needs to be run");
                    else
                    {
                        // RulesView shows the rules produced by its ClassificationRules or
                        // AssociatorRules parent through the same build, check and show steps as
                        // TableView.
                        RulesView c = new RulesView(este(),false);
                        c.hoja_seleccionada = hoja_seleccionada;
                        c.nodoSeleccionado  = cogido;
                        c.listaConexiones   = listaConexiones;
                        c.setLocationRelativeTo(null);
                        c.crear_tablas();
                        if(c.mostrar())
                          c.setVisible(true);
                        else
                            c.dispose();
                        jp.setVisible(false);
                    }
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Run needs a parent. If the parent is not running, only the two rule parent
                    // types get a message, and any other parent type fails silently.
                    if(cogido.nodoPadre == null)
                        JOptionPane.showMessageDialog(null,"Se debe conectar un nodo de tipo: \n  Association, Assorow, Equipaso o Rules para correr este nodo ");
                    else if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                    {
                        switch(cogido.nodoPadre.tipo)
                        {
                            case CLASIFICATION_RULES: JOptionPane.showMessageDialog(null,"The Classification Rules  node must be configured and running");break;
                            case ASSOCIATOR_RULES: JOptionPane.showMessageDialog(null,"The Associator Rules node must be configured and running");break;
                            default:;
                        }
                    }
                    else
                        cogido.estado = EstadoNodo.CORRIENDO;
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         
         if(cogido.tipo == TipoNodo.TREEVIEWER)
         {
            jm = new JMenuItem("View");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(cogido.estado != EstadoNodo.CORRIENDO)
                        JOptionPane.showMessageDialog(null,"This node needs to be run");
                    else
                    {
                        // The tree is drawn only when the parent's parent is a MateTree or a Gain,
                        // the two types allowed to feed ClassificationRules. Otherwise View just
                        // closes the menu.
                        if(cogido.nodoPadre.nodoPadre != null)
                        {
                          if(cogido.nodoPadre.nodoPadre.tipo == TipoNodo.MATETREE ||
                             cogido.nodoPadre.nodoPadre.tipo == TipoNodo.GAIN)
                          {
                            TableView t = new TableView(este(),false);//LLENA TablaReglas DEL ARBOL
                            t.hoja_seleccionada = hoja_seleccionada;
                            // The dialog is built only to fill the rule table of the MateTree or
                            // Gain node two levels up. It is disposed at once, and nodos and
                            // buscar_hijos2 then read that table.
                            t.nodoSeleccionado  = cogido.nodoPadre.nodoPadre;
                            t.listaConexiones   = listaConexiones;
                            t.crear_tablas();
                            t.dispose();
                            TreeBuild builder=new TreeBuild();
                            Node top;
                            top = null;
                            NodePlace arrange = new PlaceNode2();
                            String TEXTDOT="";
                            // The DOT text is assembled in three parts: the node declarations
                            // opened with "digraph atree {", the edges, and the closing brace. It
                            // is printed to standard output before being parsed.
                            TEXTDOT+=nodos("0",0,"",cogido.nodoPadre.nodoPadre);
                            TEXTDOT+=buscar_hijos2("0",0,"",cogido.nodoPadre.nodoPadre);
                            TEXTDOT+=" }";
                            System.out.println(TEXTDOT);
                            // TreeBuild parses the DOT text into weka tree nodes. Node.getCount is
                            // called on the top node before TreeVisualizer arranges the tree with
                            // PlaceNode2.
                            top = builder.create(new StringReader(TEXTDOT));
                            Node.getCount(top, 0);
                            TreeVisualizer a=new TreeVisualizer(null, top,arrange);
                            a.setSize(800, 600);
                            // Each View opens a new 800x600 frame, which is disposed when closed.
                            // This editor window stays open.
                            JFrame f=new JFrame();
                            Container contentPane = f.getContentPane();
                            contentPane.add (a);
                            f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                            f.setSize(800, 600);
                            f.setVisible(true);
                          }
                        }
                        jp.setVisible(false);
                    }
                }
            });
            jp.add(jm);
            jm = new JMenuItem("Run");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // TreeViewer's Run needs a running parent. Only a ClassificationRules parent
                    // gets a message when it is not running.
                    if(cogido.nodoPadre == null)
                        JOptionPane.showMessageDialog(null,"You must connect a node of type: \n  Classification Rules to run this node");
                    else if(cogido.nodoPadre.estado != EstadoNodo.CORRIENDO)
                    {
                        switch(cogido.nodoPadre.tipo)
                        {
                            case CLASIFICATION_RULES:JOptionPane.showMessageDialog(null,"The Classification Rules node must be configured and running");break;
                            default:;
                        }
                    }
                    else
                        cogido.estado = EstadoNodo.CORRIENDO;
                    jp.setVisible(false);
                    areaTrabajo.updateUI();
                }
            });
            jp.add(jm);
            jp.add(new JSeparator());
            jm = new JMenuItem("Delete");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jp.setVisible(false);
                    if(showConfirm("Are you sure to delete this node?"))
                    {
                        resetearConfiguraciones(cogido);
                        areaTrabajo.eliminarNodo(cogido);
                        areaTrabajo.updateUI();
                    }
                }
            });
            jp.add(jm);
         }
         // The popup is shown at the press point minus the same 5/20 offset used for the
         // connection menu and for drops.
         jp.show(areaTrabajo, evt.getX()-5,evt.getY()-20);
         
    }
    
    private void resetearConfiguraciones(Nodo nodoResetear)//SE RESETEAN LAS CONFIGURACIONES CUANDO SE BORRA UN NODO PADRE
    {
        // Works depth first over outgoing connections. Each child's subtree is reset before the
        // child itself is marked CREADO, and the node passed in keeps its own state. For
        // Repository→Associator→EquipAsso, resetting the repository marks EquipAsso first and then
        // Associator.
        for(int i = 0;i < nodoResetear.conexiones.size();i++)
        {
          resetearConfiguraciones(nodoResetear.conexiones.get(i).nodoDestino);
          nodoResetear.conexiones.get(i).nodoDestino.estado = EstadoNodo.CREADO;
        }
    }
    
    /**
     * Encodes which links are allowed. Repository feeds Associator, Assorow, EquiKeep and Mate.
     * Associator and Assorow feed EquipAsso, EquipAsso feeds AssociatorRules, Mate feeds MateTree
     * and Entro, Entro feeds Gain, and MateTree and Gain feed ClassificationRules.
     * ClassificationRules feeds RulesView and TreeViewer, AssociatorRules feeds RulesView, and
     * RulesView is listed as feeding both rule types. Every listed source except the two rule
     * types and RulesView may also feed a TableView.
     */
    private boolean verificarConexiones(Nodo nodoFuente,Nodo nodoDestino)
    {
        switch(nodoFuente.tipo)
        {
            case REPOSITORIO :
            {
             switch(nodoDestino.tipo)
             {
                 // Each allowed case returns true only when buscarleConexiones finds the
                 // destination free. Otherwise it reports that the destination already has a link
                 // and breaks out to the final return false. A pair with no case reports that the
                 // nodes cannot be connected.
                 case ASSOCIATOR:if(buscarleConexiones(nodoDestino))
                                    return true;
                                 else JOptionPane.showMessageDialog(null,"Associator node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                 break;
                 case ASSOROW   :if(buscarleConexiones(nodoDestino))
                                    return true;
                                 else JOptionPane.showMessageDialog(null,"Assorow node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                 break;
                 case EQUIKEEP  :if(buscarleConexiones(nodoDestino))
                                    return true;
                                 else JOptionPane.showMessageDialog(null,"EquiKeep node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                 break;
                 case MATE      :if(buscarleConexiones(nodoDestino))
                                    return true;
                                 else JOptionPane.showMessageDialog(null,"MATE node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                 break;
                 case TABLE_VIEW:if(buscarleConexiones(nodoDestino))
                                    return true;
                                 else JOptionPane.showMessageDialog(null,"View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                 break;
                 default        :JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                 return false;
             }
            }
            break;
            case ASSOCIATOR: switch(nodoDestino.tipo){
                                   case EQUIPASO :if(buscarleConexiones(nodoDestino))
                                                      return true;
                                                  else JOptionPane.showMessageDialog(null,"EquipAsso node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                           break;
                                   case TABLE_VIEW:if(buscarleConexiones(nodoDestino))
                                                      return true;
                                                 else JOptionPane.showMessageDialog(null,"View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                          break;
                                   default        : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                    return false;
             }
             break;
            case ASSOROW   : switch(nodoDestino.tipo){
                                   case EQUIPASO : if(buscarleConexiones(nodoDestino))
                                                      return true;
                                                   else JOptionPane.showMessageDialog(null,"EquipAsso node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                         break;
                                   case TABLE_VIEW:if(buscarleConexiones(nodoDestino))
                                                      return true;
                                                   else JOptionPane.showMessageDialog(null,"View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                          break;
                                   default        : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                    return false;
                               } 
                               break;
            case EQUIPASO  : switch(nodoDestino.tipo){
                                   case ASSOCIATOR_RULES: if(buscarleConexiones(nodoDestino))
                                                      return true;
                                                   else JOptionPane.showMessageDialog(null,"Associator Rules node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                         break;
                                   case TABLE_VIEW:if(buscarleConexiones(nodoDestino))
                                                      return true;
                                                   else JOptionPane.showMessageDialog(null,"View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                          break;
                                   default        : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                    return false;
                             }
                             break;
            case EQUIKEEP  : switch(nodoDestino.tipo){
                                   case TABLE_VIEW : if(buscarleConexiones(nodoDestino))
                                                      return true;
                                                   else JOptionPane.showMessageDialog(null,"View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                         break;
                                   default        :  JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                     return false;
                              } 
                              break;
            case MATE      : switch(nodoDestino.tipo){
                                   case MATETREE:if(buscarleConexiones(nodoDestino))
                                                    return true;
                                               else JOptionPane.showMessageDialog(null,"Entro node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                       break;
                                   case ENTRO   :if(buscarleConexiones(nodoDestino))
                                                    return true;
                                               else JOptionPane.showMessageDialog(null,"Entro node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                       break;
                                   case TABLE_VIEW:if(buscarleConexiones(nodoDestino))
                                                      return true;
                                                   else JOptionPane.showMessageDialog(null,"View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                          break;
                                   default   : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                               return false;
                               }
                               break;
            case MATETREE  : switch(nodoDestino.tipo){
                                   case CLASIFICATION_RULES:if(buscarleConexiones(nodoDestino))
                                                                return true;
                                                            else JOptionPane.showMessageDialog(null,"Clasification Rules node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                                   break;
                                   case TABLE_VIEW     :    if(buscarleConexiones(nodoDestino))
                                                                return true;
                                                            else JOptionPane.showMessageDialog(null,"Table View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                                   break;
                                   default   : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                               return false;
                               }
                               break;
            case ENTRO    : switch(nodoDestino.tipo){
                                   case GAIN    :
                                        if(buscarleConexiones(nodoDestino))
                                                   return true;
                                               else JOptionPane.showMessageDialog(null,"Gain node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                       break;
                                   case TABLE_VIEW: 
                                       if(buscarleConexiones(nodoDestino))
                                            return true;
                                       else JOptionPane.showMessageDialog(null,"View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                       break;
                                   default   : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                               return false;
                               }
                               break;
            case GAIN     : switch(nodoDestino.tipo){
                                   case CLASIFICATION_RULES:if(buscarleConexiones(nodoDestino))
                                                                return true;
                                                            else JOptionPane.showMessageDialog(null,"Clasification Rules node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                                   break;
                                   case TABLE_VIEW     :    if(buscarleConexiones(nodoDestino))
                                                                return true;
                                                            else JOptionPane.showMessageDialog(null,"Table View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                                   break;
                                   default   : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                               return false;
                               }
                               break;
            case CLASIFICATION_RULES: switch(nodoDestino.tipo)
                                      {
                                          case RULES_VIEW: if(buscarleConexiones(nodoDestino))
                                                               return true;
                                                           else JOptionPane.showMessageDialog(null,"Rules View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                                  break;
                                          case TREEVIEWER: if(buscarleConexiones(nodoDestino))
                                                               return true;
                                                           else JOptionPane.showMessageDialog(null,"Rules View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                                  break;
                                          default   : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                      return false;
                                      }
                                      break;
            case ASSOCIATOR_RULES: switch(nodoDestino.tipo){
                                       case RULES_VIEW: if(buscarleConexiones(nodoDestino))
                                                                      return true;
                                                                  else JOptionPane.showMessageDialog(null,"Rules View node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                                         break;
                                       default   : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                   return false;
                                   }
                                   break;
            case RULES_VIEW: switch(nodoDestino.tipo){
                                   case CLASIFICATION_RULES : if(buscarleConexiones(nodoDestino))
                                                                          return true;
                                                                      else JOptionPane.showMessageDialog(null,"Clasification Rules node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                                             break;
                                   case ASSOCIATOR_RULES    : if(buscarleConexiones(nodoDestino))
                                                                      return true;
                                                                  else JOptionPane.showMessageDialog(null,"Associator Rules node can not have more connections","Error",
                                JOptionPane.ERROR_MESSAGE);
                                                              break;
                                   default   : JOptionPane.showMessageDialog(null,"These nodes can not be connected","Error",
                                JOptionPane.ERROR_MESSAGE);
                                               return false;
                               }
                               break;
            // Source types with no case here, such as TableView and TreeViewer, are refused
            // without a message.
            default: break;
        }
        return false;
    }
    
    /**
     * Returns false as soon as any link anywhere in the graph already ends at nodoDestino, so
     * every node has at most one parent. The scan covers every node's conexiones, not only the
     * source's. For example, with Repository→Associator present, a second repository trying to
     * link to that Associator is refused.
     */
    private boolean buscarleConexiones(Nodo nodoDestino)
    {
        Nodo nodoSeleccionado = null;
        conexionKDD conexionSeleccionada = null;
        for(int j = 0;j < areaTrabajo.nodos.size();j++)
        {
            nodoSeleccionado = areaTrabajo.nodos.get(j);
            for(int k = 0;k < nodoSeleccionado.conexiones.size(); k++)
            {
                conexionSeleccionada = nodoSeleccionado.conexiones.get(k);
                if(conexionSeleccionada.nodoDestino == nodoDestino)
                   return false;
            }
        }
        return true;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel lbTreeViewer;
    private JButton btnAbrir;
    /**
     * Panel whose mouse listeners drive the editor. It holds the Grafico, and its coordinates are
     * the ones the 5/20 offset converts.
     */
    private JPanel panelAreaTrabajo;
    private JButton btnLimpiar;
    private JButton btnGuardar;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JToolBar.Separator jSeparator2;
    private JToolBar.Separator jSeparator3;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JToolBar jToolBar1;
    private JLabel lbAssociator;
    private JLabel lbAssociatorRules;
    private JLabel lbAssorow;
    private JLabel lbClasificationRules;
    private JLabel lbGain;
    private JLabel lbEntro;
    private JLabel lbEquikeep;
    private JLabel lbEquipaso;
    private JLabel lbMate;
    private JLabel lbMateTree;
    private JLabel lbRepository;
    private JLabel lbRulesView;
    private JLabel lbTableView;
    /**
     * Holds the read-only PanelTextCode that the constructor adds at CENTER.
     */
    private JPanel panelTexto;
    // End of variables declaration//GEN-END:variables
    
}
