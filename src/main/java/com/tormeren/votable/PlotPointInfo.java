/*
 * Holds the x and y values of one plotted point and whether it is selected or highlighted, each
 * set and read through paired accessors with no checks. Until they are set, the values read 0.0
 * and the flags read false.
 */
package com.tormeren.votable;

public class PlotPointInfo
{
    private double _xValue;
    private double _yValue;
    private boolean _isSelected;
    private boolean _isHighlighted;

    public void setXValue(double xValue)
    {
        this._xValue = xValue;
    }

    public void setYValue(double yValue)
    {
        this._yValue = yValue;
    }

    public void setSelected(boolean isSelected)
    {
        this._isSelected = isSelected;
    }

    public void setHighlighted(boolean isHighlighted)
    {
        this._isHighlighted = isHighlighted;
    }

    public boolean getHighlighted()
    {
        return this._isHighlighted;
    }

    public boolean getSelected()
    {
        return this._isSelected;
    }

    public double getXValue()
    {
        return this._xValue;
    }

    public double getYValue()
    {
        return this._yValue;
    }


}
