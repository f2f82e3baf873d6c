package com.tormeren.votable;

import java.util.HashMap;

/**
 * This class represent the entire VOTable list
 */
public class VOTableList {
	/**
	 * Keys are caller-chosen ids, not positions, so they need not be contiguous.
	 */
	private HashMap _votableList = new HashMap();
	
	/**
	 * This method get the VOTable object for the given id
	 */
	public VOTable getVOTable(int key) {
		return (VOTable) _votableList.get(new Integer(key));
	}
	
	/**
	 * This method remove the VOTable object for the given id from HashMap
	 */
	public void removeVOTable(int key) {
		_votableList.remove(new Integer(key));
	}
	
	/**
	 * This method add a VOTable object for the given id to HashMap
	 */
	public void addVOTable(int key, VOTable votable) {
		// An existing VOTable under the same key is replaced.
		_votableList.put(new Integer(key), votable);
	}
	
	/**
	 * This method get plotdata based on the input parameters.
	 * @param int voindex is the index of a VOTable.
	 * @param int rindex is the index of a VOTableResource.
	 * @param int tindex is the index of a VOTableTable.
	 * @return plotdata is a PlotData object.
	 */
	public PlotData getPlotData(int voindex, int rindex, int tindex) {		
		// voindex must be a present key; out-of-range rindex or tindex makes ArrayList throw
		// IndexOutOfBoundsException.
		VOTable vot  = getVOTable(voindex);
		VOTableTable table  = vot.getVOTableResource(rindex).getVOTableTable(tindex);
		return table.getPlotData();
	}
	
	/**
	 * This method get VOTableTable object based on the input parameters.
	 * @param int voindex is the index of a VOTable.
	 * @param int rindex is the index of a VOTableResource.
	 * @param int tindex is the index of a VOTableTable.
	 * @return table is a VOTableTable object.
	 */	
	public VOTableTable getTable(int voindex, int rindex, int tindex) {		
		VOTable vot  = getVOTable(voindex);
		VOTableTable table  = vot.getVOTableResource(rindex).getVOTableTable(tindex);
		return table;
	}

	/**
	 * This method clear the HashMap list.
	 */		
	public void clearVOTableList() {
		// A new empty map replaces the old one, so getVotableCnt returns 0 afterwards.
		_votableList = new HashMap();
	}

	/**
	 * This method return the number of votable list.
	 */			
	public int getVotableCnt() {
		if (_votableList == null) return 0;
		return _votableList.size();
	}
}
