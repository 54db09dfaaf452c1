/*
 * Modal dialog that sets the support of an EQUIPASO node: the least count an item set needs to be
 * kept ("HAVING COUNT ( * ) >= support"). FrameKDD sets nodoSeleccionado and areaTrabajo, then
 * calls llenarDatos when the node was configured before. Save stores the support, marks the node
 * CONFIGURADO, resets every node below it and disposes the dialog.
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

public class ConfigurationEquipaso extends JDialog {

    public Nodo nodoSeleccionado = null;
    public Grafico areaTrabajo = null;

    public ConfigurationEquipaso(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public void llenarDatos() {
        spSoporte.setValue(nodoSeleccionado.suportEquipaso);
    }

    private void btnGuardarActionPerformed(ActionEvent evt) {
        nodoSeleccionado.suportEquipaso = (Integer) spSoporte.getValue();
        ConfigurationRepository.guardarConfiguracion(this, nodoSeleccionado, areaTrabajo);
    }

    private void initComponents() {
        jLabel1 = new JLabel("Support");
        spSoporte = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
        btnGuardar = new JButton("Save");
        btnCancelar = new JButton("Cancel");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure EquipAsso");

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
                .addGroup(layout.createSequentialGroup().addComponent(jLabel1).addComponent(spSoporte, 80, 80, 80))
                .addGroup(layout.createSequentialGroup().addComponent(btnGuardar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(spSoporte))
                .addGroup(layout.createParallelGroup().addComponent(btnGuardar).addComponent(btnCancelar)));
        pack();
    }
    private JButton btnCancelar;
    private JButton btnGuardar;
    private JLabel jLabel1;
    private JSpinner spSoporte;
}
