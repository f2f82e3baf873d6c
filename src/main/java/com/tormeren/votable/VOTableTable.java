package com.tormeren.votable;

public class VOTableTable extends voi.vowrite.VOTableTable {	
	
	/** <code>PlotData</code> containing the actual data in column rows */
	private PlotData _plotData;
		
    /**
     * rowCount that appears on VOTable 
     */
    private int _rowCount;
    	    
    /**
     * Returns the PlotData object containing the data in column rows
     */
	public PlotData getPlotData() {
		return _plotData;
	}

	public void setPlotData(PlotData plotData) {
		this._plotData = plotData;
	}
		
		
	/**
	 * @return Returns the rowCount.
	 */
	public int getRows() {
		// This count is stored separately and is not derived from the PlotData, so setRows must
		// keep the two in step.
		return _rowCount;
	}
	/**
	 * @param rowCount The rowCount to set.
	 */
	public void setRows(int rowCount) {
		this._rowCount = rowCount;
	}
    
	/** 
	 * @see voi.vowrite.VOTableTable#clone()
	 */
	public Object clone() {
		return super.clone();
	}
}
