package com.tormeren.exprparser;

/**
 * Thrown when an expression cannot be parsed or evaluated.
 */
public class ExpressionEvalException extends Exception
{
	public ExpressionEvalException(String message)
	{
		super(message);
	}
}
