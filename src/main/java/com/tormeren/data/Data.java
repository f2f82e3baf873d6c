package com.tormeren.data;

import java.util.Vector;


/**
 * This class stores the VOTable if it is small sized
 */
public abstract class Data {
  //Reference to the VOTable table
  private IVOTable _votable;

  //is the file too large ?
  //if true, the tables are not stored in memory
  private boolean _isLarge;

  //fileName of the VOTable
  private String _fileName;

  /**
   * Constructor.
   * @param votable The votable
   */
  protected Data(IVOTable votable) {
    // Base storage for one loaded votable. The query methods below return neutral defaults unless
    // a subclass overrides them.
    _votable = votable;
  }

 /**
   * Set whether the votable is too large to fit in memory
   * @param isLarge true - too large, else fits
   */
  protected void setLarge( boolean isLarge ) {
    // Defaults to false until set, so data counts as in-memory unless a subclass says otherwise.
    _isLarge = isLarge;
  }

  /**
   * Returns if the votable is larger
   * @return boolean boolean to specifies if the votable is large or not.
   */
  protected boolean isLarge() {
    return _isLarge;
  }


  /**
   * Returns the votable.
   * @return IVOTable IVOTable returns the votable
   */
  public IVOTable getVOTable() {
    return _votable;
  }

/**
 * Set the fileName
 * @param filename the name of the file
 */
  public void setFileName(String filename) {
    _fileName = filename;
  }

/**
 * Gets the filename
 * @return String filename
 */

  public String getFileName() {
    return _fileName;
  }


/**
 * Returns the iterator for columnlist
 * @param columnList Returns an overridden method specific to column large or not
 */
  public Iterator iterator(ColumnList columnList)
      throws
      Exception {
    // Without an override, DataContainer.iterator passes this null straight to its callers.
    return null;
  }

/**
 * Returns the iterator for columnlist with xmin,xmax,ymin,ymax
 * @return Iterator
 * @param columnList Returns an overridden method specific to column large or not (for xmin,xmax,ymin,ymax for the columnlist)
 */
  public Iterator iterator(ColumnList columnList, double xmin, double xmax,
                           double ymin, double ymax)
      throws
      Exception {
    return null;
  }

/**
 * Returns the block count
 * @param column *Returns the block count for the column valeus (for switched)*
 * @returns block count.
 */
  public int getBlockCount(Column column) throws Exception {
    // -1 means this data keeps no block count.
    return -1;
  }
/**
 * 
 * @param column Get the offset for the xaxis values
 * @param minRange gets the minrange for all the offset values
 * @param maxRange gets the maxrange for all the offset vlaues
 * @returns offsets.
 */
  public Vector getRangeOffsets(Column column, double minRange,
                                       double maxRange) throws Exception {
    // Without an override, DataContainer.getRangeOffsets returns this null as well.
    return null;
  }

  /**
 * Returns the total number of points to be plotted
 * @param columnlist Returns the columnlist
 * @param xMinOriginalRange Gets the min Original range for the x axis
 * @param xMaxOriginalRange Gets the max Original range for the x axis 
 * @param yMinOriginalRange Gets the min Original range for the y axis 
 * @param yMaxOriginalRange Gets the max Original range for the y axis 
 * @returns total row count.
 */
  public long getMaximumPossiblePointsCount(ColumnList columnList,
                                            double xMinOriginalRange,
                                            double xMaxOriginalRange,
                                            double yMinOriginalRange,
                                            double yMaxOriginalRange) throws Exception {
    // Without an override, the maximum count is 0, meaning no points.
    return 0;
  }
}
