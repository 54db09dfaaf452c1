/*
 * Swing dialog that builds PostgreSQL CREATE FUNCTION scripts from form fields and runs them, or
 * shows the rebuilt definition of an existing function. The caller sets hojaSeleccionada and
 * listaConexiones first. It then calls iniciar for a new function or trigger function, or
 * activarEdicion to load one from pg_proc. The form fields and the parameter table feed crearSQL,
 * which rewrites the SQL tab's editor of a new function each time that editor gains focus. OK
 * opens a fresh connection with the selected tree entry's details, runs the editor text, and
 * closes the dialog only when the connection reports no message.
 */
package gui.SqlObjects;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;

import Utilities.BDConnection.conexion;

import gui.PanelTextCode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.LineBorder;

/**
 * Modality and parent frame come from the caller. The four tabs (Properties, Parameters,
 * Definition, SQL) and the OK and Cancel buttons are built by initComponents from the generated
 * fields at the end of the class.
 */
public class Function extends JDialog {

    /**
     * Editor in the SQL tab. It holds the generated or loaded script, and its text at the moment
     * OK is clicked is exactly what gets sent to the server.
     */
    private PanelTextCode texto = null;
    /**
     * Tree node this dialog works on. It supplies the connection name, database, user and password
     * for every connection opened here, the owner shown by iniciar, and the function name read by
     * activarEdicion, so it must be set before any of those run.
     */
    public TreeEntry hojaSeleccionada = null;
    /**
     * Searched by the tree entry's connection name to get host and port. It must be set before
     * activarEdicion or OK runs.
     */
    public ListaConexiones listaConexiones;
    /**
     * Parameter rows, read in list order. Each row exposes txtDireccion, txtNombre and txtTipo
     * text fields and a seleccionado flag, used by crearSQL and the Delete and Change buttons.
     */
    public TableParametros tablaParametros;
    /**
     * Kind of new function set by iniciar (1 function, 2 trigger function). It stays 0 while an
     * existing function is shown by activarEdicion, whose script crearSQL then leaves alone.
     */
    private int tipoFuncion = 0;

    /**
     * Creates new form Function
     */
    public Function(Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first because it creates panelPrametros2 and panelTexto, which
        // the following lines fill.
        initComponents();
        tablaParametros = new TableParametros();
        panelPrametros2.add(tablaParametros);
        texto = new PanelTextCode();
        // Same placeholder text that crearSQL writes back when a required field is blank.
        texto.pane.setText("-- Incomplete definition");
        texto.aplicarEstilo();
        panelTexto.setLayout(new BorderLayout());
        panelTexto.add(texto, BorderLayout.CENTER);
        texto.pane.requestFocus();
        // eventos attaches a listener to texto.pane, so it can only run after texto has been
        // created above.
        eventos();
    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private static String escaparLiteral(String valor) {
        // For example it's becomes it''s, which the server reads back as the original text inside
        // quotes. null comes back as null. activarEdicion uses this when embedding the user and
        // function names in its catalog query, and crearSQL for a single-line body and the
        // comment.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Puts the dialog in view mode for an existing function. It reads the function's catalog row
     * and rebuilds a CREATE OR REPLACE FUNCTION script into the SQL editor. It also puts the
     * body, unchanged, in the Definition tab, replaces the Parameters tab with a plain text
     * listing and hides most property controls.
     */
    public void activarEdicion() {
        // def2 collects only the body for txtDefinicion, while def collects the whole
        // script for the SQL editor.
        String def2 = "";
        conexion conx = null;
        try {
            setTitle("Function Properties");
            ArrayList<String> nomArg = new ArrayList<String>();
            ArrayList<String> idArg = new ArrayList<String>();
            ArrayList<String> defArg = new ArrayList<String>();
            // Each call opens its own connection with the tree entry's credentials and closes it
            // at the end of the try block, or in the catch when a query throws.
            ConexionArbol a = listaConexiones.buscar(hojaSeleccionada.getNombre_conexion());
            conx = new conexion(a.getHost(), a.getPuerto());
            conx.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
            txtNombre.setText(hojaSeleccionada.getTitulo());
            // The row is matched on owner name and function name with LIKE, so a % or _ inside
            // either name acts as a pattern character, and only the first row returned is used.
            // Column positions used below: 1 owner name, 3 body, 4 proargnames ({} when no
            // argument has a name), 5 proargtypes, 6 prorettype, 7 language name.
            String sql = "SELECT pg_user.usename, pg_proc.proname, pg_proc.prosrc, COALESCE(pg_proc.proargnames, '{}'), pg_proc.proargtypes, pg_proc.prorettype, "
                    + "(SELECT lanname FROM pg_catalog.pg_language WHERE pg_language.oid = pg_proc.prolang) ";
            sql = sql + "FROM pg_catalog.pg_proc, pg_catalog.pg_user WHERE pg_proc.proowner = pg_user.usesysid AND pg_user.usename like ";
            sql = sql + "'" + escaparLiteral(hojaSeleccionada.getUsuario()) + "' AND pg_proc.proname like '" + escaparLiteral(hojaSeleccionada.getTitulo()) + "'";
            ResultSet rS = conx.consulta(sql);
            // A failed query shows the server's message. With no matching row only the title and
            // the name field have changed, and the connection is still closed.
            if (rS == null) {
                JOptionPane.showMessageDialog(null, conx.getMensaje(), "Error", JOptionPane.ERROR_MESSAGE);
            } else if (rS.next()) {
                // The name goes inside double quotes, as crearSQL writes it.
                String def = "CREATE OR REPLACE FUNCTION \r\n\"" + hojaSeleccionada.getTitulo() + "\"";
                // Column 4 is never null, so the parenthesised argument list, empty or not, is
                // always written after the function name.
                if ( rS.getString(4) != null ) //contiene argumentos
                {
                    def = def + "( ";
                    String stringUnida = rS.getString(4);
                    // The first and last characters are dropped before splitting on commas. For
                    // example {x,y} becomes x,y, which yields the names x and y in nomArg.
                    stringUnida = stringUnida.substring(1, stringUnida.length() - 1);
                    StringTokenizer stringTokenizer = new StringTokenizer(stringUnida, ",");
                    // Recorremos los tokens
                    while (stringTokenizer.hasMoreTokens()) {
                        String token = stringTokenizer.nextToken();
                        // Agregamos un token a la lista
                        nomArg.add(token);
                    }                    
                    // Column 5 is split on spaces into idArg, position by position alongside the
                    // names.
                    stringUnida = rS.getString(5);
                    // Creamos el tokenizer
                    StringTokenizer stringTokenizer1 = new StringTokenizer(stringUnida, " ");
                    // Recorremos los tokens
                    while (stringTokenizer1.hasMoreTokens()) {
                        String token = stringTokenizer1.nextToken();
                        // Agregamos un token a la lista
                        idArg.add(token);
                    }
                    // For each id, the type with that oid is looked up and named by format_type,
                    // e.g. 23 gives integer. Such a name never starts with an underscore, so it is
                    // kept as is, and no row stores the text null.
                    for (int i = 0; i < idArg.size(); i++) //realizamos los respectivos cambios
                    {                       
                        // One extra query per argument on the same open connection, run in
                        // argument order so defArg stays aligned with idArg.
                        ResultSet rS2 = conx.consulta("SELECT format_type(oid, NULL) FROM  pg_catalog.pg_type where oid=" + idArg.get(i) + ";");
                        if (rS2.next()) {
                            if (rS2.getString(1).charAt(0) == '_') {
                                String str = "";
                                for (int j = 1; j < rS2.getString(1).length(); j++) {
                                    str = str + rS2.getString(1).charAt(j);
                                }
                                defArg.add(str);
                            } else {
                                defArg.add(rS2.getString(1));
                            }

                        } else {
                            defArg.add("null");
                        }
                    }
                    // Writes name and type pairs separated by commas, the type alone where no
                    // name was read. Example: names x, y and types integer, text give
                    // ( x integer, y text ).
                    for (int i = 0; i < idArg.size(); i++) //se agregan los argumentos
                    {
                        if (i != 0) //no es el primero
                        {
                            def += ", ";
                        }
                        def += (i < nomArg.size() ? nomArg.get(i) + " " : "") + defArg.get(i);
                    }
                    def = def + " )";
                }
                def = def + " RETURNS ";
                // The return type is resolved with the same oid lookup.
                ResultSet rS2 = conx.consulta("SELECT format_type(oid, NULL) FROM  pg_catalog.pg_type where oid=" + rS.getString(6) + ";");
                if (rS2.next()) {
                    String str = "";
                    for (int j = 0; j < rS2.getString(1).length(); j++) {
                        str = str + rS2.getString(1).charAt(j);
                    }
                    def = def + str + " AS\r\n";

                    // A resolved return type becomes the only entry of comboTipo. The label and
                    // control for language, volatility, returns set, strict, security, cost, rows
                    // and comment are hidden, so crearSQL would still read their unchanged values.
                    comboTipo.removeAllItems();
                    comboTipo.addItem(str);
                    jLabel8.setVisible(false);
                    jLabel9.setVisible(false);
                    jLabel5.setVisible(false);
                    jLabel4.setVisible(false);
                    jLabel11.setVisible(false);
                    jLabel10.setVisible(false);
                    jLabel6.setVisible(false);
                    jLabel14.setVisible(false);
                    comboLenguaje.setVisible(false);
                    comboVolatilidad.setVisible(false);
                    checkDevuelve.setVisible(false);
                    checkEstricto.setVisible(false);
                    checkSeguridad.setVisible(false);
                    txtCosto.setVisible(false);
                    txtFilas.setVisible(false);
                    jScrollPane2.setVisible(false);


                } else {
                    // When no type row is found, the return type is written as null and the return
                    // type selector and its label are hidden as well.
                    def = def + " null AS\r\n";                 
                    comboTipo.removeAllItems();
                    comboTipo.setVisible(false);
                    jLabel7.setVisible(false);
                    jLabel8.setVisible(false);
                    jLabel9.setVisible(false);
                    jLabel5.setVisible(false);
                    jLabel4.setVisible(false);
                    jLabel11.setVisible(false);
                    jLabel10.setVisible(false);
                    jLabel6.setVisible(false);
                    jLabel14.setVisible(false);
                    comboLenguaje.setVisible(false);
                    comboVolatilidad.setVisible(false);
                    checkDevuelve.setVisible(false);
                    checkEstricto.setVisible(false);
                    checkSeguridad.setVisible(false);
                    txtCosto.setVisible(false);
                    txtFilas.setVisible(false);
                    jScrollPane2.setVisible(false);


                }
                //chequenzo la definicion
                // The body goes between $BODY$ dollar quotes, as crearSQL writes a multi-line body.
                def += "$BODY$";
                int espacios = 0;
                for (int i = 0; i < rS.getString(3).length(); i++) {
                    if (rS.getString(3).charAt(i) == ',') {
                        def += rS.getString(3).charAt(i);
                        def2 += rS.getString(3).charAt(i);
                        espacios = 0;
                    } else if ((rS.getString(3).charAt(i) == ' ') || (rS.getString(3).charAt(i) == ',')) {
                        if (espacios < 4) {
                            def += rS.getString(3).charAt(i);
                            def2 += rS.getString(3).charAt(i);
                            espacios++;
                        } else {
                            def += rS.getString(3).charAt(i);
                            def2 += rS.getString(3).charAt(i);
                            espacios = 0;
                        }
                    } else {
                        def += rS.getString(3).charAt(i);
                        def2 += rS.getString(3).charAt(i);
                    }
                }
                // The LANGUAGE clause names the language from column 7. The ALTER statement lists
                // the resolved types separated by commas. Types integer and text give
                // "( integer, text ) OWNER TO" followed by the owner name from column 1.
                def += "$BODY$\r\nLANGUAGE " + rS.getString(7) + ";";
                def = def + "\r\nALTER FUNCTION  \"" + hojaSeleccionada.getTitulo() + "\"( ";
                for (int i = 0; i < defArg.size(); i++) {
                    def = def + (i != 0 ? ", " : "") + defArg.get(i);
                }
                def = def + " ) OWNER TO " + rS.getString(1) + ";";
                // Only the body goes to txtDefinicion. The SQL editor keeps this loaded script when
                // it gains focus, since crearSQL runs only for a new function prepared by iniciar.
                txtDefinicion.setText(def2);
                texto.pane.setText(def);
                texto.aplicarEstilo();
                // The generated contents of the Parameters tab are discarded and replaced by one
                // text area. That area lists each argument name and type on its own line, in the
                // same order as the script.
                jPanel3.removeAll();
                JTextArea ar = new JTextArea();
                String par = "";
                for (int i = 0; i < defArg.size(); i++) {
                    par = par + (i < nomArg.size() ? nomArg.get(i) : "") + "         " + defArg.get(i) + "\r\n";
                }
                ar.setText(par);
                jPanel3.setLayout(new BorderLayout());
                jPanel3.add(ar, BorderLayout.CENTER);
                // With Cancel disabled, the dialog can still be left through OK or the window's
                // close button, which disposes it.
                btnCancelar.setEnabled(false);
            }
            // Reached only when no query above threw. An SQLException goes to the catch block,
            // which closes the connection, shows the message and leaves the form as filled up to
            // that point.
            conx.cerrarConexion();
        } catch (SQLException ex) {
            conx.cerrarConexion();
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prepares a new function. The non-editable owner field is filled from the tree entry's user,
     * and because crearSQL requires an owner, OK cannot be enabled without this call. t equal to 1
     * keeps the full form. Any other value makes a trigger function: the only return type offered
     * is trigger, and every control that adds, changes or deletes arguments is disabled.
     */
    public void iniciar(int t) {
        tipoFuncion = t;
        txtPropietario.setText(hojaSeleccionada.getUsuario());
        if (t == 1) {
            setTitle("New Function");

        } else {
            setTitle("New Trigger Function");
            comboTipo.removeAllItems();
            comboTipo.addItem("trigger");
            jComboBox1.setEnabled(false);
            radIn.setEnabled(false);
            radInOut.setEnabled(false);
            radOut.setEnabled(false);
            txtNomAgumento.setEnabled(false);
            jButton4.setEnabled(false);
            jButton5.setEnabled(false);
            jButton6.setEnabled(false);
        }
    }

    /**
     * Registers the regeneration hook. Each time the SQL editor gains focus in a dialog prepared
     * by iniciar, crearSQL rebuilds its text from the form, so hand edits in the editor last only
     * until it loses and regains focus.
     */
    public void eventos() {
        texto.pane.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                if (tipoFuncion != 0) {
                    crearSQL();
                }

            }
        });

    }

    /**
     * Builds the CREATE FUNCTION statement, the ownership statement and an optional COMMENT ON
     * statement from the current form state, then writes them to the SQL editor. OK is enabled
     * exactly when a non-empty script was built.
     */
    private void crearSQL() {
        String sql = "";
        // Name, owner and body are required. If any of them is blank after trimming, sql stays
        // empty and the placeholder branch at the end runs.
        if (txtNombre.getText().trim().length() == 0
                || txtPropietario.getText().trim().length() == 0
                || txtDefinicion.getText().trim().length() == 0) {
        } else {
            // The name goes inside double quotes, so PostgreSQL keeps its letter case as typed.
            // Each parameter is written as mode, name and type, separated by commas, in table
            // order.
            sql = "CREATE FUNCTION \"" + txtNombre.getText() + "\" (";
            for (int i = 0; i < tablaParametros.parametros.size(); i++) {
                if (i == 0) {
                    sql += tablaParametros.parametros.get(i).txtDireccion.getText() + " ";
                    sql += tablaParametros.parametros.get(i).txtNombre.getText() + " ";
                    sql += tablaParametros.parametros.get(i).txtTipo.getText();
                } else {
                    sql += ", " + tablaParametros.parametros.get(i).txtDireccion.getText() + " ";
                    sql += tablaParametros.parametros.get(i).txtNombre.getText() + " ";
                    sql += tablaParametros.parametros.get(i).txtTipo.getText();
                }
            }
            sql += ") RETURNS ";
            // SETOF comes from the Returns Set checkbox. With it the text reads "RETURNS  SETOF"
            // followed by the selected type.
            if (checkDevuelve.isSelected()) {
                sql += " SETOF ";
            }
            sql += comboTipo.getSelectedItem().toString() + " AS \r\n";

            // Counts the newlines in the body, though only zero versus non-zero matters. Example:
            // "a", newline, "b", newline, "c" has newlines at positions 1 and 3, giving 2, so
            // dollar quoting is chosen.
            int contadorEnters = 0;
            int posicion = 0;
            while (true) {
                posicion = txtDefinicion.getText().indexOf("\n", posicion);
                if (posicion == -1) {
                    break;
                }
                contadorEnters++;
                if ((posicion + 1) > txtDefinicion.getText().length()) {
                    break;
                }
                posicion++;
            }
            // A single-line body is wrapped in single quotes with its own quotes doubled, and a
            // multi-line body in $BODY$ dollar quotes, so quotes inside it need no escaping.
            if (contadorEnters == 0) {
                sql += "'" + escaparLiteral(txtDefinicion.getText()) + "' \r\n";
            } else {
                sql += "$BODY$" + txtDefinicion.getText() + "$BODY$ \r\n";
            }
            // The selected language is written in single quotes. The volatility keyword is
            // appended without quotes.
            sql += "LANGUAGE '" + comboLenguaje.getSelectedItem().toString() + "' " + comboVolatilidad.getSelectedItem().toString();
            if (checkEstricto.isSelected()) {
                sql += " STRICT ";
            }
            if (checkSeguridad.isSelected()) {
                sql += " SECURITY DEFINER ";
            }
            // COST is added only when its field is not blank. ROWS also needs txtFilas to be
            // enabled, which clickCheckDevuelve links to the Returns Set box.
            if (txtCosto.getText().trim().length() != 0) {
                sql += "\r\nCOST " + txtCosto.getText();
            }
            if (txtFilas.getText().trim().length() != 0 && txtFilas.isEnabled()) {
                sql += "\r\nROWS " + txtFilas.getText();
            }
            sql += ";\r\n";
            // Names the function by its quoted name plus each parameter's mode and type, without
            // parameter names, because PostgreSQL identifies a function by its argument types.
            // Example: name f, row IN x integer, return integer, body select 1, plpgsql and owner
            // u give CREATE FUNCTION "f" (IN x integer) RETURNS integer AS 'select 1' LANGUAGE
            // 'plpgsql' VOLATILE; then ALTER FUNCTION "f"(IN integer) OWNER TO u;
            sql = sql + "ALTER FUNCTION \"" + txtNombre.getText() + "\"(";
            int inicioFirma = sql.length();
            for (int i = 0; i < tablaParametros.parametros.size(); i++) {
                if (i == 0) {
                    sql += tablaParametros.parametros.get(i).txtDireccion.getText() + " ";
                    sql += tablaParametros.parametros.get(i).txtTipo.getText();
                } else {
                    sql += ", " + tablaParametros.parametros.get(i).txtDireccion.getText() + " ";
                    sql += tablaParametros.parametros.get(i).txtTipo.getText();
                }
            }
            String firma = sql.substring(inicioFirma);
            sql = sql + ") OWNER TO " + txtPropietario.getText();
            sql += ";\r\n";
            // Added only when the comment text is not blank. It names the function with the same
            // mode and type list as the ALTER statement and puts the comment text in single quotes,
            // its own quotes doubled.
            if (txtComentario.getText().trim().length() != 0) {
                sql = sql + "COMMENT ON FUNCTION \"" + txtNombre.getText() + "\"(" + firma + ") IS '" + escaparLiteral(txtComentario.getText()) + "';";
            }
        }
        // An empty script puts the placeholder back and disables OK, so a previously built script
        // cannot be run once a required field is cleared.
        if (sql.length() == 0) {
            texto.pane.setText("-- Incomplete definition");
            btnAceptar.setEnabled(false);
        } else {
            texto.pane.setText(sql);
            btnAceptar.setEnabled(true);
        }
        texto.aplicarEstilo();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: the four tabs sit above the OK and Cancel buttons, and the handler
        // methods further down are wired to components here.
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtNombre = new JTextField();
        checkEstricto = new JCheckBox();
        jScrollPane2 = new JScrollPane();
        txtComentario = new JTextArea();
        jLabel7 = new JLabel();
        comboTipo = new JComboBox<>();
        jLabel8 = new JLabel();
        comboLenguaje = new JComboBox<>();
        jLabel9 = new JLabel();
        comboVolatilidad = new JComboBox<>();
        jLabel10 = new JLabel();
        checkSeguridad = new JCheckBox();
        jLabel11 = new JLabel();
        checkDevuelve = new JCheckBox();
        txtCosto = new JTextField();
        txtPropietario = new JTextField();
        txtFilas = new JTextField();
        jLabel14 = new JLabel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        scrollParametros = new JScrollPane();
        panelParametros = new JPanel();
        panelPrametros2 = new JPanel();
        jLabel2 = new JLabel();
        jComboBox1 = new JComboBox<>();
        jLabel12 = new JLabel();
        radIn = new JRadioButton();
        radOut = new JRadioButton();
        radInOut = new JRadioButton();
        jLabel13 = new JLabel();
        txtNomAgumento = new JTextField();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jButton6 = new JButton();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        txtDefinicion = new JTextArea();
        panelTexto = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();

        // Closing the window only disposes this dialog. main adds its own listener that also ends
        // the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("New Function");

        jLabel1.setText("Name:");

        jLabel3.setText("Owner:");

        jLabel4.setText("Returns Set");

        jLabel5.setText("Estimated cost:");

        jLabel6.setText("Estimate rows:");

        txtNombre.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNombreActionPerformed(evt);
            }
        });

        txtComentario.setColumns(20);
        txtComentario.setRows(5);
        jScrollPane2.setViewportView(txtComentario);

        jLabel7.setText("Return Type:");

        // Return types offered for a new function. activarEdicion and a non-1 iniciar replace this
        // list with a single entry.
        comboTipo.setModel(new DefaultComboBoxModel<>(new String[]{"boolean", "char", "character", "varchar", "date", "double precision", "integer", "numeric", "real", "smallint", "text"}));

        jLabel8.setText("Languaje:");

        comboLenguaje.setModel(new DefaultComboBoxModel<>(new String[]{"plpgsql", "sql", "internal"}));

        jLabel9.setText("Volatility:");

        // VOLATILE is the only choice offered, so crearSQL always writes that volatility.
        comboVolatilidad.setModel(new DefaultComboBoxModel<>(new String[]{"VOLATILE"}));

        jLabel10.setText("Security of definer");

        jLabel11.setText("Strict");

        // Clicking Returns Set toggles whether the rows field is enabled, which in turn controls
        // the ROWS clause.
        checkDevuelve.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                clickCheckDevuelve(evt);
            }
        });

        txtCosto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCostoActionPerformed(evt);
            }
        });

        // Owner is display-only and is filled by iniciar.
        txtPropietario.setEditable(false);

        // Rows starts disabled to match the unchecked Returns Set box.
        txtFilas.setEnabled(false);
        txtFilas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFilasActionPerformed(evt);
            }
        });

        jLabel14.setText("Coment:");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                    .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                    .addComponent(jLabel9, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(comboVolatilidad, Alignment.TRAILING, 0, 223, Short.MAX_VALUE)
                    .addComponent(comboLenguaje, Alignment.TRAILING, 0, 223, Short.MAX_VALUE)
                    .addComponent(comboTipo, Alignment.TRAILING, 0, 223, Short.MAX_VALUE)
                    .addComponent(txtPropietario, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                    .addComponent(txtNombre, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                    .addComponent(txtCosto, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                    .addComponent(txtFilas, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(checkEstricto, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(checkDevuelve, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(checkSeguridad, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE))
                    .addComponent(jScrollPane2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtNombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtPropietario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(comboTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(comboLenguaje, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(comboVolatilidad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(checkDevuelve)
                    .addComponent(jLabel4))
                .addGap(2, 2, 2)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel11)
                    .addComponent(checkEstricto))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(checkSeguridad))
                .addGap(8, 8, 8)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtCosto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtFilas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel14)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Properties", jPanel1);

        jPanel4.setBorder(new LineBorder(new Color(204, 204, 204), 1, true));
        jPanel4.setLayout(new BorderLayout());

        // Header row above the parameter table: three buttons used as the column captions Type,
        // Mode and Name, in a single row of three equal cells.
        jPanel5.setLayout(new GridLayout(1, 3));

        jButton1.setText("Type");
        jPanel5.add(jButton1);

        jButton2.setText("Mode");
        jPanel5.add(jButton2);

        jButton3.setText("Name");
        jPanel5.add(jButton3);

        jPanel4.add(jPanel5, BorderLayout.NORTH);

        panelParametros.setLayout(new BorderLayout());

        // panelPrametros2 receives tablaParametros in the constructor. GridLayout(1, 0) stretches
        // it across the full width, and the NORTH placement keeps it at the top of the scroll
        // area.
        panelPrametros2.setLayout(new GridLayout(1, 0));
        panelParametros.add(panelPrametros2, BorderLayout.NORTH);

        scrollParametros.setViewportView(panelParametros);

        jPanel4.add(scrollParametros, BorderLayout.CENTER);

        jLabel2.setText("Datatype:");

        // Datatype choices for a new or changed argument, the same list as the return types.
        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[]{"boolean", "char", "character", "varchar", "date", "double precision", "integer", "numeric", "real", "smallint", "text"}));

        jLabel12.setText("Mode:");

        // IN is the default mode. The three mode buttons belong to no button group, so the
        // clickRad handlers are what keep only one of them selected.
        radIn.setSelected(true);
        radIn.setText("IN");
        radIn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                clickRadIn(evt);
            }
        });

        radOut.setText("OUT");
        radOut.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                clickRadOut(evt);
            }
        });

        radInOut.setText("IN OUT");
        radInOut.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                clickRadInOut(evt);
            }
        });

        jLabel13.setText("Argument name:");

        jButton4.setText("Delete");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton5.setText("Add");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jButton6.setText("Change");
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel4, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 363, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12))
                        .addGap(49, 49, 49)
                        .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jComboBox1, 0, 228, Short.MAX_VALUE)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(radIn)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(radOut)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(radInOut))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGap(1, 1, 1)
                                .addComponent(txtNomAgumento, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE))))
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                    .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(jButton4)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jButton5)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jButton6)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(radIn)
                    .addComponent(radOut)
                    .addComponent(radInOut))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtNomAgumento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButton6)
                    .addComponent(jButton5)
                    .addComponent(jButton4))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Parameters", jPanel3);

        txtDefinicion.setColumns(20);
        txtDefinicion.setRows(5);
        jScrollPane3.setViewportView(txtDefinicion);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Definition", jPanel2);

        // This listener's handler is empty. Regeneration of the SQL is attached to the editor
        // itself in eventos.
        panelTexto.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                panelTextocrearSQL(evt);
            }
        });

        GroupLayout panelTextoLayout = new GroupLayout(panelTexto);
        panelTexto.setLayout(panelTextoLayout);
        panelTextoLayout.setHorizontalGroup(
            panelTextoLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 383, Short.MAX_VALUE)
        );
        panelTextoLayout.setVerticalGroup(
            panelTextoLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 423, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("SQL", panelTexto);

        btnAceptar.setText("Ok");
        // OK stays disabled until crearSQL has produced a script.
        btnAceptar.setEnabled(false);
        btnAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });

        btnCancelar.setText("Cancel");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnAceptar, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnCancelar)
                    .addComponent(btnAceptar))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtNombreActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtNombreActionPerformed
    }//GEN-LAST:event_txtNombreActionPerformed

    private void panelTextocrearSQL(FocusEvent evt) {//GEN-FIRST:event_panelTextocrearSQL
    }//GEN-LAST:event_panelTextocrearSQL

    /**
     * Runs whatever is in the SQL editor over a fresh connection built from the tree entry. The
     * connection is closed before the result is checked. An empty message from getMensaje after
     * trimming counts as success and closes the dialog. Any other message is shown in an error box
     * and the dialog stays open for correction.
     */
    private void btnAceptarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        ConexionArbol a = listaConexiones.buscar(hojaSeleccionada.getNombre_conexion());
        conexion conx = new conexion(a.getHost(), a.getPuerto());
        conx.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
        conx.non_query(texto.pane.getText());
        String msj = conx.getMensaje();
        conx.cerrarConexion();
        if (msj.trim().length() == 0) {
            this.setVisible(false);
            this.dispose();
        } else {
            JOptionPane.showMessageDialog(null, msj, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * Closes without touching the database.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void txtCostoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCostoActionPerformed
    }//GEN-LAST:event_txtCostoActionPerformed

    private void txtFilasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtFilasActionPerformed
    }//GEN-LAST:event_txtFilasActionPerformed

    /**
     * Enables txtFilas when Returns Set is checked after the click and disables it otherwise.
     * crearSQL emits ROWS only while the field is enabled.
     */
    private void clickCheckDevuelve(MouseEvent evt) {//GEN-FIRST:event_clickCheckDevuelve
        if (checkDevuelve.isSelected()) {
            txtFilas.setEnabled(true);
        } else {
            txtFilas.setEnabled(false);
        }
    }//GEN-LAST:event_clickCheckDevuelve

    /**
     * Add: appends a parameter row from the datatype combo, the mode buttons and the argument
     * name, or shows an error when the name is blank. If more than one mode were selected the
     * later check wins, and the IN OUT button yields the keyword INOUT. The SQL is not rebuilt
     * here but when the SQL editor next gains focus.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        if (txtNomAgumento.getText().trim().length() != 0) {
            String tipo = jComboBox1.getSelectedItem().toString();
            String direccion = "";
            String nombre = txtNomAgumento.getText();

            if (radIn.isSelected()) {
                direccion = "IN";
            }
            if (radOut.isSelected()) {
                direccion = "OUT";
            }
            if (radInOut.isSelected()) {
                direccion = "INOUT";
            }
            tablaParametros.nuevaFila(tipo, direccion, nombre);
            tablaParametros.updateUI();
        } else {
            JOptionPane.showMessageDialog(null, "Enter the name of Argument", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Selecting one mode clears the other two. clickRadInOut and clickRadOut follow the same
     * pattern.
     */
    private void clickRadIn(MouseEvent evt) {//GEN-FIRST:event_clickRadIn
        radIn.setSelected(true);
        radOut.setSelected(false);
        radInOut.setSelected(false);
    }//GEN-LAST:event_clickRadIn

    private void clickRadInOut(MouseEvent evt) {//GEN-FIRST:event_clickRadInOut
        radIn.setSelected(false);
        radOut.setSelected(false);
        radInOut.setSelected(true);
    }//GEN-LAST:event_clickRadInOut

    private void clickRadOut(MouseEvent evt) {//GEN-FIRST:event_clickRadOut
        radIn.setSelected(false);
        radOut.setSelected(true);
        radInOut.setSelected(false);
    }//GEN-LAST:event_clickRadOut

    /**
     * Delete: removes the first row whose seleccionado flag is set, leaving any later selected
     * rows in place. With no selected row an error is shown instead.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        int pos = -1;
        for (int i = 0; i < tablaParametros.parametros.size(); i++) {
            if (tablaParametros.parametros.get(i).seleccionado == true) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            tablaParametros.eliminarFila(pos);
            tablaParametros.updateUI();
        } else {
            JOptionPane.showMessageDialog(null, "must select an item from the argument list", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Change: overwrites the mode, name and type text fields of the first selected row in place
     * with the current editor values. It needs both a selected row and a non-blank name, and
     * reports whichever is missing.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        int pos = -1;
        for (int i = 0; i < tablaParametros.parametros.size(); i++) {
            if (tablaParametros.parametros.get(i).seleccionado == true) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            if (txtNomAgumento.getText().trim().length() != 0) {
                String tipo = jComboBox1.getSelectedItem().toString();
                String direccion = "";
                String nombre = txtNomAgumento.getText();

                if (radIn.isSelected()) {
                    direccion = "IN";
                }
                if (radOut.isSelected()) {
                    direccion = "OUT";
                }
                if (radInOut.isSelected()) {
                    direccion = "INOUT";
                }
                tablaParametros.parametros.get(pos).txtDireccion.setText(direccion);
                tablaParametros.parametros.get(pos).txtNombre.setText(nombre);
                tablaParametros.parametros.get(pos).txtTipo.setText(tipo);
                tablaParametros.updateUI();
            } else {
                JOptionPane.showMessageDialog(null, "Enter the name of Argument", "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, "must select an item from the argument list", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            // Standalone launch with a throwaway parent frame. hojaSeleccionada and
            // listaConexiones are left null here.
            public void run() {
                Function dialog = new Function(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // Closing the window ends the whole program, not just the dialog.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private JButton btnAceptar;
    private JButton btnCancelar;
    private JCheckBox checkDevuelve;
    private JCheckBox checkEstricto;
    private JCheckBox checkSeguridad;
    /**
     * Language for the LANGUAGE clause, hidden when an existing function is loaded.
     */
    private JComboBox comboLenguaje;
    /**
     * Return type read by crearSQL; it holds only trigger for trigger functions.
     */
    private JComboBox comboTipo;
    private JComboBox comboVolatilidad;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    /**
     * Datatype used by Add and Change for parameter rows.
     */
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Parameters tab; activarEdicion empties it and fills it with a plain text listing.
     */
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    private JPanel panelParametros;
    /**
     * Holds tablaParametros.
     */
    private JPanel panelPrametros2;
    /**
     * SQL tab container; the constructor places texto in its center.
     */
    private JPanel panelTexto;
    private JRadioButton radIn;
    private JRadioButton radInOut;
    private JRadioButton radOut;
    private JScrollPane scrollParametros;
    private JTextArea txtComentario;
    private JTextField txtCosto;
    /**
     * Function body. crearSQL requires it and counts its newlines to choose the quoting style.
     */
    private JTextArea txtDefinicion;
    /**
     * ROWS estimate, used only while the field is enabled.
     */
    private JTextField txtFilas;
    private JTextField txtNomAgumento;
    private JTextField txtNombre;
    /**
     * Owner name, required by crearSQL and used in the OWNER TO clause.
     */
    private JTextField txtPropietario;
    // End of variables declaration//GEN-END:variables
}
