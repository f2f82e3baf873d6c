/*
 * Both limits are plain doubles, 0.0 until set. ZoomOffset.checkRange counts a block as meeting
 * [min, max] when its lower limit is at most max and its upper limit at least min.
 */
package com.tormeren.data.largevotable;

import java.io.Serializable;

/**
 * The lower and upper limit of the values in one range block.
 */
public class Range implements Serializable
{
	private double _lowerLimit;
	private double _upperLimit;

	/**
	 * Leaves both limits at 0.0 until the setters are called.
	 */
	public Range()
	{
	}

	public Range(double lowerLimit, double upperLimit)
	{
		_lowerLimit = lowerLimit;
		_upperLimit = upperLimit;
	}

	public void setLowerLimit(double lowerLimit)
	{
		_lowerLimit = lowerLimit;
	}

	public void setUpperLimit(double upperLimit)
	{
		_upperLimit = upperLimit;
	}

	public double getLowerLimit()
	{
		return _lowerLimit;
	}

	public double getUpperLimit()
	{
		return _upperLimit;
	}
}
