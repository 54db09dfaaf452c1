/*
 * Holds one link to a target CampoTabla as a node of a doubly linked list through sigConexion and
 * antConexion, with a comparison operator defaulting to "<>" and a joining word defaulting to
 * "AND". estaEncima is the hit test: it rebuilds the line through the xlinea/ylinea endpoints and
 * reports whether a point lies within 5 units of it.
 */
package GallaRia.Class;

public class ConexionCampo {
       
    private int idConexion;
    public int xCuadro;
    public int yCuadro;
    public int xlinea;
    public int ylinea;       
    public int xCuadro2;
    public int yCuadro2;     
    public int xlinea2;
    public int ylinea2;
    public ConexionCampo sigConexion;
    public ConexionCampo antConexion;
    public String tipo = "<>";
    public String conector = "AND";
    public CampoTabla destino;
    
    // Coefficients of the line equation A*x + B*y + C = 0
    private int lineA;
    private int lineB;
    private int lineC;

    public ConexionCampo(CampoTabla d){
        this.destino = d;
    }
    
    /**
     * Sets A = y2 - y1, B = -(x2 - x1) and C = (x2 - x1)*y1 - (y2 - y1)*x1, so both endpoints
     * satisfy the equation; from (0,0) to (10,0) this gives A = 0, B = -10, C = 0.
     */
    private void ecuacionRecta(int x1, int y1, int x2, int y2){
        int a = y2 - y1;
        int b = x2 - x1;
        int c = a * x1;
        int d = b * y1;

        this.lineA = a;
        this.lineB = b * -1;
        this.lineC = d - c;
    }

    // Distance from the point (x, y) to the current line
    private double calculoDistancia(int x,int y){
        int valor = (this.lineA * x) + (this.lineB * y) + this.lineC;

        if (valor < 0)
        {
            valor = valor * -1;
        }

        // If both endpoints coincide, A and B are zero and the division gives NaN or infinity,
        // which estaEncima counts as a miss.
        double n = (lineA*lineA) + (lineB*lineB);
        double raiz = Math.sqrt(n);
        double resultado = valor / raiz;

        return resultado;
    }
    
    
    public boolean estaEncima(int x, int y){
        
        // The equation is rebuilt on every call, so endpoint changes are picked up; with the line
        // above, point (5,3) gives |-30| / 10 = 3, which is under 5.
        ecuacionRecta(xlinea, ylinea, xlinea2, ylinea2);
        double distancia = calculoDistancia(x, y);
        
        if (distancia < 5){
            return true;
        }
        
        return false;
        
    }

    public int getIdConexion() {
        return idConexion;
    }

    public void setIdConexion(int idConexion) {
        this.idConexion = idConexion;
    }
            
}
