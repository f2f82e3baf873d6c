/*
 * Adds an IndexData reference to a table, null until setIndexData is called.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.LVOTableTable;

public class VOTableTable extends LVOTableTable
{
	private IndexData _indexData;
	
	public void setIndexData(IndexData indexData)
	{
		_indexData = indexData;
	}
	
	public IndexData getIndexData()
	{
		return _indexData;
	}
	
}
