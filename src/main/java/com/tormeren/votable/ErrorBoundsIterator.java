/*
 * Walks a y column alongside its lower and upper error columns row by row and turns each row into
 * a pair of error-bar bounds. The constructor takes each column's data array, row count and
 * null-index set. After that, hasNext and next share the single _index cursor over them. Iteration
 * stops at the shortest of the three columns, and rows whose y value is null yield null instead of
 * bounds.
 */
package com.tormeren.votable;

import java.awt.geom.Point2D;
import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.NoSuchElementException;

/**
 * Iterates over the lower and upper error bounds of a y column.
 */
class ErrorBoundsIterator implements java.util.Iterator
{
    private Object _yColumnData;
    private long _yColumnSize;
    HashSet _yNullIndexes;
    private Object _lowerErrorColumnData;
    private long _lowerErrorColumnSize;
    HashSet _lowerErrNullIndexes;
    private Object _upperErrorColumnData;
    private long _upperErrorColumnSize;
    HashSet _upperErrNullIndexes;
    int _index = 0;

   /**
     * @param yColumn
     * @param lowerErrorColumn
     * @param upperErrorColumn
     */
    public ErrorBoundsIterator(PlotColumn yColumn, PlotColumn lowerErrorColumn, PlotColumn upperErrorColumn)
    {
        _yColumnData = yColumn.getData();
        _yColumnSize = yColumn.getNumOfRows();
        _yNullIndexes = yColumn.getNullIndexes();
        
        _lowerErrorColumnData = lowerErrorColumn.getData();
        _lowerErrorColumnSize = lowerErrorColumn.getNumOfRows();
        _lowerErrNullIndexes = lowerErrorColumn.getNullIndexes();
        
        _upperErrorColumnData = upperErrorColumn.getData();
        _upperErrorColumnSize = upperErrorColumn.getNumOfRows();
        _upperErrNullIndexes = upperErrorColumn.getNullIndexes();
        
    }

    /**
     * Remove not supported.
     */
    public void remove()
    {
        throw new UnsupportedOperationException("Remove not supported in DataInterface");
    }

    /**
     * Returns true if there are more rows.
     * @return boolean
     */
    public boolean hasNext()
    {
        // All three arrays must exist and the cursor must be below every row count, so a 5-row y
        // column with 4-row error columns yields only 4 elements.
        if(    _yColumnData != null 
            && _lowerErrorColumnData != null
            && _upperErrorColumnData != null
            && _index < _yColumnSize
            && _index < _lowerErrorColumnSize
            && _index < _upperErrorColumnSize)
            
            return true;
        else
            return false;
    }

    /**
     * Returns the lower and upper bound of the next row, or null if its y value is null.
     * @return Point2D.Double
     * @throws NoSuchElementException
     */
    public Object next()
    {
        if(hasNext())
        {
            double lower, upper;
            // The null sets hold boxed Integer row indexes, so the lookup key is boxed the same
            // way.
            Integer integer = new Integer(_index);
            if(_yNullIndexes != null && _yNullIndexes.contains(integer))
            {
                // The cursor still moves past a null y row, so callers must accept null elements
                // in the sequence.
                _index++;
                return null;
            }
            double y = Array.getDouble(_yColumnData,_index);
            // A null error collapses that side onto y: y 10 with lower error 2 and upper error 3
            // gives (8, 13), but a null lower error gives (10, 13).
            if(_lowerErrNullIndexes != null && _lowerErrNullIndexes.contains(integer))
                lower = y;
            else
                lower = y - Array.getDouble(_lowerErrorColumnData,_index);
            if(_upperErrNullIndexes != null && _upperErrNullIndexes.contains(integer))
                upper = y;
            else
                upper = y + Array.getDouble(_upperErrorColumnData,_index);
            _index++;
            // The point's x field carries the lower bound and its y field carries the upper bound,
            // not plot coordinates.
            return new Point2D.Double(lower,upper);
        }
        else
            throw new NoSuchElementException("Try calling hasNext() to check if you have more elements");
    }

}
