package Utilities.TreeViewer.visualize;

import java.util.Hashtable;

import weka.gui.visualize.JComponentWriter;

/**
 * Used to do printing, saving etc.
 *
 * Implements the methods required to do save, print and
 * clipboard operations on a programmer selected component.
 *
 * <P>Note that the actual work of doing the operations is
 * done by ComponentWriter's. Here, the ComponentWriter's
 * to use has to also be specified.
 *
 */
public interface PrintableHandler{

  /**
   * Get a Hashtable containing ComponentWriter's that,
   * used in conjunction with the class implementing this
   * interface, can save, print and do clipboard operations
   * on the programmer selected component.
   *
   * @return Hashtable containing JComponentWriters
   */
  public Hashtable getWriters();

  /**
   * Get a ComponentWriter by id.
   *
   * @param id Id of ComponentWriter in Hashtable
   * @return the desired ComponentWriter
   */
  public JComponentWriter getWriter(String id);

  /**
   * Set a default title for the save dialog when saving an image
   */
  public void setSaveDialogTitle(String newTitle);

  /**
   * Get default title for save dialog
   *
   * @return title used for save dialog
   */
  public String getSaveDialogTitle();

  /**
   * Set image scale when saving an image
   */
  public void setScale(double sx, double sy);

  /**
   * Returns the image scale of x-axis used when saving
   */
  public double getXScale();

  /**
   * Returns the image scale of y-axis used when saving
   */
  public double getYScale();

  /**
   * Called when the user tries to save a bitmap or vector image
   */
  public void saveComponent();
}
