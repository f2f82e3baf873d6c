/*
 * Returns the entry at tableId of the inherited _tableList cast to VOTableTable; a bad index or
 * type is rethrown as Exception.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.LVOTableResource;

public class VOTableResource extends LVOTableResource
{
	public VOTableTable getTable(int tableId)
		throws Exception
	{
		VOTableTable table = null;
		
		try
		{
			table = (VOTableTable)_tableList.get(tableId);
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to get the table. \n") + e.getMessage());
			throw e1;
		}
		
		return table;
	}
}
