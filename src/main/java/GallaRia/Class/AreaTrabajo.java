/*
 * Shows a canvas of database tables and the joins between their fields, builds each table's field
 * list from PostgreSQL catalog queries, and keeps the tables in a doubly linked list from priTabla
 * to ultTabla. insertarTabla adds a table, and it requires listaconexiones and nombreConexion to
 * be set first. crearConexiones rebuilds every field's connection list from the rows of a
 * TablePanelJoins. eliminar removes a table together with any connection that points into it.
 * paint walks the same list three times: it draws the table frames and fields, then the stored
 * connections, then the connection still being drawn, if there is one.
 */
package GallaRia.Class;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;

import GallaRia.gui.Joins.TablePanelJoins;

import Utilities.BDConnection.conexion;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import garnotix.Main;

public class AreaTrabajo extends JPanel
{
    // DECLARACION DE VARIABLES
    public GraficoTabla priTabla;
    /**
     * Head (priTabla) and tail (ultTabla) of the table list, linked through sigTabla and antTabla;
     * both are null when the canvas is empty, and new tables are always appended at ultTabla.
     */
    public GraficoTabla ultTabla;
    /**
     * Shared cursor overwritten by paint, crearConexiones, buscar and eliminar, so it has no
     * meaning between calls and must not be relied on across them.
     */
    public GraficoTabla auxTabla;
    public int xInicial;
    public int yInicial;

    public Image imagenTabla;
    public Image imagenPrimaria;
    public Image imagenPrimaria2;
    public Image imagenForanea;
    public Image imagenNoSeleccionado;
    public Image imagenSeleccionado;
    /**
     * Endpoints of the connection currently being dragged; xOrigenConexion == -1 means none is in
     * progress, and paint then skips the green preview.
     */
    public int xOrigenConexion;
    public int yOrigenConexion;
    public int xDestinoConexion;
    public int yDestinoConexion;
    /**
     * Key passed to listaconexiones.buscar to get the host and port used when a table's columns
     * are loaded.
     */
    public String nombreConexion;
    /**
     * Starts null and must be assigned before insertarTabla runs, because that method dereferences
     * the lookup result without a check.
     */
    public ListaConexiones listaconexiones = null;

    public AreaTrabajo(int w,int h)
    {
        setSize(w,h);
        // Starts with no connection preview, so the first paint draws none.
        xOrigenConexion = -1;
        ImageIcon im = null;
        im = createImageIcon("/media/tabla.png");
        this.imagenTabla = im.getImage();
        im = createImageIcon("/media/primaria.png");
        this.imagenPrimaria = im.getImage();
        im = createImageIcon("/media/foranea.png");
        this.imagenForanea = im.getImage();
        im = createImageIcon("/media/seleccionado.png");
        this.imagenSeleccionado = im.getImage();
        im = createImageIcon("/media/noSeleccionado.png");
        this.imagenNoSeleccionado = im.getImage();
        im = createImageIcon("/media/primaria2.png");
        this.imagenPrimaria2 = im.getImage();
    }

    // METODO PARA DIBUJAR LAS TABLAS
    @Override
    public void paint(Graphics g)
    {
        // The whole panel is cleared and refilled with the background colour on every paint, so
        // anything not redrawn below disappears.
        g.setColor(new Color(208,252,246));
        g.clearRect(0,0,this.getWidth(),this.getHeight());
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        auxTabla = priTabla;
        // Each table frame is drawn from imagenTabla as a nine-slice: the corner tiles come from
        // source columns 0–50 and 133–183 and rows 0–50 and 222–272, and each is scaled to a
        // borde-by-borde square. The edge strips stretch to largo or alto, and the centre fills
        // largo by alto. The frame is 2*borde+largo wide; for example, with posx 100, borde 50 and
        // largo 200, the top-right corner spans x 350 to 400.
        while(auxTabla != null)
        {
            // BORDE SUPERIOR IZQUIERDO
            g.drawImage(imagenTabla, auxTabla.getPosx(), auxTabla.getPosy(), auxTabla.getPosx()+auxTabla.getBorde(),auxTabla.getPosy()+auxTabla.getBorde(),0,0,50,50,this);
            // BORDE SUPERIOR DERECHO
            g.drawImage(imagenTabla, auxTabla.getPosx()+auxTabla.getLargo()+auxTabla.getBorde(), auxTabla.getPosy(), auxTabla.getPosx()+auxTabla.getLargo()+2*auxTabla.getBorde(),auxTabla.getPosy()+auxTabla.getBorde(),133,0,183,50,this);
            // BORDE INFERIOR IZQUIERDO
            g.drawImage(imagenTabla, auxTabla.getPosx(), auxTabla.getPosy()+auxTabla.getBorde()+auxTabla.getAlto(), auxTabla.getPosx()+auxTabla.getBorde(),auxTabla.getPosy()+auxTabla.getAlto()+2*auxTabla.getBorde(),0,222,50,272,this);
            // BORDE INFERIOR DERECHO
            g.drawImage(imagenTabla, auxTabla.getPosx()+auxTabla.getBorde()+auxTabla.getLargo(), auxTabla.getPosy()+auxTabla.getBorde()+auxTabla.getAlto(), auxTabla.getPosx()+2*auxTabla.getBorde()+auxTabla.getLargo(),auxTabla.getPosy()+auxTabla.getAlto()+2*auxTabla.getBorde(),133,222,183,272,this);
            // BORDE LATERAL IZQUIERDO
            g.drawImage(imagenTabla, auxTabla.getPosx(), auxTabla.getPosy()+auxTabla.getBorde(), auxTabla.getPosx()+auxTabla.getBorde(),auxTabla.getPosy()+auxTabla.getBorde()+ auxTabla.getAlto(),0,30,50,220,this);
            // BORDE LATERAL DERECHO
            g.drawImage(imagenTabla, auxTabla.getPosx()+auxTabla.getLargo()+auxTabla.getBorde(), auxTabla.getPosy()+auxTabla.getBorde(), auxTabla.getPosx()+auxTabla.getLargo()+2*auxTabla.getBorde(),auxTabla.getPosy()+auxTabla.getBorde()+ auxTabla.getAlto(),133,30,183,220,this);
            // BORDE SUPERIOR
            g.drawImage(imagenTabla, auxTabla.getPosx()+auxTabla.getBorde(), auxTabla.getPosy(), auxTabla.getPosx()+auxTabla.getLargo()+auxTabla.getBorde(),auxTabla.getPosy()+auxTabla.getBorde(),50,0,133,50,this);
            // BORDE INFERIOR
            g.drawImage(imagenTabla, auxTabla.getPosx()+auxTabla.getBorde(), auxTabla.getPosy()+auxTabla.getBorde()+auxTabla.getAlto(), auxTabla.getPosx()+auxTabla.getLargo()+auxTabla.getBorde(),auxTabla.getPosy()+2*auxTabla.getBorde()+auxTabla.getAlto(),50,222,133,272,this);
            g.drawImage(imagenTabla, auxTabla.getPosx()+auxTabla.getBorde(), auxTabla.getPosy()+auxTabla.getBorde()+auxTabla.getAlto(), auxTabla.getPosx()+auxTabla.getLargo()+auxTabla.getBorde(),auxTabla.getPosy()+2*auxTabla.getBorde()+auxTabla.getAlto(),50,222,50,272,this);
            // CENTRO
            g.drawImage(imagenTabla, auxTabla.getPosx()+auxTabla.getBorde(), auxTabla.getPosy()+auxTabla.getBorde(), auxTabla.getPosx()+auxTabla.getLargo()+auxTabla.getBorde(),auxTabla.getPosy()+auxTabla.getBorde()+auxTabla.getAlto(),50,50,133,222,this);
            // GENERACION DE CAMPOS
            g.setColor(Color.black);
            g.setFont(new Font("Arial",Font.BOLD,13));
            // The table name is placed 15 px right of and 30 px below the frame's top-left corner.
            g.drawString(auxTabla.getNombreTabla(), auxTabla.getPosx()+15, auxTabla.getPosy()+30);
            // Fields are drawn at their own stored coordinates, which setCoordenadas assigns when
            // the table is inserted, not at positions computed from the frame here.
            CampoTabla auxCampo = auxTabla.priCampo;
            while(auxCampo != null)
            {
                if(auxCampo.isSeleccionado())
                {
                    g.setColor(Color.BLUE);
                }
                else
                {
                    g.setColor(Color.GRAY);
                }
                g.setFont(new Font("Arial",13,13));
                // DIBUJA LOS NOMBRES DE LOS CAMPOS
                g.drawString(auxCampo.getNombreCampo(), auxCampo.getX1()+15, auxCampo.getY1()+12);
                // The icon is chosen by tipoCampo: a primary key has its own pair of selected and
                // unselected images, a foreign key has one image regardless of selection, and
                // every other value gets the plain selected or unselected marker.
                if(auxCampo.getTipoCampo().compareTo("primaria") == 0)
                {
                    // CASO UNA LLAVE PRIMARIA
                    if(auxCampo.isSeleccionado())
                    {
                        // The icon is a square whose side is the field's Y2, placed at the field's
                        // top-left corner.
                        g.drawImage(imagenPrimaria2, auxCampo.getX1(), auxCampo.getY1(), auxCampo.getX1() + auxCampo.getY2(), auxCampo.getY1() + auxCampo.getY2(),0,0,50,50,this);
                    }
                    else
                    {
                        g.drawImage(imagenPrimaria, auxCampo.getX1(), auxCampo.getY1(), auxCampo.getX1() + auxCampo.getY2(), auxCampo.getY1() + auxCampo.getY2(),0,0,50,50,this);
                    }
                }
                else if(auxCampo.getTipoCampo().compareTo("foranea") == 0)
                {
                    // CASO UNA LLAVE FORANEA
                    g.drawImage(imagenForanea, auxCampo.getX1(), auxCampo.getY1(), auxCampo.getX1() + auxCampo.getY2(), auxCampo.getY1() + auxCampo.getY2(),0,0,50,50,this);
                }
                else
                {
                    if(auxCampo.isSeleccionado())
                    {
                        // CASO CAMPO NORMAL SELECCIONADO
                        g.drawImage(imagenSeleccionado, auxCampo.getX1(), auxCampo.getY1(), auxCampo.getX1() + auxCampo.getY2(), auxCampo.getY1() + auxCampo.getY2(),0,0,50,50,this);
                    }
                    else
                    {
                        // CASO CAMPO NORMAL NO SELECCIONADO
                        g.drawImage(imagenNoSeleccionado, auxCampo.getX1(), auxCampo.getY1(), auxCampo.getX1() + auxCampo.getY2(), auxCampo.getY1() + auxCampo.getY2(),0,0,50,50,this);
                    }
                }
                // X2 and Y2 act as width and height, consistent with the connection code below,
                // which treats getX1()+getX2() as the field's right edge.
                g.drawRect(auxCampo.getX1(), auxCampo.getY1(), auxCampo.getX2(), auxCampo.getY2());
                auxCampo = auxCampo.sigCampo;
            }
            auxTabla = auxTabla.sigTabla;
        }
        // RECORRIDO DE LAS CONEXIONES
        g.setColor(Color.BLUE);
        // Connections are drawn in a second pass so their lines lie on top of every table frame,
        // including frames drawn after the source table.
        auxTabla = priTabla;
        while(auxTabla != null)
        {
            CampoTabla auxCampo = auxTabla.priCampo;
            while(auxCampo != null)
            {
                ConexionCampo auxConexion = auxCampo.priConexion;
                while(auxConexion != null)
                {
                    // The routing side is chosen per connection. If the source's right edge is at
                    // or left of the destination's left edge, the line leaves the source's right
                    // side and enters the destination's left side; otherwise it is mirrored.
                    // Example: source x1 100 and x2 150 give a right edge of 250, and a
                    // destination x1 of 300 gives xCuadro 254 and xCuadro2 296, with stubs ending
                    // at 269 and 281.
                    if(auxCampo.getX1()+auxCampo.getX2() <= auxConexion.destino.getX1())
                    {
                        // The endpoint squares and stub ends are saved on the ConexionCampo
                        // itself, so they always reflect the most recent paint.
                        auxConexion.xCuadro = auxCampo.getX1()+auxCampo.getX2() + 4;
                        auxConexion.yCuadro = auxCampo.getY1() + 10;
                        g.fillRect(auxConexion.xCuadro -4,auxConexion.yCuadro-4,8,8);
                        auxConexion.xCuadro2 = auxConexion.destino.getX1() - 4;
                        auxConexion.yCuadro2 = auxConexion.destino.getY1() + 10;
                        g.fillRect(auxConexion.xCuadro2-4,auxConexion.yCuadro2-4,8,8);

                        auxConexion.xlinea = auxConexion.xCuadro + 15;
                        auxConexion.ylinea = auxConexion.yCuadro;
                        g.drawLine(auxConexion.xCuadro,auxConexion.yCuadro,auxConexion.xlinea,auxConexion.ylinea);
                        auxConexion.xlinea2 = auxConexion.xCuadro2 - 15;
                        auxConexion.ylinea2 = auxConexion.yCuadro2;
                        g.drawLine(auxConexion.xCuadro2,auxConexion.yCuadro2,auxConexion.xlinea2,auxConexion.ylinea2);
                        g.drawLine(auxConexion.xlinea,auxConexion.ylinea,auxConexion.xlinea2,auxConexion.ylinea2);
                    }
                    else
                    {
                        // In the mirrored case the squares sit 4 px outside the source's left edge
                        // and the destination's right edge, and the 15 px stubs point outward from
                        // both.
                        auxConexion.xCuadro = auxCampo.getX1() - 4;
                        auxConexion.yCuadro = auxCampo.getY1() + 10;
                        g.fillRect(auxConexion.xCuadro -4,auxConexion.yCuadro-4,8,8);
                        auxConexion.xCuadro2 = auxConexion.destino.getX1() + auxConexion.destino.getX2() + 4;
                        auxConexion.yCuadro2 = auxConexion.destino.getY1() + 10;
                        g.fillRect(auxConexion.xCuadro2-4,auxConexion.yCuadro2-4,8,8);
                        auxConexion.xlinea = auxConexion.xCuadro - 15;
                        auxConexion.ylinea = auxConexion.yCuadro;
                        g.drawLine(auxConexion.xCuadro,auxConexion.yCuadro,auxConexion.xlinea,auxConexion.ylinea);
                        auxConexion.xlinea2 = auxConexion.xCuadro2 + 15;
                        auxConexion.ylinea2 = auxConexion.yCuadro2;
                        g.drawLine(auxConexion.xCuadro2,auxConexion.yCuadro2,auxConexion.xlinea2,auxConexion.ylinea2);
                        g.drawLine(auxConexion.xlinea,auxConexion.ylinea,auxConexion.xlinea2,auxConexion.ylinea2);
                    }
                    auxConexion = auxConexion.sigConexion;
                }
                auxCampo = auxCampo.sigCampo;
            }
            auxTabla = auxTabla.sigTabla;
        }
        // DIBUJANDO UNA NUEVA CONEXION
        g.setColor(Color.GREEN);
        // The in-progress connection uses the same rule as stored connections but with 10 px
        // stubs, decided only by which endpoint x is smaller.
        if(xOrigenConexion != -1)
        {
            if(xOrigenConexion <= xDestinoConexion)
            {
                g.fillRect(xOrigenConexion -4,yOrigenConexion-4,8,8);

                g.drawLine(xOrigenConexion,yOrigenConexion,xOrigenConexion + 10,yOrigenConexion);
                g.drawLine(xDestinoConexion - 10,yDestinoConexion,xDestinoConexion,yDestinoConexion);
                g.drawLine(xOrigenConexion + 10,yOrigenConexion,xDestinoConexion - 10,yDestinoConexion);
                g.fillRect(xDestinoConexion-4,yDestinoConexion-4,8,8);
            }
            else
            {
                g.fillRect(xOrigenConexion -4,yOrigenConexion-4,8,8);

                g.drawLine(xOrigenConexion,yOrigenConexion,xOrigenConexion - 10,yOrigenConexion);
                g.drawLine(xDestinoConexion + 10,yDestinoConexion,xDestinoConexion,yDestinoConexion);
                g.drawLine(xOrigenConexion - 10,yOrigenConexion,xDestinoConexion + 10,yDestinoConexion);
                g.fillRect(xDestinoConexion-4,yDestinoConexion-4,8,8);
            }
        }
    }
    /**
     * Returns this panel, so that code in nested scopes can hand it to a GraficoTabla.
     */
    public AreaTrabajo este()
    {
        return this;
    }

    // METODO PARA GENERAR LOS JOINS
    public void crearConexiones(TablePanelJoins p)
    {
        // ELIMINANDO LAS CONEXIONES
        auxTabla = priTabla;

        // First every field's connection list is emptied, so the result depends only on the rows
        // in p. Connections made any other way are lost.
        while(auxTabla != null)
        {
            CampoTabla auxCampo = auxTabla.priCampo;
            while(auxCampo != null)
            {
                auxCampo.priConexion = null;
                auxCampo.ultConexion = null;
                auxCampo = auxCampo.sigCampo;
            }
            auxTabla = auxTabla.sigTabla;
        }
        // For each join row, every field in every table is compared as "table.field" against the
        // row's source label, and each match then scans all fields again for the destination
        // label. The cost grows with the number of rows times the square of the total field count.
        for(int i=0;i<p.filas.size();i++)
        {
            auxTabla = priTabla;
            //Tablas
            while(auxTabla != null)
            {
                CampoTabla auxCampo = auxTabla.priCampo;
                //Campos
                while(auxCampo != null)
                {
                    String campoActual = auxTabla.getNombreTabla() + "."+auxCampo.getNombreCampo();
                    if(p.filas.get(i).lb_fuente.getText().compareTo(campoActual) == 0)
                    {
                        // SE ENCUENTRO EL ORIGEN DE LA CONEXION
                        GraficoTabla auxTabla2 = priTabla;
                        while(auxTabla2 != null)
                        {
                            CampoTabla auxCampo2 = auxTabla2.priCampo;
                            while(auxCampo2 != null)
                            {
                                String campoActual2 = auxTabla2.getNombreTabla() + "."+auxCampo2.getNombreCampo();
                                // Because names are matched as text, a source or destination label
                                // that matches no field quietly produces no connection.
                                if(p.filas.get(i).lb_destino.getText().compareTo(campoActual2) == 0)
                                {
                                    // SE ENCUENTRO EL DESTINO DE LA CONEXION
                                    int posi = p.filas.get(i).combo_tipo.getSelectedIndex();
                                    // The connection type is the text of the combo box's selected
                                    // item, stored as is on the new ConexionCampo.
                                    String tipoConexion = p.filas.get(i).combo_tipo.getItemAt(posi).toString();
                                    // insertarConexion rejects a pair that is already linked in
                                    // either direction and shows a dialog, so duplicate or
                                    // reversed rows in p add nothing.
                                    auxCampo.insertarConexion(auxCampo2,tipoConexion);
                                }
                                auxCampo2 = auxCampo2.sigCampo;
                            }
                            auxTabla2 = auxTabla2.sigTabla;
                        }
                    }
                    auxCampo = auxCampo.sigCampo;
                }
                auxTabla = auxTabla.sigTabla;
            }
        }
    }

    // METODO PARA INSERTAR UNA TABLA
    public boolean insertarTabla(int x,int y,TreeEntry hoja_seleccionada)
    {
        // Returns false without changing anything if a table with the same title is already on the
        // canvas; a dialog is shown for each match found.
        boolean seguir = true;
        GraficoTabla auxT = priTabla;
        while(auxT != null)
        {
            if(hoja_seleccionada.getTitulo().compareTo(auxT.getNombreTabla()) == 0)
            {
                // CASO TABLA YA INSERTADA
                JOptionPane.showMessageDialog(null,"This table has already been added");
                seguir = false;
            }
            auxT = auxT.sigTabla;
        }
        if(seguir)
        {
            GraficoTabla nueTabla = null;
            // CONSULTA A BD TABLA ANALISIS
            nueTabla = new GraficoTabla(x,y,50);
            nueTabla.setNombreTabla(hoja_seleccionada.getTitulo());
            nueTabla.areaTrabajo = este();
            conexion conx = null;
            try
            {
                // Host and port come from the named connection, while the database, user and
                // password come from the selected tree entry.
                ConexionArbol con = listaconexiones.buscar(nombreConexion);
                conx = new conexion(con.getHost(),con.getPuerto());
                conx.conectar(0,hoja_seleccionada.getDb(),hoja_seleccionada.getUsuario(),hoja_seleccionada.getPasword());
                if (conx.getConn() == null) throw new SQLException(conx.getMensaje());
                // CANTIDAD DE CAMPOS
                PreparedStatement ps = conx.getConn().prepareStatement("SELECT COUNT(*) FROM pg_attribute,pg_class,pg_type WHERE attrelid = pg_class.oid  AND attnum > 0 AND atttypid=pg_type.oid AND pg_class.oid IN (SELECT oid FROM pg_class WHERE relname = ? AND relnamespace = (SELECT oid FROM pg_namespace WHERE nspname = 'public')) AND pg_type.oid IN (SELECT oid FROM pg_type);");
                // The table name is matched exactly, in the public schema that the table tree lists.
                ps.setString(1,hoja_seleccionada.getTabla());
                ResultSet rS= ps.executeQuery();
                rS.next();
                int n = rS.getInt(1);
                // The count comes from the same WHERE clause as the column query below, so it
                // equals the number of fields inserted next.
                nueTabla.setNumCampos(n);
                ps = conx.getConn().prepareStatement("SELECT pg_attribute.attname,pg_type.typname FROM pg_attribute,pg_class,pg_type WHERE attrelid = pg_class.oid  AND attnum > 0 AND atttypid=pg_type.oid AND pg_class.oid IN (SELECT oid FROM pg_class WHERE relname = ? AND relnamespace = (SELECT oid FROM pg_namespace WHERE nspname = 'public')) AND pg_type.oid IN (SELECT oid FROM pg_type);");
                ps.setString(1,hoja_seleccionada.getTabla());
                rS = ps.executeQuery();
                // Primary key names come from JDBC metadata, not from the catalog query, and each
                // returned column is compared with them by exact string match.
                ArrayList<String> primarias = getPrimaryKeys(conx.getConn(), hoja_seleccionada.getTabla());
                while(rS.next())
                {
                    int esta = 0; //0-->nada; 1-->primaria
                    // esta becomes 1 when the column name equals any key name; the loop does not
                    // stop early, so it always scans the whole key list.
                    for(int i = 0;i<primarias.size();i++){if(primarias.get(i).compareTo(rS.getString(1)) == 0) esta = 1;}
                    if(esta == 1)
                    {
                       nueTabla.insertarCampo(rS.getString(1),"primaria");
                    }
                    else
                    {
                        nueTabla.insertarCampo(rS.getString(1),"nada");
                    }
                }
                // GENERANDO LA POSICION EN LA CUAL SE CREAN LOS CAMPOS DE UNA TABLA
                nueTabla.setCoordenadas();
            }
            catch(SQLException ex)
            {
                // A failed connection or query shows its error, and the table is not linked.
                JOptionPane.showMessageDialog(null,ex.getMessage());
                return false;
            }
            finally
            {
                // The fields and keys are read, so the connection is closed on every path.
                if (conx != null) conx.cerrarConexion();
            }
            // Ids start at 0 and each new id is the tail's id plus one, so after deletions ids can
            // have gaps but stay increasing along the list.
            if(priTabla==null)
            {
                // CASO NO EXISTE NINGUNA TABLA
                nueTabla.setIdTabla(0);
                priTabla = nueTabla;
                ultTabla = nueTabla;
            }
            else
            {
                // CASO EL ID SE GENERA A PARTIR DE LA ULTIMA TABLA
                nueTabla.setIdTabla(ultTabla.getIdTabla()+1);
                // The table is appended at the tail and linked in both directions, so eliminar can
                // unlink it from either neighbour.
                ultTabla.sigTabla = nueTabla;
                nueTabla.antTabla = ultTabla;
                ultTabla = nueTabla;
            }
        }
        // Returns true when the table was linked: no duplicate title and its columns loaded.
        return seguir;
    }

    // DEVUELVE LA TABLA CON EL ID INDICADO
    public GraficoTabla buscar(int id)
    {
        // A linear search that returns the first table with the given id, or null if none has it;
        // it moves the shared auxTabla cursor.
        auxTabla = priTabla;
        while(auxTabla != null)
        {
            if(auxTabla.getIdTabla() == id)
            {
                return auxTabla;
            }
            auxTabla = auxTabla.sigTabla;
        }
        return null;
    }

    // ELIMINA UNA TABLA Y LAS CONEXIONES EN LAS QUE PARTICIPAN SUS CAMPOS
    public void eliminar(GraficoTabla t)
    {
        // First, every connection in the whole canvas whose destination is one of t's fields is
        // removed. Connections that start from t's fields are stored on those fields, so they
        // leave along with t.
        CampoTabla tmpCampo = null;
        if(t.priCampo != null)
        {
            tmpCampo = t.priCampo;
        }
        while(tmpCampo != null)
        {
            auxTabla = priTabla;
            while(auxTabla != null)
            {
                CampoTabla auxCampo = auxTabla.priCampo;
                while(auxCampo != null)
                {
                    ConexionCampo auxConexion = auxCampo.priConexion;
                    while(auxConexion != null)
                    {
                        if(auxConexion.destino == tmpCampo)
                        {
                            // eliminarConexion returns the node from which to continue; when the
                            // tail is removed it returns the new tail, whose sigConexion is null,
                            // so the walk ends without skipping or repeating a match.
                            auxConexion = auxCampo.eliminarConexion(auxConexion);
                        }
                        else
                        {
                            auxConexion = auxConexion.sigConexion;
                        }
                    }
                    auxCampo = auxCampo.sigCampo;
                }
                auxTabla = auxTabla.sigTabla;
            }
            tmpCampo = tmpCampo.sigCampo;
        }
        // Then t is unlinked; the four cases cover a sole table, the head, the tail and a middle
        // table, and the ends are moved so priTabla and ultTabla stay correct.
        auxTabla = priTabla;
        while(auxTabla != null)
        {
            if(auxTabla == t)
            {
                if(auxTabla==priTabla && auxTabla==ultTabla)
                {
                    priTabla = null;
                    ultTabla = null;
                }
                else if(auxTabla==priTabla)
                {
                    priTabla = priTabla.sigTabla;
                    priTabla.antTabla = null;
                }
                else if(auxTabla==ultTabla)
                {
                    ultTabla = ultTabla.antTabla;
                    ultTabla.sigTabla = null;
                }
                else
                {
                    auxTabla.antTabla.sigTabla = auxTabla.sigTabla;
                    auxTabla.sigTabla.antTabla = auxTabla.antTabla;
                }
            }
            // The removed table keeps its own sigTabla, so the walk still moves on to the rest of
            // the list after unlinking.
            auxTabla = auxTabla.sigTabla;
        }
    }
    private static ImageIcon createImageIcon(String path)
    {
        // Images are looked up as classpath resources relative to Main; a missing resource is
        // reported on stderr and gives null.
        URL imgURL = Main.class.getResource(path);
        if (imgURL != null)
        {
            return new ImageIcon(imgURL);
        }
        else
        {
            System.err.println("Could not find file: " + path);
            return null;
        }
    }
    // CONSULTA A LA BD PARA SABER LOS CAMPOS QUE SON PK DE UN TABLA
    public ArrayList<String> getPrimaryKeys(Connection conn, String table_name) throws SQLException
    {
        // Returns the primary key column names of a table through JDBC metadata; an empty list
        // means the driver reported no key.
        ArrayList<String> pkeys = new ArrayList<>();
        DatabaseMetaData meta = conn.getMetaData();
        // Only the public schema, the one the table tree lists, so a same-named table in another
        // schema contributes no keys.
        ResultSet rs = meta.getPrimaryKeys(null, "public", table_name);
        while (rs.next())
        {
            // Column 4 of the JDBC primary key result set is COLUMN_NAME.
            String columnName = rs.getString(4);
            pkeys.add(columnName);
        }
        return pkeys;
    }


}
