/*
 * Exercises the data grid that View Data opens on a table node: rows and column descriptions,
 * editing and inserting through Enter, deleting, reloading, refusing edits when there is no
 * primary key, and HTML export. One GUI, connected in setup, is shared by all tests. datos_db
 * holds cliente and vacia, both with primary keys, and notas, which has none. Before each test
 * cliente and vacia are reset to known contents. Each test opens a fresh panel, reaches its
 * private fields by name through campo, and does Swing work on the event thread.
 */
package garnotix;

import static garnotix.GUITest.*;
import static garnotix.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import Class.MyTree.TreeEntry;
import gui.PanelDataTable;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;

import net.infonode.docking.View;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PanelDataTableTest {

    static GUI gui;
    static TreeEntry tablas;

    @BeforeAll
    static void preparar() throws Exception {
        vigilarDialogos();
        sql("postgres", "DROP DATABASE IF EXISTS datos_db WITH (FORCE)", "DROP ROLE IF EXISTS datos_u",
                "CREATE ROLE datos_u LOGIN PASSWORD 'clave'", "CREATE DATABASE datos_db OWNER datos_u");
        sql("datos_db", "SET ROLE datos_u", "CREATE TABLE cliente (id int PRIMARY KEY, nombre text, ciudad varchar(20))",
                "CREATE TABLE vacia (id int PRIMARY KEY, nombre text)", "CREATE TABLE notas (a int, b text)",
                "INSERT INTO notas VALUES (1, 'x')");
        gui = conectado("local", "datos_u", "clave");
        // Here hijo starts from hoja_conexiones itself, then goes local, DataBases, datos_db,
        // Tables.
        tablas = hijo(hijo(hijo(hijo(gui.hoja_conexiones, "local"), "DataBases"), "datos_db"), "Tables");
    }

    @BeforeEach
    void datos() throws Exception {
        // Bruno's ciudad is NULL so that tests can check edits and deletes on rows holding a null.
        // notas is not reset; its single row comes from setup.
        sql("datos_db", "TRUNCATE cliente, vacia", "INSERT INTO cliente VALUES (1, 'Ana', 'Quito'), (2, 'Bruno', NULL)");
    }

    /** View Data on the table's node, as its menu item does; the panel as its View holds it. */
    static PanelDataTable abrir(String tabla) throws Exception {
        // The panel is read from ult_view, the view just opened, so this must run before any other
        // view opens.
        enEdt(() -> gui.verDatos(hijo(tablas, tabla)));
        return (PanelDataTable) gui.listaViews.ult_view.v.getComponent();
    }

    static JTable grilla(PanelDataTable p) throws Exception {
        return campo(p, "table");
    }

    static void pulsar(PanelDataTable p, String boton) throws Exception {
        JButton b = campo(p, boton);
        // As the tests use them, jButton1 reloads, jButton2 adds a row and jButton3 deletes the
        // selected row.
        enEdt(b::doClick);
    }

    static void enter(JTable t) throws Exception {
        // Builds an Enter key release and hands it straight to the grid's listeners, so keyboard
        // focus is not needed.
        KeyEvent e = new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
        enEdt(() -> {
            for (KeyListener l : t.getKeyListeners()) {
                l.keyReleased(e);
            }
        });
    }

    static String log(PanelDataTable p) throws Exception {
        // txtResultado holds the panel's messages; an empty text after an edit means no error was
        // reported.
        return ((JTextArea) campo(p, "txtResultado")).getText();
    }

    @Test
    void verDatosMuestraFilasYColumnas() throws Exception {
        PanelDataTable p = abrir("cliente");
        View v = gui.listaViews.ult_view.v;
        // buscarView maps a View back to its panel; once the view is closed it must return null.
        assertSame(p, gui.listaViews.buscarView(v));
        JTable t = grilla(p);
        assertEquals(2, t.getRowCount());
        assertEquals("Bruno", t.getValueAt(1, 1));
        assertNull(t.getValueAt(1, 2));
        JTable d = campo(p, "table_descolumns");
        // Each expected string joins the five cells of one description row with spaces. For
        // example, row 0 gives id, integer, YES, 1 and Yes, the YES matching id as the primary
        // key.
        String[] esperadas = {"id integer YES 1 Yes", "nombre text NO 2 No", "ciudad varchar NO 3 No"};
        for (int i = 0; i < 3; i++) {
            String fila = "";
            for (int j = 0; j < 5; j++) {
                fila += (j == 0 ? "" : " ") + d.getValueAt(i, j);
            }
            assertEquals(esperadas[i], fila);
        }
        enEdt(v::close);
        assertNull(gui.listaViews.buscarView(v));
    }

    @Test
    void editarUnaFilaConNullYEnterLaActualiza() throws Exception {
        PanelDataTable p = abrir("cliente");
        JTable t = grilla(p);
        // The row is selected first because Enter applies the selected row. Its null ciudad must
        // still be NULL in the database afterwards.
        enEdt(() -> t.setRowSelectionInterval(1, 1));
        enEdt(() -> t.setValueAt("Bruna", 1, 1));
        enter(t);
        assertEquals("", log(p));
        assertEquals("Bruna", valor("datos_db", "SELECT nombre FROM cliente WHERE id = 2"));
        assertNull(valor("datos_db", "SELECT ciudad FROM cliente WHERE id = 2"));
    }

    @Test
    void addRowEnTablaVaciaInsertaCadaFila() throws Exception {
        PanelDataTable p = abrir("vacia");
        // Each pass adds an empty row at index fila, fills it and presses Enter. Pass 0 writes id
        // "1" and "fila 1"; pass 1 writes "2" and "fila 2". The grid is fetched again on every
        // pass.
        for (int i = 0; i < 2; i++) {
            final int fila = i;
            pulsar(p, "jButton2");
            JTable t = grilla(p);
            enEdt(() -> {
                t.setValueAt("" + (fila + 1), fila, 0);
                t.setValueAt("fila " + (fila + 1), fila, 1);
            });
            enter(t);
        }
        assertEquals("", log(p));
        assertEquals("fila 1,fila 2", valor("datos_db", "SELECT string_agg(nombre, ',' ORDER BY id) FROM vacia"));
    }

    @Test
    void deleteRowConNullBorraLaFila() throws Exception {
        PanelDataTable p = abrir("cliente");
        JTable t = grilla(p);
        // Row 1 is Bruno, whose ciudad is null; the delete must still match and remove that row.
        enEdt(() -> t.setRowSelectionInterval(1, 1));
        pulsar(p, "jButton3");
        assertEquals("1", valor("datos_db", "SELECT count(*) FROM cliente"));
        assertEquals(1, grilla(p).getRowCount());
    }

    @Test
    void reloadVuelveALeerLaTabla() throws Exception {
        PanelDataTable p = abrir("cliente");
        // The change is made outside the GUI, so only the reload can bring it into the grid.
        sql("datos_db", "UPDATE cliente SET nombre = 'Otra' WHERE id = 1");
        pulsar(p, "jButton1");
        assertEquals("Otra", grilla(p).getValueAt(0, 1));
    }

    @Test
    void sinClavePrimariaNoDejaEditar() throws Exception {
        PanelDataTable p = abrir("notas");
        // notas has no primary key, so the grid and all three buttons are expected to be disabled.
        assertFalse(grilla(p).isEnabled());
        for (String b : new String[] {"jButton1", "jButton2", "jButton3"}) {
            assertFalse(((JButton) campo(p, b)).isEnabled());
        }
        assertEquals("You can not edit due to lack of primary key", log(p));
    }

    @Test
    void exportHtmlEscribeLaPaginaYSusArchivos(@TempDir Path dir) throws Exception {
        PanelDataTable p = abrir("cliente");
        // The frame is made visible so that the right-button press on the grid can open its popup
        // menu; jm is the export item in that menu.
        enEdt(() -> gui.frame.setVisible(true));
        JTable t = grilla(p);
        enEdt(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        JMenuItem exportar = campo(p, "jm");
        // Export opens a modal file chooser, so it is clicked on a side thread. The chooser is
        // then looked up inside the first showing JDialog.
        aparte(exportar::doClick);
        JFileChooser fc = buscar(ventana(JDialog.class), JFileChooser.class, x -> true);
        enEdt(() -> {
            // The name has no extension; the export is expected to write informe.html next to an
            // informe_files folder.
            fc.setSelectedFile(dir.resolve("informe").toFile());
            fc.approveSelection();
        });
        Path archivos = dir.resolve("informe_files");
        // Polls up to 5 s (50 × 100 ms), taking title1.png as the sign that the files have been
        // written.
        for (int i = 0; i < 50 && !Files.exists(archivos.resolve("title1.png")); i++) {
            Thread.sleep(100);
        }
        enEdt(() -> gui.frame.setVisible(false));
        String pagina = Files.readString(dir.resolve("informe.html"));
        assertTrue(pagina.contains("<td class\"celdasel\">Bruno</td>"));
        assertTrue(pagina.contains("onKeyPress=\"selecciona(this,2)\""));
        // The folder is expected to hold 10 files, with jquery.js copied byte for byte from
        // Resources.
        assertEquals(10, archivos.toFile().list().length);
        assertArrayEquals(Files.readAllBytes(Path.of("Resources/jquery.js")), Files.readAllBytes(archivos.resolve("jquery.js")));
    }
}
