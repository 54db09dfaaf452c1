/*
 * Modal dialog that sets up a MATE node: the class column (WITH) and the attribute columns (MATE
 * BY) among the running repository's columns. FrameKDD sets nodoSeleccionado, calls cargarDatos
 * for a new node (every other column chosen as an attribute) or llenarDatos for a configured one
 * (its stored choice), then sets areaTrabajo. Save writes on the node `with`, SQLMate =
 * "SELECT a1, ..., an, c INTO mate FROM <repository> MATE BY a1, ..., an WITH c" and
 * nomColumnasRepositorio = the columns of table mate (a1, ..., an, c), which the MATETREE, ENTRO
 * and GAIN nodes copy; it marks the node CONFIGURADO, resets every node below it and disposes.
 */
package KDD.gui;

import KDD.Class.Grafico;
import KDD.Class.Nodo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ConfigurationMate extends JDialog {

    public Nodo nodoSeleccionado = null;
    public Grafico areaTrabajo = null;
    DefaultListModel modelo1 = new DefaultListModel();

    public ConfigurationMate(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jList1.setModel(modelo1);
    }

    public void cargarDatos() {
        String[] columnas = nodoSeleccionado.nodoPadre.nomColumnasRepositorio;
        for (int i = 0; i < columnas.length; i++) {
            cbClase.addItem(columnas[i]);
            modelo1.addElement(columnas[i]);
        }
        cbClase.setSelectedIndex(columnas.length - 1);
        jList1.setSelectionInterval(0, columnas.length - 2);
    }

    public void llenarDatos() {
        cargarDatos();
        cbClase.setSelectedItem(nodoSeleccionado.with);
        jList1.clearSelection();
        for (int i = 0; i < modelo1.getSize(); i++) {
            if (Arrays.asList(nodoSeleccionado.nomColumnasRepositorio).indexOf(modelo1.getElementAt(i)) >= 0
                    && !modelo1.getElementAt(i).equals(nodoSeleccionado.with)) {
                jList1.addSelectionInterval(i, i);
            }
        }
    }

    private void btnGuardarActionPerformed(ActionEvent evt) {
        String clase = (String) cbClase.getSelectedItem();
        ArrayList<String> columnas = new ArrayList<>();
        for (Object o : jList1.getSelectedValuesList()) {
            if (!o.equals(clase)) {
                columnas.add((String) o);
            }
        }
        String atributos = String.join(", ", columnas);
        columnas.add(clase);
        nodoSeleccionado.with = clase;
        nodoSeleccionado.SQLMate = " SELECT " + atributos + ", " + clase + "\n INTO mate FROM "
                + nodoSeleccionado.nodoPadre.nomTablaRepositorio + "\n MATE BY " + atributos + "\n WITH " + clase;
        nodoSeleccionado.nomColumnasRepositorio = columnas.toArray(new String[0]);
        ConfigurationRepository.guardarConfiguracion(this, nodoSeleccionado, areaTrabajo);
    }

    private void initComponents() {
        jLabel1 = new JLabel("Class");
        jLabel2 = new JLabel("Attributes");
        cbClase = new JComboBox<>();
        jList1 = new JList();
        JScrollPane jScrollPane1 = new JScrollPane(jList1);
        btnGuardar = new JButton("Save");
        btnCancelar = new JButton("Cancel");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure MATE");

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
                    .addGroup(layout.createParallelGroup().addComponent(cbClase, 200, 200, 200).addComponent(jScrollPane1, 200, 200, 200)))
                .addGroup(layout.createSequentialGroup().addComponent(btnGuardar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(cbClase))
                .addGroup(layout.createParallelGroup().addComponent(jLabel2).addComponent(jScrollPane1, 160, 160, 160))
                .addGroup(layout.createParallelGroup().addComponent(btnGuardar).addComponent(btnCancelar)));
        pack();
    }
    private JButton btnCancelar;
    private JButton btnGuardar;
    private JComboBox<String> cbClase;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JList jList1;
}
