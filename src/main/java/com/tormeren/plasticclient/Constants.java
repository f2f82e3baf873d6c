package com.tormeren.plasticclient;

/**
 * constants for class plastic
 */
public class Constants
{
	/**
	 * filename of the file containing the hub configuration
	 */
	public static final String PLASTIC_FILE_NAME = ".plastic";

	/**
	 * Property name of the URL of the hub's xmlrpc interface
	 */
	public static final String PLASTIC_XML_RPC_URL = "plastic.xmlrpc.url";

	/**
	 * The plastic version
	 */
	public static final String DEFAULT_PLASTIC_VERSION = "0.5";
}
