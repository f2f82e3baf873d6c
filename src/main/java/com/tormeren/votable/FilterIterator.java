package com.tormeren.votable;

import java.util.NoSuchElementException;

/**
 * Iterates over the values of a filter column.
 */
class FilterIterator implements java.util.Iterator
{
    boolean[] _filterData;
    int _index = 0;

    public FilterIterator(PlotFilter filter)
    {
        _filterData = (boolean[])filter.getData();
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
        // A null filter array makes the iterator empty instead of failing.
        if(_filterData != null && _index < _filterData.length)
            return true;
        else
            return false;
    }

    /**
     * Returns the next row
     * @return Boolean
     * @throws NoSuchElementException
     */
    public Object next()
    {
        // Each row is returned as a Boolean. The index advances only when an element is actually
        // returned.
        if(hasNext())
            return new Boolean(_filterData[_index++]);
        else
            throw new NoSuchElementException("Try calling hasNext() to check if you have more elements");
    }

}
