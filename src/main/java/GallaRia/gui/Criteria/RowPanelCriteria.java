/*
 * Builds one condition row of four cells: a restricted expression, an operator from a fixed list,
 * a value, and an AND/OR connector that joins it to the next row. The restricted and value texts
 * are read-only and get filled through a setValueCriteria dialog opened from their + buttons; the
 * dialog receives the work area and the owning table. Any control gaining focus makes this the
 * table's single highlighted row. Changing the operator, toggling the connector or using either
 * dialog asks the shared QueryGraph to rebuild its SQL.
 */
package GallaRia.gui.Criteria;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RowPanelCriteria extends JPanel{

    private QueryGraph query=null;
    /**
     * Handed to the value dialogs. TablePanelCriteria.nuevaFila copies its own work area here.
     */
    public AreaTrabajo areaTrabajo;
    /**
     * The trailing numbers give the grid cell each control sits in, left to right in the 1 by 4
     * layout.
     */
    public JTextField txtRestricted = new JTextField("");//0
    public JComboBox comboOperator =new JComboBox();//1
    public JTextField txtValue = new JTextField("");//2
    /**
     * Starts as AND and changes only through btnConector, which swaps it between AND and OR.
     */
    public JTextField txtConector = new JTextField("");//3
    public JButton btnRestricted = new JButton("+");
    public JButton btnValue = new JButton("+");

    public JButton btnConector = new JButton("+");

    /**
     * Owning table, read by deseleccionar and by both value dialogs. It must be set before the row
     * is shown, as nuevaFila does.
     */
    public TablePanelCriteria tablePanelCriteria;
    public boolean seleccionado;
    private JPanel contenedor= new JPanel(new BorderLayout());
    public JPanel pos1= new JPanel(new BorderLayout());
    public JPanel pos2= new JPanel(new BorderLayout());
    public JPanel pos3= new JPanel(new BorderLayout());
    public JPanel pos4= new JPanel(new BorderLayout());

    public RowPanelCriteria(QueryGraph q){
       query=q;
       this.txtRestricted.setEditable(false);
       this.txtValue.setEditable(false);
       this.txtConector.setEditable(false);
       this.txtConector.setText("AND");
       // The operators are added before programarEventos registers the item listener. Filling the
       // list, which selects the first item "=", therefore does not trigger crearSql.
       this.comboOperator.addItem("=");
       this.comboOperator.addItem("<>");
       this.comboOperator.addItem("<");
       this.comboOperator.addItem("<=");
       this.comboOperator.addItem(">");
       this.comboOperator.addItem(">=");
       this.comboOperator.addItem("BETWEEN");
       this.comboOperator.addItem("LIKE");
       this.comboOperator.addItem("NOT LIKE");
       this.comboOperator.addItem("ILIKE");
       this.comboOperator.addItem("NOT ILIKE");
       this.comboOperator.addItem("IN");
       this.comboOperator.addItem("NOT IN");
       this.comboOperator.addItem("NOT BETWEEN");
       this.comboOperator.addItem("IS NULL");
       this.comboOperator.addItem("IS NOT NULL");
       this.pos1.setBackground(java.awt.Color.WHITE);
       // Each cell puts its field or combo in the center and its + button to the east, so the
       // button keeps its own width while the field stretches.
       this.pos1.add(txtRestricted,BorderLayout.CENTER);
       this.pos1.add(btnRestricted,BorderLayout.EAST);
       this.pos2.setBackground(java.awt.Color.WHITE);
       this.pos2.add(comboOperator,BorderLayout.CENTER);
       this.pos3.setBackground(java.awt.Color.WHITE);
       this.pos3.add(txtValue,BorderLayout.CENTER);
       this.pos3.add(btnValue,BorderLayout.EAST);
       this.pos4.setBackground(java.awt.Color.WHITE);
       this.pos4.add(txtConector,BorderLayout.CENTER);
       this.pos4.add(btnConector,BorderLayout.EAST);
       this.setLayout(new GridLayout(1,4));
       this.add(pos1);//0
       this.add(pos2);//1
       this.add(pos3);//2
       this.add(pos4);//3
       this.setBorder(BorderFactory.createLineBorder(new java.awt.Color(234,231,232),3));
       this.programarEventos();
     }
   
    public void deseleccionar(){
      for(int i=0;i<this.tablePanelCriteria.filas.size();i++){
           this.tablePanelCriteria.filas.get(i).seleccionado=false;
           this.tablePanelCriteria.filas.get(i).setBorder(BorderFactory.createLineBorder(new java.awt.Color(255,255,255)));
        }
     }

    private RowPanelCriteria este(){
        return this;
    }
    private void programarEventos(){
       // All seven controls, buttons and combo included, run the same handler: clear every row of
       // the table, then give this row a black border and set its flag.
       this.txtRestricted.addFocusListener(new java.awt.event.FocusAdapter() {
           public void focusGained(java.awt.event.FocusEvent evt) {
            deseleccionar();
            este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
            seleccionado=true;
        }
    });

      this.txtConector.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(java.awt.event.FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
                seleccionado=true;
            }
        });

      this.txtValue.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(java.awt.event.FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
                seleccionado=true;
            }
        });

      this.btnConector.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
                seleccionado=true;
            }
        });

       this.btnRestricted.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
                seleccionado=true;
            }
        });

       this.btnValue.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
                seleccionado=true;
            }
       });

       this.comboOperator.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
                seleccionado=true;
            }
       });


       // A new dialog is created on every press. crearArbol runs after areatrabajo and
       // tablePanelCriteria are set, and salida names the field that receives the chosen text,
       // here the restricted field.
       this.btnRestricted.addMouseListener(
               new MouseAdapter() {
                  public void mousePressed(MouseEvent evt) {
                       setValueCriteria valor = new setValueCriteria(null,true);
                       valor.areatrabajo=areaTrabajo;
                       valor.tablePanelCriteria=tablePanelCriteria;
                       valor.crearArbol();
                       valor.txtInicial=txtRestricted.getText();
                       valor.salida=txtRestricted;
                       valor.setLocationRelativeTo(null);
                       valor.setVisible(true);
                       query.crearSql();
                      }
       });

       // Same dialog, but it writes into txtValue. crearSql runs after setVisible returns, so the
       // SQL is rebuilt from the value as it stands at that moment.
       this.btnValue.addMouseListener(
               new MouseAdapter() {
                  public void mousePressed(MouseEvent evt) {
                         setValueCriteria valor = new setValueCriteria(null,true);
                         valor.areatrabajo=areaTrabajo;
                         valor.tablePanelCriteria=tablePanelCriteria;
                         valor.crearArbol();
                         valor.txtInicial=txtValue.getText();
                         valor.salida=txtValue;
                         valor.setLocationRelativeTo(null);
                         valor.setVisible(true);
                         query.crearSql();
                  }
               });

       // Any text other than AND becomes AND, so presses starting from AND give OR, AND, OR. Only
       // a mouse press toggles it; keyboard activation of the button does not.
       this.btnConector.addMouseListener(  new MouseAdapter() {
           public void mousePressed(MouseEvent evt) {
           
               if(txtConector.getText().compareTo("AND")==0){
                   txtConector.setText("OR");
               }
               else{
                txtConector.setText("AND");
               }
               query.crearSql();
           }
       });
       
       // A JComboBox fires one event for the item being deselected and one for the newly selected
       // item, so crearSql runs twice per change.
       this.comboOperator.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent evt) {
              query.crearSql();
              
           }
       
        });
     
    }

}
