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

import KDD.gui.FrameKDD;

import Utilities.BDConnection.conexion;
import Utilities.Util;

import gui.ConnectionSettings;
import gui.PanelDataTable;
import gui.PanelScript;
import gui.SqlObjects.Function;
import gui.SqlObjects.Table;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.OperationAbortedException;
import net.infonode.docking.RootWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;

public class GUI {

    public JFrame frame;
    public JTree arbol;
    /**
     * Root entry of the tree model, under which every connection entry hangs; eliminarConexion
     * deletes from it, and ConnectionSettings and Util's walkers receive it as the root to search
     * from.
     */
    public TreeEntry hoja_conexiones;
    /**
     * One list shared by Util and every dialog and panel opened here; each looks up a connection
     * by the entry's connection name and opens its own conexion from that host and port.
     */
    public ListaConexiones listaConexiones = new ListaConexiones();
    /**
     * Pairs each docked View with its panel, so the closing listener can find a PanelScript behind
     * a View; abrirView adds the pair and windowClosed removes it.
     */
    public ListaViews listaViews = new ListaViews();
    public Util util = new Util();
    public RootWindow rootWindow;

    public GUI() {
        frame = new JFrame("PGKDD");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1024, 700);
        frame.setLocationRelativeTo(null);

        arbol = new JTree(new IconTreeModel(0));
        arbol.setCellRenderer(new IconTreeRenderer());
        arbol.setRowHeight(22);
        hoja_conexiones = (TreeEntry) arbol.getModel().getRoot();
        // Util's walkers and lookups use these two fields, so they are set here, before any menu
        // action can reach util.
        util.arbol = arbol;
        util.listaConexiones = listaConexiones;
        arbol.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // getPathForLocation gives null for a click outside any row, so those clicks open
                // no menu.
                TreePath path = arbol.getPathForLocation(e.getX(), e.getY());
                if (path != null && SwingUtilities.isRightMouseButton(e)) {
                    // The path is selected first so that the clicked node, not the one selected
                    // before, is the selected one while the popup is open.
                    arbol.setSelectionPath(path);
                    crearMenu((TreeEntry) path.getLastPathComponent()).show(arbol, e.getX(), e.getY());
                }
            }
        });

        // The map starts empty; each View joins the root window later, through abrirView.
        rootWindow = DockingUtil.createRootWindow(new ViewMap(), true);
        rootWindow.addListener(new DockingWindowAdapter() {

            @Override
            public void windowClosing(DockingWindow window) throws OperationAbortedException {
                if (window instanceof View && listaViews.buscarView((View) window) instanceof PanelScript) {
                    PanelScript script = (PanelScript) listaViews.buscarView((View) window);
                    // Only a PanelScript with unsaved changes asks; other Views and saved scripts
                    // close without a prompt.
                    if (!script.isGuardado()) {
                        int r = JOptionPane.showConfirmDialog(frame, "Save changes to the script?", "SQL Script", JOptionPane.YES_NO_CANCEL_OPTION);
                        // Throwing the exception keeps the View open: on Cancel, on a closed
                        // dialog, or on Yes when guardar returns false, which happens when the
                        // file chooser is cancelled or the write fails. No closes without saving.
                        if (r == JOptionPane.CANCEL_OPTION || r == JOptionPane.CLOSED_OPTION || (r == JOptionPane.YES_OPTION && !script.guardar())) {
                            throw new OperationAbortedException("");
                        }
                    }
                }
            }

            @Override
            public void windowClosed(DockingWindow window) {
                // Only Views are registered in listaViews, so other docking windows need no
                // cleanup.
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
        // The View is docked before it is registered, so every entry in listaViews belongs to a
        // View already in the root window.
        DockingUtil.addWindow(view, rootWindow);
        listaViews.incertarView(view, panel);
        return view;
    }

    /** The popup menu of a tree node, chosen by its tipo_nodo. */
    public JPopupMenu crearMenu(final TreeEntry hoja) {
        JPopupMenu menu = new JPopupMenu();
        String tipo = hoja.getTipo_nodo();
        // A tipo_nodo with no branch here gets an empty menu.
        if (tipo.equals("raiz")) {
            item(menu, "New Connection", () -> nuevaConexion());
        } else if (tipo.equals("conexion")) {
            item(menu, "Properties", () -> propiedadesConexion(hoja));
            item(menu, "Delete", () -> eliminarConexion(hoja));
        } else if (tipo.equals("funciones")) {
            item(menu, "New Function", () -> nuevaFuncion(hoja, 1));
            item(menu, "New Trigger Function", () -> nuevaFuncion(hoja, 2));
        } else if (tipo.equals("funcion")) {
            item(menu, "Properties", () -> propiedadesFuncion(hoja));
        } else if (tipo.equals("databases")) {
            item(menu, "New Database", () -> nuevaBaseDatos(hoja));
        } else if (tipo.equals("database")) {
            item(menu, "New SQL Script", () -> nuevoScript(hoja));
            item(menu, "Query Builder", () -> queryBuilder(hoja));
            item(menu, "Drop Database", () -> eliminarBaseDatos(hoja));
            item(menu, "Rename", () -> renombrar(hoja));
            item(menu, "KDD", () -> abrirKDD(hoja));
        } else if (tipo.equals("tablas")) {
            item(menu, "New Table", () -> nuevaTabla(hoja, 1));
        } else if (tipo.equals("tabla")) {
            item(menu, "Rename", () -> renombrar(hoja));
            item(menu, "View Data", () -> verDatos(hoja));
        } else if (tipo.equals("campos")) {
            item(menu, "New Column", () -> nuevaTabla(hoja, 2));
        } else if (tipo.equals("restricciones") || tipo.equals("indices")) {
            item(menu, "Refresh", () -> listarRestricciones(hoja));
        }
        return menu;
    }

    private void item(JPopupMenu menu, String texto, Runnable accion) {
        JMenuItem item = new JMenuItem(texto);
        // The menu item runs its action on the Swing event thread when it is clicked.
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
        // The dialog is modal, so this call blocks until it closes.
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
        // The connection leaves both the shared list and the tree; updateUI then repaints the tree
        // without it.
        listaConexiones.eliminar(listaConexiones.buscar(hoja.getNombre_conexion()));
        hoja_conexiones.delete(hoja);
        arbol.updateUI();
    }

    public void verDatos(TreeEntry hoja) {
        PanelDataTable panel = new PanelDataTable();
        panel.hojaSeleccionada = hoja;
        panel.setListaconxiones(listaConexiones);
        // The panel fills its table before it is docked, and the View is titled with the table
        // name.
        panel.crear_tablas();
        abrirView(hoja.getTabla(), panel);
    }

    /** Function dialog for a new function (1) or trigger function (2), then reloads the section. */
    public void nuevaFuncion(TreeEntry funciones, int tipo) {
        Function f = new Function(frame, true);
        f.hojaSeleccionada = funciones;
        f.listaConexiones = listaConexiones;
        f.iniciar(tipo);
        f.setLocationRelativeTo(frame);
        // Because the dialog is modal, the reload below runs only after it closes, whether or not
        // a function was created.
        f.setVisible(true);
        ConexionArbol con = listaConexiones.buscar(funciones.getNombre_conexion());
        conexion conx = new conexion(con.getHost(), con.getPuerto());
        conx.conectar(0, funciones.getDb(), funciones.getUsuario(), funciones.getPasword());
        // Clearing the section's children first keeps crear_funciones from adding duplicate
        // entries to the section.
        funciones.getEntries().clear();
        ((IconTreeModel) arbol.getModel()).crear_funciones(conx, funciones);
        // The connection is only needed while the section is rebuilt.
        conx.cerrarConexion();
        arbol.updateUI();
    }

    public void propiedadesFuncion(TreeEntry funcion) {
        Function f = new Function(frame, true);
        f.hojaSeleccionada = funcion;
        f.listaConexiones = listaConexiones;
        f.activarEdicion();
        f.setLocationRelativeTo(frame);
        f.setVisible(true);
    }

    public PanelScript nuevoScript(TreeEntry hoja) {
        PanelScript script = new PanelScript();
        script.hojaSeleccionada = hoja;
        script.listaConexiones = listaConexiones;
        abrirView("SQL - " + hoja.getDb(), script);
        return script;
    }

    /** Asks for the name and creates the database through Util's DataBases walker. */
    public void nuevaBaseDatos(TreeEntry hoja) {
        String nombre = JOptionPane.showInputDialog(frame, "Name of the new database:");
        // null means the dialog was cancelled; an empty name still goes on to the walker.
        if (nombre == null) {
            return;
        }
        // NombreBD keeps the name as typed, while the leaf's title and its db are lowercased.
        util.NombreBD = nombre;
        TreeEntry db = IconTreeModel.hoja(nombre.toLowerCase(Locale.ROOT), "/media/database.png", "database", hoja);
        db.setDb(db.getTitulo());
        util.AdicionarHoja_desdeArbol(hoja_conexiones, hoja, "DataBases", db, true);
    }

    public void eliminarBaseDatos(TreeEntry hoja) {
        // The statement runs on the postgres database, because PostgreSQL cannot drop the database
        // a session is connected to; the tree leaf is removed only if the drop succeeded.
        if (ejecutar(hoja, "postgres", "DROP DATABASE " + Util.quoteIdent(hoja.getDb()))) {
            util.EliminarHoja_desdeArbol(hoja_conexiones, hoja, "DataBases", true);
        }
    }

    /** ALTER DATABASE or ALTER TABLE ... RENAME TO, then the node and its subtree follow. */
    public void renombrar(TreeEntry hoja) {
        String nuevo = JOptionPane.showInputDialog(frame, "New name:", hoja.getTitulo());
        if (nuevo == null) {
            return;
        }
        // The name is lowercased before quoting, so for input Ventas the statement becomes ALTER
        // TABLE "old" RENAME TO "ventas", the form an unquoted reference to ventas folds to.
        nuevo = nuevo.toLowerCase(Locale.ROOT);
        boolean base = hoja.getTipo_nodo().equals("database");
        // A database is renamed from the postgres database, because PostgreSQL cannot rename the
        // database a session is connected to; a table is renamed on its own database.
        if (ejecutar(hoja, base ? "postgres" : hoja.getDb(), "ALTER " + (base ? "DATABASE " : "TABLE ") + Util.quoteIdent(hoja.getTitulo()) + " RENAME TO " + Util.quoteIdent(nuevo))) {
            // The subtree is updated with the new name before the node's own title changes.
            util.SetearHoja(hoja, base ? "database" : "tabla", nuevo);
            hoja.setTitulo(nuevo);
            arbol.updateUI();
        }
    }

    /** Runs sql on db with hoja's credentials; an error is shown and gives false. */
    private boolean ejecutar(TreeEntry hoja, String db, String sql) {
        ConexionArbol c = listaConexiones.buscar(hoja.getNombre_conexion());
        conexion conx = new conexion(c.getHost(), c.getPuerto());
        conx.conectar(0, db, hoja.getUsuario(), hoja.getPasword());
        int r = conx.non_query(sql);
        // The message is read before closing, because a failure in cerrarConexion would overwrite
        // it.
        String msj = conx.getMensaje();
        conx.cerrarConexion();
        // A failed connect also ends here, since non_query returns -1 when there is no connection.
        if (r != 0) {
            JOptionPane.showMessageDialog(frame, msj, "Error", JOptionPane.ERROR_MESSAGE);
        }
        return r == 0;
    }

    /** The Table dialog: 1 for a new table on a Tables section, 2 for a new column on a Fields section. */
    public void nuevaTabla(TreeEntry hoja, int tipo) {
        Table t = new Table(frame, true);
        t.hojaSeleccionada = hoja;
        // The dialog reaches arbol and listaConexiones through this Util.
        t.util = util;
        t.iniciar(tipo);
        t.setLocationRelativeTo(frame);
        t.setVisible(true);
    }

    /** Fills a Restrictions section (primary, foreign and unique keys) or an Indexes section of its table. */
    public void listarRestricciones(TreeEntry hoja) {
        // Old children are cleared so that Refresh does not add the same constraints or indexes
        // twice.
        hoja.getEntries().clear();
        util.hojaSeleccionada = hoja;
        String t = hoja.getTabla();
        if (hoja.getTipo_nodo().equals("indices")) {
            for (String[] i : util.getIndexes()) {
                // Each index row keeps its table in i[1] and its name in i[2]; rows of other
                // tables are skipped.
                if (t.equals(i[1])) {
                    hoja.add(IconTreeModel.hoja(i[2], "/media/indices.png", "indice", hoja));
                }
            }
        } else {
            ConexionArbol c = listaConexiones.buscar(hoja.getNombre_conexion());
            conexion conx = new conexion(c.getHost(), c.getPuerto());
            conx.conectar(0, hoja.getDb(), hoja.getUsuario(), hoja.getPasword());
            try {
                hoja.add(IconTreeModel.hoja(util.getNamePrimaryKey(conx.getConn(), t), "/media/restricciones.png", "restriccion", hoja));
            } catch (SQLException ex) {
                // the table has no primary key
            }
            // The connection is only needed for the primary key; the foreign and unique keys below
            // are read through util itself.
            conx.cerrarConexion();
            for (String[] f : util.getForeignKeys()) {
                // Each foreign key row keeps its name in f[0] and its table in f[1].
                if (t.equals(f[1])) {
                    hoja.add(IconTreeModel.hoja(f[0], "/media/restricciones.png", "restriccion", hoja));
                }
            }
            try {
                ResultSet u = util.getUniques();
                while (u.next()) {
                    // Column 2 of the unique key result holds the table, and column 1 the
                    // constraint name.
                    if (t.equals(u.getString(2))) {
                        hoja.add(IconTreeModel.hoja(u.getString(1), "/media/restricciones.png", "restriccion", hoja));
                    }
                }
            } catch (SQLException ex) {
                // A failure while reading unique keys is only printed, and the entries found so
                // far stay in the section.
                System.out.println("GUI: " + ex.getMessage());
            }
        }
        // The tree is repainted so that the rebuilt section shows its new children.
        arbol.updateUI();
    }

    public QueryGraph queryBuilder(TreeEntry hoja) {
        QueryGraph q = new QueryGraph();
        q.listaConexiones = listaConexiones;
        q.hoja_seleccionada = hoja;
        // iniciar runs before the window is shown, so it opens already set up for that database.
        q.iniciar(hoja);
        q.setLocationRelativeTo(frame);
        q.setVisible(true);
        return q;
    }

    /** Opens the KDD workbench on a database entry. */
    public FrameKDD abrirKDD(TreeEntry hoja) {
        FrameKDD kdd = new FrameKDD();
        kdd.listaConexiones = listaConexiones;
        kdd.hoja_seleccionada = hoja;
        // The frame is returned after it is shown, so the caller can keep working with it.
        kdd.setVisible(true);
        return kdd;
    }
}
