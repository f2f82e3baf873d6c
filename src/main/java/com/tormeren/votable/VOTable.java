package com.tormeren.votable;

import java.util.ArrayList;

/**
 * Keeps its own list of this package's VOTableResource objects alongside the file path.
 */
public class VOTable extends voi.vowrite.VOTable{
	
	private ArrayList _votableResources = new ArrayList();
	
	/** the path of the file in disk, if applicable */
	private String _location = null;
	
	public VOTable () {
		super();
	}

	/**
	 * @return Returns the votableResources list.
	 */
	public ArrayList getVotableResources() {
		// Returns the live list rather than a copy, so changes to it show up in this table.
		return _votableResources;
	}
	/**
	 * @param resourceList The votableResources to set.
	 */
	public void setVotableResources(ArrayList resourceList) {
		// Null is accepted here. Later adds recreate the list, getVOTableResource throws
		// NullPointerException, and the count reports 0.
		this._votableResources = resourceList;
	}
	/**
	 * Appends the specified VOTableResource object to the VOTable object's 
	 * VOTableResources list.
	 * @param res	the VOTableResource object to be added to the VOTable object's 
	 * 				VOTableResources list.
	 * @return true if the VOTableResource object was added to the list
	 */
	public boolean addVOTableResource	(VOTableResource res){
		
		// Null is rejected, so this method never puts null entries in the list.
		if (res == null) 
			throw new NullPointerException ("null VOTableResource passed");
		
		if (_votableResources == null)
			_votableResources = new ArrayList ();
		
		return _votableResources.add(res);		
	}
	
	/**
	 * Returns the VOTableResource object at the specified position in this
     * VOTable's VOTableResources list.
	 * @param index	the index of the VOTableResource object
	 * @return the VOTableResource object at the specified position in this
     * 		VOTable's VOTableResources list.
	 */
	public VOTableResource getVOTableResource (int index){
		if (_votableResources == null)
			throw new NullPointerException("no resource list in the VOTable");
		
		// An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
		return (VOTableResource) _votableResources.get(index);
	}
	
	/**
	 * Returns the size of the VOTableResources list
	 * @return	the size of the VOTableResources list
	 */
	public int getVOTableResourceCount () {
		if (_votableResources == null)			
			return 0;
		else
			return _votableResources.size();
	}
	/**
	 * @return Returns the location.
	 */
	public String getLocation() {
		return _location;
	}
	/**
	 * @param location The location to set.
	 */
	public void setLocation(String location) {
		this._location = location;
	}
}
