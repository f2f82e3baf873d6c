package com.tormeren.votable;

/**
 * This class represents all the metadata associated with a 
 * VOTable object.
 */
public class VOTableMetaData {
	/**
	 * Plain holder: setters store the given references without copying, and every field stays null
	 * until set.
	 */
	private String _location = null;
	private voi.vowrite.VOTable _votable = null;
	private voi.vowrite.VOTableResource _votableResource = null;
	private voi.vowrite.VOTableTable _votableTable = null;

	/**
	 * This method returns VOTable object
	 */
	public voi.vowrite.VOTable getVOTable() {
		return _votable;
	}
	
	/**
	 * This method sets VOTable object
	 */
	public void setVOTable(voi.vowrite.VOTable votable) {
		_votable = votable;
	}
	
	/**
	 * This method returns VOTableResource object
	 */
	public voi.vowrite.VOTableResource getResource() {
		return _votableResource;
	}
	
	/**
	 * This method sets VOTableResource object
	 */
	public void setResource(voi.vowrite.VOTableResource resource) {
		_votableResource = resource;
	}
	
	/**
	 * This method returns VOTableTable 
	 */
	public voi.vowrite.VOTableTable getTable() {
		return _votableTable;
	}
	
	/**
	 * This method sets VOTableTable object
	 */
	public void setTable(voi.vowrite.VOTableTable table) {
		_votableTable = table;
	}
	
	/**
	 * This method returns location string
	 */
	public String getLocation() {
		return _location;
	}
	
	/**
	 * This method sets location string
	 */
	public void setLocation(String location) {
		_location = location;
	}
}
