package com.tormeren.votable;

import java.util.ArrayList;

public class VOTableResource extends voi.vowrite.VOTableResource {
	
	private ArrayList /*of VOTableTable*/ _votableTables = new ArrayList();
	
	public VOTableResource () {
		super();
	}

	/**
	 * @return Returns the votableTables.
	 */
	public ArrayList getVotableTables() {
		// Returns the live list rather than a copy, so changes to it affect this resource.
		return _votableTables;
	}
	/**
	 * @param listTables The _votableTables to set.
	 */
	public void setVotableTables(ArrayList listTables) {
		// Null is accepted here. Later adds recreate the list, getVOTableTable throws
		// NullPointerException, and the count reports 0.
		this._votableTables = listTables;
	}
	
	/**
	 * Appends the specified VOTableTable object to the VOTableResource  
	 * VOTableTables list.
	 * @param res	the VOTableTable object to be added to the VOTableResource object's 
	 * 				VOTableTables list.
	 * @return true if the VOTableTable object was successfully loaded into the 
	 * 		VOTableTables list.
	 */
	public boolean addVOTableTable	(VOTableTable res){
				
		// Null is rejected, so this method never puts null entries in the list.
		if (res == null) 
			throw new NullPointerException ("null VOTableTable passed");
		
		if (_votableTables == null)
			_votableTables = new ArrayList ();
		
		return _votableTables.add(res);		
	}
	
	/**
	 * Returns the VOTableTable object at the specified position.
	 * @param index	the index of the VOTableTable object
	 * @return the VOTableTable object at the specified position.
	 */
	public VOTableTable getVOTableTable (int index){
		if (_votableTables ==null)
			throw new NullPointerException ("no table list in this resource");
		
		// An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
		return (VOTableTable) _votableTables.get(index);
	}
	
	/**
	 * Returns the size of the VOTableTables list
	 * @return	the size of the VOTableTables list
	 */
	public int getVOTableTableCount () {
		if (_votableTables == null)			
			return 0;
		else
			return _votableTables.size();
	}
}
