package com.tormeren.asciicomponents;

/*
* Class to store col specific information of the ASCII file
*/
public class ColInfo 
{
	/**
	 * The array length is not checked against _noOfCols; the two are set independently.
	 */
	private SingleColInfo[] _allCols;
	private int _noOfCols;
	
	public ColInfo()
	{}
	
	public void setNoOfCols(int noOfCols)
	{
		this._noOfCols = noOfCols;
	}
	
	public int getNoOfCols()
	{
		return _noOfCols;
	}
	
	public void setCols(SingleColInfo[] cols)
	{
		this._allCols = cols;
	}	
	
	public SingleColInfo[] getCols()
	{
		return _allCols;
	}	
}
