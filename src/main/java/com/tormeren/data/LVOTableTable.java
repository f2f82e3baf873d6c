/*
 * Extends the VOTable writer's table with per-column lookups and statistics. Name, unit, type and
 * UCD come from the parent's fields, while running minimum and maximum values, a total row count
 * and the RA and DEC column names are kept here. The min and max arrays must be sized by
 * initalizeMinMaxList before either setter or getter runs.
 */
package com.tormeren.data;

import java.io.Serializable;

import voi.vowrite.VOTableField;
import voi.vowrite.VOTableTable;

public class LVOTableTable extends VOTableTable implements IVOTableTable, Serializable {
	protected Double[] _columnMinValueList;

	protected Double[] _columnMaxValueList;

	protected long _totalRowCount;

	protected String _RAColumnName = null;

	protected String _DECColumnName = null;

	public LVOTableTable() {
		super();
	}

	/**
	 * Sets every max to negative infinity and every min to positive infinity, so the first finite
	 * value given to a setter replaces it. Calling this again discards all gathered values.
	 */
	public void initalizeMinMaxList(int sz) {
		_columnMaxValueList = new Double[sz];
		for (int i = 0; i < sz; i++) {
			_columnMaxValueList[i] = new Double(Double.NEGATIVE_INFINITY);
		}
		_columnMinValueList = new Double[sz];
		for (int i = 0; i < sz; i++) {
			_columnMinValueList[i] = new Double(Double.POSITIVE_INFINITY);
		}
	}

	public String getColumnName(int index) {
		VOTableField field = this.getField(index);
		String name = field.getName();
		return name;
	}

	public String getColumnUnit(int index) {
		VOTableField field = this.getField(index);
		String unit = field.getUnit();
		return unit;
	}

	public String getColumnDataType(int index) {
		VOTableField field = this.getField(index);
		String dataType = field.getDataType();
		return dataType;
	}

	/**
	 * Keeps the smaller of the stored and given values. For example, stored 3.5 and given 5.0
	 * leaves 3.5. NaN never replaces the stored value.
	 */
	public void setColumnMinValue(int index, double minValue) {
		if (minValue < _columnMinValueList[index].doubleValue()) {
			_columnMinValueList[index] = new Double(minValue);
		}
	}

	public void setColumnMaxValue(int index, double maxValue) {
		if (maxValue > _columnMaxValueList[index].doubleValue()) {
			_columnMaxValueList[index] = new Double(maxValue);
		}
	}

	public String getColumnUCD(int index) {
		VOTableField field = this.getField(index);
		return field.getUcd();
	}

	public double getColumnMinValue(int index) {
		return _columnMinValueList[index].doubleValue();
	}

	public double getColumnMaxValue(int index) {
		return _columnMaxValueList[index].doubleValue();
	}

	/**
	 * The count is written only as an int through setTotalRowCount, so this cast loses nothing.
	 */
	public int getTotalRowCount() {
		return (int) _totalRowCount;
	}

	public void setTotalRowCount(int val) {
		_totalRowCount = val;
	}

	public void setRAColumnName(String raName) {
		_RAColumnName = raName;
	}

	public String getRAColumnName() {
		return _RAColumnName;
	}

	public void setDECColumnName(String decName) {
		_DECColumnName = decName;
	}

	public String getDECColumnName() {
		return _DECColumnName;
	}

	/**
	 * Case-insensitive linear search over the fields. The first match wins, and -1 means no field
	 * has that name.
	 */
	public int getColumnIndex(String colName) {
		int fieldCount = this.getNumOfField();
		VOTableField field;
		String name;
		for (int i = 0; i < fieldCount; i++) {
			field = this.getField(i);
			name = field.getName();
			if (name.equalsIgnoreCase(colName)) {
				return i;
			}
		}
		return -1;
	}

}
