package Utilities.TreeViewer;

import weka.gui.treevisualizer.TreeDisplayEvent;

/**
 * Interface to handle user interaction in a TreeDisplay
 *
 */
public interface TreeDisplayListener{

  /**
   * This method is called when a user interacts with the tree
   * display's panel.
   *
   * @param e The event that commited the operation
   */
  public void userCommand(TreeDisplayEvent e);
}
