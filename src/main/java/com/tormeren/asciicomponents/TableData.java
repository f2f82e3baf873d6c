/*
 * Holds one table's preview rows together with a row count that is set separately and not derived
 * from the array.
 */
package com.tormeren.asciicomponents;

public class TableData {
	private int _noOfRows;
	private TableDataRow _allRow[];

	public void setNoOfRows(int noOfRows) {
		_noOfRows = noOfRows;
	}
	public void setTableData(TableDataRow allRow[]) {
		_allRow = allRow;
	}

	public int getNoOfRows() {
		return _noOfRows;
	}
	
	public TableDataRow[] getTableData() {
		return _allRow;
	}
}
