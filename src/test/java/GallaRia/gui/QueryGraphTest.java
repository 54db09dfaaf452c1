/*
 * Drives the QueryGraph query builder end to end against a scratch database, using synthetic mouse
 * events and button clicks. The database holds two related tables, curso and alumno. Before each
 * test, abrir opens the builder from a database node's "Query Builder" menu item and drops curso
 * at (30,20) and alumno at (330,20); after each test, cerrar disposes the window. Helpers find
 * tables and fields by walking the canvas's linked lists (priTabla/sigTabla and
 * priCampo/sigCampo). Assertions check the SQL in the text pane, the rows of the join, criteria,
 * column, aggregation, ordering and group-by panels, and the result table after Run.
 */
package GallaRia.gui;

import static garnotix.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import Class.MyTree.TreeEntry;
import GallaRia.Class.CampoTabla;
import GallaRia.Class.ConexionCampo;
import GallaRia.Class.GraficoTabla;
import GallaRia.gui.Agregation.RowPanelAgregation;
import GallaRia.gui.Criteria.RowPanelCriteria;
import GallaRia.gui.Criteria.setValueCriteria;
import GallaRia.gui.Joins.RowPanelJoins;
import GallaRia.gui.Joins.setValueJoins;
import GallaRia.gui.Ordering.RowPanelOrderingB;
import garnotix.GUI;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class QueryGraphTest {

    /**
     * The builder window under test, picked up anew by abrir for each test.
     */
    QueryGraph q;

    @BeforeAll
    static void preparar() throws Exception {
        baseNueva("querygraph");
        // Course 1 has three students (ids 1, 2, 5), course 2 has two (3, 4) and course 3 has one
        // (6). These counts feed later assertions: 6 rows for the plain join, two groups for COUNT
        // >= 2, and 3 × 6 = 18 rows for the cross product with no join.
        sql("querygraph", "CREATE TABLE curso (id int PRIMARY KEY, nombre text)",
                "CREATE TABLE alumno (id int PRIMARY KEY, nombre text, edad int, curso_id int REFERENCES curso)",
                "INSERT INTO curso VALUES (1,'Matematicas'),(2,'Historia'),(3,'Arte')",
                "INSERT INTO alumno VALUES (1,'Ana',20,1),(2,'Alberto',22,1),(3,'Beatriz',21,2),(4,'Andres',23,2),(5,'Carlos',19,1),(6,'Alicia',24,3)");
    }

    /** Opens the builder through the database node's "Query Builder" item and drops both tables. */
    @BeforeEach
    void abrir() throws Exception {
        vigilarDialogos();
        GUI gui = new GUI();
        // Registers the connection under the name "local", which the node below names in
        // setNombre_conexion, together with the same credentials.
        gui.listaConexiones.insertar("local", USUARIO, CLAVE, HOST, PUERTO);
        TreeEntry db = new TreeEntry("querygraph", null);
        db.setDb("querygraph");
        db.setNombre_conexion("local");
        db.setUsuario(USUARIO);
        db.setPasword(CLAVE);
        db.setTipo_nodo("database");
        // The popup built for this "database" node is searched for its "Query Builder" item;
        // clicking that item opens the QueryGraph window that the next line picks up.
        enEdt(() -> buscar(gui.crearMenu(db), JMenuItem.class, i -> i.getText().equals("Query Builder")).doClick());
        q = ventana(QueryGraph.class);
        // The drop point becomes the table's top-left corner. For example, alumno lands at
        // (330,20), so moverTablaArrastrarJoinYBorrarloPorSuLinea can grab it at (340,30).
        soltar("curso", 30, 20);
        soltar("alumno", 330, 20);
    }

    @AfterEach
    void cerrar() throws Exception {
        enEdt(q::dispose);
    }

    /** Presses the tree leaf and releases it over the canvas at (x,y). */
    void soltar(String tabla, int x, int y) throws Exception {
        enEdt(() -> {
            // Scans the visible tree rows for the entry titled tabla and selects it. Only a
            // release event is sent: the selection names the table and the release point places
            // it.
            for (int i = 0; i < q.arbol.getRowCount(); i++) {
                if (((TreeEntry) q.arbol.getPathForRow(i).getLastPathComponent()).getTitulo().equals(tabla)) {
                    q.arbol.setSelectionRow(i);
                    // The canvas point is turned into the tree's own coordinates because the event
                    // is dispatched to the tree, so the release lies outside the tree, over the
                    // canvas.
                    Point p = SwingUtilities.convertPoint(q.areaTrabajo, x, y, q.arbol);
                    q.arbol.dispatchEvent(new MouseEvent(q.arbol, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
                }
            }
        });
    }

    static void presionar(Component c, int x, int y, int boton) {
        raton(c, MouseEvent.MOUSE_PRESSED, x, y, boton);
    }

    static void raton(Component c, int id, int x, int y, int boton) {
        // The modifier mask matches the button, BUTTON3_DOWN_MASK for the right button and
        // BUTTON1_DOWN_MASK for any other. This keeps handlers that test getButton and handlers
        // that test the mask in agreement. The click count is 1 and the popup-trigger flag is
        // false.
        int mascara = boton == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, 0, mascara, x, y, 1, false, boton));
    }

    /** Presses the canvas at a, drags to b and releases there. */
    void arrastrar(int ax, int ay, int bx, int by) throws Exception {
        enEdt(() -> {
            presionar(q.areaTrabajo, ax, ay, MouseEvent.BUTTON1);
            // One intermediate drag at the integer midpoint comes before the final one. For
            // (340,30)→(440,230), that midpoint is (390,130). When a equals b, as in clicCampo,
            // the sequence is a click with no movement.
            raton(q.areaTrabajo, MouseEvent.MOUSE_DRAGGED, (ax + bx) / 2, (ay + by) / 2, MouseEvent.BUTTON1);
            raton(q.areaTrabajo, MouseEvent.MOUSE_DRAGGED, bx, by, MouseEvent.BUTTON1);
            raton(q.areaTrabajo, MouseEvent.MOUSE_RELEASED, bx, by, MouseEvent.BUTTON1);
        });
    }

    /** Presses a "+" button and, in the picker it opens, clicks the field "t.c" or enters the literal. */
    void elegir(JButton mas, String valor, boolean literal) throws Exception {
        // The press is queued rather than awaited, so the test thread can go on and find the
        // picker while it is showing.
        SwingUtilities.invokeLater(() -> presionar(mas, 1, 1, MouseEvent.BUTTON1));
        setValueJoins d = ventana(setValueJoins.class);
        enEdt(() -> {
            if (literal) {
                ((setValueCriteria) d).txtLiteral.setText(valor);
                boton(d, "OK").doClick();
                return;
            }
            for (int i = 0; i < d.arbol.getRowCount(); i++) {
                TreePath p = d.arbol.getPathForRow(i);
                // A path of three components is root, table and field. Joining the last two with a
                // dot gives names such as "alumno.curso_id". Pressing the matching row is the
                // whole choice, and no OK is clicked.
                if (p.getPathCount() == 3 && (p.getPathComponent(1) + "." + p.getPathComponent(2)).equals(valor)) {
                    Rectangle r = d.arbol.getRowBounds(i);
                    presionar(d.arbol, r.x + 5, r.y + 5, MouseEvent.BUTTON1);
                }
            }
        });
        // An empty block run the same way after the pick, before the test reads any row or SQL.
        enEdt(() -> { });
    }

    GraficoTabla tabla(String nombre) {
        // Follows sigTabla from priTabla and returns null when no table has that name.
        for (GraficoTabla t = q.areaTrabajo.priTabla; t != null; t = t.sigTabla) {
            if (t.getNombreTabla().equals(nombre)) {
                return t;
            }
        }
        return null;
    }

    CampoTabla campoDe(String tabla, String nombre) {
        // Walks the table's fields. A missing table makes tabla return null, which fails here with
        // a NullPointerException.
        for (CampoTabla c = tabla(tabla).priCampo; c != null; c = c.sigCampo) {
            if (c.getNombreCampo().equals(nombre)) {
                return c;
            }
        }
        return null;
    }

    /** Clicks a field on the canvas. */
    void clicCampo(String tabla, String nombre) throws Exception {
        CampoTabla c = campoDe(tabla, nombre);
        // Presses and releases 20 px right of and 5 px below the field's top-left corner, a
        // zero-length drag that clicks the field.
        arrastrar(c.getX1() + 20, c.getY1() + 5, c.getX1() + 20, c.getY1() + 5);
    }

    String texto() {
        // Carriage returns are dropped so the expected SQL can be written with "\n" alone.
        return q.texto.pane.getText().replace("\r", "");
    }

    int tablas() {
        int n = 0;
        for (GraficoTabla t = q.areaTrabajo.priTabla; t != null; t = t.sigTabla) {
            n++;
        }
        return n;
    }

    @Test
    void tablasConSusCamposYTablaRepetidaAvisa() throws Exception {
        assertEquals(2, tablas());
        // A primary key shows as "primaria", while the referencing curso_id is still "nada". With
        // no joins, the SQL lists both tables in drop order.
        assertEquals("primaria", campoDe("curso", "id").getTipoCampo());
        assertEquals("nada", campoDe("alumno", "curso_id").getTipoCampo());
        assertEquals(4, tabla("alumno").getNumCampos());
        assertEquals("SELECT *\nFROM curso, alumno", texto());
        // Dropping curso a second time brings up the warning and leaves the count at 2.
        soltar("curso", 200, 200);
        assertTrue(huboMensaje("This table has already been added"));
        assertEquals(2, tablas());
    }

    /** With both tables on the open builder's canvas, no session holds the database: it can be renamed. */
    @Test
    void tablasEnElLienzoNoDejanSesionEnLaBase() throws Exception {
        // PostgreSQL refuses to rename a database while other sessions are connected to it.
        // Renaming it away and back through the postgres database therefore shows that the open
        // builder keeps no connection to querygraph.
        sql("postgres", "ALTER DATABASE querygraph RENAME TO querygraph_libre", "ALTER DATABASE querygraph_libre RENAME TO querygraph");
    }

    /** A table whose database can't be reached shows the error and is not linked. */
    @Test
    void tablaSinConexionAvisaYNoSeEnlaza() throws Exception {
        TreeEntry hoja = new TreeEntry("otra", null);
        hoja.setTabla("otra");
        hoja.setDb("querygraph_no_existe");
        hoja.setUsuario(USUARIO);
        hoja.setPasword(CLAVE);
        // A one-element array lets the lambda hand insertarTabla's result back to the test thread.
        boolean[] enlazada = {true};
        enEdt(() -> enlazada[0] = q.areaTrabajo.insertarTabla(30, 300, hoja));
        assertFalse(enlazada[0]);
        // The shown error names the unreachable database, and the failed table is not counted.
        assertTrue(huboMensaje("querygraph_no_existe"));
        assertEquals(2, tablas());
    }

    @Test
    void joinDibujaLaLineaYRechazaLaMismaTabla() throws Exception {
        enEdt(q.tablePanelJoins::nuevaFila);
        RowPanelJoins f = q.tablePanelJoins.filas.get(0);
        elegir(f.btn_fuente, "alumno.curso_id", false);
        elegir(f.btn_destino, "curso.id", false);
        enEdt(() -> f.combo_tipo.setSelectedItem(">="));
        // A finished join row becomes the source field's priConexion, pointing at the destination
        // field and carrying the operator chosen in combo_tipo.
        assertSame(campoDe("curso", "id"), campoDe("alumno", "curso_id").priConexion.destino);
        assertEquals(">=", campoDe("alumno", "curso_id").priConexion.tipo);
        assertTrue(texto().endsWith("\nWHERE alumno.curso_id >= curso.id"));

        enEdt(q.tablePanelJoins::nuevaFila);
        RowPanelJoins g = q.tablePanelJoins.filas.get(1);
        elegir(g.btn_fuente, "alumno.id", false);
        elegir(g.btn_destino, "alumno.curso_id", false);
        // Two fields of alumno are refused. The destination label stays blank, no connection is
        // made on alumno.id and the WHERE clause is unchanged.
        assertTrue(huboMensaje("Can not Add, fields belong to the same table"));
        assertEquals("", g.lb_destino.getText());
        assertNull(campoDe("alumno", "id").priConexion);
        assertTrue(texto().endsWith("\nWHERE alumno.curso_id >= curso.id"));
    }

    @Test
    void moverTablaArrastrarJoinYBorrarloPorSuLinea() throws Exception {
        GraficoTabla alumno = tabla("alumno");
        // Grabbing alumno 10 px inside its corner and dragging by (100,200) moves it from (330,20)
        // to (430,220). curso_id's top edge then follows at 220 + 110.
        arrastrar(340, 30, 440, 230);
        assertEquals(List.of(430, 220), List.of(alumno.getPosx(), alumno.getPosy()));
        CampoTabla fk = campoDe("alumno", "curso_id"), id = campoDe("curso", "id");
        assertEquals(220 + 110, fk.getY1());
        // Dragging from one field to another creates a join with the default "=". Run returns all
        // 6 students, since each one references a course.
        arrastrar(fk.getX1() + 20, fk.getY1() + 5, id.getX1() + 20, id.getY1() + 5);
        assertSame(id, fk.priConexion.destino);
        assertFalse(fk.isSeleccionado());
        assertTrue(texto().endsWith("\nWHERE alumno.curso_id = curso.id"));
        enEdt(() -> boton(q, "Run").doClick());
        assertEquals(6, q.tablaResultado.getRowCount());

        ConexionCampo k = fk.priConexion;
        enEdt(() -> {
            // The canvas is painted once into an off-screen image before the line's end points are
            // read from k. The right press then hits the midpoint of that line.
            q.areaTrabajo.paint(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB).getGraphics());
            presionar(q.areaTrabajo, (k.xlinea + k.xlinea2) / 2, (k.ylinea + k.ylinea2) / 2, MouseEvent.BUTTON3);
            q.menuConexion.setVisible(false);
            buscar(q.menuConexion, JMenuItem.class, i -> i.getText().equals("Delete")).doClick();
        });
        // Deleting the line also removes its join row and the field's connection, and drops the
        // WHERE clause.
        assertTrue(q.tablePanelJoins.filas.isEmpty());
        assertNull(fk.priConexion);
        assertEquals("SELECT *\nFROM curso, alumno", texto());
    }

    @Test
    void criteriosConIgualLikeYConector() throws Exception {
        enEdt(q.tablePanelCriteria::nuevaFila);
        enEdt(q.tablePanelCriteria::nuevaFila);
        RowPanelCriteria a = q.tablePanelCriteria.filas.get(0), b = q.tablePanelCriteria.filas.get(1);
        elegir(a.btnRestricted, "curso.nombre", false);
        // Picking only the restricted field already writes "curso.nombre =" with an empty value.
        assertTrue(texto().contains("\nWHERE curso.nombre ="));
        elegir(a.btnValue, "'Matematicas'", true);
        elegir(b.btnRestricted, "alumno.nombre", false);
        enEdt(() -> b.comboOperator.setSelectedItem("LIKE"));
        elegir(b.btnValue, "'A%'", true);
        assertTrue(texto().endsWith("\nWHERE curso.nombre = 'Matematicas' AND alumno.nombre LIKE 'A%'"));
        // The first row's connector links it to the next row. Pressing it switches AND to OR.
        enEdt(() -> presionar(a.btnConector, 1, 1, MouseEvent.BUTTON1));
        assertTrue(texto().endsWith("\nWHERE curso.nombre = 'Matematicas' OR alumno.nombre LIKE 'A%'"));
        // The Restricted picker starts from the Restricted text, not from the Value.
        SwingUtilities.invokeLater(() -> presionar(a.btnRestricted, 1, 1, MouseEvent.BUTTON1));
        setValueCriteria d = ventana(setValueCriteria.class);
        enEdt(() -> { });
        // The picker opened from Restricted starts with "curso.nombre", not with the value
        // 'Matematicas'.
        assertEquals("curso.nombre", d.txtLiteral.getText());
        enEdt(d::dispose);
    }

    /** The grouped query: a join, an aliased column, COUNT with GROUP BY and HAVING, ORDER BY ... DESC. */
    void consultaAgrupada() throws Exception {
        enEdt(() -> {
            q.tablePanelJoins.nuevaFila("alumno.curso_id", "curso.id");
            // A join row added from text gets its line on the canvas only after crearConexiones
            // reads the join panel.
            q.areaTrabajo.crearConexiones(q.tablePanelJoins);
        });
        clicCampo("curso", "nombre");
        clicCampo("alumno", "id");
        enEdt(() -> {
            // Columns follow click order: row 0 is curso.nombre and row 1 is alumno.id. The alias
            // goes on row 0.
            q.tablePanelColumns.filas.get(0).txtAlias.setText("materia");
            q.crearSql();
            RowPanelAgregation f = q.tablePanelAgregation.filas.get(1);
            f.comboFuncion.setSelectedItem("COUNT ( )");
            f.txtAs.setText("total");
            f.comboHaving.setSelectedItem("COUNT ( )");
            f.comboOperator.setSelectedItem(">=");
            f.txtValue.setText("2");
            // Row 1 of ordering A is marked and moved to ordering B with ">". The order button
            // then makes it DESC, as the expected SQL shows.
            q.tablePanelOrderingA.filas.get(1).seleccionado = true;
            boton(q, ">").doClick();
        });
        RowPanelOrderingB o = q.tablePanelOrderingB.filas.get(0);
        JButton orden = campo(o, "btnOrden");
        enEdt(() -> presionar(orden, 1, 1, MouseEvent.BUTTON1));
    }

    @Test
    void columnasAgregadoGroupByHavingYOrderBy() throws Exception {
        consultaAgrupada();
        // The column with no function lands in GROUP BY. The aggregated alumno.id appears as COUNT
        // both in SELECT and in HAVING and ORDER BY.
        assertEquals("SELECT curso.nombre AS materia, COUNT ( alumno.id ) AS total\nFROM curso, alumno\n"
                + "WHERE alumno.curso_id = curso.id\nGROUP BY curso.nombre\nHAVING COUNT ( alumno.id ) >= 2\n"
                + "ORDER BY COUNT ( alumno.id ) DESC", texto());
        assertEquals("curso.nombre", q.tablePanelGroupBy.filas.get(0).txtColumn.getText());
        assertEquals("curso.nombre", q.tablePanelOrderingA.filas.get(0).txtColumn.getText());
    }

    @Test
    void quitarLaFuncionDevuelveLaColumnaAlOrderBy() throws Exception {
        clicCampo("curso", "nombre");
        RowPanelAgregation f = q.tablePanelAgregation.filas.get(0);
        enEdt(() -> {
            f.comboFuncion.setSelectedItem("SUM ( )");
            q.tablePanelOrderingA.filas.get(0).seleccionado = true;
            boton(q, ">").doClick();
            // Clearing the function sends the column back from ordering B to ordering A. Without
            // the join, Run returns the 3 × 6 = 18 cross-product rows.
            f.comboFuncion.setSelectedItem("");
            boton(q, "Run").doClick();
        });
        assertTrue(q.tablePanelOrderingB.filas.isEmpty());
        assertEquals("curso.nombre", q.tablePanelOrderingA.filas.get(0).txtColumn.getText());
        assertEquals("SELECT curso.nombre\nFROM curso, alumno", texto());
        assertEquals(18, q.tablaResultado.getRowCount());
    }

    @Test
    void runMuestraLasFilasOElError() throws Exception {
        consultaAgrupada();
        enEdt(() -> boton(q, "Run").doClick());
        assertEquals("materia", q.tablaResultado.getColumnName(0));
        assertEquals(2, q.tablaResultado.getRowCount());
        assertEquals("Matematicas", q.tablaResultado.getValueAt(0, 0));
        // Matematicas counts ids 1, 2, 5 and Historia counts 3, 4, while Arte's single student
        // fails HAVING >= 2. The counts are Long because PostgreSQL's count returns bigint.
        assertEquals(3L, q.tablaResultado.getValueAt(0, 1));
        assertEquals("Historia", q.tablaResultado.getValueAt(1, 0));
        assertEquals(2L, q.tablaResultado.getValueAt(1, 1));

        enEdt(() -> {
            q.tablePanelCriteria.nuevaFila();
            q.tablePanelCriteria.filas.get(0).txtRestricted.setText("curso.nombre");
            // The value Arte is left unquoted, so the server reads it as a column and folds it to
            // lower case. That is why "arte" appears in the error.
            q.tablePanelCriteria.filas.get(0).txtValue.setText("Arte");
            boton(q, "Run").doClick();
        });
        assertTrue(huboMensaje("ERROR"));
        assertTrue(huboMensaje("arte"));
    }

    @Test
    void eliminarTablaQuitaSusLineasYFilas() throws Exception {
        consultaAgrupada();
        enEdt(() -> {
            q.tablePanelCriteria.nuevaFila();
            q.tablePanelCriteria.filas.get(0).txtRestricted.setText("alumno.edad");
        });
        GraficoTabla alumno = tabla("alumno");
        // A right press 10 px inside alumno's corner opens the table popup, and Delete there
        // removes the table.
        enEdt(() -> presionar(q.areaTrabajo, alumno.getPosx() + 10, alumno.getPosy() + 10, MouseEvent.BUTTON3));
        enEdt(() -> {
            q.menuTabla.setVisible(false);
            buscar(q.menuTabla, JMenuItem.class, i -> i.getText().equals("Delete")).doClick();
        });
        // Removing alumno takes with it the join, the criterion on alumno.edad, its column and
        // aggregation rows, and the ordering and group-by entries that used alumno.id. Only the
        // aliased curso.nombre is left.
        assertEquals(1, tablas());
        assertNull(campoDe("curso", "id").priConexion);
        assertTrue(q.tablePanelJoins.filas.isEmpty());
        assertTrue(q.tablePanelCriteria.filas.isEmpty());
        assertEquals(1, q.tablePanelColumns.filas.size());
        assertEquals(1, q.tablePanelAgregation.filas.size());
        assertTrue(q.tablePanelOrderingB.filas.isEmpty());
        assertTrue(q.tablePanelGroupBy.filas.isEmpty());
        assertEquals("SELECT curso.nombre AS materia\nFROM curso", texto());
    }

    @Test
    void crearSqlDaFormaALosValoresYAgrupaSoloLoIncluido() throws Exception {
        clicCampo("curso", "nombre");
        clicCampo("alumno", "edad");
        clicCampo("alumno", "id");
        clicCampo("alumno", "nombre");
        enEdt(() -> {
            RowPanelAgregation edad = q.tablePanelAgregation.filas.get(1);
            // Unchecking edad keeps it out of SELECT, yet its HAVING SUM still applies.
            edad.checkColumn.setSelected(false);
            edad.comboHaving.setSelectedItem("SUM ( )");
            edad.comboOperator.setSelectedItem(">");
            edad.txtValue.setText("40");
            q.tablePanelAgregation.filas.get(2).comboFuncion.setSelectedItem("COUNT (*)");
            q.tablePanelAgregation.filas.get(3).comboFuncion.setSelectedItem("COUNT ( DISTINCT )");
            q.tablePanelCriteria.nuevaFila();
            q.tablePanelCriteria.nuevaFila();
            q.tablePanelCriteria.filas.get(0).txtRestricted.setText("alumno.edad");
            q.tablePanelCriteria.filas.get(0).comboOperator.setSelectedItem("IS NOT NULL");
            // IS NOT NULL ignores the value text, and IN wraps "1,2" in parentheses.
            q.tablePanelCriteria.filas.get(0).txtValue.setText("ignorado");
            q.tablePanelCriteria.filas.get(1).txtRestricted.setText("curso.id");
            q.tablePanelCriteria.filas.get(1).comboOperator.setSelectedItem("IN");
            q.tablePanelCriteria.filas.get(1).txtValue.setText("1,2");
            q.crearSql();
        });
        // GROUP BY lists only curso.nombre, the one included column with no function. COUNT (*)
        // takes no field, while COUNT ( DISTINCT ) wraps alumno.nombre.
        assertEquals("SELECT curso.nombre, COUNT (*), COUNT ( DISTINCT alumno.nombre )\nFROM curso, alumno\n"
                + "WHERE alumno.edad IS NOT NULL AND curso.id IN (1,2)\nGROUP BY curso.nombre\nHAVING SUM ( alumno.edad ) > 40", texto());
        enEdt(() -> {
            q.eliminarTabla(tabla("curso"));
            q.eliminarTabla(tabla("alumno"));
        });
        // With both tables removed, the text pane is empty.
        assertEquals("", texto());
    }
}
