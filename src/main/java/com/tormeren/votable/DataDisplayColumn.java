package com.tormeren.votable;

import java.lang.reflect.Array;

/**
 *  Container class to handle and store a data column - that can't be plotted on a 2D graph.
 *
 */

public class DataDisplayColumn extends Column
{
    public DataDisplayColumn()
    {
        // Values are kept as text for display only, never plotted.
        _datatype = "char";
    }
    
    /**
     *  Adds data point to the column.
     *
     * @param txtData  A string containg the data to add to the column.
     * @param index The index of the data point in relation to the rest of the data.
     */

    public void addData(String txtData, int index)
    {
        // The index must lie within the array made by createNewArray, or Array.set throws
        // ArrayIndexOutOfBoundsException.
        Array.set(_data, index, txtData);
    }

    public String [] getData()
    {
        return (String [])_data;
    }

    public String getData(int index)
    {
        String temp = null;

        temp = (String)Array.get(_data, index);

        return temp;
    }

    /**
     * Output all elements of the column.
     */
    public void showData()
    {
        String [] data = (String [])_data;

        for (int i = 0; i < data.length; i++)
        {
            System.out.println(data[i]);
        }
    }

    /**
     * Create new data array with specifed size.
     *
     * @param size  The number of elements to be in the array.
     */
    protected Object createNewArray(int size)
    {
        // getData and showData cast storage to String[], so it must stay a String array.
        return (Object) new String[size];
    }
}
