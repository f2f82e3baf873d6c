/*
 * Describes one range within a data file: its limits, a numeric id, start and end offsets, element
 * count, size and compressed size. Tree writes these values out and uses the id to rebuild its
 * shape when reading back.
 */
package com.tormeren.data.largevotable;

import java.io.Serializable;

public class RangeOffset implements Serializable
{
	private int _id;
	private Range _range;
	private long _startOffset;
	private long _endOffset;
	private int _count;
	private int _size;
	private int _compressedSize;
	
	/**
	 * The id stays 0 here, and no constructor sets the count or compressed size, so they also
	 * start at 0.
	 */
	public RangeOffset()
	{
		_range = null;
		_startOffset = 0;
		_endOffset = 0;
		_size = 0;
	}
	
	public RangeOffset(int id)
	{
		_range = null;
		_startOffset = 0;
		_endOffset = 0;
		_id = id;
		_size=0;
	}
	
	/**
	 * Copies both limits into a fresh Range, so later changes to the caller's Range do not reach
	 * this offset.
	 */
	public void setRange(Range range)
	{
		_range = new Range();
		_range.setLowerLimit(range.getLowerLimit());
		_range.setUpperLimit(range.getUpperLimit());
	}
	
	public void setStartOffset(long offset)
	{
		_startOffset = offset;
	}
	
	public void setEndOffset(long offset)
	{
		_endOffset = offset;
	}
	
	public void setElementCount(int count)
	{
		_count = count;
	}
	
	public void setSize(int size)
	{
		_size = size;
	}
	
	public void setCompressedSize(int cEndOffset)
	{
		_compressedSize = cEndOffset;
	}
	
	public Range getRange()
	{
		return _range;
	}
	
	public long getStartOffset()
	{
		return _startOffset;
	}
	
	public long getEndOffset()
	{
		return _endOffset;
	}
	
	public int getId()
	{
		return _id;
	}
	
	public int getElementCount()
	{
		return _count;
	}
	
	public int getSize()
	{
		return _size;
	}
	
	public int getCompressedSize()
	{
		return _compressedSize;
	}
}
