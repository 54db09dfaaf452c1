/*
 * Holds the parameter rows of the Function dialog as a one-column grid of RowParametros, one per
 * entry in parametros, in list order. The Type, Mode and Name captions live in Function's own
 * header. nuevaFila and eliminarFila change parametros and rebuild the grid, as TableEquikeep and
 * TablePanelColumns do.
 */
package gui.SqlObjects;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class TableParametros extends JPanel {

    private JPanel grilla = new JPanel(new GridLayout(0, 1));
    public ArrayList<RowParametros> parametros = new ArrayList<>();

    public TableParametros() {
        setLayout(new BorderLayout());
        add(grilla, BorderLayout.CENTER);
    }

    public TableParametros este() {
        return this;
    }

    public void recargarFilas() {
        this.removeAll();
        grilla = new JPanel(new GridLayout(parametros.size(), 1));
        for (int i = 0; i < parametros.size(); i++) {
            grilla.add(parametros.get(i));
        }
        add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    public void nuevaFila(String tipo, String direccion, String nombre) {
        RowParametros fila = new RowParametros(tipo, direccion, nombre);
        fila.tableParametros = este();
        parametros.add(fila);
        recargarFilas();
    }

    public void eliminarFila(int index) {
        parametros.remove(index);
        recargarFilas();
    }
}
