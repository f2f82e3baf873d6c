package com.tormeren.applets;

import bravirix.voplot3d.plot.InternalDataAccess;

import cds.tools.ExtApp;

import com.tormeren.ext.PlotException;
import com.tormeren.utils.ButtonMode;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableMetaData;
import com.tormeren.votable.VOTableResource;
import com.tormeren.votable.VOTableTable;

import java.awt.Color;
import java.awt.Dimension;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ptolemy.plot.Histogram;
import ptolemy.plot.Plot;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDetails;
import ptolemy.plot.PlotDetailsSet;

/**
 * The VOPlot applet: holds the loaded tables, the scatter plot and the histogram, and the control
 * panel (PlotButtons) that shows whichever of the two plots is current. The i-th loaded table
 * (0-based) is kept in DataInterface under key i + 1, the number PlotButtons shows in braces.
 */
public class PlotVOApplet extends JApplet implements InternalDataAccess, ExtApp {

    public static String[] _errorMsg = {
            "Error while loading VOTable.",
            "Could not parse the VOTable.",
            "No data in the VOTable.",
            "The VOTable has no numeric columns; VOPlot plots numeric columns only."};

    /** Keys handed out by getNextVOTableIndex, above any table key, never reused. */
    private static int _nextVOTableIndex = 10000;

    public PlotApplication plotApp;
    public JFrame voplotFrame;
    PlotButtons _buttons;
    PlotBox _plot;
    private final Plot _scatterPlot = new Plot();
    private final Histogram _histogram = new Histogram();
    private final Color _backColor = Color.white, _foreColor = Color.black;

    private boolean _webApp, _subApp, _externalApp, _toolbarOut, _positionDialogOpen, _plotCleared;
    private boolean _showData = JVTUtil.DATA_NOT_DISPLAYED, _showVOTable = JVTUtil.VOTABLE_NOT_DISPLAYED,
            _showASCIIData = true;
    /** Loaded tables in combo order; null where a load gave no data. */
    private final ArrayList _votables = new ArrayList();
    private int _current = -1;
    private PlotDetails _recentDetails;
    private ExtApp _aladin;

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
        _plot.setPreferredSize(p);
        _plot.setSize(p);
        _plot.resetImageBuffer();
        _buttons.revalidate();
        _plot.repaint();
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
        for (int i = 0; i < _votables.size(); i++) DataInterface.removeVOTable(i + 1);
        _votables.clear();
        _current = -1;
    }

    /**
     * Registers a newly loaded table (null when the load gave none) as the last and current one,
     * also in DataInterface, wrapped as one resource with one table.
     */
    public void setPlotData(PlotData pd) {
        VOTable vt = null;
        if (pd != null) {
            vt = new VOTable();
            VOTableResource res = new VOTableResource();
            VOTableTable table = new VOTableTable();
            res.setId("Resource_0");
            table.setId("Table_0");
            VOTableMetaData md = pd.getVOTableMetaData();
            if (md != null) {
                vt.setLocation(md.getLocation());
                if (md.getTable() != null) table.setName(md.getTable().getName());
            }
            table.setRows(pd.getNumOfRows());
            table.setPlotData(pd);
            res.addVOTableTable(table);
            vt.addVOTableResource(res);
        }
        _votables.add(vt);
        _current = _votables.size() - 1;
        DataInterface.loadVOTable(_current + 1, pd, vt);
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
        return new PlotDataIndex(_current + 1, 0, 0);
    }

    public int getNextVOTableIndex() {
        return _nextVOTableIndex++;
    }

    public String[] getColumnNames() {
        String[] names = DataInterface.getNumericColumnNames(_current + 1, 0, 0);
        return getPlotData() == null || names == null ? new String[0] : names;
    }

    public int getNumOfColumns() {
        return getPlotData() == null ? 0 : getPlotData().getNumOfPlotColumns();
    }

    public String[] getFilterNames() {
        String[] names = getPlotData() == null ? null : DataInterface.getFilterNames(_current + 1, 0, 0);
        return names == null ? new String[0] : names;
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
        d.setVOTableID(_current + 1);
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
        if (pd == null) return;
        int x = _buttons.getSelectedXIndex(), y = _buttons.getSelectedYIndex();
        if (x < 0 || y < 0 || x >= pd.getNumOfPlotColumns() || y >= pd.getNumOfPlotColumns())
            throw new PlotException("Please select the columns to plot.");
        showPlot(_scatterPlot);
        if (!_buttons.isOverlaySelected()) _scatterPlot.clear(false);
        _scatterPlot.setXLog(_buttons.isLogX());
        _scatterPlot.setYLog(_buttons.isLogY());
        String[] names = getColumnNames();
        PlotDetails d = newDetails(x, y);
        int ds = _scatterPlot.getPlotDetailsSet().size();
        _scatterPlot.getPlotDetailsSet().addPlotDetail(d);
        _scatterPlot.addLegend(ds, d.getVOTableID(), 0, 0, x, y, d.getFilterIndex(),
                tableTitle() + " : " + names[y] + " vs " + names[x]);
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
            if (d.getVOTableID() == _current + 1)
                rows.addAll(highlighted ? d.getHighlightedPoints() : d.getSelectedPoints());
        }
        ArrayList list = new ArrayList(rows);
        java.util.Collections.sort(list);
        return list;
    }

    public ArrayList getSelectedPointsIndex() {
        return rows(false);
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
            List ids = Arrays.asList(oids);
            for (int r = 0; r < pd.getNumOfRows(); r++)
                if (ids.contains(pd.getObjectIDColumn().getData(r))) rows.add(new Integer(r));
        }
        PlotDetailsSet set = _scatterPlot.getPlotDetailsSet();
        for (int i = 0; i < set.size(); i++) {
            PlotDetails d = set.getPlotDetails(i);
            if (d.getVOTableID() != _current + 1) continue;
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
