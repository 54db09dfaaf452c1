/*
 * Shows one row of the two-column ordering table: the column name on the left, and on the right a
 * read-only ASC/DESC field with a "+" button. TablePanelOrderingB builds the row and sets
 * tablePanelOrderingB, which the selection code needs. Focus on any of the three components clears
 * the selection on every row of that table and marks this row with a black border. Pressing the
 * button flips the direction text and then calls crearSql on the QueryGraph.
 */
package GallaRia.gui.Ordering;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RowPanelOrderingB extends JPanel{
    
    
    private QueryGraph query = null;
    public AreaTrabajo areaTrabajo;
    public JTextField txtColumn = new JTextField("");
    public JTextField txtAD = new JTextField("ASC");
    public TablePanelOrderingB tablePanelOrderingB;
    public boolean seleccionado;
    /**
     * pos1 splits the row into two equal cells that line up with the table's two header titles;
     * pos2 fills the second cell with the direction field and the button.
     */
    private JPanel pos1 = new JPanel(new GridLayout(1,2));
    private JPanel pos2 = new JPanel(new BorderLayout());
    private JPanel pos3 = new JPanel(new BorderLayout());
    private JButton btnOrden = new JButton("+");
    
    
    private RowPanelOrderingB este(){
        return this;
    }
    
    public RowPanelOrderingB(QueryGraph q, String nomCol){
        query = q;
        txtColumn.setText(nomCol);
        // Both fields are read-only, so the direction changes only through the button.
        txtAD.setEditable(false);
        txtColumn.setEditable(false);
        pos1.add(txtColumn);
        pos2.add(txtAD,BorderLayout.CENTER);
        pos2.add(btnOrden, BorderLayout.EAST);
        pos1.add(pos2);
        this.setLayout(new BorderLayout());
        this.add(pos1,BorderLayout.CENTER);
        this.setBorder(BorderFactory.createLineBorder(new Color(234, 231, 232),3));
        programarEventos();
    }

    public void deseleccionar(){

            // Gives every row of the owning table, this one too, a thin white border and clears
            // its flag; throws NullPointerException if tablePanelOrderingB was never set.
            for(int i=0;i<tablePanelOrderingB.filas.size();i++){
                tablePanelOrderingB.filas.get(i).seleccionado=false;
                tablePanelOrderingB.filas.get(i).setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)));
            }

    }    

    private void programarEventos(){
        txtColumn.addFocusListener(new FocusAdapter(){
            @Override
            public void focusGained(FocusEvent evt){
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado=true;

            }});

        txtAD.addFocusListener(new FocusAdapter(){
            @Override
            public void focusGained(FocusEvent evt){
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado=true;

            }});
        
        // The button selects the row as well, so a click that focuses it both selects the row and
        // toggles its order.
        btnOrden.addFocusListener(new FocusAdapter(){
            @Override
            public void focusGained(FocusEvent evt){
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado=true;
            }});
        
        // alterna el orden entre ASC y DESC y regenera la sentencia SQL
        btnOrden.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent evt){
                // Turns ASC into DESC and any other text back into ASC, so successive presses give
                // ASC, DESC, ASC; the text is already updated when crearSql runs. Only a mouse
                // press triggers this, because the listener is a MouseListener.
                if(txtAD.getText().compareTo("ASC")==0){
                    txtAD.setText("DESC");
                }else{
                    txtAD.setText("ASC");
                }
                query.crearSql();
                
            }});
    }
    
}
