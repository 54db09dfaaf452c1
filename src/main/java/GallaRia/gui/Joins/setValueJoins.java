/*
 * Modal picker of a join column: a tree of the tables on the canvas (areatrabajo) and their
 * fields. Clicking a field writes "table.field" into salida, the form AreaTrabajo.crearConexiones
 * matches, and closes the dialog; closing it any other way leaves salida as it was.
 */
package GallaRia.gui.Joins;

import GallaRia.Class.AreaTrabajo;
import GallaRia.Class.CampoTabla;
import GallaRia.Class.GraficoTabla;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class setValueJoins extends JDialog {

    public AreaTrabajo areatrabajo;
    public TablePanelJoins tablePanelJoins;
    public String txtInicial = "";
    public JTextField salida;
    public JTree arbol = new JTree(new DefaultMutableTreeNode());

    public setValueJoins(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Select Column");
        setSize(300, 400);
        arbol.setRootVisible(false);
        arbol.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // Only a field (root > table > field) is taken.
                TreePath path = arbol.getPathForLocation(evt.getX(), evt.getY());
                if (path != null && path.getPathCount() == 3) {
                    salida.setText(path.getPathComponent(1) + "." + path.getPathComponent(2));
                    dispose();
                }
            }
        });
        getContentPane().add(new JScrollPane(arbol), BorderLayout.CENTER);
    }

    //Arbol de las tablas del area de trabajo con sus campos
    public void crearArbol() {
        DefaultMutableTreeNode raiz = new DefaultMutableTreeNode("Tables");
        for (GraficoTabla t = areatrabajo.priTabla; t != null; t = t.sigTabla) {
            DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(t.getNombreTabla());
            for (CampoTabla c = t.priCampo; c != null; c = c.sigCampo) {
                nodo.add(new DefaultMutableTreeNode(c.getNombreCampo()));
            }
            raiz.add(nodo);
        }
        arbol.setModel(new DefaultTreeModel(raiz));
        for (int i = 0; i < arbol.getRowCount(); i++) {
            arbol.expandRow(i);
        }
    }
}
