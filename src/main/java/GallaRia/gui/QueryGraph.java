/*
 * The graphical query builder of one database. On the left, the database's tables (a leaf dragged
 * onto the canvas goes in through AreaTrabajo.insertarTabla); in the middle, the canvas, where a
 * click on a field selects it into the Columns and Agregation panels and a right click on a table
 * offers Delete; below, the seven editor panels and the SQL statement that crearSql builds from
 * them. Dragging a table by its title moves it; dragging from a field onto a field of another
 * table adds a join, and a right click on a join's line offers Delete. Run executes that statement
 * on the database and shows its rows. GUI opens it from a database node: it sets listaConexiones
 * and hoja_seleccionada, then calls iniciar.
 */
package GallaRia.gui;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.IconTreeModel;
import Class.MyTree.IconTreeRenderer;
import Class.MyTree.TreeEntry;

import GallaRia.Class.AreaTrabajo;
import GallaRia.Class.CampoTabla;
import GallaRia.Class.ConexionCampo;
import GallaRia.Class.GraficoTabla;
import GallaRia.gui.Agregation.RowPanelAgregation;
import GallaRia.gui.Agregation.TablePanelAgregation;
import GallaRia.gui.Columns.RowPanelColumns;
import GallaRia.gui.Columns.TablePanelColumns;
import GallaRia.gui.Criteria.RowPanelCriteria;
import GallaRia.gui.Criteria.TablePanelCriteria;
import GallaRia.gui.GroupBy.RowPanelGroupByA;
import GallaRia.gui.GroupBy.TablePanelGroupByA;
import GallaRia.gui.Joins.RowPanelJoins;
import GallaRia.gui.Joins.TablePanelJoins;
import GallaRia.gui.Ordering.TablePanelOrderingA;
import GallaRia.gui.Ordering.TablePanelOrderingB;

import Utilities.BDConnection.conexion;
import Utilities.Util;

import gui.PanelTextCode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class QueryGraph extends JFrame {

    public ListaConexiones listaConexiones;
    public TreeEntry hoja_seleccionada = null;
    public PanelTextCode texto = new PanelTextCode();
    public JTree arbol = new JTree(new IconTreeModel(1));
    public AreaTrabajo areaTrabajo = new AreaTrabajo(2000, 1500);
    public TablePanelColumns tablePanelColumns = new TablePanelColumns(this);
    public TablePanelAgregation tablePanelAgregation = new TablePanelAgregation(this);
    public TablePanelJoins tablePanelJoins = new TablePanelJoins(this);
    public TablePanelCriteria tablePanelCriteria = new TablePanelCriteria(this);
    public TablePanelGroupByA tablePanelGroupBy = new TablePanelGroupByA(this);
    public TablePanelOrderingA tablePanelOrderingA = new TablePanelOrderingA(this);
    public TablePanelOrderingB tablePanelOrderingB = new TablePanelOrderingB(this);
    public JTable tablaResultado = new JTable();
    public JTabbedPane pestanasSql = new JTabbedPane();
    public JPopupMenu menuTabla = new JPopupMenu();
    private GraficoTabla tablaCogida = null;
    public JPopupMenu menuConexion = new JPopupMenu();
    private RowPanelJoins joinCogido = null;
    /** The table dragged by its title, or the field a join is dragged from, between press and release. */
    private GraficoTabla tablaMovida = null;
    private CampoTabla campoCogido = null;

    public QueryGraph() {
        setTitle("Query Builder");
        setSize(1200, 900);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        areaTrabajo.setPreferredSize(new Dimension(2000, 1500));
        tablePanelColumns.areaTrabajo = areaTrabajo;
        tablePanelAgregation.areaTrabajo = areaTrabajo;
        tablePanelJoins.areaTrabajo = areaTrabajo;
        tablePanelCriteria.areaTrabajo = areaTrabajo;
        tablePanelGroupBy.areaTrabajo = areaTrabajo;
        tablePanelOrderingA.areaTrabajo = areaTrabajo;
        tablePanelOrderingB.areaTrabajo = areaTrabajo;
        texto.pane.setEditable(false);

        arbol.setCellRenderer(new IconTreeRenderer());
        arbol.setRootVisible(false);
        arbol.setRowHeight(26);
        // A table leaf pressed in the tree (which selects it) and released over the canvas is dropped there.
        arbol.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                TreeEntry hoja = (TreeEntry) arbol.getLastSelectedPathComponent();
                Point p = SwingUtilities.convertPoint(arbol, evt.getPoint(), areaTrabajo);
                if (hoja != null && hoja.getTipo_nodo().equals("tabla") && areaTrabajo.getVisibleRect().contains(p)) {
                    areaTrabajo.insertarTabla(p.x, p.y, hoja);
                    areaTrabajo.repaint();
                    crearSql();
                }
            }
        });
        MouseAdapter raton = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                presionoAreaTrabajo(evt);
            }

            @Override
            public void mouseDragged(MouseEvent evt) {
                arrastroAreaTrabajo(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                soltoAreaTrabajo(evt);
            }
        };
        areaTrabajo.addMouseListener(raton);
        areaTrabajo.addMouseMotionListener(raton);
        JMenuItem eliminar = new JMenuItem("Delete");
        eliminar.addActionListener(evt -> eliminarTabla(tablaCogida));
        menuTabla.add(eliminar);
        // As the Joins tab's Delete: only the row of the clicked line is selected, then removed.
        eliminar = new JMenuItem("Delete");
        eliminar.addActionListener(evt -> {
            joinCogido.deseleccionar();
            joinCogido.seleccionado = true;
            quitarJoin();
        });
        menuConexion.add(eliminar);

        JTabbedPane paneles = new JTabbedPane();
        paneles.addTab("Columns", arriba(tablePanelColumns));
        paneles.addTab("Agregation", arriba(tablePanelAgregation));
        paneles.addTab("Joins", conBotones(tablePanelJoins, boton("Add", () -> tablePanelJoins.nuevaFila()), boton("Delete", () -> quitarJoin())));
        paneles.addTab("Criteria", conBotones(tablePanelCriteria, boton("Add", () -> tablePanelCriteria.nuevaFila()), boton("Delete", () -> quitarCriterio())));
        paneles.addTab("Group By", arriba(tablePanelGroupBy));
        JPanel orden = new JPanel(new GridLayout(1, 2));
        orden.add(conBotones(tablePanelOrderingA, boton(">", () -> moverOrden(true))));
        orden.add(conBotones(tablePanelOrderingB, boton("<", () -> moverOrden(false))));
        paneles.addTab("Order By", orden);

        pestanasSql.addTab("SQL Statement", texto);
        pestanasSql.addTab("Result", new JScrollPane(tablaResultado));
        JSplitPane abajo = new JSplitPane(JSplitPane.VERTICAL_SPLIT, paneles, pestanasSql);
        abajo.setDividerLocation(220);
        JSplitPane derecha = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(areaTrabajo), abajo);
        derecha.setDividerLocation(420);
        JSplitPane centro = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(arbol), derecha);
        centro.setDividerLocation(220);
        JToolBar barra = new JToolBar();
        barra.add(boton("Run", () -> ejecutar()));
        getContentPane().add(barra, BorderLayout.NORTH);
        getContentPane().add(centro, BorderLayout.CENTER);
    }

    //Arbol de las tablas de la base de datos seleccionada
    public void iniciar(TreeEntry hoja) {
        hoja_seleccionada = hoja;
        setTitle("Query Builder - Database: " + hoja.getDb());
        areaTrabajo.listaconexiones = listaConexiones;
        areaTrabajo.nombreConexion = hoja.getNombre_conexion();
        ConexionArbol con = listaConexiones.buscar(hoja.getNombre_conexion());
        IconTreeModel modelo = (IconTreeModel) arbol.getModel();
        modelo.crear_hojas_QueryGraph(hoja.getDb(), hoja.getUsuario(), hoja.getPasword(), con.getHost(), con.getPuerto());
        modelo.nombre_conexion = hoja.getNombre_conexion();
        // The hidden root had no children when the tree was made, so it is expanded now.
        arbol.expandPath(new TreePath(modelo.getRoot()));
        arbol.expandRow(0);
    }

    private JButton boton(String texto, Runnable accion) {
        JButton b = new JButton(texto);
        b.addActionListener(evt -> accion.run());
        return b;
    }

    /** The panel at its natural height, scrolled, instead of stretched over the tab. */
    private JScrollPane arriba(JPanel p) {
        JPanel c = new JPanel(new BorderLayout());
        c.add(p, BorderLayout.NORTH);
        return new JScrollPane(c);
    }

    private JPanel conBotones(JPanel p, JButton... botones) {
        JPanel c = new JPanel(new BorderLayout());
        JPanel b = new JPanel(new GridLayout(botones.length, 1));
        for (JButton x : botones) {
            b.add(x);
        }
        JPanel este = new JPanel(new BorderLayout());
        este.add(b, BorderLayout.NORTH);
        c.add(arriba(p), BorderLayout.CENTER);
        c.add(este, BorderLayout.EAST);
        return c;
    }

    // Click derecho en la linea de un join o en una tabla: menu Delete; presionar el titulo de una
    // tabla o un campo empieza a moverla o a arrastrar un join (soltoAreaTrabajo decide)
    private void presionoAreaTrabajo(MouseEvent evt) {
        if (SwingUtilities.isRightMouseButton(evt) && joinEn(evt.getX(), evt.getY())) {
            menuConexion.show(areaTrabajo, evt.getX(), evt.getY());
            return;
        }
        for (GraficoTabla t = areaTrabajo.priTabla; t != null; t = t.sigTabla) {
            if (SwingUtilities.isRightMouseButton(evt)) {
                if (evt.getX() >= t.getPosx() && evt.getX() <= t.getPosx() + 2 * t.getBorde() + t.getLargo()
                        && evt.getY() >= t.getPosy() && evt.getY() <= t.getPosy() + 2 * t.getBorde() + t.getAlto()) {
                    tablaCogida = t;
                    menuTabla.show(areaTrabajo, evt.getX(), evt.getY());
                    return;
                }
                continue;
            }
            if (evt.getX() >= t.getPosx() && evt.getX() <= t.getPosx() + 2 * t.getBorde() + t.getLargo()
                    && evt.getY() >= t.getPosy() && evt.getY() < t.getPosy() + t.getBorde()) {
                tablaMovida = t;
                areaTrabajo.xInicial = evt.getX();
                areaTrabajo.yInicial = evt.getY();
                return;
            }
        }
        campoCogido = campoEn(evt.getX(), evt.getY());
    }

    /** The field drawn at (x,y), or null. */
    private CampoTabla campoEn(int x, int y) {
        for (GraficoTabla t = areaTrabajo.priTabla; t != null; t = t.sigTabla) {
            for (CampoTabla c = t.priCampo; c != null; c = c.sigCampo) {
                if (x >= c.getX1() && x <= c.getX1() + c.getX2() && y >= c.getY1() && y <= c.getY1() + c.getY2()) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Finds the join row whose line passes through (x,y) into joinCogido. */
    private boolean joinEn(int x, int y) {
        for (GraficoTabla t = areaTrabajo.priTabla; t != null; t = t.sigTabla) {
            for (CampoTabla c = t.priCampo; c != null; c = c.sigCampo) {
                for (ConexionCampo k = c.priConexion; k != null; k = k.sigConexion) {
                    // estaEncima tests the whole straight line, so the point must also lie by the drawn part.
                    if (k.estaEncima(x, y) && x >= Math.min(k.xlinea, k.xlinea2) - 5 && x <= Math.max(k.xlinea, k.xlinea2) + 5
                            && y >= Math.min(k.ylinea, k.ylinea2) - 5 && y <= Math.max(k.ylinea, k.ylinea2) + 5) {
                        String fuente = t.getNombreTabla() + "." + c.getNombreCampo();
                        String destino = k.destino.tablaPadre.getNombreTabla() + "." + k.destino.getNombreCampo();
                        for (RowPanelJoins f : tablePanelJoins.filas) {
                            if (f.lb_fuente.getText().equals(fuente) && f.lb_destino.getText().equals(destino)) {
                                joinCogido = f;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    // Mueve la tabla cogida con sus campos, o dibuja en verde el join que se arrastra
    private void arrastroAreaTrabajo(MouseEvent evt) {
        if (tablaMovida != null) {
            tablaMovida.setPosx(tablaMovida.getPosx() + evt.getX() - areaTrabajo.xInicial);
            tablaMovida.setPosy(tablaMovida.getPosy() + evt.getY() - areaTrabajo.yInicial);
            tablaMovida.setCoordenadas();
            areaTrabajo.xInicial = evt.getX();
            areaTrabajo.yInicial = evt.getY();
        } else if (campoCogido != null) {
            boolean derecha = evt.getX() > campoCogido.getX1() + campoCogido.getX2();
            areaTrabajo.xOrigenConexion = derecha ? campoCogido.getX1() + campoCogido.getX2() + 4 : campoCogido.getX1() - 4;
            areaTrabajo.yOrigenConexion = campoCogido.getY1() + 10;
            areaTrabajo.xDestinoConexion = evt.getX();
            areaTrabajo.yDestinoConexion = evt.getY();
        }
        areaTrabajo.repaint();
    }

    // Soltar en el mismo campo: (de)selecciona el campo; en un campo de otra tabla: agrega el join
    private void soltoAreaTrabajo(MouseEvent evt) {
        CampoTabla origen = campoCogido, destino = campoEn(evt.getX(), evt.getY());
        campoCogido = null;
        tablaMovida = null;
        areaTrabajo.xOrigenConexion = -1;
        areaTrabajo.repaint();
        if (origen == null || destino == null) {
            return;
        }
        if (destino == origen) {
            seleccionarCampo(origen.tablaPadre, origen);
        } else if (destino.tablaPadre == origen.tablaPadre) {
            JOptionPane.showMessageDialog(null, "Can not Add, fields belong to the same table");
        } else {
            tablePanelJoins.nuevaFila(origen.tablaPadre.getNombreTabla() + "." + origen.getNombreCampo(),
                    destino.tablaPadre.getNombreTabla() + "." + destino.getNombreCampo());
            areaTrabajo.crearConexiones(tablePanelJoins);
            crearSql();
        }
    }

    public void seleccionarCampo(GraficoTabla t, CampoTabla c) {
        c.setSeleccionado(!c.isSeleccionado());
        if (c.isSeleccionado()) {
            tablePanelColumns.nuevaFila(t.getNombreTabla(), c.getNombreCampo(), "");
            tablePanelAgregation.nuevaFila(t.getNombreTabla() + "." + c.getNombreCampo());
        } else {
            tablePanelColumns.quitarFila(t.getNombreTabla(), c.getNombreCampo());
            tablePanelAgregation.quitarFila(t.getNombreTabla() + "." + c.getNombreCampo());
        }
        recargarPanelOrderBy();
        crearSql();
        areaTrabajo.repaint();
    }

    /** Removes t from the canvas, with its lines and every panel row that names it. */
    public void eliminarTabla(GraficoTabla t) {
        String n = t.getNombreTabla() + ".";
        areaTrabajo.eliminar(t);
        for (CampoTabla c = t.priCampo; c != null; c = c.sigCampo) {
            if (c.isSeleccionado()) {
                tablePanelColumns.quitarFila(t.getNombreTabla(), c.getNombreCampo());
                tablePanelAgregation.quitarFila(n + c.getNombreCampo());
            }
        }
        for (int i = tablePanelJoins.filas.size() - 1; i >= 0; i--) {
            RowPanelJoins f = tablePanelJoins.filas.get(i);
            if (f.lb_fuente.getText().startsWith(n) || f.lb_destino.getText().startsWith(n)) {
                tablePanelJoins.eliminarFila(i);
            }
        }
        for (int i = tablePanelCriteria.filas.size() - 1; i >= 0; i--) {
            RowPanelCriteria f = tablePanelCriteria.filas.get(i);
            if (f.txtRestricted.getText().startsWith(n) || f.txtValue.getText().startsWith(n)) {
                tablePanelCriteria.eliminarFila(i);
            }
        }
        areaTrabajo.crearConexiones(tablePanelJoins);
        recargarPanelOrderBy();
        crearSql();
        areaTrabajo.repaint();
    }

    private void quitarJoin() {
        for (int i = tablePanelJoins.filas.size() - 1; i >= 0; i--) {
            if (tablePanelJoins.filas.get(i).seleccionado) {
                tablePanelJoins.eliminarFila(i);
            }
        }
        areaTrabajo.crearConexiones(tablePanelJoins);
        areaTrabajo.repaint();
        crearSql();
    }

    private void quitarCriterio() {
        for (int i = tablePanelCriteria.filas.size() - 1; i >= 0; i--) {
            if (tablePanelCriteria.filas.get(i).seleccionado) {
                tablePanelCriteria.eliminarFila(i);
            }
        }
        crearSql();
    }

    /** Moves the selected ORDER BY choices into the ORDER BY (aOrden) or back. */
    private void moverOrden(boolean aOrden) {
        for (int i = (aOrden ? tablePanelOrderingA.filas.size() : tablePanelOrderingB.filas.size()) - 1; i >= 0; i--) {
            if (aOrden && tablePanelOrderingA.filas.get(i).seleccionado) {
                tablePanelOrderingB.nuevaFila(tablePanelOrderingA.filas.get(i).txtColumn.getText());
                tablePanelOrderingA.eliminarFila(i);
            } else if (!aOrden && tablePanelOrderingB.filas.get(i).seleccionado) {
                tablePanelOrderingA.nuevaFila(tablePanelOrderingB.filas.get(i).txtColumn.getText());
                tablePanelOrderingB.eliminarFila(i);
            }
        }
        crearSql();
    }

    /** "COUNT ( )" with column c gives "COUNT ( c )", "COUNT ( DISTINCT )" "COUNT ( DISTINCT c )"; "" gives c. */
    private String expresion(JComboBox funcion, String c) {
        String f = funcion.getSelectedItem().toString();
        if (f.length() == 0) {
            return c;
        }
        return f.replace("( )", "( " + c + " )").replace("DISTINCT )", "DISTINCT " + c + " )");
    }

    /** Joins {condition, connector} pairs: each row's connector links it to the next row. */
    private String unir(ArrayList<String[]> condiciones) {
        String s = "";
        for (int i = 0; i < condiciones.size(); i++) {
            s += (i == 0 ? "" : " " + condiciones.get(i - 1)[1] + " ") + condiciones.get(i)[0];
        }
        return s;
    }

    /** The ORDER BY choices are the included aggregation rows; those already in the ORDER BY stay there. */
    public void recargarPanelOrderBy() {
        ArrayList<String> opciones = new ArrayList<>();
        for (RowPanelAgregation f : tablePanelAgregation.filas) {
            if (f.checkColumn.isSelected()) {
                opciones.add(expresion(f.comboFuncion, f.txtColumn.getText()));
            }
        }
        for (int i = tablePanelOrderingB.filas.size() - 1; i >= 0; i--) {
            if (!opciones.remove(tablePanelOrderingB.filas.get(i).txtColumn.getText())) {
                tablePanelOrderingB.eliminarFila(i);
            }
        }
        tablePanelOrderingA.filas.clear();
        for (String o : opciones) {
            tablePanelOrderingA.nuevaFila(o);
        }
        tablePanelOrderingA.recargarFilas();
    }

    /**
     * Builds the SELECT from the panels and the canvas and shows it: the included aggregation rows
     * (with their function and As, or the Columns alias), FROM the canvas tables, the joins and
     * then the criteria in WHERE, GROUP BY the included plain columns when there is an aggregate,
     * HAVING, and ORDER BY.
     */
    public String crearSql() {
        ArrayList<String> select = new ArrayList<>(), grupos = new ArrayList<>(), tablas = new ArrayList<>(), where = new ArrayList<>(), orden = new ArrayList<>();
        ArrayList<String[]> criterios = new ArrayList<>(), having = new ArrayList<>();
        boolean agrupa = false;
        for (RowPanelAgregation f : tablePanelAgregation.filas) {
            String c = f.txtColumn.getText();
            boolean funcion = f.comboFuncion.getSelectedItem().toString().length() != 0;
            if (f.checkColumn.isSelected()) {
                String alias = f.txtAs.getText();
                for (RowPanelColumns r : tablePanelColumns.filas) {
                    if (!funcion && c.equals(r.txtRelation.getText() + "." + r.txtColumn.getText())) {
                        alias = r.txtAlias.getText();
                    }
                }
                select.add(expresion(f.comboFuncion, c) + (alias.length() == 0 ? "" : " AS " + alias));
                agrupa |= funcion;
                if (!funcion) {
                    grupos.add(c);
                }
            }
            if (f.comboHaving.getSelectedItem().toString().length() != 0) {
                agrupa = true;
                having.add(new String[]{expresion(f.comboHaving, c) + " " + f.comboOperator.getSelectedItem() + " " + f.txtValue.getText(), f.txtConector.getText()});
            }
        }
        if (!agrupa) {
            grupos.clear();
        }
        // The Group By panel shows the GROUP BY columns.
        ArrayList<String> actuales = new ArrayList<>();
        for (RowPanelGroupByA r : tablePanelGroupBy.filas) {
            actuales.add(r.txtColumn.getText());
        }
        if (!actuales.equals(grupos)) {
            tablePanelGroupBy.filas.clear();
            for (String g : grupos) {
                tablePanelGroupBy.nuevaFila(g);
            }
            tablePanelGroupBy.recargarFilas();
        }
        for (GraficoTabla t = areaTrabajo.priTabla; t != null; t = t.sigTabla) {
            tablas.add(t.getNombreTabla());
        }
        for (RowPanelJoins r : tablePanelJoins.filas) {
            if (r.lb_fuente.getText().length() != 0 && r.lb_destino.getText().length() != 0) {
                where.add(r.lb_fuente.getText() + " " + r.combo_tipo.getSelectedItem() + " " + r.lb_destino.getText());
            }
        }
        for (RowPanelCriteria r : tablePanelCriteria.filas) {
            if (r.txtRestricted.getText().length() != 0) {
                String op = r.comboOperator.getSelectedItem().toString();
                String v = op.startsWith("IS") ? "" : op.endsWith("IN") && !r.txtValue.getText().startsWith("(") ? " (" + r.txtValue.getText() + ")" : " " + r.txtValue.getText();
                criterios.add(new String[]{r.txtRestricted.getText() + " " + op + v, r.txtConector.getText()});
            }
        }
        if (!criterios.isEmpty()) {
            where.add(where.isEmpty() ? unir(criterios) : "( " + unir(criterios) + " )");
        }
        for (int i = 0; i < tablePanelOrderingB.filas.size(); i++) {
            orden.add(tablePanelOrderingB.filas.get(i).txtColumn.getText() + " " + tablePanelOrderingB.filas.get(i).txtAD.getText());
        }
        String sql = "";
        if (!tablas.isEmpty()) {
            sql = "SELECT " + (select.isEmpty() ? "*" : String.join(", ", select)) + "\r\nFROM " + String.join(", ", tablas);
            sql += where.isEmpty() ? "" : "\r\nWHERE " + String.join(" AND ", where);
            sql += grupos.isEmpty() ? "" : "\r\nGROUP BY " + String.join(", ", grupos);
            sql += having.isEmpty() ? "" : "\r\nHAVING " + unir(having);
            sql += orden.isEmpty() ? "" : "\r\nORDER BY " + String.join(", ", orden);
        }
        texto.setTextPane(sql);
        return sql;
    }

    //Ejecuta la consulta construida en la base de datos y muestra sus filas
    public void ejecutar() {
        String sql = crearSql();
        ConexionArbol con = listaConexiones.buscar(hoja_seleccionada.getNombre_conexion());
        conexion conx = new conexion(con.getHost(), con.getPuerto());
        conx.conectar(0, hoja_seleccionada.getDb(), hoja_seleccionada.getUsuario(), hoja_seleccionada.getPasword());
        ResultSet rs = conx.consulta(sql);
        try {
            if (rs == null) {
                JOptionPane.showMessageDialog(this, conx.getMensaje());
            } else {
                tablaResultado.setModel(Util.modeloTabla(rs));
                pestanasSql.setSelectedIndex(1);
            }
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        conx.cerrarConexion();
    }
}
