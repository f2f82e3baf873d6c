package bravirix.voplot3d.plot;

import java.util.Vector;

import bravirix.voplot3d.util.VOPlot3DUtils;

/**
 * Turns a data range into a padded plot scale, tick positions in 0..1 and tick labels, sharing one
 * power-of-ten exponent for large or small values.
 */
public class AxisCalculator {

private static final long PLOT_HEIGHT = 1;

//tick marks on x and y
protected static final long NUM_OF_TICKS = 12;

protected static final double LOG10SCALE = VOPlot3DUtils.LOG10SCALE;

//Range without padding
protected double _bottom;
protected double _top;
//Range
protected double _min;            	// bottom of range
protected double _max;
protected double _tickmin;            	// bottom of tick range
protected double _tickmax;
//The power to which grid and tick mark values will be raised
protected  int _exp = 0;
protected  double _scale;        	// scale to convert from value to plot
protected double _tickscale;
//Initial position and increment of grid lines/tick marks. Actual values of grid
//line labels include the factor (10^_exp).  Positions are given in the range [0,1].
protected double _step;
protected double _start;
protected Vector _tickLabels;
protected Vector _tickPositions;
protected boolean _log = false;

protected static final double PADDING = 0.03;
protected static final double _LOG10SCALE  = VOPlot3DUtils.LOG10SCALE;

public AxisCalculator(){
	_tickLabels = new Vector();
	_tickPositions = new Vector();
}

public boolean isLog(){
return _log;
}

/**
 * An out-of-range index gives "" here and null from getTickPosition.
 */
public String getTickLabel(int index){
	if ( index < 0 || index >= _tickLabels.size() ){
	return "";
	}else{
	return (String)_tickLabels.get(index);
	}
}

public Double getTickPosition(int index){
	if ( index < 0 || index >= _tickPositions.size() ){
	return null;
	}else{
	return (Double)_tickPositions.get(index);
	}
}

public int getNumOfTicks(){
	return _tickPositions.size();
}

public void setLog( boolean log ){
_log = log;
}

/**
 * Appends to the tick lists; only setRange clears them, so calling drawAxis twice without setRange
 * duplicates every tick.
 */
protected void createGridAndTicks(){

	_setRange(_bottom, _top);

	// After _setRange widens the range, a finite input never gives a zero width; 1 avoids division
	// by zero otherwise.
	if (_max == _min)
	_scale = 1;
	else
	// Scale from range to plot
	_scale = PLOT_HEIGHT / ( _max - _min );

	if( _tickmax == _tickmin)
	_tickscale = 1;
	else
	// Scale from range to plot
	_tickscale = PLOT_HEIGHT / ( _tickmax - _tickmin );

	// Major tick spacing
	long subjectiveNumOfTicks = getSubjectiveNumOfTicks();
	// The raw step is the range over 12 ticks, snapped up to 1, 2, 5 or 10 times a power of ten so
	// labels stay round.
	_step = _roundUp( ( _tickmax - _tickmin ) / subjectiveNumOfTicks );

	// Iterate over tick locations, storing tick positions and labels
	_start = _step * Math.ceil( _tickmin / _step );
	//Accuracy for labels is most-negative power of ten to print (always negative)
	int numfracdigits = _numFracDigits( _step );

	int totalTicks = 0;
	double tmpStart = _start;
	double pos = tmpStart;
	
	// Stops at the top of the tick range or after getSubjectiveNumOfTicks ticks, whichever comes
	// first.
	while (pos <= _tickmax && totalTicks < subjectiveNumOfTicks) {
		String ticklabel = _formatNum( pos, numfracdigits );
		// Positions are relative to the tick range: _tickmin maps to 0 and _tickmax to 1.
		double tickPosition = (pos - _tickmin)*_tickscale;
		//Store this into some container so we can then later relabel with appropriate exponent
		_tickPositions.add( new Double( tickPosition ) );
		_tickLabels.add( ticklabel );
		totalTicks++;
		pos = pos + _step;
	}

}

	protected long getSubjectiveNumOfTicks(){
		return NUM_OF_TICKS;
	}

	public double getScale(){
	return _scale;
	}

	public double getMinimumValue(){
	return _min;
	}

	public double getMaximumValue(){
	return _max;
	}

	public void drawAxis(){	
	createGridAndTicks();
}

public double[] getRange(){
	double[] result = new double[2];
	result[0] = getMinimumValue();
	result[1] = getMaximumValue();
	return result;
}

public double[] getRangeWithoutPadding(){
	double[] result = new double[2];
	result[0] = _bottom;
	result[1] = _top;
	return result;
}

private void _setRange(double min, double max) {

	// Replace inverted ranges and widen empty ranges
    if (min > max) {
	// Inverted input is replaced by -1..1, not swapped.
	min = -1.0;
	max = 1.0;
    } else if (min == max) {
	min -= 1.0;
	max += 1.0;
    }

    // Actual range/step with padding added at top and bottom
    _min = min - (max - min) * getPadding();
    // Example: 0..1 with 0.03 padding gives _min -0.03, _max 1.03 and _scale 1/1.06. Equal input
    // 5..5 first becomes 4..6, then 3.94..6.06.
    _max = max + (max - min) * getPadding();

    _tickmin = _min;
    _tickmax = _max;

    //convert these into values with scientific notation format
    //Figure out the exponent
    double largest = Math.max( Math.abs(_min), Math.abs( _max ) );
    _exp = (int) Math.floor(Math.log(largest) * _LOG10SCALE);
    // Exponents -1, 0 and 1 are dropped, so values near 1 get plain labels; otherwise the tick
    // bounds are divided by 10^_exp.
    if (_exp > 1 || _exp < -1) {
	double xs = 1./Math.pow(10.0, _exp);
	_tickmin = _min * xs;
	_tickmax = _max * xs;
    }
    else{
    _tickmin = _min;
    _tickmax = _max;
    _exp = 0;
    }

}


protected double _roundUp(double val) {
    int  exponent;

    // val must be positive for the logarithm. The mantissa snaps up: 6.4 becomes 10, 3 becomes 5,
    // 1.5 becomes 2, and 1.0 stays.
    exponent = (int) Math.floor(Math.log(val)*LOG10SCALE);
    val *= Math.pow(10.0,-exponent);
    if (val > 5.0)
	val = 10.0;
    else if (val > 2.0)
	val = 5.0;
    else if (val > 1.0)
	val = 2.0;
    val *= Math.pow(10.0,exponent);
    return val;
}

/**
 *  Returns max number of digits after decimal point.
 */
protected int _numFracDigits(double num) {
    int  numdigits = 0;

    // Stops after 16 digits, so a value whose binary fraction never becomes whole cannot loop
    // forever. Example: 0.25 gives 2.
    for(; numdigits<=15 && num != Math.floor(num); ++numdigits)
	num *= 10.;
    return numdigits;
}

/**
 *  Returns number of digits in integer part.
 */
protected int _numIntDigits(double num) {

    int  numdigits = 0;

    // Counts by truncation: 123 gives 3, 0.5 gives 0.
    for (; numdigits <= 15 && ((int)num != 0); ++numdigits)
	num /= 10.;
    return numdigits;
}

/**
 *  Converts a number to a string rounded to "numfracdigits" digits
 *  following the decimal point.
 *  Returns: the formatted string
 */
private String _formatNum(double num, int numfracdigits) {
    //Round half away from zero
    if (Math.abs(num) < 0.5*Math.pow(10., -numfracdigits))
    	num = 0.0;
    double fudge = 0.5;
    if (num < 0 ){
    	fudge = -0.5;
    }

    // Adds half a unit of the last kept digit, then cuts the string without rounding: 2.5 with no
    // fraction digits becomes "3", and -2.5 becomes "-3".
    String numString = Double.toString( num + fudge*Math.pow(10., -numfracdigits) );

    //Find the position of the decimal point
    int dpt = numString.lastIndexOf(".");
    
    StringBuffer result = new StringBuffer();

    if ( dpt < 0 ){
    	if ( numfracdigits <= 0 ){
    		result.append( numString );
	       return result.toString();
        }    
    	result.append( "." );
    	for (int i = 0; i < numfracdigits; i++){
    	result.append("0");
    	}
    	return result.toString();
    }else{
		int shortby = numfracdigits - (numString.length() - dpt -1);
    	if( shortby <= 0 ) {
    	// With zero fraction digits the decimal point is dropped as well.
    	int numtocopy = ( dpt + 1 ) + numfracdigits;
		if ( numfracdigits == 0 ) 
		numtocopy = numtocopy - 1;
		result.append( numString.substring(0,numtocopy));
    	}else{
    	result.append(numString);
    	for(int i = 0; i < shortby; i++)
	    	result.append("0");
    	}
    }

    return result.toString();
}


private void printPlotPosition(double point ){

	double position = ( point - _min ) * _scale;

	System.out.println("Position of " + point + " = " + position);
}

public void printLabels(){

System.out.println("Exponent = " + _exp);

System.out.println("-----Labels " + _bottom + " " + _top + " ------");
for (int i=0;i<_tickLabels.size();i++){
	System.out.println("Tick " + i + " = " + _tickLabels.get(i) + " " + _tickPositions.get(i) );
}

}

public void setRange( double min, double max ){
    // Drops ticks from the previous range; the new range takes effect on the next drawAxis.
    _tickLabels.clear();
    _tickPositions.clear();
	_bottom = min;
	_top = max;
}

protected void setBottom(double min){
_bottom = min;
}

protected void setTop(double max){
_top = max;
}

protected double getPadding(){
	return PADDING;
}

public int getExponent(){
	return _exp;
}

public static void main(String args[]){

AxisCalculator axisCalculator = new AxisCalculator();
axisCalculator.setRange(0.00007d, 0.0008);
axisCalculator.drawAxis();
axisCalculator.printLabels();
axisCalculator.printPlotPosition(0.00007d);

}

}
