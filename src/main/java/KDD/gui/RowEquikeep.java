/*
 * Builds one row of a panel with a name label and an editable value field, framed by a 3-pixel
 * light gray border.
 */
package KDD.gui;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RowEquikeep extends JPanel {

    public JLabel txtNombre = new JLabel("");
    public JTextField txtValores = new JTextField("");
    public TableEquikeep tableEquikeep;

    public RowEquikeep(String n, String v) {
        this.txtValores.setText(v);
        this.txtNombre.setText(n);
        this.setBorder(BorderFactory.createLineBorder(new Color(234, 231, 232), 3));
        // GridLayout with one row sizes the columns from the components, so the two components
        // split the width equally.
        this.setLayout(new GridLayout(1, 3)); // 1 filas 3 columnas
        this.add(txtNombre);
        this.add(txtValores);
    }

    private RowEquikeep este() {
        return this;
    }
}
