/*
 * Holds the list of group-by column rows and shows them under a single Column header button. Each
 * change to filas rebuilds the whole display: nuevaFila and eliminarFila do this themselves, and
 * recargarFilas does it after an outside edit of the list. A rebuild removes everything and makes
 * a fresh one-column grid with the header first and then every row in list order. Each new row is
 * handed this table and areaTrabajo, so its focus handler can clear selection across all rows.
 */
package GallaRia.gui.GroupBy;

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

public class TablePanelGroupByA extends JPanel {

    public AreaTrabajo areaTrabajo;
    /**
     * Shared with every row, whose deseleccionar walks this list; the grid always shows rows in
     * list order.
     */
    public ArrayList<RowPanelGroupByA> filas = new ArrayList<>();
    private QueryGraph query = null;
    /**
     * Replaced on every rebuild; titulos is kept and re-added to each new grid.
     */
    private JPanel grilla = new JPanel(new GridLayout(1, 1));
    private JPanel titulos = new JPanel(new GridLayout(1, 1));
    public JButton label = null;

    public TablePanelGroupByA(QueryGraph q) {
        // Installs a GroupLayout first; the setLayout call right after replaces it with the
        // BorderLayout the grid is added into.
        initComponents();
        setLayout(new BorderLayout());
        query = q;

        label = new JButton("Column");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(SoftBevelBorder.RAISED));
        titulos.add(label, BorderLayout.CENTER);

        grilla.add(titulos);
        this.add(grilla, BorderLayout.CENTER);
    }

    public TablePanelGroupByA este() {
        return this;
    }

    public void recargarFilas() {
        this.removeAll();
        // One cell for the header plus one per row, so 3 rows give a 4x1 grid. Adding titulos to
        // the new grid takes it out of the old one, as an AWT component has only one parent.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        this.add(grilla, BorderLayout.CENTER);
        // Refreshes the look and forces the rebuilt children to be laid out and repainted.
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
        // Guarded because get(0) on an emptied list would throw; deseleccionar on any one row
        // clears the highlight of all rows.
        if (!filas.isEmpty()) {
            filas.get(0).deseleccionar();
        }
        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    public void nuevaFila(String nomCol) {
        RowPanelGroupByA fila = new RowPanelGroupByA(query, nomCol);
        fila.areaTrabajo = areaTrabajo;
        // The row needs this link before it can take focus, since its focus handler walks this
        // table's filas.
        fila.tablePanelGroupBy = este();
        filas.add(fila);
        this.removeAll();
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        // Index 0 always exists here because a row was just added; this clears every row's
        // highlight, the new row included.
        filas.get(0).deseleccionar();
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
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
