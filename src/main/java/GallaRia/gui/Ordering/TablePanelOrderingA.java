/*
 * Holds the rows of the single-column ordering table and lays them out under a "Column" header.
 * Rows live in the public filas list, and every change rebuilds the whole grid: remove all
 * children, create a GridLayout with one cell per row plus one for the header, add the header and
 * then each row in list order, and refresh. nuevaFila creates a row linked back to this table and
 * its areaTrabajo, eliminarFila removes one by index, and recargarFilas repeats the rebuild after
 * callers have changed filas directly.
 */
package GallaRia.gui.Ordering;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Table maneger guarda la referencia al AreaTrabajo.
 */
public class TablePanelOrderingA extends JPanel {
    /**
     * The area trabajo.
     */
    public AreaTrabajo areaTrabajo;
    /**
     * The filas.
     */
    public ArrayList<RowPanelOrderingA> filas = new ArrayList<>();
    private QueryGraph query = null;
    /**
     * Panel general de la tabla.
     */
    private JPanel grilla = new JPanel(new GridLayout(1, 1));
    /**
     * Panel donde se guardan los titulos de la tabla.
     */
    private JPanel titulos = new JPanel(new GridLayout(1, 1));


    /**
     * Constructor que crea la tabla con la columna "Column".
     *
     * @param q el QueryGraph
     */
    public TablePanelOrderingA(QueryGraph q) {
        // inicializa los componentes y agg el titulo a la grilla.
        initComponents();
        // Replaces the GroupLayout that initComponents just installed; the grid goes at CENTER, so
        // it fills the panel.
        this.setLayout(new BorderLayout());
        query = q;
        JButton label = new JButton("Column");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // titulos uses a one-cell GridLayout, which ignores the BorderLayout key, so the label
        // simply fills it.
        titulos.add(label, BorderLayout.CENTER);
        grilla.add(titulos);
        this.add(grilla, BorderLayout.CENTER);
    }

    /**
     * Devuelve esta tabla.
     */
    public TablePanelOrderingA este() {
        return this;
    }

    /**
     * Metodo para recargar la informacion de la tabla.
     */
    public void recargarFilas() {
        this.removeAll();
        // crea una nueva grilla y le agg el titulo.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        // The same titulos panel is reused on every rebuild; adding it to the new grid takes it
        // out of the old one.
        grilla.add(titulos);

        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }

        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    /**
     * Metodo para eliminar la fila de la posicion dada.
     *
     * @param pos posicion de la fila a borrar.
     */
    public void eliminarFila(int pos) {

        // pos must lie between 0 and filas.size() - 1, otherwise ArrayList.remove throws
        // IndexOutOfBoundsException before the view is touched.
        filas.remove(pos);

        // borra todos los paneles de la tabla.
        this.removeAll();
        // crea una nueva grilla y le agg el titulo.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);

        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        // Calling deseleccionar on any row clears every row of this table, so the first one
        // serves. The call is skipped on an empty list, where get(0) would throw.
        if (!filas.isEmpty()) {
            filas.get(0).deseleccionar();
        }
        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    /**
     * Metodo para agregar una nueva fila con el nombre de la columna dado.
     * @param nomCol nombre de la columna.
     */
    public void nuevaFila(String nomCol) {
        // crea una nueva fila con la informacion del atributo.
        RowPanelOrderingA fila = new RowPanelOrderingA(query,nomCol);
        // setea los componentes.
        fila.areaTrabajo = areaTrabajo;
        // Must be set before the row can take focus, because its focus handler walks this table's
        // filas.
        fila.tablePanelOrderingA = this;
        // la agg al "ArrayList filas".
        filas.add(fila);
        // borra todos los paneles de la tabla.
        this.removeAll();
        // crea una nueva grilla y le agg el titulo.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);

        // filas holds at least the new row, so get(0) always exists. The call clears any selection
        // and gives the new row the same thin white border as the others.
        filas.get(0).deseleccionar();
        // agg todas las filas a la grilla.
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }


    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 300, Short.MAX_VALUE)
        );
    }

}
