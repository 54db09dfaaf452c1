/*
 * Shows in a table the rows behind a KDD node: for a REPOSITORIO ("View Data") its own
 * SQLRepositorio, for a TABLE_VIEW the statement of the node it hangs from. crear_tablas runs the
 * statement on the tree entry's connection and database and fills the JTable; mostrar is false,
 * after an error message, when there is nothing to show. The SELECT ... INTO statements above the
 * node that make the tables it reads run first (correrAnteriores); EQUIPASO and MATE show the table
 * their own SELECT ... INTO makes. Under GAIN, TGain "1" shows ganancias and "2" the decision tree
 * of its ENTRO. A MATETREE's or GAIN's tree table is also kept in its TablaReglas for the tree
 * viewer, which FrameKDD fills by a TableView on that node itself.
 */
package KDD.gui;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;

import KDD.Class.Nodo;
import KDD.Class.TipoNodo;

import Utilities.BDConnection.conexion;
import Utilities.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableView extends JDialog {

    public TreeEntry hoja_seleccionada = null;
    public Nodo nodoSeleccionado = null;
    public ListaConexiones listaConexiones;
    private JTable tabla = new JTable();
    /**
     * Why there is nothing to show; null once crear_tablas has filled the table.
     */
    private String error = "There is no data to show";

    public TableView(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Table View");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(new JScrollPane(tabla), BorderLayout.CENTER);
        setSize(600, 400);
    }

    public void crear_tablas() {
        // A TABLE_VIEW shows what the node above it produces.
        Nodo nodo = nodoSeleccionado.tipo == TipoNodo.TABLE_VIEW ? nodoSeleccionado.nodoPadre : nodoSeleccionado;
        Nodo arbol = nodo;
        if (nodo.tipo == TipoNodo.GAIN && !"1".equals(nodoSeleccionado.TGain)) {
            nodo = nodo.nodoPadre;
        }
        String sql = null;
        switch (nodo.tipo) {
            case REPOSITORIO: sql = nodo.SQLRepositorio; break;
            case ASSOCIATOR: sql = nodo.sqlAssociator; break;
            case ASSOROW: sql = nodo.sqlAssorow; break;
            case EQUIKEEP: sql = nodo.SQLEquikeep; break;
            case EQUIPASO: case MATE: sql = "SELECT * FROM " + tablaInto(nodo); break;
            case MATETREE: sql = nodo.SQLMateTree; break;
            case ENTRO: sql = nodo.SQLEntro; break;
            case GAIN: sql = nodo.SQLGain; break;
            default: ;
        }
        if (sql == null) {
            return;
        }
        ConexionArbol a = listaConexiones.buscar(hoja_seleccionada.getNombre_conexion());
        conexion conn = new conexion(a.getHost(), a.getPuerto());
        conn.conectar(0, hoja_seleccionada.getDb(), hoja_seleccionada.getUsuario(), hoja_seleccionada.getPasword());
        correrAnteriores(conn, tablaInto(nodo) != null ? nodo : nodo.nodoPadre);
        ResultSet rs = conn.consulta(sql);
        try {
            if (rs == null) {
                error = conn.getMensaje();
            } else {
                tabla.setModel(Util.modeloTabla(rs));
                if (arbol.tipo == TipoNodo.MATETREE || arbol != nodo) {
                    arbol.TablaReglas = tabla;
                }
                error = null;
            }
        } catch (SQLException ex) {
            error = "ERROR: " + ex.getMessage();
        }
        conn.cerrarConexion();
    }

    /**
     * The table that n's SELECT ... INTO makes, or null.
     */
    static String tablaInto(Nodo n) {
        switch (n.tipo) {
            case EQUIPASO: return n.nodoPadre.tipo == TipoNodo.ASSOROW ? "fre_directosrow" : "fre_directos";
            case MATE: return "mate";
            case ASSOCIATOR_RULES: return "reglasas";
            default: return null;
        }
    }

    /**
     * Runs, top down, the statements of n and the nodes above it that make tables: each SELECT ...
     * INTO, its table dropped first so that it runs again, and ENTRO's matetree, which fills
     * ganancias.
     */
    static void correrAnteriores(conexion conn, Nodo n) {
        if (n == null) {
            return;
        }
        correrAnteriores(conn, n.nodoPadre);
        String tablaNueva = tablaInto(n);
        if (tablaNueva != null) {
            conn.non_query("DROP TABLE IF EXISTS " + tablaNueva);
            conn.non_query(n.tipo == TipoNodo.EQUIPASO ? n.sqlEquipaso : n.tipo == TipoNodo.MATE ? n.SQLMate : n.SQLAssociatorRules);
        } else if (n.tipo == TipoNodo.ENTRO) {
            conn.non_query(n.SQLEntro);
        }
    }

    public boolean mostrar() {
        if (error != null) {
            JOptionPane.showMessageDialog(null, error, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
