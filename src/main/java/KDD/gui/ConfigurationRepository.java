/*
 * Builds a modal dialog where the user picks a table from a database tree, moves that table's
 * column names from an available list to a selected list, and saves a repository table made of the
 * selected columns. The caller must set listaConexiones, nodoSeleccionado and areaTrabajo before
 * calling iniciar, which builds the tree and attaches the click listener. Clicking a table leaf
 * fills modelo1 through cargarCampos, and the arrow buttons move names between modelo1 and
 * modelo2. Saving drops and recreates repositorio_<table>, runs a fixed sequence of script files
 * through abrir and salidasql, counts the rows, marks the node configured, resets every node
 * downstream of it, and disposes the dialog.
 */
package KDD.gui;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.IconTreeModel;
import Class.MyTree.IconTreeRenderer;
import Class.MyTree.TreeEntry;

import KDD.Class.EstadoNodo;
import KDD.Class.Grafico;
import KDD.Class.Nodo;

import Utilities.BDConnection.conexion;
import Utilities.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

public class ConfigurationRepository extends JDialog {

    /**
     * Node being configured; cargarCampos and the save handler write its repository fields, so it
     * must be set before any table is clicked or saved.
     */
    public Nodo nodoSeleccionado = null;
    /**
     * Workspace repainted after a successful save so the node's new state shows.
     */
    public Grafico areaTrabajo = null;
    /**
     * Looked up by connection name to get host and port; must be set before iniciar, which uses it
     * at once.
     */
    public ListaConexiones listaConexiones;
    public String nom_conexion;
    /**
     * Entry passed to iniciar; its connection name, database, user and password are reused for
     * every connection this dialog opens.
     */
    public TreeEntry hoja_seleccionada = null;
    /**
     * Last tree entry clicked with the left button.
     */
    public TreeEntry hoja_seleccionada2 = null;
    /**
     * Database and table of the last clicked table leaf; the save handler builds
     * repositorio_<table> from TablaSelecionada and connects to DBSelecionada.
     */
    private String DBSelecionada = "";
    private String TablaSelecionada = "";
    public conexion conx;
    private ResultSet rS;
    //Arbol
    private JScrollPane scrollArbol = null;
    private JTree arbol = null;
    /**
     * Connection shared by cargarCampos and the save handler; each opens a fresh one and closes it
     * when done.
     */
    private conexion conn = null;
    //Listas
    DefaultListModel modelo1 = new DefaultListModel();
    /**
     * Selected column names shown in jList2; the save handler reads them in list order.
     */
    DefaultListModel modelo2 = new DefaultListModel();
    int totalItems = 0;
    //Tabla
    private JTable table = null;
    private DefaultTableModel modelo = null;
    private String[][] datos = null;
    private String[] nomColumnas = null;
    private int numeroTuplas = 0;
    private int numeroColumnas = 0;
    private String[][] datos_descolumns = null;
    private String[] nom_descolumns;
    private String[][] copiaDatos = null;
    private String[][] aux_datos = null;
    /**
     * Text of the last file read by abrir; every abrir call overwrites it, so each read must come
     * right before the non_query that runs it.
     */
    public String salidasql = "";

    /**
     * Creates new form ConfigurationRepository
     */
    public ConfigurationRepository(Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
        // The models can only be attached after initComponents has created jList1 and jList2; both
        // lists stay empty until a table leaf is clicked.
        jList1.setModel(modelo1);
        jList2.setModel(modelo2);
    }

    /**
     * Starts the recursive walk at the model root, which must be a TreeEntry, and expands or
     * collapses every node below it.
     */
    public static void expandAll(JTree tree, boolean expand) {
        TreeEntry root = (TreeEntry) tree.getModel().getRoot();

        // Recorrer todos los nodos que cuelgan de root
        expandAll(tree, new TreePath(root), expand);
    }

    /**
     * Walks depth first, handling all children before their parent; collapsing children first
     * leaves the whole subtree collapsed, while expanding makes every path visible.
     */
    private static void expandAll(JTree tree, TreePath parent, boolean expand) {
        // Recorrer todos los nodos que cuelgan del path recibido
        TreeEntry node = (TreeEntry) parent.getLastPathComponent();
        if (node.getEntries().size() >= 0) {
            for (int i = 0; i < node.getEntries().size(); i++) {
                TreeEntry n = node.getEntries().get(i);
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }
        // Mirar si se tiene que expandir o contraer
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    //Mostrar el arbol de la base de datos con sus tablas
    public void iniciar(TreeEntry hoja) {
        // Each call builds a new tree and scroll pane and places it in jPanel8, which has a
        // BorderLayout for this.
        this.hoja_seleccionada = hoja;
        arbol = new JTree();
        arbol.setModel(new IconTreeModel(1));
        arbol.setCellRenderer(new IconTreeRenderer());
        arbol.setOpaque(false);
        // The root is hidden, so the first visible rows are its children, each 26 pixels high.
        arbol.setRootVisible(false);
        arbol.setRowHeight(26);
        arbol.setExpandsSelectedPaths(true);
        // hacer transparente el fondo del árbol de tal forma que
        // el componente padre utilice el color de su pariente
        arbol.setBackground(null);
        arbol.setToolTipText("Tools");
        scrollArbol = new JScrollPane(arbol);

        jPanel8.add(scrollArbol, BorderLayout.CENTER);

        nom_conexion = this.hoja_seleccionada.getNombre_conexion();
        setTitle("Interface KDD - Database: " + this.hoja_seleccionada.getDb());
        IconTreeModel aux = (IconTreeModel) arbol.getModel();
        // Host and port come from the named connection; database and credentials come from the
        // chosen entry, and all five are passed on to fill the model's leaves.
        ConexionArbol con = listaConexiones.buscar(nom_conexion);
        aux.crear_hojas_QueryGraph(this.hoja_seleccionada.getDb(), this.hoja_seleccionada.getUsuario(), this.hoja_seleccionada.getPasword(), con.getHost(), con.getPuerto());
        aux.nombre_conexion = nom_conexion;
        // Row 0 is expanded first, then every path, so that all tables are visible when the dialog
        // opens.
        arbol.expandRow(0);
        expandAll(arbol, true);
        arbol.updateUI();
        scrollArbol.updateUI();

        // The click listener is added only after the model is filled.
        eventosArbol();
    }

    //Campos (Atributos)**********************************************************************************************
    //Cargar  las clumnas a sus respectivas listas
    private void cargarCampos() {
        // Runs only when salida holds a table name; the click handler sets salida just before
        // calling this, and any connection left open from an earlier call is closed first.
        if (salida.getText().length() != 0) {
            if (conn != null) {
                conn.cerrarConexion();
            }
            // The node takes the clicked table and database right away, before its columns load,
            // even if the user never saves.
            this.nodoSeleccionado.nomTablaRepositorio = TablaSelecionada;
            this.nodoSeleccionado.DBRepositorio = DBSelecionada;
            try {
                numeroTuplas = 0;
                numeroColumnas = 0;
                table = null;
                ConexionArbol a = this.listaConexiones.buscar(this.hoja_seleccionada.getNombre_conexion());
                ResultSet rs = null;
                ResultSet rs2 = null;
                conn = new conexion(a.getHost(), a.getPuerto());
                // Connects to the clicked table's database with the credentials of the entry given
                // to iniciar.
                conn.conectar(0, DBSelecionada, hoja_seleccionada.getUsuario(), hoja_seleccionada.getPasword());
                // nombre de tabla escapado para el literal SQL
                String tablaEscapada = TablaSelecionada.replace("'", "''");
                //Datos de la tabla
                rs = conn.consulta("SELECT pg_attribute.attname,pg_type.typname,pg_attribute.attnotnull,pg_attribute.attnum FROM pg_attribute,pg_class,pg_type WHERE attrelid = pg_class.oid  AND attnum > 0 AND atttypid=pg_type.oid AND pg_class.oid IN"
                        + " (SELECT oid FROM pg_class WHERE relname = '" + tablaEscapada + "') AND pg_type.oid IN (SELECT oid FROM pg_type);");
                //Cuenta las columnas de la tabla
                while (rs.next()) {
                    // The first pass only counts catalog rows (attributes with attnum > 0) to size
                    // the array, which is why the same query runs a second time below once this
                    // result set is used up.
                    this.numeroColumnas++;
                }

                // With no matching columns both lists are emptied, so a table with no attributes
                // leaves nothing to select.
                if (numeroColumnas != 0) {
                    rs2 = conn.consulta("SELECT pg_attribute.attname,pg_type.typname,pg_attribute.attnotnull,pg_attribute.attnum FROM pg_attribute,pg_class,pg_type WHERE attrelid = pg_class.oid  AND attnum > 0 AND atttypid=pg_type.oid AND pg_class.oid IN"
                            + " (SELECT oid FROM pg_class WHERE relname = '" + tablaEscapada + "') AND pg_type.oid IN (SELECT oid FROM pg_type);");
                    nomColumnas = new String[numeroColumnas];
                    int i = 0;
                    while (rs2.next()) {
                        // Column 1 of each catalog row is the attribute name; a table with three
                        // columns gives a three-element nomColumnas.
                        nomColumnas[i] = rs2.getString(1);
                        i++;
                    }

                    //lENANDO LAS LISTAS
                    totalItems = nomColumnas.length;
                    // Both lists are cleared before refilling, so choosing another table discards
                    // any columns already moved to modelo2.
                    modelo1.removeAllElements();
                    modelo2.removeAllElements();
                    for (int j = 0; j < totalItems; j++) {
                        modelo1.addElement(nomColumnas[j]);
                    }
                } else {
                    modelo2.removeAllElements();
                    modelo1.removeAllElements();
                }
                conn.cerrarConexion();
            } catch (SQLException | NullPointerException ex) {
                // On a query error (consulta gives null) the connection is closed, both lists are
                // emptied so no column of the previous table stays, and the error is shown.
                modelo1.removeAllElements();
                modelo2.removeAllElements();
                JOptionPane.showMessageDialog(null, conn.getMensaje().isEmpty() ? ex.toString() : conn.getMensaje());
                conn.cerrarConexion();
               
            }

        }
    }

    private void eventosArbol() {
        // Handles only presses on a tree row made with the left button; every other press does
        // nothing.
        MouseListener mouse_listener_arbol = new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                try {
                    // getRowForLocation returns -1 when the press misses every row, and that check
                    // keeps selPath from being used while null.
                    int selRow = arbol.getRowForLocation(e.getX(), e.getY());//Regresa la fila
                    TreePath selPath = arbol.getPathForLocation(e.getX(), e.getY());//Regresa el path
                    if (selRow != -1 && SwingUtilities.isLeftMouseButton(e)) {
                        hoja_seleccionada2 = (TreeEntry) selPath.getLastPathComponent();
                        // An entry with an empty table name is not a table, such as a database
                        // node, so salida is cleared and no columns are loaded.
                        if (hoja_seleccionada2.getTabla().length() == 0) {
                            salida.setText("");

                        } else {
                            DBSelecionada = hoja_seleccionada2.getDb();
                            // The entry's title is taken as the table name, and it is also what
                            // salida shows.
                            TablaSelecionada = hoja_seleccionada2.getTitulo();
                            salida.setText(TablaSelecionada);
                            //Cargar las columnas para la tabla en cuestion
                            cargarCampos();
                        }


                    }
                } catch (Exception d) {
                    JOptionPane.showMessageDialog(null, "Error: " + d.getMessage());
                }
            }
        };
        arbol.addMouseListener(mouse_listener_arbol);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        btnLoadData = new JButton();
        jPanel2 = new JPanel();
        jPanel8 = new JPanel();
        salida = new JTextField();
        jLabel1 = new JLabel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jLabel2 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jList2 = new JList();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList();
        jButton4 = new JButton();
        jButton5 = new JButton();

        // Closing the window disposes the dialog; it is modal, so the caller waits until it
        // closes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Load Data");
        setModal(true);

        // This button runs the save handler, btnLoadDataActionPerformed.
        btnLoadData.setText("Save repository");
        btnLoadData.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnLoadDataActionPerformed(evt);
            }
        });

        jPanel2.setBorder(BorderFactory.createTitledBorder("Table Source"));

        // jPanel8 is left empty here; iniciar adds the tree to its center.
        jPanel8.setBackground(new Color(204, 204, 204));
        jPanel8.setLayout(new BorderLayout());

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                .addContainerGap())
        );

        // salida is set only by code, and whether it is empty decides if cargarCampos does
        // anything.
        salida.setEditable(false);

        jLabel1.setText("Attributes Repository");

        // "<" moves one name back to the available list, ">" moves one to the selected list, ">>"
        // and "<<" move all of them.
        jButton3.setText("<");
        jButton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setText(">");
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel2.setText("Selected Attributes");

        jScrollPane2.setViewportView(jList2);

        jScrollPane1.setViewportView(jList1);

        jButton4.setText(">>");
        jButton4.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton5.setText("<<");
        jButton5.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        // The layout has the tree panel on the left, the available list with the save button next
        // to it, a column of arrow buttons, then the selected list with salida below it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addComponent(btnLoadData, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton3, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
                    .addComponent(jButton5, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
                    .addComponent(jButton4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE)
                    .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(salida, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jScrollPane2)
                                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(salida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(btnLoadData)))))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(103, 103, 103)
                        .addComponent(jButton2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton5)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    public void cargarDatos() {
        // Shows the repository table name stored on the node; nodoSeleccionado must be set first.
        salida.setText(this.nodoSeleccionado.nomTablaRepositorio);
    }

    /**
     * Builds a SELECT ... INTO statement that copies the selected columns into
     * repositorio_<table>; it does not run it.
     */
    public String crear_tabla_repositorio(conexion con, String nombretabla, String[] campos_seleccionados) {
        boolean columnasLeidas = true;
        String sql = "";
        try {
            sql = "SELECT ";
            Util util = new Util();
            // Columns are listed in the table's own order, not in selection order; for columns a,
            // b, c with c and a selected, the result is "SELECT a,c INTO repositorio_t FROM t".
            String[][] datos_tabla = util.getColumns(con.getConn(), nombretabla);

            for (int i = 0; i < datos_tabla.length; i++) {
                for (int k = 0; k < campos_seleccionados.length; k++) {
                    if (campos_seleccionados[k].compareTo(datos_tabla[i][0]) == 0) {
                        sql = sql + datos_tabla[i][0] + ",";
                    }
                }
            }
            // Drops the comma left after the last matched column.
            sql = sql.substring(0, sql.length() - 1);
            sql = sql + " INTO repositorio_" + nombretabla + " FROM " + nombretabla;



        } catch (SQLException ex) {
            columnasLeidas = false;
        }

        if (columnasLeidas) {
            return sql;
        } else {
            // If reading the columns fails, an error dialog is shown and an empty string is
            // returned instead of SQL.
            JOptionPane.showMessageDialog(null, "Error: Repository Table ");
            return "";
        }
    }

    private void btnLoadDataActionPerformed(ActionEvent evt) {
        // Proceeds only when at least one column is in the selected list.
        if (modelo2.getSize() < 1) {
            JOptionPane.showMessageDialog(null, "You must select at least 2 fields in the table");
        } else {

            try {
                ConexionArbol a = this.listaConexiones.buscar(this.hoja_seleccionada.getNombre_conexion());
                ResultSet rs = null;
                conn = new conexion(a.getHost(), a.getPuerto());
                // Opens a new connection to the clicked table's database with the same credentials
                // used to load the columns.
                conn.conectar(0, DBSelecionada, hoja_seleccionada.getUsuario(), hoja_seleccionada.getPasword());

                // The old repository table is dropped first, because SELECT INTO needs the target
                // table not to exist.
                conn.non_query("DROP TABLE repositorio_" + TablaSelecionada + ";");
                // Selected names are copied in list order; the same array is stored on the node
                // once the save succeeds.
                String[] nomColumnas2 = new String[modelo2.getSize()];
                for (int j = 0; j < modelo2.getSize(); j++) {
                    nomColumnas2[j] = modelo2.getElementAt(j).toString();
                }
                conn.non_query(crear_tabla_repositorio(this.conn, TablaSelecionada, nomColumnas2));
                //Cargar los scripts de kdd
                abrir("/usr/local/src/postgresql-7.3.4/contrib/kdd/crear_lenguaje.sql");
                // Each script file is read into salidasql and then run as one statement; the pairs
                // must stay in this order because each read overwrites the previous text.
                conn.non_query(salidasql);

                // The rules type is dropped with CASCADE before the association scripts run.
                conn.non_query("DROP TYPE public.rules CASCADE;");
                abrir("/usr/local/src/postgresql-7.3.4/contrib/kdd/asociacion/inicio_asociacion.sql");
                conn.non_query(salidasql);
                abrir("/usr/local/src/postgresql-7.3.4/contrib/kdd/asociacion/size_rules.sql");
                conn.non_query(salidasql);
                abrir("/usr/local/src/postgresql-7.3.4/contrib/kdd/asociacion/type_rules.sql");
                conn.non_query(salidasql);
                // type_rules is called with the new repository table only after the scripts that
                // come before it have run.
                conn.non_query("select * from type_rules('repositorio_" + TablaSelecionada + "') ");
                abrir("/usr/local/src/postgresql-7.3.4/contrib/kdd/asociacion/reglas.sql");
                conn.non_query(salidasql);

                // The datentro type is dropped before the classification start script runs.
                conn.non_query("drop type datentro cascade;");
                abrir("/usr/local/src/postgresql-7.3.4/contrib/kdd/clasificacionPGKDD/inicio_clasificacion.sql");
                conn.non_query(salidasql);




                // Rows are counted by walking the whole result set; the count becomes the node's
                // tuple count.
                rs = conn.consulta("select * from repositorio_" + TablaSelecionada);

                int numerofilas = 0;
                while (rs.next()) {
                    numerofilas++;
                }
                this.nodoSeleccionado.numeroTuplasRepositorio = numerofilas;


                // Work is committed before the node is updated, so the node changes only if every
                // statement before this point went through without an SQLException. Under
                // autocommit every statement is already committed, and commit() would throw.
                if (!conn.getConn().getAutoCommit()) {
                    conn.getConn().commit();
                }
                conn.cerrarConexion();
                this.nodoSeleccionado.nomTablaRepositorio = "repositorio_" + TablaSelecionada;
                this.nodoSeleccionado.DBRepositorio = this.DBSelecionada;
                this.nodoSeleccionado.SQLRepositorio = " SELECT * FROM repositorio_" + TablaSelecionada;
                // The saved node becomes CONFIGURADO, and every node reachable from it goes back
                // to CREADO so that it must be set up again.
                this.nodoSeleccionado.estado = EstadoNodo.CONFIGURADO;
                this.nodoSeleccionado.nomColumnasRepositorio = nomColumnas2;
                resetearConfiguraciones(nodoSeleccionado);
                // The dialog hides, the workspace repaints to show the new state, and then the
                // dialog is disposed.
                setVisible(false);
                areaTrabajo.updateUI();
                dispose();

            } catch (SQLException ex) {
                // On an SQL error the exception is logged, the dialog stays open and the node's
                // saved fields keep their old values.
                Logger.getLogger(ConfigurationRepository.class.getName()).log(Level.SEVERE, null, ex);
                conn.cerrarConexion();
            }


        }
    }

    /**
     * Depth first over outgoing connections: each target's descendants are reset before the target
     * itself; the starting node is not changed, and a node reached by several paths is reset once
     * for each path.
     */
    static void resetearConfiguraciones(Nodo nodoResetear) {
        for (int i = 0; i < nodoResetear.conexiones.size(); i++) {
            resetearConfiguraciones(nodoResetear.conexiones.get(i).nodoDestino);
            nodoResetear.conexiones.get(i).nodoDestino.estado = EstadoNodo.CREADO;

        }

    }

    /**
     * What every operator dialog does on Save once the node holds its values: marks it CONFIGURADO,
     * resets the nodes below it, repaints the work area and closes the dialog.
     */
    static void guardarConfiguracion(JDialog dialogo, Nodo nodo, Grafico areaTrabajo) {
        nodo.estado = EstadoNodo.CONFIGURADO;
        resetearConfiguraciones(nodo);
        dialogo.setVisible(false);
        areaTrabajo.updateUI();
        dialogo.dispose();
    }

    /**
     * Reads the file line by line into salidasql, ending each line with CRLF; lines "a" and "b"
     * give "a\r\nb\r\n".
     */
    public void abrir(String rutaAs) {
        // Emptied before the file is opened, so a missing file leaves nothing to run rather than
        // the previous script's text.
        this.salidasql = "";
        try {
            File archivo_txt = new File(rutaAs);
            BufferedReader reader = new BufferedReader(new FileReader(archivo_txt));
            String line = "";
            while ((line = reader.readLine()) != null) {

                this.salidasql += line + "\r\n";
            }
            reader.close();
        } catch (Exception ee) {
            JOptionPane.showMessageDialog(null, "Error: " + ee.getMessage());
        }
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        //Quitar
        if (jList2.getSelectedIndex() != -1) {
            // The selected name goes to the end of the available list; jList2's selected index is
            // still the same when read again, because adding to modelo1 does not change jList2.
            modelo1.addElement(modelo2.getElementAt(jList2.getSelectedIndex()));
            modelo2.removeElementAt(jList2.getSelectedIndex());
            // Selecting index 0 in both lists afterwards lets the user press the button again
            // without clicking a list first.
            jList1.setSelectedIndex(0);
            jList2.setSelectedIndex(0);
        }
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        //Agregar
        if (jList1.getSelectedIndex() != -1) {
            // The selected available name goes to the end of the selected list and is then removed
            // from the available list.
            modelo2.addElement(modelo1.getElementAt(jList1.getSelectedIndex()));
            modelo1.removeElementAt(jList1.getSelectedIndex());
            jList1.setSelectedIndex(0);
            jList2.setSelectedIndex(0);
        }
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        // The size is read before the loop; every name is copied in order and the source list is
        // then cleared in one step.
        int tam = modelo1.getSize();
        //Todo Pasar a la derecha
        for (int i = 0; i < tam; i++) {
            modelo2.addElement(modelo1.getElementAt(i));
        }
        modelo1.removeAllElements();
    }

    private void jButton5ActionPerformed(ActionEvent evt) {
        int tam = modelo2.getSize();
        //Todo Pasar a la izquierda
        for (int i = 0; i < tam; i++) {
            // Copies every selected name back to the end of the available list, then empties the
            // selected list.
            modelo1.addElement(modelo2.getElementAt(i));
        }
        modelo2.removeAllElements();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // Runs the dialog on its own on the event thread with a throwaway frame; iniciar is never
        // called, so the tree panel stays empty, and closing the window ends the program.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                ConfigurationRepository dialog = new ConfigurationRepository(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    private JButton btnLoadData;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * jList1 shows modelo1 and jList2 shows modelo2; both models are attached in the constructor.
     */
    private JList jList1;
    private JList jList2;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Shows the name of the clicked table.
     */
    private JTextField salida;
}
