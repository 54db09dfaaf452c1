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
     * True when (x, y) lies within 5 of the drawn segment between the two node centres.
     */
    public boolean estaEncima(int x, int y) {
        int x1 = nodoOrigen.posX + 25, y1 = nodoOrigen.posY + 25;
        int x2 = nodoDestino.posX + 25, y2 = nodoDestino.posY + 25;
        ecuacionRecta(x1, y1, x2, y2);
        return calculoDistancia(x, y) < 5
            && x > Math.min(x1, x2) - 5 && x < Math.max(x1, x2) + 5
            && y > Math.min(y1, y2) - 5 && y < Math.max(y1, y2) + 5;
    }

}
