/*
 * Hosts one ptolemy PlotBox inside a Swing panel, with an optional header bar that holds a
 * centered title label and a maximize/restore button, and keeps the plot's display settings and
 * selection state. Clicks on the header or on the panel body make this panel active in its
 * PlotPanelHolder. A second click within 300 ms maximizes or restores it through the holder, so
 * setPlotPanelHolder must be called before any click. The style fields mirror the plot's settings:
 * the apply methods push them into the plot, the store methods read them back, and
 * setDefaultPlotProperties resets them.
 */
package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import ptolemy.plot.Histogram;
import ptolemy.plot.Plot;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotBoxTransferHandler;

public class PlotPanel extends JPanel implements PlotBox.TitleListener {
    /**
     * The single plot shown in the CENTER slot, or null when none is attached; add(PlotBox) and
     * removePlot keep it equal to the center child.
     */
    PlotBox _plot;

    /** Flag to indicate whether the plot has been cleared. */
    private boolean _isPlotCleared = true;

    /** X-Y Column number index for plot that's rendered on this panel. */
    private Map _plotColumnIndexes = new HashMap();

    /**
     * Built in the constructor but only placed in the NORTH slot by showHeaderPanel(true); its
     * background color marks whether this panel is the active one.
     */
    private JPanel _headerPanel;

    /**
     * Temporary data structure to hold ArrayList of Maps, which contain
     * column indexes for overlay rendered on this panel.
     */
    private ArrayList _plotDataOverlayIndexList = new ArrayList();

    /**
     * Dataset number of the table rendered on this plot, -1 if none.
     * Used when storing the user selection. See _selectedPointOIds.
     */
    private int _dataset = -1;

    /**
     * Store the user selected point oids from the graph.
     */
    private HashSet _selectedPointOIds = new HashSet();

    /**
     * Store the highlighted points.
     */
    private HashSet _highlightedPoints = new HashSet();

    /**
     * Receives the activation, maximize and dialog-update requests from the click handlers; it is
     * null until setPlotPanelHolder is called, so a click before then fails.
     */
    PlotPanelHolder _plotPanelHolder = null;
    /**
     * Time of the last single click on the panel body, kept apart from _headLastClicked so body
     * clicks and header clicks are timed separately; it is reset to 0 after a double click.
     */
    long _lastClicked;
    protected long _headLastClicked;
    /**
     * Both icons are loaded once per class from resources found through the PlotButtons class; the
     * ternary looks that class up on first use and caches it in plotButtonsClass, so the restore
     * icon reuses it.
     */
    private static ImageIcon _maximizeIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
                (PlotPanel.plotButtonsClass == null ? (PlotPanel.plotButtonsClass = loadClass("com.tormeren.applets.PlotButtons")) : PlotPanel.plotButtonsClass)
                .getResource("/ptolemy/plot/smallImg/maximize.jpg")));
    private static ImageIcon _restoreIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
                (PlotPanel.plotButtonsClass == null ? (PlotPanel.plotButtonsClass = loadClass("com.tormeren.applets.PlotButtons")) : PlotPanel.plotButtonsClass)
                .getResource("/ptolemy/plot/smallImg/restore.jpg")));
    private JButton _maximizeButton;

    protected final static Color INACTIVE_HEADER_PANEL_COLOR = Color.GRAY;
    protected final static Color ACTIVE_HEADER_PANEL_COLOR = new Color(254, 217, 192);
    /**
     * The active border is two 1-pixel lines and the inactive border one 2-pixel line, so both
     * give 2-pixel insets and switching between them leaves the plot's size unchanged.
     */
    private final static Border INACTIVE_BORDER = BorderFactory.createLineBorder(Color.GRAY, 2);
    private final static Border ACTIVE_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK, 1),
            BorderFactory.createLineBorder(Color.GRAY, 1));

    /**
     * Shows the plot's title while the plot's own title is hidden; it is cleared whenever the plot
     * is removed.
     */
    private JLabel _titleLabel = new JLabel();

    private boolean _connected;
    private boolean _impulses;
    private boolean _color;
    private boolean _grid;
    private boolean _yincrement;
    private String _marker;
    /**
     * Histogram bin width; applyHistogramProperties also derives the bin offset from it as half
     * this value.
     */
    private double _binwidth = 1.0;

    /**
     * Starts from the default style values, builds the header with the button at EAST and the
     * title at CENTER, and wires three handlers; the header itself is not added to the panel here.
     */
    public PlotPanel() {
        setDefaultPlotProperties();

        _headerPanel = new JPanel(); // the header bar shown above the plot
        _headerPanel.setBackground(INACTIVE_HEADER_PANEL_COLOR);

        _maximizeButton = new JButton();
        _maximizeButton.setBorder(null);
        _maximizeButton.setIcon(_maximizeIcon);
        _maximizeButton.setToolTipText("Maximize");
        _maximizeButton.setSize(_maximizeIcon.getIconWidth(), _maximizeIcon.getIconHeight());
        _headerPanel.setLayout(new BorderLayout());
        _headerPanel.add(_maximizeButton, BorderLayout.EAST);

        _titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _headerPanel.add(_titleLabel, BorderLayout.CENTER);

        // we listen to the whole headerPanel: single click activates, double click maximizes/restores
        _headerPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Accepts left clicks, or events that carry no modifier bits at all; clicks with
                // other buttons are ignored.
                if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 || e.getModifiers() == 0) {
                    // Two clicks closer than 300 ms count as a double click: a click at t=1000
                    // stores 1000, and a click at t=1200 gives 200 < 300, which toggles maximize.
                    if (System.currentTimeMillis() - _headLastClicked < 300) {
                        _plotPanelHolder.maximizeOrRestoreActivePane();
                        if (_plot != null && _plot.isBufferingEnabled()) {
                            // Clears the cached image of a buffering plot after the layout has
                            // changed.
                            _plot.resetImageBuffer();
                        }
                        // Zeroing the stamp makes a quick third click start a new single click
                        // instead of toggling again.
                        _headLastClicked = 0;
                    } else {
                        _headLastClicked = System.currentTimeMillis();
                        // The previous active panel is captured before switching, so dialogs and
                        // combos are refreshed only when the active panel actually changes.
                        PlotPanel currActivePanel = _plotPanelHolder.getActivePanel();
                        _plotPanelHolder.setActivePanel(PlotPanel.this);
                        if (currActivePanel != PlotPanel.this) {
                            _plotPanelHolder.updateDialogsAndCombos();
                        }
                    }
                }
            }
        });

        _maximizeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // The panel is activated first because maximizeOrRestoreActivePane acts on the
                // holder's active panel, not on the panel whose button was pressed.
                PlotPanel currActivePanel = _plotPanelHolder.getActivePanel();
                _plotPanelHolder.setActivePanel(PlotPanel.this);
                if (currActivePanel != PlotPanel.this) {
                    _plotPanelHolder.updateDialogsAndCombos();
                }
                _plotPanelHolder.maximizeOrRestoreActivePane();

                if (_plot != null && _plot.isBufferingEnabled()) {
                    _plot.resetImageBuffer();
                }

            }
        });

        // we listen to the whole PlotPanel
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 || e.getModifiers() == 0) {
                    // Uses the same double-click rule as the header, timed with _lastClicked.
                    if (System.currentTimeMillis() - _lastClicked < 300) {
                        _plotPanelHolder.maximizeOrRestoreActivePane();

                        if (_plot != null && _plot.isBufferingEnabled()) {
                            _plot.resetImageBuffer();
                        }

                        _lastClicked = 0;
                    } else {
                        _lastClicked = System.currentTimeMillis();
                        PlotPanel currActivePanel = _plotPanelHolder.getActivePanel();
                        _plotPanelHolder.setActivePanel(PlotPanel.this);
                        if (currActivePanel != PlotPanel.this) {
                            _plotPanelHolder.updateDialogsAndCombos();
                        }

                    }

                }
            }
        });

        setLayout(new BorderLayout());

        _headerPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        setTransferHandler(new PlotBoxTransferHandler());
    }

    /**
     * Same as the default constructor, then sets the background; the holder passes its own
     * background when it creates blank panels.
     */
    public PlotPanel(Color bgcolor) {
        this();
        this.setBackground(bgcolor);
    }

    /**
     * Attaches the plot through add(PlotBox), so the plot's own title is hidden.
     */
    public PlotPanel(PlotBox plot, Color bgcolor) {
        this(bgcolor);
        add(plot);
    }

    public PlotBox getPlot() {
        return _plot;
    }

    /**
     * The holder hides the header for a 1x1 grid and shows it for larger grids.
     */
    public void showHeaderPanel(boolean showHeader) {
        if (showHeader)
        {
            add(this._headerPanel, BorderLayout.NORTH); // put the header at the top.
        } else {
            remove(_headerPanel);
        }

    }

    public void initialize() {
    }

    public void setPlotCleared(boolean isCleared) {
        _isPlotCleared = isCleared;
    }

    public boolean isPlotCleared() {
        return _isPlotCleared;
    }

    public Map getPlotColumnIndexes() {
        return _plotColumnIndexes;
    }

    public void setPlotColumnIndexes(Map plotColumnIndexes) {
        _plotColumnIndexes = plotColumnIndexes;
    }

    public ArrayList getPlotDataOverlayIndexList() {
        return _plotDataOverlayIndexList;
    }

    public void setPlotDataOverlayIndexList(ArrayList plotDataOverlayIndexList) {
        _plotDataOverlayIndexList = plotDataOverlayIndexList;
    }

    public int getDataset() {
        return _dataset;
    }

    public void setDataset(int dataset) {
        _dataset = dataset;
    }

    public HashSet getSelectedPointOIds() {
        return _selectedPointOIds;
    }

    public void setSelectedPointOIds(HashSet selectedPoints) {
        _selectedPointOIds = selectedPoints;
    }

    /**
     * Returns 1 for a Histogram and 0 for anything else, including no plot; these match the 0/1
     * plot-type codes used by setActiveNextEmptyPanel.
     */
    public int getCurrentPlotType() {
        if (_plot instanceof Histogram) {
            return 1;
        } else {
            return 0;
        }
    }
    public HashSet getHighlightedPoints() {
        return _highlightedPoints;
    }

    public void setHighlightedPoints( HashSet points) {
        _highlightedPoints = points;
    }

    /**
     * Add PlotBox to container
     *
     * @param plot
     *
     */
    public void add(PlotBox plot) {
        // Removing first keeps at most one plot in the center slot and unregisters this panel as
        // title listener of the old plot.
        removePlot();

        _plot = plot;
        // The header label shows the title, so the plot's own title is turned off; the holder
        // turns it back on for a 1x1 grid.
        _plot.setShowTitle(false);
        _plot.addTitleListener(this);

        super.add(plot, BorderLayout.CENTER);
        this.revalidate();
    }

    public void setPlotPanelHolder(PlotPanelHolder plotPanelHolder) {
        _plotPanelHolder = plotPanelHolder;
    }

    /**
     * The inactive look for multi-cell grids; a 1x1 grid uses unshowBorder instead.
     */
    public void showNormalBorder() {
        this.setBorder(INACTIVE_BORDER);
    }

    public void showActiveBorder() {
        this.setBorder(ACTIVE_BORDER);
    }

    public void unshowBorder() {
        this.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * @param plot
     */
    public void resetPlot(PlotBox plot) {
        add(plot);

    }

    /**
     * Remove plot from container and remove plot listener
     *
     */
    public void removePlot() {
        // Does nothing to the layout when no plot is attached, but the title label is still
        // cleared.
        if (_plot != null) {
            _plot.removeTitleListener(this);
            super.remove(_plot);
            _plot = null;
            this.revalidate();
        }
        _titleLabel.setText("");
    }

    /**
     * @param plot
     */
    public void remove(PlotBox plot) {
        // Compares by identity, so only the exact plot currently shown is removed and any other
        // plot is ignored.
        if (plot == _plot) {
            removePlot();
        }
    }

    public void flipMaximizeIcon() {
        // Toggles by comparing the current icon with the maximize icon, so one call per maximize
        // or restore keeps the icon and the state matched.
        if (_maximizeButton.getIcon().equals(_maximizeIcon)) {
            _maximizeButton.setIcon(_restoreIcon);
            _maximizeButton.setToolTipText("Restore");
        } else {
            _maximizeButton.setIcon(_maximizeIcon);
            _maximizeButton.setToolTipText("Maximize");
        }

    }

    public void showActiveHeaderPanel() {
        _headerPanel.setBackground(ACTIVE_HEADER_PANEL_COLOR);

    }

    public void showNormalHeaderPanel() {
        _headerPanel.setBackground(INACTIVE_HEADER_PANEL_COLOR);

    }

    /**
     * Copies the plot's title into the header label, or blanks the label when there is no plot.
     */
    public void setTitle() {
        if (_plot != null) {
            _titleLabel.setText(_plot.getTitle());
        } else {
            _titleLabel.setText("");
        }
    }

    public void clearTitle() {
        _titleLabel.setText("");
    }

    // Setters and getters for plotting parameters.

    public boolean getConnected() {
        return _connected;
    }

    public void setConnected(boolean connected) {
        this._connected = connected;
    }

    public boolean getImpulses() {
        return _impulses;
    }

    public void setImpulses(boolean impulses) {
        this._impulses = impulses;
    }

    public boolean getColor() {
        return _color;
    }

    public void setColor(boolean color) {
        this._color = color;
    }

    public boolean getGrid() {
        return _grid;
    }

    public void setGrid(boolean grid) {
        this._grid = grid;
    }

    public String getMarker() {
        return _marker;
    }

    public void setMarker(String marker) {
        this._marker = marker;
    }

    public boolean getYIncrement() {
        return _yincrement;
    }

    public void setYIncrement(boolean yincrement) {
        this._yincrement = yincrement;
    }

    public double getBinWidth() {
        return _binwidth;
    }

    public void setBinWidth(double binwidth) {
        this._binwidth = binwidth;
    }

    /**
     * Initialize the plot panel to the default property values.
     *
     */
    void setDefaultPlotProperties() {
        // Called from the constructor and again from initializePlot, so each initialization starts
        // from these values.
        this._connected = false;
        this._impulses = false;
        this._marker = "various";
        this._grid = true;
        this._color = true;
        this._yincrement = false;
        this._binwidth = 1.0;

    }

    /**
     * Initialize the plot in the PlotPanel to the default property values.
     *
     */
    void initializePlot(PlotVOApplet applet, PlotButtons buttonPanel) {
        // Requires a plot to be attached; the stored settings are reset to their defaults before
        // being pushed into the plot, so earlier settings on this panel are lost.
        _plot.setVOApplet(applet, buttonPanel);

        setDefaultPlotProperties();

        _plot.setTitle("NO VOTABLE LOADED");

        // Only a Plot or a Histogram gets style properties and a zoom mode; any other PlotBox gets
        // only the title and colors.
        if (_plot instanceof Plot) {
            applyPlotProperties();

            // sync zoomMode and buttonPanel button
            _plot.zoomSelect(buttonPanel.getButtonMode());
        } else if (_plot instanceof Histogram) {
            applyHistogramProperties();

            // histogram zoom mode
            _plot.zoomSelect(4);
        }

        // The plot takes its colors from the applet, not from this panel.
        _plot.setBackground(applet.getBackground());
        _plot.setForeground(applet.getForeground());

    }

    /**
     * Copy the stored properties to the plot, which must be a Plot.
     */
    public void applyPlotProperties() {
        ((Plot) _plot).setConnected(getConnected());
        ((Plot) _plot).setImpulses(getImpulses());
        ((Plot) _plot).setMarksStyle(getMarker());
        // Grid and color are PlotBox settings and need no cast; the Plot casts throw
        // ClassCastException when the plot is a Histogram.
        _plot.setGrid(getGrid());
        _plot.setColor(getColor());
    }

    /**
     * Store the properties of the plot, which must be a Plot.
     */
    public void storePlotProperties() {
        // The reverse of applyPlotProperties: it copies the plot's current settings back into the
        // fields, and throws ClassCastException for a Histogram.
        setConnected(((Plot) _plot).getConnected());
        setImpulses(((Plot) _plot).getImpulses());
        setMarker(((Plot) _plot).getMarksStyle());
        setGrid(_plot.getGrid());
        setColor(_plot.getColor());
    }

    /**
     * Copy the stored properties to the plot, which must be a Histogram.
     */
    public void applyHistogramProperties() {
        // Besides grid and color, this sets y-increment, bin width and a bin offset of half the
        // width (a width of 1.0 gives an offset of 0.5); the casts throw for a plain Plot.
        _plot.setGrid(getGrid());
        _plot.setColor(getColor());
        ((Histogram) _plot).setYIncremented(getYIncrement());
        ((Histogram) _plot).setBinWidth(getBinWidth());
        ((Histogram) _plot).setBinOffset(getBinWidth() / 2);

    }

    /**
     * Store the properties of the plot, which must be a Histogram.
     */
    public void storeHistogramProperties() {
        // Reads back only y-increment, grid and color; bin width is not read from the histogram,
        // so the field keeps the last value passed to setBinWidth.
        setYIncrement(((Histogram) _plot).isYIncremented());
        setGrid(_plot.getGrid());
        setColor(((Histogram) _plot).getColor());

    }

    /**
     * Cached PlotButtons class used for icon resource lookup, filled on first use by the static
     * icon initializers.
     */
    static Class plotButtonsClass;

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, which is an Error, so a missing
     * class fails static initialization without a checked catch.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
