/*
 * These tests drive the Function dialog end to end against a live PostgreSQL server. A one-time
 * setup builds a fresh database with three sample functions, connects the GUI and finds the
 * Functions tree node. Each test opens the dialog on its own thread and fills fields or clicks
 * buttons on the EDT through hacer. It then focuses the SQL editor so the script is built, presses
 * Ok and checks the server catalog with sql and valor queries. The opening thread is joined, for
 * at most five seconds, once the dialog is closed.
 */
package gui.SqlObjects;

import static garnotix.GUITest.*;
import static garnotix.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import Class.MyTree.TreeEntry;
import garnotix.GUI;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FunctionTest {

    static GUI gui;
    static TreeEntry funciones;

    @BeforeAll
    static void preparar() throws Exception {
        vigilarDialogos();
        // WITH (FORCE) ends any sessions still attached, so the drop succeeds even when an earlier
        // run left connections open; the database is owned by funcion_u so the GUI login can
        // create functions in it.
        sql("postgres", "DROP DATABASE IF EXISTS funcion_db WITH (FORCE)", "DROP ROLE IF EXISTS funcion_u",
                "CREATE ROLE funcion_u LOGIN PASSWORD 'clave'", "CREATE DATABASE funcion_db OWNER funcion_u");
        // SET ROLE makes funcion_u own the sample functions, and the quoted "Doble" keeps its
        // capital letter, which propiedadesReconstruyeElScript relies on.
        sql("funcion_db", "SET ROLE funcion_u", "CREATE FUNCTION resta(x int, y text) RETURNS int AS 'SELECT x - length(y)' LANGUAGE sql",
                "CREATE FUNCTION uno() RETURNS int AS 'SELECT 1' LANGUAGE sql",
                "CREATE FUNCTION \"Doble\"(int) RETURNS int AS 'SELECT $1 * 2' LANGUAGE sql");
        gui = conectado("funcion", "funcion_u", "clave");
        // Walks the tree from connection "funcion" through DataBases and funcion_db down to the
        // Functions node that every test opens the dialog from.
        funciones = hijo(hijo(hijo(hijo(gui.hoja_conexiones, "funcion"), "DataBases"), "funcion_db"), "Functions");
    }

    /** Opens the dialog the way the popup does and returns it once shown. */
    static Function abrir(Runnable r, Thread[] hilo) throws Exception {
        // The thread is kept so the test can join it after the dialog closes.
        hilo[0] = aparte(r);
        return ventana(Function.class);
    }

    /**
     * Picks the setter by the component's runtime type; anything that is neither a combo box nor a
     * text area is cast to JTextField, so any other component type throws ClassCastException.
     */
    static void poner(Function f, String nombre, String texto) throws Exception {
        Object c = campo(f, nombre);
        if (c instanceof JComboBox) {
            ((JComboBox<?>) c).setSelectedItem(texto);
        } else if (c instanceof JTextArea) {
            ((JTextArea) c).setText(texto);
        } else {
            ((JTextField) c).setText(texto);
        }
    }

    static void enfocar(java.awt.Component c) {
        for (java.awt.event.FocusListener l : c.getFocusListeners()) {
            // Calls the listeners directly, so focus handlers run synchronously whether or not the
            // window actually holds focus.
            l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
        }
    }

    /** Focuses the SQL editor (crearSQL runs) and returns its text. */
    static String sqlDe(Function f) throws Exception {
        javax.swing.JTextPane pane = ((gui.PanelTextCode) campo(f, "texto")).pane;
        enEdt(() -> enfocar(pane));
        return pane.getText();
    }

    /**
     * pasos holds pairs: a field name and its value, or "boton" and a button label; an odd count
     * throws ArrayIndexOutOfBoundsException, and all steps run in one EDT task.
     */
    static void hacer(Function f, String... pasos) throws Exception {
        enEdt(() -> {
            try {
                for (int i = 0; i < pasos.length; i += 2) {
                    if (pasos[i].equals("boton")) {
                        boton(f, pasos[i + 1]).doClick();
                    } else {
                        poner(f, pasos[i], pasos[i + 1]);
                    }
                }
            } catch (Exception ex) {
                // Runnable cannot throw checked exceptions, so they are wrapped.
                throw new RuntimeException(ex);
            }
        });
    }

    @Test
    void nuevaFuncionConParametros() throws Exception {
        Thread[] hilo = new Thread[1];
        Function f = abrir(() -> gui.nuevaFuncion(funciones, 1), hilo);
        // Leaves three parameters: a integer, b text, c text, since the type combo stays on text
        // after b is added.
        hacer(f, "txtNombre", "suma", "comboTipo", "integer", "jComboBox1", "integer",
                "txtNomAgumento", "a", "boton", "Add", "jComboBox1", "text", "txtNomAgumento", "b", "boton", "Add",
                "txtNomAgumento", "c", "boton", "Add");
        // Focusing row 1 selects b, so Change retypes it to integer.
        enEdt(() -> enfocar(f.tablaParametros.parametros.get(1).txtNombre));
        hacer(f, "jComboBox1", "integer", "txtNomAgumento", "b", "boton", "Change");
        // Focusing row 2 selects c, so Delete removes it, leaving (IN a integer, IN b integer) as
        // the assertions expect.
        enEdt(() -> enfocar(f.tablaParametros.parametros.get(2).txtTipo));
        hacer(f, "boton", "Delete", "txtDefinicion", "BEGIN\n RETURN a + b;\nEND;", "txtComentario", "suma de dos");
        String sql = sqlDe(f);
        assertTrue(sql.startsWith("CREATE FUNCTION \"suma\" (IN a integer, IN b integer) RETURNS integer AS \r\n$BODY$BEGIN"), sql);
        assertTrue(sql.endsWith("COMMENT ON FUNCTION \"suma\"(IN integer, IN integer) IS 'suma de dos';"), sql);
        javax.swing.JTextPane pane = ((gui.PanelTextCode) campo(f, "texto")).pane;
        enEdt(() -> pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a')));
        hacer(f, "boton", "Ok");
        // If the thread is still alive after five seconds, the isShowing assertion below reports
        // it.
        hilo[0].join(5000);
        assertFalse(f.isShowing());
        assertEquals("5", valor("funcion_db", "SELECT suma(2, 3)"));
        assertEquals("suma de dos", valor("funcion_db", "SELECT obj_description('suma'::regproc)"));
        assertNotNull(hijo(funciones, "suma"));
    }

    @Test
    void nuevaFuncionDeDisparador() throws Exception {
        Thread[] hilo = new Thread[1];
        Function f = abrir(() -> gui.nuevaFuncion(funciones, 2), hilo);
        // Kind 2 offers a single return type and disables argument entry; the created function's
        // return type is checked as trigger.
        assertEquals(1, ((JComboBox<?>) campo(f, "comboTipo")).getItemCount());
        assertFalse(boton(f, "Add").isEnabled());
        assertFalse(((JTextField) campo(f, "txtNomAgumento")).isEnabled());
        hacer(f, "txtNombre", "disparo", "txtDefinicion", "BEGIN\n RETURN NEW;\nEND;");
        assertTrue(sqlDe(f).startsWith("CREATE FUNCTION \"disparo\" () RETURNS trigger AS"));
        hacer(f, "boton", "Ok");
        hilo[0].join(5000);
        assertEquals("trigger", valor("funcion_db", "SELECT prorettype::regtype FROM pg_proc WHERE proname = 'disparo'"));
        assertNotNull(hijo(funciones, "disparo"));
    }

    @Test
    void cuerpoConErrorMuestraElDelServidor() throws Exception {
        Thread[] hilo = new Thread[1];
        Function f = abrir(() -> gui.nuevaFuncion(funciones, 1), hilo);
        hacer(f, "txtNombre", "mala", "txtDefinicion", "BEGIN\n RETRUN 1;\nEND;");
        sqlDe(f);
        hacer(f, "boton", "Ok");
        // A server error keeps the dialog open, so the test disposes it itself before joining the
        // thread.
        assertTrue(huboMensaje("syntax error at or near \"RETRUN\""));
        assertTrue(f.isShowing());
        assertNull(valor("funcion_db", "SELECT proname FROM pg_proc WHERE proname = 'mala'"));
        enEdt(f::dispose);
        hilo[0].join(5000);
    }

    @Test
    void propiedadesReconstruyeElScript() throws Exception {
        // Each rebuilt script is run back into the database; CREATE OR REPLACE lets it succeed
        // over the existing function.
        for (String nombre : new String[]{"resta", "uno", "Doble"}) {
            Thread[] hilo = new Thread[1];
            Function f = abrir(() -> gui.propiedadesFuncion(hijo(funciones, nombre)), hilo);
            String script = sqlDe(f);
            if (nombre.equals("resta")) {
                assertEquals("CREATE OR REPLACE FUNCTION \r\n\"resta\"( x integer, y text ) RETURNS integer AS\r\n$BODY$SELECT x - length(y)$BODY$"
                        + "\r\nLANGUAGE sql;\r\nALTER FUNCTION  \"resta\"( integer, text ) OWNER TO funcion_u;", script);
                assertEquals("SELECT x - length(y)", ((JTextArea) campo(f, "txtDefinicion")).getText());
            }
            enEdt(f::dispose);
            hilo[0].join(5000);
            sql("funcion_db", script);
        }
        // A count of zero for lowercase doble shows the rebuilt script kept the quoted name
        // "Doble" instead of creating a folded copy.
        assertEquals("0", valor("funcion_db", "SELECT count(*) FROM pg_proc WHERE proname = 'doble'"));
    }

    @Test
    void errorDelCatalogoSeMuestra() throws Exception {
        // Removing read access to pg_user makes the dialog's catalog query fail; the finally block
        // restores it so later tests are unaffected.
        sql("funcion_db", "REVOKE SELECT ON pg_catalog.pg_user FROM PUBLIC");
        try {
            Thread[] hilo = new Thread[1];
            Function f = abrir(() -> gui.propiedadesFuncion(hijo(funciones, "resta")), hilo);
            assertTrue(huboMensaje("permission denied for view pg_user"));
            enEdt(f::dispose);
            hilo[0].join(5000);
        } finally {
            sql("funcion_db", "GRANT SELECT ON pg_catalog.pg_user TO PUBLIC");
        }
    }

    @Test
    void comillasEnCuerpoYComentario() throws Exception {
        Thread[] hilo = new Thread[1];
        Function f = abrir(() -> gui.nuevaFuncion(funciones, 1), hilo);
        // A single quote in both the body and the comment checks that the generated script escapes
        // them.
        hacer(f, "txtNombre", "cita", "comboTipo", "text", "comboLenguaje", "sql",
                "txtDefinicion", "SELECT 'hola'::text", "txtComentario", "l'alfa");
        sqlDe(f);
        hacer(f, "boton", "Ok");
        hilo[0].join(5000);
        assertEquals("hola", valor("funcion_db", "SELECT cita()"));
        assertEquals("l'alfa", valor("funcion_db", "SELECT obj_description('cita'::regproc)"));
    }
}
