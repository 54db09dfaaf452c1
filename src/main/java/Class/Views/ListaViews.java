/*
 * Maps docking View objects to their JPanel through a doubly linked list of DatosView nodes held
 * between pri_view and ult_view. incertarView appends a pair, buscarView returns the panel of the
 * first node holding a given View, and eliminarView unlinks every node that holds it.
 */
package Class.Views;

import javax.swing.JPanel;

import net.infonode.docking.View;

public class ListaViews {

    public DatosView pri_view;
    public DatosView ult_view;

    public ListaViews() {
        pri_view = null;
        ult_view = null;
    }

    public void incertarView(View view, JPanel p) {
        //para comenzar se crea un nodo nuevo
        DatosView nue_view;
        //nuevo es igual a null
        nue_view = null;
        // A View that is already present is added again, so buscarView would return the panel of
        // the earlier entry.
        nue_view = new DatosView(view, p);
        //verificar si la lista esta vacia si esta vacia el nuevo nodo se el primero  de la lista
        if (pri_view == null) {
            pri_view = nue_view;
            ult_view = nue_view;
        } else //si ya tiene un no nulo sera el ultimo
        {
            ult_view.sig_view = nue_view;
            nue_view.ant_view = ult_view;
            ult_view = nue_view;
        }
    }

    public JPanel buscarView(View view) {

        for (DatosView aux_view = pri_view; aux_view != null;) {
            // This compares by identity, so a different View object never matches. When no node
            // matches, the method returns null.
            if (aux_view.v == view) {
                return aux_view.p;
            }
            aux_view = aux_view.sig_view;
        }
        return null;
    }

    public void eliminarView(View view) {
        //ajuste del ListaViews (cambiar ref de nodos. anterior y siguiente despues de eliminado)
        for (DatosView aux_view = pri_view; aux_view != null;) {
            // The loop does not stop at the first match, so every node holding this View is
            // unlinked.
            if (aux_view.v == view) {
                // Lista que tiene un solo nodo
                if ((aux_view == pri_view) && (aux_view == ult_view)) {
                    pri_view = null;
                    ult_view = null;
                } //Nodo eliminado es el primero
                else if (aux_view == pri_view) {
                    pri_view = pri_view.sig_view;
                    pri_view.ant_view = null;
                } //Nodo eliminado es el ultimo
                else if (aux_view == ult_view) {
                    ult_view = ult_view.ant_view;
                    ult_view.sig_view = null;
                } else {
                    aux_view.ant_view.sig_view = aux_view.sig_view;
                    aux_view.sig_view.ant_view = aux_view.ant_view;
                }
            }
            // Stepping on after an unlink still works, because the removed node's sig_view is left
            // pointing at its former successor.
            aux_view = aux_view.sig_view;
        }
    }

}
