package ptolemy.plot;

import java.util.ArrayList;
import java.util.HashSet;

/** 
@brief This class is to store the current view (state) of the plot: data points, style and other parameters.
Internal class of PlotBox.
*/
public class PlotBoxState {
	
	private PlotDetailsSet _plotDetailsSet = null;
	private PlotStyle _plotStyle;
    private String _title;
    private String _xLabel;
    private String _yLabel;	
	
	/**
	 * Constructor of PlotBoxState; create a copy of a plot content.
	 * @param fromPlot
	 */
	public PlotBoxState(PlotBox fromPlot) {
		_plotDetailsSet = new PlotDetailsSet();
		_plotStyle = new PlotStyle();
		
		_title = fromPlot.getTitle();
		_xLabel = fromPlot.getXLabel();
		_yLabel = fromPlot.getYLabel();
		
		// The snapshot gets its own PlotDetailsSet and PlotStyle, so later edits to fromPlot's
		// objects do not change this state.
		copyPlotDetailsSet(fromPlot.getPlotDetailsSet(), _plotDetailsSet);
		copyPlotStyle(fromPlot.getPlotStyle(), _plotStyle);
	}
	
	/**
	 * To make a copy of PlotStyle object
	 * @param fromPlotStyle
	 * @param toPlotStyle
	 */
	public static void copyPlotStyle(PlotStyle fromPlotStyle, PlotStyle toPlotStyle) {
		toPlotStyle.setMarks(fromPlotStyle.getMarks());
		toPlotStyle.setGrid(fromPlotStyle.isGrid());
		toPlotStyle.setImpulses(fromPlotStyle.isImpulses());
		toPlotStyle.setConnected(fromPlotStyle.isConnected());
		toPlotStyle.setUseColor(fromPlotStyle.isUsecolor());
		toPlotStyle.setColorCount(fromPlotStyle.getColorCount());
		toPlotStyle.setMarkerCount(fromPlotStyle.getMarkerCount());

		ArrayList fromColumnListStyles = fromPlotStyle.getColumnListStyles();
		for (int i = 0; i < fromColumnListStyles.size(); i++) {
			ColumnListStyle fromColumnListStyle = (ColumnListStyle)fromColumnListStyles.get(i);
			ColumnListStyle newColumnListStyle = new ColumnListStyle(
					fromColumnListStyle.getVOTableId(), fromColumnListStyle.getResourceId(),
					fromColumnListStyle.getTableId(), fromColumnListStyle.getColumnXId(),
					fromColumnListStyle.getColumnYId(), fromColumnListStyle.getFilterId());
			newColumnListStyle.setColor(fromColumnListStyle.getColor());
			newColumnListStyle.setThroughPlotFormatter(fromColumnListStyle.isThroughPlotFormatter());
			newColumnListStyle.setMarksUseDefault(fromColumnListStyle.isMarksUseDefault());
			newColumnListStyle.setMarkerStyle(fromColumnListStyle.getMarkerStyle());
			newColumnListStyle.setSecondLevelMarks(fromColumnListStyle.getSecondLevelMarks());
			newColumnListStyle.setImpulsesUseDefault(fromColumnListStyle.isImpulsesUseDefault());
			newColumnListStyle.setImpulses(fromColumnListStyle.isImpulses());
			newColumnListStyle.setLegend(fromColumnListStyle.getLegend());
			toPlotStyle.addColumnListStyle(newColumnListStyle);
		}
		
	}
	
	/**
	 * To make a copy of PlotDetailsSet object
	 * @param fromPlotDetailsSet
	 * @param toPlotDetailsSet
	 */
	public static void copyPlotDetailsSet(PlotDetailsSet fromPlotDetailsSet, PlotDetailsSet toPlotDetailsSet) {
		for (int i = 0; i < toPlotDetailsSet.size(); i++) {
			toPlotDetailsSet.removePlotDetails(i);
		}
		for (int i = 0; i < fromPlotDetailsSet.size(); i++) {
			PlotDetails fromPlotDetails = fromPlotDetailsSet.getPlotDetails(i);
			// Only the properties set below carry over into the new PlotDetails.
			PlotDetails newPlotDetails = new PlotDetails();
			newPlotDetails.setVOTableID(fromPlotDetails.getVOTableID());
			newPlotDetails.setResourceID(fromPlotDetails.getResourceID());
			newPlotDetails.setTableID(fromPlotDetails.getTableID());
			newPlotDetails.setXColumn(fromPlotDetails.getXColumn());
			newPlotDetails.setYColumn(fromPlotDetails.getYColumn());
			newPlotDetails.setFilterIndex(fromPlotDetails.getFilterIndex());
			newPlotDetails.setShowErrorBar(fromPlotDetails.isShowErrorBar());
			
			// clone copies the set but shares its elements. Each of these three sets must be
			// non-null.
			newPlotDetails.setHighlightedPoints((HashSet)fromPlotDetails.getHighlightedPoints().clone());
			newPlotDetails.setToBePlottedEnabled(fromPlotDetails.isToBePlottedEnabled());
			newPlotDetails.setToBePlottedList((HashSet)fromPlotDetails.getToBePlottedList().clone());
			newPlotDetails.setSelectedPoints((HashSet)fromPlotDetails.getSelectedPoints().clone());
			toPlotDetailsSet.addPlotDetail(newPlotDetails);
		}
	}
	
	/**
	 * Getter of PlotDetailsSet
	 * @return PlotDetailsSet
	 */
	public PlotDetailsSet getPlotDetailsSet() {
		return _plotDetailsSet;
	}
	
	/**
	 * Getter of PlotStyle.
	 * @return PlotStyle
	 */
	public PlotStyle getPlotStyle() {
		return _plotStyle;
	}

    /**
     * Getter for plot title.
     * @return Plot title.
     */
    public String getTitle() {
    	return _title;
    }
    
    /**
     * Getter for x axis label.
     * @return X axis label.
     */
    public String getXLabel() {
    	return _xLabel;
    }
    
    /**
     * Getter for y axis label.
     * @return Y axis label.
     */
    public String getYLabel() {
    	return _yLabel;
    }

}
