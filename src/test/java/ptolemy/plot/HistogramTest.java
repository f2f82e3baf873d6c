/*
 * Checks how Histogram bins values. The histogram helper loads an array as a one-column table
 * under a key, builds a Histogram over that table and fills it. count then reads one bin straight
 * from the histogram's count map. The tests compare counts, ranges, the cumulative and log forms
 * and one drawn pixel with numbers worked out by hand.
 */
package ptolemy.plot;

import static org.junit.Assert.*;

import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.TreeMap;

import org.junit.Test;

public class HistogramTest {

    /** A histogram of a one-column table loaded under the given key, as HistogramDialog draws it. */
    static Histogram histogram(int key, double width, double[] values) {
        PlotColumn column = new PlotColumn();
        column.setDatatype("double");
        column.createInstance(values.length);
        for (int i = 0; i < values.length; i++) column.addData(new Double(values[i]), i);
        PlotData data = new PlotData();
        data.addPlotColumn(column);
        DataInterface.loadVOTable(key, data, null);
        PlotDetails pd = new PlotDetails();
        // Must be the key the table was loaded under just above, so that the details find that
        // table; each test passes a key of its own.
        pd.setVOTableID(key);
        pd.setYColumn(-1);
        Histogram h = new Histogram();
        h.addLegend(0, key, 0, 0, 0, 0, -1, "Current");
        h.setBinWidth(width);
        // With this offset the tests expect bin n to cover n*width up to (n+1)*width, with a value
        // on an edge going to the upper bin: width 0.5 puts both 1.0 and 1.25 in bin 2.
        h.setBinOffset(width / 2);
        h.addPlotDetails(0, pd);
        h.fillPlot();
        return h;
    }

    static int count(Histogram h, int bin) {
        // _counts holds one TreeMap per dataset, keyed by bin number, and each entry is an int
        // array whose first element is the count; a bin with no values has no entry, so it reads
        // as 0.
        int[] c = (int[]) ((TreeMap) h._counts.get(0)).get(new Integer(bin));
        return c == null ? 0 : c[0];
    }

    @Test
    public void knownValuesGiveBinCountsAndCumulativeCounts() {
        Histogram h = histogram(9601, 1, new double[] {0.2, 0.7, 1.5, 2.9, 3.1, 3.4});
        assertEquals(2, count(h, 0));
        assertEquals(1, count(h, 1));
        assertEquals(1, count(h, 2));
        assertEquals(2, count(h, 3));
        assertEquals(0.0, h.getXRange()[0], 1e-9);
        assertEquals(4.0, h.getXRange()[1], 1e-9);
        assertEquals(2.0, h.getYRange()[1], 1e-9);
        // the cumulative form reaches the total count
        h.setYIncremented(true);
        h.fillPlot();
        assertEquals(6.0, h.getYRange()[1], 1e-9);

        // the bar of bin 3 is drawn in the dataset's colour
        h.setSize(400, 300);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        h.paintComponent(image.getGraphics());
        // x 3.5 is the middle of bin 3 and y 1.0 is half of its height of 2, so the pixel lies
        // inside the bar.
        Color bar = new Color(image.getRGB(h._xPixel(3.5), h._yPixel(1.0)));
        assertEquals(h.getColor(0), bar);
    }

    @Test
    public void aValueOnABinEdgeFallsInOneBin() {
        Histogram h = histogram(9602, 0.5, new double[] {1.0, 1.25});
        assertEquals(0, count(h, 1));
        assertEquals(2, count(h, 2));
        // Bin 2 is the only entry, so 1.0 was not also counted in bin 1.
        assertEquals(1, ((TreeMap) h._counts.get(0)).size());
    }

    @Test
    public void automaticBinWidthAndLogForm() {
        double[] values = new double[100];
        for (int i = 0; i < 100; i++) values[i] = i;
        Histogram h = histogram(9603, -1, values);
        // 100 values: 8 bins over 0..99, rounded to a width of 10
        for (int bin = 0; bin < 10; bin++) assertEquals(10, count(h, bin));
        h.setBinWidth(1);
        h.setBinOffset(0.5);
        h.setHistogramLog(true);
        // Rebuilds the bins under the new width, offset and log setting.
        h.recalculateCounts();
        // log10 of 1..99 (0 is left out): 1..9 in bin 0, 10..99 in bin 1
        assertEquals(9, count(h, 0));
        assertEquals(90, count(h, 1));
    }
}
