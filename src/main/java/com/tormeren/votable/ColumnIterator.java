package com.tormeren.votable;

import java.awt.geom.Point2D;
import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields one Point2D.Double per row, with x from the first column and y from the second, or null
 * for a row holding a null value.
 */
class ColumnIterator implements Iterator
{
    Object _xColumnData;
    Object _yColumnData;
    int    _index;
    long   _xColumnSize;
    long   _yColumnSize;
    HashSet _xNullIndexes;
    HashSet _yNullIndexes;

    public ColumnIterator(PlotColumn xColumn, PlotColumn yColumn)
    {
        _index   = 0;
        _xColumnData = xColumn.getData();
        _xColumnSize = xColumn.getNumOfRows();
        _xNullIndexes = xColumn.getNullIndexes();

        // The y column is optional; without it the y values stay 0.
        if (yColumn != null)
        {
            _yColumnData = yColumn.getData();
            _yColumnSize = yColumn.getNumOfRows();
            _yNullIndexes = yColumn.getNullIndexes();
        }
    }


  /**
   *   <b>Operation not supported, will throw exception.</b> <br>
   *
   *       @throws   java.lang.UnsupportedOperationException
   */
  public void remove()
  {
    throw new UnsupportedOperationException("Remove not supported in DataInterface");
  }

  /**
   *   Returns true if this iterator has more elements.
   *   (In other words, returns true if next would return an element rather than throwing an exception.)<br>
   *
   *       @return   <code>true</code> if the column iterator has more elements
   */
  public boolean hasNext()
  {

    // A y column whose data is null is treated as absent, so only x is read.
    if (_yColumnData != null)
    {
        // With both columns, iteration stops at the shorter one; extra rows of the longer column
        // are never returned.
        if (_xColumnData != null && _index < _xColumnSize &&
            _index < _yColumnSize)
        return true;
    }
    else
    {
        if (_xColumnData != null && _index < _xColumnSize)
            return true;
    }

    return false;
  }

  /**
   *   Returns the next element, or null if the row holds a null value.  <br>
   *
   *       @return   an <code>Object</code> representing a data point.
   */
  public Object next()
  {
    if (hasNext())
    {
        double x = 0.0;
        double y = 0.0;
        if (_yColumnData != null)
        {
            // A null in either column makes the whole row null, so hasNext can be true while next
            // returns null. The index still advances so the next call moves on.
            if (_xNullIndexes != null && _xNullIndexes.contains(new Integer(_index)))
            {
                _index++;
                return null;
            }
            if (_yNullIndexes != null && _yNullIndexes.contains(new Integer(_index)))
            {
                _index++;
                return null;
            }
            x = Array.getDouble(_xColumnData, _index);
            y = Array.getDouble(_yColumnData, _index);
            _index++;
        }
        else
        {
            if (_xNullIndexes != null && _xNullIndexes.contains(new Integer(_index)))
            {
                _index++;
                return null;
            }

            x = Array.getDouble(_xColumnData, _index);
            _index++;
        }
        // Without a y column, y stays 0.0.
        return (Object) new Point2D.Double(x, y);
    }
    else
        throw new NoSuchElementException("Try calling hasNext() to check if you have more elements");
  }

}
