/*
 * Pairs an infonode docking View with its JPanel as one node of ListaViews.
 */
package Class.Views;

import javax.swing.JPanel;

import net.infonode.docking.View;

public class DatosView {
    
    public View v;
    public DatosView sig_view;
    public DatosView ant_view;
    public JPanel p;
    
    public DatosView(View view, JPanel panel){
        this.v=view;
        this.p=panel;
    }
    
}
