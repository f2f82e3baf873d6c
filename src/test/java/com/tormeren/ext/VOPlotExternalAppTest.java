/*
 * Embeds VOPlot in a bare JPanel through PlotVOApplet.addVOPlot and drives it only through the
 * returned VOPlotExternalApp. The tests cover derived columns, filters, plotting, point selection,
 * histograms and writing the table back out. Every call to the app runs inside edt, which executes
 * it with invokeAndWait and rethrows any exception on the test thread, so a failing call fails the
 * test instead of being lost on the event thread. Histogram tests find the showing HistogramDialog
 * among the open windows and dispose of it at the end.
 */
package com.tormeren.ext;

import static org.junit.Assert.*;

import com.tormeren.applets.HistogramDialog;
import com.tormeren.applets.PlotVOApplet;
import java.awt.Window;
import ptolemy.plot.Histogram;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.SAVOTParser;
import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** VOPlot embedded through PlotVOApplet.addVOPlot and driven through VOPlotExternalApp. */
public class VOPlotExternalAppTest {

    /**
     * Like Runnable but allowed to throw checked exceptions, so steps can call loadVOTable and
     * addColumn directly.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread, as a host program drives VOPlot. */
    private static void edt(Step step) throws Exception {
        // A one-slot array, because the lambda may only capture effectively final locals; it
        // carries the exception out of the event thread.
        Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        // Rethrown unchanged, so callers and expected-exception tests see the step's own exception
        // type rather than a wrapper.
        if (failed[0] != null) throw failed[0];
    }

    /** A new embedded VOPlot that has loaded the example VOTable (call on the event thread). */
    private static VOPlotExternalApp example() throws Exception {
        // Each call creates a separate VOPlot in its own panel and loads the example table into
        // it.
        VOPlotExternalApp app = PlotVOApplet.addVOPlot(new JPanel(new BorderLayout()));
        app.loadVOTable(new File("examples/example.xml"), true);
        return app;
    }

    @Test
    public void columnFilterPlotSelectionAndWrite() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        edt(() -> {
            VOPlotExternalApp app = example();
            // The derived column becomes plot column 4, the index that is plotted below and read
            // back after the round trip.
            app.addColumn("RA+DEC", "deg", "$1 + $2");
            // The filter keeps rows whose first column is above 90.
            app.addFilter("east", "$1 > 90");
            app.setFilter("east");
            // Plots column 0 against the new column 4, which getSelectedY then reports.
            app.plotColumns(0, false, 4, false, false);
            assertEquals(4, app.getSelectedY());
            // Row 99 is out of range and does not appear; the remaining rows come back in
            // ascending order as 1, 3.
            app.selectPoints(new int[] {3, 1, 99});
            assertEquals(Arrays.asList(1, 3), app.getSelectedPointsIndex());
            app.unselectPoints(new int[] {1});
            assertEquals(Arrays.asList(3), app.getSelectedPointsIndex());
            app.writeVOTable(out);
        });
        // Reparsing the written bytes shows that all five rows are written despite the filter, and
        // that the derived column is saved with its values.
        PlotData pd = new SAVOTParser(new ByteArrayInputStream(out.toByteArray())).getPlotData();
        assertEquals(5, pd.getNumOfRows());
        assertEquals("RA+DEC", pd.getPlotColumn(4).getName());
        assertEquals(101.287 - 16.716, pd.getPlotColumn(4).getData(0), 1e-9);
    }

    @Test
    public void drawHistogramShowsTheColumnInTheHistogramWindow() throws Exception {
        VOPlotExternalApp[] app = new VOPlotExternalApp[1];
        edt(() -> {
            app[0] = example();
            app[0].setBinWidth(50);
            app[0].drawHistogram(0, false, false);
        });
        Histogram h = Arrays.stream(Window.getWindows()).filter(w -> w instanceof HistogramDialog && w.isShowing())
                .map(w -> ((HistogramDialog) w)._histogramPlot).findFirst().get();
        double[] x = h.getXRange(); // bins of 50 over RA 79.172 .. 279.235
        // The x range spans a whole number of 50-wide bins.
        assertEquals(0, (x[1] - x[0]) % 50, 1e-9);
        // The lower edge lies at most one bin below the smallest RA, and the upper edge at most
        // one bin above the largest.
        assertTrue(x[0] <= 79.172 && x[0] > 29.172 && x[1] > 279.235 && x[1] <= 329.235);
        assertTrue(h.getYRange()[1] < 5);
        // Redrawn with the second flag true, the top of the y range becomes 5, the number of rows.
        edt(() -> app[0].drawHistogram(0, true, false));
        assertEquals(5, h.getYRange()[1], 1e-9);
        // Disposed on the event thread, so this dialog is not found by later histogram tests.
        edt(() -> SwingUtilities.getWindowAncestor(h).dispose());
    }

    /** A width change keeps bin edges on multiples of the width; an overlay with filter "None" and a log untick keep plain labels. */
    @Test
    public void histogramRedrawAndOverlayKeepBinsAndLabels() throws Exception {
        VOPlotExternalApp[] app = new VOPlotExternalApp[1];
        edt(() -> {
            app[0] = example();
            app[0].addFilter("east", "$1 > 90");
            app[0].setBinWidth(50);
            app[0].drawHistogram(0, false, false);
        });
        HistogramDialog d = (HistogramDialog) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof HistogramDialog && w.isShowing()).findFirst().get();
        Histogram h = d._histogramPlot;
        // With width 50, the bin edges fall on multiples of 50; here they are 50 and 300.
        assertEquals(50, h.getXRange()[0], 1e-9);
        assertEquals(300, h.getXRange()[1], 1e-9);
        edt(() -> d.drawExternalHistogram(0, 0, 0, 1, false, true));
        // The legend holds RA and DEC, each tagged with a number followed by .1.1; the regex
        // accepts any number there.
        assertTrue(h.getLegendStrings().toString(), h.getLegendStrings().toString().matches("\\[\\{\\d+\\.1\\.1\\}RA, \\{\\d+\\.1\\.1\\}DEC\\]"));
        edt(() -> {
            // Redrawing with other flag combinations and ending with the same call as before must
            // leave the plain x label, both column names with their units.
            d.drawExternalHistogram(0, 0, 0, 0, true, false);
            d.drawExternalHistogram(0, 0, 0, 1, true, true);
            d.drawExternalHistogram(0, 0, 0, 1, false, true);
        });
        assertEquals("RA [deg], DEC [deg]", h.getXLabel());
        edt(d::dispose);
    }

    @Test(expected = ColumnException.class)
    public void badColumnExpressionRaisesColumnException() throws Exception {
        // The malformed expression makes addColumn throw ColumnException, which edt rethrows
        // unchanged to satisfy expected.
        edt(() -> example().addColumn("bad", "", "$1 +* $9"));
    }

    /** DataInterface is shared: a second VOPlot loading a table leaves the first one's table alone. */
    @Test
    public void eachEmbeddedVOPlotKeepsItsOwnTable() throws Exception {
        edt(() -> {
            VOPlotExternalApp first = example();
            first.addColumn("twice", "", "$1 * 2");
            // A second VOPlot loads its own table here; plotting the first VOPlot's column 4,
            // which only it added, must still work afterwards.
            example();
            first.plotColumns(4, false, 0, false, false);
            assertEquals(4, first.getSelectedX());
        });
    }
}
