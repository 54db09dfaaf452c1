/*
 * Draws a canvas of nodes and the links between them. nodos holds the nodes, and each node's
 * conexiones lists links with an origin and a destination node. paint draws every link as a blue
 * line between node centres, then draws each node as an image chosen by its tipo and estado, with
 * its posX, posY as the top-left corner. While NodoFuente is set, a green line also runs toward
 * the mouse position in posXRaton and posYRaton, so callers must update those fields and repaint.
 * eliminarNodo removes a node along with every link pointing to it, and leaves the nodes it
 * linked to without a parent.
 */
package KDD.Class;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import garnotix.GUI;

public class Grafico extends JPanel {

    /* ***************************************************
     *                    ATRIBUTOS
     **************************************************** */

    /**
     * The nodos.
     */
    public ArrayList<Nodo> nodos = new ArrayList<>();

    /**
     * The imagen nodo.
     */
    public Image imagenNodo;
    /**
     * Shared by every node during paint; after a paint it holds only the last icon loaded.
     */
    ImageIcon im = null;

    /**
     * The nodo fuente.
     */
    public Nodo NodoFuente = null;


    /**
     * The pos x raton.
     */
    public int posXRaton;

    /**
     * The pos y raton.
     */
    public int posYRaton;

    /**
     * Half of each size is added to a node's corner to reach its centre, so a node at (10, 20) has
     * its centre at (35, 45).
     */
    private int altoImagen = 50;
    private int largoImagen = 50;

    /* ********************************************
     *                  MÉTODOS
     **********************************************/
    /**
     * Crea un nuevo objeto Grafico.
     */
    public Grafico() {
        initComponents();
    }

    /**
     * Elimina un nodo del grafico
     *
     * @param n El nodo a eliminar
     */
    public void eliminarNodo(Nodo n) {
        // First pass: drops every link into n from all nodes, so no line is later drawn to a node
        // that is gone. Links kept in n's own list disappear together with n.
        for (int i = 0; i < nodos.size(); i++) {
            for (int j = 0; j < nodos.get(i).conexiones.size() && !nodos.get(i).conexiones.isEmpty(); j++) {
                if (nodos.get(i).conexiones.get(j).nodoDestino == n) {
                    nodos.get(i).conexiones.remove(j);
                    // Stays on the same index after a removal, because the next link has shifted
                    // into slot j; without this, the second of two adjacent links to n would be
                    // skipped.
                    j--;
                }
            }
        }
        // The nodes n linked to lose it as their parent, as Nodo.eliminarConexion does.
        for (conexionKDD c : n.conexiones) {
            c.nodoDestino.nodoPadre = null;
        }
        // Second pass: finds n by identity rather than equals and removes only its first
        // occurrence.
        for (int i = 0; i < nodos.size(); i++) {
            if (nodos.get(i) == n) {
                nodos.remove(i);
                break;
            }
        }
        // Refreshes the panel so the removed node and its incoming links no longer appear.
        this.updateUI();
    }

    /**
     * Crea un objeto ImageIcon a partir de una ruta
     * @param path La ruta del archivo
     * @return El ImageIcon del archivo
     */
    private static ImageIcon createImageIcon(String path) {
        // The leading slash makes the path absolute from the classpath root, and it is resolved
        // through GUI's class loader.
        URL imgURL = GUI.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            // A missing resource yields null and a message on standard error instead of an
            // exception.
            System.err.println("Could not find file: " + path);
            return null;
        }
    }

    /**
     * Obtiene el objeto actual
     * @return Este Grafico
     */
    public Grafico este() {
        return this;
    }

    @Override
    public void paint(Graphics g) {
        // paint is overridden without calling super.paint, so everything on the panel comes from
        // this method. Clearing and filling the full width and height first erases the previous
        // frame.
        g.clearRect(0, 0, este().getWidth(), este().getHeight());
        
        // background
        g.setColor(new Color(208, 252, 246));
        g.fillRect(0, 0, este().getWidth(), este().getHeight());
        // Green marks the link still being drawn, and blue marks the finished links.
        g.setColor(Color.GREEN);
        if (NodoFuente != null) {
            // Starts at the source node's centre and ends slightly off the mouse: with the mouse
            // at (100, 100) the end is (95, 80), since posYRaton - 50 / 2 + 5 is 100 - 25 + 5.
            g.drawLine(NodoFuente.posX + largoImagen / 2, NodoFuente.posY + altoImagen / 2, posXRaton - 5, posYRaton - largoImagen / 2 + 5);
        }
        // All links are drawn before any node image, so the images cover the line ends.
        g.setColor(Color.BLUE);
        for (int i = 0; i < nodos.size(); i++) {
            Nodo n = nodos.get(i);
            for (int j = 0; j < n.conexiones.size(); j++) {
                // Runs from centre to centre: a link from a node at (0, 0) to one at (100, 40)
                // goes from (25, 25) to (125, 65).
                g.drawLine(n.conexiones.get(j).nodoOrigen.posX + largoImagen / 2, n.conexiones.get(j).nodoOrigen.posY + altoImagen / 2, n.conexiones.get(j).nodoDestino.posX + largoImagen / 2, n.conexiones.get(j).nodoDestino.posY + altoImagen / 2);
            }
        }
        for (int i = 0; i < nodos.size(); i++) {
            // Most types have one image per state, with the suffix 1, 2 or 3 for CREADO,
            // CONFIGURADO and CORRIENDO; for example, a CONFIGURADO repository loads
            // repository2.png. The icon is loaded again from the classpath on every paint.
            switch (nodos.get(i).tipo) {
                case REPOSITORIO:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/repository1.png");
                            // getImage puts the loaded picture into the shared imagenNodo field,
                            // which the drawImage after the switch reads.
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/repository2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/repository3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case ASSOCIATOR:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/associator1.png");
                            imagenNodo = im.getImage();

                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/associator2.png");
                            imagenNodo = im.getImage();
                            break;
                        case  CORRIENDO:
                            im = createImageIcon("/media/associator3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case ASSOROW:
                    switch (nodos.get(i).estado) {
                        case  CREADO:
                            im = createImageIcon("/media/assorow1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/assorow2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/assorow3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case EQUIPASO:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/equipaso1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/equipaso2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/equipaso3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case CLASIFICATION_RULES:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/clasificationRules1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/clasificationRules2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/clasificationRules3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case ENTRO:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/entro1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/entro2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/entro3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case EQUIKEEP:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/equikeep1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/equikeep2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/equikeep3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case ASSOCIATOR_RULES:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/associationRules1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/associationRules2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/associationRules3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case GAIN:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/gain1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/gain2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/gain3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case MATE:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/mate1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/mate2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/mate3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case MATETREE:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/matetree1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/matetree2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/matetree3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                    case RULES_VIEW:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/rulesView1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/rulesView2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/rulesView3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                    case TREEVIEWER:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/treeviewer.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/treeviewerrun.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
                case TABLE_VIEW:
                    switch (nodos.get(i).estado) {
                        case CREADO:
                            im = createImageIcon("/media/tableView1.png");
                            imagenNodo = im.getImage();
                            break;
                        case CONFIGURADO:
                            im = createImageIcon("/media/tableView2.png");
                            imagenNodo = im.getImage();
                            break;
                        case CORRIENDO:
                            im = createImageIcon("/media/tableView3.png");
                            imagenNodo = im.getImage();
                            break;
                    }
                    break;
            }
            // The node's position is the image's top-left corner. Passing this as the observer
            // makes the panel repaint once an image that was not yet fully loaded arrives.
            g.drawImage(imagenNodo, nodos.get(i).posX, nodos.get(i).posY, this);
        }     
    }

    private void initComponents() {
        // A GroupLayout with only gaps gives the panel a preferred size of 400 by 300 that can
        // stretch to any size; nodes are placed by their coordinates, not by the layout.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 300, Short.MAX_VALUE)
        );
    }
    
}
