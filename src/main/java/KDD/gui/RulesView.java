/*
 * PLACEHOLDER (compile-only, issue 9 replaces it): the signatures FrameKDD calls, no behaviour.
 */
package KDD.gui;

import java.awt.Frame;

import javax.swing.JDialog;

import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;
import KDD.Class.Nodo;

public class RulesView extends JDialog {

    public TreeEntry hoja_seleccionada;
    public Nodo nodoSeleccionado;
    public ListaConexiones listaConexiones;

    public RulesView(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void crear_tablas() {
    }

    public boolean mostrar() {
        return false;
    }
}
