package com.tormeren.applets;

import bravirix.voplot3d.plot.InternalDataAccess;

import cds.tools.ExtApp;

import com.tormeren.ext.ColumnException;
import com.tormeren.ext.ColumnMetaData;
import com.tormeren.ext.DataNotFoundException;
import com.tormeren.ext.FilterException;
import com.tormeren.ext.PlotException;
import com.tormeren.ext.VOPlotExternalApp;
import com.tormeren.ext.VOTableParseException;
import com.tormeren.plastichelper.PlasticController;
import com.tormeren.plastichelper.PlasticMenuUpdater;
import com.tormeren.projections.ProjectionDialog;
import com.tormeren.utils.ButtonMode;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableMetaData;
import com.tormeren.votable.VOTableResource;
import com.tormeren.votable.VOTableTable;
import com.tormeren.votable.VOTableWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ptolemy.plot.Histogram;
import ptolemy.plot.Plot;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotBoxState;
import ptolemy.plot.PlotDetails;
import ptolemy.plot.PlotDetailsSet;
import ptolemy.plot.PlotFilterDialog;
import ptolemy.plot.PlotStyle;
import ptolemy.plot.PlotTransformerDialog;

/**
 * The VOPlot applet: holds the loaded tables, the scatter plot and the histogram, and the control
 * panel (PlotButtons) that shows whichever of the two plots is current. The i-th loaded table
 * (0-based) is kept in DataInterface under key getVOTableKey(i + 1), the number PlotButtons shows
 * in braces; DataInterface is shared by every applet of the program, so each has its own keys.
 */
public class PlotVOApplet extends JApplet implements InternalDataAccess, ExtApp, VOPlotExternalApp {

    public static String[] _errorMsg = {
            "Error while loading VOTable.",
            "Could not parse the VOTable.",
            "No data in the VOTable.",
            "The VOTable has no numeric columns; VOPlot plots numeric columns only."};

    /** Keys handed out by getNextVOTableIndex, above any table key, never reused. */
    private static int _nextVOTableIndex = 10000;
    /** Applets made so far; each after the first keeps its tables under a block of 1000 keys of its own. */
    private static int _applets;
    private final int _keyBase = _applets++ == 0 ? 0 : (_nextVOTableIndex += 1000) - 1000;

    public PlotApplication plotApp;
    public JFrame voplotFrame;
    PlotButtons _buttons;
    PlotBox _plot;
    /** The active panel's scatter plot and histogram; the one shown there is _plot. */
    private Plot _scatterPlot = new Plot();
    private Histogram _histogram = new Histogram();
    private final Color _backColor = Color.white, _foreColor = Color.black;

    private boolean _webApp, _subApp, _externalApp, _toolbarOut, _positionDialogOpen, _plotCleared;
    private boolean _showData = JVTUtil.DATA_NOT_DISPLAYED, _showVOTable = JVTUtil.VOTABLE_NOT_DISPLAYED,
            _showASCIIData = true;
    /** Loaded tables in combo order; null where a load gave no data. */
    private final ArrayList _votables = new ArrayList();
    private int _current = -1;
    private PlotDetails _recentDetails;
    private ExtApp _aladin;
    private PlasticController _plasticController;
    private PlasticMenuUpdater _plasticMenuUpdater;
    /** Set while plotColumns ticks the Log boxes, whose listeners would redraw the plot. */
    private boolean _noRedraw;
    /** Bin width of the histograms drawn through VOPlotExternalApp; -1 picks one from the data. */
    private double _binWidth = -1;
    private HistogramDialog _histogramDialog;

    public static void printVOPlotInfo() {
        System.out.println(AboutDialog.getVOPlotInfo());
    }

    public static void showError(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Error !!", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds the applet once: the plot first (PlotButtons reads plot() while it is built), then
     * the control panel, which puts itself into the content pane.
     */
    public void start() {
        if (_buttons != null) return;
        _plot = _scatterPlot;
        _buttons = new PlotButtons(this, _backColor, this);
        _scatterPlot.setVOApplet(this, _buttons);
        _histogram.setVOApplet(this, _buttons);
        _scatterPlot.setTitle(JVTUtil.NO_VOTABLE_LOADED_MESSAGE);
        _scatterPlot.setForeground(_foreColor);
        _histogram.setBackground(_backColor);
        addComponentListener(new PlotResizeListener(this));
        addComponentListener(new ImageBufferResetListener(this));
        setBackground(_backColor);
        setForeground(_foreColor);
        // PLASTIC: the updater fills the Interop menu and registers with the hub on its own thread.
        _plasticController = new PlasticController(this);
        _plasticMenuUpdater = new PlasticMenuUpdater(this, _buttons, _plasticController);
    }

    /** Unregisters from the PLASTIC hub before the program ends. */
    public void stop() {
        if (_plasticMenuUpdater != null) _plasticMenuUpdater.applicationGoingDown();
    }

    public PlasticController getPlasticController() {
        return _plasticController;
    }

    public ProjectionDialog getProjectionDialog() {
        return _buttons.getProjectionDialog();
    }

    /** File › Exit: the desktop frame stops the applet and ends the program. */
    public void close() {
        if (plotApp != null) plotApp.close();
    }

    public void setPlotApplication(PlotApplication app) {
        plotApp = app;
    }

    public PlotButtons getPlotButtonsInstance() {
        return _buttons;
    }

    public PlotBox plot() {
        return _plot;
    }

    /**
     * Sizes the plot to its share of the scroll pane: JVTUtil's width fraction with the toolbar
     * docked or out, and the height fraction of a sub-application or not. Sizes of 0 (before the
     * frame is shown) are skipped.
     */
    public void resizePlot() {
        if (_buttons == null) return;
        Dimension d = _buttons.getScrollPaneSize();
        if (d.width <= 0 || d.height <= 0) d = getSize();
        if (d.width <= 0 || d.height <= 0) return;
        Dimension p = new Dimension(
                (int) (d.width * (_toolbarOut ? JVTUtil.WIDTH_PERCENTAGE_WITHOUT_TOOLBAR : JVTUtil.WIDTH_PERCENTAGE)),
                (int) (d.height * (_subApp ? JVTUtil.HEIGHT_PERCENTAGE_SUBAPP : JVTUtil.HEIGHT_PERCENGAGE)));
        PlotPanelHolder holder = _buttons.getPlotPanelHolder();
        holder.setPreferredSize(p);
        holder.setSize(p);
        holder.resetImageBufferForAllPlots();
        _buttons.revalidate();
        holder.repaint();
    }

    public void setToolbarOut(boolean out) {
        _toolbarOut = out;
    }

    public int getAppletWidth() {
        return getWidth();
    }

    public int getAppletHeight() {
        return getHeight();
    }

    public Color getBackColor() {
        return _backColor;
    }

    public Color getForeColor() {
        return _foreColor;
    }

    public boolean isWebApp() {
        return _webApp;
    }

    public boolean isSubApp() {
        return _subApp;
    }

    public boolean isExternalApplication() {
        return _externalApp;
    }

    public void showHelp() {
        showError("No help is available.");
    }

    /** Launches Aladin when its classes are on the class path; returns 1 when it was shown. */
    public int showAladinDialog() {
        try {
            if (_aladin == null)
                _aladin = (ExtApp) Class.forName("cds.aladin.Aladin").getMethod("launch").invoke(null);
            _aladin.setVisible(true);
            return 1;
        } catch (Throwable t) {
            return 0;
        }
    }

    public boolean isAladinInvoked() {
        return _aladin != null;
    }

    ///////////////////////////////////////////////////////////////////
    ////                      loaded tables                        ////

    public PlotData getPlotData(int i) {
        VOTable vt = i >= 0 && i < _votables.size() ? (VOTable) _votables.get(i) : null;
        return vt == null ? null : vt.getVOTableResource(0).getVOTableTable(0).getPlotData();
    }

    public PlotData getPlotData() {
        return getPlotData(_current);
    }

    public PlotData getCurrentPlotData() {
        return getPlotData();
    }

    public int getNumOfPlotData() {
        return _votables.size();
    }

    public void clearPlotData() {
        for (int i = 0; i < _votables.size(); i++) DataInterface.removeVOTable(getVOTableKey(i + 1));
        _votables.clear();
        _current = -1;
        _buttons.emptyCmbFilter();
        _plot.clear(false); // its datasets name the tables dropped
    }

    /**
     * Registers a newly loaded table (null when the load gave none) as the last and current one,
     * also in DataInterface, wrapped as one resource with one table.
     */
    public void setPlotData(PlotData pd) {
        _votables.add(null);
        _current = _votables.size() - 1;
        if (DataInterface.loadVOTable(currentKey(), pd, null)) {
            VOTable vt = DataInterface.getVOTable(currentKey());
            VOTableMetaData md = pd.getVOTableMetaData();
            if (md != null) {
                vt.setLocation(md.getLocation());
                if (md.getTable() != null) vt.getVOTableResource(0).getVOTableTable(0).setName(md.getTable().getName());
            }
            _votables.set(_current, vt);
        }
    }

    /** The current table gained a filter (isFilter) or a column: offer the newest in the combos. */
    public void setPlotData(PlotData pd, boolean isFilter) {
        if (isFilter) _buttons.addFilterItem(pd.getPlotFilter(pd.getNumOfFilters() - 1).getName());
        else _buttons.addDataItem(pd.getPlotColumn(pd.getNumOfPlotColumns() - 1).getName());
    }

    public boolean setCurrentPlotDataIndex(int i) {
        if (getPlotData(i) == null) return false;
        _current = i;
        return true;
    }

    public PlotDataIndex getCurrentPlotDataIndex() {
        return new PlotDataIndex(currentKey(), 0, 0);
    }

    /** DataInterface key of this applet's n-th (1-based) loaded table. */
    public int getVOTableKey(int n) {
        return _keyBase + n;
    }

    private int currentKey() {
        return getVOTableKey(_current + 1);
    }

    public static int getNextVOTableIndex() {
        return _nextVOTableIndex++;
    }

    public String[] getColumnNames() {
        String[] names = getPlotData() == null ? null : DataInterface.getNumericColumnNames(currentKey(), 0, 0);
        return names == null ? new String[0] : names;
    }

    public int getNumOfColumns() {
        return getPlotData() == null ? 0 : getPlotData().getNumOfPlotColumns();
    }

    /** "None", then the current table's filters, as the filter combo boxes list them. */
    public String[] getFilterNames() {
        String[] names = getPlotData() == null ? null : DataInterface.getFilterNames(currentKey(), 0, 0);
        ArrayList list = new ArrayList(Arrays.asList(names == null ? new String[0] : names));
        list.add(0, "None");
        return (String[]) list.toArray(new String[0]);
    }

    public VOTable getVOTable() {
        return _current < 0 ? null : (VOTable) _votables.get(_current);
    }

    public VOTableResource getResource() {
        return getVOTable() == null ? null : getVOTable().getVOTableResource(0);
    }

    public VOTableTable getTable() {
        return getResource() == null ? null : getResource().getVOTableTable(0);
    }

    public int getColumnRA(PlotDataIndex pdi) {
        return DataInterface.getRAColumnIndex(pdi.getVOTableIndex(), pdi.getResourceIndex(), pdi.getTableIndex());
    }

    public int getColumnDEC(PlotDataIndex pdi) {
        return DataInterface.getDECColumnIndex(pdi.getVOTableIndex(), pdi.getResourceIndex(), pdi.getTableIndex());
    }

    /**
     * Loads the VOTable at the URL in place of the loaded tables and plots it when plot is set. Its
     * location is written as DataInterface writes a URL's, which is how PLASTIC finds a received
     * table again.
     */
    public void loadVOTable(java.net.URL url, boolean plot) throws DataNotFoundException,
            VOTableParseException, PlotException, java.io.IOException {
        load(url.openStream(), true, plot);
        getVOTable().setLocation(url.getProtocol() + "://" + url.getHost() + ":" + url.getPort() + "/" + url.getFile());
    }

    /** ExtApp: a VOTable pushed by another application replaces the loaded ones. */
    public void loadVOTable(ExtApp app, InputStream in) {
        try {
            _buttons.loadSingleVOTable(in);
        } catch (Exception e) {
            showError(e.getMessage());
        }
    }

    ///////////////////////////////////////////////////////////////////
    ////                          plotting                         ////

    /** Makes the scatter plot or the histogram the one shown. */
    private void showPlot(PlotBox p) {
        if (_plot == p) return;
        _plot = p;
        p.zoomSelect(p == _histogram ? ButtonMode.NONE : _buttons.getButtonMode());
        _buttons.redrawPlot();
        resizePlot();
    }

    private PlotDetails newDetails(int x, int y) {
        PlotDetails d = new PlotDetails();
        d.setVOTableID(currentKey());
        d.setXColumn(x);
        d.setYColumn(y);
        d.setFilterIndex(_buttons.getSelectedFilterIndex() - 1);
        return d;
    }

    private String tableTitle() {
        String s = _buttons.getVOTableString(_buttons.getSelectedVOTableIndex());
        return s == null ? "" : s;
    }

    /** Plots the Y column against the X column of the combos, over the earlier data when Overlay is ticked. */
    public void drawPlot(boolean drawLine) throws PlotException {
        PlotData pd = getPlotData();
        if (pd == null || _noRedraw) return;
        int x = _buttons.getSelectedXIndex(), y = _buttons.getSelectedYIndex();
        if (x < 0 || y < 0 || x >= pd.getNumOfPlotColumns() || y >= pd.getNumOfPlotColumns())
            throw new PlotException("Please select the columns to plot.");
        showPlot(_scatterPlot);
        if (!_buttons.isOverlaySelected()) _scatterPlot.clear(false);
        _scatterPlot.setXLog(_buttons.isLogX());
        _scatterPlot.setYLog(_buttons.isLogY());
        String[] names = getColumnNames();
        PlotDetails d = newDetails(x, y);
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        int ds = set.size();
        boolean onPlot = false;
        // Columns already on the plot (Plot pressed again, or a Log box ticked) are drawn once.
        for (int i = 0; i < ds && !onPlot; i++) {
            PlotDetails o = set.getPlotDetails(i);
            onPlot = o.getVOTableID() == d.getVOTableID() && o.getXColumn() == x && o.getYColumn() == y
                    && o.getFilterIndex() == d.getFilterIndex();
            if (onPlot) d = o;
        }
        if (!onPlot) {
            set.addPlotDetail(d);
            _scatterPlot.addLegend(ds, d.getVOTableID(), 0, 0, x, y, d.getFilterIndex(),
                    tableTitle() + " : " + names[y] + " vs " + names[x]);
        }
        _scatterPlot.setTitle(tableTitle());
        _scatterPlot.setXLabel(names[x]);
        _scatterPlot.setYLabel(names[y]);
        _scatterPlot.fillPlot();
        _recentDetails = d;
        _plotCleared = false;
    }

    /** Redraws the latest plot (error bars changed) when redraw is set, else as drawPlot(a). */
    public void drawPlot(boolean a, boolean redraw) throws PlotException {
        if (!redraw) {
            drawPlot(a);
            return;
        }
        _scatterPlot.fillPlot();
    }

    /** Histogram of a column (-1: the X column of the combo), in log10 when Log X is ticked. */
    public void drawHistogram(int col) throws PlotException {
        PlotData pd = getPlotData();
        if (pd == null) return;
        if (col < 0) col = _buttons.getSelectedXIndex();
        if (col < 0 || col >= pd.getNumOfPlotColumns()) throw new PlotException("Please select the column.");
        showPlot(_histogram);
        _histogram.clear(true);
        _histogram.setHistogramLog(_buttons.isLogX());
        double w = _binWidth(pd.getPlotColumn(col).getMinColumnValue(), pd.getPlotColumn(col).getMaxColumnValue());
        _histogram.setBinWidth(w);
        _histogram.setBinOffset(w / 2);
        PlotDetails d = newDetails(col, -1);
        String name = getColumnNames()[col];
        _histogram.addLegend(0, d.getVOTableID(), 0, 0, col, col, d.getFilterIndex(), name);
        _histogram.setTitle(tableTitle());
        _histogram.setXLabel(_buttons.isLogX() ? "log(" + name + ")" : name);
        _histogram.setYLabel(HistogramDialog.HIST_Y_LABEL);
        _histogram.addPlotDetails(0, d);
        _histogram.fillPlot();
        _plotCleared = false;
    }

    /** About twenty bins over the column's range (of log10 values when Log X is ticked). */
    private double _binWidth(double min, double max) {
        if (_buttons.isLogX()) {
            min = min > 0 ? Math.log(min) / Math.log(10) : 0;
            max = max > 0 ? Math.log(max) / Math.log(10) : 0;
        }
        return max > min ? (max - min) / 20 : 1.0;
    }

    /** Number of datasets on the active plot. */
    public int getNumPlots() {
        return _plot.getPlotDetailsSet().size();
    }

    public boolean toOverlay() {
        return _buttons.isOverlaySelected();
    }

    ///////////////////////////////////////////////////////////////////
    ////                  panels of the PlotPanelHolder            ////

    /**
     * The active panel changed: its plot becomes the one drawn on (an empty panel gets a new
     * scatter plot), with a new plot of the other kind to switch to.
     */
    public void updateDialogsAndCombos() {
        PlotPanel pp = _buttons.getPlotPanelHolder().getActivePanel();
        if (pp.getPlot() == null) {
            pp.add(new Plot());
            pp.initializePlot(this, _buttons);
        }
        _plot = pp.getPlot();
        if (_plot instanceof Histogram) {
            _histogram = (Histogram) _plot;
            _scatterPlot = new Plot();
            _scatterPlot.setVOApplet(this, _buttons);
            _scatterPlot.setForeground(_foreColor);
        } else {
            _scatterPlot = (Plot) _plot;
            _histogram = new Histogram();
            _histogram.setVOApplet(this, _buttons);
            _histogram.setBackground(_backColor);
        }
        _plotCleared = _plot.getPlotDetailsSet().size() == 0;
        _buttons.redrawPlot();
        _buttons.setObjectCount(0);
        _buttons.setSelectedObjectCount(0);
        _plot.resetImageBuffer();
        _plot.repaint();
    }

    /**
     * Plots the rows selected on the active plot in the next empty panel, which becomes active;
     * the grid gains a cell (up to nine) when no panel is empty.
     */
    public void plotSelectedPointsInNewPlot() {
        PlotBox src = _plot;
        PlotDetailsSet copy = new PlotDetailsSet(), selected = new PlotDetailsSet();
        ArrayList legends = new ArrayList();
        PlotBoxState.copyPlotDetailsSet(src.getPlotDetailsSet(), copy);
        for (int i = 0; i < copy.size(); i++) {
            PlotDetails d = copy.getPlotDetails(i);
            if (d.getSelectedPoints().isEmpty() || src instanceof Histogram) continue;
            d.setToBePlottedEnabled(true);
            d.setToBePlottedList(d.getSelectedPoints());
            d.setSelectedPoints(new HashSet());
            selected.addPlotDetail(d);
            legends.add(src.getLegend(i));
        }
        if (selected.size() == 0) {
            showError("No points are selected. Please select points to plot.");
            return;
        }
        PlotPanelHolder h = _buttons.getPlotPanelHolder();
        while (!h.setActiveNextEmptyPanel(0)) {
            int n = h.getRows() * h.getColumns() + 1, cols = (int) Math.ceil(Math.sqrt(n));
            if (n > 9) {
                showError("No room for another plot.");
                return;
            }
            h.setLayout((n + cols - 1) / cols, cols);
        }
        h.getActivePanel().initializePlot(this, _buttons);
        PlotBox dst = h.getActivePanel().getPlot();
        for (int i = 0; i < selected.size(); i++) {
            PlotDetails d = selected.getPlotDetails(i);
            dst.getPlotDetailsSet().addPlotDetail(d);
            dst.addLegend(i, d.getVOTableID(), d.getResourceID(), d.getTableID(), d.getXColumn(),
                    d.getYColumn(), d.getFilterIndex(), (String) legends.get(i));
        }
        dst.setTitle(src.getTitle());
        dst.setXLabel(src.getXLabel());
        dst.setYLabel(src.getYLabel());
        updateDialogsAndCombos();
        dst.fillPlot();
    }

    /**
     * A drag of src's selected points was dropped on target, a plot or its panel: the same rows
     * of the same tables become the selection there.
     */
    public void showSelectedPoints(PlotBox src, JComponent target) {
        PlotBox dst = target instanceof PlotPanel ? ((PlotPanel) target).getPlot() : (PlotBox) target;
        if (dst == null || dst == src) return;
        PlotDetailsSet from = src.getPlotDetailsSet(), to = dst.getPlotDetailsSet();
        for (int i = 0; i < to.size(); i++) {
            PlotDetails d = to.getPlotDetails(i);
            HashSet rows = new HashSet();
            for (int k = 0; k < from.size(); k++) {
                PlotDetails s = from.getPlotDetails(k);
                if (s.getVOTableID() == d.getVOTableID() && s.getResourceID() == d.getResourceID()
                        && s.getTableID() == d.getTableID()) rows.addAll(s.getSelectedPoints());
            }
            d.setSelectedPoints(rows);
        }
        dst.resetImageBuffer();
        dst.repaint();
    }

    public boolean isHistogram() {
        return _plot == _histogram;
    }

    /** Chooses the RA and DEC columns when the table has them, else its first two, and plots them. */
    public void plotDefaultColumns() {
        PlotData pd = getPlotData();
        if (pd == null || pd.getNumOfPlotColumns() <= 0) return;
        int x = getColumnRA(getCurrentPlotDataIndex()), y = getColumnDEC(getCurrentPlotDataIndex());
        if (x < 0 || y < 0) {
            x = 0;
            y = pd.getNumOfPlotColumns() > 1 ? 1 : 0;
        }
        _buttons.setSelectedXIndex(x);
        _buttons.setSelectedYIndex(y);
        try {
            drawPlot(false);
        } catch (PlotException e) {
            showError(e.getMessage());
        }
    }

    /**
     * After a table was added: plots its columns that match (by UCD, else by name) the columns
     * plotted from the earlier table, or its default columns when none match.
     */
    public void plotAsPreviouslySelected(PlotDataIndex previous, int x, int y) throws PlotException {
        int[] cols = previous == null || x < 0 || y < 0 || getPlotData() == null ? null
                : DataInterface.getMatchingNumericColumnIndices(previous, x, y, getCurrentPlotDataIndex());
        if (cols == null || cols[0] < 0) {
            plotDefaultColumns();
            return;
        }
        _buttons.setSelectedXIndex(cols[0]);
        _buttons.setSelectedYIndex(cols[1]);
        drawPlot(false);
    }

    public boolean isPlotCleared() {
        return _plotCleared;
    }

    /** Empties the plot area; the loaded tables stay. */
    public void clearPlot() {
        _plot.clear(false);
        _plotCleared = true;
        _buttons.setObjectCount(0);
        _buttons.setSelectedObjectCount(0);
    }

    public PlotDataIndex getRecentlyPlottedPlotDataIndex() {
        return _recentDetails == null ? null : new PlotDataIndex(_recentDetails.getVOTableID(), 0, 0);
    }

    public int getRecentlyPlottedDataYColumnIndex() {
        return _recentDetails == null ? -1 : _recentDetails.getYColumn();
    }

    public PlotDetails getRecentlyPlottedPlotDetails() {
        return _recentDetails;
    }

    /** The tables on the scatter plot, once per dataset. */
    public List getPlotDataOverlayIndexList() {
        ArrayList list = new ArrayList();
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        for (int i = 0; i < set.size(); i++)
            list.add(new PlotDataIndex(set.getPlotDetails(i).getVOTableID(), 0, 0));
        return list;
    }

    /** The tables on the scatter plot, each with the {x, y} columns last plotted from it. */
    public Map getPlotColumnIndexes() {
        HashMap map = new HashMap();
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        for (int i = 0; i < set.size(); i++) {
            PlotDetails d = set.getPlotDetails(i);
            map.put(new PlotDataIndex(d.getVOTableID(), 0, 0), new int[] {d.getXColumn(), d.getYColumn()});
        }
        return map;
    }

    public double[] getXRange() {
        return _plot.getXRange();
    }

    public double[] getYRange() {
        return _plot.getYRange();
    }

    public double[] getZRange() {
        return new double[2];
    }

    public String getSelectedXColumn() {
        return _buttons.getSelectedXColumn();
    }

    public String getSelectedYColumn() {
        return _buttons.getSelectedYColumn();
    }

    /** 2D plots have no Z column. */
    public String getSelectedZColumn() {
        return "";
    }

    public String getSelectedFilter() {
        return _buttons.getSelectedFilter();
    }

    public boolean isLogX() {
        return _buttons.isLogX();
    }

    public boolean isLogY() {
        return _buttons.isLogY();
    }

    public boolean isLogZ() {
        return false;
    }

    ///////////////////////////////////////////////////////////////////
    ////                  selected and highlighted rows            ////

    /** Rows of the current table that are selected (highlighted) on the scatter plot. */
    private ArrayList rows(boolean highlighted) {
        HashSet rows = new HashSet();
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        for (int i = 0; i < set.size(); i++) {
            PlotDetails d = set.getPlotDetails(i);
            if (d.getVOTableID() == currentKey())
                rows.addAll(highlighted ? d.getHighlightedPoints() : d.getSelectedPoints());
        }
        ArrayList list = new ArrayList(rows);
        java.util.Collections.sort(list);
        return list;
    }

    public ArrayList getSelectedPointsIndex() {
        return rows(false);
    }

    /** Rows of the current table drawn within the visible range of the active plot. */
    public ArrayList getVisiblePointsIndex() {
        HashSet rows = new HashSet();
        PlotDetailsSet set = _plot.getPlotDetailsSet();
        for (int i = 0; i < set.size(); i++) {
            if (set.getPlotDetails(i).getVOTableID() == currentKey())
                rows.addAll(_plot.getVisibleRows(set.getPlotDetails(i)));
        }
        ArrayList list = new ArrayList(rows);
        java.util.Collections.sort(list);
        return list;
    }

    public ArrayList getHighlightedPointsIndex() {
        return rows(true);
    }

    /** Clears every selection; also the projection window's when alsoProjection is set. */
    public void clearSelectedPoints(boolean repaint, boolean alsoProjection) {
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        for (int i = 0; i < set.size(); i++) set.getPlotDetails(i).setSelectedPoints(new HashSet());
        _buttons.setSelectedObjectCount(0);
        if (alsoProjection && _positionDialogOpen) _buttons.getProjectionDialog().clearSelections();
        _scatterPlot.resetImageBuffer();
        if (repaint) _scatterPlot.repaint();
    }

    /** Selects (or unselects) one row of a table on the scatter plot; true when it changed. */
    public boolean selectPoint(PlotDataIndex pdi, int row, boolean select) {
        boolean changed = false;
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        for (int i = 0; i < set.size(); i++) {
            PlotDetails d = set.getPlotDetails(i);
            if (d.getVOTableID() != pdi.getVOTableIndex()) continue;
            Integer r = new Integer(row);
            changed |= select ? d.getSelectedPoints().add(r) : d.getSelectedPoints().remove(r);
        }
        _scatterPlot.resetImageBuffer();
        return changed;
    }

    /** Marks the rows of the current table whose object IDs are given as selected (or highlighted). */
    private void markRows(String[] oids, boolean add, boolean highlight) {
        PlotData pd = getPlotData();
        HashSet rows = new HashSet();
        if (pd != null && oids != null && pd.getObjectIDColumn() != null) {
            HashSet ids = new HashSet(Arrays.asList(oids));
            for (int r = 0; r < pd.getNumOfRows(); r++)
                if (ids.contains(pd.getObjectIDColumn().getData(r))) rows.add(new Integer(r));
        }
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        for (int i = 0; i < set.size(); i++) {
            PlotDetails d = set.getPlotDetails(i);
            if (d.getVOTableID() != currentKey()) continue;
            HashSet s = highlight ? d.getHighlightedPoints() : d.getSelectedPoints();
            if (!add) s.clear();
            s.addAll(rows);
        }
        _scatterPlot.resetImageBuffer();
        _scatterPlot.repaint();
    }

    public void addToSelectedPoints(String[] oids, boolean add) {
        markRows(oids, add, false);
    }

    public void selectPoints(String[] oids) {
        markRows(oids, true, false);
    }

    /** ExtApp: selects the objects another application names. */
    public void selectVOTableObject(String[] oids) {
        markRows(oids, false, false);
    }

    /** ExtApp: highlights the objects another application names; null clears the highlights. */
    public void showVOTableObject(String[] oids) {
        markRows(oids, false, true);
    }

    /** Shows Aladin, when it was launched, the objects selected in the current table. */
    public void showPointsInExtApp() {
        PlotData pd = getPlotData();
        if (_aladin == null || pd == null || pd.getObjectIDColumn() == null) return;
        ArrayList rows = getSelectedPointsIndex();
        String[] oids = new String[rows.size()];
        for (int i = 0; i < oids.length; i++)
            oids[i] = pd.getObjectIDColumn().getData(((Integer) rows.get(i)).intValue());
        _aladin.selectVOTableObject(oids);
    }

    ///////////////////////////////////////////////////////////////////
    ////        VOPlotExternalApp: VOPlot embedded in another program  ////

    /**
     * Builds a VOPlot inside host (BorderLayout CENTER) for another program, which drives it
     * through the returned interface; errors then come as exceptions instead of dialogs. Columns
     * and rows are numbered from 0, as in the X/Y combos.
     */
    public static VOPlotExternalApp addVOPlot(JPanel host) {
        PlotVOApplet applet = new PlotVOApplet();
        applet._subApp = applet._externalApp = true;
        applet.start();
        host.add(applet, BorderLayout.CENTER);
        host.addComponentListener(new SecondPlotResizeListener(applet));
        return applet;
    }

    /** Opens VOPlot in a frame of its own for the calling application (e.g. Aladin). */
    public static ExtApp launch() {
        PlotVOApplet applet = new PlotVOApplet();
        applet._subApp = true;
        applet.start();
        applet.voplotFrame = new JFrame("VOPlot");
        applet.voplotFrame.getContentPane().add(applet, BorderLayout.CENTER);
        applet.voplotFrame.addWindowListener(new FrameCloseListener(applet.voplotFrame));
        applet.voplotFrame.setSize(860, 620);
        applet.voplotFrame.setVisible(true);
        return applet;
    }

    public void loadVOTable(java.io.File votFile, boolean plot) throws DataNotFoundException,
            VOTableParseException, PlotException, IOException {
        load(new FileInputStream(votFile), true, plot);
        getPlotData().getVOTableMetaData().setLocation(votFile.getPath());
        getVOTable().setLocation(votFile.getPath());
    }

    /** Reads a VOTable in place of the loaded tables (replace) or beside them; plots it when plot is set. */
    private void load(InputStream in, boolean replace, boolean plot) throws DataNotFoundException,
            VOTableParseException, PlotException, IOException {
        try {
            if (replace) _buttons.loadSingleVOTable(in);
            else _buttons.loadMultipleVOTable(in);
        } finally {
            in.close();
        }
        if (getPlotData() == null) throw new DataNotFoundException(_errorMsg[0]);
        if (!plot) clearPlot();
    }

    /** Loads a table given as ColumnMetaData and rows (Vectors of strings), read as a VOTable. */
    public void loadData(Vector columns, Vector rows, boolean replaceData, boolean plot) throws PlotException {
        StringBuffer b = new StringBuffer("<?xml version=\"1.0\"?><VOTABLE><RESOURCE><TABLE>");
        for (int i = 0; i < columns.size(); i++) {
            ColumnMetaData c = (ColumnMetaData) columns.get(i);
            b.append("<FIELD name=\"").append(xml(c.getName())).append("\" datatype=\"").append(c.getDataType())
                    .append(ColumnMetaData.DATATYPE_CHAR.equals(c.getDataType()) ? "\" arraysize=\"*" : "")
                    .append("\" unit=\"").append(xml(c.getUnit())).append("\" ucd=\"").append(xml(c.getUCD())).append("\"/>");
        }
        b.append("<DATA><TABLEDATA>");
        for (int r = 0; r < rows.size(); r++) {
            Vector row = (Vector) rows.get(r);
            b.append("<TR>");
            for (int i = 0; i < row.size(); i++) b.append("<TD>").append(xml((String) row.get(i))).append("</TD>");
            b.append("</TR>");
        }
        b.append("</TABLEDATA></DATA></TABLE></RESOURCE></VOTABLE>");
        try {
            load(new ByteArrayInputStream(b.toString().getBytes("UTF-8")), replaceData, plot);
        } catch (PlotException e) {
            throw e;
        } catch (Exception e) {
            throw new PlotException(e.toString());
        }
    }

    private static String xml(String s) {
        return s == null ? "" : s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
    }

    public void addColumn(String colName, String unit, String expression) throws ColumnException {
        PlotTransformerDialog.addColumn(this, colName, unit, expression);
    }

    public void addFilter(String filterName, String filter) throws FilterException {
        PlotFilterDialog.addFilter(this, filterName, filter);
    }

    /** Chooses the filter that the next plot applies. */
    public void setFilter(String filter) throws FilterException {
        _buttons.setSelectedFilter(filter);
    }

    /** Marks of the scatter plot: "none", "points", "dots", "various" or "pixels". */
    public boolean setMarkerStyle(String markerStyle) {
        if (!PlotStyle._firstLevelMarkerStyles.contains(markerStyle)) return false;
        _scatterPlot.setMarksStyle(markerStyle);
        _scatterPlot.resetImageBuffer();
        _scatterPlot.repaint();
        return true;
    }

    /** Adds rows of the current table to its selection or takes them out (select), or makes them its highlighted rows. */
    private void markRowNums(int[] rowNums, boolean select, boolean highlight) {
        PlotData pd = getPlotData();
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        for (int i = 0; pd != null && i < set.size(); i++) {
            PlotDetails d = set.getPlotDetails(i);
            if (d.getVOTableID() != currentKey()) continue;
            HashSet s = highlight ? d.getHighlightedPoints() : d.getSelectedPoints();
            if (highlight) s.clear();
            for (int k = 0; k < rowNums.length; k++) {
                if (rowNums[k] < 0 || rowNums[k] >= pd.getNumOfRows()) continue;
                if (select) s.add(new Integer(rowNums[k]));
                else s.remove(new Integer(rowNums[k]));
            }
        }
        _scatterPlot.resetImageBuffer();
        _scatterPlot.repaint();
    }

    public void selectPoints(int[] rowNums) {
        markRowNums(rowNums, true, false);
    }

    public void unselectPoints(int[] rowNums) {
        markRowNums(rowNums, false, false);
    }

    public void highlightPoints(int[] rowNums) {
        markRowNums(rowNums, true, true);
    }

    public void clearAllSelections() {
        clearSelectedPoints(true, true);
    }

    public int getSelectedX() {
        return getPlotData() == null ? -1 : _buttons.getSelectedXIndex();
    }

    public int getSelectedY() {
        return getPlotData() == null ? -1 : _buttons.getSelectedYIndex();
    }

    public void showFullRange() {
        if (getPlotData() != null && !_plotCleared) _plot.fillPlot();
    }

    public void resetXY() {
        if (getPlotData() != null) _plot.resetAxes();
    }

    /** Bin width of the histogram window, also of the one shown; -1 picks one from the data. */
    public void setBinWidth(double binWidth) {
        _binWidth = binWidth;
        try {
            if (_histogramDialog != null && _histogramDialog.isDisplayable()) _histogramDialog.redrawHistograms(binWidth);
        } catch (PlotException e) {
            System.out.println(e);
        }
    }

    /** Histogram of a column of the current table in the histogram window. */
    public void drawHistogram(int colNum, boolean cumulative, boolean logarithmic) throws PlotException {
        if (getPlotData() == null || colNum < 0 || colNum >= getNumOfColumns())
            throw new PlotException("Invalid column number : " + colNum);
        if (_histogramDialog == null || !_histogramDialog.isDisplayable()) {
            _histogramDialog = new HistogramDialog(this, _webApp);
        } else {
            _histogramDialog.updatePlot();
            _histogramDialog.setVisible(true);
        }
        _histogramDialog.drawExternalHistogram(_current, 0, 0, colNum, logarithmic, false);
        _histogramDialog._histogramPlot.setYIncremented(cumulative);
        _histogramDialog.redrawHistograms(_binWidth);
    }

    /** Plots column columnYNum against columnXNum, over the plotted data when overlay is set. */
    public void plotColumns(int columnXNum, boolean logX, int columnYNum, boolean logY, boolean overlay)
            throws PlotException {
        int n = getNumOfColumns();
        if (columnXNum < 0 || columnXNum >= n || columnYNum < 0 || columnYNum >= n)
            throw new PlotException("Invalid column number : " + (columnXNum < 0 || columnXNum >= n ? columnXNum : columnYNum));
        _noRedraw = true;
        try {
            _buttons.setLogX(logX);
            _buttons.setLogY(logY);
        } finally {
            _noRedraw = false;
        }
        _buttons.setSelectedXIndex(columnXNum);
        _buttons.setSelectedYIndex(columnYNum);
        _buttons.setOverlaySelected(overlay);
        _buttons.drawPlot();
    }

    public void clear() {
        clearPlot();
    }

    /** Writes every row of the current table as a VOTable, with the columns added to it. */
    public void writeVOTable(OutputStream votOS) throws IOException {
        if (getPlotData() == null) throw new IOException(_errorMsg[2]);
        new VOTableWriter(currentKey(), 0, 0).getDataInVOTableFormat(votOS, -1);
        votOS.flush();
    }

    ///////////////////////////////////////////////////////////////////
    ////                  dialog-state flags                       ////

    public boolean isPositionDialogOpen() {
        return _positionDialogOpen;
    }

    public void setPositionDialogOpen(boolean open) {
        _positionDialogOpen = open;
    }

    public boolean getShowData() {
        return _showData;
    }

    public void setShowData(boolean b) {
        _showData = b;
    }

    public boolean getShowVOTable() {
        return _showVOTable;
    }

    public void setShowVOTable(boolean b) {
        _showVOTable = b;
    }

    public boolean getShowASCIIData() {
        return _showASCIIData;
    }

    public void setShowASCIIData(boolean b) {
        _showASCIIData = b;
    }
}
