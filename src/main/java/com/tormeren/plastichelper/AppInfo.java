package com.tormeren.plastichelper;

import java.util.List;

/**
 * Data Transfer  Object (DTO) used to contain all the information known by
 * one of the registered applications (name, supported messages).
 */
class AppInfo {

	/** List of message strings that this application receives. */
	private List _supportedMessages;
	
	/** Plastic ID of this application. */
	private String _id;

	/** Unique name of this application. */
	private String _name;
	
	
	/**
	 * Constructs a new instance.
	 * @param id ID of new application
	 * @param newName unique new name to be assigned to the new app
	 * @param supportedMessages list of message strings that this application receives
	 */
	public AppInfo(String id, String newName, List supportedMessages){
		_id = id;
		_name = newName;
		_supportedMessages = supportedMessages;
	}
	
	/** Returns list of messages that this application receives. */
	public List getSupportedMessages(){
		return _supportedMessages;
	}
	public void setSupportedMessages(List supportedMessages){
		_supportedMessages = supportedMessages;
	}
	
	/** Returns the application id. */
	public String getId(){
		return _id;
	}
	public void setId(String id){
		_id = id;
	}
	
	/** Returns the application name. */
	public String getName(){
		return _name;
	}
	public void setName(String name){
		_name = name;
	}
	
	/**
	 * Equality depends only on the id, so a probe built with just an id (null name and messages)
	 * matches the stored entry. The other object's id must not be null.
	 */
	public boolean equals(Object obj){
		if (obj instanceof AppInfo){
			if (((AppInfo)obj)._id.equals(_id))
				return true;
		}
		return false;
	}
	
	public int hashCode(){
		// Hashes the id alone to stay consistent with equals. A null id throws
		// NullPointerException here.
		return _id.hashCode();
	}
}
