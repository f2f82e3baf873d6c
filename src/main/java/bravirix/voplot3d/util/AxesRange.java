/*
 * Holds a mutable min/max pair for each of the three axes as six doubles, all zero until set. A
 * range can be built by copying another range, from six values, or from three two-element arrays.
 * Later changes go through setRange or the single-bound setters, and getRangeArray flattens the
 * bounds in x, y, z order. Nothing checks that a min is below its max, so callers must order the
 * bounds themselves.
 */
package bravirix.voplot3d.util;

/**
 * Used for storing the Axes range in 3D
 */
public class AxesRange {
    private double _xmin = 0;
    private double _xmax = 0;
    private double _ymin = 0;
    private double _ymax = 0;
    private double _zmin = 0;
    private double _zmax = 0;

    public AxesRange() {
    }

    /**
     * Copies through the source's getters, so the new range shares no state with it; a null
     * argument throws NullPointerException.
     */
    public AxesRange(AxesRange axisRange) {
        _xmin = axisRange.getXMin();
        _xmax = axisRange.getXMax();
        _ymin = axisRange.getYMin();
        _ymax = axisRange.getYMax();
        _zmin = axisRange.getZMin();
        _zmax = axisRange.getZMax();
    }

    public AxesRange(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax){
        _xmin = xMin;
        _xmax = xMax;
        _ymin = yMin;
        _ymax = yMax;
        _zmin = zMin;
        _zmax = zMax;
    }

    /**
     * Reads only index 0 as min and index 1 as max. If an array is null or too short, the
     * exception is printed and swallowed, keeping the fields set before the failure. For example,
     * a rangeY of length 1 sets both x bounds and ymin, but leaves ymax, zmin and zmax at zero.
     */
    public AxesRange(double[] rangeX, double[] rangeY, double[] rangeZ){
        try {
            _xmin = rangeX[0];
            _xmax = rangeX[1];
            _ymin = rangeY[0];
            _ymax = rangeY[1];
            _zmin = rangeZ[0];
            _zmax = rangeZ[1];
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new array on every call, laid out {xmin, xmax, ymin, ymax, zmin, zmax}, so writing
     * into it does not change this range.
     */
    public double[] getRangeArray() {
        double[] rangeArray = new double[6];

        rangeArray[0] = _xmin;
        rangeArray[1] = _xmax;
        rangeArray[2] = _ymin;
        rangeArray[3] = _ymax;
        rangeArray[4] = _zmin;
        rangeArray[5] = _zmax;

        return rangeArray;
    }

    public double getXMin() {
        return _xmin;
    }

    public double getXMax() {
        return _xmax;
    }

    public double getYMin() {
        return _ymin;
    }

    public double getYMax() {
        return _ymax;
    }

    public double getZMin() {
        return _zmin;
    }

    public double getZMax() {
        return _zmax;
    }

    public void setXMin(double min) {
        _xmin = min;
    }

    public void setXMax(double max) {
        _xmax = max;
    }

    public void setYMin(double min) {
        _ymin = min;
    }

    public void setYMax(double max) {
        _ymax = max;
    }

    public void setZMin(double min) {
        _zmin = min;
    }

    public void setZMax(double max) {
        _zmax = max;
    }

    /**
     * Overwrites all six bounds at once, taking parameters in the same order as the six-value
     * constructor.
     */
    public void setRange(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax) {
        _xmin = xMin;
        _xmax = xMax;

        _ymin = yMin;
        _ymax = yMax;

        _zmin = zMin;
        _zmax = zMax;

    }
}
