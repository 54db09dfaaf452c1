/*
 * Plain record of column, table, alias, value, class and size strings, all starting empty, with
 * nested entries in datos.
 */
package GallaRia.gui;

import java.util.ArrayList;

public class DataColumn {
    
    public String campo = "";
    public String tabla = "";    
    public String alias = "";
    public String valor = "";
    public String clase = "";
    public String tama = "";
    public ArrayList<DataColumn> datos = new ArrayList<>();
    
}
