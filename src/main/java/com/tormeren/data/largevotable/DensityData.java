/*
 * Holds a count and an ordered list of Range values. The count is set on its own and does not
 * follow how many ranges were added.
 */
package com.tormeren.data.largevotable;

import java.util.Vector;

public class DensityData {
    private   int total;
    private   Vector _rangeValues=new Vector();

    DensityData(){
        total=0;
    }

    public int getDensityCount(){
        return total;
    }

    public Range getRangeValue(int i){
        return (Range)_rangeValues.get(i);
    }

    public void addRangeValue(Range valueRange){
        _rangeValues.add(valueRange);
    }

    public void setDensityCount(int value){
        total=value;
    }

}
