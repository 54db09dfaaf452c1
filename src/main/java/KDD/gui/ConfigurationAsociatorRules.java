/*
 * Modal dialog that sets the rule size and the least confidence (in percent) an ASSOCIATOR_RULES
 * node passes to DESCRIBE_ASSOCIATION_RULES. FrameKDD sets nodoSeleccionado, calls cargarDatos
 * when the node was configured before (to show its values again), then sets areaTrabajo. Save
 * stores both values, marks the node CONFIGURADO, resets every node below it and disposes the
 * dialog.
 */
package KDD.gui;

import KDD.Class.Grafico;
import KDD.Class.Nodo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ConfigurationAsociatorRules extends JDialog {

    /**
     * Must be set before cargarDatos or Save, since both read or write this node's sizeRules and
     * confidenceRules.
     */
    public Nodo nodoSeleccionado = null;
    /**
     * Passed on Save, with the node, to ConfigurationRepository.guardarConfiguracion.
     */
    public Grafico areaTrabajo = null;

    public ConfigurationAsociatorRules(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * confidenceRules is a double, so it is cast to int to fit the spinner's integer model; a
     * fraction is dropped, so 72.9 shows as 72.
     */
    public void cargarDatos() {
        spSize.setValue(nodoSeleccionado.sizeRules);
        spConfianza.setValue((int) nodoSeleccionado.confidenceRules);
    }

    /**
     * Both spinners hold Integer values because their models are built from int arguments.
     */
    private void btnGuardarActionPerformed(ActionEvent evt) {
        nodoSeleccionado.sizeRules = (Integer) spSize.getValue();
        // The Integer is widened to double on assignment, so 50 is stored as 50.0.
        nodoSeleccionado.confidenceRules = (Integer) spConfianza.getValue();
        // Called only after both fields are written, so the node holds the new values when it is
        // marked and the nodes below are reset.
        ConfigurationRepository.guardarConfiguracion(this, nodoSeleccionado, areaTrabajo);
    }

    private void initComponents() {
        jLabel1 = new JLabel("Size rules");
        jLabel2 = new JLabel("Confidence %");
        // Starts at 2, the lowest size allowed, and steps by 1 up to 100.
        spSize = new JSpinner(new SpinnerNumberModel(2, 2, 100, 1));
        // Percent from 0 to 100, starting at 50.
        spConfianza = new JSpinner(new SpinnerNumberModel(50, 0, 100, 1));
        btnGuardar = new JButton("Save");
        btnCancelar = new JButton("Cancel");

        // Closing the window acts like Cancel: the node keeps its earlier values and state.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure Associator Rules");

        btnGuardar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnGuardarActionPerformed(evt);
            }
        });
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Both spinners are fixed at 80 pixels wide, with their labels in a column to the left.
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup().addComponent(jLabel1).addComponent(jLabel2))
                    .addGroup(layout.createParallelGroup().addComponent(spSize, 80, 80, 80).addComponent(spConfianza, 80, 80, 80)))
                .addGroup(layout.createSequentialGroup().addComponent(btnGuardar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(spSize))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(spConfianza))
                .addGroup(layout.createParallelGroup().addComponent(btnGuardar).addComponent(btnCancelar)));
        // pack sizes the dialog to the layout's preferred size, since no fixed size is set.
        pack();
    }
    private JButton btnCancelar;
    private JButton btnGuardar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JSpinner spConfianza;
    private JSpinner spSize;
}
