/*
 * Checks how Plot maps data to pixels, how a mouse drag selects rows and what its PostScript
 * export writes. The plot helper loads two columns as table 901, adds details and a legend for it
 * and draws dots in blue. rgb paints the plot into a 400x300 image and returns one pixel. Tests
 * paint once before reading the plot-area bounds _ulx, _uly, _lrx and _lry or calling _xPixel and
 * _yPixel, and they work out the expected pixels from those values.
 */
package ptolemy.plot;

import static org.junit.Assert.*;

import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;

public class PlotTest {

    /** A 400x300 Plot of the points (x[i], y[i]) as table 901, drawn with dots in blue. */
    private Plot plot(double[] x, double[] y) {
        PlotData data = new PlotData();
        for (double[] v : new double[][] {x, y}) {
            PlotColumn pc = new PlotColumn();
            pc.setDatatype("double");
            pc.createInstance(v.length);
            for (int i = 0; i < v.length; i++) pc.addData(Double.valueOf(v[i]), i);
            data.addPlotColumn(pc);
        }
        DataInterface.loadVOTable(901, data, null);
        Plot p = new Plot();
        p.setSize(400, 300);
        PlotDetails pd = new PlotDetails();
        pd.setVOTableID(901);
        // Column 1 is y, the second column added by the loop above.
        pd.setYColumn(1);
        p.getPlotDetailsSet().addPlotDetail(pd);
        p.addLegend(0, 901, 0, 0, 0, 1, -1, "Current");
        p.setMarksStyle("dots");
        p.setColor(0, Color.blue);
        return p;
    }

    private int rgb(Plot p, int x, int y) {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        p.paint(img.getGraphics());
        // The alpha byte is masked off, so results compare with plain values such as 0x0000ff for
        // blue; each call paints the plot again, so later setting changes show.
        return img.getRGB(x, y) & 0xffffff;
    }

    @Test
    public void rangesAndPixelsOnLinearAndReversedAxes() {
        Plot p = plot(new double[] {1, 2, 3, 5}, new double[] {10, 20, 30, 50});
        p.fillPlot();
        assertArrayEquals(new double[] {1, 5}, p.getXRange(), 0);
        assertArrayEquals(new double[] {10, 50}, p.getYRange(), 0);
        rgb(p, 0, 0);
        // (2, 20) lies 1.2/4.4 of the way across the padded ranges 0.8..5.2 and 8..52.
        int x = p._ulx + (int) ((p._lrx - p._ulx) * 1.2 / 4.4);
        // y is measured up from _lry, because pixel y grows downward: 20 - 8 = 12 out of 44.
        int y = p._lry - (int) ((p._lry - p._uly) * 12 / 44.0);
        assertEquals(0x0000ff, rgb(p, x, y));
        p.setXReverse(true);
        p.setYReverse(true);
        assertNotEquals(0x0000ff, rgb(p, x, y));
        // Reversing both axes mirrors the point inside the plot area, so x becomes _ulx + _lrx -
        // x, and likewise for y.
        assertEquals(0x0000ff, rgb(p, p._lrx + p._ulx - x, p._lry + p._uly - y));
    }

    @Test
    public void logAxisPlacesDecadesEvenly() {
        Plot p = plot(new double[] {1, 2, 3}, new double[] {10, 100, 1000});
        p.setYLog(true);
        p.fillPlot();
        assertArrayEquals(new double[] {1, 3}, p.getYRange(), 1e-12);
        rgb(p, 0, 0);
        // log10(100) = 2 is midway in 1..3, and x = 2 is midway in 1..3, so the point for (2, 100)
        // is expected at the centre of the plot area.
        int x = p._ulx + (p._lrx - p._ulx) / 2, y = p._lry - (p._lry - p._uly) / 2;
        assertEquals(0x0000ff, rgb(p, x, y));
    }

    @Test
    public void logAxisWithinADecadeHasRoundTickLabels() throws Exception {
        Plot p = plot(new double[] {80, 89}, new double[] {1, 2});
        p.setXLog(true);
        p.fillPlot();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.export(out);
        String ps = out.toString("ISO-8859-1");
        assertTrue(ps.contains("(80) show"));
        // 80 and 89 lie within one decade, so labels stay round; any label with three or more
        // decimals fails the test.
        assertFalse(ps.matches("(?s).*\\(\\d+\\.\\d{3,}\\) show.*"));
    }

    @Test
    public void selectDragMarksExactlyThoseRows() {
        Plot p = plot(new double[] {1, 2, 3, 4}, new double[] {1, 2, 3, 4});
        p.fillPlot();
        rgb(p, 0, 0);
        p.zoomSelect("Select");
        // The box from (1.5, 1.5) to (3.5, 3.5) holds the points (2, 2) and (3, 3), which are rows
        // 1 and 2.
        drag(p, p._xPixel(1.5), p._yPixel(1.5), p._xPixel(3.5), p._yPixel(3.5));
        HashSet rows = p.getPlotDetailsSet().getPlotDetails(0).getSelectedPoints();
        assertEquals(new HashSet(Arrays.asList(1, 2)), rows);
        // Mode 3 removes the rows under the box from the selection: the box holds rows 2 and 3,
        // and {1, 2} less those leaves {1}. rows is not fetched again, so the test expects the
        // same set to have been changed in place.
        p.zoomSelect(3);
        drag(p, p._xPixel(2.5), p._yPixel(0.5), p._xPixel(4.5), p._yPixel(4.5));
        assertEquals(new HashSet(Arrays.asList(1)), rows);
    }

    private void drag(Plot p, int x0, int y0, int x1, int y1) {
        // Press, drag and release are dispatched straight to the plot, with button count 1 and no
        // popup trigger.
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, x0, y0, 1, false));
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, 0, x1, y1, 1, false));
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false));
    }

    @Test
    public void exportWritesPostScriptWithTheTitle() throws Exception {
        Plot p = plot(new double[] {1, 2}, new double[] {3, 4});
        p.setTitle("Sky (north)");
        p.fillPlot();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.export(out);
        String ps = out.toString("ISO-8859-1");
        assertTrue(ps.startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
        // The parentheses in the title are escaped with backslashes inside the PostScript string.
        assertTrue(ps.contains("(Sky \\(north\\)) show"));
        assertTrue(ps.trim().endsWith("%%EOF"));
    }

    @Test
    public void exportStrokesOutlinedCircleMarkers() throws Exception {
        Plot p = plot(new double[] {1, 2}, new double[] {3, 4});
        p.setMarksStyle("various", 0, false);
        p.setMarkerStyle(0, 5); // circle
        p.fillPlot();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.export(out);
        String ps = out.toString("ISO-8859-1");
        // the circle's path is stroked before grestore brings back the empty path
        assertTrue(ps.matches("(?s).* arc [^\\n]*stroke grestore\\n.*"));
        assertFalse(ps.contains("grestore stroke"));
    }
}
