/*
 * Models one table box on a drawing area: its position, border, name and a doubly linked list of
 * CampoTabla fields from priCampo to ultCampo, plus sigTabla/antTabla links to neighbouring
 * tables. insertarCampo appends fields, and setCoordenadas then sizes the box from the longest
 * name and places each field in a column below the top edge. setCoordenadas needs nombreTabla set
 * and reads numCampos, which insertarCampo never updates, so the count must be set separately
 * before sizing.
 */
package GallaRia.Class;

import Class.MyTree.TreeEntry;

public class GraficoTabla {
    
    private int idTabla;
    private int posx;
    private int borde;
    private int posy;
    private String nombreTabla;
    private int alto;
    private int largo;
    public AreaTrabajo areaTrabajo;
    
    public CampoTabla priCampo;
    public CampoTabla ultCampo;
    public GraficoTabla sigTabla;
    public GraficoTabla antTabla;
    public int numCampos;
    public TreeEntry hojaSeleccionada;
    
    public GraficoTabla(int x, int y,int b){        
        this.posx = x;
        this.posy = y;
        this.borde = b;        
    }

    public int getNumCampos() {
        return numCampos;
    }

    public void setNumCampos(int numCampos) {
        this.numCampos = numCampos;
    }
    
    
    public void insertarCampo(String nombre, String tipo){
      CampoTabla nueCampo = new CampoTabla();
      nueCampo.setNombreCampo(nombre);
      nueCampo.tablaPadre = this;
      nueCampo.setTipoCampo(tipo);
      // The first field gets id 0 and each later one takes the last field's id plus one, so ids
      // follow insertion order.
      if (this.priCampo == null){
          nueCampo.setIdCampo(0);          
          this.priCampo = nueCampo;
          this.ultCampo = nueCampo;               
      }else{
          nueCampo.setIdCampo(this.ultCampo.getIdCampo() + 1);          
          this.ultCampo.sigCampo = nueCampo;
          nueCampo.antCampo = this.ultCampo;
          this.ultCampo = nueCampo;
      }              
    }
    
    public void setCoordenadas(){
        
        int maximo = 0;
        double por = 0.2;
        
        // The table name counts as 1.2 times its length, truncated: a 10-letter name gives 12,
        // which a field name must exceed to set the width.
        maximo = (int)(this.nombreTabla.length()*por + this.nombreTabla.length()); 
                
       // This first pass only finds the widest name; positions are assigned in the second pass
       // below.
       CampoTabla auxCampo = this.priCampo;        
       while (auxCampo!=null){
           if (maximo < auxCampo.getNombreCampo().length()){
               maximo = auxCampo.getNombreCampo().length();
           } 
           auxCampo = auxCampo.sigCampo;
       }
       
       auxCampo = this.priCampo;        
       int posicionx1 = this.getPosx() + 15;
       int posiciony1 = this.getPosy() + 30; 
       
       // Height allows 20 per field plus 10, less a quarter of the border: 3 fields with border 8
       // give 70 - 2 = 68.
       this.alto = 10 + (this.numCampos * 20);
       this.alto = (int)(this.alto - this.borde*0.25);
       // Width is 5 units per character of the widest name, so a widest length of 12 gives 60.
       this.largo = maximo * 5;   
       while (auxCampo!=null){
           
           // The y offset grows by 20 before each field is placed, so the first field sits at posy
           // + 50 and each next one 20 lower.
           posiciony1 = posiciony1 + 20;  
           
           auxCampo.setX1(posicionx1);
           auxCampo.setY1(posiciony1);
           // X2 and Y2 get the same values for every field: twice the border plus the width minus
           // 45, and 15.
           auxCampo.setX2(this.getBorde() * 2 + this.largo - 45);
           auxCampo.setY2(15);
           auxCampo = auxCampo.sigCampo;
       }                              
    }
        
    
    public int getIdTabla() {
        return idTabla;
    }

    public void setIdTabla(int idTabla) {
        this.idTabla = idTabla;
    }

    public String getNombreTabla() {
        return nombreTabla;
    }

    public void setNombreTabla(String nombreTabla) {
        this.nombreTabla = nombreTabla;
    }

    
    public int getPosx() {
        return posx;
    }

    public void setPosx(int posx) {
        this.posx = posx;
    }

    public int getPosy() {
        return posy;
    }

    public void setPosy(int posy) {
        this.posy = posy;
    }

    public int getBorde() {
        return borde;
    }

    public void setBorde(int borde) {
        this.borde = borde;
    }

    public int getAlto() {
        return alto;
    }

    public void setAlto(int alto) {
        this.alto = alto;
    }

    public int getLargo() {
        return largo;
    }

    public void setLargo(int largo) {
        this.largo = largo;
    }
    
    
}
