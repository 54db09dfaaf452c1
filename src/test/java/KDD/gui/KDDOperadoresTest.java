/*
 * Drives FrameKDD end to end by opening the popup menus of nodes placed on its work area, then
 * checks the SQL shown in its text panel and the rows of the views it opens. One database is built
 * once for the class: two small tables are copied into repository tables, and the association and
 * classification SQL scripts are loaded. Each test gets a new frame tied to a single connection
 * named "kdd". The helpers build on each other: nodo places a node, clic sends a mouse press, menu
 * picks a popup item, and conectar, configurar, guardar, reglas and vista are built on menu.
 */
package KDD.gui;

import static garnotix.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;
import KDD.Class.EstadoNodo;
import KDD.Class.Nodo;
import KDD.Class.TipoNodo;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import weka.gui.treevisualizer.TreeVisualizer;

/** The KDD operators, views and rules through FrameKDD's popup menus, against the KDD server stand-in. */
public class KDDOperadoresTest {

    /**
     * Integer.parseInt throws while the class loads if PGKDD_KDD_PORT is set to something that is
     * not a number.
     */
    static final int PUERTO_KDD = Integer.parseInt(System.getenv().getOrDefault("PGKDD_KDD_PORT", "5433"));
    static final String DB = "kdd_operadores";
    FrameKDD f;

    @BeforeAll
    static void preparar() throws Exception {
        vigilarDialogos();
        baseNueva(DB);
        String k = "stubs/kdd/";
        // The statements run in the order given. compras (5 rows) and clima (14 rows) are created
        // and filled first, then copied into the repositorio_ tables that the repository nodes
        // read. type_rules is called on repositorio_compras after its script is loaded and before
        // reglas.sql.
        sql(DB, "CREATE TABLE compras (pan text, leche text, cafe text)",
                "INSERT INTO compras VALUES ('si','si','no'),('si','si','si'),('si','no','no'),('no','si','si'),('si','si','no')",
                "CREATE TABLE clima (cielo text, humedad text, viento text, juega text)",
                "INSERT INTO clima VALUES ('sol','alta','no','no'),('sol','alta','si','no'),('nubes','alta','no','si'),"
                + "('lluvia','alta','no','si'),('lluvia','normal','no','si'),('lluvia','normal','si','no'),('nubes','normal','si','si'),"
                + "('sol','alta','no','no'),('sol','normal','no','si'),('lluvia','normal','no','si'),('sol','normal','si','si'),"
                + "('nubes','alta','si','si'),('nubes','normal','no','si'),('lluvia','alta','si','no')",
                "SELECT * INTO repositorio_compras FROM compras", "SELECT * INTO repositorio_clima FROM clima",
                leer(k + "asociacion/inicio_asociacion.sql"), leer(k + "asociacion/size_rules.sql"), leer(k + "asociacion/type_rules.sql"),
                "SELECT type_rules('repositorio_compras')", leer(k + "asociacion/reglas.sql"), leer(k + "clasificacionPGKDD/inicio_clasificacion.sql"));
    }

    static String leer(String ruta) throws Exception {
        return Files.readString(Path.of(ruta));
    }

    @BeforeEach
    void abrir() throws Exception {
        mensajes.clear();
        // The frame is built on the EDT, and its connection and selected leaf are set before it is
        // shown.
        enEdt(() -> {
            f = new FrameKDD();
            f.listaConexiones = new ListaConexiones();
            f.listaConexiones.insertar("kdd", USUARIO, CLAVE, HOST, PUERTO_KDD);
            // The connection name set on this leaf must match the "kdd" entry added to
            // listaConexiones just above.
            f.hoja_seleccionada = new TreeEntry(DB, null);
            f.hoja_seleccionada.setNombre_conexion("kdd");
            f.hoja_seleccionada.setDb(DB);
            f.hoja_seleccionada.setUsuario(USUARIO);
            f.hoja_seleccionada.setPasword(CLAVE);
            f.setVisible(true);
        });
    }

    @AfterEach
    void cerrar() {
        // Closes every window, including dialogs a failed test left open, so that the next test's
        // window lookups cannot find old ones.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    Nodo nodo(TipoNodo t) throws Exception {
        // Nodes are laid out on a grid of 8 per row, 70 px apart, starting at 20. For example,
        // when 9 nodes already exist the new one goes to (90, 90). The count is read before the
        // add, so nodes placed by this method get distinct spots.
        Nodo n = new Nodo(20 + 70 * (f.areaTrabajo.nodos.size() % 8), 20 + 70 * (f.areaTrabajo.nodos.size() / 8), t);
        enEdt(() -> f.areaTrabajo.nodos.add(n));
        return n;
    }

    /** A repository node as "Load Data" leaves it, then Run. */
    Nodo repositorio(String tabla, String... columnas) throws Exception {
        // Filling these fields directly and marking the node CONFIGURADO lets "Run" accept it
        // without the Load Data dialog.
        Nodo r = nodo(TipoNodo.REPOSITORIO);
        r.nomTablaRepositorio = tabla;
        r.DBRepositorio = DB;
        r.SQLRepositorio = " SELECT * FROM " + tabla;
        r.nomColumnasRepositorio = columnas;
        r.estado = EstadoNodo.CONFIGURADO;
        menu(r, "Run");
        return r;
    }

    void clic(Nodo n, boolean derecho) throws Exception {
        enEdt(() -> {
            try {
                JPanel area = campo(f, "panelAreaTrabajo");
                // The press lands at (posX+30, posY+45) on the work panel. A right press is
                // flagged as a popup trigger with BUTTON3 and opens f.jp. A left press is how
                // conectar chooses the child node.
                area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, derecho ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK,
                        n.posX + 30, n.posY + 45, 1, derecho, derecho ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }

    /** Clicks a popup item of n; the item may open a modal dialog, so this does not wait for it. */
    void menu(Nodo n, String item) throws Exception {
        clic(n, true);
        // The item is matched by its exact text among the components of f.jp.
        JMenuItem m = buscar(f.jp, JMenuItem.class, x -> item.equals(x.getText()));
        f.jp.setVisible(false);
        // The click is queued with invokeLater so that a modal dialog it opens does not block the
        // test thread. The empty enEdt call is queued behind it and runs once the click has
        // finished, or once its modal dialog is pumping events.
        SwingUtilities.invokeLater(m::doClick);
        enEdt(() -> { });
    }

    void conectar(Nodo a, Nodo b) throws Exception {
        menu(a, "Conect");
        clic(b, false);
        // "Conect" followed by a left click on b must set a as b's parent.
        assertSame(a, b.nodoPadre);
    }

    /** Configure on n, the dialog's spinners set in pairs (field, value), then Save. */
    <T extends JDialog> T configurar(Nodo n, Class<T> tipo, Object... valores) throws Exception {
        menu(n, "Configure");
        T d = ventana(tipo);
        enEdt(() -> {
            try {
                // valores is read in pairs of (spinner field name, value). For example, "spRange",
                // 1, "spUntil", 2 sets two spinners. An odd count would fail on the missing value.
                for (int i = 0; i < valores.length; i += 2) {
                    ((JSpinner) campo(d, (String) valores[i])).setValue(valores[i + 1]);
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return d;
    }

    void guardar(JDialog d) throws Exception {
        enEdt(() -> boton(d, "Save").doClick());
        // A dialog that is still showing after Save means the input was not accepted.
        assertFalse(d.isShowing());
    }

    String panelSql() {
        // The text pane holds the SQL produced by the most recent Run.
        return f.texto.pane.getText();
    }

    /** The tables of the showing dialogs of type t (then closed), in order of opening. */
    List<JTable> tablas(Class<? extends JDialog> t) throws Exception {
        ventana(t);
        List<JTable> r = new ArrayList<>();
        enEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (t.isInstance(w) && w.isShowing()) {
                    // Only the first JTable found in each matching dialog is collected.
                    r.add(buscar((JDialog) w, JTable.class, x -> true));
                    w.dispose();
                }
            }
        });
        return r;
    }

    List<String> reglas(Nodo vista) throws Exception {
        menu(vista, "Run");
        menu(vista, "View");
        RulesView v = ventana(RulesView.class);
        List<String> r = new ArrayList<>();
        enEdt(() -> {
            JList<?> l = buscar(v, JList.class, x -> true);
            for (int i = 0; i < l.getModel().getSize(); i++) {
                // Each rule is recorded as the toString of its list element, which is what the
                // assertions compare against.
                r.add(l.getModel().getElementAt(i).toString());
            }
            v.dispose();
        });
        return r;
    }

    JTable vista(Nodo tv) throws Exception {
        menu(tv, "Run");
        menu(tv, "View");
        // Only the first table is returned, but tablas closes every showing TableView.
        return tablas(TableView.class).get(0);
    }

    @Test
    void asociacionDosVeces() throws Exception {
        Nodo rep = repositorio("repositorio_compras", "pan", "leche", "cafe");
        Nodo aso = nodo(TipoNodo.ASSOCIATOR), eq = nodo(TipoNodo.EQUIPASO), ar = nodo(TipoNodo.ASSOCIATOR_RULES);
        Nodo rv = nodo(TipoNodo.RULES_VIEW), tv1 = nodo(TipoNodo.TABLE_VIEW), tv2 = nodo(TipoNodo.TABLE_VIEW);
        conectar(rep, aso);
        conectar(aso, eq);
        conectar(eq, ar);
        conectar(ar, rv);
        conectar(aso, tv1);
        conectar(eq, tv2);
        // The same settings are saved and run twice, so the tables created in the first round must
        // not break the second one.
        for (int vuelta = 0; vuelta < 2; vuelta++) {
            guardar(configurar(aso, ConfigurationAssociator.class, "spRange", 1, "spUntil", 2));
            menu(aso, "Run");
            assertEquals(" SELECT pan, leche, cafe \n FROM repositorio_compras\n ASSOCIATOR RANGE 1\n UNTIL 2", panelSql());
            guardar(configurar(eq, ConfigurationEquipaso.class, "spSoporte", 2));
            menu(eq, "Run");
            assertTrue(panelSql().contains("INTO fre_directos FROM   repositorio_compras\n ASSOCIATOR RANGE 1 UNTIL 2"), panelSql());
            assertTrue(panelSql().contains("HAVING COUNT ( * ) >= 2"), panelSql());
            guardar(configurar(ar, ConfigurationAsociatorRules.class, "spSize", 2, "spConfianza", 50));
            menu(ar, "Run");
            assertEquals("SELECT * INTO reglasas FROM DESCRIBE_ASSOCIATION_RULES('fre_directos',2,50.0);", panelSql());
            // Rules first: the EquipAsso and rules tables are made on the way
            List<String> r = reglas(rv);
            // With support of at least 2, compras yields 4 single items (pan=si, leche=si,
            // cafe=no, cafe=si) and 4 pairs. Eight rules are expected from these.
            assertEquals(8, r.size(), r.toString());
            // leche=si occurs in 4 rows, and 3 of those have pan=si, which gives 75%. cafe=no
            // occurs in 3 rows, all with pan=si, which gives 100%.
            assertTrue(r.contains("if leche=si -> pan=si Confidence 75.00%"), r.toString());
            assertTrue(r.contains("if cafe=no -> pan=si Confidence 100.00%"), r.toString());
            // 5 rows, each as its 3 single items and 3 pairs
            assertEquals(30, vista(tv1).getRowCount());
            JTable frecuentes = vista(tv2);
            // These are the same 8 itemsets with support of at least 2. Their count sits in the
            // fourth column, named soporte.
            assertEquals(8, frecuentes.getRowCount());
            assertEquals("soporte", frecuentes.getColumnName(3));
        }
        // Checked once, after both rounds, so an error message from either round fails the test.
        assertFalse(huboMensaje("ERROR"), mensajes.toString());
    }

    @Test
    void assorowYEquikeep() throws Exception {
        Nodo rep = repositorio("repositorio_compras", "pan", "leche", "cafe");
        Nodo row = nodo(TipoNodo.ASSOROW), ek = nodo(TipoNodo.EQUIKEEP), tv1 = nodo(TipoNodo.TABLE_VIEW), tv2 = nodo(TipoNodo.TABLE_VIEW);
        conectar(rep, row);
        conectar(rep, ek);
        conectar(row, tv1);
        conectar(ek, tv2);
        guardar(configurar(row, ConfigurationAssorow.class, "spRange", 2, "spUntil", 3));
        menu(row, "Run");
        assertTrue(panelSql().contains("ASSOROW RANGE 2\n UNTIL 3"), panelSql());
        // 5 rows, each as its 3 pairs and the triple
        assertEquals(20, vista(tv1).getRowCount());
        ConfigurationEquikeep d = configurar(ek, ConfigurationEquikeep.class);
        enEdt(() -> {
            try {
                TableEquikeep t = campo(d, "tablaEquikeep");
                // Row 1 of the Equikeep table is leche, the second column. Setting it to "no"
                // produces the leche IN ('no') filter in the SQL checked below.
                t.filas.get(1).txtValores.setText("no");
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        guardar(d);
        menu(ek, "Run");
        assertEquals(" SELECT pan, leche, cafe  FROM repositorio_compras\n EQUIKEEP ON \n leche IN ('no')", panelSql());
        JTable t = vista(tv2);
        // All 5 rows are kept. leche shows only in row index 2, the stored ('si','no','no'), and
        // is null in the others. pan stays filled in every row.
        assertEquals(5, t.getRowCount());
        int vistos = 0;
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 2 ? "no" : null, t.getValueAt(i, 1));
            vistos += t.getValueAt(i, 0) != null ? 1 : 0;
        }
        assertEquals(5, vistos);
    }

    @Test
    void clasificacion() throws Exception {
        Nodo rep = repositorio("repositorio_clima", "cielo", "humedad", "viento", "juega");
        Nodo mate = nodo(TipoNodo.MATE), mt = nodo(TipoNodo.MATETREE), cr = nodo(TipoNodo.CLASIFICATION_RULES);
        Nodo rv = nodo(TipoNodo.RULES_VIEW), tree = nodo(TipoNodo.TREEVIEWER);
        Nodo en = nodo(TipoNodo.ENTRO), gain = nodo(TipoNodo.GAIN), tv = nodo(TipoNodo.TABLE_VIEW);
        conectar(rep, mate);
        conectar(mate, mt);
        conectar(mt, cr);
        conectar(cr, rv);
        conectar(cr, tree);
        conectar(mate, en);
        conectar(en, gain);
        conectar(gain, tv);
        ConfigurationMate d = configurar(mate, ConfigurationMate.class);
        enEdt(() -> {
            try {
                ((JComboBox<?>) campo(d, "cbClase")).setSelectedItem("juega");
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        guardar(d);
        // Saving the dialog copies the chosen class column into the node's with field.
        assertEquals("juega", mate.with);
        menu(mate, "Run");
        // MATE BY lists the remaining three columns, and the chosen class goes after WITH.
        assertEquals(" SELECT cielo, humedad, viento, juega\n INTO mate FROM repositorio_clima\n MATE BY cielo, humedad, viento\n WITH juega", panelSql());
        menu(mt, "Run");
        menu(cr, "Run");
        assertEquals("SELECT * FROM arm_rules('juega','mate');", panelSql());
        // the tree first, on a fresh pipeline
        menu(tree, "Run");
        menu(tree, "View");
        Frame arbol = null;
        // The tree frame opens asynchronously, so every showing frame is checked for a
        // TreeVisualizer up to 50 times, 100 ms apart, about 5 s in all.
        for (int i = 0; i < 50 && arbol == null; i++) {
            Thread.sleep(100);
            for (Frame w : Frame.getFrames()) {
                if (w.isShowing() && buscar(w, TreeVisualizer.class, x -> true) != null) {
                    arbol = w;
                }
            }
        }
        assertNotNull(arbol);
        arbol.dispose();
        // Running MateTree fills its TablaReglas with 8 rows, and cielo sits in column 2 of the
        // first row.
        assertEquals(8, mt.TablaReglas.getRowCount());
        assertEquals("cielo", mt.TablaReglas.getValueAt(0, 2));
        List<String> r = reglas(rv);
        assertEquals(5, r.size(), r.toString());
        // The 3 rows with cielo=sol and humedad=alta all have juega=no, which gives 100%.
        assertTrue(r.contains("if cielo=sol,humedad=alta -> juega=no Confidence 100.00%"), r.toString());
        menu(en, "Run");
        menu(gain, "Run");
        menu(tv, "Run");
        menu(tv, "View");
        // The code waits for the first TableView and then pauses, so that both views are showing
        // before tablas collects and closes them in opening order.
        ventana(TableView.class);
        Thread.sleep(500);
        List<JTable> g = tablas(TableView.class);
        assertEquals(2, g.size());
        assertEquals(List.of(3, 8), List.of(g.get(0).getRowCount(), g.get(1).getRowCount()));
        assertEquals("cielo", g.get(0).getValueAt(0, 0));
        assertFalse(huboMensaje("ERROR"), mensajes.toString());
    }

    @Test
    void reabrirConfigureMuestraElUntilGuardado() throws Exception {
        Nodo rep = repositorio("repositorio_compras", "pan", "leche", "cafe");
        Nodo aso = nodo(TipoNodo.ASSOCIATOR), eq = nodo(TipoNodo.EQUIPASO), row = nodo(TipoNodo.ASSOROW);
        conectar(rep, aso);
        conectar(aso, eq);
        conectar(rep, row);
        guardar(configurar(aso, ConfigurationAssociator.class, "spRange", 1, "spUntil", 2));
        menu(aso, "Run");
        guardar(configurar(row, ConfigurationAssorow.class, "spRange", 1, "spUntil", 2));
        for (Nodo n : List.of(aso, row)) {
            // The dialog is looked up as ConfigurationAssociator for both the Associator and the
            // Assorow node, so both nodes' dialogs must match that type.
            ConfigurationAssociator d = configurar(n, ConfigurationAssociator.class);
            assertEquals(2, ((JSpinner) campo(d, "spUntil")).getValue());
            enEdt(() -> boton(d, "Cancel").doClick());
        }
        // Cancel must leave the saved until value of 2 on both nodes.
        assertEquals(List.of(2, 2), List.of(aso.untilAssociator, row.untilAssorow));
        guardar(configurar(eq, ConfigurationEquipaso.class, "spSoporte", 2));
        menu(eq, "Run");
        // The EquipAsso SQL must still carry the until value that was saved before the dialog was
        // reopened and cancelled.
        assertTrue(panelSql().contains("ASSOCIATOR RANGE 1 UNTIL 2"), panelSql());
    }

    @Test
    void borrarUnNodoDejaSinPadreALosDeDebajo() throws Exception {
        Nodo rep = repositorio("repositorio_compras", "pan", "leche", "cafe"), tv = nodo(TipoNodo.TABLE_VIEW);
        conectar(rep, tv);
        menu(rep, "Delete");
        // Delete asks for confirmation through a message dialog with this exact text.
        assertTrue(huboMensaje("Are you sure to delete this node?"));
        menu(tv, "Run");
        // Running the view without a parent is refused with this message, and the deleted node is
        // no longer its parent.
        assertTrue(huboMensaje("Debe existir un dodo"));
        assertNull(tv.nodoPadre);
    }

    @Test
    void rechazos() throws Exception {
        Nodo aso = nodo(TipoNodo.ASSOCIATOR), mate = nodo(TipoNodo.MATE), ek = nodo(TipoNodo.EQUIKEEP);
        menu(aso, "Run");
        // A node fresh from nodo has not been configured, so Run is refused.
        assertTrue(huboMensaje("This node needs to be configured"));
        mensajes.clear();
        menu(mate, "Configure");
        assertTrue(huboMensaje("You must connect a node of repository type"));
        mensajes.clear();
        menu(ek, "Configure");
        assertTrue(huboMensaje("You must connect a node of repository type"));
        // Configure with no repository above, or one not loaded yet, says so instead of failing.
        Nodo row = nodo(TipoNodo.ASSOROW), rep = nodo(TipoNodo.REPOSITORIO), aso2 = nodo(TipoNodo.ASSOCIATOR);
        for (Nodo n : List.of(aso, row)) {
            mensajes.clear();
            menu(n, "Configure");
            assertTrue(huboMensaje("You must connect a node of repository type"), n.tipo.toString());
        }
        conectar(rep, aso2);
        mensajes.clear();
        menu(aso2, "Configure");
        // A repository node placed with nodo and never loaded counts as unconfigured, so its
        // child's Configure is refused.
        assertTrue(huboMensaje("The repository node must be configured"));
        // Classification Rules with nothing above it is not run.
        Nodo cr = nodo(TipoNodo.CLASIFICATION_RULES);
        mensajes.clear();
        menu(cr, "Run");
        assertTrue(huboMensaje("You must connect a node of MateTree or Gain type"));
        // A refused Run leaves the node in its initial CREADO state.
        assertEquals(EstadoNodo.CREADO, cr.estado);
    }
}
