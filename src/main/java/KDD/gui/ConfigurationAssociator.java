/*
 * PLACEHOLDER (compile-only, issue 9 replaces it): the signatures FrameKDD calls, no behaviour.
 */
package KDD.gui;

import java.awt.Frame;

import javax.swing.JDialog;

import KDD.Class.Grafico;
import KDD.Class.Nodo;

public class ConfigurationAssociator extends JDialog {

    public Nodo nodoSeleccionado;
    public Grafico areaTrabajo;

    public ConfigurationAssociator(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void iniciar() {
    }

    public void llenarDatos() {
    }

}
