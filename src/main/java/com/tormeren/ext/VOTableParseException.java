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
        super( message );
        // Stored in this field as well; toString() gives the message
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
