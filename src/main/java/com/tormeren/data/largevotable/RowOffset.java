/*
 * Records where one row sits in a data file: start and end offsets, size, a null offset and a
 * compressed size, all zero until set. RowInfo keeps one of these for every row slot and hands
 * them out by index.
 */
package com.tormeren.data.largevotable;

import java.io.Serializable;

public class RowOffset implements Serializable
{
	private long _startOffset;
	private long _endOffset;
	private int _size;
	private int _nullOffset;
	private int _compressedSize;
	
	public RowOffset()
	{
		_startOffset = 0;
		_endOffset = 0;
		_size = 0;
		_nullOffset = 0;
	}

	public void setStartOffset(long offset)
	{
		_startOffset = offset;
	}
	
	public void setEndOffset(long offset)
	{
		_endOffset = offset;
	}
	
	public void setNullOffset(int offset)
	{
		_nullOffset = offset;
	}
	
	public void setSize(int size)
	{
		_size = size;
	}
	
	public void setCompressedSize(int offset)
	{
		_compressedSize = offset;
	}
	
	public long getStartOffset()
	{
		return _startOffset;
	}
	
	public long getEndOffset()
	{
		return _endOffset;
	}
	
	public int getNullOffset()
	{
		return _nullOffset;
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
