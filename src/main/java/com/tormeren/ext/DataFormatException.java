package com.tormeren.ext;

/**
 * Exception class for reporting errors in VOPlot.
 */
public class DataFormatException
    extends Exception
{

	/**
	 * Field _message
	 */
	String _message = null;

	/**
	 * Constructor DataFormatException
	 *
	 * @param message
	 *
	 */
	public DataFormatException( String message )
	{
		super( message );
		// Also stored here; toString() returns it.
		_message = message;
	}

	/**
	 * Method toString
	 *
	 *
	 */
	public String toString( )
	{
		return _message;
	}

}
