/*
 * Root of a table document: resources by index, plus version and ID.
 */
package com.tormeren.data;

/**
 * IVOTable Interface
 */
public interface IVOTable 
{
	
	public IVOTableResource getLResource(int index) throws Exception;
	public String getVersion();
	public String getID();
	public int getResourceCount();
	
}
