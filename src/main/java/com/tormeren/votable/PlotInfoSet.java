/*
 * The iterator methods keep no state: hasNext always returns true, next always returns null and
 * remove does nothing, whatever the list holds.
 */
package com.tormeren.votable;

import java.util.ArrayList;

public class PlotInfoSet implements java.util.Iterator
{
    ArrayList _plotInfoSet = new ArrayList();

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
