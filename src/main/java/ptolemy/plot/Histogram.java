package ptolemy.plot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Histogram of the x column of each dataset in _plotDetailsSet. Bin k holds the values x with
 * offset + (k - 1/2) * width <= x < offset + (k + 1/2) * width, so a value on an edge falls in the
 * upper bin. A width of 0 or less picks one from the data. Optionally the values are binned as
 * log10 (histogram log) and the counts summed from the left (y incremented: cumulative).
 * Overlaid datasets share each bin side by side.
 */
public class Histogram extends PlotBox {

    private double _binWidth = 1.0, _binOffset = 0.5;
    /** Width and offset the counts were made with (differ from the above when automatic). */
    private double _width = 1.0, _offset = 0.5;
    private boolean _yIncremented = false, _histogramLog = false;
    /** Per dataset: bin (Integer) to count (int[1]), sorted by bin. */
    Vector _counts = new Vector();

    public Histogram() {
    }

    public double getBinWidth() {
        return _binWidth;
    }

    /** Bin width; 0 or less chooses one from the data. Takes effect at recalculateCounts. */
    public void setBinWidth(double width) {
        _binWidth = width;
    }

    /** Centre of bin 0; callers pass half the width, so bins start at multiples of it. */
    public void setBinOffset(double offset) {
        _binOffset = offset;
    }

    public boolean isYIncremented() {
        return _yIncremented;
    }

    /** Cumulative form: each bin shows the count of all bins up to it. */
    public void setYIncremented(boolean b) {
        _yIncremented = b;
        resetImageBuffer();
    }

    /** Bin log10 of the values (non-positive values are left out). */
    public void setHistogramLog(boolean b) {
        _histogramLog = b;
    }

    public void addPlotDetails(int dataset, PlotDetails pd) {
        _checkDatasetIndex(dataset);
        _plotDetailsSet.setPlotDetails(pd, dataset);
        recalculateCounts();
    }

    public PlotDetails getPlotDetails(int dataset) {
        return _plotDetailsSet.getPlotDetails(dataset);
    }

    public int getPlotDetailsSetSize() {
        return _plotDetailsSet.size();
    }

    public void clearLegends() {
        for (int i = 0; i < _plotStyle.getColumnListStyleSize(); i++) {
            _plotStyle.getColumnListStyle(i).setLegend(null);
        }
        resetImageBuffer();
    }

    public synchronized void clear(boolean format) {
        _counts = new Vector();
        super.clear(format);
    }

    /** Bins the data of every dataset again with the current width, offset and log setting. */
    public synchronized void recalculateCounts() {
        Vector values = new Vector();
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        int n = 0;
        for (int i = 0; i < _plotDetailsSet.size(); i++) {
            PlotDetails pd = _plotDetailsSet.getPlotDetails(i);
            double[] v = new double[64];
            int m = 0;
            for (Iterator it = _hasData(pd) ? pd.iterator() : null; it != null && it.hasNext();) {
                PlotPointInfo p = (PlotPointInfo) it.next();
                if (!_shown(p)) continue;
                double x = p.getXValue();
                if (_histogramLog) x = x > 0 ? Math.log10(x) : Double.NaN;
                if (Double.isNaN(x) || Double.isInfinite(x)) continue;
                if (m == v.length) v = Arrays.copyOf(v, 2 * m);
                v[m++] = x;
                min = Math.min(min, x);
                max = Math.max(max, x);
            }
            values.add(Arrays.copyOf(v, m));
            n += m;
        }
        _width = _binWidth;
        _offset = _binOffset;
        if (!(_width > 0)) {
            // Sturges' number of bins over the range, rounded to 1, 2 or 5 times a power of ten.
            double raw = n > 1 && max > min ? (max - min) / (Math.ceil(Math.log(n) / Math.log(2)) + 1) : 1;
            double mag = Math.pow(10, Math.floor(Math.log10(raw))), f = raw / mag;
            _width = (f < 1.5 ? 1 : f < 3 ? 2 : f < 7 ? 5 : 10) * mag;
            _offset = _width / 2;
        }
        _counts = new Vector();
        for (int i = 0; i < values.size(); i++) {
            TreeMap bins = new TreeMap();
            double[] v = (double[]) values.get(i);
            for (int j = 0; j < v.length; j++) {
                Integer k = new Integer((int) Math.floor((v[j] - _offset) / _width + 0.5));
                int[] c = (int[]) bins.get(k);
                if (c == null) bins.put(k, new int[] {1}); else c[0]++;
            }
            _counts.add(bins);
        }
        resetImageBuffer();
    }

    /** Left edge of bin k. */
    private double _left(int k) {
        return _offset + (k - 0.5) * _width;
    }

    /** Fits the view to the bins and from 0 to the highest (or, cumulative, total) count. */
    public synchronized void fillPlot() {
        _xBottom = _yBottom = Double.MAX_VALUE;
        _xTop = _yTop = -Double.MAX_VALUE;
        for (int i = 0; i < _counts.size(); i++) {
            TreeMap bins = (TreeMap) _counts.get(i);
            if (bins.isEmpty()) continue;
            _xBottom = Math.min(_xBottom, _left(((Integer) bins.firstKey()).intValue()));
            _xTop = Math.max(_xTop, _left(((Integer) bins.lastKey()).intValue()) + _width);
            int sum = 0;
            for (Iterator it = bins.values().iterator(); it.hasNext();) {
                int c = ((int[]) it.next())[0];
                sum += c;
                _yTop = Math.max(_yTop, _plotValue(_yIncremented ? sum : c, _ylog));
            }
            _yBottom = 0;
        }
        super.fillPlot();
    }

    protected synchronized void _drawPlot(Graphics graphics, boolean clearfirst, Rectangle r) {
        Graphics g = _bufferGraphics(graphics);
        if (g == null) return;
        super._drawPlot(g, clearfirst || g != graphics, r);
        int base = _yPixel(_ylog ? _yMin : Math.max(_yMin, Math.min(_yMax, 0)));
        int sets = _counts.size(), drawn = 0;
        for (int i = 0; i < sets; i++) {
            TreeMap bins = (TreeMap) _counts.get(i);
            Color c = _plotStyle.isUsecolor() ? _style(i).getColor() : _foreground;
            Object[] keys = bins.keySet().toArray();
            int sum = 0;
            for (int j = 0; j < keys.length; j++) {
                int k = ((Integer) keys[j]).intValue(), count = ((int[]) bins.get(keys[j]))[0];
                sum += count;
                drawn += count;
                // Cumulative bars reach on to the next filled bin, which the sum is unchanged until.
                int next = _yIncremented && j + 1 < keys.length ? ((Integer) keys[j + 1]).intValue() : k + 1;
                int x0 = _xPixel(_left(k) + _width * i / sets);
                int x1 = _xPixel(_left(next - 1) + _width * (i + 1) / sets);
                int y = _yPixel(_plotValue(_yIncremented ? sum : count, _ylog));
                int left = _clamp(Math.min(x0, x1), _ulx, _lrx), right = _clamp(Math.max(x0, x1), _ulx, _lrx);
                int top = _clamp(Math.min(y, base), _uly, _lry), bottom = _clamp(Math.max(y, base), _uly, _lry);
                if (right <= left || bottom <= top) continue;
                g.setColor(c);
                g.fillRect(left, top, right - left, bottom - top);
                g.setColor(c.darker());
                g.drawRect(left, top, right - left, bottom - top);
            }
        }
        if (g != graphics) graphics.drawImage(imageBuffer, 0, 0, null);
        if (_buttons != null && pva != null && pva.plot() == this) {
            _buttons.setObjectCount(drawn);
            _buttons.setSelectedObjectCount(0);
        }
    }

    /** The legend shows a square of the dataset's colour. */
    protected void _drawPoint(Graphics g, int dataset, long xpixel, long ypixel, boolean clip,
            boolean selected, boolean highlighted, int marks) {
        g.fillRect((int) xpixel - 3, (int) ypixel - 3, 6, 6);
    }
}
