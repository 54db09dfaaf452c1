/*
 * Shows each TreeEntry with its title and icon.
 */
package Class.MyTree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IconTreeRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call first applies the selection colours, focus border and default leaf
        // or folder icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Any value that is not a TreeEntry keeps that default text and icon.
        if (value instanceof TreeEntry) {
            TreeEntry entry = (TreeEntry) value;
            setText(entry.getTitulo());
            setIcon(entry.getIcono());
        }
        return this;
    }
}
