/*
 * Tests the SQL script panel: running queries and updates, showing server errors, keyword
 * colouring, saving and reopening files, and the save prompt on close. Setup builds script_db with
 * a two-row fruta table. Before each test a new GUI registers a connection with the test server's
 * credentials and a database node is built by hand; nuevoScript then opens the panel on the event
 * thread. escribir sets the text and fires a key release, so the panel treats it as a user edit.
 */
package gui;

import static garnotix.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import Class.MyTree.TreeEntry;
import garnotix.GUI;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import net.infonode.docking.View;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PanelScriptTest {

    GUI gui;
    PanelScript script;

    @BeforeAll
    static void preparar() throws Exception {
        vigilarDialogos();
        baseNueva("script_db");
        sql("script_db", "CREATE TABLE fruta (id int, nombre text)", "INSERT INTO fruta VALUES (1,'pera'),(2,'uva')");
    }

    @BeforeEach
    void abrir() throws Exception {
        gui = new GUI();
        // The connection name local must match the nombre_conexion set on the node below.
        gui.listaConexiones.insertar("local", USUARIO, CLAVE, HOST, PUERTO);
        // The node is built directly, not taken from a tree, and carries the database, connection
        // name, credentials and node type that the script panel is given.
        TreeEntry db = new TreeEntry("script_db", null);
        db.setDb("script_db");
        db.setNombre_conexion("local");
        db.setUsuario(USUARIO);
        db.setPasword(CLAVE);
        db.setTipo_nodo("database");
        enEdt(() -> script = gui.nuevoScript(db));
    }

    /** Types text as the user does: the key release marks it unsaved and recolours it. */
    void escribir(String sql) throws Exception {
        enEdt(() -> {
            script.texto.pane.setText(sql);
            for (KeyListener l : script.texto.pane.getKeyListeners()) {
                l.keyReleased(new KeyEvent(script.texto.pane, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
            }
        });
    }

    @Test
    void consultaMuestraFilasYColoreaPalabrasClave() throws Exception {
        escribir("SELECT nombre\nFROM fruta -- todas\nORDER BY id");
        enEdt(script::ejecutar);
        assertEquals(2, script.tablaResultado.getRowCount());
        assertEquals("uva", script.tablaResultado.getValueAt(1, 0));
        // "SELECT nombre\n" is 14 characters, so offset 14 is the F of FROM. The next line adds
        // 20, so offset 34 is the O of ORDER.
        AttributeSet from = script.texto.doc.getCharacterElement(14).getAttributes();
        assertEquals(Color.blue, StyleConstants.getForeground(from));
        assertTrue(StyleConstants.isBold(from));
        AttributeSet order = script.texto.doc.getCharacterElement(34).getAttributes();
        assertEquals(Color.blue, StyleConstants.getForeground(order));
    }

    @Test
    void actualizacionMuestraFilasAfectadas() throws Exception {
        escribir("UPDATE fruta SET nombre = nombre");
        enEdt(script::ejecutar);
        assertEquals("Query returned successfully: 2 rows affected.", script.txtMensajes.getText());
    }

    @Test
    void errorMuestraElTextoDelServidor() throws Exception {
        escribir("SELECT * FROM no_hay");
        enEdt(script::ejecutar);
        assertTrue(script.txtMensajes.getText().contains("no_hay"));
        assertTrue(script.txtMensajes.getText().startsWith("ERROR"));
    }

    @Test
    void guardarYAbrirDevuelveElMismoTexto() throws Exception {
        File f = File.createTempFile("script_", ".sql");
        escribir("SELECT 1;\n-- fin");
        // Typing marks the script unsaved and guardar marks it saved. A separate panel then
        // reopens the file and must read back the same text.
        assertFalse(script.isGuardado());
        assertTrue(script.guardar(f));
        assertTrue(script.isGuardado());
        PanelScript otro = new PanelScript();
        otro.abrir(f);
        assertEquals("SELECT 1;\n-- fin", otro.texto.Text());
    }

    @Test
    void cerrarSinGuardarPreguntaYGuarda() throws Exception {
        // With archivo already set, the save made on close writes to this file.
        script.archivo = File.createTempFile("script_", ".sql");
        escribir("SELECT 2");
        View v = gui.listaViews.pri_view.v;
        enEdt(() -> {
            try {
                // closeWithAbort raises the save question. The watcher answers YES, so the text is
                // saved and the view closes, which leaves pri_view null.
                v.closeWithAbort();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        assertTrue(huboMensaje("Save changes to the script?"));
        assertEquals("SELECT 2", new String(java.nio.file.Files.readAllBytes(script.archivo.toPath())));
        assertNull(gui.listaViews.pri_view);
    }

    @Test
    void comentarioConSaltoDeLineaNoSeComeElResto() {
        PanelTextCode t = new PanelTextCode();
        t.setTextPane("SELECT 1; -- c\nSELECT 2;");
        // The comment is removed only up to its line break, so the second statement survives. The
        // \r characters are stripped before comparing.
        assertEquals("SELECT 1; \nSELECT 2;\n", t.GetTexto().replace("\r", ""));
    }

    @Test
    void textoConCrlfColoreaCadaPalabraYElComentarioFinal() {
        PanelTextCode t = new PanelTextCode();
        t.setTextPane("select nombre\r\nfrom fruta\r\nwhere origin in (1)\r\n-- fin");
        // Counting each line break as one character, offset 38 falls on the i of in and offset 45
        // on the first dash of -- fin; the expected colours there are red and gray.
        assertEquals(Color.red, StyleConstants.getForeground(t.doc.getCharacterElement(38).getAttributes()));
        assertEquals(Color.gray, StyleConstants.getForeground(t.doc.getCharacterElement(45).getAttributes()));
    }
}
