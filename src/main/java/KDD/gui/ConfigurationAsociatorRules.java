/*
 * PLACEHOLDER (compile-only, issue 9 replaces it): the signatures FrameKDD calls, no behaviour.
 */
package KDD.gui;

import java.awt.Frame;

import javax.swing.JDialog;

import KDD.Class.Grafico;
import KDD.Class.Nodo;

public class ConfigurationAsociatorRules extends JDialog {

    public Nodo nodoSeleccionado;
    public Grafico areaTrabajo;

    public ConfigurationAsociatorRules(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void cargarDatos() {
    }

}
