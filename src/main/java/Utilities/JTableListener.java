/*
 * Calls ActualizarSQL on the given Table for every selection event, including those fired while a
 * selection is still adjusting, and passes the tipo string, which starts empty.
 */
package Utilities;

import gui.SqlObjects.Table;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JTableListener implements ListSelectionListener 
{

    private JTable tableActual;
    private Table TActual;
    public String tipo="";

    public JTableListener(JTable tableLlego,Table tabla)
    {
        tableActual=tableLlego;
        TActual=tabla;
    }

    public void valueChanged(ListSelectionEvent e) 
    {
        TActual.ActualizarSQL(tipo);
    }
}
