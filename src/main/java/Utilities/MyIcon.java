/*
 * Paints one of four image resources chosen by the type code set at construction, drawn as a small
 * square. Every paint loads the image again through createImageIcon, which looks the path up among
 * the GUI class's resources and prints a notice on standard error if it is missing.
 */
package Utilities;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import garnotix.GUI;

public class MyIcon implements Icon
{
    private ImageIcon im=null;
    private int tipo;
    private Image imagenTabla;
    
    public MyIcon( int t)
    {
       tipo=t;
   }

    public void paintIcon(Component c, Graphics g, int x, int y) 
    {       
        // For codes other than 1 to 4, imagenTabla keeps whatever image an earlier paint loaded.
        switch(tipo){
        case 1:
            im = createImageIcon("/media/tabla.png");
            imagenTabla= im.getImage();
            break;
        case 2:
            im = createImageIcon("/media/primaria.png");
            imagenTabla= im.getImage();
            break;
         case 3:
            im = createImageIcon("/media/foranea.png");
            imagenTabla= im.getImage();
            break;
        case 4:
            im = createImageIcon("/media/seleccionado.png");
            imagenTabla= im.getImage();
            break;
        }
       // Maps the 50x50 source corner onto a 15x15 square at the icon's x,y, a scale of 0.3.
       g.drawImage(imagenTabla, x, y, x + 15, y + 15, 0, 0, 50, 50, null);
    }
    

    public int getIconHeight() 
    {
        return 15;
    }

    public int getIconWidth() 
    {
        return 15;
    }
    
    private static ImageIcon createImageIcon(String path)
    {
        
            // The leading slash resolves the path from the resource root, not from GUI's package.
            URL imgURL = GUI.class.getResource(path);

            if (imgURL != null) 
            {
                return new ImageIcon(imgURL);
            } 
            else 
            {
                System.err.println("Could not find file: " + path);
                return null;
            }
      
    }
}
