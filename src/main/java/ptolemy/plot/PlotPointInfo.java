/*
 * Holds the state of a single plotted point: its X and Y values, low and high Y error-bar values,
 * selection and highlight flags, a filter flag and a plot flag. The filter and plot flags both
 * start true, so a new point passes the filter and is drawn until told otherwise. Every other
 * field starts at zero or false.
 */
package ptolemy.plot;

public class PlotPointInfo {

    private  boolean _filterValue = true;
    private  double _xValue;
    private  double _yValue;
    private  boolean _isSelected;
    private  boolean _isHighlighted;
    /**
     * The two error-bar values are stored as given, and nothing here checks that the low value is
     * below Y or the high value above it.
     */
    private double _yLowEB;
    private double _yHighEB;
    private boolean _toBePlotted = true;

    public PlotPointInfo() {
    }


    public void setFilterValue(boolean val) {
        _filterValue = val;
    }

    public boolean getFilterValue() {
        return _filterValue;
    }

    public void setXValue(double val) {
        _xValue = val;
    }

    public void setYValue(double val) {
        _yValue = val;
    }

    public void setSelected(boolean val) {
        _isSelected = val;
    }

    public void setHighlighted(boolean val) {
        _isHighlighted = val;
    }

    public boolean getHighlighted() {
        return _isHighlighted;
    }

    public boolean getSelected() {
        return _isSelected;
    }


    public double getXValue() {
        return _xValue;
    }

    public double getYValue() {
        return _yValue;
    }
    
    public void setYLowEB(double yLowEB) {
    	_yLowEB = yLowEB;
    }
    public void setYHighEB(double yHighEB) {
    	_yHighEB = yHighEB;
    }
    
    public double getYLowEB() {
    	return _yLowEB;
    }

    public double getYHighEB() {
    	return _yHighEB;

    }
    public void setToBePlotted(boolean toBePlotted) {
    	_toBePlotted = toBePlotted;
    }
    /** Return false if this data point should not be plotted
	 * */
    public boolean isToBePlotted() {
    	return _toBePlotted ;
    }
    
    

}
