/*
 * Holds the metadata of one column: the column number as an int, and the name, data type, width,
 * precision, array size, unit and UCD as strings. MetaData fills width, precision and array size
 * from Integer cells, so they hold digit strings, or stay null when the cell is empty.
 */
package com.tormeren.asciicomponents;

public class MetadataTableRow {
	private int _colNo;
	private String _colName;
	private String _dataType;
	private String _width;
	private String _precision;
	private String _ArraySize;
	private String _ucd;
	private String _unit;

	public void setColNo(int colNo) {
		_colNo = colNo;
	}

	public void setColName(String colName) {
		_colName = colName;
	}

	public void setDataType(String dataType) {
		_dataType = dataType;
	}

	public void setWidth(String width) {
		_width = width;
	}

	public void setPrecision(String precision) {
		_precision = precision;
	}

	public void setArraySize(String ArraySize) {
		_ArraySize = ArraySize;
	}

	public void setUnit(String unit) {
		_unit = unit;
	}

	public void setUcd(String ucd) {
		_ucd = ucd;
	}

	public int getColNo() {
		return _colNo;
	}

	public String getColName() {
		return _colName;
	}

	public String getDataType() {
		return _dataType;
	}

	public String getWidth() {
		return _width;
	}

	public String getPrecision() {
		return _precision;
	}

	public String getArraySize() {
		return _ArraySize;
	}

	public String getUnit() {
		return _unit;
	}

	public String getUcd() {
		return _ucd;
	}
}
