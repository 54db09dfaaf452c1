/*
 * Non-modal dialog that lists the rules reaching a RULES_VIEW node, one line per rule through
 * Regla.sacar_regla ("if A -> C Confidence n%"). FrameKDD sets hoja_seleccionada,
 * nodoSeleccionado and listaConexiones, calls crear_tablas, then shows the dialog if mostrar is
 * true. Under ASSOCIATOR_RULES the rules are the rows of reglasas, made by SQLAssociatorRules;
 * under CLASIFICATION_RULES, the rows of SQLClasificationRules (arm_rules). The statements above
 * that make the tables these read run first (TableView.correrAnteriores).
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
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class RulesView extends JDialog {

    /**
     * Database entry whose connection name, database, user and password are used.
     */
    public TreeEntry hoja_seleccionada = null;
    /**
     * The RULES_VIEW node; its parent holds the rules statement.
     */
    public Nodo nodoSeleccionado = null;
    public ListaConexiones listaConexiones;
    DefaultListModel modelo = new DefaultListModel();
    /**
     * Why there is nothing to show; null once crear_tablas has read the rules.
     */
    private String error = "There is no data to show";

    public RulesView(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Rules View");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(new JScrollPane(new JList(modelo)), BorderLayout.CENTER);
        setSize(600, 400);
    }

    public void crear_tablas() {
        Nodo reglas = nodoSeleccionado.nodoPadre;
        ConexionArbol a = listaConexiones.buscar(hoja_seleccionada.getNombre_conexion());
        conexion conn = new conexion(a.getHost(), a.getPuerto());
        conn.conectar(0, hoja_seleccionada.getDb(), hoja_seleccionada.getUsuario(), hoja_seleccionada.getPasword());
        TableView.correrAnteriores(conn, reglas);
        ResultSet rs = conn.consulta(reglas.tipo == TipoNodo.ASSOCIATOR_RULES ? "SELECT * FROM reglasas" : reglas.SQLClasificationRules);
        try {
            if (rs == null) {
                error = conn.getMensaje();
            } else {
                // Each row: antecedent, consequent, confidence, antecedent support, rule support.
                for (int i = 1; rs.next(); i++) {
                    Regla r = new Regla();
                    r.setId_regla(String.valueOf(i));
                    r.ingresar_antecedente(rs.getString(1));
                    r.ingresar_consecuente(rs.getString(2));
                    r.setConfianza(rs.getString(3));
                    r.setSoporte_antecedente(rs.getString(4));
                    r.setSoporte_regla(rs.getString(5));
                    modelo.addElement(r.sacar_regla());
                }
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
