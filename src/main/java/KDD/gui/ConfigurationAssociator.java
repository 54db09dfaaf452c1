/*
 * Modal dialog that sets the range and until of an ASSOCIATOR node, the item-set sizes of its
 * "ASSOCIATOR RANGE r UNTIL u" clause. FrameKDD sets nodoSeleccionado (with until preset to the
 * repository's column count while the node is new), calls iniciar, then llenarDatos when the
 * node was configured before, then sets areaTrabajo. Save stores both values on the node, marks
 * it CONFIGURADO, resets every node below it and disposes the dialog. ConfigurationAssorow
 * reuses it for an ASSOROW node.
 */
package KDD.gui;

import KDD.Class.Grafico;
import KDD.Class.Nodo;
import KDD.Class.TipoNodo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ConfigurationAssociator extends JDialog {

    /**
     * Node being configured; must be set before iniciar.
     */
    public Nodo nodoSeleccionado = null;
    /**
     * Workspace repainted after a save so the node's new state shows.
     */
    public Grafico areaTrabajo = null;

    public ConfigurationAssociator(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private boolean esAssorow() {
        return nodoSeleccionado.tipo == TipoNodo.ASSOROW;
    }

    // Both values go from 1 to the repository's column count; llenarDatos then shows the stored ones.
    public void iniciar() {
        int columnas = nodoSeleccionado.nodoPadre.nomColumnasRepositorio.length;
        spRange.setModel(new SpinnerNumberModel(1, 1, Math.max(1, columnas), 1));
        spUntil.setModel(new SpinnerNumberModel(Math.max(1, columnas), 1, Math.max(1, columnas), 1));
    }

    public void llenarDatos() {
        spRange.setValue(esAssorow() ? nodoSeleccionado.rangeAssorow : nodoSeleccionado.rangeAssociator);
        spUntil.setValue(esAssorow() ? nodoSeleccionado.untilAssorow : nodoSeleccionado.untilAssociator);
    }

    private void btnGuardarActionPerformed(ActionEvent evt) {
        if (esAssorow()) {
            nodoSeleccionado.rangeAssorow = (Integer) spRange.getValue();
            nodoSeleccionado.untilAssorow = (Integer) spUntil.getValue();
        } else {
            nodoSeleccionado.rangeAssociator = (Integer) spRange.getValue();
            nodoSeleccionado.untilAssociator = (Integer) spUntil.getValue();
        }
        ConfigurationRepository.guardarConfiguracion(this, nodoSeleccionado, areaTrabajo);
    }

    private void initComponents() {
        jLabel1 = new JLabel("Range");
        jLabel2 = new JLabel("Until");
        spRange = new JSpinner();
        spUntil = new JSpinner();
        btnGuardar = new JButton("Save");
        btnCancelar = new JButton("Cancel");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure Associator");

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
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup().addComponent(jLabel1).addComponent(jLabel2))
                    .addGroup(layout.createParallelGroup().addComponent(spRange, 80, 80, 80).addComponent(spUntil, 80, 80, 80)))
                .addGroup(layout.createSequentialGroup().addComponent(btnGuardar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(spRange))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(spUntil))
                .addGroup(layout.createParallelGroup().addComponent(btnGuardar).addComponent(btnCancelar)));
        pack();
    }
    private JButton btnCancelar;
    private JButton btnGuardar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JSpinner spRange;
    private JSpinner spUntil;
}
