package com.tormeren.votable;

/**
 * Groups a voi.vowrite VOTable, resource and table with a file path. Every field stays null until
 * set, and nothing checks that the three belong together.
 */
public class VOTableMetaData
{
	private voi.vowrite.VOTable _votable = null;
	private voi.vowrite.VOTableResource _votableResource = null;
	private voi.vowrite.VOTableTable _votableTable = null;
	
	/** the path of the file in disk, if applicable */
	private String _location = null;
	
	/**
	 * @param _votable The _votable to set.
	 */
	public void setVOTable(voi.vowrite.VOTable _votable) {
		this._votable = _votable;
	}
	/**
	 * @return Returns the _votable.
	 */
	public voi.vowrite.VOTable getVOTable() {
		return _votable;
	}
	/**
	 * @param _votableResource The _votableResource to set.
	 */
	public void setResource(voi.vowrite.VOTableResource _votableResource) {
		this._votableResource = _votableResource;
	}
	/**
	 * @return Returns the _votableResource.
	 */
	public voi.vowrite.VOTableResource getResource() {
		return _votableResource;
	}
	/**
	 * @param _votableTable The _votableTable to set.
	 */
	public void setTable(voi.vowrite.VOTableTable _votableTable) {
		this._votableTable = _votableTable;
	}
	/**
	 * @return Returns the _votableTable.
	 */
	public voi.vowrite.VOTableTable getTable() {
		return _votableTable;
	}
	
	public VOTableMetaData () {
		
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
