/*
 * TreeModel over TreeEntry nodes. crear_hojas fills a connection's DataBases section from the
 * server, in the same shape Util gives the nodes it creates: database -> Tables / Functions /
 * Views, and table -> Fields / Restrictions / Indexes / Triggers / Rules.
 * crear_hojas_QueryGraph fills the model with the tables of one database. Callers change nodes
 * directly and then call JTree.updateUI, so no events are fired.
 */
package Class.MyTree;

import Utilities.BDConnection.conexion;
import Utilities.Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class IconTreeModel implements TreeModel {

    /** 0 for the main tree of connections, 1 for the table tree of one database. */
    private int tipo;
    private TreeEntry raiz;
    public String nombre_conexion = "";

    public IconTreeModel(int tipo) {
        this.tipo = tipo;
        raiz = new TreeEntry(tipo == 0 ? "Servers" : "", null);
        raiz.setImageIcon("/media/conn.png");
        raiz.setTipo_nodo(tipo == 0 ? "raiz" : "");
    }

    public Object getRoot() {
        return raiz;
    }

    public Object getChild(Object parent, int index) {
        return ((TreeEntry) parent).get(index);
    }

    public int getChildCount(Object parent) {
        return ((TreeEntry) parent).size();
    }

    public boolean isLeaf(Object node) {
        return ((TreeEntry) node).size() == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((TreeEntry) parent).indexOf(child);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
    }

    public void removeTreeModelListener(TreeModelListener l) {
    }

    /** Adds to dataBases one node per database of the user, with its sections. */
    public void crear_hojas(TreeEntry dataBases, String usuario, String contrasena, String host, int puerto) {
        conexion conx = new conexion(host, puerto);
        conx.conectar(0, "postgres", usuario, contrasena);
        for (String db : listar(conx, "SELECT datname FROM pg_catalog.pg_database d JOIN pg_catalog.pg_user u ON d.datdba = u.usesysid WHERE NOT datistemplate AND u.usename = ? ORDER BY datname", usuario)) {
            TreeEntry base = hoja(db, "/media/database.png", "database", dataBases);
            base.setDb(db);
            dataBases.add(base);
            conexion conxDb = new conexion(host, puerto);
            conxDb.conectar(0, db, usuario, contrasena);
            TreeEntry tablas = seccion("Tables", "/media/tablas.png", "tablas", base);
            for (String t : listar(conxDb, "SELECT tablename FROM pg_catalog.pg_tables WHERE schemaname = 'public' ORDER BY tablename", null)) {
                crearTabla(conxDb, tablas, t);
            }
            crear_funciones(conxDb, seccion("Functions", "/media/funciones.png", "funciones", base));
            TreeEntry vistas = seccion("Views", "/media/vistas.png", "vistas", base);
            for (String v : listar(conxDb, "SELECT viewname FROM pg_catalog.pg_views WHERE schemaname = 'public' ORDER BY viewname", null)) {
                vistas.add(hoja(v, "/media/vistas.png", "vista", vistas));
            }
            conxDb.cerrarConexion();
        }
        conx.cerrarConexion();
    }

    /** Adds to funciones one "funcion" leaf per function of the public schema of conxDb's database. */
    public void crear_funciones(conexion conxDb, TreeEntry funciones) {
        for (String f : listar(conxDb, "SELECT p.proname FROM pg_catalog.pg_proc p JOIN pg_catalog.pg_namespace n ON p.pronamespace = n.oid WHERE n.nspname = 'public' ORDER BY p.proname", null)) {
            funciones.add(hoja(f, "/media/funciones.png", "funcion", funciones));
        }
    }

    /** A table node with its five sections and one Fields leaf per column. */
    private void crearTabla(conexion conx, TreeEntry tablas, String t) {
        TreeEntry tabla = hoja(t, "/media/tablas.png", "tabla", tablas);
        tabla.setTabla(t);
        tablas.add(tabla);
        TreeEntry campos = seccion("Fields", "/media/campos.png", "campos", tabla);
        try {
            for (String[] c : new Util().getColumns(conx.getConn(), t)) {
                TreeEntry campo = hoja(c[0], "/media/campos.png", "campo", campos);
                campo.setCampo(c[0]);
                campo.setTipoCampo(c[1]);
                campo.setTam_campo(c[2]);
                campo.setDefault_value(c[3]);
                campo.setAcepta_null_campo(c[4]);
                campos.add(campo);
            }
        } catch (SQLException ex) {
            System.out.println("IconTreeModel: " + ex.getMessage());
        }
        seccion("Restrictions", "/media/restricciones.png", "restricciones", tabla);
        seccion("Indexes", "/media/indices.png", "indices", tabla);
        seccion("Triggers", "/media/disparadores.png", "disparadores", tabla);
        seccion("Rules", "/media/reglas.png", "reglas", tabla);
    }

    /** Fills the root with the database and its tables, each leaf carrying its table name. */
    public void crear_hojas_QueryGraph(String db, String usuario, String contrasena, String host, int puerto) {
        raiz.setUsuario(usuario);
        raiz.setPasword(contrasena);
        raiz.setDb(db);
        TreeEntry base = hoja(db, "/media/database.png", "database", raiz);
        raiz.add(base);
        conexion conx = new conexion(host, puerto);
        conx.conectar(0, db, usuario, contrasena);
        for (String t : listar(conx, "SELECT tablename FROM pg_catalog.pg_tables WHERE schemaname = 'public' ORDER BY tablename", null)) {
            TreeEntry tabla = hoja(t, "/media/tablas.png", "tabla", base);
            tabla.setTabla(t);
            base.add(tabla);
        }
        conx.cerrarConexion();
    }

    /** A node that copies the connection, database, table and credentials of its parent. */
    public static TreeEntry hoja(String titulo, String icono, String tipo_nodo, TreeEntry padre) {
        TreeEntry h = new TreeEntry(titulo, null);
        h.setImageIcon(icono);
        h.setTipo_nodo(tipo_nodo);
        h.setDb(padre.getDb());
        h.setTabla(padre.getTabla());
        h.setUsuario(padre.getUsuario());
        h.setPasword(padre.getPasword());
        h.setNombre_conexion(padre.getNombre_conexion());
        return h;
    }

    private TreeEntry seccion(String titulo, String icono, String tipo_nodo, TreeEntry padre) {
        TreeEntry s = hoja(titulo, icono, tipo_nodo, padre);
        padre.add(s);
        return s;
    }

    /** The first column of every row, or an empty list when the query fails. */
    private ArrayList<String> listar(conexion conx, String sql, String parametro) {
        ArrayList<String> lista = new ArrayList<>();
        try {
            PreparedStatement ps = conx.getConn().prepareStatement(sql);
            if (parametro != null) {
                ps.setString(1, parametro);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                lista.add(rs.getString(1));
            }
        } catch (SQLException | NullPointerException ex) {
            System.out.println("IconTreeModel: " + ex.getMessage());
        }
        return lista;
    }
}
