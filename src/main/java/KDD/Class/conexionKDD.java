/*
 * A link of the KDD work area, from nodoOrigen to nodoDestino. estaEncima is the hit test on the
 * drawn line, as GallaRia.Class.ConexionCampo does it.
 */
package KDD.Class;

public class conexionKDD {

    public Nodo nodoOrigen;
    public Nodo nodoDestino;

    // Coefficients of the line equation A*x + B*y + C = 0
    private int lineA;
    private int lineB;
    private int lineC;

    public conexionKDD() {
    }

    private void ecuacionRecta(int x1, int y1, int x2, int y2) {
        this.lineA = y2 - y1;
        this.lineB = -(x2 - x1);
        this.lineC = (x2 - x1) * y1 - (y2 - y1) * x1;
    }

    // Distance from the point (x, y) to the current line
    private double calculoDistancia(int x, int y) {
        int valor = Math.abs((this.lineA * x) + (this.lineB * y) + this.lineC);
        return valor / Math.sqrt((lineA * lineA) + (lineB * lineB));
    }

    /**
     * x, y come from the work area's panel (FrameKDD's btnGuardar), whose border insets put the
     * canvas 5 to the right and 20 down; the line runs between the two node centres.
     */
    public boolean estaEncima(int x, int y) {
        ecuacionRecta(nodoOrigen.posX + 5 + 25, nodoOrigen.posY + 20 + 25,
                      nodoDestino.posX + 5 + 25, nodoDestino.posY + 20 + 25);
        return calculoDistancia(x, y) < 5;
    }

}
