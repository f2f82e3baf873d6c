package com.tormeren.votable;

/**
 * This class extends voi.vowrite.VOTableTable class.
 * It adds the PlotData object.
 */
public class VOTableTable extends voi.vowrite.VOTableTable {
	/**
	 * One PlotData per table, null until set; addPlotData and resetPlotData both replace it.
	 */
	private PlotData _plotData;	
	
	/**
	 * This method is used to add PlotData object to this class
	 */
	public void addPlotData(PlotData plotData) {
		_plotData = plotData;
	}
	/**
	 * This method is used to get PlotData associated with this class
	 */
	public PlotData getPlotData() {
		return _plotData;
	}
	
	/**
	 * This method is used to reset PlotData associated with this class
	 */
	public void resetPlotData(PlotData plotdata) {
		_plotData = plotdata;
	}
}
