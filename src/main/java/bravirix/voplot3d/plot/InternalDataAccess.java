package bravirix.voplot3d.plot;

import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableResource;
import com.tormeren.votable.VOTableTable;

import java.util.ArrayList;

/**
 * Gives the plot package one view of the loaded VOTable data. It covers the data to plot, the
 * indices of selected and highlighted points, the axis columns, log flags, filters, axis ranges
 * and flags for how the application runs. The range getters return min/max arrays. The index lists
 * are raw ArrayLists, so callers must cast their elements.
 */
public interface InternalDataAccess {

    /**
     * This gets all the data to be plotted.
     * 
     * @return the plot data.
     */
    PlotData getPlotData();

    /**
     * If the application is to be run as an external application.
     */
    boolean isExternalApplication();

    /**
     * This sets all the data to be plotted.
     */
    void setPlotData(PlotData data, boolean isReset);

    /**
     * This method is used for 3D : column, filter and colormap change not
     * required.
     * 
     * @param tableNames
     *            List of all the table names.
     * @param addSelection
     *            Whether to add the selection to existing selection or to replace it.
     */
    void addToSelectedPoints(String[] tableNames, boolean addSelection);

    /**
     * This sets the plot with the selected datasets.
     *  
     */
    void selectPoints(String[] plotSelections);

    /**
     * This method adds or removes the data window.
     * 
     * @param showData
     *            Whether to set the data window to be shown.
     */

    void setShowData(boolean showData);

    /**
     * Is Aladin invoked through this application.
     * 
     * @return boolean value for invoked or not
     */
    boolean isAladinInvoked();

    /**
     * Gets the array of points selected as an arraylist.
     * 
     * @return an arraylist containing indices of selected points.
     */
    ArrayList getSelectedPointsIndex();

    /**
     * Gets the array of highlighted points as an arraylist
     * 
     * @return an arraylist containing indices of Highlighted Points.
     */
    ArrayList getHighlightedPointsIndex();

    /**
     * Get min/Max Values for X axis.
     * 
     * @return array containing min/max values for X axis.
     */
    double[] getXRange();

    /**
     * Get min/Max Values for Y axis.
     * 
     * @return array containing min/max values for Y axis.
     */
    double[] getYRange();

    /**
     * Get min/Max Values for Z axis.
     * 
     * @return array containing min/max values for Z axis.
     */
    double[] getZRange();

    /**
     * Repaints the plot.
     *  
     */
    void repaint();

    
    /**
     * This returns the name of the selected column on X axis.
     *  
     */
    String getSelectedXColumn();

    /**
     * This returns the name of the selected column on Y axis.
     *  
     */
    String getSelectedYColumn();

    /**
     * This returns the name of the selected column on Z axis.
     *  
     */
    String getSelectedZColumn();

    
    /**
     * This returns the name of the selected filter.
     *  
     */
    String getSelectedFilter();

    /**
     * This returns the axis value for Log.
     */
    boolean isLogX();
    
    /**
     * This returns the axis value for Log.
     */
    boolean isLogY();

    
    /**
     * This returns the axis value for Log.
     */
    boolean isLogZ();


    /**
     * Get All the Column Names.
     *  
     */
    String[] getColumnNames();

    /**
     * Get Number of columns.
     *  
     */
    int getNumOfColumns();
    
    /**
     * Get All the filter Names.
     *  
     */
    String[] getFilterNames();
    

    /**
     * Returns whether the display type is histogram.
     *  
     */
    boolean isHistogram();

    /**
     * This returns the VOTable Resource.
     * 
     * @return VOTableResource.
     */

    VOTableResource getResource();

    /**
     * This returns the VOTable.
     * 
     * @return VOTable.
     */
    VOTable getVOTable();

    /**
     * This sets the flag for whether ShowVOTable View is to be shown.
     */
    void setShowVOTable(boolean showVOTable);

    /**
     * This returns the flag for whether ShowVOTable View is shown.
     */

    boolean getShowVOTable();

    /**
     * This returns the VOTable.
     * 
     * @return VOTableTable.
     */
    VOTableTable getTable();

    /**
     * Returns the web application flag. In MenuControl the File menu is left off the bar when the
     * applet's flag of the same name is true.
     */
    boolean isWebApp();

} // end of InternalDataAccess.java
