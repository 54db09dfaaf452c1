/*
 * The main window: the connection tree on the left and, on the right, an InfoNode RootWindow in
 * which the panels open as docked Views, each kept in listaViews. A right click on a tree node
 * opens a popup menu chosen by the node's tipo_nodo.
 */
package garnotix;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.IconTreeModel;
import Class.MyTree.IconTreeRenderer;
import Class.MyTree.TreeEntry;
import Class.Views.ListaViews;

import GallaRia.gui.QueryGraph;

import Utilities.Util;

import gui.ConnectionSettings;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;

public class GUI {

    public JFrame frame;
    public JTree arbol;
    public TreeEntry hoja_conexiones;
    public ListaConexiones listaConexiones = new ListaConexiones();
    public ListaViews listaViews = new ListaViews();
    public Util util = new Util();
    public RootWindow rootWindow;
    private TabWindow tabWindow = new TabWindow();

    public GUI() {
        frame = new JFrame("PGKDD");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1024, 700);
        frame.setLocationRelativeTo(null);

        arbol = new JTree(new IconTreeModel(0));
        arbol.setCellRenderer(new IconTreeRenderer());
        arbol.setRowHeight(22);
        hoja_conexiones = (TreeEntry) arbol.getModel().getRoot();
        util.arbol = arbol;
        util.listaConexiones = listaConexiones;
        arbol.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = arbol.getPathForLocation(e.getX(), e.getY());
                if (path != null && SwingUtilities.isRightMouseButton(e)) {
                    arbol.setSelectionPath(path);
                    crearMenu((TreeEntry) path.getLastPathComponent()).show(arbol, e.getX(), e.getY());
                }
            }
        });

        rootWindow = DockingUtil.createRootWindow(new ViewMap(), true);
        rootWindow.setWindow(tabWindow);
        rootWindow.addListener(new DockingWindowAdapter() {

            @Override
            public void windowClosed(DockingWindow window) {
                if (window instanceof View) {
                    listaViews.eliminarView((View) window);
                }
            }
        });

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(arbol), rootWindow);
        split.setDividerLocation(260);
        frame.getContentPane().add(split, BorderLayout.CENTER);
    }

    /** Docks panel as a new View and registers it in listaViews. */
    public View abrirView(String titulo, JPanel panel) {
        View view = new View(titulo, null, panel);
        tabWindow.addTab(view);
        listaViews.incertarView(view, panel);
        return view;
    }

    /** The popup menu of a tree node, chosen by its tipo_nodo. */
    public JPopupMenu crearMenu(final TreeEntry hoja) {
        JPopupMenu menu = new JPopupMenu();
        String tipo = hoja.getTipo_nodo();
        if (tipo.equals("raiz")) {
            item(menu, "New Connection", () -> nuevaConexion());
        } else if (tipo.equals("conexion")) {
            item(menu, "Properties", () -> propiedadesConexion(hoja));
            item(menu, "Delete", () -> eliminarConexion(hoja));
        } else if (tipo.equals("database")) {
            item(menu, "Query Builder", () -> queryBuilder(hoja));
        }
        return menu;
    }

    private void item(JPopupMenu menu, String texto, Runnable accion) {
        JMenuItem item = new JMenuItem(texto);
        item.addActionListener(e -> accion.run());
        menu.add(item);
    }

    public void nuevaConexion() {
        ConnectionSettings cs = new ConnectionSettings(frame, true);
        cs.listaConexiones = listaConexiones;
        cs.arbol = arbol;
        cs.hoja_conexiones = hoja_conexiones;
        cs.setTipoop("new");
        cs.Iniciar();
        cs.setLocationRelativeTo(frame);
        cs.setVisible(true);
    }

    public void propiedadesConexion(TreeEntry hoja) {
        ConexionArbol con = listaConexiones.buscar(hoja.getNombre_conexion());
        ConnectionSettings cs = new ConnectionSettings(frame, true);
        cs.listaConexiones = listaConexiones;
        cs.arbol = arbol;
        cs.hoja_seleccionada = hoja;
        cs.setTipoop("propiedades");
        cs.setNom_conexion(con.getNombre());
        cs.setUsuario(con.getUsuario());
        cs.setContrasena(con.getContrasena());
        cs.setHost(con.getHost());
        cs.setPuerto(con.getPuerto());
        cs.Iniciar();
        cs.setLocationRelativeTo(frame);
        cs.setVisible(true);
    }

    public void eliminarConexion(TreeEntry hoja) {
        listaConexiones.eliminar(listaConexiones.buscar(hoja.getNombre_conexion()));
        hoja_conexiones.delete(hoja);
        arbol.updateUI();
    }

    public QueryGraph queryBuilder(TreeEntry hoja) {
        QueryGraph q = new QueryGraph();
        q.listaConexiones = listaConexiones;
        q.hoja_seleccionada = hoja;
        q.iniciar(hoja);
        q.setLocationRelativeTo(frame);
        q.setVisible(true);
        return q;
    }
}
