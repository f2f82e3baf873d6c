/*
 * Draws each dataset as a scatter plot on top of the frame PlotBox draws. fillPlot gathers the
 * extents of the shown points, including error-bar ends, in drawn units into _xBottom.._yTop, and
 * PlotBox.fillPlot turns them into padded ranges. _drawPlot lets PlotBox draw the frame first,
 * which also sets the pixel rectangle and scales it relies on. It then resolves each dataset's
 * marks, connection and impulses from its own style or the plot-wide default, and draws lines and
 * markers. Setters only set _stale, so the next buffered paint redraws instead of reusing the old
 * image.
 */
package ptolemy.plot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

/**
 * Scatter plot of the datasets in _plotDetailsSet: each point drawn with its dataset's marker and
 * colour, optionally connected, with impulses and y error bars; selected points are boxed and
 * highlighted ones red. Points failing their filter or not to be plotted are left out.
 */
public class Plot extends PlotBox {

    /** Palette and marker codes the datasets' styles are taken from (BoxPlot saves and restores them). */
    Color[] _colors = PlotStyle._colors;
    /**
     * The ten second-level marker codes that the "various" branch of _drawPoint switches on.
     */
    int[] _markerStyles = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    public Plot() {
    }

    private boolean _boxPlot;

    /**
     * A box plot draws each dataset with the marks set for it: PlotStyle.getMarker, which may
     * change marks by the number of points, is not asked.
     */
    void setBoxPlot(boolean b) {
        _boxPlot = b;
    }

    public boolean getConnected() {
        return _plotStyle.isConnected();
    }

    public void setConnected(boolean on) {
        _plotStyle.setConnected(on);
        // Nothing repaints here; _stale only makes the next paint through _bufferGraphics redraw
        // instead of copying the old image.
        _stale = true;
    }

    public void setConnected(boolean on, int dataset) {
        _style(dataset).setConnected(on);
        // Clearing the use-default flag makes _drawPlot take this dataset's own setting over the
        // plot-wide one.
        _style(dataset).setConnectedUseDefault(false);
        _stale = true;
    }

    public boolean getImpulses() {
        return _plotStyle.isImpulses();
    }

    public void setImpulses(boolean on) {
        _plotStyle.setImpulses(on);
        _stale = true;
    }

    /** Plot-wide marks: "none", "points", "dots", "various" or "pixels". */
    public String getMarksStyle() {
        return (String) PlotStyle._firstLevelMarkerStyles.get(_plotStyle.getMarks());
    }

    public void setMarksStyle(String style) {
        // A name not in the list stores -1, which _drawPoint draws as no marker at all.
        _plotStyle.setMarks(PlotStyle._firstLevelMarkerStyles.indexOf(style));
        _stale = true;
    }

    public void setMarksStyle(String style, int dataset, boolean useDefault) {
        _style(dataset).setMarkerStyle(PlotStyle._firstLevelMarkerStyles.indexOf(style));
        _style(dataset).setMarksUseDefault(useDefault);
        _stale = true;
    }

    public void setMarkerStyle(int dataset, int style) {
        _style(dataset).setSecondLevelMarks(style);
        _stale = true;
    }

    /** Per dataset, the index of its marks in PlotStyle._firstLevelMarkerStyles. */
    Vector getFisrtLevelMarkerStyles() {
        Vector v = new Vector();
        for (int i = 0; i < _plotStyle.getColumnListStyleSize(); i++) {
            ColumnListStyle s = _style(i);
            // This is the same fallback _drawPlot uses for a box plot: the plot-wide marks when
            // the dataset defers to them.
            v.add(new Integer(s.isMarksUseDefault() ? _plotStyle.getMarks() : s.getMarkerStyle()));
        }
        return v;
    }

    /** Per dataset, its marker 0..9 (used with "various"). */
    Vector getLegendStyles() {
        Vector v = new Vector();
        for (int i = 0; i < _plotStyle.getColumnListStyleSize(); i++) {
            v.add(new Integer(getMarkerStyle(i)));
        }
        return v;
    }

    void setLegendStyles(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            // Entry i goes to dataset i, and each call sets _stale.
            setMarkerStyle(i, ((Integer) v.get(i)).intValue());
        }
    }

    boolean[] getMarksUseDefault() {
        return _plotStyle.getMarksUseDefault();
    }

    void setMarksUseDefault(boolean b) {
        _plotStyle.setMarksUseDefault(b);
        _stale = true;
    }

    void setMarksUseDefault(boolean[] b) {
        _plotStyle.setMarksUseDefault(b);
        _stale = true;
    }

    boolean[] getThroughPlotFomatter() {
        return _plotStyle.getThroughPlotFormatter();
    }

    /** Styles set through the formatter keep their marks whatever the number of points. */
    void setThroughPlotFormatter(boolean b) {
        _plotStyle.setThroughPlotFormatter(b);
    }

    void setThroughPlotFormatter(boolean b, int dataset) {
        _plotStyle.setThroughPlotFormatter(b, dataset);
    }

    void setThroughPlotFormatter(boolean[] b) {
        _plotStyle.setThroughPlotFormatter(b);
    }

    /** Fits the view to the drawn points (and their error bars). */
    public synchronized void fillPlot() {
        // The extents start inverted so the first point sets both ends. If no point is shown,
        // PlotBox.fillPlot sees bottom > top and falls back to 0..1.
        _xBottom = _yBottom = Double.MAX_VALUE;
        _xTop = _yTop = -Double.MAX_VALUE;
        for (int i = 0; i < _plotDetailsSet.size(); i++) {
            PlotDetails pd = _plotDetailsSet.getPlotDetails(i);
            if (!_hasData(pd)) continue;
            for (Iterator it = pd.iterator(); it.hasNext();) {
                PlotPointInfo p = (PlotPointInfo) it.next();
                if (!_shown(p)) continue;
                double x = _plotValue(p.getXValue(), _xlog);
                // With error bars, both bar ends take part in the extents, so the bars fit in the
                // view too.
                double[] ys = pd.isShowErrorBar() ? new double[] {p.getYValue(), p.getYLowEB(),
                        p.getYHighEB()} : new double[] {p.getYValue()};
                for (int k = 0; k < ys.length; k++) {
                    double y = _plotValue(ys[k], _ylog);
                    // _plotValue gives NaN for a non-positive value on a log axis; such values are
                    // left out of the extents.
                    if (Double.isNaN(x) || Double.isNaN(y)) continue;
                    _xBottom = Math.min(_xBottom, x);
                    _xTop = Math.max(_xTop, x);
                    _yBottom = Math.min(_yBottom, y);
                    _yTop = Math.max(_yTop, y);
                }
            }
        }
        super.fillPlot();
    }

    protected synchronized void _drawPlot(Graphics graphics, boolean clearfirst, Rectangle r) {
        Graphics g = _bufferGraphics(graphics);
        if (g == null) return;
        // A freshly created buffer image holds no background yet, so it must be cleared even when
        // the caller did not ask.
        super._drawPlot(g, clearfirst || g != graphics, r);
        boolean eps = g instanceof EPSGraphics;
        Graphics lines = g.create();
        // Lines, impulses and error bars go through this clipped copy so they stop at the plot
        // frame. Markers go to g, where _drawPoint's clip skips points outside the frame.
        lines.clipRect(_ulx, _uly, _lrx - _ulx + 1, _lry - _uly + 1);
        int plotted = 0, selected = 0;
        for (int i = 0; i < _plotDetailsSet.size(); i++) {
            PlotDetails pd = _plotDetailsSet.getPlotDetails(i);
            if (!_hasData(pd)) continue;
            ColumnListStyle st = _style(i);
            int marks = !_boxPlot ? _plotStyle.getMarker(_xMin, _xMax, _yMin, _yMax, pd, i, _xlog, _ylog)
                    : st.isMarksUseDefault() ? _plotStyle.getMarks() : st.getMarkerStyle();
            boolean connected = st.isConnectedUseDefault() ? _plotStyle.isConnected() : st.getConnected();
            boolean impulses = st.isImpulsesUseDefault() ? _plotStyle.isImpulses() : st.isImpulses();
            // Impulses drop to y = 0 clamped into the visible range, or to the bottom on a log
            // axis. Example: a padded range of 1.6..10.4 gives max(1.6, min(10.4, 0)) = 1.6, the
            // lower edge.
            int base = _yPixel(_ylog ? _yMin : Math.max(_yMin, Math.min(_yMax, 0)));
            Color c = _plotStyle.isUsecolor() ? st.getColor() : _foreground;
            g.setColor(c);
            lines.setColor(c);
            int px = 0, py = 0;
            // Skipped points do not break the line; the next drawn point joins the last drawn one.
            boolean first = true;
            for (Iterator it = pd.iterator(); it.hasNext();) {
                PlotPointInfo p = (PlotPointInfo) it.next();
                if (!_shown(p)) continue;
                double x = _plotValue(p.getXValue(), _xlog), y = _plotValue(p.getYValue(), _ylog);
                if (Double.isNaN(x) || Double.isNaN(y)) continue;
                int xp = _xPixel(x), yp = _yPixel(y);
                if (connected && !first) _line(lines, px, py, xp, yp, eps);
                if (impulses) _line(lines, xp, yp, xp, base, eps);
                if (pd.isShowErrorBar()) {
                    double lo = _plotValue(p.getYLowEB(), _ylog), hi = _plotValue(p.getYHighEB(), _ylog);
                    if (!Double.isNaN(lo) && !Double.isNaN(hi)) {
                        int l = _yPixel(lo), h = _yPixel(hi);
                        _line(lines, xp, l, xp, h, eps);
                        _line(lines, xp - 3, l, xp + 3, l, eps);
                        _line(lines, xp - 3, h, xp + 3, h, eps);
                    }
                }
                _drawPoint(g, i, xp, yp, true, p.getSelected(), p.getHighlighted(), marks);
                // Only points inside the frame are counted, so the counts match what is visible
                // after a zoom.
                if (_inBox(xp, yp)) {
                    plotted++;
                    if (p.getSelected()) selected++;
                }
                px = xp;
                py = yp;
                first = false;
            }
        }
        lines.dispose();
        // When drawing went into the buffer, the finished image is copied to the screen here.
        if (g != graphics) graphics.drawImage(imageBuffer, 0, 0, null);
        // The counts go to the buttons only when this panel is the applet's current plot.
        if (_buttons != null && pva != null && pva.plot() == this) {
            _buttons.setObjectCount(plotted);
            _buttons.setSelectedObjectCount(selected);
        }
    }

    /** A line within the plot; EPS has no clipping, so there lines leaving the plot are skipped. */
    private void _line(Graphics g, int x0, int y0, int x1, int y1, boolean eps) {
        // EPS output has no clipping, so a line with either end outside the frame is dropped
        // entirely rather than cut at the edge.
        if (!eps || (_inBox(x0, y0) && _inBox(x1, y1))) g.drawLine(x0, y0, x1, y1);
    }
}
