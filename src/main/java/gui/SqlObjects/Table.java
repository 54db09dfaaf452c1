/*
 * Swing dialog, the table counterpart of Function: a new table with its columns, or new columns
 * of an existing table. The caller sets hojaSeleccionada (the Tables section for a new table, the
 * Fields section for new columns) and util (the GUI's Util, with arbol and listaConexiones), then
 * calls iniciar. Every selection event of the column grid reaches ActualizarSQL through
 * JTableListener, which rewrites the script shown in the SQL tab. OK creates the table through
 * Util's Tables walker, then adds each column with ALTER TABLE ... ADD COLUMN and its leaf through
 * the Fields walker.
 */
package gui.SqlObjects;

import Class.Connections.ConexionArbol;
import Class.MyTree.IconTreeModel;
import Class.MyTree.TreeEntry;

import Utilities.BDConnection.conexion;
import Utilities.JTableListener;
import Utilities.Util;

import gui.PanelTextCode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class Table extends JDialog {

    /** Editor in the SQL tab; it shows the script that OK runs through Util. */
    private PanelTextCode texto = null;
    /** The Tables section (new table) or the Fields section (new columns). */
    public TreeEntry hojaSeleccionada = null;
    /** The GUI's Util: its walkers create the table and the column leaves. */
    public Util util = null;
    /** Its tipo is "tabla" for a new table and "columna" for new columns of hojaSeleccionada's table. */
    private JTableListener listener;
    /** The column grid: name, type, default, not null. */
    private DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Name", "Type", "Default", "Not Null"}, 0) {
        @Override
        public boolean isCellEditable(int fila, int columna) {
            return false;
        }

        @Override
        public Class<?> getColumnClass(int columna) {
            return columna == 3 ? Boolean.class : String.class;
        }
    };

    public Table(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        texto = new PanelTextCode();
        texto.pane.setText("-- Incomplete definition");
        texto.pane.setEditable(false);
        texto.aplicarEstilo();
        panelTexto.add(texto, BorderLayout.CENTER);
        listener = new JTableListener(tablaColumnas, this);
        tablaColumnas.getSelectionModel().addListSelectionListener(listener);
    }

    /** t equal to 1 prepares a new table; any other value adds columns to hojaSeleccionada's table. */
    public void iniciar(int t) {
        txtPropietario.setText(hojaSeleccionada.getUsuario());
        if (t == 1) {
            setTitle("New Table");
            listener.tipo = "tabla";
        } else {
            setTitle("New Column");
            listener.tipo = "columna";
            txtNombre.setText(hojaSeleccionada.getTabla());
            txtNombre.setEditable(false);
        }
    }

    /** Rebuilds the script of the SQL tab; OK is enabled exactly when there is one. */
    public void ActualizarSQL(String tipo) {
        String nombre = txtNombre.getText().trim().toLowerCase(Locale.ROOT);
        String sql = "";
        if (nombre.length() != 0) {
            if (tipo.equals("tabla")) {
                sql = "CREATE TABLE " + Util.quoteIdent(nombre) + " ();\r\n";
            }
            for (int i = 0; i < modelo.getRowCount(); i++) {
                sql += columnaSQL(nombre, i) + ";\r\n";
            }
        }
        if (sql.length() == 0) {
            texto.pane.setText("-- Incomplete definition");
            btnAceptar.setEnabled(false);
        } else {
            texto.pane.setText(sql);
            btnAceptar.setEnabled(true);
        }
        texto.aplicarEstilo();
    }

    /** ALTER TABLE "t" ADD COLUMN "c" type [DEFAULT d] [NOT NULL] for row i of the grid. */
    private String columnaSQL(String tabla, int i) {
        String sql = "ALTER TABLE " + Util.quoteIdent(tabla) + " ADD COLUMN " + Util.quoteIdent(modelo.getValueAt(i, 0).toString()) + " " + modelo.getValueAt(i, 1);
        if (modelo.getValueAt(i, 2).toString().length() != 0) {
            sql += " DEFAULT " + modelo.getValueAt(i, 2);
        }
        if ((Boolean) modelo.getValueAt(i, 3)) {
            sql += " NOT NULL";
        }
        return sql;
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("New Table");

        txtPropietario.setEditable(false);
        JPanel jPanel1 = new JPanel(new GridLayout(2, 2, 6, 6));
        jPanel1.add(new JLabel("Name:"));
        jPanel1.add(txtNombre);
        jPanel1.add(new JLabel("Owner:"));
        jPanel1.add(txtPropietario);
        JPanel propiedades = new JPanel(new BorderLayout());
        propiedades.add(jPanel1, BorderLayout.NORTH);
        jTabbedPane1.addTab("Properties", propiedades);

        tablaColumnas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        comboTipo.setModel(new DefaultComboBoxModel<>(new String[]{"boolean", "char", "character", "varchar", "date", "double precision", "integer", "numeric", "real", "smallint", "text"}));
        JPanel jPanel4 = new JPanel(new GridLayout(4, 2, 6, 6));
        jPanel4.add(new JLabel("Column name:"));
        jPanel4.add(txtColumna);
        jPanel4.add(new JLabel("Datatype:"));
        jPanel4.add(comboTipo);
        jPanel4.add(new JLabel("Default:"));
        jPanel4.add(txtDefecto);
        jPanel4.add(new JLabel("Not Null"));
        jPanel4.add(checkNoNulo);
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnEliminar);
        botones.add(btnAdicionar);
        JPanel jPanel5 = new JPanel(new BorderLayout());
        jPanel5.add(jPanel4, BorderLayout.CENTER);
        jPanel5.add(botones, BorderLayout.SOUTH);
        JPanel jPanel3 = new JPanel(new BorderLayout());
        jPanel3.add(new JScrollPane(tablaColumnas), BorderLayout.CENTER);
        jPanel3.add(jPanel5, BorderLayout.SOUTH);
        jTabbedPane1.addTab("Columns", jPanel3);
        jTabbedPane1.addTab("SQL", panelTexto);
        // Like Function's editor focus, opening the SQL tab rebuilds the script.
        jTabbedPane1.addChangeListener(evt -> ActualizarSQL(listener.tipo));

        btnAdicionar.addActionListener(evt -> btnAdicionarActionPerformed());
        btnEliminar.addActionListener(evt -> btnEliminarActionPerformed());
        btnAceptar.setEnabled(false);
        btnAceptar.addActionListener(evt -> btnAceptarActionPerformed());
        btnCancelar.addActionListener(evt -> dispose());
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanel2.add(btnAceptar);
        jPanel2.add(btnCancelar);
        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        setSize(420, 480);
    }

    /** Add: appends a row from the column fields and selects it, which rebuilds the SQL. */
    private void btnAdicionarActionPerformed() {
        if (txtColumna.getText().trim().length() != 0) {
            modelo.addRow(new Object[]{txtColumna.getText().trim().toLowerCase(Locale.ROOT), comboTipo.getSelectedItem().toString(), txtDefecto.getText().trim(), checkNoNulo.isSelected()});
            tablaColumnas.setRowSelectionInterval(modelo.getRowCount() - 1, modelo.getRowCount() - 1);
        } else {
            JOptionPane.showMessageDialog(null, "Enter the name of Column", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Delete: removes the selected row. */
    private void btnEliminarActionPerformed() {
        if (tablaColumnas.getSelectedRow() != -1) {
            modelo.removeRow(tablaColumnas.getSelectedRow());
        } else {
            JOptionPane.showMessageDialog(null, "must select an item from the column list", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * A new table goes to the Tables walker, where createTabla checks the name and creates it; if
     * it was refused the dialog stays open. Each column's leaf then goes to the Fields walker,
     * where crearColumns checks the name, and only an accepted column is added to the table.
     */
    private void btnAceptarActionPerformed() {
        TreeEntry raiz = (TreeEntry) util.arbol.getModel().getRoot();
        TreeEntry campos = hojaSeleccionada;
        if (listener.tipo.equals("tabla")) {
            String nombre = txtNombre.getText().trim().toLowerCase(Locale.ROOT);
            TreeEntry tabla = IconTreeModel.hoja(nombre, "/media/tablas.png", "tabla", hojaSeleccionada);
            tabla.setTabla(nombre);
            util.AdicionarHoja_desdeArbol(raiz, hojaSeleccionada, "Tables", tabla, true);
            if (hojaSeleccionada.indexOf(tabla) == -1) {
                return;
            }
            campos = tabla.getEntries().get(0);
        }
        ConexionArbol a = util.listaConexiones.buscar(campos.getNombre_conexion());
        conexion conx = new conexion(a.getHost(), a.getPuerto());
        conx.conectar(0, campos.getDb(), campos.getUsuario(), campos.getPasword());
        for (int i = 0; i < modelo.getRowCount(); i++) {
            TreeEntry campo = IconTreeModel.hoja(modelo.getValueAt(i, 0).toString(), "/media/campos.png", "campo", campos);
            campo.setCampo(campo.getTitulo());
            campo.setTipoCampo(modelo.getValueAt(i, 1).toString());
            campo.setDefault_value(modelo.getValueAt(i, 2).toString());
            campo.setAcepta_null_campo((Boolean) modelo.getValueAt(i, 3) ? "NO" : "YES");
            util.AdicionarHoja_desdeArbol(raiz, campos, "Fields", campo, true);
            if (campos.indexOf(campo) != -1 && conx.non_query(columnaSQL(campos.getTabla(), i)) != 0) {
                campos.delete(campo);
                JOptionPane.showMessageDialog(null, conx.getMensaje(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        conx.cerrarConexion();
        util.arbol.updateUI();
        dispose();
    }

    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JTextField txtNombre = new JTextField();
    private JTextField txtPropietario = new JTextField();
    private JTable tablaColumnas = new JTable(modelo);
    private JTextField txtColumna = new JTextField();
    private JComboBox<String> comboTipo = new JComboBox<>();
    private JTextField txtDefecto = new JTextField();
    private JCheckBox checkNoNulo = new JCheckBox();
    private JButton btnAdicionar = new JButton("Add");
    private JButton btnEliminar = new JButton("Delete");
    /** SQL tab container; the constructor places texto in its center. */
    private JPanel panelTexto = new JPanel(new BorderLayout());
    private JButton btnAceptar = new JButton("Ok");
    private JButton btnCancelar = new JButton("Cancel");
}
