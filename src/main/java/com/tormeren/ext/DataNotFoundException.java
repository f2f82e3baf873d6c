package com.tormeren.ext;

/**
 * Exception class for reporting errors in VOPlot.
 */
public class DataNotFoundException
    extends Exception
{

	/**
	 * Field _message
	 */
	String _message = null;

	/**
	 * Constructor DataNotFoundException
	 *
	 * @param message
	 *
	 */
	public DataNotFoundException( String message )
	{
		super( message );
		_message = message;
	}

	/**
	 * Method toString
	 *
	 *
	 */
	public String toString( )
	{
		// Returns only the message, without the class name Exception's toString() would add.
		return _message;
	}

}
