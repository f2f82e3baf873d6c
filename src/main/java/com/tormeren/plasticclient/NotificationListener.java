package com.tormeren.plasticclient;

/**
 * This is a listener that can be added to a PlasticAppHelper class.
 * This generates events when excpetional circumstances occur to the Hub application.
 * e.g. for when the hub first starts the application is registered, when the hub stops, etc.
 */
public interface NotificationListener
{
	/**
	 * Add in method to allow users to implement actions when the hub fires events.
	 * Examine PlasticAppHelper for all the events that are fired.
	 */
	void applicationRegistered(String ID);

	/**
	 * ID is the hub-assigned id of the other application.
	 */
	void applicationUnregistered(String ID);

	/**
	 * Can fire twice for one shutdown: once on HubStopping and again when the monitor finds the
	 * hub gone.
	 */
	void hubDown();

	/**
	 * Fired only after the app has been re-registered with a restarted hub.
	 */
	void hubStarted();
}
