/*
 * Holds one node of a display tree: a title and an icon, a list of child entries, and string
 * attributes describing a database element such as its database, table, field, connection, user,
 * password, node type and field details. The public constructor chains to the private one to
 * create the child list, so hijos is never null. Children are managed through the small list
 * wrapper near the end. Attributes are plain setters and getters with no checks.
 */
package Class.MyTree;

import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import garnotix.Main;

public class TreeEntry {

	private String titulo;
	private ImageIcon icono;
	private ArrayList<TreeEntry> hijos;
	private String nombre_db;
	private String nombre_tabla;
	private String nombre_campo;
        private String nombre_conexion;
        private String usuario;
	private String tipo_nodo;
        private String pasword;
        private String tipo_campo;
	/**
	 * Unlike the other strings, default_value, tam_campo and acepta_null_campo are not set in the
	 * constructor, so they stay null until their setters run.
	 */
	private String default_value;
	private String tam_campo;
	private String acepta_null_campo;
        public String error = "";

	public TreeEntry(String titulo, ImageIcon urlIcono) {
		// Runs the private constructor first so the child list exists before any field is set.
		this();
		nombre_db="";
		nombre_tabla="";
		nombre_campo="";
                tipo_campo="";
		nombre_conexion="";
		usuario="";
		tipo_nodo="";
		pasword="";
                setTitle(titulo);
		// The icon is stored as given and may be null; getIcono returns it unchanged.
		icono = urlIcono;
	}

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
    
        public String getPasword() {
		return pasword;
	}
    public void setPasword(String pasword) {
        this.pasword = pasword;
    }
    
            public String getUsuario() {
		return usuario;
	}

        public void setUsuario(String usuario) {
            this.usuario = usuario;
        }
        
            public String getNombre_conexion() {
		return nombre_conexion;
	}

        public void setNombre_conexion(String nombre_conexion) {
            this.nombre_conexion = nombre_conexion;
        }
        
            public String getTipo_nodo() {
		return tipo_nodo;
	}

        public void setTipo_nodo(String tipo_nodo) {
            this.tipo_nodo = tipo_nodo;
        }
    
    /**
     * Resolves the path against Main's class resource lookup. If nothing is found, it only logs to
     * stderr and keeps the previous icon.
     */
    public void setImageIcon(String path) {
	URL imgURL = Main.class.getResource(path);
        if (imgURL != null) {
            icono = new ImageIcon(imgURL);
        } else {
            System.err.println("Could not find file: " + path);
        }
    }
    
    public void setDb(String db){
        this.nombre_db=db;
    }    
   
    public void setTabla(String tabla){
        this.nombre_tabla=tabla;
    }
    
    public void setCampo(String campo){
        this.nombre_campo=campo;
    }
    
    public void setTipoCampo(String tipo_campo){
        this.tipo_campo=tipo_campo;
    }
    
    public String getDb(){
        return this.nombre_db;
    }    
   
    public String getTabla(){
        return this.nombre_tabla;
    }
    
    public String getCampo(){
        return this.nombre_campo;
    }
    
    public String getTipoCampo(){
        return this.tipo_campo;
    }

	private TreeEntry() {
	    this.hijos = new ArrayList<>();
	}

	private void setTitle(String titulo) {
		this.titulo = titulo;
	}

	/**
	 * A null path leaves icono unchanged. A path that resolves to no resource reaches ImageIcon
	 * with a null URL.
	 */
	private void setIcon(String urlIcono) {
		if (urlIcono != null) {
		    icono = new ImageIcon(getClass().getResource(urlIcono));
		}
	}

	public String getTitulo() {
		return this.titulo;
	}
	
	public ImageIcon getIcono() {
		return this.icono;
	}
        
        public String getAcepta_null_campo() {
		return this.acepta_null_campo;
	}
        
        public void setAcepta_null_campo(String acepta_null_campo) {
		this.acepta_null_campo=acepta_null_campo;
	}
        
        public String getDefault_value() {
		return default_value;
	}

	public void setDefault_value(String default_value) {
		this.default_value=default_value;
	}
        
        public String getTam_campo() {
		return this.tam_campo;
	}        

        public void setTam_campo(String tam_campo) {
		this.tam_campo=tam_campo;
	}


	public ArrayList<TreeEntry> getEntries() {
	    return hijos;
	}

	/**
	 * TreeEntry does not override equals, so this finds a child by identity and returns -1 when it
	 * is absent.
	 */
	public int indexOf(Object child) {
	    return hijos.indexOf(child);
	}

	public int size() {
		return hijos.size();
	}
		
	/**
	 * Returns Object rather than TreeEntry, so callers must cast, and an index outside 0..size()-1
	 * throws.
	 */
	public Object get(int index) {
	    return hijos.get(index);
	}
	
	public void add(TreeEntry treeEntry) {
		this.hijos.add(treeEntry);
	}
	
	public void delete(TreeEntry treeEntry) {
		// Removes only the first child identical to the argument; any other references to it stay,
		// and an absent entry changes nothing.
		for (int i = 0; i < hijos.size(); i++) {
			if (hijos.get(i) == treeEntry) {
				hijos.remove(i);
				break;
			}
		}
	}	
}
