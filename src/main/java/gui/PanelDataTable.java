/*
 * Shows one database table, chosen through the public hojaSeleccionada entry, as an editable Swing
 * grid alongside a grid that describes its columns, and writes edits back with generated SQL.
 * crear_tablas reads the PostgreSQL catalog and the table's rows into the String arrays datos,
 * copiaDatos and aux_datos, builds both table models and wires the row grid's events. Releasing
 * Enter in the grid calls actualizarDB, which compares datos with the copiaDatos snapshot and acts
 * on the shared operacion mode. The toolbar buttons reload, append a blank row or delete the
 * selected row, and the last two change operacion. listaconxiones and hojaSeleccionada must both
 * be set before crear_tablas or any button runs, because every path reads them to open a
 * connection.
 */
package gui;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;

import Utilities.BDConnection.conexion;
import Utilities.FileCopy;
import Utilities.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Swing panel with two tabs: a tab with the row grid above a log area, and a tab with the column
 * metadata grid. All state lives in the fields below and is rebuilt on each load.
 */
public class PanelDataTable extends javax.swing.JPanel {

    /**
     * Grid of table rows. crear_tablas replaces it with a new JTable on every call, so
     * eventosTabla attaches listeners again each time.
     */
    private JTable table = null;
    private DefaultTableModel modelo = null;
    /**
     * Current cell values as text, indexed [row][column]. actualizarDB refills it from the model
     * before comparing, and the HTML export and Delete Row read from it.
     */
    private String[][] datos = null;
    /**
     * Column names in catalog order. The generated SET, WHERE and DELETE clauses also use these
     * names.
     */
    private String[] nomColumnas = null;
    /**
     * Row count. It is set by counting rs2 on load and by the model row count in actualizarDB.
     */
    private int numeroTuplas = 0;
    private int numeroColumnas = 0;
    private JScrollPane scrollPane = null;
    /**
     * Grid in the Column description tab, with five fixed headings.
     */
    private JTable table_descolumns = null;
    private DefaultTableModel modelo_descolumns = null;
    private String[][] datos_descolumns = null;
    private String[] nom_descolumns;
    private JScrollPane scrollPanecol = null;
    /**
     * The popup and its menu item are built anew on each right click.
     */
    private javax.swing.JPopupMenu jp = null;
    private javax.swing.JMenuItem jm = null;
    /**
     * Snapshot of the values last loaded or saved. A cell that differs from it starts an UPDATE.
     * Its key values form the WHERE clause, so a row whose key cell was edited is still matched by
     * its old key.
     */
    private String[][] copiaDatos = null;
    /**
     * Rows as they were loaded or last inserted. Its length is the first model index treated as a
     * new row when inserting.
     */
    private String[][] aux_datos = null;
    private String tipo_panel = "";
    /**
     * Add Row sets this to 2 and Delete Row sets it to 3. Each resets it to 1 once its statements
     * succeed.
     */
    private int operacion = 1;//1 es update, 2 es insert, 3 es delete
    /**
     * Tree entry that supplies the connection name, database, user, password and table name. Every
     * load, save and delete reads it.
     */
    public TreeEntry hojaSeleccionada;
    /**
     * Looked up by connection name to get the host and port.
     */
    private ListaConexiones listaconxiones = null;
    /**
     * Connection opened by crear_tablas, also used there for the primary key lookup, and closed
     * before it returns.
     */
    private conexion conn = null;

    public PanelDataTable() {
        initComponents();

    }

    public String getTipo_panel() {
        return tipo_panel;
    }

    public void setTipo_panel(String tipo_panel) {
        this.tipo_panel = tipo_panel;
    }

    public ListaConexiones getListaconxiones() {
        return listaconxiones;
    }

    public void setListaconxiones(ListaConexiones listaconxiones) {
        this.listaconxiones = listaconxiones;
    }

    // duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String escaparSql(String valor) {
        // Example: O'Neil becomes O''Neil, so the quote stays inside the literal. null passes
        // through unchanged. Table and column names are not passed through this method.
        return valor == null ? null : valor.replace("'", "''");
    }

    // codifica el valor como texto plano dentro del documento HTML
    private static String escaparHtml(String valor) {
        // String.valueOf turns a null cell into the text null, so SQL NULL values appear as null
        // in the export. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        String texto = String.valueOf(valor);
        StringBuilder sb = new StringBuilder(texto.length());
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reloads column metadata, primary keys and rows for hojaSeleccionada, then rebuilds both
     * grids and decides whether editing is allowed. It opens a new connection on each call,
     * keeps it in conn and closes it when the call ends. A SQLException is only logged, which
     * leaves the panels as they were at the failing step.
     */
    public void crear_tablas() {
        try {
            numeroTuplas = 0;
            numeroColumnas = 0;
            table = null;
            // Connection details come from the list entry that matches the tree entry's connection
            // name.
            ConexionArbol conexionArbol = listaconxiones.buscar(hojaSeleccionada.getNombre_conexion());
            ResultSet rs = null;
            ResultSet rs2 = null;
            ResultSet rs3 = null;
            ResultSet rs4 = null;
            conn = new conexion(conexionArbol.getHost(), conexionArbol.getPuerto());
            conn.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
            // Catalog query that returns one row per user column of the relation that the table
            // name finds on the search path, the one SELECT * reads. attnum > 0 drops system
            // columns. The columns read are name, type name, not-null flag and position. This
            // first result is used only to count columns.
            rs = conn.consulta("SELECT pg_attribute.attname,pg_type.typname,"
                    + "pg_attribute.attnotnull,pg_attribute.attnum FROM pg_attribute,pg_class,pg_type"
                    + " WHERE attrelid = pg_class.oid  AND attnum > 0 AND atttypid=pg_type.oid AND pg_class.oid IN "
                    + "(SELECT oid FROM pg_class WHERE relname = '" + hojaSeleccionada.getTabla() + "' AND pg_table_is_visible(oid)) AND "
                    + "pg_type.oid IN (SELECT oid FROM pg_type);");
            // Counted below to size the row arrays; its values are never read.
            rs2 = conn.consulta("SELECT * FROM " + hojaSeleccionada.getTabla() + ";");
            while (rs.next()) {
                numeroColumnas++;
            }
            // With zero columns nothing is rebuilt, so when no relation matches, the previous
            // grids stay on screen.
            if (numeroColumnas != 0) {
                // The same query runs again because counting consumed rs. This result supplies the
                // values.
                rs3 = conn.consulta("SELECT pg_attribute.attname,pg_type.typname,"
                        + "pg_attribute.attnotnull,pg_attribute.attnum FROM pg_attribute,pg_class,pg_type"
                        + " WHERE attrelid = pg_class.oid  AND attnum > 0 AND atttypid=pg_type.oid AND pg_class.oid IN "
                        + "(SELECT oid FROM pg_class WHERE relname = '" + hojaSeleccionada.getTabla() + "' AND pg_table_is_visible(oid)) AND "
                        + "pg_type.oid IN (SELECT oid FROM pg_type);");
                nomColumnas = new String[numeroColumnas];
                // Five description headings. The last index is filled from the primary key list
                // and the others from rs3 columns.
                nom_descolumns = new String[5];
                nom_descolumns[0] = "Column name";
                nom_descolumns[1] = "Type date";
                nom_descolumns[2] = "Not Null";
                nom_descolumns[3] = "Column Number";
                nom_descolumns[4] = "Primaty key";
                // Moves to the first row before the do-while, which reads and then advances. This
                // works because numeroColumnas is at least one here.
                rs3.next();
                int i = 0;
                // Key column names from JDBC metadata. They drive the Yes/No column, the ORDER BY
                // clause and whether editing is allowed.
                ArrayList<String> primarias = getPrimaryKeys(this.conn.getConn(), hojaSeleccionada.getTabla());
                datos_descolumns = new String[numeroColumnas][nom_descolumns.length];
                do {
                    nomColumnas[i] = rs3.getString(1);
                    for (int j = 0; j < nom_descolumns.length; j++) {
                        // Last heading: Yes when the column name equals some key name. The loop
                        // writes No on each mismatch and stops at a match, so the final value is
                        // Yes if any key matches. With no keys the cell stays null.
                        if (j + 1 == nom_descolumns.length) {
                            for (int k = 0; k < primarias.size(); k++) {
                                if (primarias.get(k).compareTo(rs3.getString(1)) == 0) {
                                    datos_descolumns[i][j] = "Yes";
                                    break;
                                } else {
                                    datos_descolumns[i][j] = "No";
                                }
                            }
                        } else {
                            // Maps PostgreSQL internal type names to SQL names: int4 to integer,
                            // bpchar to character, int2 to smallint, float4 to real, and so on. A
                            // type not in the chain leaves the cell null.
                            if (j == 1) {
                                if (rs3.getString(2).compareTo("int4") == 0) {
                                    datos_descolumns[i][j] = "integer";
                                } else {
                                    if (rs3.getString(2).compareTo("bpchar") == 0) {
                                        datos_descolumns[i][j] = "character";
                                    } else {
                                        if (rs3.getString(2).compareTo("float8") == 0) {
                                            datos_descolumns[i][j] = "double precision";
                                        } else {
                                            if (rs3.getString(2).compareTo("bool") == 0) {
                                                datos_descolumns[i][j] = "boolean";
                                            } else {
                                                if (rs3.getString(2).compareTo("varchar") == 0) {
                                                    datos_descolumns[i][j] = "varchar";
                                                } else {
                                                    if (rs3.getString(2).compareTo("float8") == 0) {
                                                        datos_descolumns[i][j] = "double precision";
                                                    } else {
                                                        if (rs3.getString(2).compareTo("float4") == 0) {
                                                            datos_descolumns[i][j] = "real";
                                                        } else {
                                                            if (rs3.getString(2).compareTo("numeric") == 0) {
                                                                datos_descolumns[i][j] = "numeric";
                                                            } else {
                                                                if (rs3.getString(2).compareTo("int2") == 0) {
                                                                    datos_descolumns[i][j] = "smallint";
                                                                } else {
                                                                    if (rs3.getString(2).compareTo("text") == 0) {
                                                                        datos_descolumns[i][j] = "text";
                                                                    } else {
                                                                        if (rs3.getString(2).compareTo("date") == 0) {
                                                                            datos_descolumns[i][j] = "date";
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                }
                            } else {
                                // The not-null flag is read as text: t gives YES and anything else
                                // gives NO.
                                if (j == 2) {
                                    if (rs3.getString(3).compareTo("t") == 0) {
                                        datos_descolumns[i][j] = "YES";
                                    } else {
                                        datos_descolumns[i][j] = "NO";
                                    }
                                } else {
                                    // The remaining indexes read rs3 column j+1, so index 0 gives
                                    // the column name and index 3 gives attnum.
                                    datos_descolumns[i][j] = rs3.getString(j + 1);
                                }

                            }
                        }
                    }
                    rs3.next();
                    i++;
                } while (i != numeroColumnas);
                modelo_descolumns = new DefaultTableModel(datos_descolumns, nom_descolumns);
                table_descolumns = new JTable();
                table_descolumns.setModel(modelo_descolumns);

                // Clears the description panel. Setting a BorderLayout replaces the generated
                // GroupLayout so the scroll pane fills the panel.
                panel_descolumns.removeAll();
                scrollPanecol = new JScrollPane(table_descolumns);
                panel_descolumns.setLayout(new BorderLayout());
                panel_descolumns.add(scrollPanecol, BorderLayout.CENTER);
                panel_descolumns.updateUI();
                //aqui empieza a cargar el panel de datos
                while (rs2.next()) {
                    numeroTuplas++;
                }
                // Rows are read only when the count is positive. Otherwise empty arrays still keep
                // the model's column headings.
                if (numeroTuplas > 0) {
                    String sql = "";
                    // Orders rows by the key columns so the grid order is the same on every load.
                    // Example: keys id and code give SELECT * FROM t ORDER BY  id , code;
                    if (!primarias.isEmpty()) {
                        sql = "SELECT * FROM " + hojaSeleccionada.getTabla() + " ORDER BY ";
                        for (int k = 0; k < primarias.size(); k++) {
                            if (k + 1 == primarias.size()) {
                                sql += " " + primarias.get(k) + ";";
                            } else {
                                sql += " " + primarias.get(k) + " ,";
                            }
                        }
                    } else {
                        sql = "SELECT * FROM " + hojaSeleccionada.getTabla() + ";";
                    }
                    rs4 = conn.consulta(sql);
                    // All three arrays are filled the same way: datos for display, copiaDatos as
                    // the change baseline and aux_datos to mark where new rows begin.
                    datos = new String[numeroTuplas][numeroColumnas];
                    copiaDatos = new String[numeroTuplas][numeroColumnas];
                    aux_datos = new String[numeroTuplas][numeroColumnas];
                    i = 0;
                    // Reads numeroTuplas rows from rs4. This assumes rs4 returns as many rows as
                    // the earlier count in rs2.
                    do {
                        rs4.next();
                        for (int j = 0; j < numeroColumnas; j++) {
                            // getString gives every value as text, so edits and comparisons work
                            // on strings. SQL NULL becomes a null entry.
                            datos[i][j] = rs4.getString(j + 1);
                            copiaDatos[i][j] = rs4.getString(j + 1);
                            aux_datos[i][j] = rs4.getString(j + 1);
                        }
                        i++;
                    } while (i != numeroTuplas);
                    rs4.close();
                    modelo = new DefaultTableModel(datos, nomColumnas);
                    table = new JTable();
                    table.setModel(modelo);
                    // Single selection, so Delete Row and the selection listener deal with one row
                    // at a time.
                    table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
                    // Attaches the selection, mouse and key listeners to the table just created.
                    eventosTabla();
                    panel_datos.removeAll();
                    scrollPane = new JScrollPane(table);
                    panel_datos.setLayout(new BorderLayout());
                    panel_datos.add(scrollPane, BorderLayout.CENTER);
                    panel_datos.updateUI();
                } else {
                    // Zero-row arrays still carry the column count, so Add Row appends rows of the
                    // right width.
                    datos = new String[0][numeroColumnas];
                    copiaDatos = new String[0][numeroColumnas];
                    aux_datos = new String[0][numeroColumnas];
                    modelo = new DefaultTableModel(datos, nomColumnas);
                    table = new JTable();
                    table.setModel(modelo);
                    table.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    eventosTabla();
                    panel_datos.removeAll();
                    scrollPane = new JScrollPane(table);
                    panel_datos.setLayout(new BorderLayout());
                    panel_datos.add(scrollPane, BorderLayout.CENTER);
                    panel_datos.updateUI();
                }
                // Without a primary key the grid is disabled and all three buttons, Reload
                // included, are turned off, because updates identify rows by key.
                if (primarias.isEmpty()) {
                    table.setEnabled(false);
                    txtResultado.setText("You can not edit due to lack of primary key");
                    jButton1.setEnabled(false);
                    jButton2.setEnabled(false);
                    jButton3.setEnabled(false);

                } else {
                    txtResultado.setText("");
                    jButton1.setEnabled(true);
                    jButton2.setEnabled(true);
                    jButton3.setEnabled(true);
                }
                // rs4 was already closed after its rows were read.
                rs.close();
                rs2.close();
                rs3.close();

            }
        } catch (SQLException ex) {
            Logger.getLogger(PanelDataTable.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (conn != null) {
                conn.cerrarConexion();
            }
        }
    }

    /**
     * Wires the current table with a SelectionListener on both the row and column selection
     * models, a right-click popup for HTML export and an Enter-key handler that calls
     * actualizarDB. Each call comes right after crear_tablas creates a new table.
     */
    private void eventosTabla() {
        SelectionListener listener = new SelectionListener(table, this);
        table.getSelectionModel().addListSelectionListener(listener);
        table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                // Only the right button opens the menu, and a fresh popup and item are built each
                // time.
                if (SwingUtilities.isRightMouseButton(evt)) {
                    jp = new javax.swing.JPopupMenu();
                    jm = new javax.swing.JMenuItem("Export html");

                    jm.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent e) {
                            JFileChooser fc = new JFileChooser();
                            fc.setDialogTitle("Save HTML file");
                            boolean guardar = true;
                            // Cancelling or closing the dialog skips writing, and the popup is
                            // hidden in either case.
                            if (JFileChooser.APPROVE_OPTION == fc.showSaveDialog(null)) {
                                String ruta = fc.getSelectedFile().getPath();
                                String nombre_archivo = fc.getSelectedFile().getName();
                                // The folder of the chosen file is the path up to the first
                                // occurrence of the file name. Example: /home/u/report gives
                                // /home/u/.
                                String carpeta = ruta.substring(0, ruta.indexOf(nombre_archivo));
                                // A path containing .htm anywhere keeps its name; otherwise .html
                                // is added, so report becomes report.html.
                                if (ruta.indexOf(".htm", 0) == -1) {
                                    ruta += ".html";
                                }
                                File fFile = new File(ruta);
                                // This check looks at the file that will be written, after .html
                                // is added. An existing file cancels the export.
                                if (fFile.exists()) {
                                    JOptionPane.showMessageDialog(null, "This File exist", "Error", JOptionPane.ERROR_MESSAGE);
                                    guardar = false;
                                }
                                try {
                                    if (guardar) {

                                        FileOutputStream archivo = new FileOutputStream(ruta);
                                        PrintStream p = new PrintStream(archivo);
                                        // The page refers to its images, stylesheet and scripts
                                        // relative to a folder named after the chosen file plus
                                        // _files, which is created further down.
                                        p.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
                                        p.println("<html> <head> <title>Table Report</title> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
                                        p.println("<meta name=\"description\" content=\"Rolling Rounded Menu with jQuery and CSS3\" />");
                                        p.println("<meta name=\"keywords\" content=\"jquery, css3, rolling, rounded, menu, navigation\"/>");
                                        p.println("<link rel=\"stylesheet\" href=\"" + nombre_archivo + "_files/" + "style.css\" type=\"text/css\" media=\"screen\"/>");
                                        p.println("<style> *{margin:0; padding:0; }");
                                        p.println(".title{ width:703px; height:144px; position:absolute; top:0px; left:0px; background:transparent url(" + nombre_archivo + "_files/" + "title1.png) no-repeat top left; }");
                                        p.println(".datos{ position:absolute; color:#030; text-shadow: 1px 1px 1px #fff; text-decoration:none;\tfont-size:20px;\tfont-style:italic; top:150px; left:100px; }");
                                        p.println("a.back{ background:transparent url(" + nombre_archivo + "_files" + "/back.png) no-repeat top left; position:fixed; width:150px; height:27px; outline:none; bottom:0px; left:0px;} </style>");
                                        p.println("</head><body background=\"" + nombre_archivo + "_files" + "/backg.png\">");
                                        p.println("<div><a class=\"back\" href=\"http://www.university.example\"></a><div class=\"title\"></div></div>");
                                        // The table name and every cell go through escaparHtml, so
                                        // their text is shown as plain text and never read as
                                        // markup.
                                        p.println("<div> <div class=\"datos\"> TABLE DESCRIPT:<br />" + escaparHtml(hojaSeleccionada.getTabla()) + "</div></div><div class=\"menu\">");
                                        p.println("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" bordercolor=\"#006633\"  class=\"tabla\" id=\"tab\" background=\"" + nombre_archivo + "_files" + "/fondo.png\">");
                                        p.println("<tr>");
                                        // Each header cell holds a search box. Typing in it calls
                                        // selecciona with index j, which picks the column that the
                                        // filter uses.
                                        for (int j = 0; j < numeroColumnas; j++) {
                                            p.println("<th align=\"center\" valign=\"middle\">");
                                            p.println(escaparHtml(nomColumnas[j]));
                                            p.println("<div class=\"item\"><a class=\"link icon_find\"></a><div class=\"item_content\">");
                                            p.println("<h2>Search</h2><p><input type=\"text\" onKeyPress=\"selecciona(this," + String.valueOf(j) + ")\"></input></p></div></div>");
                                            p.println("</th>");
                                        }
                                        p.println("</tr>");
                                        // Writes one row per entry of datos as last loaded or
                                        // saved, not the model's unsaved edits.
                                        for (int i = 0; i < numeroTuplas; i++) {
                                            p.println("<tr>");
                                            for (int j = 0; j < numeroColumnas; j++) {
                                                p.println("<td class\"celdasel\">" + escaparHtml(datos[i][j]) + "</td>");
                                            }
                                            p.println("</tr>");
                                        }
                                        p.println("</table> </div>");

                                        p.println("<script type=\"text/javascript\" src=\"" + nombre_archivo + "_files/" + "jquery.js\"></script>");
                                        p.println("<script src=\"" + nombre_archivo + "_files/" + "jquery-css-transform.js\" type=\"text/javascript\"></script>");
                                        p.println("<script src=\"" + nombre_archivo + "_files/" + "jquery-animate-css-rotate-scale.js\" type=\"text/javascript\"></script><script>");
                                        // Hovering an item widens it and shows its search box, and
                                        // leaving shrinks it again. Each animation turns the icon
                                        // 40 degrees every 10 ms up to 1440 degrees, which is 36
                                        // steps.
                                        p.println("$('.item').hover(function(){var $this = $(this);expand($this);},function(){var $this = $(this);collapse($this);});");
                                        p.println("function expand($elem){ var angle = 0; var t = setInterval(function () { if(angle == 1440){\tclearInterval(t);\treturn;}");
                                        p.println("angle += 40;$('.link',$elem).stop().animate({rotate: '+=-40deg'}, 0); },10); $elem.stop().animate({width:'268px'}, 1000).find('.item_content').fadeIn(400,function(){ $(this).find('p').stop(true,true).fadeIn(600); });}");
                                        p.println("function collapse($elem){ var angle = 1440; var t = setInterval(function () { if(angle == 0){ clearInterval(t);\treturn;}");
                                        p.println("angle -= 40; $('.link',$elem).stop().animate({rotate: '+=40deg'}, 0); },10); $elem.stop().animate({width:'52px'}, 1000)");
                                        p.println(".find('.item_content').stop(true,true).fadeOut().find('p').stop(true,true).fadeOut(); }");
                                        p.println("var colum=0; var valor;");
                                        // selecciona removes the highlight class from the previous
                                        // column, marks column num and hooks the box's keyup to
                                        // filtra. The loops start at row 1 to skip the header row.
                                        p.println("function selecciona(obj,num) { t = document.getElementById('tab'); filas = t.getElementsByTagName('tr');for (i=1; ele=filas[i]; i++) ");
                                        p.println("ele.getElementsByTagName('td')[colum].className=''; colum=num; for (i=1; ele=filas[i]; i++) ele.getElementsByTagName('td')[colum].className='celdasel';");
                                        p.println(" obj.onkeyup = function() {\tfiltra(this.value)};");
                                        p.println("}function ponerBoton(obj,num) {}");
                                        // filtra hides every data row whose cell in the selected
                                        // column does not contain the typed text, ignoring case.
                                        // An empty filter shows all rows.
                                        p.println("function filtra(txt) {\tt = document.getElementById('tab');\tfilas = t.getElementsByTagName('tr');");
                                        p.println("for (i=1; ele=filas[i]; i++) { texto = ele.getElementsByTagName('td')[colum].innerHTML.toUpperCase();");
                                        p.println("posi = (texto.indexOf(txt.toUpperCase()) != -1); ele.style.display = (posi) ? '' : 'none'; }}\t");
                                        p.println("</script></body></html>");
                                        p.close();
                                        // PrintStream keeps write errors to itself, so they are
                                        // raised here for the catch below.
                                        if (p.checkError()) {
                                            throw new IOException("Error writing " + ruta);
                                        }
                                        // Example: /home/u/ and report give /home/u/report_files.
                                        String nuevaCarpeta = carpeta + nombre_archivo + "_files";
                                        File directorio = new File(nuevaCarpeta);
                                        // mkdir returns false when the folder already exists, so
                                        // resources are copied only when this folder is first
                                        // created.
                                        if (directorio.mkdir()) {
                                            //copia de recursos
                                            FileCopy copia = new FileCopy("Resources/backg.png", nuevaCarpeta + "/backg.png");
                                            // Copies each file from the Resources path into the
                                            // new folder under the same name; these are the files
                                            // the page links to.
                                            copia.Copy();
                                            copia = new FileCopy("Resources/back.png", nuevaCarpeta + "/back.png");
                                            copia.Copy();
                                            copia = new FileCopy("Resources/jquery.js", nuevaCarpeta + "/jquery.js");
                                            copia.Copy();
                                            copia = new FileCopy("Resources/bg.png", nuevaCarpeta + "/bg.png");
                                            copia.Copy();
                                            copia = new FileCopy("Resources/find.png", nuevaCarpeta + "/find.png");
                                            copia.Copy();
                                            copia = new FileCopy("Resources/fondo.png", nuevaCarpeta + "/fondo.png");
                                            copia.Copy();
                                            copia = new FileCopy("Resources/jquery-animate-css-rotate-scale.js", nuevaCarpeta + "/jquery-animate-css-rotate-scale.js");
                                            copia.Copy();
                                            copia = new FileCopy("Resources/jquery-css-transform.js", nuevaCarpeta + "/jquery-css-transform.js");
                                            copia.Copy();
                                            copia = new FileCopy("Resources/style.css", nuevaCarpeta + "/style.css");
                                            copia.Copy();
                                            copia = new FileCopy("Resources/title1.png", nuevaCarpeta + "/title1.png");
                                            copia.Copy();

                                        }
                                        //ABRIR explorador
                                        String osName = System.getProperty("os.name");
                                        // Opens the written file with a platform command chosen by
                                        // os.name. On other systems the path is only printed, and
                                        // a failure to launch only prints a message.
                                        try {
                                            if (osName.startsWith("Windows")) {
                                                Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", ruta});
                                            } else if (osName.startsWith("Mac OS X")) {
                                                Runtime.getRuntime().exec(new String[] {"open", ruta});
                                            } else if (osName.startsWith("Linux")) {
                                                Runtime.getRuntime().exec(new String[] {"run-mailcap", ruta});
                                            } else {
                                                System.out.println("Please open a browser and go to " + ruta);
                                            }
                                        } catch (IOException e2) {
                                            System.out.println("Failed to start a browser to open the url " + ruta + e2.toString());
                                        }
                                    }
                                } catch (Exception ee) {
                                    // Any other exception while writing or copying is shown in a
                                    // dialog.
                                    JOptionPane.showMessageDialog(null, ee.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                                }

                            }
                            jp.setVisible(false);
                        }
                    });
                    jp.add(jm);
                    // Shows the popup at the click point, in the table's coordinates.
                    jp.show(table, evt.getX(), evt.getY());
                }
            }
        });
        table.addKeyListener(
                new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {

                // Releasing Enter runs the save for the current operacion mode.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    actualizarDB();
                }
            }
        });
    }

    /**
     * Collects key column names for table_name from JDBC metadata, with no catalog or schema
     * filter. Column 4 of the metadata result is COLUMN_NAME. An empty list means no primary key
     * was reported.
     */
    public ArrayList<String> getPrimaryKeys(Connection conn, String table_name) throws SQLException {
        ArrayList<String> pkeys = new ArrayList<String>();
        DatabaseMetaData meta = conn.getMetaData();
        ResultSet rs = meta.getPrimaryKeys(null, null, table_name);
        while (rs.next()) {
            String columnName = rs.getString(4);
            pkeys.add(columnName);
        }
        return pkeys;
    }

    /**
     * Builds the generated layout. The Date tab has a toolbar with Reload, Add Row and Delete Row
     * above a vertical split: panel_datos on top with the divider at 320, and the log area below.
     * The Column description tab holds panel_descolumns. crear_tablas later replaces the layouts
     * of panel_datos and panel_descolumns.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        panel_datos = new javax.swing.JPanel();
        panel_resultado = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtResultado = new javax.swing.JTextArea();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        panel_descolumns = new javax.swing.JPanel();

        jSplitPane1.setDividerLocation(320);
        jSplitPane1.setDividerSize(6);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        panel_datos.setBackground(new java.awt.Color(235, 235, 235));


        javax.swing.GroupLayout panel_datosLayout = new javax.swing.GroupLayout(panel_datos);
        panel_datos.setLayout(panel_datosLayout);
        panel_datosLayout.setHorizontalGroup(
                panel_datosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 955, Short.MAX_VALUE)
                );
        panel_datosLayout.setVerticalGroup(
                panel_datosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 319, Short.MAX_VALUE)
                );

        jSplitPane1.setLeftComponent(panel_datos);

        panel_resultado.setBorder(javax.swing.BorderFactory.createTitledBorder("Log messages "));

        txtResultado.setColumns(20);
        txtResultado.setRows(5);
        jScrollPane1.setViewportView(txtResultado);

        javax.swing.GroupLayout panel_resultadoLayout = new javax.swing.GroupLayout(panel_resultado);
        panel_resultado.setLayout(panel_resultadoLayout);
        panel_resultadoLayout.setHorizontalGroup(
                panel_resultadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panel_resultadoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 923, Short.MAX_VALUE)
                .addContainerGap())
                );
        panel_resultadoLayout.setVerticalGroup(
                panel_resultadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(panel_resultadoLayout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addContainerGap())
                );

        jSplitPane1.setRightComponent(panel_resultado);
        panel_resultado.getAccessibleContext().setAccessibleName("Resultado");

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Toolbar icons are loaded from the classpath under /media.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/media/reload.png"))); // NOI18N
        jButton1.setToolTipText("Reload");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/media/nueva_fila.png"))); // NOI18N
        jButton2.setToolTipText("Add Row");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/media/eliminar_fila.png"))); // NOI18N
        jButton3.setToolTipText("Delete Row");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 947, Short.MAX_VALUE)
                .addGap(10, 10, 10))
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 957, Short.MAX_VALUE)
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 594, Short.MAX_VALUE)
                .addContainerGap())
                );

        jTabbedPane1.addTab("Date", jPanel2);


        javax.swing.GroupLayout panel_descolumnsLayout = new javax.swing.GroupLayout(panel_descolumns);
        panel_descolumns.setLayout(panel_descolumnsLayout);
        panel_descolumnsLayout.setHorizontalGroup(
                panel_descolumnsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 937, Short.MAX_VALUE)
                );
        panel_descolumnsLayout.setVerticalGroup(
                panel_descolumnsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 614, Short.MAX_VALUE)
                );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel_descolumns, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel_descolumns, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );

        jTabbedPane1.addTab("Column description", jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 962, Short.MAX_VALUE)
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 664, Short.MAX_VALUE)
                .addContainerGap())
                );

        jTabbedPane1.getAccessibleContext().setAccessibleName("descripcion");
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Sends edits according to operacion. Mode 1 compares every model cell with copiaDatos and
     * emits one UPDATE per changed row. Mode 2 does the same for rows present at load time and
     * adds an INSERT for each row beyond them. Mode 3 reloads. All statements are joined into one
     * string and run with a single execute on a new connection. On SQLException the message goes
     * to the log area and copiaDatos is kept.
     */
    public void actualizarDB() {
        if (operacion == 1) {//actualiza las tuplas ya ingresadas
            DefaultTableModel aux = (DefaultTableModel) table.getModel();
            // Copies the model values into a new datos array. The cast expects String cells, which
            // holds for loaded rows and for blank rows added by Add Row.
            datos = new String[aux.getRowCount()][numeroColumnas];
            numeroTuplas = aux.getRowCount();
            for (int i = 0; i < aux.getRowCount(); i++) {
                for (int j = 0; j < numeroColumnas; j++) {
                    datos[i][j] = (String) aux.getValueAt(i, j);
                }
            }
            if (numeroColumnas != 0) {
                // Nothing is sent for a table without rows.
                if (numeroTuplas != 0) {
                    ConexionArbol con = listaconxiones.buscar(hojaSeleccionada.getNombre_conexion());
                    conexion conx = new conexion(con.getHost(), con.getPuerto());
                    String sql = "";
                    try {
                        conx.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
                        Statement s = conx.getConn().createStatement();
                        // Keys are fetched again on every save, so the WHERE clause follows the
                        // table's current key definition.
                        ArrayList<String> primarias = getPrimaryKeys(conx.getConn(), hojaSeleccionada.getTabla());
                        for (int i = 0; i < numeroTuplas; i++) {
                            boolean flag = false;
                            for (int j = 0; j < numeroColumnas; j++) {

                                // The first differing column opens an UPDATE, and from there every
                                // later column of the row is written, changed or not. Example:
                                // with columns id, name, age, key id and a changed name, the
                                // result is UPDATE t SET name='Bo' , age='30' WHERE  id='5';
                                if (!Objects.equals(datos[i][j], copiaDatos[i][j]) && !flag) {
                                    sql = sql + "UPDATE " + hojaSeleccionada.getTabla() + " SET ";
                                    flag = true;
                                }
                                if (flag) {
                                    if (j + 1 == numeroColumnas) {
                                        // An empty cell is written as null rather than as an empty
                                        // string literal.
                                        if (datos[i][j] == null || datos[i][j].length() == 0) {
                                            sql = sql + nomColumnas[j] + "=null";
                                        } else {
                                            sql = sql + nomColumnas[j] + "='" + escaparSql(datos[i][j]) + "'";
                                        }

                                        sql = sql + " WHERE ";
                                        // The WHERE clause uses each key's value from copiaDatos,
                                        // found by matching the key name against nomColumnas. A
                                        // name with no match falls back to column 0.
                                        for (int k = 0; k < primarias.size(); k++) {
                                            int posicion = 0;
                                            for (int l = 0; l < numeroColumnas; l++) {
                                                if (nomColumnas[l].compareTo(primarias.get(k)) == 0) {
                                                    posicion = l;
                                                }
                                            }
                                            // Joins the key terms. A single key ends with a
                                            // semicolon at once. Otherwise the first term has no
                                            // AND, later terms start with AND and the last adds
                                            // the semicolon. Example with keys a and b: a='1'  AND
                                            // b='2';
                                            if (primarias.size() == 1) {
                                                sql += " " + primarias.get(k) + "='" + escaparSql(copiaDatos[i][posicion]) + "'; ";
                                            } else {
                                                if ((k + 1) == primarias.size()) {
                                                    sql += " AND " + primarias.get(k) + "='" + escaparSql(copiaDatos[i][posicion]) + "'; ";
                                                } else {
                                                    if (k == 0) {
                                                        sql += " " + primarias.get(k) + "='" + escaparSql(copiaDatos[i][posicion]) + "' ";
                                                    } else {
                                                        sql += " AND " + primarias.get(k) + "='" + escaparSql(copiaDatos[i][posicion]) + "' ";
                                                    }

                                                }

                                            }


                                        }
                                    } else {
                                        if (datos[i][j] == null || datos[i][j].length() == 0) {
                                            sql = sql + nomColumnas[j] + "=null , ";
                                        } else {
                                            sql = sql + nomColumnas[j] + "='" + escaparSql(datos[i][j]) + "' , ";
                                        }
                                    }
                                }
                            }

                        }
                        // All queued UPDATEs run in one execute call. After it succeeds the
                        // connection is closed and the log area cleared.
                        s.execute(sql);
                        conx.cerrarConexion();
                        txtResultado.setText("");
                        // copiaDatos now refers to the saved array. actualizarDB always builds a
                        // new datos before comparing, so later edits do not change this baseline.
                        copiaDatos = datos;
                    } catch (SQLException ex) {
                        txtResultado.setText("");
                        // The error text replaces the log area content, the connection is closed
                        // and operacion keeps its value.
                        txtResultado.setText(ex.toString());
                        conx.cerrarConexion();
                    }
                }
            }
        } else {
            if (operacion == 2) {
                String sql = "";
                DefaultTableModel aux = (DefaultTableModel) table.getModel();
                datos = new String[aux.getRowCount()][numeroColumnas];
                numeroTuplas = aux.getRowCount();
                for (int i = 0; i < aux.getRowCount(); i++) {
                    for (int j = 0; j < numeroColumnas; j++) {
                        datos[i][j] = (String) aux.getValueAt(i, j);
                    }
                }
                if (numeroColumnas != 0) {
                        ConexionArbol con = listaconxiones.buscar(hojaSeleccionada.getNombre_conexion());
                        conexion conx = new conexion(con.getHost(), con.getPuerto());
                        try {
                            conx.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
                            Statement s = conx.getConn().createStatement();
                            ArrayList<String> primarias = getPrimaryKeys(conx.getConn(), hojaSeleccionada.getTabla());
                            // The update pass covers only indexes below aux_datos.length, which
                            // are the rows present at load time.
                            for (int i = 0; i < aux_datos.length; i++) {
                                boolean flag = false;
                                for (int j = 0; j < numeroColumnas; j++) {
                                    if (!Objects.equals(datos[i][j], copiaDatos[i][j]) && !flag) {
                                        sql = sql + "UPDATE " + hojaSeleccionada.getTabla() + " SET ";
                                        flag = true;
                                    }
                                    if (flag) {
                                        if (j + 1 == numeroColumnas) {
                                            if (datos[i][j] == null || datos[i][j].length() == 0) {
                                                sql = sql + nomColumnas[j] + "=null";
                                            } else {
                                                sql = sql + nomColumnas[j] + "='" + escaparSql(datos[i][j]) + "'";
                                            }

                                            sql = sql + " WHERE ";
                                            for (int k = 0; k < primarias.size(); k++) {
                                                int posicion = 0;
                                                for (int l = 0; l < numeroColumnas; l++) {
                                                    if (nomColumnas[l].compareTo(primarias.get(k)) == 0) {
                                                        posicion = l;
                                                    }
                                                }
                                                if (primarias.size() == 1) {
                                                    sql += " " + primarias.get(k) + "='" + escaparSql(copiaDatos[i][posicion]) + "'; ";
                                                } else {
                                                    if ((k + 1) == primarias.size()) {
                                                        sql += " AND " + primarias.get(k) + "='" + escaparSql(copiaDatos[i][posicion]) + "'; ";
                                                    } else {
                                                        if (k == 0) {
                                                            sql += " " + primarias.get(k) + "='" + escaparSql(copiaDatos[i][posicion]) + "' ";
                                                        } else {
                                                            sql += " AND " + primarias.get(k) + "='" + escaparSql(copiaDatos[i][posicion]) + "' ";
                                                        }

                                                    }

                                                }

                                            }
                                        } else {
                                            if (datos[i][j] == null || datos[i][j].length() == 0) {
                                                sql = sql + nomColumnas[j] + "=null , ";
                                            } else {
                                                sql = sql + nomColumnas[j] + "='" + escaparSql(datos[i][j]) + "' , ";
                                            }
                                        }
                                    }
                                }

                            }
                            // Each model row from aux_datos.length upward is inserted with all
                            // columns in model order as quoted text. Empty cells are sent as null,
                            // as in the updates. Example: 3 loaded rows and 5 in the model insert
                            // indexes 3 and 4, as INSERT INTO t VALUES('7','Ann',null);
                            for (int i = aux_datos.length; i != numeroTuplas; i++) {
                                sql = sql + " INSERT INTO " + hojaSeleccionada.getTabla() + " VALUES(";
                                for (int j = 0; j < numeroColumnas; j++) {
                                    String valor = datos[i][j] == null || datos[i][j].length() == 0 ? "null" : "'" + escaparSql(datos[i][j]) + "'";
                                    if (j + 1 == numeroColumnas) {
                                        sql = sql + valor + "); ";
                                    } else {
                                        sql = sql + valor + ",";
                                    }

                                }
                            }
                            s.execute(sql);
                            txtResultado.setText("");
                            // Goes back to update mode only after success. On failure operacion
                            // stays 2, so the next Enter sends the inserts again.
                            operacion = 1;
                            copiaDatos = datos;
                            aux_datos = datos;
                            conx.cerrarConexion();
                        } catch (SQLException ex) {
                            txtResultado.setText("");
                            txtResultado.setText(ex.toString());
                            conx.cerrarConexion();
                        }

                }
            } else {
                // operacion is 3 while Delete Row removes its model row, whose selection event
                // lands here, so the reload rebuilds datos, copiaDatos and aux_datos without the
                // deleted row. It stays 3 after a failed delete, and the next Enter reloads.
                if (operacion == 3) {
                    crear_tablas();
                }

            }
        }

    }

    /**
     * Rebuilds everything from the database and drops unsaved edits in the model. crear_tablas
     * does not change operacion.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        crear_tablas();
        // crear_tablas leaves table null when the reload matches no columns or hits a SQL error.
        if (table != null) {
            table.updateUI();
        }

    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Appends a row of empty strings to the model and switches to insert mode. Nothing is written
     * until Enter is released in the grid.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//Add Row
        try {
            operacion = 2;
            DefaultTableModel aux = (DefaultTableModel) table.getModel();
            Object[] nuevo = new Object[numeroColumnas];
            for (int i = 0; i < numeroColumnas; i++) {
                nuevo[i] = "";
            }

            aux.addRow(nuevo);
            // The baseline becomes the values last held in datos, which the update pass of mode 2
            // compares against.
            copiaDatos = datos;
            table.updateUI();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }

    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Deletes the selected row by matching every column against its value in datos, then removes
     * the row from the model. Example: row (5, Bo, NULL) gives DELETE FROM t WHERE id = '5' AND name
     * = 'Bo' AND age IS NULL;
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        conexion conx = null;
        try {
            operacion = 3;
            DefaultTableModel aux = (DefaultTableModel) table.getModel();
            ConexionArbol con = listaconxiones.buscar(hojaSeleccionada.getNombre_conexion());
            conx = new conexion(con.getHost(), con.getPuerto());
            conx.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
            Statement s = conx.getConn().createStatement();
            String sql = "DELETE FROM " + hojaSeleccionada.getTabla() + " WHERE ";
            for (int i = 0; i < datos.length; i++) {
                // Only the index equal to the selected row adds terms. getSelectedRow returns -1
                // when nothing is selected, and then no terms are added.
                if (i == table.getSelectedRow()) {
                    for (int j = 0; j < numeroColumnas; j++) {
                        String valor = datos[i][j] == null ? " IS NULL" : " = '" + escaparSql(datos[i][j]) + "'";
                        if (j + 1 == numeroColumnas) {
                            // Values come from datos, which holds the values last loaded or saved,
                            // not edits still pending in the model.
                            sql = sql + nomColumnas[j] + valor + ";";
                        } else {
                            sql = sql + nomColumnas[j] + valor + " AND ";
                        }
                    }
                }

            }
            s.execute(sql);
            // The model row is removed only after execute returns without an exception.
            aux.removeRow(table.getSelectedRow());
            operacion = 1;
            conx.cerrarConexion();

            table.updateUI();
            // The log shows this fixed text, not a count read from the statement.
            txtResultado.setText("Query returned successfully: 1 row affected, 20 ms execution time.");
        } catch (Exception e) {
            // Any exception, SQL or otherwise, closes the connection and is shown in a dialog, and
            // operacion keeps the value 3.
            if (conx != null) {
                conx.cerrarConexion();
            }
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Upper half of the split, where crear_tablas places the row grid.
     */
    private javax.swing.JPanel panel_datos;
    /**
     * Contents of the Column description tab, filled by crear_tablas.
     */
    private javax.swing.JPanel panel_descolumns;
    private javax.swing.JPanel panel_resultado;
    /**
     * Log area for SQL error text and the message about a missing primary key.
     */
    private javax.swing.JTextArea txtResultado;
    // End of variables declaration//GEN-END:variables
}
