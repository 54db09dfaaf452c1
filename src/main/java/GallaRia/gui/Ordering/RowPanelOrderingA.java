/*
 * Shows one row of the single-column ordering table: a read-only text field with a column name,
 * inside a panel with a grey 3-pixel border. TablePanelOrderingA builds the row and must set
 * tablePanelOrderingA before the field can take focus. When the field gains focus, the selection
 * is cleared on every row of that table, and this row then gets a black border and seleccionado
 * set to true, so at most one row is selected at a time.
 */
package GallaRia.gui.Ordering;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Clase Responsable de manejar la fila de la tabla (OrderingA)
 */
public class RowPanelOrderingA extends JPanel {


    private QueryGraph query = null;
    /**
     * The area trabajo.
     */
    public AreaTrabajo areaTrabajo;
    /**
     * The columna.
     */
    public JTextField txtColumn = new JTextField("");
    /**
     * The tabla.
     */
    public TablePanelOrderingA tablePanelOrderingA;
    /**
     * The seleccionado.
     */
    public boolean seleccionado;

    /**
     * Constructor que crea la fila con el QueryGraph y el nombre de la columna
     * que se muestra en la fila.
     *
     * @param q   el QueryGraph
     * @param nomCol el nombre de la columna
     */
    public RowPanelOrderingA(QueryGraph q, String nomCol) {
        query = q;
        txtColumn.setText(nomCol);
        txtColumn.setEditable(false);
        this.setLayout(new BorderLayout());
        this.add(txtColumn);
        this.setBorder(BorderFactory.createLineBorder(new Color(234, 231, 232), 3));
        programarEventos();

    }

    /**
     * Devuelve esta fila.
     */
    private RowPanelOrderingA este() {
        // Lets the anonymous focus listener reach the row, since inside the listener this refers
        // to the FocusAdapter.
        return this;
    }

    /**
     * Quita la seleccion de todas las filas de la tabla y les pone un borde
     * blanco.
     */
    public void deseleccionar() {

        // Walks the owning table's shared filas list, this row included, and throws
        // NullPointerException if tablePanelOrderingA was never set. The thin white border
        // replaces the grey 3-pixel one set in the constructor.
        for (int i = 0; i < tablePanelOrderingA.filas.size(); i++) {
            tablePanelOrderingA.filas.get(i).seleccionado = false;
            tablePanelOrderingA.filas.get(i).setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)));
        }
    }

    /**
     * programar eventos que ocurren al estar sobre las cajas de texto.
     */
    private void programarEventos() {
        txtColumn.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                deseleccionar();
                // Runs after deseleccionar so that the white border given to every row, this one
                // included, does not overwrite the black one.
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado = true;

            }
        });
    }
}
