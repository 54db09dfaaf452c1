/*
 * Modal dialog that sets, per repository column, the values an EQUIKEEP node keeps ("EQUIKEEP ON
 * col IN ('values')"). It shows a TableEquikeep with one row per column; a row left blank keeps
 * the column whole, and several values go as v1','v2 since FrameKDD puts the text between ('...').
 * FrameKDD sets nodoSeleccionado, calls cargarDatos for a new node (empty rows from the running
 * repository's columns) or llenarDatos for a configured one (a copy of its stored rows), then sets
 * areaTrabajo. Save stores the table on the node, marks it CONFIGURADO, resets every node below it
 * and disposes the dialog.
 */
package KDD.gui;

import KDD.Class.Grafico;
import KDD.Class.Nodo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfigurationEquikeep extends JDialog {

    public Nodo nodoSeleccionado = null;
    public Grafico areaTrabajo = null;
    /**
     * Rows being edited; they reach the node only on Save.
     */
    private TableEquikeep tablaEquikeep = new TableEquikeep();

    public ConfigurationEquikeep(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public void cargarDatos() {
        for (int i = 0; i < nodoSeleccionado.nodoPadre.nomColumnasRepositorio.length; i++) {
            tablaEquikeep.nuevaFila(nodoSeleccionado.nodoPadre.nomColumnasRepositorio[i], "");
        }
    }

    public void llenarDatos() {
        for (int i = 0; i < nodoSeleccionado.tablaEquikeep.filas.size(); i++) {
            tablaEquikeep.nuevaFila(nodoSeleccionado.tablaEquikeep.filas.get(i).txtNombre.getText(),
                    nodoSeleccionado.tablaEquikeep.filas.get(i).txtValores.getText());
        }
    }

    private void btnGuardarActionPerformed(ActionEvent evt) {
        nodoSeleccionado.tablaEquikeep = tablaEquikeep;
        ConfigurationRepository.guardarConfiguracion(this, nodoSeleccionado, areaTrabajo);
    }

    private void initComponents() {
        btnGuardar = new JButton("Save");
        btnCancelar = new JButton("Cancel");
        JPanel botones = new JPanel(new FlowLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure EquiKeep");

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
        botones.add(btnGuardar);
        botones.add(btnCancelar);
        getContentPane().add(new JScrollPane(tablaEquikeep), BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        setSize(420, 320);
    }
    private JButton btnCancelar;
    private JButton btnGuardar;
}
