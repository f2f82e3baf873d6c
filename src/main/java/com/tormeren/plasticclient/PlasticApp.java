package com.tormeren.plasticclient;

import java.util.Vector;

/**
 * Your application needs to extend this class in order to be able to be able to communicate with the PLASTIC hub.
 */

public abstract class PlasticApp
{
	//helper class that provides support for managing the client side of the PLASTIC interoperability standard.
	private PlasticAppHelper _helper;

	/**
	 * Called by hub to instruct the application to perform the specified method.
	 * @param senderIVORN the application id of the sender, used when reporting back any results. Can be null.
	 * @param methodID the method to be performed
	 * @param methodArgs The arguments of the method to be performed
	 * @return An object representing errors or return values depending on the method to be performed.
	 */
	public abstract Object perform(String senderIVORN, String methodID, Vector methodArgs);

	/**
	 * @return the plstic user readable name
	 */
	public abstract String getName();

	/**
	 * @return the messages this plastic app supports
	 */
	public abstract Vector getSupportedMessages();


	/**
	 * Helper methods to call helper methods of the same name
	 */
	synchronized void setPlasticHelper(PlasticAppHelper helper)
	{
		// Must be set before any hub event arrives, since the methods below use _helper.
		// registerWithHub sets it before contacting the hub.
		_helper = helper;
	}

	/**
	 * @param id the id of the newly registered application
	 */
	synchronized void applicationRegistered(String id)
	{
		// Runs on the callback server thread while this app's lock is held.
		_helper.postApplicationRegistered(id);
	}

	/**
	 * @param id the id of the unregistered application
	 */
	synchronized void applicationUnregistered(String id)
	{
		_helper.postApplicationUnregistered(id);
	}

	/**
	 * tell the helper that the hub is stopping
	 */
	synchronized void hubDown()
	{
		// The helper drops its registered app, so the next hub start re-registers it.
		_helper.postHubDown();
	}
}
