package com.tormeren.applets;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
  *
  * This interface defines the methods to communicate to the VOPlot. Other
  * applications which uses VOPlot as component to visualize the tabular data
  * can easily integrate with VOPlot by using these methods.
  */

public interface VOPlotExternalApps {
  
  /**  
  * To load and query the Vostable.
  * @param VOTStream InputStream of the VOTable stream.
  * @param loadAsTabularData load the contents of all the FIELD elements.
  */  
  
  public void loadVOTable( InputStream VOTStream, boolean loadAsTabularData );
  
  /**
   *  To plot the perticular columns in VOtable.
   * @param xColIndex  Index of the column which is to be plotted on x-axis.
   * @param xLogScale  if x-axis is in log scale.
   * @param yColIndex  Index of the column which is to be plotted on y-axis.
   * @param yLogScale  if y-axis is in log scale.
   * @param connectPoints connect points while plotting or not.
   */  
  
  public void plotColumns( int xColIndex, boolean xLogScale, int yColIndex, 
                                      boolean yLogScale, boolean connectPoints );

  /**
   *  To draw the Histogram for a perticual column in VOTable. 
   * @param colIndex index of the column on which histogram is to be drawn.
   * @param logScale to plot x-axis as logarithmic axis.
   * @param connectTops connect the tops of the bar or not.
   */  
  
  public void drawHistogram( int colIndex, boolean logScale,
                         boolean connectTops );

  /**
   *  To set the bin width for the histogram.
   * @param newBinWidth New value of bin width of the histogram.
   */  
  
  public void setBinWidth( double newBinWidth ) ;                  

  /**
   *  To clear the Plot.
   */  
  
  public void clear();                 

  /**
   *  To select the particular range of the table.
   * @param pointsIndex indices of the points in a given range to select.
   */  
  
  public void selectPoints( int[] pointsIndex );  
  
  /**
   * To unselect the perticular range of the table.
   */
  
  public void unselectPoints( int[] pointsIndex );
  
  /**
   * To clear all ranges in plot
   */
  public void clearAllSelections();
  
  /**
    *  To highlight the particular range of the table.
    * @param pointsIndex indices of the points in a given range to highlight.
    */  
  
  public void highlightPoints( int[] pointsIndex );
  
  /**
    *  To set marker style.
    * @param newProperties New properties of the marker for points to set.
    */
  
  public void setMarkerStyle( String newProperties );
  
  /**
    *  To write the VOTable into output stream.
    * @param outStream output stream into which table is to be written.
    */
  
  public void writeVOTable( OutputStream outStream );
  
  /**
    *  To get index of selected points.
    * @return indices of the selected points.
    */
  
  public ArrayList getSelectedPointsIndex();
  
  /**
    *  To get index of x selected column.
    * @return index of x selected column
    */
  
  public int getSelectedX();
  
  /**
    *  To get index of y selected column.
    * @return index of y selected column
    */
  
  public int getSelectedY();
  
  /**
   *  To add a column in Votable
   * @param name name of the column to add
   * @param unit units of the column
   * @param expression expression to make the column
   */
  
  public void addColumn (String name, String unit, String expression);
  
  /**
   *  To add a filter to the list of filters
   * @param filter filter to add in list
   * @param name name of the filter
   */
  
  public void addFilter(String filter, String name);
  
  /**
   *  To set a filter
   * @param filter filter to set
   */
  
  public void setFilter(String filter);
  
  /**
   *  To load the data 
   * @param MetaData metadata vector
   * @param Data data to be set
   * @param ShowColPanel to show column panel or not
   */
  public void loadData(Vector MetaData, Vector Data, boolean ShowColPanel);
  
  /**
   *  To show full range 
   */
  public void showFullRange();
  
  /**
   *  To reset XY index values
   */
  public void resetXY();
}                // End of interface VOPlotExternalApps
