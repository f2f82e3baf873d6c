/*
 * Holds a mutable triple of VOTable, resource and table indices, each -1 until set, with equals
 * and hashCode both built from all three values, so instances holding the same indices compare
 * equal and hash alike.
 */
package com.tormeren.applets;

public class PlotDataIndex {

	private int _votableIndex = -1;
	private int _resourceIndex = -1;
	private int _tableIndex = -1;
	
	/**
	 * Leaves all three indices at -1.
	 */
	public PlotDataIndex() {
		
	}
	
	public PlotDataIndex(int votableIndex, int resourceIndex, int tableIndex) {
		this._votableIndex = votableIndex;
		this._resourceIndex = resourceIndex;
		this._tableIndex = tableIndex;
	}
	
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PlotDataIndex)) {
			return false;
		}
		
		PlotDataIndex set2 = (PlotDataIndex) obj;
		if (set2._votableIndex != this._votableIndex || set2._resourceIndex != this._resourceIndex || set2._tableIndex != this._tableIndex) {
			return false;
		}
		return true;
	}
	
	/**
	 * Joins the three numbers with no separator, so (1,23,4) and (12,3,4) both hash the string
	 * "1234"; equal objects always match because equals checks the same fields, and changing an
	 * index through a setter changes the hash.
	 */
	public int hashCode() {
		StringBuffer buf = new StringBuffer();
		buf.append(this._votableIndex);
		buf.append("");
		buf.append(this._resourceIndex);
		buf.append("");
		buf.append(this._tableIndex);
		return buf.toString().hashCode();
	}
	
	public int getResourceIndex() {
		return _resourceIndex;
	}
	public void setResourceIndex(int resourceIndex) {
		this._resourceIndex = resourceIndex;
	}
	public int getTableIndex() {
		return _tableIndex;
	}
	public void setTableIndex(int tableIndex) {
		this._tableIndex = tableIndex;
	}

	public int getVOTableIndex() {
		return _votableIndex;
	}

	public void setVOTableIndex(int votableIndex) {
		this._votableIndex = votableIndex;
	}
	
	/**
	 * Joins the indices with underscores, e.g. (0,2,1) gives "0_2_1" and a default instance gives
	 * "-1_-1_-1".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(_votableIndex);
		buf.append("_");
		buf.append(_resourceIndex);
		buf.append("_");
		buf.append(_tableIndex);
		return buf.toString();
	}
}
