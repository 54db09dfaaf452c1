/*
 * Shows one selected output column as a row of three text fields, where relation and column are
 * read-only and only alias can be edited. Focusing any field makes this the single highlighted row
 * of its owning table, and leaving the alias field asks the shared QueryGraph to rebuild its SQL.
 */
package GallaRia.gui.Columns;

import GallaRia.gui.QueryGraph;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class RowPanelColumns  extends javax.swing.JPanel{

    public JTextField txtRelation = new JTextField("");
    public JTextField txtColumn   = new JTextField("");
    public JTextField txtAlias    = new JTextField("");
    private QueryGraph query=null;
    /**
     * Owning table, which TablePanelColumns.nuevaFila assigns right after construction. It must be
     * set before any field gains focus, because deseleccionar walks its row list.
     */
    public TablePanelColumns tablePanelColumns;
    /**
     * At most one row holds true, because every focus gain clears all rows' flags before setting
     * this one.
     */
    public boolean seleccionado;
    

    public  RowPanelColumns(QueryGraph q,String relation,String column,String alias){
       query=q;
       txtRelation.setEditable(false);
       txtColumn.setEditable(false);
       this.txtAlias.setText(alias);
       this.txtColumn.setText(column);
       this.txtRelation.setText(relation);
       this.setBorder(BorderFactory.createLineBorder(new java.awt.Color(234,231,232),3));
       this.setLayout(new GridLayout(1,3));
       this.add(txtRelation);
       this.add(txtColumn);
       this.add(txtAlias);
       programarEventos();
     }

    private RowPanelColumns este(){
      return this; 
    }

    /**
     * Clears the flag and draws a thin white border on every row of the owning table, this one
     * included, so the caller can then highlight a single row.
     */
    public void deseleccionar(){
      for(int i=0;i<this.tablePanelColumns.filas.size();i++){
           this.tablePanelColumns.filas.get(i).seleccionado=false;
           this.tablePanelColumns.filas.get(i).setBorder(BorderFactory.createLineBorder(new java.awt.Color(255,255,255)));
        }
     }
    
    private void programarEventos(){

       // The order matters: all rows are cleared first, then this row gets a black border, so
       // exactly one row stays highlighted.
       txtRelation.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(java.awt.event.FocusEvent evt) {
            deseleccionar();
            este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));  
            seleccionado=true;
         }});
      
      txtColumn.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(java.awt.event.FocusEvent evt) {
            deseleccionar();
            este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
            seleccionado=true;
         }});

      txtAlias.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(java.awt.event.FocusEvent evt) {
            deseleccionar();
            este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
            seleccionado=true;
         }
         // Alias is the only editable field, so losing its focus is when an edited alias reaches
         // the generated SQL.
         public void focusLost(java.awt.event.FocusEvent evt) {
             query.crearSql();
        }});

    }
}
