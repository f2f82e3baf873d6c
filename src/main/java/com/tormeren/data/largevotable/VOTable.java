/*
 * Returns the entry at resourceId of the inherited _resourceList cast to VOTableResource; a bad
 * index or type is rethrown as Exception.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.LVOTable;

public class VOTable extends LVOTable
{
	public VOTableResource getResource(int resourceId)
		throws Exception
	{
		VOTableResource resource = null;
		
		try
		{
			resource = (VOTableResource)_resourceList.get(resourceId);
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to get the resource. \n") + e.getMessage());
			throw e1;
		}
		
		return resource;
	}
}
