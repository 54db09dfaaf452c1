/*
 * The range/until dialog of ConfigurationAssociator for an ASSOROW node: it reads and writes
 * rangeAssorow and untilAssorow instead (ConfigurationAssociator checks the node's tipo).
 */
package KDD.gui;

import java.awt.Frame;

public class ConfigurationAssorow extends ConfigurationAssociator {

    public ConfigurationAssorow(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Configure Assorow");
    }
}
