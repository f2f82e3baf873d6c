package com.tormeren.ext;

/**
 * Exception class for reporting errors in VOPlot.
 */
public class FilterException
    extends Exception
{

	/**
	 * Field _message
	 */
	String _message = null;

	/**
	 * Constructor FilterException
	 *
	 * @param message
	 *
	 */
	public FilterException( String message )
	{
		super( message );
		// Also kept here; toString() returns it.
		_message = message;
	}

	/**
	 * Method toString
	 *
	 */
	public String toString( )
	{
		return _message;
	}

}
