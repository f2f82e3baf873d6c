package com.tormeren.ext;

/**
 * Exception class for reporting errors in VOPlot.
 */
public class PlotException
    extends Exception
{

	/**
	 * Field _message
	 */
	String _message = null;

	/**
	 * Constructor PlotException
	 *
	 * @param message
	 *
	 */
	public PlotException( String message )
	{
		super( message );
		// Also kept here; toString() returns it.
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
