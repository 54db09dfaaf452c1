/*
 * Lays out the aggregation grid: a header strip of titles above one RowPanelAgregation per entry
 * in filas, stacked in a single-column GridLayout. nuevaFila and quitarFila change filas by column
 * name and then rebuild the whole grid, while recargarFilas rebuilds it without changing the list.
 * Each rebuild removes everything, replaces grilla with a fresh panel sized to the row count plus
 * one for the header, and calls updateUI so Swing lays it out again. New rows get this panel's
 * query and areaTrabajo, so areaTrabajo must be set before rows are added for them to receive it.
 */
package GallaRia.gui.Agregation;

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

public class TablePanelAgregation extends JPanel {
       
    public AreaTrabajo areaTrabajo;
    /**
     * Replaced on every rebuild; it starts as a single cell holding only the header.
     */
    private JPanel grilla = new JPanel(new GridLayout(1,1));
    /**
     * Header strip built once in the constructor and re-added to each new grilla.
     */
    private JPanel titulos = new JPanel(new GridLayout(1,8));
    /**
     * List order is display order, top to bottom below the header.
     */
    public ArrayList<RowPanelAgregation> filas = new ArrayList<RowPanelAgregation>();          
    private QueryGraph query = null;
        
    public TablePanelAgregation(QueryGraph q) {
        // The generated GroupLayout is installed first and then replaced by the BorderLayout set
        // just below.
        initComponents();     
        this.query = q;              
        setLayout(new BorderLayout());
        
        JButton label = new JButton("Column");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.titulos.add(label);
        
        label = new JButton("Function");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.titulos.add(label);
        
        label = new JButton("As");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.titulos.add(label);
        
        label = new JButton("Having");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.titulos.add(label);
                
        label = new JButton("Operator");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.titulos.add(label);
        
        label = new JButton("Value");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.titulos.add(label);
        this.titulos.add(label);
        
        label = new JButton("Conector");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.titulos.add(label);
        
        this.grilla.add(this.titulos);
        this.add(this.grilla);        
    }
    
    public void recargarFilas() {
        // Everything is removed so the old grilla does not stay next to the new one.
        this.removeAll();                
        
        // One grid row for the header plus one per row panel: three rows give a 4 by 1 grid.
        this.grilla = new JPanel(new GridLayout(this.filas.size()+1,1));
        this.grilla.add(this.titulos);                

        for (int i = 0; i < this.filas.size(); i++){      
            this.grilla.add(this.filas.get(i));                                        
        }
        
        this.add(this.grilla,BorderLayout.CENTER);
        this.updateUI();
    }
    
    public TablePanelAgregation este(){
        return this;    
    }
    
    public void quitarFila(String column) {
        
        // Only the first row whose column text matches exactly is removed; if none matches, the
        // list is unchanged but the grid is still rebuilt.
        for (int i = 0; i < this.filas.size(); i++){
            if (this.filas.get(i).txtColumn.getText().compareTo(column)==0){
               this.filas.remove(i);
               break;
            }            
        } 
        
        this.removeAll();                

        this.grilla = new JPanel(new GridLayout(this.filas.size()+1,1));
        this.grilla.add(this.titulos);                

        for (int i = 0; i < this.filas.size(); i++){      
            this.grilla.add(this.filas.get(i));                                        
        }
        
        // deseleccionar covers every row of this table, so it is called through the first
        // remaining row; an empty list has no row to call it on.
        if (!this.filas.isEmpty()){
            this.filas.get(0).deseleccionar();
        }
        
        this.add(this.grilla,BorderLayout.CENTER);
        this.updateUI();
        
    }
    
    public void nuevaFila(String nom) {
        
        // The row receives the shared query, this panel's areaTrabajo and a back reference before
        // it is added, so its focus handler can reach its siblings.
        RowPanelAgregation fila = new RowPanelAgregation(this.query);
        fila.txtColumn.setText(nom);
        fila.areaTrabajo = this.areaTrabajo;
        fila.tablePanelAgregation = this;
        this.filas.add(fila);
                
        this.removeAll();                
        
        this.grilla = new JPanel(new GridLayout(this.filas.size()+1,1));
        this.grilla.add(this.titulos);                

        // After the add, filas holds at least one row, so index 0 is always valid here; this
        // clears any highlight before the new layout.
        this.filas.get(0).deseleccionar();
        for (int i = 0; i < this.filas.size(); i++){      
            this.grilla.add(this.filas.get(i));                                        
        }
        
        this.add(this.grilla,BorderLayout.CENTER);
        this.updateUI();
    }
            

    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Gives a 346 by 45 layout that the constructor replaces with BorderLayout right after
        // this call returns.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 346, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 45, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
}
