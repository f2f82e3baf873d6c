package bravirix.voplot3d.plot;

/**
 * This class calculates tick positions for Y axis.
 */
public class YAxisCalculator extends AxisCalculator {

    /**
     * Constructor.
     *
     * @param min minimum value for the axis.
     * @param max maximum value for the axis.
     */
    public YAxisCalculator(double min, double max) {
        setTop(max);
        setBottom(min);
        createGridAndTicks();
    }

    /**
     * Get top padding of the axis in percentage to the whole plot area.
     *
     * @return double the top padding percent.
     */
    protected double getPadding() {
        return Y_PADDING;
    }

    /**
     * AxisCalculator has the implementation for setting axis top and bottom values.
     * Y axis will show particiular number of axis ticks based on its height.
     *
     * @return long number of ticks to show.
     */
    protected long getSubjectiveNumOfTicks() {

        double charwidth = 0.018;

        double width = 1.0;
        int nx = 10;
        double step = 0.0;
        int numfracdigits = 0;
        int inttemp;
        int count = 0;

        // find nice number of labels
        while (count++ <= 10) {
            step = _roundUp((_tickmax - _tickmin) / nx);
            numfracdigits = _numFracDigits(step);
            int intdigits = _numIntDigits(_tickmax);
            inttemp = _numIntDigits(_tickmin);
            if (intdigits < inttemp) {
                intdigits = inttemp;
            }

            // calculate 'width' of largest label
            double maxlabelwidth = charwidth * (numfracdigits + 2 + intdigits);

            // calculate how many labels of this width we can use
            int savenx = nx;
            nx = (int) (width / (maxlabelwidth + 0.01)) + 2;
            if (nx - savenx <= 1 || savenx - nx <= 1)
                break;
        }

        return nx;
    }

    private static double Y_PADDING = 0.1;

}
