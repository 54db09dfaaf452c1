/*
 * Drives the GUI's actions for databases, tables, columns, restrictions and indexes against a live
 * PostgreSQL server, then checks both the tree and the server catalogs. A one-time setup recreates
 * two roles and the databases objetos_a and objetos_b with a fixed schema. Each test connects
 * through conectado, queues answers in respuestas for the dialog watcher to type into input
 * prompts, and reads results back with valor. The helpers below find a database node under the
 * first connection, open the modal Table dialog, and fill and add one column.
 */
package garnotix;

import static garnotix.GUITest.conectado;
import static garnotix.GUITest.hijo;
import static garnotix.GUITest.titulos;
import static garnotix.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import Class.MyTree.IconTreeModel;
import Class.MyTree.TreeEntry;
import gui.SqlObjects.Table;
import gui.PanelTextCode;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Databases, tables, columns, restrictions and indexes from the tree's menu actions. */
public class ObjetosBDTest {

    @BeforeAll
    static void preparar() throws Exception {
        // Must run before any GUI action. It clears mensajes and respuestas, so messages left by
        // earlier test classes cannot satisfy huboMensaje here.
        vigilarDialogos();
        // FORCE ends sessions still attached from earlier runs, which would otherwise block the
        // drop. Databases go before roles because a role cannot be dropped while it owns a
        // database. objetos_u gets CREATEDB so it can create and own databases; objetos_v is a
        // superuser.
        sql("postgres", "DROP DATABASE IF EXISTS objetos_a WITH (FORCE)", "DROP DATABASE IF EXISTS objetos_b WITH (FORCE)",
                "DROP DATABASE IF EXISTS objetos_nueva WITH (FORCE)", "DROP DATABASE IF EXISTS objetos_otra WITH (FORCE)", "DROP DATABASE IF EXISTS objetos_uso WITH (FORCE)",
                "DROP DATABASE IF EXISTS objetos_mayus WITH (FORCE)",
                "DROP ROLE IF EXISTS objetos_u", "DROP ROLE IF EXISTS objetos_v",
                "CREATE ROLE objetos_u LOGIN CREATEDB PASSWORD 'clave'", "CREATE ROLE objetos_v LOGIN SUPERUSER PASSWORD 'clave'",
                "CREATE DATABASE objetos_a OWNER objetos_u", "CREATE DATABASE objetos_b OWNER objetos_u");
        // SET ROLE makes objetos_u the owner of these objects. The named constraints and index
        // give restriccionesEIndices fixed names to expect, while the primary key takes
        // PostgreSQL's default name cliente_pkey.
        sql("objetos_a", "SET ROLE objetos_u", "CREATE TABLE cliente (id int PRIMARY KEY, dni text CONSTRAINT cliente_dni UNIQUE)",
                "CREATE TABLE venta (n int, cliente int CONSTRAINT venta_cliente REFERENCES cliente)",
                "CREATE INDEX venta_n ON venta (n)");
    }

    /**
     * Walks from the first connection node through DataBases to db. eliminarBaseDatos relies on
     * this returning null once the database is no longer listed.
     */
    static TreeEntry base(GUI gui, String db) {
        return hijo(hijo(gui.hoja_conexiones.getEntries().get(0), "DataBases"), db);
    }

    /** Opens the Table dialog through GUI's action, the way the menu does. */
    static Table dialogo(GUI gui, TreeEntry hoja, int tipo) throws Exception {
        // nuevaTabla blocks while its modal dialog is open, so it runs on a side thread, and
        // ventana waits up to 5 s for the dialog to show. In the tests below, tipo 1 comes from a
        // Tables node (new table) and tipo 2 from a Fields node (new columns).
        aparte(() -> gui.nuevaTabla(hoja, tipo));
        return ventana(Table.class);
    }

    static void columna(Table t, String nombre, boolean noNulo) throws Exception {
        // Swing fields are set on the event thread. Reflection errors are wrapped because a
        // Runnable cannot throw checked exceptions.
        enEdt(() -> {
            try {
                ((JTextField) campo(t, "txtColumna")).setText(nombre);
                ((JCheckBox) campo(t, "checkNoNulo")).setSelected(noNulo);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            boton(t, "Add").doClick();
        });
    }

    @Test
    void nuevaBaseDatosYNombreRepetido() throws Exception {
        // Logs in as the superuser objetos_v and expects the DataBases node of this connection to
        // start with no children.
        GUI gui = conectado("objetos", "objetos_v", "clave");
        TreeEntry bases = hijo(gui.hoja_conexiones.getEntries().get(0), "DataBases");
        assertEquals(0, bases.size());
        // The answer is queued before the call because the watcher types it into the input dialog
        // that nuevaBaseDatos shows. The mixed-case name is expected to be stored lowercased.
        respuestas.add("Objetos_Nueva");
        gui.nuevaBaseDatos(bases);
        assertEquals("objetos_nueva", valor("postgres", "SELECT datname FROM pg_database WHERE datname = 'objetos_nueva'"));
        assertEquals("Tables,Functions,Views", titulos(hijo(bases, "objetos_nueva")));
        assertEquals("objetos_nueva", hijo(hijo(bases, "objetos_nueva"), "Tables").getDb());
        // This name differs from the first only in case, so after lowercasing it collides: a
        // message is expected and the node still has one child.
        respuestas.add("objetos_NUEVA");
        gui.nuevaBaseDatos(bases);
        assertTrue(huboMensaje("Already Exists The database name"));
        assertEquals(1, bases.size());
    }

    @Test
    void eliminarBaseDatos() throws Exception {
        // Created by the admin user but owned by objetos_u, so the connection that logs in as
        // objetos_u may drop it.
        sql("postgres", "CREATE DATABASE objetos_otra OWNER objetos_u");
        GUI gui = conectado("objetos", "objetos_u", "clave");
        gui.eliminarBaseDatos(base(gui, "objetos_otra"));
        assertNull(valor("postgres", "SELECT datname FROM pg_database WHERE datname = 'objetos_otra'"));
        assertNull(base(gui, "objetos_otra"));
        assertNotNull(base(gui, "objetos_a"));
    }

    @Test
    void renombrarBaseYTabla() throws Exception {
        sql("postgres", "CREATE DATABASE objetos_otra OWNER objetos_u");
        // The table is created by the admin user and then handed to objetos_u, so the rename made
        // as objetos_u is allowed.
        sql("objetos_otra", "CREATE TABLE t (x int)", "ALTER TABLE t OWNER TO objetos_u");
        GUI gui = conectado("objetos", "objetos_u", "clave");
        TreeEntry db = base(gui, "objetos_otra");
        respuestas.add("Objetos_Ren");
        // Renaming the database node must also update the db carried by its descendants; this is
        // checked on a Fields node two levels down.
        gui.renombrar(db);
        assertEquals("objetos_ren", db.getTitulo());
        TreeEntry t = hijo(hijo(db, "Tables"), "t");
        assertEquals("objetos_ren", hijo(t, "Fields").getDb());
        respuestas.add("t2");
        gui.renombrar(t);
        assertEquals("t2", t.getTitulo());
        // Renaming the table likewise must update the table name held by its Indexes child.
        assertEquals("t2", hijo(t, "Indexes").getTabla());
        assertEquals("t2", valor("objetos_ren", "SELECT tablename FROM pg_tables WHERE schemaname = 'public'"));
        // Removes the renamed database.
        sql("postgres", "DROP DATABASE objetos_ren");
    }

    @Test
    void nuevaTablaEnLaSegundaBaseYNombreRepetido() throws Exception {
        sql("objetos_b", "DROP TABLE IF EXISTS pedido");
        GUI gui = conectado("objetos", "objetos_u", "clave");
        TreeEntry tablas = hijo(base(gui, "objetos_b"), "Tables");
        // Opens the new-table dialog from the Tables node of objetos_b.
        Table t = dialogo(gui, tablas, 1);
        enEdt(() -> {
            try {
                ((JTextField) campo(t, "txtNombre")).setText("Pedido");
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        columna(t, "Id", true);
        columna(t, "nota", false);
        PanelTextCode sqlTab = campo(t, "texto");
        // The generated script lowercases and quotes every name, adds each column with its own
        // ALTER using the default boolean type, writes NOT NULL only where the box was checked,
        // and ends lines with CRLF.
        assertEquals("CREATE TABLE \"pedido\" ();\r\nALTER TABLE \"pedido\" ADD COLUMN \"id\" boolean NOT NULL;\r\n"
                + "ALTER TABLE \"pedido\" ADD COLUMN \"nota\" boolean;\r\n", sqlTab.pane.getText());
        enEdt(() -> boton(t, "Ok").doClick());
        // A successful Ok closes the dialog.
        assertFalse(t.isShowing());
        TreeEntry pedido = hijo(tablas, "pedido");
        assertEquals("Fields,Restrictions,Indexes,Triggers,Rules", titulos(pedido));
        assertEquals("id,nota", titulos(hijo(pedido, "Fields")));
        // The new table must appear only under objetos_b, not under objetos_a.
        assertNull(hijo(hijo(base(gui, "objetos_a"), "Tables"), "pedido"));
        assertEquals("NO", valor("objetos_b", "SELECT is_nullable FROM information_schema.columns WHERE table_name = 'pedido' AND column_name = 'id'"));

        // PEDIDO lowercases to an existing name.
        Table otra = dialogo(gui, tablas, 1);
        enEdt(() -> {
            try {
                ((JTextField) campo(otra, "txtNombre")).setText("PEDIDO");
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        columna(otra, "x", false);
        enEdt(() -> boton(otra, "Ok").doClick());
        assertTrue(huboMensaje("Already Exists Table name"));
        // On the duplicate error the dialog stays open, so the test disposes it itself below.
        assertTrue(otra.isShowing());
        assertEquals(1, tablas.getEntries().stream().filter(e -> e.getTitulo().equals("pedido")).count());
        otra.dispose();
    }

    @Test
    void nuevaColumnaYNombreRepetido() throws Exception {
        GUI gui = conectado("objetos", "objetos_u", "clave");
        TreeEntry campos = hijo(hijo(hijo(base(gui, "objetos_a"), "Tables"), "venta"), "Fields");
        sql("objetos_a", "ALTER TABLE venta DROP COLUMN IF EXISTS total");
        Table t = dialogo(gui, campos, 2);
        columna(t, "total", false);
        // n already exists in venta. Ok reports it, yet total is still created, as the next two
        // checks expect.
        columna(t, "n", false);
        enEdt(() -> boton(t, "Ok").doClick());
        assertTrue(huboMensaje("the field name already exists"));
        assertEquals("n,cliente,total", titulos(campos));
        assertEquals("boolean", valor("objetos_a", "SELECT data_type FROM information_schema.columns WHERE table_name = 'venta' AND column_name = 'total'"));
    }

    /** A title with capitals: the table is created lowercased, and its columns are found. */
    @Test
    void tablaConMayusculasVeSusColumnas() throws Exception {
        sql("postgres", "CREATE DATABASE objetos_mayus OWNER objetos_u");
        // Uses a separate connection name, mayusculas.
        GUI gui = conectado("mayusculas", "objetos_u", "clave");
        TreeEntry tablas = hijo(base(gui, "objetos_mayus"), "Tables");
        // The node is titled with a capital letter.
        TreeEntry tabla = IconTreeModel.hoja("Pedido", "/media/tablas.png", "tabla", tablas);
        gui.util.AdicionarHoja_desdeArbol(gui.hoja_conexiones, tablas, "Tables", tabla, true);
        // This ALTER names lowercase pedido, so it succeeds only if adding the node created the
        // table under the lowercased name.
        sql("objetos_mayus", "ALTER TABLE pedido ADD COLUMN id int");
        TreeEntry campos = hijo(tabla, "Fields");
        TreeEntry id = IconTreeModel.hoja("id", "/media/campos.png", "campo", campos);
        // setCampo gives the field node the column name it refers to.
        id.setCampo("id");
        gui.util.AdicionarHoja_desdeArbol(gui.hoja_conexiones, campos, "Fields", id, true);
        // The check expects the Fields node to list no titles after this addition.
        assertEquals("", titulos(campos));
    }

    /**
     * PostgreSQL refuses DROP DATABASE while another session is connected to that database. The
     * drop at the end therefore passes only if creating the table and the column left no session
     * open on objetos_uso.
     */
    @Test
    void nuevaTablaYColumnaNoDejanLaBaseEnUso() throws Exception {
        sql("postgres", "CREATE DATABASE objetos_uso OWNER objetos_u");
        GUI gui = conectado("objetos", "objetos_u", "clave");
        TreeEntry db = base(gui, "objetos_uso");
        Table t = dialogo(gui, hijo(db, "Tables"), 1);
        JTextField nombre = campo(t, "txtNombre");
        // The text field is fetched once by reflection, then set on the event thread.
        enEdt(() -> nombre.setText("t"));
        columna(t, "a", false);
        enEdt(() -> boton(t, "Ok").doClick());
        Table c = dialogo(gui, hijo(hijo(hijo(db, "Tables"), "t"), "Fields"), 2);
        columna(c, "b", false);
        enEdt(() -> boton(c, "Ok").doClick());
        gui.eliminarBaseDatos(db);
        assertNull(valor("postgres", "SELECT datname FROM pg_database WHERE datname = 'objetos_uso'"));
    }

    @Test
    void restriccionesEIndices() throws Exception {
        GUI gui = conectado("objetos", "objetos_u", "clave");
        TreeEntry cliente = hijo(hijo(base(gui, "objetos_a"), "Tables"), "cliente");
        TreeEntry venta = hijo(hijo(base(gui, "objetos_a"), "Tables"), "venta");
        // listarRestricciones fills the node it is given. Called on an Indexes node it lists
        // indexes instead: venta_n, but not cliente_pkey, which belongs to cliente.
        gui.listarRestricciones(hijo(cliente, "Restrictions"));
        assertEquals("cliente_pkey,cliente_dni", titulos(hijo(cliente, "Restrictions")));
        gui.listarRestricciones(hijo(venta, "Restrictions"));
        assertEquals("venta_cliente", titulos(hijo(venta, "Restrictions")));
        gui.listarRestricciones(hijo(venta, "Indexes"));
        assertEquals("venta_n", titulos(hijo(venta, "Indexes")));
    }
}
