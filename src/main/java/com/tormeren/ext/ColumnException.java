package com.tormeren.ext;

/**
 * Exception class for reporting errors in VOPlot.
 */
public class ColumnException
    extends Exception
{

	/**
	 * Field _message
	 */
	String _message = null;

	/**
	 * Constructor ColumnException
	 *
	 * @param message
	 *
	 */
	public ColumnException( String message )
	{
		super( message );
		// Also kept here; toString() returns this.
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
