/*
 * Shows in a table the rows behind a KDD node: for a REPOSITORIO ("View Data") its own
 * SQLRepositorio, for a TABLE_VIEW the statement of the node it hangs from. crear_tablas runs the
 * statement on the tree entry's connection and database and fills the JTable; mostrar is false,
 * after an error message, when there is nothing to show.
 */
package KDD.gui;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;

import KDD.Class.Nodo;
import KDD.Class.TipoNodo;

import Utilities.BDConnection.conexion;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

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
        String sql = null;
        switch (nodo.tipo) {
            case REPOSITORIO: sql = nodo.SQLRepositorio; break;
            default: ;
        }
        if (sql == null) {
            return;
        }
        ConexionArbol a = listaConexiones.buscar(hoja_seleccionada.getNombre_conexion());
        conexion conn = new conexion(a.getHost(), a.getPuerto());
        conn.conectar(0, hoja_seleccionada.getDb(), hoja_seleccionada.getUsuario(), hoja_seleccionada.getPasword());
        ResultSet rs = conn.consulta(sql);
        try {
            if (rs == null) {
                error = conn.getMensaje();
            } else {
                DefaultTableModel modelo = new DefaultTableModel();
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    modelo.addColumn(md.getColumnLabel(i));
                }
                while (rs.next()) {
                    Object[] fila = new Object[md.getColumnCount()];
                    for (int i = 0; i < fila.length; i++) {
                        fila[i] = rs.getObject(i + 1);
                    }
                    modelo.addRow(fila);
                }
                tabla.setModel(modelo);
                error = null;
            }
        } catch (SQLException ex) {
            error = "ERROR: " + ex.getMessage();
        }
        conn.cerrarConexion();
    }

    public boolean mostrar() {
        if (error != null) {
            JOptionPane.showMessageDialog(null, error, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
