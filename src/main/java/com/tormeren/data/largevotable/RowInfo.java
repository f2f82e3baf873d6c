/*
 * Table of RowOffsets for a row data file. The constructor fills numRows slots with default
 * RowOffsets and counts them as used, so addRowOffset appends after those slots rather than
 * replacing them.
 */
package com.tormeren.data.largevotable;

import java.io.Serializable;
import java.util.Arrays;

public class RowInfo implements Serializable
{
	private String _fileName;
	private RowOffset _offsetList[];
	private int _offsetCount;
	
	public RowInfo(int numRows)
		throws Exception
	{
		try
		{
			_offsetList = new RowOffset[numRows];
			_offsetCount = numRows;
			
			for(int cnt=0;cnt<numRows;cnt++)
			{
				_offsetList[cnt] = new RowOffset();
			}
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to instantiate row info. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}
	
	public String getFileName()
	{
		return _fileName;
	}
	
	public void addRowOffset(RowOffset rowOffset)
		throws Exception
	{
		try
		{
			if(_offsetCount == _offsetList.length)
			{
				// Grows to twice the count plus one, which also covers an empty start: 0 rows
				// gives length 1 on the first add, and 4 full slots grow to 9 with the new offset
				// at index 4.
				_offsetList = Arrays.copyOf(_offsetList, _offsetCount * 2 + 1);
			}
			_offsetList[_offsetCount++] = rowOffset;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to add row data offset. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public RowOffset getRowOffset(int rowOffsetId)
		throws Exception
	{
		RowOffset rowOffset = null;
		
		try
		{
			rowOffset = _offsetList[rowOffsetId];
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to get row data offset. \n") + e.getMessage());
			throw e1;
		}
		
		return rowOffset;
	}
	
	public int getCount()
	{
		return _offsetCount;
	}
}
