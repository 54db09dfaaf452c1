package Utilities.TreeViewer;

import weka.gui.treevisualizer.Node;

/**
 * Used in TreeViewer class
 */
public interface NodePlace{

  /**
   * Called by viewer to get the position of a node
   * before rendering it.
   *
   * @param n The node to place.
   */
  public void place(Node n);

}
