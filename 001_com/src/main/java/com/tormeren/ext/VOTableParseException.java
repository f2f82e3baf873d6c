package com.tormeren.ext;

/**
 * Exception class for reporting errors in VOPlot.
 */
public class VOTableParseException
    extends Exception
{

    /**
     * Field _message
     */
    String _message = null;

    /**
     * Constructor VOTableParseException
     *
     * @param message
     *
     */
    public VOTableParseException( String message )
    {
        // Stored only in this field; getMessage() returns null and toString() gives the message
        // alone.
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
