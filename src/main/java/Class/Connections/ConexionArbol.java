/*
 * One saved connection (name, user, password, host, port) and a node of the doubly linked
 * ListaConexiones through sig_c and ant_c.
 */
package Class.Connections;

public class ConexionArbol {

    /**
     * Both links are public and start null, so a new connection is unlinked until the list sets
     * them; sig_c points forward and ant_c back.
     */
    public ConexionArbol sig_c;
    public ConexionArbol ant_c;
    private String nombre;
    private String usuario;
    private String contrasena;
    private String host;
    private int puerto;

    /**
     * Values are stored exactly as given, with no checks; the port can be any int, including zero
     * or negative.
     */
    public ConexionArbol(String nombre, String usuario, String contrasena, String host, int puerto) {
        this.nombre = nombre;
        this.usuario = usuario;
        this.contrasena = contrasena;
        this.host = host;
        this.puerto = puerto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * The user has no setter, so only the constructor sets it, while name, password, host and port
     * can change later.
     */
    public String getUsuario() {
        return usuario;
    }

    public String getContrasena() {
        return contrasena;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPuerto() {
        return puerto;
    }

    public void setPuerto(int puerto) {
        this.puerto = puerto;
    }
}
