/*
 * Asks the given PanelDataTable to run actualizarDB on every selection event, including those
 * fired while a selection is still adjusting.
 */
package Utilities;

import gui.PanelDataTable;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionListener implements ListSelectionListener {

    JTable tableActual;
    PanelDataTable pActual;

    public SelectionListener(JTable tableLlego, PanelDataTable p) {
        tableActual = tableLlego;
        pActual = p;

    }

    public void valueChanged(ListSelectionEvent e) {

        pActual.actualizarDB();

    }
}
