/*
 * Holds the list of join rows and shows them under a three-part header: Source Column, Join Type,
 * Destination Column. Every change to filas rebuilds the whole display: the rows are removed and a
 * fresh one-column grid is made with the header first and then each row in list order. nuevaFila
 * and eliminarFila rebuild on their own, and recargarFilas rebuilds after an outside edit of the
 * list. New rows get this table and areaTrabajo before they are shown, because their pickers and
 * focus handlers read both.
 */
package GallaRia.gui.Joins;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

public class TablePanelJoins extends JPanel {

    public AreaTrabajo areaTrabajo;
    private JPanel titulo1 = new JPanel(new BorderLayout());
    private JPanel titulo2 = new JPanel(new BorderLayout());
    private JPanel titulo3 = new JPanel(new BorderLayout());
    private JPanel grilla = new JPanel(new GridLayout(1, 1));
    /**
     * Header strip of three bevelled buttons in the same order as the 1x3 grid inside each
     * RowPanelJoins.
     */
    private JPanel titulos = new JPanel(new GridLayout(1, 3));
    /**
     * Shared with every row: deseleccionar walks it, and the + button handlers scan it for
     * duplicate pairs.
     */
    public ArrayList<RowPanelJoins> filas = new ArrayList<>();
    private QueryGraph query = null;

    public TablePanelJoins(QueryGraph q) {
        query = q;
        setLayout(new BorderLayout());

        JButton label = new JButton("Source Column");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(SoftBevelBorder.RAISED));
        titulo1.add(label, BorderLayout.CENTER);

        label = new JButton("Join Type");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(SoftBevelBorder.RAISED));
        titulo2.add(label, BorderLayout.CENTER);

        label = new JButton("Destination Column");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(SoftBevelBorder.RAISED));
        titulo3.add(label, BorderLayout.CENTER);

        titulos.add(titulo1);
        titulos.add(titulo2);
        titulos.add(titulo3);
        grilla.add(titulos);
        this.add(grilla, BorderLayout.CENTER);
    }

    public TablePanelJoins este() {
        return this;
    }

    public void recargarFilas() {
        this.removeAll();
        // One cell for the header plus one per row, so 2 rows give a 3x1 grid. Re-adding titulos
        // moves it out of the previous grid.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    /**
     * Appends a row with both fields empty; earlier rows keep their values and every row, the new
     * one included, ends up unselected.
     */
    public void nuevaFila() {
        RowPanelJoins fila = new RowPanelJoins(query);
        fila.areaTrabajo = areaTrabajo;
        fila.tablePanelJoins = este();
        filas.add(fila);
        this.removeAll();
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        // Index 0 exists here because the list has just grown.
        filas.get(0).deseleccionar();
        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    /**
     * Fills both fields directly, so the pair skips the same-table and duplicate checks the +
     * buttons apply, and crearSql is not called here.
     */
    public void nuevaFila(String origen, String destino) {
        RowPanelJoins fila = new RowPanelJoins(query);
        fila.areaTrabajo = areaTrabajo;
        fila.tablePanelJoins = este();
        fila.lb_fuente.setText(origen);
        fila.lb_destino.setText(destino);
        filas.add(fila);
        this.removeAll();
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        filas.get(0).deseleccionar();
        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    public void eliminarFila(int pos) {
        // Removes by index, so a position outside the list makes ArrayList throw before anything
        // is rebuilt.
        filas.remove(pos);

        this.removeAll();
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        // Guarded because get(0) on an emptied list would throw; calling deseleccionar on any one
        // row clears every row.
        if (!filas.isEmpty()) {
            filas.get(0).deseleccionar();
        }
        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    private void initComponents() {

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
        );
    }
}
