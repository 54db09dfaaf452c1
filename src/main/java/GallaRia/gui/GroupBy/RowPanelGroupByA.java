/*
 * Builds one read-only row of a group-by column list: a non-editable text field showing the column
 * name inside a grey-bordered panel. When the field gains focus, the row clears the highlight on
 * every row of its owning TablePanelGroupByA. It then gives itself a black border and sets
 * seleccionado. Because of this, tablePanelGroupBy must be assigned before the row can take focus.
 */
package GallaRia.gui.GroupBy;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RowPanelGroupByA extends JPanel {

    private QueryGraph query = null;
    public AreaTrabajo areaTrabajo;
    public JTextField txtColumn = new JTextField("");
    public TablePanelGroupByA tablePanelGroupBy;
    public boolean seleccionado;

    public RowPanelGroupByA(QueryGraph q, String nomCol) {
        query = q;
        txtColumn.setText(nomCol);
        txtColumn.setEditable(false);
        setLayout(new BorderLayout());
        add(txtColumn);
        setBorder(BorderFactory.createLineBorder(new Color(234, 231, 232), 3));

        programarEventos();
    }

    /**
     * Lets the anonymous focus listener reach this panel, since a bare this inside the listener
     * would mean the adapter.
     */
    private RowPanelGroupByA este() {
        return this;
    }

    /**
     * Resets every row of the owning table, this one included, to unselected with a white border,
     * so calling it on any single row clears the whole table.
     */
    public void deseleccionar() {
        for (int i = 0; i < tablePanelGroupBy.filas.size(); i++) {
            tablePanelGroupBy.filas.get(i).seleccionado = false;
            tablePanelGroupBy.filas.get(i).setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)));
        }
    }

    private void programarEventos() {
        txtColumn.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado = true;
            }
        });

    }
}
