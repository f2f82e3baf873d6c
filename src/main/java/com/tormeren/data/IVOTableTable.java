/*
 * One table of a resource: column name, type, unit, UCD and value range by column index, plus row
 * count and the names chosen for the RA and DEC columns.
 */
package com.tormeren.data;

/**
 * IVOTableTable Interface
 */
public interface IVOTableTable 
{
	public String getName();
	public String getId();
	public String getColumnName(int columnIndex);
	public String getColumnDataType(int columnIndex);
	public int getNumOfField();
	public double getColumnMinValue(int columnIndex);
	public double getColumnMaxValue(int columnIndex);
	public String getColumnUnit(int columnIndex);
	public String getColumnUCD(int columnIndex);
	public int getColumnIndex(String colName);
	public int getTotalRowCount();
	public void setRAColumnName(String colName);
	public String getRAColumnName();
	public void setDECColumnName(String colName);
	public String getDECColumnName();
	
}
