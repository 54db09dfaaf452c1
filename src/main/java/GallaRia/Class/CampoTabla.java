/*
 * Represents one field of a drawn table as a node in that table's field list (sigCampo/antCampo).
 * It owns the connections that start from it as a doubly linked list from priConexion to
 * ultConexion. Its x1 and y1 give a position, and its x2 and y2 serve as width and height for
 * paint and connection routing. insertarConexion reaches the whole canvas through
 * tablaPadre.areaTrabajo to reject a link that already exists in either direction.
 */
package GallaRia.Class;

import javax.swing.JOptionPane;

public class CampoTabla
{
    /**
     * Head and tail of the outgoing connections; both null means none, and
     * AreaTrabajo.crearConexiones resets both to null directly.
     */
    public ConexionCampo priConexion;
    public ConexionCampo ultConexion;
    public CampoTabla sigCampo;
    public CampoTabla antCampo;
    private String nombreCampo;
    /**
     * Must be set, with its areaTrabajo also set, before insertarConexion is called, since that
     * method walks the canvas through it.
     */
    public GraficoTabla tablaPadre;
    public String alias;
    private String tipoCampo = "nada"; //tipo: "primaria", "foranea" o "nada"
    private boolean seleccionado;
    private int idCampo;
    //Coordenadas
    private int x1;
    private int y1;
    private int x2;
    private int y2;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public String getTipoCampo() {
        return tipoCampo;
    }

    public void setTipoCampo(String tipoCampo) {
        this.tipoCampo = tipoCampo;
    }

    public int getX1() {
        return x1;
    }

    public void setX1(int x1) {
        this.x1 = x1;
    }

    public int getX2() {
        return x2;
    }

    public void setX2(int x2) {
        this.x2 = x2;
    }

    public int getY1() {
        return y1;
    }

    public void setY1(int y1) {
        this.y1 = y1;
    }

    public int getY2() {
        return y2;
    }

    public void setY2(int y2) {
        this.y2 = y2;
    }

    public int getIdCampo() {
        return idCampo;
    }

    public void setIdCampo(int idCampo) {
        this.idCampo = idCampo;
    }

    public String getNombreCampo() {
        return nombreCampo;
    }

    public void setNombreCampo(String nombreCampo) {
        this.nombreCampo = nombreCampo;
    }

    /**
     * A new field starts with an empty alias, not selected, and of type "nada".
     */
    public CampoTabla()
    {
        this.alias = "";
        this.seleccionado = false;
    }
    /**
     * Unlinks c from this field's list and returns the node from which a forward walk should
     * continue: null if the list is now empty, the new head, the new tail, or the node that
     * followed c.
     */
    public ConexionCampo eliminarConexion(ConexionCampo c)
    {
        if(c==priConexion && c==ultConexion)
        {
            priConexion = null;
            ultConexion = null;
            return null;
        }
        else if(c==priConexion)
        {
            priConexion = priConexion.sigConexion;
            priConexion.antConexion = null;
            return priConexion;
        }
        else if(c==ultConexion)
        {
            // The returned new tail was visited before c; its sigConexion is now null, so a
            // caller's loop ends there.
            ultConexion = ultConexion.antConexion;
            ultConexion.sigConexion = null;
            return ultConexion;
        }
        else
        {
            c.antConexion.sigConexion = c.sigConexion;
            c.sigConexion.antConexion = c.antConexion;
            return c.sigConexion;
        }
    }
    public CampoTabla este()
    {
        return this;
    }

    // METODO PARA LAS CONEXIONES
    public boolean insertarConexion(CampoTabla destino,String tipoConexion)
    {
        // Every connection in every table is scanned for this pair in either direction; each match
        // shows a dialog, and if any match is found nothing is added and false is returned.
        boolean seguir = true;
        GraficoTabla auxTabla = tablaPadre.areaTrabajo.priTabla;
        while(auxTabla != null)
        {
            CampoTabla auxCampo = auxTabla.priCampo;
            while(auxCampo != null)
            {
                ConexionCampo auxConexion = auxCampo.priConexion;
                while(auxConexion != null)
                {
                    if(auxConexion.destino == destino && auxCampo == este())
                    {
                        // SI EXISTE UNA CONEXION CON ESOS DOS COMPONENTES
                        JOptionPane.showMessageDialog(null,"These camnpos and are related");
                        seguir = false;
                    }
                    if(auxConexion.destino == este() && auxCampo == destino)
                    {
                        // SI EXISTE UNA CONEXION CON ESOS DOS COMPONENTES
                        JOptionPane.showMessageDialog(null,"These camnpos and are related");
                        seguir = false;
                    }
                    auxConexion = auxConexion.sigConexion;
                }
                auxCampo = auxCampo.sigCampo;
            }
            auxTabla = auxTabla.sigTabla;
        }
        if(seguir)
        {
            // GENERANDO LA CONEXION
            ConexionCampo nueConexion = new ConexionCampo(destino);
            // Connection ids start at 0 in each field's own list and grow by one from the tail, so
            // they are unique only within this field.
            if(priConexion==null)
            {
                nueConexion.setIdConexion(0);
                nueConexion.tipo = tipoConexion;
                priConexion = nueConexion;
                ultConexion = nueConexion;
            }
            else
            {
                // The new connection is appended at the tail and linked both ways, which
                // eliminarConexion relies on.
                nueConexion.setIdConexion(ultConexion.getIdConexion()+1);
                nueConexion.tipo = tipoConexion;
                ultConexion.sigConexion = nueConexion;
                nueConexion.antConexion = ultConexion;
                ultConexion = nueConexion;
            }
        }
        return seguir;
    }

}
