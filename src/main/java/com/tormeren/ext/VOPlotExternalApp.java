package com.tormeren.ext;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Interface for external applications to interact with VOPlot.
 */

public interface VOPlotExternalApp
{
	/**
	 * Method loadData
	 *
	 * @param columns
	 * @param rows
	 * @param replaceData
	 * @param plot
	 *
	 */
	public void loadData( java.util.Vector columns, java.util.Vector rows,
						  boolean replaceData, boolean plot )
		throws PlotException;

	/**
	 * Method addColumn
	 *
	 * @param colName
	 * @param expressionType
	 * @param expression
	 *
	 */
	public void addColumn( String colName, String expressionType, String expression ) throws ColumnException;

	/**
	 * Method addFilter
	 *
	 * @param filterName
	 * @param filter
	 *
	 */
	public void addFilter( String filterName, String filter ) throws  FilterException;

	/**
	 * Method setFilter
	 *
	 * @param filter
	 *
	 */
	public void setFilter( String filter ) throws FilterException;

	/**
	 * Method setMarkerStyle
	 *
	 * @param markerStyle
	 *
	 */
	public boolean setMarkerStyle( String markerStyle );

	/**
	 * Method selectPoints
	 *
	 * @param rowNums
	 *
	 */
	public void selectPoints( int[] rowNums );

    /**
     * Method unselectPoints
     *
     * @param rowNums
     *
     */
    public void unselectPoints( int[] rowNums );

	/**
	 * Method highlightPoints
	 *
	 * @param rowNums
	 *
	 */
	public void highlightPoints( int[] rowNums );

	/**
	 * Method clearAllSelections
	 *
	 *
	 */
	public void clearAllSelections( );

	/**
	 * get the (first) column number selected by user on x-axis
	 * @return int column number
	 * @return  error -1 (no columns created/x/y not selected etc)
	 */
	public int getSelectedX();

	/**
	 * get the (first) column number selected by user on y-axis
	 * @return int column number
	 * @return  error -1 (no columns created/x/y not selected etc)
	 */
	public int getSelectedY();

	/**
	 * get the overlaid x and y columns selected by user
   	 * @return   ArrayList[0] contains x columns index vector and ArrayList[1] contains y columns index vector
	 * @return   null on error( no columns created/x/y not selected etc)
	 **/
	public ArrayList getSelectedPointsIndex();

	/**
	 * Method showFullRange
	 *
	 */
	public void showFullRange( );

	/**
	 * Method resetXY
	 *
	 *
	 */
	public void resetXY( );

	/**
	 * Method setBinWidth
	 *
	 * @param binWidth
	 *
	 */
	public void setBinWidth( double binWidth );

	/**
	 * Method drawHistogram
	 *
	 * @param colNum
	 * @param cumulative
	 * @param logarithmic
	 *
	 */
	public void drawHistogram( int colNum, boolean cumulative,
							   boolean logarithmic ) throws PlotException;

	/**
	 * Method plotColumns
	 *
	 * @param columnXNum
	 * @param logX
	 * @param columnYNum
	 * @param logY
	 * @param overlay
	 *
	 */
	public void plotColumns( int columnXNum, boolean logX, int columnYNum,
							 boolean logY, boolean overlay ) throws  PlotException;

	/**
	 * Method clear
	 */
	public void clear();

	/**
	 * Callers must handle four checked exceptions: DataNotFoundException, VOTableParseException,
	 * PlotException and IOException. VOPlotLauncher catches them all as Exception and exits.
	 */
	public void loadVOTable( java.net.URL url, boolean plot ) throws
        DataNotFoundException, VOTableParseException, PlotException, IOException;

	/**
	 * File form of the same load. VOPlotLauncher passes a File built from the trimmed command-line
	 * argument, with plot set to true.
	 */
	public void loadVOTable( java.io.File votFile, boolean plot ) throws
        DataNotFoundException, VOTableParseException, PlotException, IOException;

	/**
	 * The caller opens and supplies the stream; only IOException is declared.
	 */
	public void writeVOTable( java.io.OutputStream votOS ) throws  IOException;
}
