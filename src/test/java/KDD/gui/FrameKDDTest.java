/*
 * Exercises the FrameKDD graph window with real pointer input from a java.awt.Robot, working
 * against a PostgreSQL database kdd_frame owned by the role kdd_u. preparar creates the role, the
 * database and a three-row compras table once. abrirKdd opens the window from the KDD item of a
 * database node's popup and fixes its bounds, and cerrar disposes every window. Tests drop palette
 * labels on the canvas, move, connect and delete nodes through the popup, save and reopen .kddg
 * files through a file chooser, configure a repository node, and call the private
 * verificarConexiones by reflection. Steps that move the pointer or open a popup end with esperar.
 */
package KDD.gui;

import static garnotix.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import Class.MyTree.IconTreeModel;
import Class.MyTree.TreeEntry;
import KDD.Class.EstadoNodo;
import KDD.Class.Grafico;
import KDD.Class.Nodo;
import KDD.Class.TipoNodo;
import garnotix.GUI;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class FrameKDDTest {

    static Robot robot;
    static File dir;
    GUI gui;
    TreeEntry db;
    FrameKDD f;
    /**
     * area holds the node list. lienzo is the panel that node positions are measured from, so
     * screen points are computed relative to it.
     */
    Grafico area;
    JPanel lienzo;

    @BeforeAll
    static void preparar() throws Exception {
        UIManager.setLookAndFeel(new com.nilo.plaf.nimrod.NimRODLookAndFeel());
        robot = new Robot();
        dir = Files.createTempDirectory("kddg").toFile();
        // WITH (FORCE) disconnects leftover sessions so the drop succeeds. The database is owned
        // by kdd_u, and tables made under SET ROLE kdd_u belong to that role.
        sql("postgres", "DROP DATABASE IF EXISTS kdd_frame WITH (FORCE)", "DROP ROLE IF EXISTS kdd_u",
                "CREATE ROLE kdd_u LOGIN PASSWORD 'clave'", "CREATE DATABASE kdd_frame OWNER kdd_u");
        // Row order matters later: "leche" is the second product and "luis" the third client.
        sql("kdd_frame", "SET ROLE kdd_u", "CREATE TABLE compras (id int, cliente text, producto text)",
                "INSERT INTO compras VALUES (1,'ana','pan'), (2,'ana','leche'), (3,'luis','pan')");
    }

    /** The main window with connection kdd and its database entry, as New Connection leaves them. */
    @BeforeEach
    void abrirKdd() throws Exception {
        vigilarDialogos();
        gui = new GUI();
        gui.listaConexiones.insertar("kdd", "kdd_u", "clave", HOST, PUERTO);
        TreeEntry bases = new TreeEntry("DataBases", null);
        bases.setNombre_conexion("kdd");
        bases.setUsuario("kdd_u");
        bases.setPasword("clave");
        // crear_hojas fills the DataBases node's children from the server using kdd_u's
        // credentials, and its first entry becomes db.
        new IconTreeModel(0).crear_hojas(bases, "kdd_u", "clave", HOST, PUERTO);
        db = bases.getEntries().get(0);
        JPopupMenu menu = gui.crearMenu(db);
        JMenuItem kdd = buscar(menu, JMenuItem.class, m -> m.getText().equals("KDD"));
        enEdt(kdd::doClick);
        f = ventana(FrameKDD.class);
        enEdt(() -> {
            // validate lays out the children after the resize so that the screen positions read
            // later through getLocationOnScreen are current.
            f.setBounds(0, 0, 1270, 1000);
            f.validate();
        });
        area = campo(f, "areaTrabajo");
        lienzo = campo(f, "panelAreaTrabajo");
        esperar();
    }

    @AfterEach
    void cerrar() {
        // Every open window is disposed, including dialogs and table views a test leaves open.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /** Lets the robot's events reach the window and be handled. */
    static void esperar() throws Exception {
        robot.delay(60);
        enEdt(() -> { });
    }

    Point en(Component c, int x, int y) {
        // Turns a point relative to c into screen coordinates. getLocationOnScreen throws
        // IllegalComponentStateException if c is not showing.
        Point p = c.getLocationOnScreen();
        return new Point(p.x + x, p.y + y);
    }

    void arrastrar(Point a, Point b) throws Exception {
        robot.mouseMove(a.x, a.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 4; i++) {
            // Moves in four equal steps with integer division. For example, (100,100)→(200,140)
            // visits (125,110), (150,120), (175,130) and (200,140).
            robot.mouseMove(a.x + (b.x - a.x) * i / 4, a.y + (b.y - a.y) * i / 4);
            robot.delay(20);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        esperar();
    }

    void clic(Point p, int boton) throws Exception {
        robot.mouseMove(p.x, p.y);
        // boton is a button mask such as BUTTON3_DOWN_MASK, not a button number.
        robot.mousePress(boton);
        robot.mouseRelease(boton);
        esperar();
    }

    /** Where FrameKDD's hit test takes a node (its box is posX+5.., posY+20..). */
    Point centro(Nodo n) {
        // The offsets put the point 25 px right of and 25 px below the top-left of the node's box.
        return en(lienzo, n.posX + 30, n.posY + 45);
    }

    Nodo soltar(String etiqueta, int x, int y) throws Exception {
        JLabel l = campo(f, etiqueta);
        // The label is scrolled into view first so its centre is on screen when the robot presses
        // it.
        enEdt(() -> l.scrollRectToVisible(new Rectangle(0, 0, l.getWidth(), l.getHeight())));
        esperar();
        arrastrar(en(l, l.getWidth() / 2, l.getHeight() / 2), en(lienzo, x, y));
        // Returns the last node in the list, which is the one the drop just added.
        return area.nodos.get(area.nodos.size() - 1);
    }

    /** Right click on p and the item of FrameKDD's popup with this text. */
    void menu(Point p, String texto) throws Exception {
        clic(p, InputEvent.BUTTON3_DOWN_MASK);
        JPopupMenu jp = campo(f, "jp");
        JMenuItem item = buscar(jp, JMenuItem.class, m -> m.getText().equals(texto));
        enEdt(() -> {
            jp.setVisible(false);
            item.doClick();
        });
        esperar();
    }

    void conectar(Nodo a, Nodo b) throws Exception {
        // "Conect" on a starts a link, and the next left click on b completes it.
        menu(centro(a), "Conect");
        clic(centro(b), InputEvent.BUTTON1_DOWN_MASK);
    }

    /** Runs guardar or abrir and picks the file in its chooser. */
    void elegir(Runnable accion, File archivo) throws Exception {
        // The action runs on its own thread, so the chooser it shows doesn't block this thread
        // while it waits.
        Thread t = aparte(accion);
        JFileChooser fc = null;
        // Polls every 100 ms, up to 50 times (about 5 s), for a showing dialog that holds a
        // JFileChooser.
        for (int i = 0; i < 50 && fc == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    fc = buscar((JDialog) w, JFileChooser.class, x -> true);
                }
            }
        }
        JFileChooser elegido = fc;
        enEdt(() -> {
            elegido.setSelectedFile(archivo);
            // approveSelection accepts the file as if OK were pressed. join then waits up to 5 s
            // for guardar or abrir to finish.
            elegido.approveSelection();
        });
        t.join(5000);
        esperar();
    }

    @Test
    void kddEnUnaBaseAbreLaPaletaYElArea() throws Exception {
        assertEquals("Interface KDD", f.getTitle());
        // The frame shares the main window's connection list and keeps the node it was opened
        // from.
        assertSame(gui.listaConexiones, f.listaConexiones);
        assertSame(db, f.hoja_seleccionada);
        assertTrue(area.isShowing());
        assertTrue(((JLabel) campo(f, "lbRepository")).isShowing());
        assertTrue(area.nodos.isEmpty());
    }

    @Test
    void colocarMoverConectarYBorrar() throws Exception {
        String[] etiquetas = {"lbRepository", "lbAssociator", "lbEquipaso", "lbAssorow", "lbEquikeep", "lbMate", "lbMateTree",
            "lbGain", "lbEntro", "lbAssociatorRules", "lbClasificationRules", "lbTableView", "lbTreeViewer", "lbRulesView"};
        for (int i = 0; i < etiquetas.length; i++) {
            // Five labels fit per row, 120 px apart, with rows 110 px apart. For example, i = 7
            // goes to (60 + 2·120, 60 + 110) = (300,170).
            soltar(etiquetas[i], 60 + (i % 5) * 120, 60 + (i / 5) * 110);
        }
        assertEquals(EnumSet.allOf(TipoNodo.class), area.nodos.stream().map(n -> n.tipo).collect(Collectors.toCollection(() -> EnumSet.noneOf(TipoNodo.class))));
        assertTrue(area.nodos.stream().allMatch(n -> n.estado == EstadoNodo.CREADO));
        // Indexes 0, 1, 2 and 5 are the lbRepository, lbAssociator, lbEquipaso and lbMate drops,
        // in that order.
        Nodo repo = area.nodos.get(0), asoc = area.nodos.get(1), equi = area.nodos.get(2), mate = area.nodos.get(5);

        Point antes = centro(mate);
        arrastrar(antes, en(lienzo, 400, 400));
        // Dragging the centre point (posX+30) to x 400 sets posX to 370.
        assertEquals(400 - 30, mate.posX);
        int x = mate.posX, y = mate.posY;
        // A drag ending 40 px past the canvas's right edge leaves the node where it was.
        arrastrar(centro(mate), en(lienzo, area.getWidth() + 40, 400));
        assertEquals(x, mate.posX);
        assertEquals(y, mate.posY);

        conectar(repo, asoc);
        conectar(asoc, equi);
        assertSame(asoc, repo.conexiones.get(0).nodoDestino);
        assertSame(equi, asoc.conexiones.get(0).nodoDestino);
        // A completed link sets the target's nodoPadre to the source.
        assertSame(asoc, equi.nodoPadre);
        conectar(equi, mate);
        assertTrue(huboMensaje("These nodes can not be connected"));
        assertTrue(equi.conexiones.isEmpty());
        // A refused pair leaves no connection and clears NodoFuente, so no link is left
        // half-started.
        assertNull(area.NodoFuente);

        // The right click lands halfway between the two nodes' corners, shifted 25 px on each
        // axis, which is where the popup offers "Delete Connection".
        menu(en(lienzo, (repo.posX + asoc.posX) / 2 + 25, (repo.posY + asoc.posY) / 2 + 25), "Delete Connection");
        assertTrue(repo.conexiones.isEmpty());
        assertNull(asoc.nodoPadre);
        menu(centro(equi), "Delete");
        assertTrue(huboMensaje("Are you sure to delete this node?"));
        // After confirmation, one of the 14 nodes is gone, and so is asoc's link into it.
        assertEquals(13, area.nodos.size());
        assertFalse(area.nodos.contains(equi));
        assertTrue(asoc.conexiones.isEmpty());
    }

    @Test
    void guardarNuevoYAbrir() throws Exception {
        Nodo repo = new Nodo(10, 20, TipoNodo.REPOSITORIO), mate = new Nodo(150, 20, TipoNodo.MATE), vista = new Nodo(290, 130, TipoNodo.TABLE_VIEW);
        area.nodos.addAll(List.of(repo, mate, vista));
        repo.agregarConexion(repo, mate);
        mate.agregarConexion(mate, vista);
        File archivo = new File(dir, "grafo");
        elegir(f::guardar, archivo);
        File kddg = new File(dir, "grafo.kddg");
        // The ".kddg" suffix is added to "grafo". The file holds a header line, then "N", x, y and
        // the type name for each node, then "C" with the source and target list indexes for each
        // link.
        assertEquals(List.of("TXT FILE PGKDD NODES", "N", "10", "20", "REPOSITORIO", "N", "150", "20", "MATE", "N", "290", "130", "TABLE_VIEW",
                "C", "0", "1", "C", "1", "2"), Files.readAllLines(kddg.toPath()));

        enEdt(((JButton) campo(f, "btnLimpiar"))::doClick);
        assertTrue(area.nodos.isEmpty());
        elegir(f::abrir, kddg);
        // Opening rebuilds the nodes in file order, with positions and parent chains restored from
        // the C records.
        assertEquals(List.of(TipoNodo.REPOSITORIO, TipoNodo.MATE, TipoNodo.TABLE_VIEW), area.nodos.stream().map(n -> n.tipo).collect(Collectors.toList()));
        Nodo v = area.nodos.get(2);
        assertEquals(290, v.posX);
        assertEquals(130, v.posY);
        assertSame(area.nodos.get(1), v.nodoPadre);
        assertSame(area.nodos.get(0), v.nodoPadre.nodoPadre);
        assertSame(v, area.nodos.get(1).conexiones.get(0).nodoDestino);
    }

    @Test
    void guardarDondeNoSePuedeEscribirLoDice() throws Exception {
        area.nodos.add(new Nodo(10, 20, TipoNodo.MATE));
        elegir(f::guardar, new File(dir, "no_existe/grafo"));
        // Saving into a missing directory reports the error and writes no file.
        assertTrue(huboMensaje("The file could not be saved"));
        assertFalse(new File(dir, "no_existe/grafo.kddg").exists());
    }

    @Test
    void abrirRechazaOtraCabeceraYArchivoVacio() throws Exception {
        area.nodos.add(new Nodo(10, 20, TipoNodo.MATE));
        File otro = new File(dir, "otro.kddg");
        // A file whose first line is not the full header is rejected, as is an empty one.
        Files.writeString(otro.toPath(), "PGKDD\nN\n1\n1\nGAIN\n");
        elegir(f::abrir, otro);
        assertTrue(huboMensaje("File does not contain valid information"));
        File vacio = new File(dir, "vacio.kddg");
        Files.writeString(vacio.toPath(), "");
        elegir(f::abrir, vacio);
        assertTrue(huboMensaje("This file is empy"));
        // After both failed opens, the canvas still holds its single MATE node.
        assertEquals(1, area.nodos.size());
        assertEquals(TipoNodo.MATE, area.nodos.get(0).tipo);
    }

    JTable tablaVista() throws Exception {
        TableView tv = ventana(TableView.class);
        JTable t = buscar(tv, JTable.class, x -> true);
        // The window is disposed once its JTable is found. The table is still read afterwards.
        tv.dispose();
        return t;
    }

    @Test
    void repositorioCargarVerCorrerYTablaDebajo() throws Exception {
        // Clears any repositorio_compras table left by an earlier run.
        sql("kdd_frame", "DROP TABLE IF EXISTS repositorio_compras");
        // The repository with a TABLE_VIEW below it, read from a .kddg file.
        File kddg = new File(dir, "repo.kddg");
        // Repository at (40,40) and TABLE_VIEW at (200,40), with one link from node 0 to node 1.
        Files.writeString(kddg.toPath(), "TXT FILE PGKDD NODES\nN\n40\n40\nREPOSITORIO\nN\n200\n40\nTABLE_VIEW\nC\n0\n1\n");
        elegir(f::abrir, kddg);
        Nodo repo = area.nodos.get(0), vista = area.nodos.get(1);

        clic(centro(repo), InputEvent.BUTTON3_DOWN_MASK);
        JPopupMenu jp = campo(f, "jp");
        JMenuItem cargar = buscar(jp, JMenuItem.class, m -> m.getText().equals("Load Data"));
        // "Load Data" is clicked from a queued task because the configuration dialog it opens
        // would otherwise hold up this thread.
        javax.swing.SwingUtilities.invokeLater(() -> {
            jp.setVisible(false);
            cargar.doClick();
        });
        ConfigurationRepository cr = ventana(ConfigurationRepository.class);
        JTree arbol = campo(cr, "arbol");
        enEdt(() -> {
            int fila = 0;
            // Pressing the "compras" row fills jList1.
            while (!((TreeEntry) arbol.getPathForRow(fila).getLastPathComponent()).getTitulo().equals("compras")) {
                fila++;
            }
            Rectangle r = arbol.getRowBounds(fila);
            arbol.dispatchEvent(new MouseEvent(arbol, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
        });
        JList<?> lista = campo(cr, "jList1");
        enEdt(() -> {
            // Index 2 is moved first, then index 1. The table asserted below lists cliente before
            // producto.
            lista.setSelectedIndex(2);
            boton(cr, ">").doClick();
            lista.setSelectedIndex(1);
            boton(cr, ">").doClick();
            boton(cr, "Save repository").doClick();
        });
        esperar();
        assertFalse(cr.isShowing());
        assertEquals(EstadoNodo.CONFIGURADO, repo.estado);
        // Saving creates repositorio_compras with the two chosen columns and all 3 rows, and
        // closes the dialog.
        assertEquals("cliente,producto", valor("kdd_frame", "SELECT string_agg(column_name, ',' ORDER BY ordinal_position) FROM information_schema.columns WHERE table_name = 'repositorio_compras'"));
        assertEquals("3", valor("kdd_frame", "SELECT count(*) FROM repositorio_compras"));

        menu(centro(repo), "View Data");
        JTable datos = tablaVista();
        assertEquals(3, datos.getRowCount());
        assertEquals("cliente", datos.getColumnName(0));
        assertEquals("leche", datos.getValueAt(1, 1));

        menu(centro(repo), "Run");
        assertEquals(EstadoNodo.CORRIENDO, repo.estado);
        // Run sets CORRIENDO and writes the repository's SELECT into the frame's text pane.
        assertTrue(f.texto.pane.getText().contains("SELECT * FROM repositorio_compras"));
        menu(centro(vista), "Run");
        assertEquals(EstadoNodo.CORRIENDO, vista.estado);
        menu(centro(vista), "View");
        JTable debajo = tablaVista();
        assertEquals(3, debajo.getRowCount());
        // The view below the repository shows the same 3 rows, with luis in row 2, column 0.
        assertEquals("luis", debajo.getValueAt(2, 0));

        // With the repository table gone, View Data shows the server's error and no table.
        sql("kdd_frame", "DROP TABLE repositorio_compras");
        menu(centro(repo), "View Data");
        assertTrue(huboMensaje("does not exist"));
        // Once the table is dropped, View Data reports the server's error and opens no TableView.
        assertNull(buscarVentana());
    }

    static TableView buscarVentana() {
        for (Window w : Window.getWindows()) {
            if (w instanceof TableView && w.isShowing()) {
                return (TableView) w;
            }
        }
        return null;
    }

    @Test
    void reglasDeConexion() throws Exception {
        Method verificar = FrameKDD.class.getDeclaredMethod("verificarConexiones", Nodo.class, Nodo.class);
        // setAccessible lets the test call the private method.
        verificar.setAccessible(true);
        String permitidas = "REPOSITORIO>ASSOCIATOR REPOSITORIO>ASSOROW REPOSITORIO>EQUIKEEP REPOSITORIO>MATE REPOSITORIO>TABLE_VIEW ASSOCIATOR>EQUIPASO "
                + "ASSOCIATOR>TABLE_VIEW ASSOROW>EQUIPASO ASSOROW>TABLE_VIEW EQUIPASO>ASSOCIATOR_RULES EQUIPASO>TABLE_VIEW "
                + "EQUIKEEP>TABLE_VIEW MATE>MATETREE MATE>ENTRO MATE>TABLE_VIEW MATETREE>CLASIFICATION_RULES MATETREE>TABLE_VIEW "
                + "ENTRO>GAIN ENTRO>TABLE_VIEW GAIN>CLASIFICATION_RULES GAIN>TABLE_VIEW CLASIFICATION_RULES>RULES_VIEW "
                + "CLASIFICATION_RULES>TREEVIEWER ASSOCIATOR_RULES>RULES_VIEW";
        for (String par : permitidas.split(" ")) {
            String[] p = par.split(">");
            // Each allowed SOURCE>TARGET pair is checked on fresh, unlinked nodes. par is passed
            // as the failure message to name the failing pair.
            assertEquals(true, verificar.invoke(f, new Nodo(0, 0, TipoNodo.valueOf(p[0])), new Nodo(0, 0, TipoNodo.valueOf(p[1]))), par);
        }
        // Pairs that break the rules are refused.
        for (String par : "REPOSITORIO>RULES_VIEW ASSOCIATOR>MATE EQUIKEEP>GAIN MATE>GAIN TABLE_VIEW>MATE".split(" ")) {
            String[] p = par.split(">");
            assertEquals(false, verificar.invoke(f, new Nodo(0, 0, TipoNodo.valueOf(p[0])), new Nodo(0, 0, TipoNodo.valueOf(p[1]))), par);
        }
        // A node takes one incoming link only.
        Nodo repo = new Nodo(0, 0, TipoNodo.REPOSITORIO), otro = new Nodo(0, 0, TipoNodo.REPOSITORIO), mate = new Nodo(0, 0, TipoNodo.MATE);
        area.nodos.addAll(List.of(repo, otro, mate));
        repo.agregarConexion(repo, mate);
        assertEquals(false, verificar.invoke(f, otro, mate));
        // A second incoming link into mate is refused, and the message names the target's type.
        assertTrue(huboMensaje("MATE node can not have more connections"));
    }

    @Test
    void guardarRepositorioSinScriptNoRepiteElAnterior() throws Exception {
        File script = new File(dir, "uno.sql");
        Files.writeString(script.toPath(), "SELECT 1;\n");
        ConfigurationRepository cr = new ConfigurationRepository(f, true);
        cr.abrir(script.getPath());
        // abrir reads the script into salidasql with "\r\n" line ends.
        assertEquals("SELECT 1;\r\n", cr.salidasql);
        cr.abrir(new File(dir, "no_existe.sql").getPath());
        // Opening a missing file empties salidasql and shows a message naming the file.
        assertEquals("", cr.salidasql);
        assertTrue(huboMensaje("no_existe.sql"));
    }
}
