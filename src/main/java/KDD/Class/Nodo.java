/*
 * One node of the KDD work area: its place, type and state, the links that leave it, its single
 * parent, and what the configuration dialogs and Run store on it (the SQL of each type, the
 * repository table and columns, and the parameters of each operator).
 */
package KDD.Class;

import java.util.ArrayList;

import javax.swing.JTable;

import KDD.gui.TableEquikeep;

public class Nodo {

    public int posX;
    public int posY;
    public TipoNodo tipo;
    public EstadoNodo estado;
    public ArrayList<conexionKDD> conexiones;
    public Nodo nodoPadre;

    public String SQLRepositorio;
    public String sqlAssociator;
    public String sqlAssorow;
    public String sqlEquipaso;
    public String SQLEquikeep;
    public String SQLMate;
    public String SQLMateTree;
    public String SQLEntro;
    public String SQLGain;
    public String SQLClasificationRules;
    public String SQLAssociatorRules;

    public String nomTablaRepositorio;
    public String DBRepositorio;
    public String[] nomColumnasRepositorio;
    public int numeroTuplasRepositorio;

    public int rangeAssociator;
    public int untilAssociator;
    public int rangeAssorow;
    public int untilAssorow;
    public int rangeEquipaso;
    public int untilEquipaso;
    public int suportEquipaso;
    public TableEquikeep tablaEquikeep;
    public String with;
    public int sizeRules;
    public double confidenceRules;
    public JTable TablaReglas;
    public String TGain;

    public Nodo(int x, int y, TipoNodo t) {
        this.posX = x;
        this.posY = y;
        this.tipo = t;
        this.estado = EstadoNodo.CREADO;
        this.conexiones = new ArrayList<>();
        this.nodoPadre = null;
    }

    public void agregarConexion(Nodo origen, Nodo destino) {
        conexionKDD c = new conexionKDD();
        c.nodoOrigen = origen;
        c.nodoDestino = destino;
        conexiones.add(c);
    }

    public void eliminarConexion(conexionKDD c) {
        conexiones.remove(c);
        c.nodoDestino.nodoPadre = null;
    }

}
