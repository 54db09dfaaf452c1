/*
 * Modal picker of a criteria operand: the same tree of canvas fields as setValueJoins, whose click
 * writes "table.field" into salida, plus a text field for a literal (SQL text as typed, e.g. 'A%',
 * 1 AND 5 or 1,2) that OK writes into salida. The literal starts as txtInicial when shown.
 */
package GallaRia.gui.Criteria;

import GallaRia.gui.Joins.setValueJoins;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class setValueCriteria extends setValueJoins {

    public TablePanelCriteria tablePanelCriteria;
    public JTextField txtLiteral = new JTextField();

    public setValueCriteria(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Set Value");
        JButton btnAceptar = new JButton("OK");
        btnAceptar.addActionListener(evt -> {
            salida.setText(txtLiteral.getText());
            dispose();
        });
        JPanel sur = new JPanel(new BorderLayout());
        sur.add(txtLiteral, BorderLayout.CENTER);
        sur.add(btnAceptar, BorderLayout.EAST);
        getContentPane().add(sur, BorderLayout.SOUTH);
        // crearArbol runs before txtInicial is set, so the literal is seeded when the dialog opens.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                txtLiteral.setText(txtInicial);
            }
        });
    }
}
