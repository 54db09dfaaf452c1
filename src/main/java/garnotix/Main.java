/*
 * Installs the NimROD look and feel, then builds a Splash, whose constructor runs the rest of the
 * startup.
 */
package garnotix;

import com.nilo.plaf.nimrod.NimRODLookAndFeel;

import java.awt.Image;

import javax.swing.UIManager;

public class Main {

    private Image fImage;

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(new NimRODLookAndFeel());
            Splash splash = new Splash();
        } catch (Exception ex) {
            System.out.println("Error: " + ex);
        }
    }
    
}
