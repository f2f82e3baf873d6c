package com.tormeren.ext;

/**
 * Exception class for reporting errors in VOPlot.
 */
public class HistogramException
    extends Exception
{

	/**
	 * Field _message
	 */
	String _message = null;

	/**
	 * Constructor HistogramException
	 *
	 * @param message
	 *
	 */
	public HistogramException( String message )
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
		// Returns the bare message; a null message appears as the text null when concatenated.
		return _message;
	}

}
