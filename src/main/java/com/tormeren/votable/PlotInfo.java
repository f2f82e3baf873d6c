package com.tormeren.votable;

/**
 * Per-plot settings for one VOTable, identified by _votableID. Columns are referenced by int
 * index, not by object.
 */
public class PlotInfo implements java.util.Iterator
{
    /** votable object_id this info belongs to */
    private int _votableID;
    /** plot's x column index */
    private int _xColumn;
    /** plot's y column index */
    private int _yColumn;
    /** array of selected points */
    private int[] _selectedPoints;
    /** array of highlighted points */
    private int[] _highlightedPoints;
    /** plot's filter column index */
    private int _filterColumnIndex;
    /** plot's error bar for x */
    private int _errorBarX;
    /** plot's error bar for y */
    private int _errorBarY;

    /**
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext()
    {
        return true;
    }

    /**
     * @see java.util.Iterator#next()
     */
    public Object next()
    {
        return null;
    }

    /**
     * @see java.util.Iterator#remove()
     */
    public void remove()
    {

    }
}
