/*
 * Holds one boolean per row in a boolean array on the shared column base, storing a null input as
 * false. The base class's expression field doubles as its type through getType and setType.
 */
package com.tormeren.votable;

import java.lang.reflect.Array;

public class PlotFilter extends Column {

    {
        _datatype = "boolean";
    }

    public PlotFilter() {
        //default constructor
    }

    public void addData(Boolean _booleanValue, int index) {
        if (_booleanValue == null)
            Array.setBoolean(_data, index, false);
        else
            Array.setBoolean(_data, index, _booleanValue.booleanValue());
    }

    public boolean[] getData() {
        return (boolean[]) _data;
    }

    public boolean getData(int index) {
        return Array.getBoolean(_data, index);
    }

    /**
     * @see com.tormeren.votable.Column#createNewArray(int)
     */
    public Object createNewArray(int arraySize) {
        return new boolean[arraySize];
    }

    public String getType() {
        return getExpression();
    }

    public void setType(String s) {
        setExpression(s);
    }
}
