/*
 * A checked exception with an optional message and cause, each constructor passing its arguments
 * straight to the matching Exception constructor.
 */
package com.tormeren.plasticclient;

public class PlasticClientException extends Exception
{
	public PlasticClientException()
	{
		super();
	}

	/**
	 * @param message
	 */
	public PlasticClientException(String message)
	{
		super(message);
	}

	/**
	 * @param cause
	 */
	public PlasticClientException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public PlasticClientException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
