/*
 * Keeps a doubly linked list of ConexionArbol nodes between pri_c and ult_c. insertar appends at
 * the tail, buscar walks forward from the head for a name, and eliminar unlinks a node by
 * identity. The end fields are public, so the links stay consistent only while every change goes
 * through these methods.
 */
package Class.Connections;

public class ListaConexiones {

    public ConexionArbol pri_c;
    public ConexionArbol ult_c;

    public void insertar(String nombre, String usuario, String contrasena, String host, int puerto) {
        //para comenzar se crea un nodo nuevo
        ConexionArbol nue_c;
        //nuevo es igual a null
        nue_c = null;
        // Nodes are always appended, even if one with the same name already exists, so buscar only
        // ever returns the earliest of such duplicates.
        nue_c = new ConexionArbol(nombre, usuario, contrasena, host, puerto);
        //verificar si la lista esta vacia si esta vacia el nuevo nodo se el primero  de la lista
        if (pri_c == null) {
            pri_c = nue_c;
            ult_c = nue_c;
        } else //si ya tiene un no nulo sera el ultimo
        {
            ult_c.sig_c = nue_c;
            nue_c.ant_c = ult_c;
            ult_c = nue_c;
        }
    }

    public ConexionArbol buscar(String nombre) {
        for (ConexionArbol aux_c = pri_c; aux_c != null; aux_c = aux_c.sig_c) {
            // compareTo returns 0 only for equal strings, so this is an exact, case-sensitive
            // match.
            if (aux_c.getNombre().compareTo((nombre)) == 0) {
                return aux_c;
            }
        }
        return null;
    }

    public void eliminar(ConexionArbol b) {
        //ajuste del ListaConexiones (cambiar ref de nodos. anterior y siguiente despues de eliminado)
        for (ConexionArbol aux_c = pri_c; aux_c != null; aux_c = aux_c.sig_c) {
            // Nodes are matched by reference, not by name; a node that is not in the list leaves
            // the list unchanged.
            if (aux_c == b) {
                // Lista que tiene un solo nodo
                if ((aux_c == pri_c) && (aux_c == ult_c)) {
                    pri_c = null;
                    ult_c = null;

                } //Nodo eliminado es el primero
                else if (aux_c == pri_c) {
                    // This branch is reached only with two or more nodes, so the new head exists
                    // and clearing its back link is valid.
                    pri_c = pri_c.sig_c;
                    pri_c.ant_c = null;

                } //Nodo eliminado es el ultimo
                else if (aux_c == ult_c) {
                    // This branch also needs at least two nodes, so the new tail is never null
                    // here.
                    ult_c = ult_c.ant_c;
                    ult_c.sig_c = null;

                } else {
                    aux_c.ant_c.sig_c = aux_c.sig_c;
                    aux_c.sig_c.ant_c = aux_c.ant_c;
                }
            }
        }
    }     

}
