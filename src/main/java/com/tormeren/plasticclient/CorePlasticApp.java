package com.tormeren.plasticclient;

import java.util.Vector;

/**
 * Base application that answers the core info and hub event messages itself. Subclasses that
 * handle more messages should extend both perform and getSupportedMessages.
 */
public class CorePlasticApp extends PlasticApp
{
	/*------------------- instance variables ------------------*/
	private String _ivorn;
	private String _name;
	private String _description;
	private String _version = Constants.DEFAULT_PLASTIC_VERSION;
	private String _iconURL;

	/**
	 * constructor
	 */
	public CorePlasticApp(final String ivorn, final String name, final String iconURL)
    {
        _ivorn = ivorn;
		_name = name;
		_description = _name; // description defaults to the name
		_iconURL = iconURL;
	}

	/*------------------- getters & setters ------------------*/
	/**
	 * @param ivorn sets the IVORN
	 */
	public void setIVORN(final String ivorn)
	{
		_ivorn = ivorn;
	}

	/**
	 * @return Returns the iVORN.
	 */
	public String getIVORN()
	{
		return _ivorn;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(final String name)
	{
		this._name = name;
	}
	/**
	 * @return Returns the _name.
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(final String description)
	{
		_description = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(final String version)
	{
		_version = version;
	}

	/**
	 * @return Returns the version.
	 */
	public String getVersion()
	{
		return _version;
	}

	/**
	 * @param iconURL the iconURL to set
	 */
	public void setIconURL(final String iconURL)
	{
		_iconURL = iconURL;
	}

	/**
	 * @return Returns the iconURL.
	 */
	public String getIconURL()
	{
		return _iconURL;
	}

	/**
	 * @return the messages supported by this app
	 */
	public Vector getSupportedMessages()
	{
			// A new Vector is built on every call, so callers may change it freely.
			return CorePlasticAppConstants.getSupportedMessages();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Returns null if the name was never given.
		return getName();
	}

	/**
	 * Called by hub to instruct the application to perform the specified messages.
	 * @param senderURI the application id of the sender, used when reporting back any results. Can be null.
	 * @param messageURI the message to be performed
	 * @param args The arguments of the message to be performed
	 * @return An object representing errors or return values depending on the message to be performed.
	 */
	public Object perform(final String senderURI, String messageURI, final Vector args)
	{
		// Stays null for an unrecognised message or when a handler throws.
		Object returnValue = null;

		// This sits outside the try, so a null messageURI throws NullPointerException to the
		// caller rather than returning null.
		messageURI = messageURI.trim(); //strip surrounding whitespace

		try
		{
			if(messageURI.equals(CorePlasticAppConstants.ECHO))
            {
                // ECHO needs at least one argument. An empty args vector throws here, is caught
                // below, and the reply is null.
                returnValue = echo(args.get(0).toString());
            }
			else if(messageURI.equals(CorePlasticAppConstants.GET_DESCRIPTION))
            {
                returnValue = getDescription();
            }
			else if(messageURI.equals(CorePlasticAppConstants.GET_ICON_URL))
            {
                returnValue = getIconURL();
            }
			else if(messageURI.equals(CorePlasticAppConstants.GET_IVORN))
            {
                returnValue = getIVORN();
            }
			else if(messageURI.equals(CorePlasticAppConstants.GET_NAME))
            {
                returnValue = getName();
            }
			else if(messageURI.equals(CorePlasticAppConstants.GET_VERSION))
            {
                returnValue = getVersion();
            }
			else if(messageURI.equals(CorePlasticAppConstants.HUB_STOPPING))
			{
				hubDown();
				// This returns straight away, with the same result as setting returnValue.
				return Boolean.TRUE;
			}
			else if (messageURI.equals(CorePlasticAppConstants.APPLICATION_REGISTERED))
			{
				// A missing id is still acknowledged with TRUE, but no listener is told.
				if (args.size() > 0)
				{
					// A non-String id throws ClassCastException, which is caught below, so the
					// reply is null.
					applicationRegistered((String) args.get(0));
				}
				returnValue = Boolean.TRUE;
			}
			else if (messageURI.equals(CorePlasticAppConstants.APPLICATION_UNREGISTERED))
			{
				if (args.size() > 0)
				{
					applicationUnregistered((String) args.get(0));
				}
				returnValue = Boolean.TRUE;
			}

		}
		catch(Exception e)
		{
			// The error is logged and swallowed, so the hub receives null.
			System.err.println("[PLASTIC] Error: " + e.getMessage());
		}//		end catch

		return returnValue;

	}
	/*--------------------------- message implementation methods -----------*/


	private Object echo (String s)
	{
		return s;
	}

}// end class
