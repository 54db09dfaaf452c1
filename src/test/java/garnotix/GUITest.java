/*
 * Tests the main GUI's connection handling against a live PostgreSQL server. The server holds
 * database gui_a, owned by role gui_u, with one table, one function and one view, plus a second
 * role gui_p whose password a test changes. dialogo opens ConnectionSettings through a given
 * action and fills its fields, and pulsar clicks one of its buttons. conectado chains these into a
 * GUI that is already connected. hijo and titulos walk the TreeEntry tree by title. The class also
 * checks startup and the error results of conexion.
 */
package garnotix;

import static garnotix.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import Class.MyTree.TreeEntry;
import Utilities.BDConnection.conexion;
import gui.ConnectionSettings;

import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class GUITest {

    @BeforeAll
    static void preparar() throws Exception {
        vigilarDialogos();
        // The database is dropped with FORCE before the roles, because a role that still owns a
        // database cannot be dropped. This lets the class start clean on each run.
        sql("postgres", "DROP DATABASE IF EXISTS gui_a WITH (FORCE)", "DROP ROLE IF EXISTS gui_u", "DROP ROLE IF EXISTS gui_p",
                "CREATE ROLE gui_u LOGIN CREATEDB PASSWORD 'clave'", "CREATE ROLE gui_p LOGIN PASSWORD 'uno'",
                "CREATE DATABASE gui_a OWNER gui_u");
        // The objects are created after SET ROLE gui_u, so the session's current role for them is
        // gui_u.
        sql("gui_a", "SET ROLE gui_u", "CREATE TABLE cliente (id int PRIMARY KEY, nombre text)",
                "CREATE FUNCTION doble(x int) RETURNS int AS 'SELECT x*2' LANGUAGE sql",
                "CREATE VIEW vcliente AS SELECT nombre FROM cliente");
    }

    /** Opens ConnectionSettings through the popup's action and fills it. */
    static ConnectionSettings dialogo(Runnable abrir, String nombre, String usuario, String clave) throws Exception {
        aparte(abrir);
        ConnectionSettings cs = ventana(ConnectionSettings.class);
        enEdt(() -> {
            try {
                ((JTextField) campo(cs, "txt_nom_coneccion")).setText(nombre);
                ((JTextField) campo(cs, "txt_usuario")).setText(usuario);
                ((JPasswordField) campo(cs, "txt_contrasena")).setText(clave);
                ((JTextField) campo(cs, "txt_host")).setText(HOST);
                ((JTextField) campo(cs, "txt_puerto")).setText("" + PUERTO);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return cs;
    }

    static void pulsar(ConnectionSettings cs, String texto) throws Exception {
        enEdt(() -> boton(cs, texto).doClick());
    }

    public static TreeEntry hijo(TreeEntry n, String titulo) {
        // Returns the first child with exactly this title, or null when no child matches.
        return n.getEntries().stream().filter(h -> h.getTitulo().equals(titulo)).findFirst().orElse(null);
    }

    public static String titulos(TreeEntry n) {
        // The titles are joined with commas in child order.
        return n.getEntries().stream().map(TreeEntry::getTitulo).collect(Collectors.joining(","));
    }

    public static GUI conectado(String nombre, String usuario, String clave) throws Exception {
        GUI gui = new GUI();
        ConnectionSettings cs = dialogo(gui::nuevaConexion, nombre, usuario, clave);
        // "Test" is pressed before "Connect", the same order a user follows.
        pulsar(cs, "Test");
        pulsar(cs, "Connect");
        assertFalse(cs.isShowing());
        return gui;
    }

    @Test
    void arrancaConNimrodSplashYVentana() throws Exception {
        aparte(() -> Main.main(new String[0]));
        assertNotNull(ventana(Splash.class));
        JFrame f = null;
        // ventana is called up to 100 times until a showing JFrame is found, because the Splash
        // window comes first.
        for (int i = 0; i < 100 && (f == null || !f.isShowing()); i++) {
            f = ventana(JFrame.class);
        }
        assertEquals("PGKDD", f.getTitle());
        assertEquals("NimROD", UIManager.getLookAndFeel().getName());
        f.dispose();
    }

    @Test
    void nuevaConexionYSusRechazos() throws Exception {
        GUI gui = new GUI();
        ConnectionSettings cs = dialogo(gui::nuevaConexion, "", "gui_u", "clave");
        pulsar(cs, "Connect");
        // An empty connection name is refused before any connection is tried.
        assertTrue(huboMensaje("Fields to fill missing"));
        cs.dispose();
        ConnectionSettings mala = dialogo(gui::nuevaConexion, "local", "gui_u", "mala");
        pulsar(mala, "Connect");
        // With a wrong password, the label reports the failure, the dialog stays open and no
        // connection is added to the list.
        assertTrue(((JTextArea) campo(mala, "Lb_Test")).getText().startsWith("CONNECTION FAILED"));
        assertTrue(mala.isShowing());
        assertNull(gui.listaConexiones.pri_c);
        mala.dispose();

        ConnectionSettings buena = dialogo(gui::nuevaConexion, "local", "gui_u", "clave");
        pulsar(buena, "Connect");
        TreeEntry con = hijo(gui.hoja_conexiones, "local");
        assertEquals("conexion", con.getTipo_nodo());
        assertNotNull(hijo(hijo(con, "DataBases"), "gui_a"));

        ConnectionSettings otra = dialogo(gui::nuevaConexion, "LOCAL", "gui_u", "clave");
        pulsar(otra, "Connect");
        // "LOCAL" is refused because "local" already exists, so names are compared without case.
        // sig_c staying null shows the list still holds one entry.
        assertTrue(huboMensaje("THERE IS A CONNECTION WITH THIS NAME"));
        assertNull(gui.listaConexiones.pri_c.sig_c);
        otra.dispose();
    }

    @Test
    void arbolDeLaBaseConSusSecciones() throws Exception {
        GUI gui = conectado("local", "gui_u", "clave");
        TreeEntry db = hijo(hijo(hijo(gui.hoja_conexiones, "local"), "DataBases"), "gui_a");
        assertEquals("Tables,Functions,Views", titulos(db));
        TreeEntry tabla = hijo(hijo(db, "Tables"), "cliente");
        assertEquals("cliente", tabla.getTabla());
        assertEquals("Fields,Restrictions,Indexes,Triggers,Rules", titulos(tabla));
        TreeEntry id = hijo(hijo(tabla, "Fields"), "id");
        assertEquals("int4", id.getTipoCampo());
        assertEquals("gui_a", id.getDb());
        assertEquals("local", id.getNombre_conexion());
        assertEquals("doble", titulos(hijo(db, "Functions")));
        assertEquals("vcliente", titulos(hijo(db, "Views")));
    }

    @Test
    void propiedadesRenombraYCambiaLaClave() throws Exception {
        // The password is reset to 'uno' so that conectado can log in whichever test ran before.
        sql("postgres", "ALTER ROLE gui_p PASSWORD 'uno'");
        GUI gui = conectado("vieja", "gui_p", "uno");
        // The server password is changed before the properties dialog, so only the new password
        // 'dos' can connect there.
        sql("postgres", "ALTER ROLE gui_p PASSWORD 'dos'");
        TreeEntry con = hijo(gui.hoja_conexiones, "vieja");
        ConnectionSettings cs = dialogo(() -> gui.propiedadesConexion(con), "nueva", "gui_p", "dos");
        pulsar(cs, "Connect");
        // Renaming changes the connection's title and is carried down to its DataBases child,
        // together with the new password.
        assertEquals("nueva", con.getTitulo());
        TreeEntry bases = hijo(con, "DataBases");
        assertEquals("nueva", bases.getNombre_conexion());
        assertEquals("dos", bases.getPasword());
        assertEquals("dos", gui.listaConexiones.buscar("nueva").getContrasena());
    }

    @Test
    void eliminarConexion() throws Exception {
        GUI gui = conectado("borrar", "gui_u", "clave");
        gui.eliminarConexion(hijo(gui.hoja_conexiones, "borrar"));
        // Removing the only connection empties both the tree and the lookup list.
        assertEquals(0, gui.hoja_conexiones.size());
        assertNull(gui.listaConexiones.buscar("borrar"));
    }

    @Test
    void conexionFallidaDaErrorSinExcepcion() {
        conexion c = new conexion(HOST, PUERTO);
        // A failed connection is reported through getMensaje rather than an exception. After it,
        // non_query returns -1 and consulta returns null.
        c.conectar(0, "no_existe", USUARIO, CLAVE);
        assertTrue(c.getMensaje().startsWith("ERROR"));
        assertEquals(-1, c.non_query("SELECT 1"));
        assertNull(c.consulta("SELECT 1"));
        c.cerrarConexion();
        c.conectar(0, "postgres", USUARIO, CLAVE);
        // On a working connection, a syntax error also returns -1 with an ERROR message, while two
        // valid statements return 0 and clear the message.
        assertEquals(-1, c.non_query("SELEC 1"));
        assertTrue(c.getMensaje().startsWith("ERROR"));
        assertEquals(0, c.non_query("SELECT 1; SELECT 2"));
        assertEquals("", c.getMensaje());
        c.cerrarConexion();
    }
}
