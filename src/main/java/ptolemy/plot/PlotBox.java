package ptolemy.plot;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotPanelHolder;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.dragdrop.CutCopyPasteHelper;
import com.tormeren.dragdrop.TransferHelper;
import com.tormeren.dragdrop.TransferHelperUser;
import com.tormeren.utils.ButtonMode;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel drawing the frame of a plot: axes with ticks and labels, title, legend and grid, on linear,
 * log or reversed axes. Datasets are the PlotDetails of _plotDetailsSet, styled by _plotStyle;
 * subclasses draw them. The mouse zooms, selects or unselects points with a rubber band (mode 1, 2,
 * 3 of ButtonMode; 4 does nothing) and reports the pointer's coordinates to the buttons.
 * On a log axis all ranges, ticks and extents are in log10 units.
 */
public class PlotBox extends JPanel implements Printable, TransferHelperUser {

    /** Told when the plot's title changes or is cleared. */
    public interface TitleListener {
        void setTitle();
        void clearTitle();
    }

    /** Math.log(v) * _LOG10SCALE == log10(v). */
    static final double _LOG10SCALE = 1 / Math.log(10);

    /** Fraction of the data range left empty on each side of the plot. */
    private static final double _PADDING = 0.05;

    public PlotDetailsSet _plotDetailsSet = new PlotDetailsSet();
    protected PlotStyle _plotStyle = new PlotStyle();
    protected PlotVOApplet pva;
    protected PlotButtons _buttons;

    protected Color _background = Color.white;
    protected Color _foreground = Color.black;
    protected Font _labelFont = new Font("Helvetica", Font.PLAIN, 12);
    protected Font _titleFont = new Font("Helvetica", Font.BOLD, 14);
    protected FontMetrics _labelFontMetrics;
    protected int _bottomPadding = 5;

    /** Plot rectangle in pixels and pixels per unit, set by _drawPlot. */
    protected int _ulx = 1, _uly = 1, _lrx = 100, _lry = 100;
    protected double _xscale = 1, _yscale = 1;
    /** Visible range, padded; pixel = _ulx + (x - _xMin) * _xscale, _lry - (y - _yMin) * _yscale. */
    protected double _xMin = 0, _xMax = 1, _yMin = 0, _yMax = 1;
    /** Data extents that fillPlot fits the view to; subclasses set them. */
    protected double _xBottom = Double.MAX_VALUE, _xTop = -Double.MAX_VALUE;
    protected double _yBottom = Double.MAX_VALUE, _yTop = -Double.MAX_VALUE;
    /** Range shown, before padding (the zoom box after a zoom). */
    protected double _xlowgiven = 0, _xhighgiven = 1, _ylowgiven = 0, _yhighgiven = 1;
    protected boolean _xlog, _ylog, _xReverse, _yReverse;
    /** The com.tormeren.data.ColumnLists a density plot bins, from 003's on-disk data. */
    protected Vector _plottedColumnList = new Vector();
    protected boolean bufferingEnabled = false;
    protected Image imageBuffer;
    protected Graphics imageBufferGraphics;
    /**
     * Set by changes to the plot: the next paint through _bufferGraphics redraws. (Setters leave
     * imageBuffer itself alone, since subclasses call some of them while drawing into it.)
     */
    boolean _stale;

    private String _title, _xlabel, _ylabel;
    private boolean _showTitle = true;
    private Vector _xticks, _xticklabels, _yticks, _yticklabels;
    /** Range restored by resetAxes: the last one set by fillPlot or setX/YRange. */
    private double[] _origRange = {0, 1, 0, 1};
    private int _buttonMode = ButtonMode.NONE;
    private Rectangle _band;
    private int _pressX, _pressY;
    private Vector _titleListeners = new Vector();
    /** Cut, copy, paste and delete of this plot, and drops of another plot's selected points. */
    private TransferHelper _transferHelper;
    /** Set when a press falls on a selected point: dragging then carries the selection away. */
    private boolean _dragSelection;

    public PlotBox() {
        setBackground(_background);
        getActionMap().put(CutCopyPasteHelper.CUT_ACTION_NAME, CutCopyPasteHelper.getCutAction());
        getActionMap().put(CutCopyPasteHelper.COPY_ACTION_NAME, CutCopyPasteHelper.getCopyAction());
        getActionMap().put(CutCopyPasteHelper.PASTE_ACTION_NAME, CutCopyPasteHelper.getPasteAction());
        getActionMap().put(CutCopyPasteHelper.PASTE_APPEND_ACTION_NAME, CutCopyPasteHelper.getPasteAppendAction());
        getActionMap().put(CutCopyPasteHelper.DELETE_ACTION_NAME, CutCopyPasteHelper.getDeleteAction());
        if (!GraphicsEnvironment.isHeadless()) setTransferHelper(new PlotBoxTransferHelper(this));
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                if (_buttons != null && _inBox(e.getX(), e.getY())) {
                    _showCoordinates(_xValue(e.getX()), _yValue(e.getY()));
                }
            }
            public void mousePressed(MouseEvent e) {
                _pressX = _clamp(e.getX(), _ulx, _lrx);
                _pressY = _clamp(e.getY(), _uly, _lry);
                _band = null;
                PlotPanelHolder h = _buttons == null ? null : _buttons.getPlotPanelHolder();
                if (h != null && pva.plot() != PlotBox.this && h.getPanelForPlot(PlotBox.this) != null) {
                    h.setPanelForThisPlotActive(PlotBox.this);
                    h.updateDialogsAndCombos();
                }
                _dragSelection = _transferHelper != null && _onSelectedPoint(e.getX(), e.getY());
            }
            public void mouseDragged(MouseEvent e) {
                if (_dragSelection) {
                    _dragSelection = false;
                    _transferHelper.exportAsDrag(PlotBox.this, e, TransferHelper.COPY);
                    return;
                }
                if (_buttonMode < ButtonMode.ZOOM || _buttonMode > ButtonMode.UNSELECT) return;
                int x = _clamp(e.getX(), _ulx, _lrx), y = _clamp(e.getY(), _uly, _lry);
                _band = new Rectangle(Math.min(x, _pressX), Math.min(y, _pressY),
                        Math.abs(x - _pressX), Math.abs(y - _pressY));
                repaint();
                mouseMoved(e);
            }
            public void mouseReleased(MouseEvent e) {
                Rectangle r = _band;
                _band = null;
                if (r != null && r.width > 2 && r.height > 2) {
                    _boxReleased(r);
                }
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    ///////////////////////////////////////////////////////////////////
    ////                     title, labels, ticks                  ////

    public String getTitle() {
        return _title;
    }

    /** Sets the title and tells the title listeners. */
    public void setTitle(String title) {
        boolean changed = title == null ? _title != null : !title.equals(_title);
        _title = title;
        _stale |= changed;
        for (int i = 0; i < _titleListeners.size(); i++) {
            TitleListener l = (TitleListener) _titleListeners.get(i);
            if (title == null) l.clearTitle(); else l.setTitle();
        }
        if (changed) repaint();
    }

    public void setShowTitle(boolean b) {
        _showTitle = b;
        _stale = true;
        repaint();
    }

    public void addTitleListener(TitleListener l) {
        _titleListeners.add(l);
    }

    public void removeTitleListener(TitleListener l) {
        _titleListeners.remove(l);
    }

    public String getXLabel() {
        return _xlabel;
    }

    public void setXLabel(String s) {
        _xlabel = s;
        _stale = true;
    }

    public String getYLabel() {
        return _ylabel;
    }

    public void setYLabel(String s) {
        _ylabel = s;
        _stale = true;
    }

    /** Adds an explicit x tick; once any is given, automatic x ticks are not drawn. */
    public void addXTick(String label, double position) {
        if (_xticks == null) {
            _xticks = new Vector();
            _xticklabels = new Vector();
        }
        _xticks.add(new Double(position));
        _xticklabels.add(label);
    }

    public void addYTick(String label, double position) {
        if (_yticks == null) {
            _yticks = new Vector();
            _yticklabels = new Vector();
        }
        _yticks.add(new Double(position));
        _yticklabels.add(label);
    }

    public void clearXTicks() {
        _xticks = _xticklabels = null;
    }

    public void clearYTicks() {
        _yticks = _yticklabels = null;
    }

    /** {positions (Double), labels (String)} of the explicit x ticks, or null. */
    public Vector[] getXTicks() {
        return _xticks == null ? null : new Vector[] {_xticks, _xticklabels};
    }

    public Vector[] getYTicks() {
        return _yticks == null ? null : new Vector[] {_yticks, _yticklabels};
    }

    ///////////////////////////////////////////////////////////////////
    ////                      axes and ranges                      ////

    public boolean getGrid() {
        return _plotStyle.isGrid();
    }

    public void setGrid(boolean b) {
        _plotStyle.setGrid(b);
        _stale = true;
    }

    public void setXLog(boolean b) {
        _xlog = b;
        _stale = true;
    }

    public void setYLog(boolean b) {
        _ylog = b;
        _stale = true;
    }

    public void setXReverse(boolean b) {
        _xReverse = b;
        _stale = true;
    }

    public void setYReverse(boolean b) {
        _yReverse = b;
        _stale = true;
    }

    public void setXRange(double min, double max) {
        _setXRange(min, max);
        _origRange[0] = _xlowgiven;
        _origRange[1] = _xhighgiven;
        _stale = true;
        repaint();
    }

    public void setYRange(double min, double max) {
        _setYRange(min, max);
        _origRange[2] = _ylowgiven;
        _origRange[3] = _yhighgiven;
        _stale = true;
        repaint();
    }

    /** {min, max} of the x range shown (log10 units on a log axis). */
    public double[] getXRange() {
        return new double[] {_xlowgiven, _xhighgiven};
    }

    public double[] getYRange() {
        return new double[] {_ylowgiven, _yhighgiven};
    }

    /** Fits the view to the data extents _xBottom.._xTop, _yBottom.._yTop. */
    public synchronized void fillPlot() {
        if (_xBottom > _xTop) {
            _xBottom = 0;
            _xTop = 1;
        }
        if (_yBottom > _yTop) {
            _yBottom = 0;
            _yTop = 1;
        }
        setXRange(_xBottom, _xTop);
        setYRange(_yBottom, _yTop);
    }

    /** Goes back from a zoom to the range last set by fillPlot or setX/YRange. */
    public synchronized void resetAxes() {
        _setXRange(_origRange[0], _origRange[1]);
        _setYRange(_origRange[2], _origRange[3]);
        _stale = true;
        repaint();
    }

    private void _setXRange(double min, double max) {
        if (min == max) {
            min -= 1;
            max += 1;
        }
        _xlowgiven = Math.min(min, max);
        _xhighgiven = Math.max(min, max);
        double pad = (_xhighgiven - _xlowgiven) * _PADDING;
        _xMin = _xlowgiven - pad;
        _xMax = _xhighgiven + pad;
    }

    private void _setYRange(double min, double max) {
        if (min == max) {
            min -= 1;
            max += 1;
        }
        _ylowgiven = Math.min(min, max);
        _yhighgiven = Math.max(min, max);
        double pad = (_yhighgiven - _ylowgiven) * _PADDING;
        _yMin = _ylowgiven - pad;
        _yMax = _yhighgiven + pad;
    }

    /** The value drawn for a data value: log10 of it on a log axis (NaN when not positive). */
    protected static double _plotValue(double v, boolean log) {
        return log ? (v > 0 ? Math.log(v) * _LOG10SCALE : Double.NaN) : v;
    }

    private static double _value(double v, boolean log) {
        return log ? Math.pow(10, v) : v;
    }

    /** Pixel of a drawn x value (see _plotValue), mirrored when the axis is reversed. */
    protected int _xPixel(double x) {
        int p = _ulx + (int) ((x - _xMin) * _xscale);
        return _xReverse ? _lrx + _ulx - p : p;
    }

    protected int _yPixel(double y) {
        int p = _lry - (int) ((y - _yMin) * _yscale);
        return _yReverse ? _lry + _uly - p : p;
    }

    private double _xValue(int px) {
        if (_xReverse) px = _lrx + _ulx - px;
        return _xMin + (px - _ulx) / _xscale;
    }

    private double _yValue(int py) {
        if (_yReverse) py = _lry + _uly - py;
        return _yMin + (_lry - py) / _yscale;
    }

    /** Shows the drawn values under the pointer on the buttons' coordinate labels. */
    protected void _showCoordinates(double x, double y) {
        _buttons.showCoordinates(String.valueOf(_value(x, _xlog)), String.valueOf(_value(y, _ylog)));
    }

    boolean _inBox(int x, int y) {
        return x >= _ulx && x <= _lrx && y >= _uly && y <= _lry;
    }

    /** Whether a point is drawn: present, passing the filter and to be plotted. */
    static boolean _shown(PlotPointInfo p) {
        return p != null && p.getFilterValue() && p.isToBePlotted();
    }

    static int _clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    ///////////////////////////////////////////////////////////////////
    ////                    mouse modes                            ////

    /** Mouse mode: 1 zoom, 2 select, 3 unselect, 4 none (ButtonMode). */
    public void zoomSelect(int mode) {
        _buttonMode = mode;
        setCursor(Cursor.getPredefinedCursor(mode == ButtonMode.NONE ? Cursor.DEFAULT_CURSOR
                : Cursor.CROSSHAIR_CURSOR));
    }

    public int getButtonMode() {
        return _buttonMode;
    }

    /** 2 for a histogram, 3 for a density plot; every type is drawn by its own class. */
    public void setPlotType(int type) {
    }

    /** zoomSelect by button label: "Zoom", "Select" or "UnSelect". */
    public void zoomSelect(String mode) {
        zoomSelect(JVTUtil.ZOOM_LABEL.equals(mode) ? ButtonMode.ZOOM
                : JVTUtil.SELECT_LABEL.equals(mode) ? ButtonMode.SELECT
                : JVTUtil.UNSELECT_LABEL.equals(mode) ? ButtonMode.UNSELECT : ButtonMode.NONE);
    }

    /** Zooms to, selects or unselects within a rubber band drawn in pixels. */
    void _boxReleased(Rectangle r) {
        double x0 = _xValue(r.x), x1 = _xValue(r.x + r.width);
        double y0 = _yValue(r.y + r.height), y1 = _yValue(r.y);
        if (_buttonMode == ButtonMode.ZOOM) {
            _setXRange(x0, x1);
            _setYRange(y0, y1);
        } else if (_buttonMode == ButtonMode.SELECT || _buttonMode == ButtonMode.UNSELECT) {
            _selectPoints(Math.min(x0, x1), Math.max(x0, x1), Math.min(y0, y1), Math.max(y0, y1),
                    _buttonMode == ButtonMode.SELECT);
        }
        _stale = true;
        repaint();
    }

    /**
     * Adds to (or removes from) each dataset's selected rows those drawn points, passing the
     * filter, that lie in the given range of drawn values. Reports the number selected.
     */
    protected synchronized void _selectPoints(double xlo, double xhi, double ylo, double yhi,
            boolean select) {
        int count = 0;
        for (int i = 0; i < _plotDetailsSet.size(); i++) {
            PlotDetails pd = _plotDetailsSet.getPlotDetails(i);
            if (!_hasData(pd)) continue;
            int row = 0;
            for (Iterator it = pd.iterator(); it.hasNext(); row++) {
                PlotPointInfo p = (PlotPointInfo) it.next();
                if (!_shown(p)) continue;
                double x = _plotValue(p.getXValue(), _xlog), y = _plotValue(p.getYValue(), _ylog);
                if (x >= xlo && x <= xhi && y >= ylo && y <= yhi) {
                    if (select) pd.getSelectedPoints().add(new Integer(row));
                    else pd.getSelectedPoints().remove(new Integer(row));
                }
            }
            count += pd.getSelectedPoints().size();
        }
        if (_buttons != null) _buttons.setSelectedObjectCount(count);
    }

    /** Where a point is drawn, in drawn values (see _plotValue). */
    protected Point2D _drawn(PlotPointInfo p) {
        return new Point2D.Double(_plotValue(p.getXValue(), _xlog), _plotValue(p.getYValue(), _ylog));
    }

    /** Whether a selected point is drawn within 3 pixels of (px, py). */
    private boolean _onSelectedPoint(int px, int py) {
        for (int i = 0; i < _plotDetailsSet.size(); i++) {
            PlotDetails pd = _plotDetailsSet.getPlotDetails(i);
            if (pd.getSelectedPoints().isEmpty() || !_hasData(pd)) continue;
            for (Iterator it = pd.iterator(); it.hasNext();) {
                PlotPointInfo p = (PlotPointInfo) it.next();
                if (!_shown(p) || !p.getSelected()) continue;
                Point2D v = _drawn(p);
                if (Math.abs(_xPixel(v.getX()) - px) <= 3 && Math.abs(_yPixel(v.getY()) - py) <= 3) return true;
            }
        }
        return false;
    }

    /** Rows of a dataset drawn (passing its filter) within the range shown. */
    public HashSet getVisibleRows(PlotDetails pd) {
        HashSet rows = new HashSet();
        if (!_hasData(pd)) return rows;
        int row = 0;
        for (Iterator it = pd.iterator(); it.hasNext(); row++) {
            PlotPointInfo p = (PlotPointInfo) it.next();
            if (!_shown(p)) continue;
            double x = _plotValue(p.getXValue(), _xlog), y = _plotValue(p.getYValue(), _ylog);
            if (x >= _xMin && x <= _xMax && y >= _yMin && y <= _yMax) rows.add(new Integer(row));
        }
        return rows;
    }

    /** Whether the table a dataset names is loaded. */
    static boolean _hasData(PlotDetails pd) {
        try {
            return DataInterface.dataExists(pd.getVOTableID(), pd.getResourceID(), pd.getTableID());
        } catch (RuntimeException e) {
            return false;
        }
    }

    ///////////////////////////////////////////////////////////////////
    ////                 datasets and their styles                 ////

    public PlotDetailsSet getPlotDetailsSet() {
        return _plotDetailsSet;
    }

    public void setPlotDetailsSet(PlotDetailsSet s) {
        _plotDetailsSet = s;
    }

    public PlotStyle getPlotStyle() {
        return _plotStyle;
    }

    /** Grows the dataset list so that the index exists. */
    protected synchronized void _checkDatasetIndex(int dataset) {
        if (dataset < 0) {
            throw new IllegalArgumentException(
                    "PlotBox._checkDatasetIndex: Cannot give a negative number for the data set index.");
        }
        while (dataset >= _plotDetailsSet.size()) {
            _plotDetailsSet.addPlotDetail(new PlotDetails());
        }
    }

    /** The style of a dataset, made with the next colour and marker when missing. */
    ColumnListStyle _style(int dataset) {
        _growStyles(dataset + 1);
        return _plotStyle.getColumnListStyle(dataset);
    }

    private void _growStyles(int size) {
        while (_plotStyle.getColumnListStyleSize() < size) {
            _plotStyle.addColumnListStyle(_newStyle(-1, -1, -1, -1, -1, -1));
        }
    }

    private ColumnListStyle _newStyle(int vo, int res, int tab, int x, int y, int filter) {
        return new ColumnListStyle(vo, res, tab, x, y, filter, _plotStyle.getNextColor(), 3,
                _plotStyle.getNextMarker(), null);
    }

    /** Gives the dataset a style with the next colour and marker, unless these columns have one. */
    void addColorAndMarkerStyle(int dataset, int voTableID, int resourceID, int tableID,
            int xColumn, int yColumn, int filterColumn) {
        ColumnListStyle s = new ColumnListStyle(voTableID, resourceID, tableID, xColumn, yColumn,
                filterColumn);
        if (dataset < _plotStyle.getColumnListStyleSize() && _plotStyle.isAlreadyAdded(s)) return;
        _growStyles(dataset);
        s = _newStyle(voTableID, resourceID, tableID, xColumn, yColumn, filterColumn);
        if (dataset < _plotStyle.getColumnListStyleSize()) {
            _plotStyle.getColumnListStyles().set(dataset, s);
        } else {
            _plotStyle.addColumnListStyle(s);
        }
    }

    public synchronized void addLegend(int dataset, int voTableID, int resourceID, int tableID,
            int xColumn, int yColumn, int filterColumn, String legend) {
        if (dataset >= _plotStyle.getColumnListStyleSize()) {
            addColorAndMarkerStyle(dataset, voTableID, resourceID, tableID, xColumn, yColumn,
                    filterColumn);
        }
        _style(dataset).setLegend(legend);
        _stale = true;
    }

    public String getLegend(int dataset) {
        return _style(dataset).getLegend();
    }

    /** The legends of all styled datasets, in order. */
    public Vector getLegendStrings() {
        Vector v = new Vector();
        for (int i = 0; i < _plotStyle.getColumnListStyleSize(); i++) {
            v.add(_plotStyle.getColumnListStyle(i).getLegend());
        }
        return v;
    }

    public Vector getLegendColors() {
        Vector v = new Vector();
        for (int i = 0; i < _plotStyle.getColumnListStyleSize(); i++) {
            v.add(_plotStyle.getColor(i));
        }
        return v;
    }

    public void setLegendColors(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            _style(i).setColor((Color) v.get(i));
        }
        _stale = true;
    }

    /** Whether datasets are drawn in their own colours (else all in the foreground colour). */
    public boolean getColor() {
        return _plotStyle.isUsecolor();
    }

    public void setColor(boolean b) {
        _plotStyle.setUseColor(b);
        _stale = true;
    }

    public Color getColor(int dataset) {
        return _style(dataset).getColor();
    }

    public void setColor(int dataset, Color c) {
        _style(dataset).setColor(c);
        _stale = true;
    }

    /** Second-level marker (0..9) of a dataset, drawn when its marks are "various". */
    public int getMarkerStyle(int dataset) {
        return _style(dataset).getSecondLevelMarks();
    }

    /** Removes all datasets and their styles; format also resets title, labels, ticks and style. */
    public synchronized void clear(boolean format) {
        _plotDetailsSet.clear();
        _plotStyle.reInitializeColumnListStyle();
        _xBottom = _yBottom = Double.MAX_VALUE;
        _xTop = _yTop = -Double.MAX_VALUE;
        if (format) {
            _plotStyle = new PlotStyle();
            _xlabel = _ylabel = null;
            _xlog = _ylog = false;
            clearXTicks();
            clearYTicks();
            setTitle(null);
        }
        _stale = true;
        repaint();
    }

    /** Runs the action now; callers are synchronized against painting. */
    protected void deferIfNecessary(Runnable action) {
        action.run();
    }

    ///////////////////////////////////////////////////////////////////
    ////                     applet link, buffering                ////

    public void setVOApplet(PlotVOApplet applet, PlotButtons buttons) {
        pva = applet;
        _buttons = buttons;
    }

    public PlotVOApplet getPlotVOApplet() {
        return pva;
    }

    public TransferHelper getTransferHelper() {
        return _transferHelper;
    }

    public void setTransferHelper(TransferHelper t) {
        _transferHelper = t;
    }

    /** Marks a sky-position (projection) plot; it is drawn like any other. */
    public void setAsPositionPlot(boolean b) {
    }

    public void setBackground(Color c) {
        _background = c;
        super.setBackground(c);
        _stale = true;
    }

    /** The colour of axes, labels and (without colour) of the data. */
    public void setForeground(Color c) {
        _foreground = c;
        super.setForeground(c);
        _stale = true;
    }

    public boolean isBufferingEnabled() {
        return bufferingEnabled;
    }

    public void setBufferingEnabled(boolean b) {
        bufferingEnabled = b;
        resetImageBuffer();
    }

    /** Drops the off-screen image so the next paint redraws the plot. */
    public void resetImageBuffer() {
        imageBuffer = null;
        imageBufferGraphics = null;
    }

    ///////////////////////////////////////////////////////////////////
    ////                         drawing                           ////

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        _drawPlot(g, true);
        Rectangle r = _band;
        if (r != null) {
            g.setColor(_foreground);
            g.drawRect(r.x, r.y, r.width, r.height);
        }
    }

    protected synchronized void _drawPlot(Graphics g, boolean clearfirst) {
        _drawPlot(g, clearfirst, null);
    }

    /**
     * Draws the frame, ticks, grid, labels, title and legend into the rectangle (the whole panel
     * when null) and sets _ulx.._lry and the scales for the subclass that draws the data.
     */
    protected synchronized void _drawPlot(Graphics g, boolean clearfirst, Rectangle drawRect) {
        Rectangle r = drawRect != null ? drawRect : new Rectangle(0, 0, getWidth(), getHeight());
        if (clearfirst) {
            g.setColor(getBackground());
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        FontMetrics tfm = g.getFontMetrics(_titleFont);
        g.setFont(_labelFont);
        _labelFontMetrics = g.getFontMetrics();
        int lh = _labelFontMetrics.getHeight();
        boolean title = _showTitle && _title != null;
        _uly = r.y + (title ? tfm.getHeight() + 4 : 4) + (_ylabel != null ? lh : lh / 2) + 2;
        _lry = r.y + r.height - lh - (_xlabel != null ? lh : 0) - _bottomPadding - 4;
        _yscale = Math.max(1, _lry - _uly) / (_yMax - _yMin);
        Vector[] yt = _ticks(_yticks, _yticklabels, _ylowgiven, _yhighgiven, _lry - _uly, lh * 3, _ylog);
        int w = 0;
        for (int i = 0; i < yt[1].size(); i++) {
            w = Math.max(w, _labelFontMetrics.stringWidth((String) yt[1].get(i)));
        }
        _ulx = r.x + w + 10;
        _lrx = Math.max(_ulx + 1, r.x + r.width - 10 - _legendWidth());
        _xscale = (_lrx - _ulx) / (_xMax - _xMin);
        Vector[] xt = _ticks(_xticks, _xticklabels, _xlowgiven, _xhighgiven, _lrx - _ulx,
                _labelFontMetrics.stringWidth("-0.000000") + 10, _xlog);

        for (int i = 0; i < yt[0].size(); i++) {
            double v = ((Double) yt[0].get(i)).doubleValue();
            if (v < _yMin || v > _yMax) continue;
            int py = _yPixel(v);
            if (_plotStyle.isGrid()) {
                g.setColor(Color.lightGray);
                g.drawLine(_ulx, py, _lrx, py);
            }
            g.setColor(_foreground);
            g.drawLine(_ulx, py, _ulx + 5, py);
            g.drawLine(_lrx - 5, py, _lrx, py);
            String s = (String) yt[1].get(i);
            g.drawString(s, _ulx - _labelFontMetrics.stringWidth(s) - 4, py + lh / 3);
        }
        for (int i = 0; i < xt[0].size(); i++) {
            double v = ((Double) xt[0].get(i)).doubleValue();
            if (v < _xMin || v > _xMax) continue;
            int px = _xPixel(v);
            if (_plotStyle.isGrid()) {
                g.setColor(Color.lightGray);
                g.drawLine(px, _uly, px, _lry);
            }
            g.setColor(_foreground);
            g.drawLine(px, _lry, px, _lry - 5);
            g.drawLine(px, _uly, px, _uly + 5);
            String s = (String) xt[1].get(i);
            g.drawString(s, px - _labelFontMetrics.stringWidth(s) / 2, _lry + lh);
        }
        g.setColor(_foreground);
        g.drawRect(_ulx, _uly, _lrx - _ulx, _lry - _uly);
        if (_xlabel != null) {
            g.drawString(_xlabel, (_ulx + _lrx - _labelFontMetrics.stringWidth(_xlabel)) / 2,
                    _lry + 2 * lh);
        }
        if (_ylabel != null) {
            g.drawString(_ylabel, r.x + 4, _uly - 4);
        }
        if (title) {
            g.setFont(_titleFont);
            g.drawString(_title, r.x + (r.width - tfm.stringWidth(_title)) / 2,
                    r.y + tfm.getAscent() + 2);
            g.setFont(_labelFont);
        }
        _drawLegend(g, r.x + r.width - 8, _uly);
    }

    /**
     * The given ticks, or automatic ones between lo and hi about one per minSpacing pixels of
     * length: {positions (Double), labels}.
     */
    private static Vector[] _ticks(Vector given, Vector labels, double lo, double hi, int length,
            int minSpacing, boolean log) {
        if (given != null) return new Vector[] {given, labels};
        Vector pos = new Vector(), lab = new Vector();
        double step = _tickStep(lo, hi, length, minSpacing, log);
        if (!(step > 0) || Double.isInfinite(lo) || Double.isInfinite(hi)) return new Vector[] {pos, lab};
        // Within a decade a log axis gets round values, placed at their logs and spaced for its top.
        boolean fine = log && step < 1;
        if (fine) {
            step = _tickStep(0, minSpacing * (hi - lo) * Math.pow(10, hi) / _LOG10SCALE
                    / Math.max(1, length), 1, 1, false);
            lo = Math.pow(10, lo);
            hi = Math.pow(10, hi);
        }
        int digits = Math.max(0, (int) Math.ceil(-Math.log(step) * _LOG10SCALE - 1e-9));
        double first = Math.ceil(lo / step);
        for (int n = 0; n < 100 && (first + n) * step <= hi + step * 1e-6; n++) {
            double v = Math.abs(first + n) < 1e-6 ? 0 : (first + n) * step;
            pos.add(new Double(fine ? Math.log(v) * _LOG10SCALE : v));
            lab.add(log && !fine ? _logLabel(v) : _format(v, digits));
        }
        return new Vector[] {pos, lab};
    }

    private static double _tickStep(double lo, double hi, int length, int minSpacing, boolean log) {
        double raw = (hi - lo) / Math.max(1, length / minSpacing);
        double mag = Math.pow(10, Math.floor(Math.log(raw) * _LOG10SCALE));
        double f = raw / mag;
        double step = (f < 1.5 ? 1 : f < 3 ? 2 : f < 7 ? 5 : 10) * mag;
        return log && hi - lo >= 1 ? Math.max(1, Math.round(step)) : step;
    }

    /** Spacing of the automatic X ticks at the last drawn size (before any drawing: 70 pixels). */
    public double getXTickSpacing() {
        return _tickStep(_xlowgiven, _xhighgiven, _lrx - _ulx, _labelFontMetrics == null ? 70
                : _labelFontMetrics.stringWidth("-0.000000") + 10, _xlog);
    }

    public double getYTickSpacing() {
        return _tickStep(_ylowgiven, _yhighgiven, _lry - _uly, _labelFontMetrics == null ? 45
                : _labelFontMetrics.getHeight() * 3, _ylog);
    }

    private static String _format(double v, int digits) {
        return new java.math.BigDecimal(v).setScale(digits, java.math.BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    private static String _logLabel(double exponent) {
        String s = String.valueOf((float) Math.pow(10, exponent));
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** Whether a dataset's legend is shown (legends named "Current..." are not). */
    boolean _legendShown(int i) {
        String l = i < _plotStyle.getColumnListStyleSize() ? _plotStyle.getColumnListStyle(i).getLegend() : null;
        return l != null && !l.startsWith("Current");
    }

    private int _legendWidth() {
        int w = 0;
        boolean any = false;
        FontMetrics fm = getFontMetrics(_labelFont);
        for (int i = 0; i < _plotStyle.getColumnListStyleSize(); i++) {
            if (_legendShown(i)) {
                any = true;
                w = Math.max(w, fm.stringWidth(getLegend(i)));
            }
        }
        return any ? 6 + 15 + w + 1 : 0;
    }

    /** Draws the legends right-aligned at urx from ury down, a marker after each; returns the width. */
    protected int _drawLegend(Graphics g, int urx, int ury) {
        int y = ury + _labelFontMetrics.getHeight();
        for (int i = 0; i < _plotStyle.getColumnListStyleSize(); i++) {
            if (!_legendShown(i)) continue;
            ColumnListStyle s = _style(i);
            g.setColor(_plotStyle.isUsecolor() ? s.getColor() : _foreground);
            _drawPoint(g, i, urx - 3, y - 3, false, false, false,
                    s.isMarksUseDefault() ? _plotStyle.getMarks() : s.getMarkerStyle());
            g.setColor(_foreground);
            g.drawString(s.getLegend(), urx - 15 - _labelFontMetrics.stringWidth(s.getLegend()), y);
            y += _labelFontMetrics.getHeight();
        }
        return _legendWidth();
    }

    /**
     * Draws the marker of a point in the current colour. marks is the first-level style
     * (0 none, 1 points, 2 dots, 3 various: the dataset's own marker 0..9, 4 pixels); a selected
     * point gets a box, a highlighted one is red. With clip, points outside the plot are skipped.
     */
    protected void _drawPoint(Graphics g, int dataset, long xpixel, long ypixel, boolean clip,
            boolean selected, boolean highlighted, int marks) {
        if (clip && !_inBox((int) xpixel, (int) ypixel)) return;
        int x = (int) xpixel, y = (int) ypixel, r = 3;
        Color c = g.getColor();
        if (selected && marks > 0) {
            g.setColor(new Color(0xaaaa));
            g.drawRect(x - r - 1, y - r - 1, 2 * r + 2, 2 * r + 2);
            g.setColor(c);
        }
        if (highlighted) g.setColor(new Color(0xff0000));
        if (marks == 1) {
            g.fillOval(x - 1, y - 1, 3, 3);
        } else if (marks == 2) {
            g.fillOval(x - r, y - r, 2 * r, 2 * r);
        } else if (marks == 4) {
            g.fillRect(x, y, 1, 1);
        } else if (marks == 3) {
            int[] tx = {x, x + r, x - r}, ty = {y - r, y + r, y + r};
            int[] dx = {x, x + r, x, x - r}, dy = {y - r, y, y + r, y};
            switch (getMarkerStyle(dataset)) {
            case 0: g.fillOval(x - r, y - r, 2 * r, 2 * r); break;
            case 1: g.drawLine(x - r, y - r, x + r, y + r); g.drawLine(x + r, y - r, x - r, y + r); break;
            case 2: g.drawRect(x - r, y - r, 2 * r, 2 * r); break;
            case 3: g.fillPolygon(tx, ty, 3); break;
            case 4: g.drawPolygon(dx, dy, 4); break;
            case 5: g.drawOval(x - r, y - r, 2 * r, 2 * r); break;
            case 6: g.drawLine(x, y - r, x, y + r); g.drawLine(x - r, y, x + r, y); break;
            case 7: g.fillRect(x - r, y - r, 2 * r, 2 * r); break;
            case 8: g.drawPolygon(tx, ty, 3); break;
            case 9: g.fillPolygon(dx, dy, 4); break;
            }
        }
        g.setColor(c);
    }

    ///////////////////////////////////////////////////////////////////
    ////                     printing and export               ////

    /** Asks for a printer and prints the plot scaled to the page. */
    public void printPlotBox() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                System.out.println("Printing failed: " + e);
                JOptionPane.showMessageDialog(this, "Printing failed: " + e.getMessage(),
                        "Print", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public int print(Graphics g, PageFormat format, int index) {
        if (index > 0) return NO_SUCH_PAGE;
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
        g2.translate(format.getImageableX(), format.getImageableY());
        double s = Math.min(format.getImageableWidth() / Math.max(1, getWidth()),
                format.getImageableHeight() / Math.max(1, getHeight()));
        g2.scale(s, s);
        _drawUnbuffered(g2);
        return PAGE_EXISTS;
    }

    /** Writes the plot as Encapsulated PostScript to the stream. */
    public synchronized void export(OutputStream out) throws IOException {
        EPSGraphics g = new EPSGraphics(out, Math.max(1, getWidth()), Math.max(1, getHeight()));
        _drawUnbuffered(g);
        g.showpage();
    }

    private synchronized void _drawUnbuffered(Graphics g) {
        boolean b = bufferingEnabled;
        bufferingEnabled = false;
        try {
            _drawPlot(g, true);
        } finally {
            bufferingEnabled = b;
        }
    }

    /**
     * For subclasses drawing their data: with buffering on, copies a ready off-screen image to g
     * and returns null, or returns the Graphics of a new image to draw into (then copy it to g).
     * Without buffering, returns g.
     */
    Graphics _bufferGraphics(Graphics g) {
        if (!bufferingEnabled) return g;
        if (imageBuffer != null && (_stale || imageBuffer.getWidth(null) != getWidth()
                || imageBuffer.getHeight(null) != getHeight())) {
            resetImageBuffer();
        }
        if (imageBuffer != null) {
            g.drawImage(imageBuffer, 0, 0, null);
            return null;
        }
        _stale = false;
        imageBuffer = getWidth() > 0 && getHeight() > 0 ? createImage(getWidth(), getHeight()) : null;
        return imageBuffer == null ? g : (imageBufferGraphics = imageBuffer.getGraphics());
    }
}
