package bravirix.voplot3d.plot;

/**
 * Description: This class calculates the tick mark positions.
 */
public class XAxisCalculator extends AxisCalculator {

    /**
     * Constructor.
     *
     * @param min minimum value for the axis.
     * @param max maximum value for the axis.
     */
    public XAxisCalculator(double min, double max) {
        setRange(min, max);
        drawAxis();
    }

    /**
     * Calculate the number of ticks to show on the axis.
     *
     * @return long mumber of ticks to show.
     */
    protected long getSubjectiveNumOfTicks() {

        double charwidth = UIConstants.WIDTH_OF_8_FONT_SIZE_12;
        double width = 0.94;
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
            nx = (int) (width / (maxlabelwidth + 0.02)) + 2;
            if (nx - savenx <= 1 || savenx - nx <= 1)
                break;
        }

        return nx;
    }
}
