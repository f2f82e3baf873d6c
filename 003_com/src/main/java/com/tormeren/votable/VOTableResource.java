package com.tormeren.votable;

import java.util.ArrayList;

/**
 * This class extends VOTableResource class in voi.vowrite.VOTableResource
 */
public class VOTableResource extends voi.vowrite.VOTableResource {
	
	/**
	 * Tables in the order added; getTable throws IndexOutOfBoundsException for an index outside
	 * that range.
	 */
	private ArrayList _votableTable = new ArrayList();


	public VOTableResource() {}

	/**
	 * This method return VOTableTable
	 *@param key specfies the index of this table
	 */
	public VOTableTable getTable(int key) {
		return (VOTableTable)_votableTable.get(key);
	}
	/**
	 * This method add VOTableTable
	 */
	public void addTable(VOTableTable votable) {
		_votableTable.add(votable);
	}
	
	/**
	 * This method return the number of tables in this resource
	 */
	public int getTableCnt() { return _votableTable.size(); }
}
