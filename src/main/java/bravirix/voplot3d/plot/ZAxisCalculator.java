package bravirix.voplot3d.plot;

/**
 * Description: This class calculates the tick marks positions of Z axis.
 */
public class ZAxisCalculator extends AxisCalculator {

    /**
     * Constructor.
     *
     * @param min minimum value for the axis.
     * @param max maximum value for the axis.
     */
    public ZAxisCalculator(double min, double max) {
        setTop(max);
        setBottom(min);
        createGridAndTicks();
    }
}
