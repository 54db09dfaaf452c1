/*
 * SQL script panel, docked as a View of the main window. It holds a PanelTextCode whose padre is
 * this panel. Execute runs the editor's text, without comments, on the database of
 * hojaSeleccionada: a query's rows show in the grid under the editor, any other statement shows
 * its message, and an error shows the server's text. Open and Save read and write .sql files and
 * keep the saved state that the main window asks about when the View closes.
 */
package gui;

import Class.Connections.ConexionArbol;
import Class.Connections.ListaConexiones;
import Class.MyTree.TreeEntry;

import Utilities.BDConnection.conexion;
import Utilities.Util;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

public class PanelScript extends JPanel {

    public TreeEntry hojaSeleccionada;
    public ListaConexiones listaConexiones;
    public PanelTextCode texto = new PanelTextCode();
    public JTable tablaResultado = new JTable();
    public JTextArea txtMensajes = new JTextArea();
    public JTabbedPane pestanas = new JTabbedPane();
    /** The file last opened or saved, or null. */
    public File archivo = null;
    private boolean guardado = true;

    public PanelScript() {
        texto.padre = this;
        txtMensajes.setEditable(false);
        JToolBar barra = new JToolBar();
        JButton btnEjecutar = new JButton("Execute");
        JButton btnAbrir = new JButton("Open");
        JButton btnGuardar = new JButton("Save");
        btnEjecutar.addActionListener(e -> ejecutar());
        btnAbrir.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                abrir(fc.getSelectedFile());
            }
        });
        btnGuardar.addActionListener(e -> guardar());
        barra.add(btnEjecutar);
        barra.add(btnAbrir);
        barra.add(btnGuardar);
        pestanas.addTab("Data Output", new JScrollPane(tablaResultado));
        pestanas.addTab("Messages", new JScrollPane(txtMensajes));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, texto, pestanas);
        split.setResizeWeight(0.6);
        setLayout(new BorderLayout());
        add(barra, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
    }

    public boolean isGuardado() {
        return guardado;
    }

    public void setGuardado(boolean guardado) {
        this.guardado = guardado;
    }

    /** Runs GetTexto() on the node's database and shows the rows or the message. */
    public void ejecutar() {
        ConexionArbol c = listaConexiones.buscar(hojaSeleccionada.getNombre_conexion());
        conexion conx = new conexion(c.getHost(), c.getPuerto());
        conx.conectar(0, hojaSeleccionada.getDb(), hojaSeleccionada.getUsuario(), hojaSeleccionada.getPasword());
        if (conx.getMensaje().startsWith("ERROR")) {
            mostrarMensaje(conx.getMensaje());
            return;
        }
        try {
            Statement st = conx.getConn().createStatement();
            if (st.execute(texto.GetTexto())) {
                DefaultTableModel modelo = Util.modeloTabla(st.getResultSet());
                tablaResultado.setModel(modelo);
                txtMensajes.setText("Total query runtime: " + modelo.getRowCount() + " rows retrieved.");
                pestanas.setSelectedIndex(0);
            } else {
                mostrarMensaje("Query returned successfully: " + st.getUpdateCount() + " rows affected.");
            }
        } catch (SQLException ex) {
            mostrarMensaje(ex.getMessage());
        }
        conx.cerrarConexion();
    }

    private void mostrarMensaje(String mensaje) {
        txtMensajes.setText(mensaje);
        pestanas.setSelectedIndex(1);
    }

    /** Loads a .sql file into the editor. */
    public void abrir(File f) {
        try {
            texto.setTextPane(new String(Files.readAllBytes(f.toPath())));
            archivo = f;
            setGuardado(true);
            texto.setGuardado(true);
        } catch (IOException ex) {
            mostrarMensaje("ERROR: " + ex.getMessage());
        }
    }

    /** Saves to the last file, asking for one the first time; false when nothing was saved. */
    public boolean guardar() {
        if (archivo == null) {
            JFileChooser fc = new JFileChooser();
            if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return false;
            }
            archivo = fc.getSelectedFile();
        }
        return guardar(archivo);
    }

    public boolean guardar(File f) {
        try {
            Files.write(f.toPath(), texto.Text().getBytes());
            archivo = f;
            setGuardado(true);
            texto.setGuardado(true);
            return true;
        } catch (IOException ex) {
            mostrarMensaje("ERROR: " + ex.getMessage());
            return false;
        }
    }
}
