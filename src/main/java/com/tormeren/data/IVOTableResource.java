/*
 * One resource of a table document: tables by index, plus name and id.
 */
package com.tormeren.data;

/**
 * IVOTableResource Interface
 */
public interface IVOTableResource 
{
	public IVOTableTable getLTable(int index) throws Exception;
	public String getName();
	public String getId();
	public int getTableCount();
}
