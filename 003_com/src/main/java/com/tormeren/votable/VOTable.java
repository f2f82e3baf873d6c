package com.tormeren.votable;

import java.util.ArrayList;

/**
 * This class is derived from the voi.vowrite.VOTable class.
 */
public class VOTable extends voi.vowrite.VOTable {

	/**
	 * Resources in the order added; getResource indexes this order.
	 */
	private ArrayList _votableResource = new ArrayList();
	/**
	 * Static, so shared by every instance; getPlotCount recomputes it from scratch on each call.
	 */
	private static int _plotcnt = 0;
	
	/**
	 * This is constructor
	 */
	public VOTable() {
	}
	
	/**
	 * This method return the VOTableResource object at the given index.
	 */
	public VOTableResource getResource(int index) {
		return (VOTableResource) _votableResource.get(index);
	}
	
	/**
	 * This method add a VOTableResource object to this VOTable
	 */
	public void addResource(VOTableResource resource) {
		_votableResource.add(resource);
	}
	
	/**
	 * This method return the VOTableResource count under this VOTable
	 */
	public int getResourceCnt() {
		return _votableResource.size();
	}
	
	/**
	 * This method return the total plot count under this VOTable
	 */
	public int getPlotCount() {
		// Each table holds one PlotData, so the plot count is the total table count over all
		// resources.
		int rindex = 0;
		
		_plotcnt = 0;
		for (rindex = 0; rindex < _votableResource.size(); rindex++) {
			VOTableResource resource = (VOTableResource)_votableResource.get(rindex);
			_plotcnt = _plotcnt + resource.getTableCnt();
		}
		return _plotcnt;
	}
}
