/*
 * Defines the message URIs that CorePlasticApp.perform compares against the trimmed incoming URI,
 * and builds the list that CorePlasticApp reports as its supported messages.
 */
package com.tormeren.plasticclient;

import java.util.Vector;

public class CorePlasticAppConstants
{
	// registered message ids/URIs;
	public static final String ECHO =
		"ivo://votech.org/test/echo";

	public static final String GET_IVORN =
		"ivo://votech.org/info/getIVORN";

	public static final String GET_NAME =
		"ivo://votech.org/info/getName";

	public static final String GET_DESCRIPTION =
		"ivo://votech.org/info/getDescription";

	public static final String GET_VERSION =
		"ivo://votech.org/info/getVersion";

	public static final String GET_ICON_URL =
		"ivo://votech.org/info/getIconURL";

	public static final String HUB_STOPPING =
		"ivo://votech.org/hub/event/HubStopping";

	public static final String APPLICATION_REGISTERED =
		"ivo://votech.org/hub/event/ApplicationRegistered";

	public static final String APPLICATION_UNREGISTERED =
		"ivo://votech.org/hub/event/ApplicationUnregistered";

	/**
	 * return messages supported by CorePlasticApp
	 * @return the supported message URIs
	 */
	public static Vector getSupportedMessages()
	{
		// A new Vector is built on each call, so a caller that alters it leaves later results
		// unchanged; all nine constants are added, and PlasticAppHelper sends this list to the hub
		// when registering.
		Vector ul = new Vector();
		ul.add(ECHO);
		ul.add(GET_NAME);
		ul.add(GET_IVORN);
		ul.add(GET_DESCRIPTION);
		ul.add(GET_VERSION);
		ul.add(GET_ICON_URL);
		ul.add(HUB_STOPPING);
		ul.add(APPLICATION_REGISTERED);
		ul.add(APPLICATION_UNREGISTERED);
		return ul;
	}
}
