/*
 * Keeps a JTree of TreeEntry nodes in step with PostgreSQL servers and runs catalog queries and
 * DDL through the conexion helper. The add and delete walkers search the tree recursively for the
 * child whose connection name matches the selected leaf and whose title matches a section name.
 * The add walker then passes that child to database, table or column creation. Each creation step
 * checks the catalog for a name clash, runs CREATE, and attaches the new node with its fixed
 * sub-section children. The public fields are shared state: listaConexiones and arbol must be
 * assigned, and hojaSeleccionada set, before any creation or metadata call.
 */
package Utilities;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;

import Utilities.BDConnection.conexion;

import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;

import garnotix.GUI;

//	Clase para consultas en Postgres
public class Util {
    
	/**
	 * Resolves a connection name to the ConexionArbol that supplies host and port; every method
	 * that opens a connection looks it up here.
	 */
	public ListaConexiones listaConexiones = null; 
	/**
	 * Both walkers overwrite this on every call. createTabla, getForeignKeys, getIndexes and
	 * getUniques read its connection name, database, user and password.
	 */
	public TreeEntry hojaSeleccionada = null; // lo uso para crear database y para Crear tablas
	/**
	 * Repainted with updateUI after a node is added or removed, so the view shows the changed
	 * TreeEntry model.
	 */
	public JTree arbol = null;
	/**
	 * crearDataBase lowercases and quotes this name to create the database, and compares it
	 * without regard to case against existing names.
	 */
	public String NombreBD = "";
        
	/* Para Adicionar una hoja(nodo) a cualquier parte del arbol */
	public void AdicionarHoja_desdeArbol(TreeEntry raiz,TreeEntry hoja,String Busqueda,TreeEntry nuevo,boolean flag)
	{
		hojaSeleccionada = hoja;
		// flag is a by-value parameter. Setting it false stops the descent into later siblings in
		// this frame only; subtrees already visited and the caller's remaining siblings are still
		// searched.
		if(flag)
		{
			// If the root itself matches, the search ends without creating anything; only a
			// matching child triggers a creation.
			if(raiz.getNombre_conexion().compareTo(hoja.getNombre_conexion())==0 && raiz.getTitulo().compareTo(Busqueda)==0 )
			{
				flag = false;
			}
			else
			{
				// Checks each direct child and recurses into every child that does not match, so
				// matches at any depth are found. The database and table must match hoja's too, so
				// only the selected section matches.
				for(int i=0;i<raiz.getEntries().size();i++)
				{
					if( raiz.getEntries().get(i).getNombre_conexion().compareTo(hoja.getNombre_conexion())==0 && raiz.getEntries().get(i).getTitulo().compareTo(Busqueda)==0 && raiz.getEntries().get(i).getDb().compareTo(hoja.getDb())==0 && raiz.getEntries().get(i).getTabla().compareTo(hoja.getTabla())==0 )
					{
						flag = false;
						// The section title picks the action. For example, Busqueda "DataBases"
						// calls crearDataBase with the matched section node and nuevo; "Tables"
						// and "Fields" go to createTabla and crearColumns.
						if(Busqueda.compareTo("DataBases")==0) crearDataBase(raiz.getEntries().get(i), nuevo);
						if(Busqueda.compareTo("Tables")==0) createTabla(raiz.getEntries().get(i), nuevo);
						if(Busqueda.compareTo("Fields")==0) crearColumns(raiz.getEntries().get(i), nuevo);
					}
					else
					{
						// The current flag is passed down. After a match in this loop it is false,
						// so later siblings return at once.
						AdicionarHoja_desdeArbol(raiz.getEntries().get(i),hoja,Busqueda,nuevo,flag);
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors the add walker's search. Only a "DataBases" match changes anything: it removes hoja
	 * from the matched section and repaints.
	 */
	public void EliminarHoja_desdeArbol(TreeEntry raiz,TreeEntry hoja,String Busqueda,boolean flag)
	{
		hojaSeleccionada = hoja;
		if(flag)
		{
			if(raiz.getNombre_conexion().compareTo(hoja.getNombre_conexion())==0 && raiz.getTitulo().compareTo(Busqueda)==0 )
			{
				flag = false;
				if(Busqueda.compareTo("conexiones")==0)
				{
					
				}
			}
			else
			{
				for(int i=0;i<raiz.getEntries().size();i++)
				{
					if( raiz.getEntries().get(i).getNombre_conexion().compareTo(hoja.getNombre_conexion())==0 && raiz.getEntries().get(i).getTitulo().compareTo(Busqueda)==0 )
					{
                                            flag = false;
                                            if(Busqueda.compareTo("DataBases")==0)
                                            {
                                                // Removes the selected database leaf from the
                                                // matched section's children before the tree is
                                                // repainted.
                                                raiz.getEntries().get(i).delete(hoja);
                                                arbol.updateUI();
                                            }
                                            if(Busqueda.compareTo("Tables")==0)
                                            {

                                            }
                                            if(Busqueda.compareTo("Fields")==0)
                                            {

                                            }
					}
					else
					{
						// Recurses with the current flag, which stays true until a match is found
						// in this frame.
						EliminarHoja_desdeArbol(raiz.getEntries().get(i),hoja,Busqueda,flag);
					}
				}
			}
		}
	}

    /**
     * node is the section that receives the new database, and db is the new leaf. When the section
     * already has children, the catalog is checked first for a name clash; otherwise CREATE runs
     * directly.
     */
    public void crearDataBase(TreeEntry node,TreeEntry db)// creo la bd en postgres
    {
        conexion conx = null;
	try 
        {
            if(node.getEntries().size()>0)
            {
                // The connection is found through hojaSeleccionada, not node, so the add walker
                // must have run first.
                ConexionArbol c = listaConexiones.buscar(hojaSeleccionada.getNombre_conexion());
                conx = new conexion(c.getHost(), c.getPuerto());
                // Connects to the "postgres" database, because the target database does not exist
                // yet.
                conx.conectar(0, "postgres", node.getUsuario(), node.getPasword());
                // las comillas simples se duplican para no romper el literal SQL
                ResultSet resultado = conx.consulta("SELECT datname FROM pg_catalog.pg_database, pg_catalog.pg_user WHERE pg_database.datdba = pg_user.usesysid and usename like '" + node.getUsuario().replace("'", "''") + "';");
                boolean flag = false;
                // Lists every database owned by node's user and stops at the first one whose name
                // matches NombreBD.
                while (resultado.next()) 
                {
                    String nom_db = resultado.getString(1);
                    // The compare ignores case. Names are created lowercased, so NombreBD "Ventas"
                    // clashes with an existing "ventas".
                    if (nom_db.compareToIgnoreCase(NombreBD) == 0) 
                    {
                        flag = true;
                        break;
                    }
                }
                if (!flag)
                {
                    int si = 1;
                    // A result of 0 counts as success; only then is the tree changed.
                    si = conx.non_query("CREATE DATABASE " + quoteIdent(NombreBD.toLowerCase(Locale.ROOT)) + " WITH OWNER = " + quoteIdent(node.getUsuario()) + " ENCODING = 'UTF8' TABLESPACE = pg_default;");
                    if (si == 0)
                    {
                        // Attaches db and then its Tables, Functions and Views sections. Each
                        // copies user, password and connection name so later walkers and metadata
                        // queries can match it by connection name and title.
                        node.add(db);
                        TreeEntry tablas = new TreeEntry("Tables",null);
                        tablas.setImageIcon("/media/tablas.png");
                        tablas.setTipo_nodo("tablas");
                        tablas.setDb(db.getDb());
                        tablas.setUsuario(node.getUsuario());
                        tablas.setPasword(node.getPasword());
                        tablas.setNombre_conexion(node.getNombre_conexion());
                        db.add(tablas);
                        TreeEntry funciones= new TreeEntry("Functions",null);
                        funciones.setImageIcon("/media/funciones.png");
                        funciones.setTipo_nodo("funciones");
                        funciones.setDb(db.getDb());
                        funciones.setUsuario(node.getUsuario());
                        funciones.setPasword(node.getPasword());
                        funciones.setNombre_conexion(node.getNombre_conexion());
                        db.add(funciones);
                        TreeEntry Vistas = new TreeEntry("Views",null);
                        Vistas.setImageIcon("/media/vistas.png");
                        Vistas.setTipo_nodo("vistas");
                        Vistas.setDb(db.getDb());
                        Vistas.setUsuario(node.getUsuario());
                        Vistas.setPasword(node.getPasword());
                        Vistas.setNombre_conexion(node.getNombre_conexion());
                        db.add( Vistas);
                        arbol.updateUI();
                    }
                    else JOptionPane.showMessageDialog(null, "The Sentence was achieved not Execute");
                }
                else JOptionPane.showMessageDialog(null, "Already Exists The database name in the catalog of postgres");
            }
            else
            {
            	
                // The section is empty here, so no catalog check runs before CREATE.
                ConexionArbol c = listaConexiones.buscar(hojaSeleccionada.getNombre_conexion());
	        conx = new conexion(c.getHost(),c.getPuerto());
                conx.conectar(0, "postgres", node.getUsuario(), node.getPasword());
                int si = conx.non_query("CREATE DATABASE "+quoteIdent(NombreBD.toLowerCase(Locale.ROOT))+" WITH OWNER = "+quoteIdent(node.getUsuario())+" ENCODING = 'UTF8' TABLESPACE = pg_default;");
                if(si==0)
                {
                    node.add(db);
                    TreeEntry tablas = new TreeEntry("Tables",null);
                    tablas.setImageIcon("/media/tablas.png");
                    tablas.setTipo_nodo("tablas");
                    tablas.setDb(db.getDb());
                    tablas.setUsuario(node.getUsuario());
                    tablas.setPasword(node.getPasword());
                    tablas.setNombre_conexion(node.getNombre_conexion());
                    db.add( tablas);
                    TreeEntry funciones= new TreeEntry("Functions",null);
                    funciones.setImageIcon("/media/funciones.png");
                    funciones.setTipo_nodo("funciones");
                    funciones.setDb(db.getDb());
                    funciones.setUsuario(node.getUsuario());
                    funciones.setPasword(node.getPasword());
                    funciones.setNombre_conexion(node.getNombre_conexion());
                    db.add(funciones);
                    TreeEntry Vistas = new TreeEntry("Views",null);
                    Vistas.setImageIcon("/media/vistas.png");
                    Vistas.setTipo_nodo("vistas");
                    Vistas.setDb(db.getDb());
                    Vistas.setUsuario(node.getUsuario());
                    Vistas.setPasword(node.getPasword());
                    Vistas.setNombre_conexion(node.getNombre_conexion());
                    db.add( Vistas);
                    arbol.updateUI();
                }
                else
                    JOptionPane.showMessageDialog(null,"The Sentence was achieved not Execute");
            }
	} catch (SQLException | NullPointerException ex) 
        {
	    // A failed connection or catalog query leaves no ResultSet to read; that, or an
	    // SQLException, is reported as a failed database creation, and the tree is left unchanged.
	    JOptionPane.showMessageDialog(null, "Can not create database","Error Creation Database",JOptionPane.ERROR_MESSAGE);
	}
	finally
	{
	    // Closes the connection whether the database was created, a message was shown or it failed.
	    if (conx != null) conx.cerrarConexion();
	}
    }

    /**
     * Wraps a name in double quotes and doubles any embedded ones. For example, ventas becomes
     * "ventas" and my"db becomes "my""db". Quoted names keep their case, so callers lowercase
     * first to match PostgreSQL's folding of unquoted names.
     */
    public static String quoteIdent(String name)
    {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Reads the existing columns of node's table and adds newcol to the tree only if no column has
     * exactly the same name. No SQL statement is run here.
     */
    public void crearColumns(TreeEntry node,TreeEntry newcol) 
    {
	conexion conx = null;
	try {
	    conx = new conexion(listaConexiones.buscar(node.getNombre_conexion()).getHost(),listaConexiones.buscar(node.getNombre_conexion()).getPuerto());
	    conx.conectar(0, node.getDb(), node.getUsuario(), node.getPasword());
	    String[][] MatrisCampos = getColumns(conx.getConn(), node.getTabla());
	    boolean siesta = false;
	    for(int i=0;i<MatrisCampos.length;i++)
	    {
	    	// This compare is case-sensitive, unlike the database and table checks: "Id" does not
	    	// clash with "id".
	    	if(MatrisCampos[i][0].compareTo(newcol.getCampo())==0) siesta = true;
	    }
	    if(!siesta)
	    {
	    	node.add(newcol);
	    }
	    else
	    {
	    	JOptionPane.showMessageDialog(null,"the field name already exists","Information",JOptionPane.INFORMATION_MESSAGE);
	    }
        } 
	catch (SQLException ex) 
	{
         
    	   	// Any SQLException from reading column metadata is reported as a failed column
    	   	// creation.
    	   	JOptionPane.showMessageDialog(null, "Can not create column","Error Creation Column",JOptionPane.ERROR_MESSAGE);

	}
	finally
	{
	    // Closes the connection whether the column was accepted, refused or failed.
	    if (conx != null) conx.cerrarConexion();
	}
    }
	
	/**
	 * Sets the connection name, database or table on the node and on all its descendants. tipo
	 * must be "conexion", "database", "tabla" or "pasword"; any other value changes nothing. The parameter
	 * hides the field of the same name.
	 */
	public void SetearHoja(TreeEntry hojaSeleccionada,String tipo,String nuevo_nombre)
	{
		if(hojaSeleccionada.getEntries().isEmpty())
		{
			if(tipo.compareTo("conexion")==0) hojaSeleccionada.setNombre_conexion(nuevo_nombre);
			if(tipo.compareTo("database")==0) hojaSeleccionada.setDb(nuevo_nombre);
			if(tipo.compareTo("tabla")==0) hojaSeleccionada.setTabla(nuevo_nombre);
			if(tipo.compareTo("pasword")==0) hojaSeleccionada.setPasword(nuevo_nombre);
		}
		else
		{
			if(tipo.compareTo("conexion")==0) hojaSeleccionada.setNombre_conexion(nuevo_nombre);
			if(tipo.compareTo("database")==0) hojaSeleccionada.setDb(nuevo_nombre);
			if(tipo.compareTo("tabla")==0) hojaSeleccionada.setTabla(nuevo_nombre);
			if(tipo.compareTo("pasword")==0) hojaSeleccionada.setPasword(nuevo_nombre);
			for(int i=0;i<hojaSeleccionada.getEntries().size();i++)
			{
				// Leaf children are set directly. Other children are handled by recursion, which
				// sets the child itself and then its own subtree.
				if(hojaSeleccionada.getEntries().get(i).getEntries().isEmpty())
				{
					if(tipo.compareTo("conexion")==0) hojaSeleccionada.getEntries().get(i).setNombre_conexion(nuevo_nombre);
					if(tipo.compareTo("database")==0) hojaSeleccionada.getEntries().get(i).setDb(nuevo_nombre);
					if(tipo.compareTo("tabla")==0) hojaSeleccionada.getEntries().get(i).setTabla(nuevo_nombre);
					if(tipo.compareTo("pasword")==0) hojaSeleccionada.getEntries().get(i).setPasword(nuevo_nombre);
				}
				else SetearHoja(hojaSeleccionada.getEntries().get(i),tipo,nuevo_nombre);
			}
		}
	}
	
    /**
     * Returns one row per column, holding name, type name, size, default and nullability. These
     * are JDBC getColumns columns 4, 6, 7, 13 and 18.
     */
    public String[][] getColumns(Connection conn, String table_name)	throws SQLException 
    {
        String[][] columns = null;
        
        DatabaseMetaData meta = conn.getMetaData();
        // Null catalog and schema patterns match every schema. table_name is a pattern, so
        // same-named tables in several schemas all contribute rows.
        ResultSet rs0 = meta.getColumns(null, null, table_name, null);
        int filas = 0, aux = 0;
        // The first pass only counts rows, to size the array.
        while (rs0.next()) 
        {
            filas++;
        }
        aux = filas;
        columns = new String[filas][5];
        // Moves back to the first row so the fill pass starts with the row counted first.
        rs0.first();
        do 
        {
            // aux counts down from filas, so filas - aux yields 0, 1, 2 for filas = 3. The guard
            // keeps the index inside the array.
            if (aux > 0) 
            {
                columns[filas - aux][0] = rs0.getString(4);
                columns[filas - aux][1] = rs0.getString(6);
                columns[filas - aux][2] = rs0.getString(7);
                columns[filas - aux][3] = rs0.getString(13);
                columns[filas - aux][4] = rs0.getString(18);
            }
            aux--;
        } while (rs0.next()); 
        
        return columns;
    }

    /** A table model with the columns and rows of rs. */
    public static DefaultTableModel modeloTabla(ResultSet rs) throws SQLException
    {
        DefaultTableModel modelo = new DefaultTableModel();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++)
        {
            modelo.addColumn(md.getColumnLabel(i));
        }
        while (rs.next())
        {
            Object[] fila = new Object[md.getColumnCount()];
            for (int i = 0; i < fila.length; i++)
            {
                fila[i] = rs.getObject(i + 1);
            }
            modelo.addRow(fila);
        }
        return modelo;
    }

    public ImageIcon createImageIcon(String path) {
	// The path is resolved against GUI's class loader, so "/media/campos.png" is looked up from
	// the classpath root. A missing resource returns null and prints the path.
	URL imgURL = GUI.class.getResource(path);
	if (imgURL != null) 
            return new ImageIcon(imgURL);
	else {
	    System.err.println("Could not find file: " + path);
	    return null;
        }
    }

    /**
     * Collects COLUMN_NAME (column 4) for each primary-key column of the table. A table without a
     * primary key gives an empty list.
     */
    public ArrayList<String> getPrimaryKeys(Connection conn, String table_name) throws SQLException 
    {
            ArrayList<String> pkeys = new ArrayList<String>();
            DatabaseMetaData meta = conn.getMetaData();
            ResultSet rs = meta.getPrimaryKeys(null, null, table_name);
            while (rs.next()) 
            {
                String columnName = rs.getString(4);
                pkeys.add(columnName);
            }
            return pkeys;
    }
    
    /**
     * Reads PK_NAME (column 6) from the first row only; every row of one primary key carries the
     * same constraint name.
     */
    public String getNamePrimaryKey(Connection conn, String table_name) throws SQLException
    {
            DatabaseMetaData meta = conn.getMetaData();
            ResultSet rs = meta.getPrimaryKeys(null, null, table_name);
            rs.next();
            return rs.getString(6);
    }
    
    /**
     * Reads FK_NAME (column 12) from the first foreign key that references this table, taken from
     * getExportedKeys.
     */
    public String getNameForeignKey(Connection conn, String table_name) throws SQLException
    {
            DatabaseMetaData meta = conn.getMetaData();
            ResultSet rs = meta.getExportedKeys(null, null, table_name);
            rs.next();
            return rs.getString(12);
    }
    
    /**
     * Returns every foreign key in the selected database, not just one table's. Each row holds
     * constraint name, referencing table, referenced table, and the conkey and confkey
     * column-number arrays as text. Returns null on SQLException.
     */
    public String[][] getForeignKeys()
    {
        String[][] Matris = null;
    	try {
            int filas = 0;
            conexion con = new conexion(listaConexiones.buscar(hojaSeleccionada.getNombre_conexion()).getHost(),listaConexiones.buscar(hojaSeleccionada.getNombre_conexion()).getPuerto());
            con.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
            String sql ="";
            ResultSet rs = null;
            ResultSet rs0 = null;
            sql += "SELECT ";
            sql += "pg_constraint.conname as nomFKey,";
            sql += "listado1.relname as RLocal,";
            sql += "listado2.relname as RRefenciada,";
            sql += "pg_constraint.conkey,";
            sql += "pg_constraint.confkey ";
            sql +="FROM ";
            sql +="pg_catalog.pg_constraint,";
            sql +="pg_catalog.pg_stat_all_tables as listado1,";
            sql +="pg_catalog.pg_stat_all_tables as listado2 ";
            sql +="WHERE ";
            // Joining confrelid to a real table keeps only constraints that reference another
            // table, because other constraint kinds have no referenced relation.
            sql +="pg_constraint.conrelid = listado1.relid and ";
            sql +="pg_constraint.confrelid = listado2.relid;";
            // The same query runs twice: this pass counts rows to size the array, and the second
            // fills it.
            rs = con.consulta(sql);
            while(rs.next()){
                filas++;
            }
            rs0 = con.consulta(sql);
            Matris = new String[filas][5];
            int fil = 0;
            while(rs0.next()){
                for(int i=0; i<5; i++)
                {
                    Matris[fil][i] = rs0.getString(i+1);
                }
                fil++;
            }
            con.cerrarConexion();
        }
        catch (SQLException ex) 
    	{   
            System.out.println("Error Foraneas : "+ex);
            Matris = null;
    	}
    	return Matris;
    }
    
    /**
     * Returns the first five pg_indexes columns for the public schema: schema, table, index name,
     * tablespace and definition. Returns null on SQLException.
     */
    public String[][] getIndexes()
    {
        String[][] matris = null;
        try
        {
            int filas = 0;
            String sql ="";
            conexion con = new conexion(listaConexiones.buscar(hojaSeleccionada.getNombre_conexion()).getHost(),listaConexiones.buscar(hojaSeleccionada.getNombre_conexion()).getPuerto());
            con.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
            ResultSet rs = null;
            ResultSet rs2 = null;
            sql += "SELECT ";
            sql += " * ";
            sql += "FROM ";
            sql += " pg_catalog.pg_indexes ";
            sql += "WHERE ";
            sql += "schemaname like 'public';";
            // As in getForeignKeys, one pass counts rows and a second identical query fills the
            // array.
            rs = con.consulta(sql);
            while(rs.next()) 
            {
                filas++;
            }
            matris = new String[filas][5];
            int fil = 0;
            rs2 = con.consulta(sql);
            while(rs2.next()){
                for(int i=0;i<5;i++)
                matris[fil][i] = rs2.getString(i+1);
                fil++;
            }
            con.cerrarConexion();
    	} catch (SQLException ex) 
        {
            System.out.println(""+ex.getMessage());
            matris = null;
    	}
    	return matris;
    }
    
    /**
     * Queries unique constraints (contype 'u') in the selected database and hands back the raw
     * ResultSet with name, table and conkey.
     */
    public ResultSet getUniques()
    { 
        String sql ="";
        conexion con = new conexion(listaConexiones.buscar(hojaSeleccionada.getNombre_conexion()).getHost(),listaConexiones.buscar(hojaSeleccionada.getNombre_conexion()).getPuerto());
        con.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
        ResultSet rs = null;
    	
        sql += "SELECT ";
        sql += "pg_constraint.conname,";
        sql += "listado1.relname,";
        sql += "pg_constraint.conkey ";
        sql +="FROM ";
        sql +="pg_catalog.pg_constraint,";
        sql +="pg_catalog.pg_stat_all_tables as listado1 ";
        sql +="WHERE ";
        sql +="pg_constraint.conrelid = listado1.relid and ";
        sql +="contype like 'u';";
        rs = con.consulta(sql);
        con.cerrarConexion();
    	return rs;
    }

    /**
     * node is the Tables section and tabla the new leaf. The connection uses hojaSeleccionada's
     * database and credentials.
     */
    private void createTabla(TreeEntry node,TreeEntry tabla) {
	conexion conx = null;
        try 
        {
            ConexionArbol c = listaConexiones.buscar(hojaSeleccionada.getNombre_conexion());
            conx = new conexion(c.getHost(),c.getPuerto());
            conx.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
            // las comillas simples se duplican para no romper el literal SQL
            ResultSet resultado = conx.consulta("SELECT pg_tables.tableowner, pg_tables.tablename FROM pg_catalog.pg_database, pg_catalog.pg_user,  pg_catalog.pg_tables WHERE  pg_database.datdba = pg_user.usesysid AND  pg_tables.tableowner = pg_user.usename AND datistemplate='f' and schemaname like 'public' and datname like '"+hojaSeleccionada.getDb().replace("'", "''")+"' and tableowner like '"+hojaSeleccionada.getUsuario().replace("'", "''")+"';");
            boolean flag2 = false;

            // Looks for an existing public table owned by this user whose name matches tabla's
            // title, ignoring case.
            while (resultado.next()) 
            {
                String nom_table = resultado.getString(2);
                if (nom_table.compareToIgnoreCase(tabla.getTitulo())==0) 
                {
                    flag2 = true;
                    break;
                }
            }
            if(!flag2)// si no consegui una con el mismo nombre
            {
            	// Creates a table with no columns. For example, the title "Clientes" runs CREATE
            	// TABLE "clientes" ().
            	int r = conx.non_query("CREATE TABLE "+quoteIdent(tabla.getTitulo().toLowerCase(Locale.ROOT))+" ()");
	        if(r==0) // si la crea
	        {
	        	// Attaches the table and then five sections: Fields, Restrictions, Indexes,
	        	// Triggers and Rules. Each carries the database, the table name lowercased as it
	        	// was created, the credentials and the connection name.
	        	node.add(tabla);
	           
	        	TreeEntry campos = new TreeEntry("Fields",createImageIcon("/media/campos.png"));
	            campos.setDb(hojaSeleccionada.getDb());
	            campos.setTabla(tabla.getTitulo().toLowerCase(Locale.ROOT));
	            campos.setTipo_nodo("campos");
	            campos.setUsuario(hojaSeleccionada.getUsuario());
	            campos.setPasword(hojaSeleccionada.getPasword());
	            campos.setNombre_conexion(hojaSeleccionada.getNombre_conexion());
	            tabla.add(campos);

	            TreeEntry restricciones = new TreeEntry("Restrictions",createImageIcon("/media/restricciones.png"));
	            restricciones.setDb(hojaSeleccionada.getDb());
	            restricciones.setTabla(tabla.getTitulo().toLowerCase(Locale.ROOT));
	            restricciones.setTipo_nodo("restricciones");
	            restricciones.setUsuario(hojaSeleccionada.getUsuario());
	            restricciones.setPasword(hojaSeleccionada.getPasword());
	            restricciones.setNombre_conexion(hojaSeleccionada.getNombre_conexion());
	            tabla.add(restricciones);

	            TreeEntry indices = new TreeEntry("Indexes",createImageIcon("/media/indices.png"));
	            indices.setDb(hojaSeleccionada.getDb());
	            indices.setTabla(tabla.getTitulo().toLowerCase(Locale.ROOT));
	            indices.setTipo_nodo("indices");
	            indices.setUsuario(hojaSeleccionada.getUsuario());
	            indices.setPasword(hojaSeleccionada.getPasword());
	            indices.setNombre_conexion(hojaSeleccionada.getNombre_conexion());
	            tabla.add(indices);

	            TreeEntry Disparadores = new TreeEntry("Triggers",null);
	            Disparadores.setImageIcon("/media/disparadores.png");
	            Disparadores.setDb(hojaSeleccionada.getDb());
	            Disparadores.setTabla(tabla.getTitulo().toLowerCase(Locale.ROOT));
	            Disparadores.setTipo_nodo("disparadores");
	            Disparadores.setUsuario(hojaSeleccionada.getUsuario());
	            Disparadores.setPasword(hojaSeleccionada.getPasword());
	            Disparadores.setNombre_conexion(hojaSeleccionada.getNombre_conexion());
	            tabla.add(Disparadores);

	            TreeEntry Reglas = new TreeEntry("Rules",null);
	            Reglas.setImageIcon("/media/reglas.png");
	            Reglas.setDb(hojaSeleccionada.getDb());
	            Reglas.setTabla(tabla.getTitulo().toLowerCase(Locale.ROOT));
	            Reglas.setTipo_nodo("reglas");
	            Reglas.setUsuario(hojaSeleccionada.getUsuario());
	            Reglas.setPasword(hojaSeleccionada.getPasword());
	            Reglas.setNombre_conexion(hojaSeleccionada.getNombre_conexion());
	            tabla.add(Reglas);
	            arbol.updateUI();
	            }
            }
            else
            {
                // A confirm dialog is used here only to show the message; its answer is ignored.
                JOptionPane.showConfirmDialog(null,"Already Exists Table name");
            }
            
        } catch (SQLException ex) 
        {
            // Any SQLException from the catalog query or CREATE is shown with its message, and the
            // tree is left unchanged.
            JOptionPane.showConfirmDialog(null,"Util: Error: Creacion de tabla \r\n"+ex.getMessage());
        }
        finally
        {
            // Closes the connection whether the table was created, already existed or failed.
            if (conx != null) conx.cerrarConexion();
        }
	
    }
}
