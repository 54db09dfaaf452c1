/*
 * A modal AWT dialog for entering, testing and saving PostgreSQL connection details (name, user,
 * password, host, port), and for adding or editing the matching entry in a shared connection list
 * and a JTree. The caller sets the public fields listaConexiones, arbol and hoja_conexiones or
 * hoja_seleccionada, sets tipoop (plus the stored values when editing), then calls Iniciar before
 * showing the dialog. Test, Connect and Save each check that name, user and password are
 * non-empty. Connect picks Creacion_Conexion when tipoop is "new" and Modificacion_Conexion
 * otherwise. Both open a trial connection and treat any message starting with "ERROR" as failure,
 * and the dialog closes only when the list and tree have been updated.
 */
package gui;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.IconTreeModel;
import Class.MyTree.TreeEntry;

import Utilities.BDConnection.conexion;
import Utilities.Util;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;

/**
 * The public fields below belong to the caller and are read, not copied, so changes made here show
 * up directly in the caller's list and tree.
 */
public class ConnectionSettings extends Dialog {
    /**
     * Parent node that receives each new connection node in Creacion_Conexion; it must be set
     * before Connect is pressed in "new" mode.
     */
    public TreeEntry hoja_conexiones=null;
    /**
     * The tree node being edited; Modificacion_Conexion relabels it or fills it in, and the Clean
     * button writes its title.
     */
    public TreeEntry hoja_seleccionada=null;
    /**
     * The tree whose model is cast to IconTreeModel when child nodes are created, so another model
     * type would fail with a ClassCastException.
     */
    public JTree arbol;
    /**
     * Linked list of saved connections, walked from pri_c through sig_c; Creacion_Conexion inserts
     * into it and Modificacion_Conexion edits records looked up by name.
     */
    public ListaConexiones listaConexiones;

    /**
     * Mode string: "propiedades" makes Iniciar prefill the fields, "new" enables Save and sends
     * Connect to creation, and any other value, including the empty default, sends Connect to
     * modification.
     */
    private String tipoop="";
    /**
     * Model used for the connection list in Iniciar and in Save's other branch; Save's main branch
     * swaps in a fresh model.
     */
    private DefaultListModel deflist=new DefaultListModel();
    /**
     * Stored values of the connection being edited, set through the setters; Iniciar copies them
     * into the fields, and nom_conexion is the key Modificacion_Conexion uses to find the list
     * record.
     */
    private String host="";
    private int puerto=0;
    private String nom_conexion="";
    private String usuario="";
    private String contrasena="";

    /** Creates new form */
    public ConnectionSettings(Frame parent, boolean modal) {
        // Calls the Dialog constructor first so initComponents builds the components on an owned,
        // optionally modal window.
        super(parent, modal);
        this.setTitle("Connection Settings");
        initComponents();
        // Gives the read-only text area the dialog's background so it looks like a plain label;
        // this needs initComponents to have created it already.
        Lb_Test.setBackground(this.getBackground());
    }

    /**
     * Fills the visible connection list from listaConexiones and, in "propiedades" mode, copies
     * the stored values into the input fields. The caller must set listaConexiones first, because
     * pri_c is read from it.
     */
    public void Iniciar(){
         ConexionArbol aux;
         String connexiones="";
         // An empty list (null head) leaves the list model unchanged, so only the updateUI below
         // runs.
         if (listaConexiones.pri_c!=null){
                aux=listaConexiones.pri_c;
                Lst_Conexiones.setModel(deflist);
                // Emptied first, so a second call (after a clash at Save) shows each row once.
                deflist.clear();
                while(aux!=null){
                    // Each row reads "name  --  user" plus a newline; for name "local" and user
                    // "admin" this is "local  --  admin\n".
                    connexiones=aux.getNombre() + "  --  " + aux.getUsuario() + "\n";                   
                    deflist.addElement(connexiones);
                    aux=aux.sig_c;
                }
         }
         Lst_Conexiones.updateUI();

         // Prefilling happens only in edit mode; in "new" mode the fields keep their form
         // defaults, such as host localhost and port 5432.
         if (tipoop.compareTo("propiedades")==0){
             txt_nom_coneccion.setText(nom_conexion);
             txt_usuario.setText(usuario);
             txt_contrasena.setText(contrasena);
             txt_host.setText(host);
             // Concatenating with "" turns the int port into text, so 5432 becomes "5432".
             txt_puerto.setText(""+puerto);
             // The user field is locked while editing, and Modificacion_Conexion never changes the
             // stored user, so the two stay in step.
             txt_usuario.setEnabled(false);
         }
    }

    /**
     * A conexion to the typed host and port, or null after telling the user that the port is not
     * a number; nothing is connected yet.
     */
    private conexion nuevaConexion(){
        try{
            return new conexion(txt_host.getText(),Integer.parseInt(txt_puerto.getText()));
        }catch(NumberFormatException e){
            JOptionPane.showMessageDialog(this,"Port must be a number","Database Connection",JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
    }

    /**
     * Creates a new connection once a trial login succeeds. It rejects a user that already has a
     * connection and a name already in use, then adds the record to listaConexiones, builds the
     * connection node with a DataBases child, and closes the dialog.
     */
    private void Creacion_Conexion(){
       // getPassword returns a char array; it is turned into a String because the list, the tree
       // nodes and the connection call all take text.
       String pwd=new String(txt_contrasena.getPassword());
       // Only name, user and password are required; host may be empty, and a non-numeric port
       // is reported before any connection attempt.
       if (txt_nom_coneccion.getText().compareTo("")!=0 && txt_usuario.getText().compareTo("")!=0 && pwd.compareTo("")!=0){
            conexion conx=nuevaConexion();
            if (conx==null) return;
            // Logs in to the database named postgres with the typed user and password; the result
            // is read only through getMensaje below.
            conx.conectar(0,"postgres",txt_usuario.getText(),pwd);
            // A message prefixed "ERROR" marks failure; it is shown in red after a line break, and
            // the dialog stays open so the user can correct the fields.
            if (conx.getMensaje().startsWith("ERROR")){  
                Lb_Test.setForeground(Color.RED);
                Lb_Test.setText("CONNECTION FAILED - PostgreSql(KDD) Message \n"+conx.getMensaje());
            }else{
                Lb_Test.setForeground(new Color(0,102,255));
                // Set by either duplicate check below; any set flag blocks the insert.
                boolean tiene=false;
                ConexionArbol aux_c=listaConexiones.pri_c;
                while (aux_c!=null){
                    // User names are compared ignoring case, so "Admin" clashes with a stored
                    // "admin"; the user and password fields are cleared for a fresh entry.
                    if (txt_usuario.getText().compareToIgnoreCase(aux_c.getUsuario())==0){                        
                        JOptionPane.showMessageDialog(this,"THIS USER ALREADY HAVE A CONNECTION","Database Connection",JOptionPane.INFORMATION_MESSAGE);
                        txt_usuario.setText("");
                        txt_contrasena.setText("");
                        Lb_Test.setText("");
                        tiene=true;
                    }
                    aux_c=aux_c.sig_c;
                }
                //Comprueba si ya existe una conexion con este nombre
                ConexionArbol aux_con=listaConexiones.pri_c;
                // Set when any stored name equals the typed name ignoring case, so "Local" is
                // rejected when "local" exists.
                boolean ban=false;
                while (aux_con!=null){
                    if(aux_con.getNombre().compareToIgnoreCase(txt_nom_coneccion.getText())== 0){
                        ban=true;
                    }
                    aux_con=aux_con.sig_c;
                }
                if (ban==true){
                    JOptionPane.showMessageDialog(this,"THERE IS A CONNECTION WITH THIS NAME","Database Connection",JOptionPane.INFORMATION_MESSAGE);
                    Lb_Test.setText("");                    
                    txt_nom_coneccion.setText("");
                    Lst_Conexiones.updateUI();
                    tiene=true;
                }
                // Insert, tree building and closing happen only when both checks passed; otherwise
                // the dialog stays open with the offending field cleared.
                if (!tiene){
                    // Adds the record to the shared list first, so later name lookups with buscar,
                    // as in Modificacion_Conexion, can find it.
                    listaConexiones.insertar(txt_nom_coneccion.getText(), txt_usuario.getText(), pwd,txt_host.getText(), Integer.parseInt(txt_puerto.getText()));

                    // Connection node titled with the connection name, carrying user, password and
                    // type "conexion" so later code can tell node kinds apart.
                    TreeEntry entry_conexion= new TreeEntry(txt_nom_coneccion.getText(),null);
                    entry_conexion.setImageIcon("/media/conn.png");
                    entry_conexion.setNombre_conexion(txt_nom_coneccion.getText());
                    entry_conexion.setUsuario(txt_usuario.getText());
                    entry_conexion.setPasword(pwd);
                    entry_conexion.setTipo_nodo("conexion");
                    entry_conexion.setNombre_conexion(txt_nom_coneccion.getText());
                    // Hangs the node under hoja_conexiones, which must be non-null here.
                    hoja_conexiones.add(entry_conexion);
                 
                    //creador de databases lista
                    TreeEntry entry_dataBases= new TreeEntry("DataBases",null);
                    // The DataBases node copies user, password and connection name so that
                    // crear_hojas and later handlers can work from this node alone.
                    entry_dataBases.setImageIcon("/media/database.png");
                    entry_dataBases.setTipo_nodo("databases");
                    entry_dataBases.setUsuario(txt_usuario.getText());
                    entry_dataBases.setPasword(pwd);
                    entry_dataBases.setNombre_conexion(txt_nom_coneccion.getText());
                    entry_conexion.add(entry_dataBases);
                    IconTreeModel aux=(IconTreeModel) arbol.getModel();
                    // The tree model builds the child nodes below DataBases using the same
                    // credentials, host and port that passed the trial login.
                    aux.crear_hojas(entry_dataBases, txt_usuario.getText(), pwd, txt_host.getText(),Integer.parseInt(txt_puerto.getText()));
                    // Expands the first visible row so the new connection shows without a click,
                    // then refreshes the tree's look.
                    arbol.expandRow(0);
                    arbol.updateUI();
                    // The dialog hides and disposes only after a complete insert, so the caller's
                    // view of the list matches the tree.
                    this.setVisible(false);
                    this.dispose();
                }
            }

            // The trial connection is closed on every path after the attempt, whether it failed,
            // was rejected as a duplicate, or was saved.
            conx.cerrarConexion();

        }else{
           JOptionPane.showMessageDialog(this,"Fields to fill missing","Database Connection",JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    /**
     * Edits the connection named nom_conexion after a trial login with the typed values. When the
     * selected node already has children it is relabelled through Util; when it has none and its
     * error text is non-empty, a DataBases subtree is built under it. The list record is updated
     * in both cases.
     */
    private void Modificacion_Conexion(){
        // Same password conversion and required-field check as in creation; the port must parse as
        // an int.
        String pwd=new String(txt_contrasena.getPassword());
        if (txt_nom_coneccion.getText().compareTo("")!=0 && txt_usuario.getText().compareTo("")!=0 && pwd.compareTo("")!=0){
            conexion conx=nuevaConexion();
            if (conx==null) return;
            conx.conectar(0,"postgres",txt_usuario.getText(),pwd);
            if (conx.getMensaje().startsWith("ERROR")){
                Lb_Test.setForeground(Color.RED);
                Lb_Test.setText("CONNECTION FAILED - PostgreSql(KDD) Message \n"+conx.getMensaje());
            }else{
                //No hubo ningun tipo de error
                Lb_Test.setForeground(new Color(0,102,255));
                //Comprobar la conexion con este nombre
                boolean tiene=false;
                // Rejects a name used by another connection while still allowing the node's own
                // name; with "dev" selected, typing "dev" passes even though buscar finds it, but
                // typing "prod" fails when "prod" exists.
                if (listaConexiones.buscar(txt_nom_coneccion.getText())!=null && hoja_seleccionada.getNombre_conexion().compareTo(txt_nom_coneccion.getText())!=0){
                    JOptionPane.showMessageDialog(this,"THERE IS A CONNECTION WITH THIS NAME","Database Connection",JOptionPane.INFORMATION_MESSAGE);
                    Lb_Test.setText("");
                    Lst_Conexiones.updateUI();
                    tiene=true;
                }
                 if (!tiene){
                     // A node with children is relabelled in place; its subtree is kept, not
                     // rebuilt.
                     if (!hoja_seleccionada.getEntries().isEmpty()){
                         // Util gets the same tree and list before SetearHoja, which receives the
                         // node, the node type "conexion" and the new name.
                         Util util=new Util();
                         util.arbol=arbol;
                         util.listaConexiones=listaConexiones;
                         util.SetearHoja(hoja_seleccionada,"conexion",txt_nom_coneccion.getText());
                         util.SetearHoja(hoja_seleccionada,"pasword",pwd);
                         hoja_seleccionada.setTitulo(txt_nom_coneccion.getText());
                         
                         // Every lookup uses the old name nom_conexion, so setNombre must stay
                         // last; renaming first would make the following buscar calls search for a
                         // name that no longer exists.
                         listaConexiones.buscar(nom_conexion).setHost(txt_host.getText());
                         listaConexiones.buscar(nom_conexion).setPuerto(Integer.parseInt(txt_puerto.getText()));
                         // The typed password replaces the stored one; host and port are updated
                         // too, while the user is left as stored.
                         listaConexiones.buscar(nom_conexion).setContrasena(pwd);
                         listaConexiones.buscar(nom_conexion).setNombre(txt_nom_coneccion.getText());
                         
                         arbol.updateUI();
                         this.setVisible(false);
                         this.dispose();
                     }else{
                         
                         // This branch runs only for a node with no children and a non-empty error
                         // text; it then builds the DataBases subtree the same way creation does.
                         if (hoja_seleccionada.error.length()!=0){
                         TreeEntry entry_dataBases= new TreeEntry("DataBases",null);
                         entry_dataBases.setImageIcon("/media/database.png");
                         entry_dataBases.setTipo_nodo("databases");
                         entry_dataBases.setUsuario(txt_usuario.getText());
                         entry_dataBases.setPasword(pwd);
                         entry_dataBases.setNombre_conexion(txt_nom_coneccion.getText());
                         // The DataBases child is added to the selected node itself rather than to
                         // hoja_conexiones, because the connection node already exists.
                         hoja_seleccionada.add(entry_dataBases);
                         IconTreeModel aux=(IconTreeModel) arbol.getModel();
                         aux.crear_hojas(entry_dataBases, txt_usuario.getText(), pwd, txt_host.getText(),Integer.parseInt(txt_puerto.getText()));
                         hoja_seleccionada.setTitulo(txt_nom_coneccion.getText());
                         // Gives the node the connection icon once its subtree has been created.
                         hoja_seleccionada.setImageIcon("/media/conn.png");
                         
                         // Same order as above: host, port and password are set through the old
                         // name, and the rename comes last.
                         listaConexiones.buscar(nom_conexion).setHost(txt_host.getText());
                         listaConexiones.buscar(nom_conexion).setPuerto(Integer.parseInt(txt_puerto.getText()));
                         listaConexiones.buscar(nom_conexion).setContrasena(pwd);
                         listaConexiones.buscar(nom_conexion).setNombre(txt_nom_coneccion.getText());
                         
                         arbol.updateUI();
                         this.setVisible(false);
                         this.dispose();
                     }
                     }
                 }
            }
            // Closes the trial connection on every path after the attempt, including when the
            // dialog has already been disposed.
            conx.cerrarConexion();
        }else{
           JOptionPane.showMessageDialog(this,"Fields to fill missing","Database Connection",JOptionPane.INFORMATION_MESSAGE);
        }

    }


    /**
     * Plain accessors for the values Iniciar copies into the fields in "propiedades" mode; the
     * caller sets them before calling Iniciar.
     */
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

    public String getNom_conexion() {
        return nom_conexion;
    }

    public void setNom_conexion(String nom_conexion) {
        this.nom_conexion = nom_conexion;
    }

    public int getPuerto() {
        return puerto;
    }

    public void setPuerto(int puerto) {
        this.puerto = puerto;
    }

    /**
     * Read by Iniciar, Save and Connect each time they run, so changing it after Iniciar still
     * changes which path Connect takes.
     */
    public String getTipoop() {
        return tipoop;
    }

    public void setTipoop(String tipoop) {
        this.tipoop = tipoop;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated form builder: it creates the components, wires each button to its handler, and
        // lays out five panels with GroupLayout.
        jPanel5 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btn_Guardar = new javax.swing.JButton();
        btn_Limpiar = new javax.swing.JButton();
        btn_Test = new javax.swing.JButton();
        btn_Conectar = new javax.swing.JButton();
        btn_Cancelar = new javax.swing.JButton();
        Lb_Test = new javax.swing.JTextArea();
        jPanel3 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        txt_puerto = new javax.swing.JTextField();
        txt_host = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        Lst_Conexiones = new javax.swing.JList();
        jPanel2 = new javax.swing.JPanel();
        txt_nom_coneccion = new javax.swing.JTextField();
        txt_usuario = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txt_contrasena = new javax.swing.JPasswordField();

        // Modal, so showing the dialog blocks the caller until it is hidden.
        setModal(true);
        // Closing the window takes the same path as Cancel: hide, then dispose.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Save only adds a preview row to the visible list; the connection itself is stored by
        // Connect.
        btn_Guardar.setText("Save");
        btn_Guardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_GuardarActionPerformed(evt);
            }
        });

        btn_Limpiar.setText("Clean");
        btn_Limpiar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_LimpiarActionPerformed(evt);
            }
        });

        btn_Test.setText("Test");
        btn_Test.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_TestActionPerformed(evt);
            }
        });

        btn_Conectar.setText("Connect");
        btn_Conectar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_ConectarActionPerformed(evt);
            }
        });

        btn_Cancelar.setText("Cancel");
        btn_Cancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_CancelarActionPerformed(evt);
            }
        });

        // The result area acts as a multi-line label: it is read-only, takes no focus and is
        // transparent, so the "\n" in failure messages shows as a second line.
        Lb_Test.setColumns(20);
        Lb_Test.setEditable(false);
        Lb_Test.setRows(5);
        Lb_Test.setLineWrap(true);
        Lb_Test.setWrapStyleWord(true);
        Lb_Test.setAutoscrolls(false);
        Lb_Test.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        Lb_Test.setFocusable(false);
        Lb_Test.setOpaque(false);

        // The buttons have a fixed width of 80 with gaps of 18, and the result area above them is
        // 47 high and stretches to the panel width.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addComponent(btn_Guardar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btn_Limpiar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btn_Test, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btn_Conectar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btn_Cancelar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addComponent(Lb_Test, GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(Lb_Test, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btn_Cancelar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_Conectar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_Test, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_Limpiar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_Guardar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel7.setText("Port");

        // Defaults to localhost and the standard PostgreSQL port 5432; Clean empties host but
        // leaves the port.
        txt_puerto.setText("5432");

        txt_host.setText("localhost");

        jLabel8.setText("host");

        // Host and port fields sit in their own panel with fixed widths of 102 and 41.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addGap(18, 18, 18)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txt_puerto, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_host, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txt_host, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txt_puerto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        // The connection list has a fixed height of 212 and grows only horizontally.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(Lst_Conexiones, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(Lst_Conexiones, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
        );

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel1.setText("Name Connection");

        jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel2.setText("User");

        jLabel3.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel3.setText("Password");

        // Labels and fields for name, user and password; the three fields share one width because
        // their group is not resizable.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addGap(34, 34, 34)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txt_contrasena)
                    .addComponent(txt_usuario)
                    .addComponent(txt_nom_coneccion, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
                .addContainerGap(97, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txt_nom_coneccion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txt_usuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(txt_contrasena, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(38, Short.MAX_VALUE))
        );

        // The outer panel puts the list on the left, the credential and host panels on the right,
        // and the button panel below across the full width.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Dialog uses BorderLayout by default, so the outer panel fills the window.
        add(jPanel5, java.awt.BorderLayout.CENTER);

        // Sizes the window to the layout's preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Hides before dispose so the override below runs, then frees the native window.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

/**
 * For a modal dialog super.setVisible(true) blocks until the dialog is hidden, so the panel
 * refresh after it runs only once showing ends.
 */
public void setVisible(boolean b){
   super.setVisible(b);
   jPanel5.updateUI();
}
/**
 * Tries a login with the typed values and reports the result without changing the list or the
 * tree. On success it also enables Save and Connect.
 */
private void btn_TestActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_TestActionPerformed
    String pwd=new String(txt_contrasena.getPassword());
    // The name is required even though the login does not use it, matching the checks in Save and
    // Connect.
    if (txt_nom_coneccion.getText().compareTo("")!=0 && txt_usuario.getText().compareTo("")!=0 && pwd.compareTo("")!=0){
            conexion conx=nuevaConexion();
            if (conx==null) return;
            conx.conectar(0,"postgres",txt_usuario.getText(),pwd);
            if (conx.getMensaje().startsWith("ERROR")){       
                Lb_Test.setForeground(Color.RED);
                Lb_Test.setText("Connection failed - PostgreSql(KDD) Message \n"+conx.getMensaje());
            }else{
                Lb_Test.setForeground(new Color(0,102,255));
                // Success text is shown in blue with no server message attached.
                Lb_Test.setText("Successful connection - PostgreSql(KDD) Message");
                btn_Guardar.setEnabled(true);
                btn_Conectar.setEnabled(true);
            }
            // The trial connection is closed whether or not the login worked.
            conx.cerrarConexion();
    }else{
       JOptionPane.showMessageDialog(this,"Fields to fill missing","Database Connection",JOptionPane.INFORMATION_MESSAGE);
    }
}//GEN-LAST:event_btn_TestActionPerformed

/**
 * In "new" mode, previews the typed connection as a row in the visible list after checking for a
 * clash of name or user. It never touches listaConexiones; in any other mode it does nothing.
 */
private void btn_GuardarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_GuardarActionPerformed
        if (tipoop.compareTo("new")==0){
            String pwd=new String(txt_contrasena.getPassword());
                if (txt_nom_coneccion.getText().compareTo("")!=0 && txt_usuario.getText().compareTo("")!=0 && pwd.compareTo("")!=0){
                    //Cuando ya exista una conexion y se crea una segunda
                    if (Lst_Conexiones.getComponentCount()!=0){
                        // Walks the stored list while refilling a fresh model, so the visible rows
                        // are rebuilt from the list, not appended to.
                        ConexionArbol aux=listaConexiones.pri_c;
                       //Creando grafico
                        DefaultListModel deflist_grafico=new DefaultListModel();
                        String connexiones="";                  
                        // The new model is shown at once; on a clash Iniciar puts the shared
                        // deflist back.
                        Lst_Conexiones.setModel(deflist_grafico);
                    
                        // Stays true only if the walk ends with no name or user clash.
                        boolean flag=true;
                            //Recorre la lista comprobando la el nombre de la conexion y usuario
                            while (aux!=null) {
                                // The name is compared case-sensitively here, unlike in
                                // Creacion_Conexion; "Local" passes here when "local" is stored
                                // but is rejected at Connect.
                                if (txt_nom_coneccion.getText().compareTo(aux.getNombre())==0){
                                    JOptionPane.showMessageDialog(this,"THERE IS A CONNECTION WITH THIS NAME","Database Connection",JOptionPane.INFORMATION_MESSAGE);
                                    flag=false;
                                    Iniciar();
                                    txt_nom_coneccion.setText("");
                                    Lst_Conexiones.updateUI();
                                    Lb_Test.setText("");
                                    break;
                                }else{
                                    // A user clash is checked only for records whose name
                                    // differed; the walk stops at the first clash of either kind.
                                    if (txt_usuario.getText().compareTo(aux.getUsuario())==0){                        
                                        JOptionPane.showMessageDialog(this,"THIS USER ALREADY HAVE A CONNECTION","Database Connection",JOptionPane.INFORMATION_MESSAGE);
                                        flag=false;
                                        Iniciar();
                                        txt_usuario.setText("");
                                        txt_contrasena.setText("");
                                        Lst_Conexiones.updateUI();
                                        Lb_Test.setText("");
                                        break;
                                    }else{
                                        // Only records that passed both checks are copied into the
                                        // preview model, so reaching the end means every stored
                                        // row was copied.
                                        connexiones=aux.getNombre() + "  --  " + aux.getUsuario() + "\n";                   
                                        deflist_grafico.addElement(connexiones);
                                        aux=aux.sig_c;
                                    }
                                }                             
                            }
                            // Appends the typed connection as the last row, without the trailing
                            // newline stored rows carry.
                            if (flag){
                               Lst_Conexiones.setModel(deflist_grafico);
                               connexiones=txt_nom_coneccion.getText() + "  --  " + txt_usuario.getText();                   
                               deflist_grafico.addElement(connexiones);
                               Lst_Conexiones.updateUI();
                            }
                    }else{
                        // Other branch: the typed row is appended straight to deflist with no
                        // duplicate check.
                        Lst_Conexiones.setModel(deflist);
                        String connexiones=txt_nom_coneccion.getText() + "  --  " + txt_usuario.getText();                   
                        deflist.addElement(connexiones);
                        Lst_Conexiones.updateUI();
                    }
                }else{
                    JOptionPane.showMessageDialog(this,"Fields to fill missing","Database Connection",JOptionPane.INFORMATION_MESSAGE);
                }            
        }
}//GEN-LAST:event_btn_GuardarActionPerformed

/**
 * Clears every input except the port, then copies the now empty name into the selected node's
 * title; hoja_seleccionada must be non-null when this runs.
 */
private void btn_LimpiarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_LimpiarActionPerformed
   txt_contrasena.setText("");
   txt_host.setText("");
   txt_nom_coneccion.setText("");
   txt_usuario.setText("");
   if (hoja_seleccionada!=null) hoja_seleccionada.setTitulo(txt_nom_coneccion.getText());

}//GEN-LAST:event_btn_LimpiarActionPerformed

/**
 * Closes without saving; any trial connections were already closed by their handlers.
 */
private void btn_CancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_CancelarActionPerformed
     setVisible(false);
     dispose();
}//GEN-LAST:event_btn_CancelarActionPerformed

/**
 * The mode string picks the path: exactly "new" creates, anything else edits the connection named
 * by nom_conexion.
 */
private void btn_ConectarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_ConectarActionPerformed 
    if (tipoop.compareTo("new")==0){   
        this.Creacion_Conexion();
    }else{        
        this.Modificacion_Conexion();        
    }    
}//GEN-LAST:event_btn_ConectarActionPerformed

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Standalone launch on the event thread with a throwaway owner frame; no list or tree is
        // set, so only the form itself is usable.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                ConnectionSettings dialog = new ConnectionSettings(new Frame(),true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the standalone dialog ends the process, since nothing else holds
                        // it open.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea Lb_Test;
    /**
     * Shows "name  --  user" rows; its model is swapped between deflist and a per-Save preview
     * model.
     */
    private javax.swing.JList Lst_Conexiones;
    private javax.swing.JButton btn_Cancelar;
    private javax.swing.JButton btn_Conectar;
    private javax.swing.JButton btn_Guardar;
    private javax.swing.JButton btn_Limpiar;
    private javax.swing.JButton btn_Test;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    /**
     * Password input whose getPassword char array is turned into a String in each handler.
     */
    private javax.swing.JPasswordField txt_contrasena;
    private javax.swing.JTextField txt_host;
    private javax.swing.JTextField txt_nom_coneccion;
    private javax.swing.JTextField txt_puerto;
    private javax.swing.JTextField txt_usuario;
    // End of variables declaration//GEN-END:variables

}
