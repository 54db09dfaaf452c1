/*
 * Holds the selected output columns and draws them as a one-column grid: a header row of three
 * raised buttons (Relation, Column, Alias), then one RowPanelColumns per entry in filas. nuevaFila
 * and quitarFila change filas, throw away the old grid and build a new one with filas.size()+1
 * rows, reusing the same header panel. recargarFilas does only the rebuild. Each row keeps a
 * reference back to this table so that a focus change can clear the selection across all rows.
 */
package GallaRia.gui.Columns;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TablePanelColumns extends javax.swing.JPanel{

   
    public AreaTrabajo areaTrabajo;
    private JPanel titulo1 = new JPanel(new BorderLayout());
    private JPanel titulo2 = new JPanel(new BorderLayout());
    private JPanel titulo3 = new JPanel(new BorderLayout());
    private JPanel grilla;
    private JPanel titulos;
    /**
     * Display order of the rows. The grid is rebuilt from this list, so edits made directly to it
     * show only after recargarFilas.
     */
    public ArrayList<RowPanelColumns> filas=new ArrayList<>();
    private QueryGraph query=null;


    public TablePanelColumns(QueryGraph q){

        initComponents();
        query=q;
        // Until the first rebuild, the grid holds only the header in a 1 by 1 layout.
        this.grilla= new JPanel(new GridLayout(1, 1));
        this.titulos=new JPanel(new GridLayout(1, 3));
        // Replaces the GroupLayout set in initComponents with a BorderLayout that keeps the grid
        // in its center.
        this.setLayout(new BorderLayout());
        
        javax.swing.JButton label = new javax.swing.JButton("Relation");
              label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
              label.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.titulo1.add(label,BorderLayout.CENTER);

        label = new javax.swing.JButton("Column");
        label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.titulo2.add(label,BorderLayout.CENTER);

        label = new javax.swing.JButton("Alias");
        label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.titulo3.add(label,BorderLayout.CENTER);

        this.titulos.add(titulo1);
        this.titulos.add(titulo2);
        this.titulos.add(titulo3);
        
        this.grilla.add(titulos);
        this.add(grilla,BorderLayout.CENTER);
    }

    public TablePanelColumns este(){
       return this;
    }
    
    /**
     * removeAll drops the old grid, and adding the shared titulos panel to the new grid moves it
     * there. With 2 rows the new grid is 3 by 1: the header, then both rows. updateUI makes Swing
     * lay out and repaint the new content.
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

    /**
     * Links the new row to this table before adding it, because the row's focus handlers call
     * deseleccionar, which reads this table's row list. After the rebuild no row is selected.
     */
    public void nuevaFila(String relation,String column,String alias){
       RowPanelColumns fila = new RowPanelColumns(this.query,relation,column,alias);
       fila.tablePanelColumns=este();
       this.filas.add(fila);
       
       this.removeAll();
       this.grilla= new JPanel(new GridLayout(this.filas.size()+1, 1));
       this.grilla.add(this.titulos);

       if(!this.filas.isEmpty()){
              this.filas.get(0).deseleccionar();
       }
       

      for(int i=0;i<this.filas.size();i++){
          this.grilla.add(this.filas.get(i));
       }
       this.add(grilla,BorderLayout.CENTER);
       this.updateUI();
      }

    

    /**
     * Removes only the first row whose relation and column texts both equal the arguments exactly;
     * alias is not compared. If nothing matches, the list is unchanged but the grid is still
     * rebuilt.
     */
    public void quitarFila(String relation,String column){
        for(int i=0;i<this.filas.size();i++){
            if(this.filas.get(i).txtRelation.getText().compareTo(relation)==0&&
              this.filas.get(i).txtColumn.getText().compareTo(column)==0){
               this.filas.remove(i);
               break;
            }
        }
        this.removeAll();
        this.grilla= new JPanel(new GridLayout(this.filas.size()+1, 1));
        this.grilla.add(this.titulos);
        
        for(int i=0;i<this.filas.size();i++){
             this.grilla.add(this.filas.get(i));
        }
        if(!this .filas.isEmpty()){
            this.filas.get(0).deseleccionar();
        }
        this.add(grilla,BorderLayout.CENTER);
        this.updateUI();
      }

    
   /**
    * Sets a GroupLayout with a flexible gap of preferred size 400 by 300 in each direction.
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
