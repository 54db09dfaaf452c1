/*
 * Shows a borderless startup window with an image and a status line while GUI is built. The
 * constructor does all the work on the calling thread: it lays out the window, builds GUI, shows
 * three status messages for a second each, then reveals GUI's frame and disposes itself. Any
 * exception ends the program after a dialog.
 */
package garnotix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class Splash extends JWindow {

    JPanel panel_aviso;
    ImageIcon imagen;
    JLabel lb_imagen, lb_aviso;
    /**
     * The constructor's loop reads indexes 0 to 2, so this array needs at least three entries.
     */
    String etiq[] = {"Loading Interface . . .", "Loading Modules . . .", "Finishing . . ."};

    public Splash() {
        Container ct = getContentPane();
        ct.setLayout(new BorderLayout());
        ct.setBackground(Color.white);
        imagen = new ImageIcon(getClass().getResource("/media/GarnoTix.png"));
        lb_imagen = new JLabel(imagen);
        panel_aviso = new JPanel();
        panel_aviso.setBackground(Color.white);
        lb_aviso = new JLabel();
        panel_aviso.add(lb_aviso);
        ct.add("Center", lb_imagen);
        ct.add("South", panel_aviso);
        ct.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = 572;
        int height = 395;
        // Centers a 572 by 395 box; on a 1920 by 1080 screen the corner is (674, 342). The pack
        // call below keeps that corner but resizes to the preferred size.
        setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
        pack();
        lb_aviso.setText("Iniciando . . .");
        setVisible(true);
        try {
            GUI principal = new GUI();
            // Show each loading message for a second before revealing the main window
            for (int i = 0; i < 3; i++) {
                lb_aviso.setText(etiq[i]);
                Thread.sleep(1000);
            }
            principal.frame.setVisible(true);
            this.dispose();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                    "Se Procedera a cerrar PGKDD "
                    + "Error: " + e.getMessage());
            System.exit(0);
        }
    }

    public static void main(String[] args) {
        new Splash();
    }

}
