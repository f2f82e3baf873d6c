/*
 * Holds one row of cell strings. setNoOfCols must be called first, because it allocates a fresh
 * array and discards any data set earlier.
 */
package com.tormeren.asciicomponents;

public class TableDataRow {	
	private int _noOfCols;
	private String _dataRow[];

	public void setNoOfCols(int noOfCols) {
		_noOfCols = noOfCols;	
		_dataRow = new String[_noOfCols];	
	}

	public void setData(String data, int pos) {
		_dataRow[pos] = data;
	}

	public int getNoOfCols() {
		return _noOfCols;
	}

	public String getData(int pos) {
		return _dataRow[pos];
	}

	public String[] getData() {
		return _dataRow;
	}
}
