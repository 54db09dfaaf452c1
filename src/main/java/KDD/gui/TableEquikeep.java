/*
 * Shows a two-column header (Item, Values) above a stack of RowEquikeep rows, with the public
 * filas list as the model. Every change rebuilds the view the same way: remove all children, make
 * a new single-column grid sized rows plus one, add the header first and then each row in list
 * order, and call updateUI. nuevaFila also gives each new row a reference to this table.
 * quitarFila deletes the first row whose name and values texts match exactly. Code that edits
 * filas directly must call recargarFilas before the change shows.
 */
package KDD.gui;

import GallaRia.Class.AreaTrabajo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class TableEquikeep extends JPanel {

    public AreaTrabajo areaTrabajo;
    private JPanel titulo1 = new JPanel(new BorderLayout());
    private JPanel titulo2 = new JPanel(new BorderLayout());
    private JPanel titulo3 = new JPanel(new BorderLayout());
    /**
     * Replaced by a new panel on every rebuild, while the titulos header panel is kept and
     * re-added each time as the first cell.
     */
    private JPanel grilla = new JPanel(new GridLayout(1, 1));
    private JPanel titulos = new JPanel(new GridLayout(1, 3));
    /**
     * List order is display order, since rebuilds add rows by index.
     */
    public ArrayList<RowEquikeep> filas = new ArrayList<>();

    public TableEquikeep() {
        // initComponents installs a GroupLayout first, and the setLayout call right after replaces
        // it, so the BorderLayout.CENTER constraint below applies.
        initComponents();
        setLayout(new BorderLayout());
        JButton btn = new JButton("Item");
        btn.setHorizontalAlignment(JButton.CENTER);
        btn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        btn.setFocusPainted(false);
        titulo1.add(btn, BorderLayout.CENTER);
        btn = new JButton("Values");
        btn.setHorizontalAlignment(JButton.CENTER);
        btn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        btn.setFocusPainted(false);
        titulo2.add(btn, BorderLayout.CENTER);
        titulos.add(titulo1);
        titulos.add(titulo2);
        // Before any rows exist, the 1x1 grid holds only the header.
        grilla.add(titulos);
        add(grilla, BorderLayout.CENTER);
    }

    public TableEquikeep este() {
        return this;
    }

    public void recargarFilas() {
        this.removeAll();
        // One extra grid cell for the header, so three rows give a 4x1 grid.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        add(grilla, BorderLayout.CENTER);
        // Reinstalling the UI delegate also revalidates and repaints, so the rebuilt grid is laid
        // out and shown.
        this.updateUI();
    }

    public void nuevaFila(String nombre, String items) {
        RowEquikeep fila = new RowEquikeep(nombre, items);
        fila.tableEquikeep = este();        
        filas.add(fila);        
        this.removeAll();
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        add(grilla, BorderLayout.CENTER);        
        this.updateUI();
    }

    public void quitarFila(String relation, String column) {
        for (int i = 0; i < filas.size(); i++) {
            // Both texts must be equal by compareTo. The break stops after the first match, so
            // duplicates beyond it stay. If nothing matches, the list is unchanged but the grid is
            // still rebuilt.
            if (filas.get(i).txtNombre.getText().compareTo(relation) == 0 && filas.get(i).txtValores.getText().compareTo(column) == 0) {
                filas.remove(i);
                break;
            }
        }
        this.removeAll();
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    private void initComponents() {

        // Gives a 400 by 300 preferred size that can stretch. It is in effect only until the
        // constructor swaps in BorderLayout.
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
