/*
 * Holds one table's metadata as a field count and an array of per-column rows, which callers set
 * independently of each other.
 */
package com.tormeren.asciicomponents;

public class MetadataTable {
	private int _noOfFields;
	private MetadataTableRow _allRow[];

	public void setNoOfFields(int noOfFields) {
		_noOfFields = noOfFields;
	}

	public void setRows(MetadataTableRow allRow[]) {
		_allRow = allRow;
	}

	public int getNoOfFields() {
		return _noOfFields;
	}

	public MetadataTableRow[] getRows() {
		return _allRow;
	}
}
