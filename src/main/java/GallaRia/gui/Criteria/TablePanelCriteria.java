/*
 * Keeps the ordered condition rows and shows them as a one-column grid under a header of four
 * raised buttons: Restricted, Operator, Value and Conector. nuevaFila and eliminarFila change
 * filas, then throw away and rebuild the whole grid with filas.size()+1 rows, reusing the single
 * header panel; recargarFilas does only the rebuild. Each new row gets this table and its work
 * area, so its dialogs and selection handling can reach the other rows.
 */
package GallaRia.gui.Criteria;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TablePanelCriteria extends javax.swing.JPanel{
    
    /**
     * Must be set before nuevaFila is called. Each new row copies the value current at that
     * moment, and later changes are not passed on to existing rows.
     */
    public AreaTrabajo areaTrabajo;
    private JPanel titulo1 = new JPanel(new BorderLayout());
    private JPanel titulo2 = new JPanel(new BorderLayout());
    private JPanel titulo3 = new JPanel(new BorderLayout());
    private JPanel titulo4 = new JPanel(new BorderLayout());
    private JPanel grilla;
    private JPanel titulos;
    public ArrayList<RowPanelCriteria> filas=new ArrayList<>();
    private QueryGraph query=null;

    public TablePanelCriteria(QueryGraph q){
        initComponents();
        query=q;
        // Until the first rebuild, the grid holds only the header in a 1 by 1 layout.
        this.grilla= new JPanel(new GridLayout(1, 1));
        this.titulos=new JPanel(new GridLayout(1, 4));
        this.setLayout(new BorderLayout());
        
        javax.swing.JButton label = new javax.swing.JButton("Restricted");
              label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
              label.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.titulo1.add(label,BorderLayout.CENTER);

        label = new javax.swing.JButton("Operator");
        label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.titulo2.add(label,BorderLayout.CENTER);

        label = new javax.swing.JButton("Value");
        label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.titulo3.add(label,BorderLayout.CENTER);

        
        label = new javax.swing.JButton("Conector");
        label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.titulo4.add(label,BorderLayout.CENTER);

        
        this.titulos.add(titulo1);
        this.titulos.add(titulo2);
        this.titulos.add(titulo3);
        this.titulos.add(titulo4);

        this.grilla.add(titulos);
        this.add(grilla,BorderLayout.CENTER);
    }
    /**
     * Rebuilds the grid from filas as it stands, for example after outside edits to the list. With
     * 3 rows the grid is 4 by 1, header first.
     */
    public void recargarFilas(){
       this.removeAll();
       this.grilla= new JPanel(new GridLayout(this.filas.size()+1, 1));
       this.grilla.add(this.titulos);
       for(int i=0;i<this.filas.size();i++){
            this.grilla.add(this.filas.get(i));
        }
       this.add(grilla,BorderLayout.CENTER);
      this.updateUI();
    }
    
    public TablePanelCriteria este(){
        return this;
    }
    
    /**
     * pos is an index into filas. A value outside 0 to size-1 makes ArrayList.remove throw before
     * the panel changes. After the rebuild no row remains selected.
     */
    public void eliminarFila(int pos){
      this.filas.remove(pos);
      this.removeAll();
      this.grilla= new JPanel(new GridLayout(this.filas.size()+1, 1));
      this.grilla.add(this.titulos);
      for(int i=0;i<this.filas.size();i++){
               this.grilla.add(this.filas.get(i));
        }
       if(!this.filas.isEmpty()){
            this.filas.get(0).deseleccionar();
        }
      this.add(grilla,BorderLayout.CENTER);
      this.updateUI();
     }

    public void nuevaFila(){
       RowPanelCriteria fila = new RowPanelCriteria(this.query);
       // The row needs both links before it is shown, because its focus handlers and value dialogs
       // read them.
       fila.areaTrabajo=this.areaTrabajo;
       fila.tablePanelCriteria=este();
       this.filas.add(fila);
       
       this.removeAll();
       this.grilla= new JPanel(new GridLayout(this.filas.size()+1, 1));
       this.grilla.add(this.titulos);
       // The list cannot be empty here, since a row was just added. Calling deseleccionar on the
       // first row clears the border and flag of every row, because it walks the whole list.
       this.filas.get(0).deseleccionar();
       for(int i=0;i<this.filas.size();i++){
            this.grilla.add(this.filas.get(i));
        }

       this.add(grilla,BorderLayout.CENTER);
       this.updateUI();
      }

    /**
     * Sets a GroupLayout with a flexible gap of preferred size 400 by 300 in each direction; the
     * constructor installs a BorderLayout right after.
     */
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
