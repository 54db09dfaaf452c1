/*
 * Holds the rows of the two-column ordering table, under the headers "Column" and "Order", in the
 * public filas list. Each row pairs a column name with an ASC/DESC direction. Adding or removing a
 * row rebuilds the whole view: all children are removed, a one-column GridLayout with one cell for
 * the headers plus one per row is filled in list order, and the panel is refreshed. recargarFilas
 * does the same rebuild for callers that changed filas directly.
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

public class TablePanelOrderingB extends JPanel{
    
    /* ************************************************
     *              Atributos de Clase                *
     **************************************************/
    
    /**
     * The area trabajo.
     */
    public AreaTrabajo areaTrabajo;
    
    
    /**
     * The filas.
     */
    public ArrayList<RowPanelOrderingB> filas = new ArrayList<RowPanelOrderingB>();
    private QueryGraph query = null;
    
    /**
     * Panel general de la tabla.
     */
    private JPanel grilla = new JPanel(new GridLayout(1,1));
    /**
     * Panel donde se guardan los titulos de la tabla.
     */
    private JPanel titulos = new JPanel(new GridLayout(1,2));

    /**
     * Constructor que crea la tabla con las columnas "Column" y "Order".
     *
     * @param q el QueryGraph
     */
    public TablePanelOrderingB(QueryGraph q) {
        // inicializa los componentes y agg los titulos a la grilla.
        initComponents();
        // Replaces the GroupLayout just installed by initComponents.
        this.setLayout(new BorderLayout());
        query = q;
        JButton label = new JButton("Column");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        titulos.add(label);
        label = new JButton("Order");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        titulos.add(label);
        grilla.add(titulos);
        this.add(grilla, BorderLayout.CENTER);

    }
    
    public TablePanelOrderingB este(){
        return this;
    }
    
    
    /**
     * Metodo para recargar la informacion de la tabla.
     */
    public void recargarFilas(){
        this.removeAll();
        //crea una nueva grilla y le agg el titulo.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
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
        
        // Throws IndexOutOfBoundsException for a pos outside 0 to filas.size() - 1 and leaves the
        // view unchanged.
        filas.remove(pos);

        //borra todos los paneles de la tabla.
        this.removeAll();
        //crea una nueva grilla y le agg el titulo.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }
        // Clears the selection on every row through the first one; skipped on an empty list, where
        // get(0) would throw.
        if(!filas.isEmpty())
            filas.get(0).deseleccionar();
        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }
    
    public void nuevaFila(String nomCol){
        //crea una nueva fila con la informacion del atributo.
        RowPanelOrderingB fila = new RowPanelOrderingB(query, nomCol);
        //setea los componentes.
        fila.areaTrabajo = areaTrabajo;
        // The row's selection handlers need this link to reach the table's other rows.
        fila.tablePanelOrderingB = este();
        //la agg al "ArrayList filas".
        filas.add(fila);
        //borra todos los paneles de la tabla.
        this.removeAll();
        //crea una nueva grilla y le agg el titulo.
        grilla = new JPanel(new GridLayout(filas.size() + 1, 1));
        grilla.add(titulos);
        
        // The new row guarantees at least one element. Clearing resets all borders to thin white,
        // including the new row's grey 3-pixel one.
        filas.get(0).deseleccionar();
        //agg todas las filas a la grilla.
        for (int i = 0; i < filas.size(); i++) {
            grilla.add(filas.get(i));
        }

        this.add(grilla, BorderLayout.CENTER);
        this.updateUI();
    }

    
    
    private void initComponents() {

        // The gaps only give the panel a preferred size of 400 by 300; the constructor installs a
        // BorderLayout right after this.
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
