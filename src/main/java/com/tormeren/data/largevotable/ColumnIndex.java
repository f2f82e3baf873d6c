/*
 * Serializable holder that ties a column name to its RowInfo and RangeInfo. FetchFileData reads
 * the RowInfo for row-bucket reads and the RangeInfo for range reads.
 */
package com.tormeren.data.largevotable;

import java.io.Serializable;

public class ColumnIndex implements Serializable {
	private String _columnName;

	private RowInfo _rowInfo;

	private RangeInfo _rangeInfo;

	public void setColumnName(String columnName) {
		_columnName = columnName;
	}

	public void setRowInfo(RowInfo rowInfo) {
		_rowInfo = rowInfo;
	}

	public void setRangeInfo(RangeInfo rangeInfo) {
		_rangeInfo = rangeInfo;
	}

	public String getColumnName() {
		return _columnName;
	}

	public RowInfo getRowInfo() {
		return _rowInfo;
	}

	public RangeInfo getRangeInfo() {
		return _rangeInfo;
	}

}
