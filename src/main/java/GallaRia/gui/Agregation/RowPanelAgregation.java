/*
 * Builds one row of the aggregation grid: a column name with an include checkbox, an aggregate
 * function, an alias, a HAVING function with operator and value, and an AND/OR connector. Every
 * edit calls QueryGraph.crearSql so the generated SQL follows the row's state, and some changes
 * also refresh the ORDER BY panel. Each row holds its owning TablePanelAgregation, which must be
 * assigned before focus events fire, since selecting a row first clears the highlight on all its
 * siblings.
 */
package GallaRia.gui.Agregation;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RowPanelAgregation extends JPanel {
    
    public AreaTrabajo areaTrabajo;
    
    public JTextField txtColumn = new JTextField("");
    public JTextField txtAs = new JTextField("");
    public JTextField txtValue = new JTextField("");
    public JTextField txtConector = new JTextField("");
    
    public JButton btnConector = new JButton("+");    
    
    public JComboBox comboFuncion = new JComboBox();
    public JComboBox comboHaving = new JComboBox();
    public JComboBox comboOperator = new JComboBox();
        
    public JCheckBox checkColumn = new JCheckBox("",true);
    
    private QueryGraph query = null;  
           
    /**
     * Assigned by TablePanelAgregation.nuevaFila; deseleccionar walks its filas list, so it must
     * be non-null before any field gains focus.
     */
    public  TablePanelAgregation tablePanelAgregation;
    private JPanel contenedor = new JPanel(new BorderLayout());  
           
    /**
     * True for the row whose control last gained focus; deseleccionar resets it on every row of
     * the table.
     */
    public boolean seleccionado;
       
    public RowPanelAgregation(QueryGraph q){  
        this.query = q;
                
        // Alias, operator, value and connector start disabled; the function and HAVING combo
        // listeners enable them once a non-empty item is chosen.
        this.txtAs.setEnabled(false);        
        this.txtValue.setEnabled(false);
        this.comboOperator.setEnabled(false);
        this.txtConector.setEnabled(false);
        this.btnConector.setEnabled(false);
        // Connector starts as AND; btnConector toggles it between AND and OR.
        this.txtConector.setText("AND");
        
        // The empty first item means no aggregate, and the combo listener treats a zero-length
        // selection as none.
        this.comboFuncion.addItem("");
        this.comboFuncion.addItem("COUNT ( )");
        this.comboFuncion.addItem("COUNT (*)");
        this.comboFuncion.addItem("COUNT ( DISTINCT )");
        this.comboFuncion.addItem("AVG ( )");                
        this.comboFuncion.addItem("MAX ( )");            
        this.comboFuncion.addItem("MIN ( )");            
        this.comboFuncion.addItem("SUM ( )");            
        
        this.comboHaving.addItem("");
        this.comboHaving.addItem("COUNT ( )");
        this.comboHaving.addItem("COUNT (*)");
        this.comboHaving.addItem("COUNT ( DISTINCT )");
        this.comboHaving.addItem("AVG ( )");                
        this.comboHaving.addItem("MAX ( )");            
        this.comboHaving.addItem("MIN ( )");            
        this.comboHaving.addItem("SUM ( )");                    
        
        this.comboOperator.addItem("=");
        this.comboOperator.addItem("<>");
        this.comboOperator.addItem("<");
        this.comboOperator.addItem("<=");
        this.comboOperator.addItem(">");
        this.comboOperator.addItem(">=");                               
        
        // Seven equal cells in order: column with checkbox, function, alias, having, operator,
        // value, and connector with its toggle button.
        this.setLayout(new GridLayout(1,7));        
        JPanel panelColum = new JPanel(new BorderLayout());
        panelColum.add(this.checkColumn,BorderLayout.EAST);         
        panelColum.add(this.txtColumn, BorderLayout.CENTER);
        this.add(panelColum);
        
        this.add(this.comboFuncion);
        this.add(this.txtAs);
        this.add(this.comboHaving);
        this.add(this.comboOperator);
        this.add(this.txtValue);
        
        JPanel p2 = new JPanel(new BorderLayout());
        p2.add(this.txtConector, BorderLayout.CENTER);
        p2.add(this.btnConector, BorderLayout.EAST);
        this.add(p2);
        
        this.setBorder(BorderFactory.createLineBorder(new Color(234, 231, 232),3));  
        
        programarEventos();
    }
          

    /**
     * Clears the flag and resets the border to white on every row of the owning table, this one
     * included, so focusGained can then mark just this row.
     */
    public void deseleccionar(){
        for (int i = 0; i < tablePanelAgregation.filas.size(); i++){
            tablePanelAgregation.filas.get(i).seleccionado = false;
            tablePanelAgregation.filas.get(i).setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255))); 
        }
    }
    

    /**
     * Lets the anonymous listeners reach the row, since this inside them refers to the listener
     * object.
     */
    private RowPanelAgregation este(){
        return this;    
    }
    
    private void programarEventos() {
        
        // One adapter serves all eight editable controls: gaining focus selects this row with a
        // black border and rebuilds the SQL, and losing focus rebuilds it again so text typed in
        // the control is picked up.
        FocusAdapter fa = new FocusAdapter(){
            @Override 
            public void focusGained(FocusEvent evt){
                deseleccionar();     
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0))); 
                seleccionado = true;
                query.crearSql();
            }

            @Override
            public void focusLost(FocusEvent evt){
                query.crearSql();
            }
        };
        
        this.txtAs.addFocusListener(fa);
        this.txtColumn.addFocusListener(fa);
        this.txtValue.addFocusListener(fa);
        this.comboFuncion.addFocusListener(fa);
        this.txtConector.addFocusListener(fa);
        this.btnConector.addFocusListener(fa);
        this.comboHaving.addFocusListener(fa);
        this.comboOperator.addFocusListener(fa);
        
        // Toggling the include checkbox refreshes the ORDER BY choices before rebuilding the SQL,
        // so that panel reflects the change first.
        this.checkColumn.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent evt) {          
              query.recargarPanelOrderBy();
              query.crearSql();
          }
        });
        
        this.comboFuncion.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent evt) {          
            // Choosing a function enables the alias; going back to the empty item disables and
            // clears the alias. Either way ORDER BY is refreshed. A JComboBox fires this for both
            // the deselected and the selected item, so it runs twice per change.
            if (comboFuncion.getSelectedItem().toString().length() != 0){                
                txtAs.setEnabled(true);                             
            }else{
                txtAs.setEnabled(false);    
                txtAs.setText("");
            }            
            query.recargarPanelOrderBy();
            query.crearSql();
          }
        });
                        
        
        this.comboHaving.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent evt) {          
            // Operator, value and connector are only editable while a HAVING function is chosen;
            // their contents are kept, not cleared, when disabled.
            if (comboHaving.getSelectedItem().toString().length() != 0){                
                comboOperator.setEnabled(true);             
                txtValue.setEnabled(true);             
                txtConector.setEnabled(true);
                btnConector.setEnabled(true);
            }else{
                comboOperator.setEnabled(false);             
                txtValue.setEnabled(false);
                txtConector.setEnabled(false);
                btnConector.setEnabled(false);
            }            
            query.crearSql();
          }
        });
                
        this.comboOperator.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent evt) {          
            query.crearSql();          
          }
        });
        
        this.btnConector.addMouseListener(
            new MouseAdapter() {
              @Override
              public void mousePressed(MouseEvent evt){
                // The toggle only happens while the button is enabled, but the SQL is rebuilt on
                // every press either way.
                if (btnConector.isEnabled()){
                    if (txtConector.getText().compareTo("AND")==0){
                       txtConector.setText("OR");
                    }else{
                       txtConector.setText("AND");
                    }
                }              
                query.crearSql();              
            }
        });              
        
    }              
      
}
