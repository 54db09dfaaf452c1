/*
 * Installs the NimROD look and feel, then builds a Splash, whose constructor runs the rest of the
 * startup.
 */
package garnotix;

import com.nilo.plaf.nimrod.NimRODLookAndFeel;

import javax.swing.UIManager;

public class Main {

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(new NimRODLookAndFeel());
            new Splash();
        } catch (Exception ex) {
            System.out.println("Error: " + ex);
        }
    }
    
}
