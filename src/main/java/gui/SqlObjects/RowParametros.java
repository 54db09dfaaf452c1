/*
 * One parameter of the Function dialog as a row of three text fields: type, mode and name.
 * Focusing any field makes this the single selected row of its table (black border, seleccionado
 * true), which the Delete and Change buttons of Function look for.
 */
package gui.SqlObjects;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RowParametros extends JPanel {

    public JTextField txtTipo = new JTextField("");
    public JTextField txtDireccion = new JTextField("");
    public JTextField txtNombre = new JTextField("");
    public TableParametros tableParametros;
    public boolean seleccionado;

    public RowParametros(String tipo, String direccion, String nombre) {
        this.txtTipo.setText(tipo);
        this.txtDireccion.setText(direccion);
        this.txtNombre.setText(nombre);
        this.setBorder(BorderFactory.createLineBorder(new Color(234, 231, 232), 3));
        this.setLayout(new GridLayout(1, 3));
        this.add(txtTipo);
        this.add(txtDireccion);
        this.add(txtNombre);
        FocusAdapter foco = new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado = true;
            }
        };
        txtTipo.addFocusListener(foco);
        txtDireccion.addFocusListener(foco);
        txtNombre.addFocusListener(foco);
    }

    private RowParametros este() {
        return this;
    }

    public void deseleccionar() {
        for (int i = 0; i < tableParametros.parametros.size(); i++) {
            tableParametros.parametros.get(i).seleccionado = false;
            tableParametros.parametros.get(i).setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)));
        }
    }
}
