/*
 * Checks AxisCalculator's tick labels: labels() sets a range, draws the axis and joins each tick
 * label with spaces, so a test compares one string and, for a tiny range, the separate exponent.
 */
package bravirix.voplot3d.plot;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AxisCalculatorTest {

    private static String labels(double min, double max, AxisCalculator c) {
        c.setRange(min, max);
        c.drawAxis();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < c.getNumOfTicks(); i++)
            b.append(c.getTickLabel(i)).append(' ');
        return b.toString().trim();
    }

    @Test
    public void tickLabelsShareOneExponentOrKeepTheStepsDigits() {
        AxisCalculator small = new AxisCalculator();
        // From 0.00007 to 0.0008 the labels are 1 to 8, with the exponent -4 held separately.
        assertEquals("1 2 3 4 5 6 7 8", labels(0.00007, 0.0008, small));
        assertEquals(-4, small.getExponent());
        assertEquals("0.0 0.1 0.2 0.3 0.4 0.5 0.6 0.7 0.8 0.9 1.0", labels(0, 1, new AxisCalculator()));
    }

    @Test
    public void zeroTickOfARangeCrossingZeroHasNoMinusSign() {
        assertEquals("-0.3 -0.2 -0.1 0.0 0.1 0.2 0.3 0.4 0.5", labels(-0.3, 0.5, new AxisCalculator()));
    }
}
