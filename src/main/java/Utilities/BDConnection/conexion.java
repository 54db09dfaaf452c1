/*
 * Wraps one JDBC connection to a PostgreSQL server. The constructor only keeps host and port;
 * conectar opens the database. No method throws a checked exception: a failure is kept as a
 * message starting with "ERROR", read through getMensaje, and the message is "" after a success.
 * Autocommit stays on, because CREATE DATABASE cannot run inside a transaction.
 */
package Utilities.BDConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

public class conexion {

    private String host;
    private int puerto;
    private Connection conn = null;
    private String mensaje = "";

    public conexion(String host, int puerto) {
        this.host = host;
        this.puerto = puerto;
    }

    /**
     * motor selects the server kind; 0, the only one the program uses, is PostgreSQL.
     */
    public void conectar(int motor, String db, String usuario, String contrasena) {
        try {
            conn = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + puerto + "/" + db, usuario, contrasena);
            mensaje = "";
        } catch (SQLException ex) {
            conn = null;
            error(ex);
        }
    }

    /** Runs a query on a new statement, so several results can stay open at once. */
    public ResultSet consulta(String sql) {
        try {
            ResultSet rs = conn.createStatement().executeQuery(sql);
            mensaje = "";
            return rs;
        } catch (SQLException | NullPointerException ex) {
            error(ex);
            return null;
        }
    }

    /** Runs any statement or script of several statements; 0 on success, -1 on failure. */
    public int non_query(String sql) {
        try {
            conn.createStatement().execute(sql);
            mensaje = "";
            return 0;
        } catch (SQLException | NullPointerException ex) {
            error(ex);
            return -1;
        }
    }

    /** Server errors already start with "ERROR"; other failures get the prefix. */
    private void error(Exception ex) {
        mensaje = String.valueOf(ex.getMessage()).startsWith("ERROR") ? ex.getMessage() : "ERROR: " + ex.getMessage();
    }

    public String getMensaje() {
        return mensaje;
    }

    public Connection getConn() {
        return conn;
    }

    public void cerrarConexion() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException ex) {
            error(ex);
        }
    }
}
