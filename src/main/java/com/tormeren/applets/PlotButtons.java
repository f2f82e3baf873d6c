/*
 * Builds the whole VOPlot window inside the applet container. It has a menu bar at the top, the
 * plot grid (a PlotPanelHolder) in the centre, a right-hand control panel and a status bar. The
 * control panel holds the VOTable, column, filter, log, reverse and mode controls, plus a grid of
 * icon buttons. Plain buttons and check boxes reach package-private handler methods through small
 * one-event adapter classes. Every menu item and six newer toolbar buttons share one MenuListener,
 * which dispatches on the event source. Each load path parses or reads a table, adds a "{key}name"
 * entry to the VOTable box, hands the PlotData to PlotVOApplet and selects the new entry; the
 * caller then refills the column boxes and plots. The fields _buttonMode, _showMultipleVOTables
 * and the cached _plot are shared state, and jbInit must finish before any handler can run because
 * it creates and wires every component.
 */
package com.tormeren.applets;

import com.tormeren.dragdrop.CutCopyPasteHelper;
import com.tormeren.ext.DataNotFoundException;
import com.tormeren.ext.FilterException;
import com.tormeren.ext.PlotException;
import com.tormeren.ext.VOTableParseException;
import com.tormeren.projections.ProjectionDialog;
import com.tormeren.utils.ButtonMode;
import com.tormeren.utils.InputFileType;
import com.tormeren.utils.JVTUtil;
import com.tormeren.utils.StatusBarMessages;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.SAVOTParser;
import com.tormeren.votable.VOTableMetaData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import ptolemy.plot.PlotASCIIFormatDisplayDialog;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDataDisplayDialog;
import ptolemy.plot.PlotErrorBarsDialogBox;
import ptolemy.plot.PlotFilterDialog;
import ptolemy.plot.PlotFormatter;
import ptolemy.plot.PlotStatisticsDialog;
import ptolemy.plot.PlotTransformerDialog;
import ptolemy.plot.PlotVotableDisplayDialog;
import ptolemy.plot.SelectedPointsFilterDialog;

import voi.vowrite.VOTable;
import voi.vowrite.VOTableResource;
import voi.vowrite.VOTableTable;

/**
 * This class creates the control panel containing buttons, text fields, etc., and
 * processes all the events performed on them.
 *
 */

public class PlotButtons extends JPanel {
    /**
     * The applet that owns the loaded tables and the plot; almost every handler here delegates the
     * real work to it.
     */
    private PlotVOApplet _plotApplet;
    /**
     * PlotBox cached from _plotApplet.plot() in jbInit and again in redrawPlot. Reverse flags,
     * colour, printing and the properties dialog act on this cached object, so it must be
     * refreshed whenever the applet hands out a different plot.
     */
    private PlotBox _plot;
    /**
     * One entry per loaded table, written as "{key}name". getVOIndex and
     * getVOTableComboItemForVOIndex read the key back from the braces. Until the first
     * emptyCmbVOTables the box holds only the placeholder added by _addDummyColumns.
     */
    private JComboBox _voTableComboBox = new JComboBox();
    /**
     * Filled in the column order of _plotApplet.getColumnNames, so an index here is a column index
     * for the current table.
     */
    private JComboBox _yColumnsComboBox = new JComboBox();
    /**
     * Kept item for item in step with _yColumnsComboBox; both are filled together by
     * initialize_x_yComboBoxes, addDataItem and the VOTable box handler.
     */
    private JComboBox _xColumnsComboBox = new JComboBox();
    /**
     * After emptyCmbFilter the first item is "None", and the table's other filter names follow it.
     */
    private JComboBox _filtersComboBox = new JComboBox();
    /**
     * Indexes 0, 1 and 2 are Select, Zoom and Unselect, in the order jbInit adds them.
     * _modeComboBox_itemStateChanged maps each index to a ButtonMode value.
     */
    private JComboBox _modeComboBox = new JComboBox();
    private JPanel _rightPanel = new JPanel();
    private JPanel _optionsPanel = new JPanel();
    private JPanel _cordinatesPanel = new JPanel();
    private JPanel _voTablesPanel = new JPanel();
    private JPanel _yAxisPanel = new JPanel();
    private JPanel _xAxisPanel = new JPanel();
    private JPanel _filterPanel = new JPanel();
    private JLabel _xLabel = new JLabel();
    private JLabel _yLabel = new JLabel();
    private JLabel _voTableLabel = new JLabel();
    private JPanel _voTablePanel = new JPanel();
    private JLabel _yAxisLabel = new JLabel();
    private JLabel _xAxisLabel = new JLabel();
    private JLabel _filterLabel = new JLabel();
    private JLabel loadVOTableLabel = new JLabel();
    private JLabel _modeLabel = new JLabel();
    /**
     * Status bar text. Every mouse-enter handler writes a hint here, and every mouse-exit handler
     * puts back the current mode text.
     */
    private JLabel _statusLabel = new JLabel();
    /**
     * Padded with spaces so the count label has width before setObjectCount first writes to it.
     */
    private JLabel _objectCountLabel = new JLabel("                     ");
    private JLabel _selectedObjectCountLabel = new JLabel("                     ");
    private JCheckBox _yAxisLogCheckBox = new JCheckBox();
    private JCheckBox _xAxisLogCheckBox = new JCheckBox();
    private JCheckBox _yAxisReverseCheckBox = new JCheckBox();
    private JCheckBox _xAxisReverseCheckBox = new JCheckBox();
    private JCheckBox _overlayCheckBox = new JCheckBox();
    private JCheckBox _loadMultipleCheckbox = new JCheckBox();
    private JButton _histogramButton = new JButton();
    private JButton _plotButton = new JButton();
    private JButton _clearSelectionsButton = new JButton();
    private JButton _dataButton = new JButton();
    private JButton _newFilterButton = new JButton();
    private JButton _printPlotButton = new JButton();
    private JButton _newColumnButton = new JButton();
    private JButton _statisticsButton = new JButton();
    private JButton _plotPropertiesButton = new JButton();
    private JPanel _buttonsPanel = new JPanel();
    private JButton _fullDataRangeButton = new JButton();
    private JButton _resetButton = new JButton();
    private JButton _toolbarOutButton = new JButton();
    private JButton _browseButton = new JButton();
    private JButton _loadButton = new JButton();
    private JButton _zoomButton, _selectButton, _unselectButton;
    private ToolbarButtonProperties _resetIcon, _fullDataRangeIcon, _clearSelectionsIcon, _zoomIcon, _selectIcon, _unselectIcon;
    private JPanel _addedButtons;
    private Object _extraItems;
    /**
     * The applet hosting this panel. jbInit casts it to JApplet to install the scroll pane and set
     * the size.
     */
    private Container _container;
    private Color _backgroundColor;
    private JTextField _fileNameTextField = new JTextField();
    /**
     * True while tables are being added to the loaded ones rather than replacing them. Each load
     * path sets it, and the duplicate-location check and initialize_x_yComboBoxes read it.
     */
    private boolean _showMultipleVOTables = false;
    /**
     * Current mouse mode of the plots. The mode combo box, the Mode radio items and enableButtons
     * keep it in step, and it is passed to zoomSelect.
     */
    private transient int _buttonMode = ButtonMode.SELECT;
    /**
     * Directory the next file chooser opens in. It is null until the first chooser, which starts
     * in user.dir and then remembers where the user went.
     */
    private File _currentDirectory;
    /**
     * Path or URL of the table to load. loadVOTable(boolean) first copies the file name text field
     * into it.
     */
    private String _selectedFile;
    /**
     * True while the right panel is docked inside this panel; addRemoveToolbar flips it before
     * moving the panel.
     */
    private boolean _showToolBar = true;
    /**
     * Wraps this entire panel; created in jbInit and measured by getScrollPaneSize.
     */
    private JScrollPane _scrollPane;
    private Font _comboBoxesFont = PlotButtons.ControlPanelMediumFont;
    /**
     * All created in createMenu, and MenuListener matches event sources against these fields.
     * _closeVOPlotMenuItem stays null unless VOPlot runs standalone.
     */
    private JMenuItem _loadFileMenuItem, _closeVOPlotMenuItem, _loadMultipleFilesMenuItem,
            _saveGraphMenuItem, _printGraphMenuItem, _clearAllSelectedPointsMenuItem, _aladinMenuItem,
            _plotPropertiesMenuItem, _positionPlotMenuItem, _votableXmlFormatMenuItem, _aSCIIFormatMenuItem, _votableTableFormatMenuItem,
            _createFilterMenuItem, _generateStatisticsMenuItem, _createNewColumnMenuItem, _resetGraphMenuItem, _fillGraphMenuItem,
            _helpMenuItem, _aboutUsMenuItem, _plotErrorBarsMenuItem, _clearPlotAreaMenuItem;
    /**
     * Members of modeGroup, so at most one of them is selected at a time; they mirror the mode
     * combo box.
     */
    private JRadioButtonMenuItem _selectPointMenuItem, _unselectPointsMenuItem, _zoomPlotMenuItem;
    /* the Interop menu, filled with the PLASTIC items by PlasticMenuUpdater */
    private JMenu _interopMenu = new JMenu("Interop                ");
    private ButtonGroup modeGroup = new ButtonGroup();

    /**
     * Single listener for every menu item and for the six toolbar buttons registered in
     * setComponentListeners. jbInit creates it before those registrations, otherwise they would
     * register null.
     */
    private MenuListener _menuListener = null;
    /**
     * Kept so that a later request can bring the existing dialog to the front instead of opening
     * another one.
     */
    private PlotVotableDisplayDialog _votableDisplayDialog = null;
    private PlotDataDisplayDialog _dataDisplayDialog = null;
    private PlotASCIIFormatDisplayDialog _asciiFormatDialog = null;
    /**
     * Both states of the toolbar button's icon; _toolBarOut and _toolBarIn swap between them.
     */
    private ImageIcon _toolbarOutIcon, _toolbarInIcon;
    /**
     * Frame holding the right panel while it is undocked. Each _toolBarOut builds a new one and
     * _toolBarIn disposes it.
     */
    private JFrame _toolbarDialog;
    /**
     * Created by showPositionPlotDialog only while current plot data exists, and brought to the
     * front when the applet reports it open.
     */
    private ProjectionDialog _projectionDialog = null;
    /** The plots, each in a PlotPanel; the active panel's plot is the applet's plot(). */
    private PlotPanelHolder _plotPanelHolder;
    /**
     * Toolbar buttons whose clicks go to _menuListener rather than to per-button action adapters.
     */
    private JButton _projectionButton = new JButton(), _plotSelectedButton = new JButton(), _syncPlotsButton = new JButton(),
            _createSubsetFromSelectedButton = new JButton(), _createSubsetFromVisibleDataButton = new JButton(),
            _clearPlotAreaButton = new JButton();
    /**
     * Shared fonts; the small one is used for check boxes and the mode controls.
     */
    private static final Font ControlPanelMediumFont = new Font("Dialog", Font.PLAIN, 12);
    private static final Font ControlPanelSmallFont = new Font("Dialog", Font.PLAIN, 10);

    /**
     * Stores the container, colour and applet, then builds everything in jbInit. An exception
     * during construction is printed and swallowed, so a partly built panel is returned without
     * any sign to the caller.
     */
    public PlotButtons(Container container, Color backgroundColor, PlotVOApplet plotApplet) {
        try {
            _container = container;
            _backgroundColor = backgroundColor;
            _plotApplet = plotApplet;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error: Exception while creating control panel : " + e.toString());
        }
    }

    /**
     * Sets captions and fonts. jbInit calls it before the components are placed; the coordinate
     * labels set here are later overwritten by showCoordinates.
     */
    private void setComponentText() {
        _xLabel.setText(" X : Coordinate");
        _xLabel.setFont(ControlPanelMediumFont);

        _yLabel.setText(" Y : Coordinate");
        _yLabel.setFont(ControlPanelMediumFont);

        _voTableLabel.setText(" VOTable");
        _voTableLabel.setFont(ControlPanelMediumFont);

        _yAxisLabel.setText("Y :");
        _yAxisLabel.setFont(ControlPanelMediumFont);

        _yAxisLogCheckBox.setText("Log");
        _yAxisLogCheckBox.setFont(ControlPanelSmallFont);

        _xAxisLabel.setText("X :");
        _xAxisLabel.setFont(ControlPanelSmallFont);

        _xAxisLogCheckBox.setText("Log");
        _xAxisLogCheckBox.setFont(ControlPanelSmallFont);

        _filterLabel.setText(" Filter");
        _filterLabel.setFont(ControlPanelMediumFont);

        _histogramButton.setText("Histogram");
        _histogramButton.setFont(ControlPanelMediumFont);

        _plotButton.setText("    Plot   ");
        _plotButton.setFont(ControlPanelMediumFont);

        _overlayCheckBox.setText("Overlay");
        _overlayCheckBox.setFont(ControlPanelSmallFont);

        _voTableComboBox.setFont(_comboBoxesFont);

        _yAxisReverseCheckBox.setText("Rev");
        _yAxisReverseCheckBox.setFont(ControlPanelSmallFont);

        _xAxisReverseCheckBox.setText("Rev");
        _xAxisReverseCheckBox.setFont(ControlPanelSmallFont);

        loadVOTableLabel.setText("Load VOTable (File or URL) : ");

        _browseButton.setText("Browse");
        _loadMultipleCheckbox.setText("Multiple");
        _loadButton.setText("Load");

        _statusLabel.setText("No VOTable loaded. Please load a VOTable. ");
        _statusLabel.setFont(ControlPanelMediumFont);
    }

    // Registers the listeners of the components
    private void setComponentListeners() {
        // Each check box and button gets a mouse adapter for the status-bar hint, and most also
        // get an action or item adapter that calls the matching handler method.
        _yAxisLogCheckBox.addMouseListener(new PlotButtons_yAxisLogCheckBox_mouseAdapter(this));
        _yAxisLogCheckBox.addItemListener(new PlotButtons_yAxisLogCheckBox_itemAdapter(this));
        _xAxisLogCheckBox.addMouseListener(new PlotButtons_xAxisLogCheckBox_mouseAdapter(this));
        _xAxisLogCheckBox.addItemListener(new PlotButtons_xAxisLogCheckBox_itemAdapter(this));
        _histogramButton.addMouseListener(new PlotButtons_HistogramButton_mouseAdapter(this));
        _histogramButton.addActionListener(new PlotButtons_HistogramButton_actionAdapter(this));
        _plotButton.addMouseListener(new PlotButtons_plotButton_mouseAdapter(this));
        _plotButton.addActionListener(new PlotButtons_plotButton_actionAdapter(this));
        _overlayCheckBox.addMouseListener(new PlotButtons_overlayCheckBox_mouseAdapter(this));
        _dataButton.addMouseListener(new PlotButtons_dataButton_mouseAdapter(this));
        _dataButton.addActionListener(new PlotButtons_dataButton_actionAdapter(this));
        _newFilterButton.addMouseListener(new PlotButtons_newFilterButton_mouseAdapter(this));
        _newFilterButton.addActionListener(new PlotButtons_newFilterButton_actionAdapter(this));
        _printPlotButton.addMouseListener(new PlotButtons_printPlotButton_mouseAdapter(this));
        _printPlotButton.addActionListener(new PlotButtons_printPlotButton_actionAdapter(this));
        _newColumnButton.addMouseListener(new PlotButtons_newColumnButton_mouseAdapter(this));
        _newColumnButton.addActionListener(new PlotButtons_newColumnButton_actionAdapter(this));
        _statisticsButton.addMouseListener(new PlotButtons_statisticsButton_mouseAdapter(this));
        _statisticsButton.addActionListener(new PlotButtons_statisticsButton_actionAdapter(this));
        _plotPropertiesButton.addMouseListener(new PlotButtons_plotPropertiesButton_mouseAdapter(this));
        _plotPropertiesButton.addActionListener(new PlotButtons_plotPropertiesButton_actionAdapter(this));
        _fullDataRangeButton.addMouseListener(new PlotButtons_fullDataRangeButton_mouseAdapter(this));
        _fullDataRangeButton.addActionListener(new PlotButtons_fullDataRangeButton_actionAdapter(this));
        _resetButton.addMouseListener(new PlotButtons_resetButton_mouseAdapter(this));
        _resetButton.addActionListener(new PlotButtons_resetButton_actionAdapter(this));
        _toolbarOutButton.addMouseListener(new PlotButtons_toolbarOutButton_mouseAdapter(this));
        _toolbarOutButton.addActionListener(new PlotButtons_toolbarOutButton_actionAdapter(this));
        _clearSelectionsButton.addMouseListener(new PlotButtons_clearSelectionsButton_mouseAdapter(this));
        _clearSelectionsButton.addActionListener(new PlotButtons_clearSelectionsButton_actionAdapter(this));
        // The six newer buttons get hover listeners of the classes named here. Their clicks are
        // wired in the loop below.
        _projectionButton.addMouseListener(new PlotButtons$7(this));
        _plotSelectedButton.addMouseListener(new PlotButtons$44(this));
        _syncPlotsButton.addMouseListener(new PlotButtons$46(this));
        _createSubsetFromSelectedButton.addMouseListener(new PlotButtons$48(this));
        _createSubsetFromVisibleDataButton.addMouseListener(new PlotButtons$50(this));
        _clearPlotAreaButton.addMouseListener(new PlotButtons$52(this));
        // These buttons send their clicks to _menuListener, which jbInit has already created, and
        // take the flat borderless look of the other toolbar buttons.
        JButton[] newButtons = {_projectionButton, _plotSelectedButton, _syncPlotsButton,
                _createSubsetFromSelectedButton, _createSubsetFromVisibleDataButton, _clearPlotAreaButton};
        for (int i = 0; i < newButtons.length; i++) {
            newButtons[i].addActionListener(_menuListener);
            newButtons[i].setBackground(_backgroundColor);
            newButtons[i].setBorder(null);
        }
        // Attached only after jbInit has set the initial Select index, so that first selection
        // runs no handler. This matters because the handler touches _selectPointMenuItem and
        // _plotPanelHolder, which jbInit creates later.
        _modeComboBox.addItemListener(new PlotButtons_modeComboBox_itemAdapter(this));
        // Every later add or selection change on this box reaches
        // _voTableComboBox_itemStateChanged, including the selection each load path makes after
        // adding its entry.
        _voTableComboBox.addItemListener(new PlotButtons_voTableComboBox_itemAdapter(this));
        _xColumnsComboBox.setFont(_comboBoxesFont);
        _xColumnsComboBox.addItemListener(new PlotButtons_xColumnsComboBox_itemAdapter(this));
        // The Load button runs the same loadVOTable() as the Open menu item, reading the path from
        // the file name field.
        _loadButton.addActionListener(new PlotButtons_loadButton_actionAdapter(this));
        _yAxisReverseCheckBox.addMouseListener(new PlotButtons_yAxisReverseCheckBox_mouseAdapter(this));
        _xAxisReverseCheckBox.addMouseListener(new PlotButtons_xAxisReverseCheckBox_mouseAdapter(this));
        _yAxisReverseCheckBox.addItemListener(new PlotButtons_yAxisReverseCheckBox_itemAdapter(this));
        _xAxisReverseCheckBox.addItemListener(new PlotButtons_xAxisReverseCheckBox_itemAdapter(this));
    }

    /**
     * Loads every toolbar image from the class path under /ptolemy/plot/smallImg/ through the
     * default Toolkit.
     */
    private void setButtonIcons() {
        _dataButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/data.gif"))));
        _newFilterButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/filter.gif"))));
        _printPlotButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/print.gif"))));
        _newColumnButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/trans.gif"))));
        _statisticsButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/stat.gif"))));
        _plotPropertiesButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/format.gif"))));
        _fullDataRangeButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/fill.gif"))));
        _resetButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/reset.gif"))));
        // The two toolbar-button images are kept as fields because _toolBarOut and _toolBarIn swap
        // them later; the other buttons get fixed icons.
        _toolbarOutIcon = new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/toolbar_out2.gif")));
        _toolbarInIcon = new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/toolbar_in1.gif")));
        _toolbarOutButton.setIcon(_toolbarOutIcon);
        _clearSelectionsButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/clear.gif"))));
        _projectionButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/projection.jpg"))));
        _plotSelectedButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/plotselectedpoints.gif"))));
        _syncPlotsButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/sync.gif"))));
        _createSubsetFromSelectedButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/subsetselected.gif"))));
        _createSubsetFromVisibleDataButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/subsetvisible.gif"))));
        _clearPlotAreaButton.setIcon(new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/clear.jpg"))));
        // Each ToolbarButtonProperties pairs a normal and a highlighted image with a label and
        // tip. StatusListener switches between the two images on press and release.
        _resetIcon = new ToolbarButtonProperties(JVTUtil.SMALL_IMAGE_PATH + "reset.gif", JVTUtil.SMALL_IMAGE_PATH + "reset1.gif", "Reset", _backgroundColor, "Reset X & Y to their original values");
        _fullDataRangeIcon = new ToolbarButtonProperties(JVTUtil.SMALL_IMAGE_PATH + "fill.gif", JVTUtil.SMALL_IMAGE_PATH + "fill1.gif", "Full Data Range", _backgroundColor, "Show Full Data Range");
        _clearSelectionsIcon = new ToolbarButtonProperties(JVTUtil.SMALL_IMAGE_PATH + "clear.gif", JVTUtil.SMALL_IMAGE_PATH + "clear1.gif", "Clear", _backgroundColor, "Clear selected points");
        _zoomIcon = new ToolbarButtonProperties(JVTUtil.SMALL_IMAGE_PATH + "zoom.gif", JVTUtil.SMALL_IMAGE_PATH + "zoom1.gif", JVTUtil.ZOOM_LABEL, _backgroundColor, "Zoom mode");
        _selectIcon = new ToolbarButtonProperties(JVTUtil.SMALL_IMAGE_PATH + "select.gif", JVTUtil.SMALL_IMAGE_PATH + "select1.gif", JVTUtil.SELECT_LABEL, _backgroundColor, "Select mode");
        _unselectIcon = new ToolbarButtonProperties(JVTUtil.SMALL_IMAGE_PATH + "unselect.gif", JVTUtil.SMALL_IMAGE_PATH + "unselect1.gif", JVTUtil.UNSELECT_LABEL, _backgroundColor, "Unselect mode");
    }

    // Creates short descriptions for buttons
    private void setComponentToolTips() {
        _dataButton.setToolTipText("Data in Table format");
        _newFilterButton.setToolTipText("Create New Filter");
        _printPlotButton.setToolTipText("Print plot");
        _newColumnButton.setToolTipText("Create new Column");
        _statisticsButton.setToolTipText("Statistics for the Plot");
        _plotPropertiesButton.setToolTipText("Format Plot");
        _fullDataRangeButton.setToolTipText("Show Full Data Range");
        _resetButton.setToolTipText("Reset X & Y to their original values");
        _toolbarOutButton.setToolTipText("Toolbar Out");
        _clearSelectionsButton.setToolTipText("Clear selected points");
        _modeComboBox.setToolTipText("Mode");
        _projectionButton.setToolTipText("Projection Plot");
        _plotSelectedButton.setToolTipText("Plot selected points in a new plot");
        _syncPlotsButton.setToolTipText("Synchronize selections");
        _createSubsetFromSelectedButton.setToolTipText("Subset from selected points");
        _createSubsetFromVisibleDataButton.setToolTipText("Subset from visible points");
        _clearPlotAreaButton.setToolTipText("Clear Plot");
    }

    /**
     * Builds and places every component in a fixed order: menu listener, layouts, text, tips and
     * icons, options rows, icon grid, status bar, listeners, right panel, plot holder and menu
     * bar. It then installs the scroll pane in the applet and sizes it. _menuListener must exist
     * before setComponentListeners and createMenu register it.
     */
    private void jbInit() throws Exception {
        //layouts
        GridLayout buttonsPanelGridLayout = new GridLayout();
        GridLayout optionsPanelGridLayout = new GridLayout();
        GridLayout cordinatesPanelGridLayout = new GridLayout();
        GridLayout voTablesPanelGridLayout = new GridLayout();
        GridLayout yAxisPanelGridLayout = new GridLayout();
        GridLayout xAxisPanelGridLayout = new GridLayout();
        GridLayout filterPanelGridLayout = new GridLayout();
        GridLayout nullSelectionsPanelGridLayout = new GridLayout(1, 3);
        GridLayout selectionModePanelGridLayout = new GridLayout(1, 3);
        GridLayout spacerOptionsPanelGridLayout = new GridLayout();
        BorderLayout borderLayout1 = new BorderLayout();
        BorderLayout borderLayout2 = new BorderLayout();
        BorderLayout voTablePanelBorderLayout = new BorderLayout();
        BorderLayout xColumnsComboBoxBorderLayout = new BorderLayout();
        BorderLayout yColumnsComboBoxBorderLayout = new BorderLayout();
        BorderLayout filterComboBoxBorderLayout = new BorderLayout();
        JPanel yAxisPanelContainer = new JPanel();
        JPanel yColumnComboBoxContainer = new JPanel();
        JPanel xAxisPanelContainer = new JPanel();
        JPanel xColumnComboBoxContainer = new JPanel();
        JPanel filterPanelContainer = new JPanel();
        JPanel spacerOptionsPanel = new JPanel();
        JPanel overlayPanel = new JPanel();
        JPanel showVOPlotOnPlotButtonsPanel = new JPanel();
        JPanel statusPanel = new JPanel();
        GridBagLayout _rightPanelGridBagLayout = new GridBagLayout();

        // The listener is handed the plot as it is at this moment.
        _menuListener = new MenuListener(this, _plotApplet.plot());
        this.setLayout(borderLayout1);
        // Besides colours, this adds the placeholder items to the four combo boxes, so they are
        // not empty before the first load.
        setBackgroundColor();
        _optionsPanel.setLayout(optionsPanelGridLayout);
        optionsPanelGridLayout.setColumns(1);
        // The desktop layout has 13 rows: two coordinates, VOTable label and box, Y axis and
        // column, X axis and column, filter label and box, overlay, Plot and Histogram. The web
        // app drops the two VOTable rows, giving 11.
        if (!_plotApplet.isWebApp())
            optionsPanelGridLayout.setRows(13);
        else
            optionsPanelGridLayout.setRows(11);
        _cordinatesPanel.setLayout(cordinatesPanelGridLayout);
        cordinatesPanelGridLayout.setColumns(1);
        cordinatesPanelGridLayout.setRows(2);
        _voTablesPanel.setLayout(voTablesPanelGridLayout);
        voTablesPanelGridLayout.setColumns(1);
        voTablesPanelGridLayout.setRows(2);
        _yAxisPanel.setLayout(yAxisPanelGridLayout);
        yAxisPanelGridLayout.setColumns(1);
        yAxisPanelGridLayout.setRows(2);
        _xAxisPanel.setLayout(xAxisPanelGridLayout);
        xAxisPanelGridLayout.setRows(2);
        xAxisPanelGridLayout.setColumns(1);
        _filterPanel.setLayout(filterPanelGridLayout);
        setComponentText();// set the text and fonts
        setComponentToolTips();// set tool tips
        setButtonIcons();// set icons
        _voTablePanel.setLayout(voTablePanelBorderLayout);
        filterPanelGridLayout.setColumns(1);
        filterPanelGridLayout.setRows(2);
        spacerOptionsPanel.setLayout(spacerOptionsPanelGridLayout);
        spacerOptionsPanelGridLayout.setColumns(1);
        spacerOptionsPanelGridLayout.setRows(2);
        _overlayCheckBox.setBackground(_backgroundColor);
        _rightPanel.setLayout(_rightPanelGridBagLayout);
        _dataButton.setBackground(_backgroundColor);
        _dataButton.setBorder(null);
        _newFilterButton.setBackground(_backgroundColor);
        _newFilterButton.setBorder(null);
        _printPlotButton.setBackground(_backgroundColor);
        _printPlotButton.setBorder(null);
        _newColumnButton.setBackground(_backgroundColor);
        _newColumnButton.setBorder(null);
        _statisticsButton.setBackground(_backgroundColor);
        _statisticsButton.setBorder(null);
        _plotPropertiesButton.setBackground(_backgroundColor);
        _plotPropertiesButton.setBorder(null);
        buttonsPanelGridLayout.setColumns(2);
        buttonsPanelGridLayout.setHgap(5);
        // Two columns by eight rows fits the sixteen buttons added near the end of this method.
        buttonsPanelGridLayout.setRows(8);
        buttonsPanelGridLayout.setVgap(5);
        _buttonsPanel.setLayout(buttonsPanelGridLayout);
        _fullDataRangeButton.setBackground(_backgroundColor);
        _fullDataRangeButton.setBorder(null);
        _resetButton.setBackground(_backgroundColor);
        _resetButton.setBorder(null);
        _toolbarOutButton.setBackground(_backgroundColor);
        _toolbarOutButton.setBorder(null);
        _clearSelectionsButton.setBackground(_backgroundColor);
        _clearSelectionsButton.setBorder(null);
        _modeLabel.setText("Mode ");
        _modeLabel.setFont(ControlPanelSmallFont);

        _modeComboBox.addItem("Select");
        _modeComboBox.addItem("Zoom");
        _modeComboBox.addItem("Unselect");
        // Index 0 is Select, matching the mode set just below.
        _modeComboBox.setSelectedIndex(0);
        _modeComboBox.setBackground(Color.white);

        // 2 = select mode
        _buttonMode = ButtonMode.SELECT;
        // The plot starts in Select mode even before any data is loaded.
        _plotApplet.plot().zoomSelect(_buttonMode);
        statusPanel.setLayout(borderLayout2);

        setStatusBarComponentProperties(_statusLabel);
        setStatusBarComponentProperties(_objectCountLabel);
        setStatusBarComponentProperties(_selectedObjectCountLabel);

        // Status text takes the centre; the point count and selected count sit side by side at the
        // east edge.
        JPanel voplotStatusBarPanel = new JPanel(new BorderLayout());
        JPanel gotoPanelContainer = new JPanel(new BorderLayout());
        gotoPanelContainer.add(_objectCountLabel, BorderLayout.CENTER);
        gotoPanelContainer.add(_selectedObjectCountLabel, BorderLayout.EAST);
        voplotStatusBarPanel.add(_statusLabel, BorderLayout.CENTER);
        voplotStatusBarPanel.add(gotoPanelContainer, BorderLayout.EAST);
        // Create a status bar panel
        voplotStatusBarPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        yColumnComboBoxContainer.setLayout(yColumnsComboBoxBorderLayout);
        xColumnComboBoxContainer.setLayout(xColumnsComboBoxBorderLayout);
        filterPanelContainer.setLayout(filterComboBoxBorderLayout);
        _modeComboBox.setFont(ControlPanelSmallFont);
        xAxisPanelContainer.add(_xAxisLabel, null);
        xAxisPanelContainer.add(_xAxisLogCheckBox, null);
        xAxisPanelContainer.add(_xAxisReverseCheckBox, null);
        yAxisPanelContainer.add(_yAxisLabel, null);
        yAxisPanelContainer.add(_yAxisLogCheckBox, null);
        yAxisPanelContainer.add(_yAxisReverseCheckBox, null);
        yAxisPanelContainer.setBackground(_backgroundColor);
        yColumnComboBoxContainer.setBackground(_backgroundColor);
        xAxisPanelContainer.setBackground(_backgroundColor);
        xColumnComboBoxContainer.setBackground(_backgroundColor);
        filterPanelContainer.setBackground(_backgroundColor);
        spacerOptionsPanel.setBackground(_backgroundColor);
        overlayPanel.setBackground(_backgroundColor);
        showVOPlotOnPlotButtonsPanel.setBackground(_backgroundColor);

        // Y column selection box
        _yColumnsComboBox.setFont(_comboBoxesFont);
        yColumnComboBoxContainer.add(_yColumnsComboBox, BorderLayout.CENTER);
        _optionsPanel.add(_xLabel, null);
        _optionsPanel.add(_yLabel, null);
        // The web app has no VOTable chooser row, which is why it is given two rows fewer above.
        if (!_plotApplet.isWebApp()) {
            _optionsPanel.add(_voTableLabel, null);
            _optionsPanel.add(_voTablePanel, null);
        }
        _optionsPanel.add(yAxisPanelContainer);// Y Axis Panel
        _optionsPanel.add(yColumnComboBoxContainer);// Y Column Panel
        _optionsPanel.add(xAxisPanelContainer); // X Axis Panel
        // X Column Combo box
        _optionsPanel.add(xColumnComboBoxContainer);
        _optionsPanel.add(_filterLabel); // Filter  Label
        // filter Combobox
        _optionsPanel.add(filterPanelContainer);
        _optionsPanel.add(overlayPanel);  // Overlay Checkbox
        // Empty panels on both sides keep the Plot button from stretching across the whole grid
        // cell.
        JPanel plotButtonPanel = new JPanel(new BorderLayout());
        JPanel eastL = new JPanel();
        JPanel westL = new JPanel();
        plotButtonPanel.setBackground(_backgroundColor);
        eastL.setBackground(_backgroundColor);
        westL.setBackground(_backgroundColor);

        plotButtonPanel.add(_plotButton, BorderLayout.CENTER);
        plotButtonPanel.add(eastL, BorderLayout.WEST);
        plotButtonPanel.add(westL, BorderLayout.EAST);

        _optionsPanel.add(plotButtonPanel);

        JPanel histogramButtonPanel = new JPanel(new BorderLayout());
        JPanel eastLh = new JPanel();
        JPanel westLh = new JPanel();
        histogramButtonPanel.setBackground(_backgroundColor);
        eastLh.setBackground(_backgroundColor);
        westLh.setBackground(_backgroundColor);

        histogramButtonPanel.add(_histogramButton, BorderLayout.CENTER);
        histogramButtonPanel.add(eastLh, BorderLayout.WEST);
        histogramButtonPanel.add(westLh, BorderLayout.EAST);

        histogramButtonPanel.validate();
        _optionsPanel.add(histogramButtonPanel);
        _voTablePanel.add(_voTableComboBox, BorderLayout.CENTER);
        xColumnComboBoxContainer.add(_xColumnsComboBox, BorderLayout.CENTER);

        // Filter selection box
        _filtersComboBox.setFont(_comboBoxesFont);
        filterPanelContainer.add(_filtersComboBox, BorderLayout.CENTER);
        overlayPanel.add(_overlayCheckBox, null);

        // The status bar appears outside the web app, or inside it only when running as an
        // external application.
        if (!_plotApplet.isWebApp() || _plotApplet.isExternalApplication())
            this.add(statusPanel, BorderLayout.SOUTH);

        _fileNameTextField.setBackground(Color.white);

        JPanel plotButtonsContainer = new JPanel(new BorderLayout());
        plotButtonsContainer.setBackground(_backgroundColor);
        plotButtonsContainer.add(_buttonsPanel, BorderLayout.NORTH);

        JPanel plotSelectionModePanel = new JPanel();
        plotSelectionModePanel.add(_modeLabel);
        plotSelectionModePanel.add(_modeComboBox);
        plotSelectionModePanel.setBackground(_backgroundColor);
        JPanel spacerPanel = new JPanel(new BorderLayout());
        spacerPanel.setBackground(_backgroundColor);
        spacerPanel.add(plotSelectionModePanel, BorderLayout.NORTH);
        JPanel spacerPanel1 = new JPanel(new BorderLayout());
        spacerPanel1.setBackground(_backgroundColor);
        JLabel bottomSpaceLabel = new JLabel("   ");
        spacerPanel1.add(bottomSpaceLabel, BorderLayout.CENTER);

        // call the listener method.
        setComponentListeners();
        // Negative internal padding shrinks the options panel 3 pixels narrower and 90 pixels
        // shorter than its preferred size in the grid bag.
        _rightPanel.add(_optionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 3, 4, 5), -3, -90));

        _rightPanel.add(plotButtonsContainer, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 2, 10), -130, 2));
        _rightPanel.add(spacerPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 10, 1), -10, 2));
        _rightPanel.add(spacerPanel1, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(10, 1, 15, 1), 1, 5));

        // Adding order fixes grid positions row by row. For example, Plot Properties and Print
        // share the first row, and Reset and New Column the second.
        _buttonsPanel.add(_plotPropertiesButton, null);
        _buttonsPanel.add(_printPlotButton, null);
        _buttonsPanel.add(_resetButton, null);
        _buttonsPanel.add(_newColumnButton, null);
        _buttonsPanel.add(_fullDataRangeButton, null);
        _buttonsPanel.add(_statisticsButton, null);
        _buttonsPanel.add(_newFilterButton, null);
        _buttonsPanel.add(_dataButton, null);
        _buttonsPanel.add(_clearSelectionsButton, null);
        _buttonsPanel.add(_toolbarOutButton, null);
        _buttonsPanel.add(_projectionButton, null);
        _buttonsPanel.add(_plotSelectedButton, null);
        _buttonsPanel.add(_syncPlotsButton, null);
        _buttonsPanel.add(_clearPlotAreaButton, null);
        _buttonsPanel.add(_createSubsetFromSelectedButton, null);
        _buttonsPanel.add(_createSubsetFromVisibleDataButton, null);

        statusPanel.add(voplotStatusBarPanel, BorderLayout.SOUTH);

        // Scroll bars appear only when the applet is smaller than this panel.
        _scrollPane = new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The applet is later sized to the screen less 90 pixels in width and 150 in height; a
        // 1920×1080 screen gives 1830×930.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        _scrollPane.setBackground(_backgroundColor);
        // _plot and the first PlotPanel share this one PlotBox; redrawPlot swaps it when the
        // applet hands out another one.
        _plot = _plotApplet.plot();
        _plotPanelHolder = new PlotPanelHolder(new PlotPanel(_plot, _backgroundColor));
        _plotPanelHolder.setPlotApplet(_plotApplet);
        // The holder starts as a one-by-one grid, which also decides whether titles show
        // (redrawPlot) and how printing and saving work.
        _plotPanelHolder.setLayout(1, 1);
        this.add(_plotPanelHolder, BorderLayout.CENTER);

        this.add(createMenu(), BorderLayout.NORTH);
        _plotApplet.plot().setVisible(true);

        // After this, the container gets the scroll pane as its content. The casts require it to
        // be a JApplet; if it is not, the ClassCastException ends in the constructor's catch.
        this.add(_rightPanel, BorderLayout.EAST);

        ((JApplet) _container).getContentPane().setLayout(new BorderLayout());
        ((JApplet) _container).getContentPane().add(_scrollPane, BorderLayout.CENTER);
        _container.setVisible(true);
        _container.invalidate();
        _container.validate();

        ((JApplet) _container).resize(screenSize.width - 90, screenSize.height - 150);
    }

    /**
     * Shared status-bar look for the status text and the two count labels.
     */
    private void setStatusBarComponentProperties(JLabel extendedLabel) {
        extendedLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        extendedLabel.setFont(ControlPanelMediumFont);
        extendedLabel.setBackground(JVTUtil.BUTTONS_COLOR);
        extendedLabel.setHorizontalAlignment(SwingConstants.CENTER);
        extendedLabel.setVerticalAlignment(SwingConstants.CENTER);
        extendedLabel.setForeground(Color.black);
    }

    /* returns the size of the scrolling pane that contains the entire screen
      * This method is publicly available through out VOPlot.
      */
    public Dimension getScrollPaneSize() {
        return this._scrollPane.getSize();
    }

    /**
     * Builds the menu bar and registers _menuListener on every item, except Edit, whose items use
     * CutCopyPasteHelper's listener. The applet flags decide what is shown: the web app hides
     * Open, Load Multiple and Save and shows Help; Exit appears only when standalone.
     */
    private JMenuBar createMenu() {
        JMenu helpMenu, aladinMenu, viewMenu, modeMenu, functionsMenu;
        JMenuBar jMenuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File                ");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        _loadFileMenuItem = new JMenuItem("Open");
        _saveGraphMenuItem = new JMenuItem("Save Graph as EPS");
        _printGraphMenuItem = new JMenuItem("Print Graph");
        // Exit exists only when VOPlot is neither a sub-application, an external application nor
        // the web app. Otherwise the field stays null and no event source ever equals it.
        if (!_plotApplet.isSubApp() && !_plotApplet.isExternalApplication() && !_plotApplet.isWebApp()) {
            _closeVOPlotMenuItem = new JMenuItem("Exit");
            _closeVOPlotMenuItem.setMnemonic(KeyEvent.VK_X);
            _closeVOPlotMenuItem.addActionListener(_menuListener);
        }
        // Listeners are attached even to items the web app leaves out of the menu; they simply
        // never fire there.
        _loadMultipleFilesMenuItem = new JMenuItem("Load Multiple VOTables");
        _loadFileMenuItem.addActionListener(_menuListener);
        _loadMultipleFilesMenuItem.addActionListener(_menuListener);
        _saveGraphMenuItem.addActionListener(_menuListener);
        _printGraphMenuItem.addActionListener(_menuListener);
        if (!_plotApplet.isWebApp()) {
            fileMenu.add(_loadFileMenuItem);
            fileMenu.add(_loadMultipleFilesMenuItem);
            fileMenu.add(_saveGraphMenuItem);
        }
        fileMenu.add(_printGraphMenuItem);
        if (!_plotApplet.isSubApp() && !_plotApplet.isExternalApplication() && !_plotApplet.isWebApp()) {
            fileMenu.add(_closeVOPlotMenuItem);
        }
        /* ------------------- MODE MENU --------------------*/
        modeMenu = new JMenu("Mode                ");
        modeMenu.setMnemonic(KeyEvent.VK_M);
        _clearAllSelectedPointsMenuItem = new JMenuItem("Clear All Selections");
        _selectPointMenuItem = new JRadioButtonMenuItem("Select Points Mode", false);
        _unselectPointsMenuItem = new JRadioButtonMenuItem("Unselect Points Mode", false);
        _zoomPlotMenuItem = new JRadioButtonMenuItem("Zoom Mode", true);
        modeGroup.add(_selectPointMenuItem);
        modeGroup.add(_unselectPointsMenuItem);
        modeGroup.add(_zoomPlotMenuItem);
        // Zoom is built selected, but selecting Select here makes the button group clear it, so
        // the menu starts on Select like the combo box.
        _selectPointMenuItem.setSelected(true);
        _selectPointMenuItem.addActionListener(_menuListener);
        _unselectPointsMenuItem.addActionListener(_menuListener);
        _clearAllSelectedPointsMenuItem.addActionListener(_menuListener);
        _zoomPlotMenuItem.addActionListener(_menuListener);
        modeMenu.add(_zoomPlotMenuItem);
        modeMenu.add(_selectPointMenuItem);
        modeMenu.add(_unselectPointsMenuItem);
        modeMenu.add(_clearAllSelectedPointsMenuItem);
        /*------------------- VIEW MENU --------------------*/
        viewMenu = new JMenu("View                ");
        viewMenu.setMnemonic(KeyEvent.VK_V);
        _positionPlotMenuItem = new JMenuItem("Spherical Projection Plot");
        _plotPropertiesMenuItem = new JMenuItem("Plot Properties");
        _plotErrorBarsMenuItem = new JMenuItem("Plot with Error Bars");
        _votableXmlFormatMenuItem = new JMenuItem("Data in VOTable Format");
        _aSCIIFormatMenuItem = new JMenuItem("Data in CSV Format");
        _votableTableFormatMenuItem = new JMenuItem("Data in Table Format");
        _resetGraphMenuItem = new JMenuItem("Reset");
        _clearPlotAreaMenuItem = new JMenuItem("Clear Plot Area");
        _fillGraphMenuItem = new JMenuItem("Full Data Range");
        _positionPlotMenuItem.addActionListener(_menuListener);
        _plotPropertiesMenuItem.addActionListener(_menuListener);
        _plotErrorBarsMenuItem.addActionListener(_menuListener);
        _votableXmlFormatMenuItem.addActionListener(_menuListener);
        _aSCIIFormatMenuItem.addActionListener(_menuListener);
        _votableTableFormatMenuItem.addActionListener(_menuListener);
        _resetGraphMenuItem.addActionListener(_menuListener);
        _fillGraphMenuItem.addActionListener(_menuListener);
        _clearPlotAreaMenuItem.addActionListener(_menuListener);
        viewMenu.add(_positionPlotMenuItem);
        viewMenu.add(_plotPropertiesMenuItem);
        viewMenu.add(_plotErrorBarsMenuItem);
        viewMenu.add(_votableXmlFormatMenuItem);
        viewMenu.add(_aSCIIFormatMenuItem);
        viewMenu.add(_votableTableFormatMenuItem);
        viewMenu.add(_resetGraphMenuItem);
        viewMenu.add(_clearPlotAreaMenuItem);
        viewMenu.add(_fillGraphMenuItem);
        /*------------------- FUNCTIONS MENU --------------------*/
        functionsMenu = new JMenu("Functions                ");
        functionsMenu.setMnemonic(KeyEvent.VK_U);
        _createFilterMenuItem = new JMenuItem("Create Filters");
        _generateStatisticsMenuItem = new JMenuItem("Generate Statistics");
        _createNewColumnMenuItem = new JMenuItem("Create New Columns");

        _createFilterMenuItem.addActionListener(_menuListener);
        _generateStatisticsMenuItem.addActionListener(_menuListener);
        _createNewColumnMenuItem.addActionListener(_menuListener);
        functionsMenu.add(_createNewColumnMenuItem);
        functionsMenu.add(_createFilterMenuItem);
        functionsMenu.add(_generateStatisticsMenuItem);

        /*------------------- ALADIN MENU --------------------*/

        aladinMenu = new JMenu("Aladin                ");
        aladinMenu.setMnemonic(KeyEvent.VK_A);
        _aladinMenuItem = new JMenuItem("Launch Aladin");
        _aladinMenuItem.addActionListener(_menuListener);
        aladinMenu.add(_aladinMenuItem);
        /*------------------- HELP MENU --------------------*/
        helpMenu = new JMenu("Help                ");
        helpMenu.setMnemonic(KeyEvent.VK_H);
        _helpMenuItem = new JMenuItem("Show VOPlot Help");
        _aboutUsMenuItem = new JMenuItem("About VOPlot");
        _helpMenuItem.addActionListener(_menuListener);
        _aboutUsMenuItem.addActionListener(_menuListener);
        // The Help item is only shown in the web app; MenuListener's help branch likewise acts
        // only there.
        if (_plotApplet.isWebApp()) {
            helpMenu.add(_helpMenuItem);
        }
        helpMenu.add(_aboutUsMenuItem);
        /*------------------- EDIT MENU: plots, through CutCopyPasteHelper --------------------*/
        JMenu editMenu = new JMenu("Edit                ");
        editMenu.setMnemonic(KeyEvent.VK_E);
        ActionListener cutCopyPasteListener = CutCopyPasteHelper.getMenuListener(this);
        // Parallel arrays: item i uses editCommands[i] as its action command and editKeys[i] as
        // its key.
        String[] editItems = {"Cut", "Copy", "Paste", "Paste Append", "Delete"};
        String[] editCommands = {CutCopyPasteHelper.CUT_ACTION_NAME, CutCopyPasteHelper.COPY_ACTION_NAME,
                CutCopyPasteHelper.PASTE_ACTION_NAME, CutCopyPasteHelper.PASTE_APPEND_ACTION_NAME,
                CutCopyPasteHelper.DELETE_ACTION_NAME};
        int[] editKeys = {KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V, KeyEvent.VK_V, KeyEvent.VK_DELETE};
        for (int i = 0; i < editItems.length; i++) {
            JMenuItem item = new JMenuItem(editItems[i]);
            item.setActionCommand(editCommands[i]);
            // Delete (index 4) takes no modifier, Paste Append (index 3) takes Ctrl+Shift and the
            // others Ctrl. So Paste is Ctrl+V and Paste Append Ctrl+Shift+V.
            item.setAccelerator(KeyStroke.getKeyStroke(editKeys[i], i == 4 ? 0
                    : i == 3 ? InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK : InputEvent.CTRL_MASK));
            item.addActionListener(cutCopyPasteListener);
            editMenu.add(item);
        }
        jMenuBar.add(fileMenu);
        jMenuBar.add(editMenu);
        jMenuBar.add(modeMenu);
        jMenuBar.add(viewMenu);
        jMenuBar.add(functionsMenu);
        // The Aladin menu shows except for a sub-application that is not also an external
        // application.
        if (!_plotApplet.isSubApp() || _plotApplet.isExternalApplication()) {
            jMenuBar.add(aladinMenu);
        }
        _interopMenu.setMnemonic(KeyEvent.VK_I);
        jMenuBar.add(_interopMenu);
        jMenuBar.add(helpMenu);
        return jMenuBar;
    }

    /* method for setting the background colors for all components. */
    public void setBackgroundColor() {
        // Public, but each call also appends another set of placeholder items through
        // _addDummyColumns, because addItem never replaces existing entries.
        this.setBackground(_backgroundColor);
        _rightPanel.setBackground(_backgroundColor);
        _optionsPanel.setBackground(_backgroundColor);
        _cordinatesPanel.setBackground(_backgroundColor);
        _voTablesPanel.setBackground(_backgroundColor);
        _yAxisPanel.setBackground(_backgroundColor);
        _xAxisPanel.setBackground(_backgroundColor);
        _filterPanel.setBackground(_backgroundColor);
        _voTablePanel.setBackground(_backgroundColor);
        _buttonsPanel.setBackground(_backgroundColor);
        _xAxisLogCheckBox.setBackground(_backgroundColor);
        _yAxisLogCheckBox.setBackground(_backgroundColor);
        _xAxisReverseCheckBox.setBackground(_backgroundColor);
        _yAxisReverseCheckBox.setBackground(_backgroundColor);
        // the plot gets the same background
        _plotApplet.plot().setBackground(_backgroundColor);
        // placeholder items until a VOTable is loaded
        _addDummyColumns();
    }

    /**
     * Changing the check box fires its item listener, so this redraws the plot as a user click
     * would.
     */
    public void setLogX(boolean log) {
        _xAxisLogCheckBox.setSelected(log);
    }

    public void setLogY(boolean log) {
        _yAxisLogCheckBox.setSelected(log);
    }

    /**
     * One blank entry per box, and "None" for filters. With only the blank VOTable entry, the
     * box's handler sees one item and does nothing.
     */
    private void _addDummyColumns() {
        _xColumnsComboBox.addItem("   ");
        _yColumnsComboBox.addItem("   ");
        _filtersComboBox.addItem("None");
        _voTableComboBox.addItem("   ");
    }

    public boolean isOverlaySelected() {
        return _overlayCheckBox.isSelected();
    }

    /**
     * Shares showPlotPropertiesDialog with the Plot Properties menu item.
     */
    void _plotPropertiesButton_actionPerformed(ActionEvent e) {
        showPlotPropertiesDialog();
    }

    /**
     * Brings the existing projection window forward if the applet reports it open; otherwise
     * builds one, but only when current plot data exists. Any exception is printed rather than
     * shown.
     */
    void showPositionPlotDialog() {
        try {
            if (_plotApplet.isPositionDialogOpen()) {
                _projectionDialog.toFront();
            } else {
                if (_plotApplet.getCurrentPlotData() != null) {
                    _projectionDialog = new ProjectionDialog(_plotApplet);
                }
            }
        } catch (Exception e) {
            System.out.println("Exception while displaying projection window: " + e.toString());
        }
    }

    /**
     * Opens the formatter modally on the cached _plot, and only while a current table exists.
     */
    void showPlotPropertiesDialog() {
        if (_plotApplet.getCurrentPlotData() != null) {
            PlotFormatter pf = new PlotFormatter(_plot);
            pf.openModal();
        }
    }

    void _printPlotButton_actionPerformed(ActionEvent e) {
        printPlot();
    }

    /**
     * Nothing happens without a current table. Unlike the properties dialog, this acts on the
     * applet's current plot rather than the cached _plot.
     */
    void _resetButton_actionPerformed(ActionEvent e) {
        if (_plotApplet.getCurrentPlotData() == null) return;
        _plotApplet.plot().resetAxes();
    }

    /**
     * Disabling switches to Zoom and enabling switches to Select. The combo selection fires
     * _modeComboBox_itemStateChanged, which also sets the mode on every plot and updates the
     * status text. The X column box and X log box are left as they are.
     */
    public void enableButtons(boolean setOn) {
        _modeComboBox.setEnabled(setOn);
        _clearSelectionsButton.setEnabled(setOn);
        _xAxisReverseCheckBox.setEnabled(setOn);
        _yAxisReverseCheckBox.setEnabled(setOn);
        _yColumnsComboBox.setEnabled(setOn);
        _yAxisLogCheckBox.setEnabled(setOn);
        _yAxisReverseCheckBox.setEnabled(setOn);
        // combo index 1 = zoom (mode 1), index 0 = select (mode 2)
        if (!setOn) {
            _modeComboBox.setSelectedIndex(1);
            _buttonMode = ButtonMode.ZOOM;
        } else {
            _modeComboBox.setSelectedIndex(0);
            _buttonMode = ButtonMode.SELECT;
        }
        // The applet's current plot gets the mode once more after the combo handler has set it on
        // all plots.
        _plotApplet.plot().zoomSelect(_buttonMode);
    }

    void _newColumnButton_actionPerformed(ActionEvent e) {
        showNewColumnsDialog();
    }

    /**
     * Nothing happens without a current table, and a cleared plot is not refilled.
     */
    void _fullDataRangeButton_actionPerformed(ActionEvent e) {
        if (_plotApplet.getCurrentPlotData() == null) return;
        if (!_plotApplet.isPlotCleared())
            _plotApplet.plot().fillPlot();
    }

    /**
     * No reference to the dialog is kept; each click builds a new one.
     */
    void _statisticsButton_actionPerformed(ActionEvent e) {
        showStatisticsDialog();
    }

    void _newFilterButton_actionPerformed(ActionEvent e) {
        showNewFilterDialog();
    }

    /* Displays the about VOPlot dialog. */
    public void showVOPlotAboutBox() {
        // The AboutDialog is built with no owner and an empty title; the panel made on this line
        // is not passed to it.
        JPanel parent = new JPanel();
        AboutDialog d = new AboutDialog(null, "", true);
        d.setVisible(true);
    }

    void _dataButton_actionPerformed(ActionEvent e) {
        showDataDisplayDialog();
    }

    // combo index 0/1/2 = select/zoom/unselect, modes 2/1/3
    void _modeComboBox_itemStateChanged(ItemEvent e) {
        // Runs for both the deselect and the select event of one change. Both runs read the
        // current index, so the result is the same. setSelected on a radio item fires no action
        // event, so MenuListener is not re-entered.
        if (_modeComboBox.getSelectedIndex() == 0) {
            _buttonMode = ButtonMode.SELECT;
            _selectPointMenuItem.setSelected(true);
        } else if (_modeComboBox.getSelectedIndex() == 1) {
            _buttonMode = ButtonMode.ZOOM;
            _zoomPlotMenuItem.setSelected(true);
        } else if (_modeComboBox.getSelectedIndex() == 2) {
            _buttonMode = ButtonMode.UNSELECT;
            _unselectPointsMenuItem.setSelected(true);
        }
        // Applies the mode to every plot in the holder, not just the active one.
        _plotPanelHolder.zoomSelectAllPlots(_buttonMode);
        setStatusText(getCurrentModeText());
    }

    void _toolbarOutButton_actionPerformed(ActionEvent e) {
        addRemoveToolbar();
    }

    /**
     * Needs a current table; the dialog is left to manage itself.
     */
    void showStatisticsDialog() {
        if (_plotApplet.getCurrentPlotData() != null) {
            PlotStatisticsDialog pSD = new PlotStatisticsDialog(null, _plotApplet);
        }
    }

    public ProjectionDialog getProjectionDialog() {
        return _projectionDialog;
    }

    public JMenu getInteropMenu() {
        return _interopMenu;
    }

    /* Adds or removes the toolbar from the INTERNAL frame window */
    public void addRemoveToolbar() {
        // The flag is flipped first, so false means the panel is about to leave this window.
        _showToolBar = !_showToolBar;
        if (_showToolBar == false) {
            _toolBarOut();
        } else {
            _toolBarIn();
        }
        repaint();
    }

    // move the toolbar out to another frame window
    void _toolBarOut() {
        // Order matters: the right panel is removed from this panel before being added to the new
        // frame, since a component can have only one parent. The frame is packed around it, then
        // the plot is resized to use the freed space.
        this._toolbarOutButton.setToolTipText("Toolbar In");
        this._toolbarOutButton.setIcon(_toolbarInIcon);
        this._plotApplet.setToolbarOut(true);
        this._toolbarDialog = new javax.swing.JFrame("VOPlot");
        try {
            // A missing logo image is ignored; the frame simply keeps the default icon.
            this._toolbarDialog.setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource("/ptolemy/plot/smallImg/voplotlogo.gif")));
        } catch (Exception p) {
        }
        // Closing the frame docks the panel again and resets the flag, so the toggle state stays
        // right.
        this._toolbarDialog.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _showToolBar = true;
                _toolBarIn();
            }
        });
        this._toolbarDialog.setResizable(true);
        this.remove(_rightPanel);
        this.repaint();
        this._toolbarDialog.getContentPane().add(_rightPanel, null);
        this._toolbarDialog.pack();
        // Target size is a fixed fraction of the applet size. The web app sets the cached plot
        // directly; elsewhere resizePlot sizes it.
        long appletSizeWidth = (long) this._plotApplet.getSize().width;
        long appletSizeHeight = (long) this._plotApplet.getSize().height;
        long w = (long) (appletSizeWidth * JVTUtil.WIDTH_PERCENTAGE_WITHOUT_TOOLBAR);
        long h = (long) (appletSizeHeight * JVTUtil.HEIGHT_PERCENGAGE);
        if (_plotApplet.isWebApp()) {
            _plot.setSize((int) w, (int) h);
        } else {
            this._plotApplet.resizePlot();
        }
        this._toolbarDialog.setVisible(true);
    }

    // put the toolbar back to the internal frame
    void _toolBarIn() {
        // Must follow a _toolBarOut, since _toolbarDialog is null before the first undocking.
        this._toolbarDialog.remove(this._rightPanel);
        this._toolbarDialog.dispose();
        this.add(_rightPanel, java.awt.BorderLayout.EAST);
        this._toolbarOutButton.setToolTipText("Toolbar Out");
        this._toolbarOutButton.setIcon(_toolbarOutIcon);
        this.invalidate();
        this.validate();
        this._plotApplet.setToolbarOut(false);
        // Sizes are read from this panel after validate, so they reflect the right panel being
        // back in place.
        long appletSizeWidth = (long) this.getSize().width;
        long appletSizeHeight = (long) this.getSize().height;
        long w = (long) (appletSizeWidth * JVTUtil.WIDTH_PERCENTAGE);
        long h = 0;
        // A sub-application uses its own height fraction.
        if (_plotApplet.isSubApp()) {
            h = (long) (appletSizeHeight * JVTUtil.HEIGHT_PERCENTAGE_SUBAPP);
        } else {
            h = (long) (appletSizeHeight * JVTUtil.HEIGHT_PERCENGAGE);
        }
        // As in _toolBarOut: outside the web app the plot holder is sized by resizePlot.
        if (_plotApplet.isWebApp()) _plot.setSize((int) w, (int) h);
        else _plotApplet.resizePlot();
        repaint();
    }

    /* returns the index of the selected VOTable */
    public int getSelectedVOTableIndex() {
        return _voTableComboBox.getSelectedIndex();
    }

    /* the DataInterface key of the selected VOTable: the number in braces of its "{n}name" entry */
    public int getVOIndex() {
        // Only valid when the selected entry has the "{n}name" form: "{3}Table3" splits on the
        // braces into "3" and "Table3", giving 3. The blank placeholder yields a non-numeric
        // token, and parseInt throws.
        return Integer.parseInt(new java.util.StringTokenizer((String) _voTableComboBox.getSelectedItem(), "{}").nextToken());
    }

    /* There are no resource and table combos here: each loaded VOTable is kept as its first
     * resource and first table. */
    public int getResourceComboSelectedIndex() {
        // Always the first resource, as the comment above says; getTableComboSelectedIndex below
        // likewise always answers 0.
        return 0;
    }

    public int getTableComboSelectedIndex() {
        return 0;
    }

    /*
    * Refills the column and filter boxes with those of the selected VOTable.
    */
    void _voTableComboBox_itemStateChanged(ItemEvent e) {
        // Switches the current table to the selected entry and refills the column and filter boxes
        // from it. It is a no-op until a table is current.
        if (_plotApplet.getCurrentPlotData() == null) return;
        String[] columnNames;
        PlotData plotData;
        int selectedIndex = _voTableComboBox.getSelectedIndex();
        int numOfCols = 0;
        try {
            // With only one entry there is nothing to switch to. This also keeps the placeholder
            // state from doing any work.
            if (_voTableComboBox.getItemCount() <= 1) return;
            // When the applet refuses the index, the boxes keep their current contents.
            if (_plotApplet.setCurrentPlotDataIndex(selectedIndex)) {
                _xColumnsComboBox.removeAllItems();
                _yColumnsComboBox.removeAllItems();
                emptyCmbFilter();
                if (_plotApplet.getCurrentPlotData() != null) {
                    plotData = _plotApplet.getCurrentPlotData();
                    String location = "";
                    try {
                        location = plotData.getVOTableMetaData().getLocation();
                        // The title is set only when the applet sits in its own application frame;
                        // if the location cannot be read, the title is blanked.
                        if (null != _plotApplet.plotApp) _plotApplet.plotApp.setTitle("VOPlot - " + location);
                    } catch (Exception p) {
                        if (null != _plotApplet.plotApp) _plotApplet.plotApp.setTitle("");
                    }
                    numOfCols = plotData.getNumOfPlotColumns();

                    // get the column names from PlotData object. The columns names are checked for error
                    columnNames = _plotApplet.getColumnNames();
                    // Takes the first numOfCols names, so getColumnNames must return at least that
                    // many for the current table.
                    for (int i = 0; i < numOfCols; i++) {
                        _xColumnsComboBox.addItem(columnNames[i]);
                        _yColumnsComboBox.addItem(columnNames[i]);
                    }
                    String[] filterNames = _plotApplet.getFilterNames();
                    for (int i = 0; i < filterNames.length; i++) {
                        // emptyCmbFilter has already put "None" first, so it is skipped here to
                        // appear only once.
                        if ("None".equals(filterNames[i])) continue;
                        else this.addFilterItem(filterNames[i]);
                    }
                }
            }
        } catch (Exception p) {
            p.printStackTrace();
        }
    }

    // Clears the selections on _plot
    void _clearSelectionsButton_actionPerformed(ActionEvent e) {
        // Clears selections the same way the Plot button and every load path do.
        _plotApplet.clearSelectedPoints(true, true);
    }

    // nothing to do when the X column changes
    void _xColumnsComboBox_itemStateChanged(ItemEvent e) {
    }

    /* Draws the scattered plot */
    void _plotButton_actionPerformed(ActionEvent e) {
        // Draws, then clears selections, reapplies the Rev check boxes and resizes. A drawing
        // failure is only printed, and the later steps still run.
        if (_plotApplet.getPlotData() != null) {
            try {
                _plotApplet.drawPlot(false);
            } catch (PlotException ex) {
                System.out.println("Exception : " + ex);
            }
            _plotApplet.clearSelectedPoints(true, true);
            // apply the reverse flags of the check boxes to the new plot
            _setReverseFlags();
            _plotApplet.resizePlot();
        }
    }

    /* Returns the selected filter type */
    public String getSelectedFilter() {
        return (String) this._filtersComboBox.getSelectedItem();
    }

    /* is X axis in log scale*/
    public boolean isLogX() {
        return this._xAxisLogCheckBox.isSelected();
    }

    /* is Y Axis in log scale*/
    public boolean isLogY() {
        return this._yAxisLogCheckBox.isSelected();
    }

    // public vaiant of the drawHistogram
    public void drawHistogram() throws PlotException {
        // Unlike the Histogram button, this keeps neither the colour nor the reverse flags;
        // exceptions go to the caller.
        if (_plotApplet.getPlotData() != null) {
            _plotApplet.drawHistogram(-1);
            _plotApplet.resizePlot();
        }
    }

    // public variant of drawPlot
    public void drawPlot() throws PlotException {
        // Used by callers outside this panel. The Unselect menu item is enabled after each draw.
        if (_plotApplet.getPlotData() != null) {
            _plotApplet.drawPlot(false);
            _plotApplet.resizePlot();
            _plotApplet.clearSelectedPoints(true, true);
            _unselectPointsMenuItem.setEnabled(true);
        }
    }

    /* whether to show the toolbar or not
                        */
    public boolean displayToolbar() {
        return _showToolBar;
    }

    void _HistogramButton_actionPerformed(ActionEvent e) {
        // The colour flag is read before drawing and restored after, so a histogram does not
        // change it. Reverse is forced off on the plot, but the Rev check boxes keep their state,
        // and the next _setReverseFlags brings it back.
        boolean color = _plot.getColor();

        if (_plotApplet.getPlotData() != null) {
            try {
                _plotApplet.drawHistogram(-1);
            } catch (PlotException ex) {
                System.out.println("Exception : " + ex);
            }
            _plot.setColor(color);
            _plot.setXReverse(false);
            _plot.setYReverse(false);
            this._plotApplet.resizePlot();
        }
    }//_HistogramButton_actionPerformed

    /* Redraws the plot when the Y log scale changes. */
    void _yAxisLogCheckBox_itemStateChanged(ItemEvent e) {
        // Always redraws as a scatter plot, even when a histogram is shown; failures are printed.
        try {
            this._plotApplet.drawPlot(false);
        } catch (PlotException p) {
            System.out.println(p);
        }
    }

    /* Redraws the histogram or the plot when the X log scale changes. */
    void _xAxisLogCheckBox_itemStateChanged(ItemEvent e) {
        // The X log applies to both views, so a histogram is redrawn as a histogram.
        try {
            if (this._plotApplet.isHistogram())
                drawHistogram();
            else
                this._plotApplet.drawPlot(false);
        } catch (PlotException p) {
            System.out.println(p);
        }
    }

    /**
     * Reversal is only a flag on the plot, so a repaint is enough and no data is redrawn.
     */
    void _yAxisReverseCheckBox_itemStateChanged(ItemEvent e) {
        _setReverseFlags();
        this._plot.repaint();
    }

    void _xAxisReverseCheckBox_itemStateChanged(ItemEvent e) {
        _setReverseFlags();
        this._plot.repaint();
    }

    /* Re-draws the plot with updated columns, e.g. when a new column is
                      * created or when the format attributes of the plot change. */
    public void redrawPlot() {
        // plot() may hand back a different PlotBox than the one shown. It takes the active
        // panel's place, and the reverse flags are copied onto it.
        _plot = _plotApplet.plot();
        // The reverse flags are copied before the panel swap, so the plot is shown already
        // reversed.
        _setReverseFlags();
        PlotPanel activePanel = _plotPanelHolder.getActivePanel();
        if (activePanel.getPlot() != _plot) {
            activePanel.resetPlot(_plot);
            // Titles show only in a one-by-one grid; a 2×2 grid gives 4, and the titles are
            // hidden.
            _plot.setShowTitle(_plotPanelHolder.getRows() * _plotPanelHolder.getColumns() == 1);
        }
        _container.invalidate();
        _container.validate();
    }

    /**
     * Copies both Rev check boxes onto the cached _plot; redrawPlot, the Plot button and both Rev
     * handlers call it.
     */
    private void _setReverseFlags() {
        _plot.setXReverse(_xAxisReverseCheckBox.isSelected());
        _plot.setYReverse(_yAxisReverseCheckBox.isSelected());
    }

    /* Whether multiple VOTables have been selected. */
    public boolean showMultipleCatalogues() {
        return _showMultipleVOTables;
    }

    void _loadButton_actionPerformed(ActionEvent e) {
        loadVOTable();
    }

    /**
     * The Multiple check box picks between replacing every loaded table and adding one. A
     * successful single load refills the column boxes from the new table, clears the overlay and
     * plot, and draws the default columns.
     */
    public void loadVOTable() {
        if (!_loadMultipleCheckbox.isSelected()) {
            boolean success = loadVOTable(true);
            if (success) {
                _showMultipleVOTables = false;
                this.initialize_x_yComboBoxes(_plotApplet.getColumnNames());
                _overlayCheckBox.setSelected(false);
                _plotApplet.plot().clear(false);
                _plotApplet.plotDefaultColumns();
            }
        } else {
            if (_plotApplet.getPlotData() == null) {
                boolean success = loadVOTable(true) && loadVOTable(true);
                if (success) {
                    _showMultipleVOTables = false;
                    this.initialize_x_yComboBoxes(_plotApplet.getColumnNames());
                    _overlayCheckBox.setSelected(false);
                    _plotApplet.plot().clear(false);
                    _plotApplet.plotDefaultColumns();
                }
            } else {
                // The current table and chosen columns are saved before loading, because selecting
                // the new combo entry switches the current table and refills the boxes.
                // plotAsPreviouslySelected receives the saved values.
                int selectedXColumnIndex = -1;
                int selectedYColumnIndex = -1;
                PlotDataIndex plotDataIndex = null;

                plotDataIndex = _plotApplet.getCurrentPlotDataIndex();
                selectedXColumnIndex = this.getSelectedXIndex();
                selectedYColumnIndex = getSelectedYIndex();
                boolean success = loadVOTable(false);
                if (success) {
                    _overlayCheckBox.setSelected(true);
                    try {
                        _plotApplet.plotAsPreviouslySelected(plotDataIndex, selectedXColumnIndex, selectedYColumnIndex);
                    } catch (PlotException e1) {
                        System.out.println("Exception : " + e1);
                    }
                }
                JVTUtil.showDefaultCursor(_plotApplet);
            }
            JVTUtil.showDefaultCursor(_plotApplet);
        }
        // An open projection window is refreshed with the newly loaded data on every path.
        if (_plotApplet.isPositionDialogOpen())
            this.getProjectionDialog().updatePlot();
    }

    // loads the specified inputStream as the VOTable
    public void loadSingleVOTable(InputStream is) throws DataNotFoundException, VOTableParseException {
        // The stream replaces all loaded tables. Parse and not-found exceptions from the stream
        // loader reach the caller, and the refill steps then do not run.
        this.showMultipleCatalogues();
        loadVOTable(is, true);
        _showMultipleVOTables = false;
        setOverlaySelected(false);
        this.initialize_x_yComboBoxes(_plotApplet.getColumnNames());
        _overlayCheckBox.setSelected(false);
        _plotApplet.plot().clear(false);
        _plotApplet.plotDefaultColumns();
    }

    /**
     * With nothing loaded the stream is treated as a single load. Otherwise it is added and the
     * previous table and columns are plotted again, as in loadVOTable.
     */
    public void loadMultipleVOTable(InputStream is) throws DataNotFoundException, VOTableParseException, PlotException {
        if (_plotApplet.getPlotData() == null) {
            loadVOTable(is, true);
            _showMultipleVOTables = false;
            this.initialize_x_yComboBoxes(_plotApplet.getColumnNames());
            _overlayCheckBox.setSelected(false);
            _plotApplet.plot().clear(false);
            _plotApplet.plotDefaultColumns();
            return;
        }
        int selectedXColumnIndex = -1;
        int selectedYColumnIndex = -1;
        PlotDataIndex plotDataIndex = null;

        plotDataIndex = _plotApplet.getCurrentPlotDataIndex();
        selectedXColumnIndex = this.getSelectedXIndex();
        selectedYColumnIndex = getSelectedYIndex();
        loadVOTable(is, false);
        _overlayCheckBox.setSelected(true);
        _plotApplet.plotAsPreviouslySelected(plotDataIndex, selectedXColumnIndex, selectedYColumnIndex);
        JVTUtil.showDefaultCursor(_plotApplet);
    }

    /**
     * Add the VO table name to the VO table combo-box.
     *
     * @param name Label of the VO table; names longer than 15 characters
     *             are cut to 14 characters followed by "..".
     */
    public void addVOTableItem(String name) {
        // The limit counts the whole entry, "{key}" prefix included. For example,
        // "{12}LongCatalogName" over the limit becomes "{12}LongCatalo..", which keeps the key
        // readable.
        try {
            if (name.length() > JVTUtil.MAX_VOTABLE_NAME) {
                name = name.substring(0, 14);
                name = name + "..";
            }
        } catch (Exception p) {
        }
        _voTableComboBox.addItem(name);
    }

    /**
     * Returns the X column selected in the X Column Combo box.
     */
    public String getSelectedXColumn() {
        return (String) _xColumnsComboBox.getSelectedItem();
    }

    /**
     * Returns the index of X column selected in the X Column Combo box.
     */
    public int getSelectedXIndex() {
        return this._xColumnsComboBox.getSelectedIndex();
    }

    /**
     * Sets the selectedIndex of the xColumnsComboBox
     */
    public void setSelectedXIndex(int index) {
        // Out-of-range indexes are ignored, e.g. -1, or any index into an empty box.
        if (index >= 0 && index < this._xColumnsComboBox.getItemCount()) {
            this._xColumnsComboBox.setSelectedIndex(index);
            _xColumnsComboBox.repaint();
            _xColumnsComboBox.validate();
        }
    }

    /**
     * Returns the Y column selected in the Y Column Combo box.
     */
    public String getSelectedYColumn() {
        return (String) _yColumnsComboBox.getSelectedItem();
    }

    /**
     * Returns the index of Y column selected in the Y Column Combo box.
     */
    public int getSelectedYIndex() {
        return (int) this._yColumnsComboBox.getSelectedIndex();
    }

    /**
     * Sets the selectedIndex of the yColumnsComboBox
     */
    public void setSelectedYIndex(int index) {
        // Same range check as setSelectedXIndex; nothing happens outside 0 to count minus 1.
        if (index >= 0 && index < this._yColumnsComboBox.getItemCount()) {
            this._yColumnsComboBox.setSelectedIndex(index);
            _yColumnsComboBox.validate();
        }
    }

    /**
     * Deletes all the items from the <code>voTableComboBox</code>.
     */
    public void emptyCmbVOTables() {
        // Also removes the placeholder, so afterwards the box holds only real "{key}name" entries.
        _voTableComboBox.removeAllItems();
    }

    /**
     * Deletes all the items from the X and Y Columns combo box
     */
    public void emptyCmbData() {
        _xColumnsComboBox.removeAllItems();
        _yColumnsComboBox.removeAllItems();
    }

    /**
     * Adds filters in the <code>Filter Combo Box</code>
     */
    public void addFilterItem(String filterName) {
        // Appended at the end, after "None" and any earlier filters.
        _filtersComboBox.addItem(filterName);
        _filtersComboBox.validate();
    }

    /**
     * Has the same effect as the _overlayCheckBox.setSelected calls in the load paths.
     */
    public void setOverlaySelected(boolean bool) {
        this._overlayCheckBox.setSelected(bool);
    }

    /**
     * Returns the index of selected filter from the Filter Combo Box
     */
    public int getSelectedFilterIndex() {
        return this._filtersComboBox.getSelectedIndex();
    }

    /* Displays the cordinates on labels X and Y. */
    public void showCoordinates(String xPos, String yPos) {
        try {
            // Strings longer than 10 characters are cut to 9: "123.4567891" (11 chars) shows as
            // "123.45678", while a 10-character string is kept whole. A null argument throws
            // inside the try, and the labels stay unchanged.
            if (xPos.length() > 10) xPos = xPos.substring(0, 9);
            if (yPos.length() > 10) yPos = yPos.substring(0, 9);
            this._xLabel.setText("     X : " + xPos);
            this._yLabel.setText("     Y : " + yPos);
        } catch (Exception p) {
        }

    }

    /**
     * Sets the selected filter in the <code>Filter Combo Box</code>
     */
    public void setSelectedFilterIndex(int index) {
        // Out-of-range indexes are ignored, as in the column setters.
        if (index >= 0 && index < this._filtersComboBox.getItemCount())
            _filtersComboBox.setSelectedIndex(index);
    }

    public void setSelectedFilter(String filterName) throws FilterException {
        // Exact, case-sensitive match; the first equal item wins, and FilterException is thrown
        // when none matches.
        for (int i = 0; i < _filtersComboBox.getItemCount(); i++)
            if (((String) _filtersComboBox.getItemAt(i)).equals(filterName)) {
                _filtersComboBox.setSelectedIndex(i);
                return;
            }
        throw new FilterException("Filter : " + filterName + " not found.");
    }

    /* Loads the given plot data into the applet, either replacing the
                  *  loaded tables or adding to them. */
    synchronized private boolean loadData(PlotData plotData, boolean removePreviousPlots) {
        // Loads plot data that is already in memory. Metadata is built from empty VOTable,
        // resource and table objects, and the entry is always named "TableN". A null plotData is
        // reported to the user but still handed to the applet, and the method returns true; only
        // an exception gives false.
        try {
            if (removePreviousPlots) {
                _plotApplet.clearPlotData();
                _showMultipleVOTables = false;
                this.emptyCmbVOTables();
            } else
                _showMultipleVOTables = true;
            setStatusText("");
            setStatusText("Loading data.... Please wait.");
            JVTUtil.showWaitCursor(_plotApplet);
            VOTableMetaData voTableMetaData = new VOTableMetaData();
            voTableMetaData.setVOTable(new VOTable());
            voTableMetaData.setResource(new VOTableResource());
            voTableMetaData.setTable(new VOTableTable());

            String voTableName = "";
            // The new table is numbered one past the current count. With two tables loaded it gets
            // getVOTableKey(3) and the name "Table3"; after a replacing load has cleared
            // everything it gets 1.
            int numOfCatalogs = _plotApplet.getNumOfPlotData();
            numOfCatalogs += 1;
            if (null == voTableName || voTableName.length() == 0)
                voTableName = "Table" + numOfCatalogs;
            addVOTableItem("{" + _plotApplet.getVOTableKey(numOfCatalogs) + '}' + voTableName);
            // clear the selected points & showVOTable dialog if open
            _plotApplet.clearSelectedPoints(true, true);
            _plotApplet.showVOTableObject(null);

            if (plotData == null) {
                setStatusText("Error while loading Data.");
                PlotVOApplet.showError("Could not load Data into VOPlot.");
            } else {
                plotData.setVOTableMetaData(voTableMetaData);
                if (plotData.getNumOfPlotColumns() <= 0)
                    PlotVOApplet.showError(PlotVOApplet._errorMsg[3]);
                else {
                    setStatusText("Loaded Data.");
                    if (null == plotData.getObjectIDColumn())
                        plotData.generateObjectIDColumn();
                }
            }
            _plotApplet.setPlotData(plotData);
            // Selecting the last entry, the one just added, fires the box's handler, which makes
            // the new table current and refills the boxes.
            _voTableComboBox.setSelectedIndex(_voTableComboBox.getItemCount() - 1);
            JVTUtil.showDefaultCursor(_plotApplet);
            return true;
        } catch (Exception e) {
            System.err.println("Error: Could not load data into VOPlot.");
            JVTUtil.showDefaultCursor(_plotApplet);
            return false;
        }
    }

    public void loadSingleData(PlotData plotData) {
        boolean success = this.showMultipleCatalogues();
        // Stops without refilling the boxes or plotting if the data could not be loaded.
        success = loadData(plotData, true);
        if (!success) return;
        _showMultipleVOTables = false;
        this.setOverlaySelected(false);
        this.initialize_x_yComboBoxes(_plotApplet.getColumnNames());
        _overlayCheckBox.setSelected(false);
        _plotApplet.plot().clear(false);
        _plotApplet.plotDefaultColumns();
    }

    /**
     * Same pattern as loadMultipleVOTable, for in-memory data; the return value of loadData is not
     * checked here.
     */
    public void loadMultipleData(PlotData plotData) throws PlotException {
        if (_plotApplet.getPlotData() == null) {
            loadData(plotData, true);
            _showMultipleVOTables = false;
            this.initialize_x_yComboBoxes(_plotApplet.getColumnNames());
            _overlayCheckBox.setSelected(false);
            _plotApplet.plot().clear(false);
            _plotApplet.plotDefaultColumns();
            return;
        }
        int selectedXColumnIndex = -1;
        int selectedYColumnIndex = -1;
        PlotDataIndex plotDataIndex = null;

        plotDataIndex = _plotApplet.getCurrentPlotDataIndex();
        selectedXColumnIndex = this.getSelectedXIndex();
        selectedYColumnIndex = getSelectedYIndex();
        loadData(plotData, false);
        _overlayCheckBox.setSelected(true);
        _plotApplet.plotAsPreviouslySelected(plotDataIndex, selectedXColumnIndex, selectedYColumnIndex);
        JVTUtil.showDefaultCursor(_plotApplet);
    }

    /* Reads an ASCII table (through the ASCII wizard) or a FITS table through DataInterface under
     * the key the applet gives the next table, and returns the plot data of its first table with
     * data, or null when the reading is given up. */
    private PlotData loadTable(String fileName, int inputFileType) throws DataNotFoundException, VOTableParseException {
        // Loads under the same key the combo entry will get, then returns the first table with
        // data, searching resource by resource and table by table. It returns null when loading is
        // refused or no table has data.
        int key = _plotApplet.getVOTableKey(_plotApplet.getNumOfPlotData() + 1);
        if (!DataInterface.load(key, fileName, inputFileType)) return null;
        for (int i = 0; i < DataInterface.getResourceCount(key); i++)
            for (int j = 0; j < DataInterface.getTableCount(key, i); j++)
                if (DataInterface.dataExists(key, i, j)) return DataInterface.getPlotData(key, i, j);
        return null;
    }

    /* Loads the plot data of a VOTable read elsewhere (e.g. a cone search result), replacing the
     * loaded tables or adding to them, and records where the VOTable was read from. */
    public void loadDataWrapper(PlotData plotData, boolean removePreviousPlots, com.tormeren.votable.VOTable votable) throws PlotException {
        // The location is recorded only after loading, because the loaders replace the table's
        // metadata object.
        if (removePreviousPlots) loadSingleData(plotData);
        else loadMultipleData(plotData);
        plotData.getVOTableMetaData().setLocation(votable.getLocation());
    }

    /**
     * Deletes all the filters from the filter combo box.
     */
    public void emptyCmbFilter() {
        // Leaves "None" as item 0, so a filter index of 0 means no filter is chosen.
        this._filtersComboBox.removeAllItems();
        this.addFilterItem("None");
    }

    /**
     * Adds X and Y columns in the respective combo boxes
     */
    public void addDataItem(String dataName) {
        // Both boxes get the same name, keeping their indexes aligned.
        this._xColumnsComboBox.addItem(dataName);
        this._yColumnsComboBox.addItem(dataName);
    }

    /* Fills the X and Y column boxes with the given column names. */
    void initialize_x_yComboBoxes(String columnNames[]) {
        int y_Default = 0;
        this._xColumnsComboBox.removeAllItems();
        this._yColumnsComboBox.removeAllItems();
        // Loops to the applet's column count rather than the array length and trims each name; the
        // VOTable box handler adds names untrimmed.
        for (int i = 0; i < this._plotApplet.getNumOfColumns(); i++) {
            _xColumnsComboBox.addItem(columnNames[i].trim());
            _yColumnsComboBox.addItem(columnNames[i].trim());
        }
        // The VOTable box is enabled when tables are being added; this method never disables it.
        if (this._showMultipleVOTables) this._voTableComboBox.setEnabled(true);
        this._xColumnsComboBox.setEnabled(true);
        this._xColumnsComboBox.validate();
        this._yColumnsComboBox.setEnabled(true);
        _yColumnsComboBox.validate();
    }

    /**
     * sets the name of the selected VOTable fetched from local file system.
     *
     * @param selectedFile Name of the selected file or URL.
     */
    public void setSelectedFile(String selectedFile) {
        this._selectedFile = selectedFile;
    }

    /**
     * returns the name of the selected VOTable fetched from local file system.
     */
    public String getSelectedFile() {
        return this._selectedFile;
    }

    /**
     * Displays the VOPlot messages
     */
    public void setStatusText(String s) {
        this._statusLabel.setText(s);
    }

    public void setObjectCount(int n) {
        try {
            // Negative counts are shown as 0, e.g. -5 displays "0 points".
            if (n < 0) n = 0;
            this._objectCountLabel.setText("    " + n + " points        ");
        } catch (Exception p) {
        }
    }

    public void setSelectedObjectCount(int n) {
        try {
            if (n < 0) n = 0;
            this._selectedObjectCountLabel.setText("    " + n + " selected        ");
        } catch (Exception p) {
        }
    }

    /* Parses the VOTable from the given stream and makes it the current
                 * plot data, either replacing the loaded tables or adding to them. */
    synchronized private void loadVOTable(InputStream is, boolean removePreviousPlots) throws DataNotFoundException, VOTableParseException {
        // Parses the stream and makes the result the current table. Not-found and parse exceptions
        // restore the cursor and reach the caller. Any other exception is only printed, so the
        // caller cannot tell it apart from success.
        try {
            if (removePreviousPlots) {
                _plotApplet.clearPlotData();
                _showMultipleVOTables = false;
                this.emptyCmbVOTables();
            } else
                _showMultipleVOTables = true;
            this.setStatusText("");
            this.setStatusText("Parsing VOTable. Please wait.");
            JVTUtil.showWaitCursor(_plotApplet);
            System.out.println("Parsing VOTable ....");
            SAVOTParser savotParser = new SAVOTParser(is);
            PlotData plotData = savotParser.getPlotData();
            VOTableMetaData voTableMetaData = new VOTableMetaData();
            voTableMetaData.setVOTable(savotParser.getVOTableMetaData());
            voTableMetaData.setResource(savotParser.getVOTableResourceMetaData());
            voTableMetaData.setTable(savotParser.getVOTableTableMetaData());

            String voTableName = "";
            int numOfCatalogs = _plotApplet.getNumOfPlotData();
            numOfCatalogs += 1;
            try {
                // The table name comes from the parsed table metadata; when it is missing or
                // empty, "TableN" is used as in the other loaders.
                voTableName = savotParser.getVOTableTableMetaData().getName();
            } catch (Exception p) {
                voTableName = "";
            }
            if (null == voTableName || voTableName.length() == 0)
                voTableName = "Table" + numOfCatalogs;
            addVOTableItem("{" + _plotApplet.getVOTableKey(numOfCatalogs) + '}' + voTableName);
            // clear the selected points & showVOTable dialog if open
            _plotApplet.clearSelectedPoints(true, true);
            // Both counts are reset to 0 until the new table is plotted.
            setSelectedObjectCount(0);
            setObjectCount(0);
            _plotApplet.showVOTableObject(null);

            // A null result only sets the status text, and the null is still handed to the applet
            // below.
            if (plotData == null) {
                setStatusText("Error while loading VOTable.");
            } else {
                plotData.setVOTableMetaData(voTableMetaData);
                if (plotData.getNumOfPlotColumns() <= 0)
                    PlotVOApplet.showError(PlotVOApplet._errorMsg[3]);
                else {
                    setStatusText("Loaded VOTable.");
                    if (null == plotData.getObjectIDColumn())
                        plotData.generateObjectIDColumn();
                }
            }
            _plotApplet.setPlotData(plotData);
            _voTableComboBox.setSelectedIndex(_voTableComboBox.getItemCount() - 1);
            JVTUtil.showDefaultCursor(_plotApplet);
        } catch (DataNotFoundException dnf) {
            JVTUtil.showDefaultCursor(_plotApplet);
            throw dnf;
        } catch (VOTableParseException vtpe) {
            JVTUtil.showDefaultCursor(_plotApplet);
            throw vtpe;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Loads the VOTable named in the file name field, either replacing the
    * loaded tables or adding to them. */
    private boolean loadVOTable(boolean removePreviousPlots) {
        // Loads the path or URL typed into the file name field. A replacing load clears the boxes,
        // tables and plot before the name is even checked, so an empty name leaves nothing loaded.
        // Returns true only when a table was handed to the applet.
        try {
            this.setSelectedFile(this._fileNameTextField.getText());
            if (removePreviousPlots) {
                emptyCmbData();
                _plotApplet.clearPlotData();
                _plotApplet.plot().clear(false);
                _showMultipleVOTables = false;
                this.emptyCmbVOTables();
            } else
                _showMultipleVOTables = true;
            String selectedFile = getSelectedFile();
            if (null == selectedFile || selectedFile.trim().length() <= 0) {
                JOptionPane.showMessageDialog(null, "No VOTable file selected.", "Error !!", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            String fileName = selectedFile.trim();
            // check whether the votable has already been loaded
            if (_showMultipleVOTables) {
                // The comparison is exact on the trimmed name, so "a.xml" and "./a.xml" count as
                // different tables.
                for (int i = 0; i < _plotApplet.getNumOfPlotData(); i++) {
                    String loc = _plotApplet.getPlotData(i).getVOTableMetaData().getLocation();
                    if (null != loc && loc.equals(fileName)) {
                        // avoid loading the same votable again
                        JOptionPane.showMessageDialog(null, "This VOTable document is already loaded in VOPlot.", "Error !!", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            this.setStatusText("");
            this.setStatusText("Parsing VOTable. Please wait.");
            JVTUtil.showWaitCursor(_plotApplet);
            System.out.println("Parsing VOTable \'" + fileName + "\'.");
            SAVOTParser savotParser = null;
            PlotData plotData = null;
            try {
                // Non-XML inputs go through loadTable and leave savotParser null. That gives empty
                // metadata, and the "TableN" name through the catch further down.
                int inputFileType = InputFileType.getType(fileName);
                if (inputFileType != InputFileType.XML) {
                    plotData = loadTable(fileName, inputFileType);
                } else {
                    if (fileName.startsWith("http://") || fileName.startsWith("HTTP://")) {
                        savotParser = new SAVOTParser(fileName);
                    } else {
                        savotParser = new SAVOTParser(fileName, true);
                    }
                    plotData = savotParser.getPlotData();
                }
            } catch (DataNotFoundException e) {
                System.out.println("DataNotFoundException : " + e);
            } catch (VOTableParseException vtpe) {
                System.out.println("VOTableParseException : " + vtpe);
            }

            // Parse failures were only printed above; a null result is where the user is told, and
            // the load stops with false.
            if (plotData == null) {
                this.setStatusText("Error while loading VOTable.");
                PlotVOApplet.showError("Could not load votable from \'" + fileName + "\'.");
                JVTUtil.showDefaultCursor(_plotApplet);
                System.out.println("Error while loading VOTable.");
                return false;
            }
            VOTableMetaData voTableMetaData = new VOTableMetaData();
            if (savotParser != null) {
                voTableMetaData.setVOTable(savotParser.getVOTableMetaData());
                voTableMetaData.setResource(savotParser.getVOTableResourceMetaData());
                voTableMetaData.setTable(savotParser.getVOTableTableMetaData());
            }

            String voTableName = "";
            int numOfCatalogs = _plotApplet.getNumOfPlotData();
            numOfCatalogs += 1;
            try {
                voTableName = savotParser.getVOTableTableMetaData().getName();
            } catch (Exception p) {
                voTableName = "";
            }
            if (null == voTableName || voTableName.length() == 0)
                voTableName = "Table" + numOfCatalogs;

            addVOTableItem("{" + _plotApplet.getVOTableKey(numOfCatalogs) + '}' + voTableName);
            // clear the selected points and show votable dialog if showing
            _plotApplet.clearSelectedPoints(true, true);
            _plotApplet.showVOTableObject(null);

            // The stored location is what the duplicate check above and later title updates read.
            voTableMetaData.setLocation(fileName);
            plotData.setVOTableMetaData(voTableMetaData);

            if (plotData.getNumOfPlotColumns() <= 0)
                PlotVOApplet.showError(PlotVOApplet._errorMsg[3]);
            else {
                setStatusText("Loaded VOTable \'" + fileName + "\'.");
                if (null == plotData.getObjectIDColumn())
                    plotData.generateObjectIDColumn();
            }
            _plotApplet.setPlotData(plotData);
            if (null != _plotApplet.plotApp)
                _plotApplet.plotApp.setTitle("VOPlot - " + fileName);
            // Selecting the new last entry makes it current through the box's handler.
            _voTableComboBox.setSelectedIndex(_voTableComboBox.getItemCount() - 1);
            JVTUtil.showDefaultCursor(_plotApplet);
            return true;
        } catch (Exception e) {
            System.err.println("Error: Could not load VOTable data.");
            System.out.println(e);
            e.printStackTrace();
            JVTUtil.showDefaultCursor(_plotApplet);
            return false;
        }
    }

    /**
     * returns the selected Coordinate System for plotting.
     *
     * @return 4
     */
    public int getSelectedCooSysIndex() {
        return 4;
    }

    //-----------------------------------------------------------------------------------------
    //                                All Listener Methods
    //-----------------------------------------------------------------------------------------

    void _browseButton_actionPerformed(ActionEvent e) {
        // No listener for the Browse button is registered in setComponentListeners, so only direct
        // callers reach this.
        showFileOpenDialog();
    }

    // Sets the multiple-VOTable check box and flag
    public void setLoadMultipleVOTableCheckBox(boolean bool) {
        // Also sets the flag, so a following loadVOTable() takes the adding or replacing path.
        this._loadMultipleCheckbox.setSelected(bool);
        _showMultipleVOTables = bool;
    }

    /**
     * Returns true only when the user approves a file. The chosen name then goes into both
     * _selectedFile and the text field, which loadVOTable() reads.
     */
    private boolean showFileOpenDialog() {
        if (null == _currentDirectory)
            _currentDirectory = new File(System.getProperty("user.dir"));
        JFileChooser fc = new JFileChooser(_currentDirectory);
        fc.addChoosableFileFilter(new VOTableFilter());
        int returnValue = fc.showOpenDialog(_plotApplet);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fc.getSelectedFile();
            _currentDirectory = fc.getCurrentDirectory();
            // A URL typed into the chooser comes back under the current directory as
            // "<dir>/http:/host/..."; it is loaded as the URL.
            String name = selectedFile.getPath();
            if (name.indexOf("http:/") > 0) name = "http://" + name.substring(name.indexOf("http:/") + 6);
            setSelectedFile(name);
            this._fileNameTextField.setText(name);
        } else
            return false;
        return true;
    }

    /* Prints the plot */
    private void printPlot() {
        // several plots shown: all of them are printed on one page
        if (_plotPanelHolder.getRows() * _plotPanelHolder.getColumns() > 1)
            _plotPanelHolder.printAllPlots();
        else
            this._plot.printPlotBox();
    }

    public PlotPanelHolder getPlotPanelHolder() {
        return _plotPanelHolder;
    }

    /**
     * Throws if the index is outside the box; getItemsInVOTableCombo only passes valid ones.
     */
    public String getVOTableString(int index) {
        return (String) _voTableComboBox.getItemAt(index);
    }

    /* the "{n}name" entries of the VOTable combo box, in order */
    public String[] getItemsInVOTableCombo() {
        String[] items = new String[_voTableComboBox.getItemCount()];
        for (int i = 0; i < items.length; i++) items[i] = getVOTableString(i);
        return items;
    }

    public int getButtonMode() {
        return _buttonMode;
    }

    /* the VOTable combo entry "{voIndex}name" of a loaded table */
    public String getVOTableComboItemForVOIndex(int voIndex) {
        // The closing brace is part of the prefix, so a search for 1 matches "{1}…" but not
        // "{12}…". Returns "" when no entry matches.
        String[] items = getItemsInVOTableCombo();
        for (int i = 0; i < items.length; i++)
            if (items[i] != null && items[i].startsWith("{" + voIndex + "}")) return items[i];
        return "";
    }

    /* Shows the new columns dialog box */
    private void showNewColumnsDialog() {
        // Needs loaded data; the dialog is not kept.
        if (null != _plotApplet.getPlotData()) {
            PlotTransformerDialog plotTransformerDialog = new PlotTransformerDialog(null, _plotApplet);
        }
    }

    /* Shows the dialog with Data in table format */
    private void showDataDisplayDialog() {
        // A new dialog is built while the applet's show-data flag is set. When the flag is off and
        // a dialog exists, that dialog is brought forward instead.
        if ((null != _plotApplet.getPlotData()) && _plotApplet.getShowData())
            _dataDisplayDialog = new PlotDataDisplayDialog(null, _plotApplet, this);
        if ((!_plotApplet.getShowData()) && (_dataDisplayDialog != null)) {
            _dataDisplayDialog.toFront();
        }
    }

    /* Shows the Aladin stand alone application. If we are using VOPlot gui
               * as a sub-application of other application then we should not launch
               * a new aladin application. Show VOPlot-AboutBox in this case. */
    private void showAladinDialog() {
        // A sub-application shows the About box instead, unless it is an external application. Any
        // result other than 1 from the applet means Aladin was not started, and a notice is shown.
        if (_plotApplet.isSubApp() && !_plotApplet.isExternalApplication()) {
            showVOPlotAboutBox();
        } else {
            int r = _plotApplet.showAladinDialog();
            if (r != 1)
                JOptionPane.showMessageDialog(null, "Aladin is not shipped with this version of VOPlot (VOTable Plotting tool)  \n ", "Warning !!", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    // modes: 1 = zoom, 2 = select, 3 = unselect
    private String getCurrentModeText() {
        // Text for the status bar after a hint; an unknown mode gives "".
        if (_buttonMode == ButtonMode.SELECT) {
            return "You are currently in Select mode.";
        } else if (_buttonMode == ButtonMode.UNSELECT) {
            return "You are currently in Unselect mode.";
        } else if (_buttonMode == ButtonMode.ZOOM) {
            return "You are currently in Zoom mode.";
        }
        return "";
    }

    /* Displays a dialog with available filters */
    private void showNewFilterDialog() {
        // Opened without checking for data, unlike the other dialogs.
        new PlotFilterDialog(null, _plotApplet);
    }

    /* Mouse Listeners */
    // Display help messages on mouse entry and exit
    void _plotPropertiesButton_mouseEntered(MouseEvent e) {
        // Each mouse-entered handler below writes one hint, and each mouse-exited handler puts
        // back the current mode text.
        setStatusText("Change plot properties.");
    }

    void _plotPropertiesButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _printPlotButton_mouseEntered(MouseEvent e) {
        setStatusText("Print the graph.");
    }

    void _resetButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _printPlotButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _resetButton_mouseEntered(MouseEvent e) {
        setStatusText("Reset the graph back to its original dimensions.");
    }

    void _newColumnButton_mouseEntered(MouseEvent e) {
        setStatusText("Create new columns.");
    }

    void _newColumnButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _fullDataRangeButton_mouseEntered(MouseEvent e) {
        setStatusText("View the entire data range in the graph.");
    }

    void _fullDataRangeButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _statisticsButton_mouseEntered(MouseEvent e) {
        setStatusText("Apply statistical functions on the plotted data.");
    }

    void _statisticsButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _newFilterButton_mouseEntered(MouseEvent e) {
        setStatusText("Create new Filters.");
    }

    void _newFilterButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _dataButton_mouseEntered(MouseEvent e) {
        setStatusText("View plot data in table format.");
    }

    void _dataButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _clearSelectionsButton_mouseEntered(MouseEvent e) {
        setStatusText("Unselects all the selected points.");
    }

    void _clearSelectionsButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _ProjectionButton_mouseEntered(MouseEvent e) {
        setStatusText(StatusBarMessages.PROJECTION);
    }

    void _ProjectionButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _plotSelectedButton_mouseEntered(MouseEvent e) {
        setStatusText(StatusBarMessages.PLOT_SELECTED_IN_NEW_PLOT);
    }

    void _plotSelectedButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _syncPlotsButton_mouseEntered(MouseEvent e) {
        setStatusText(StatusBarMessages.SYNCHRONIZE_SELECTED);
    }

    void _syncPlotsButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _createSubsetFromSelectedButton_mouseEntered(MouseEvent e) {
        setStatusText(StatusBarMessages.SUBSET_FROM_SELECTED);
    }

    void _createSubsetFromSelectedButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _createSubsetFromVisibleDataButton_mouseEntered(MouseEvent e) {
        setStatusText(StatusBarMessages.SUBSET_FROM_VISIBLE_DATA);
    }

    void _createSubsetFromVisibleDataButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _clearPlotAreaButton_mouseEntered(MouseEvent e) {
        setStatusText(StatusBarMessages.CLEAR_PLOT);
    }

    void _clearPlotAreaButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    /**
     * The hint follows the toolbar's state: docked offers taking it out, undocked offers bringing
     * it back.
     */
    void _toolbarOutButton_mouseEntered(MouseEvent e) {
        if (_showToolBar) {
            setStatusText("Get the toolbar out in a new Dialog.");
        } else {
            setStatusText("Get the toolbar back into the Plot Frame.");
        }
    }

    void _toolbarOutButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _plotButton_mouseEntered(MouseEvent e) {
        setStatusText("Draw scatter plot based on the selected X and Y columns.");
    }

    void _plotButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _HistogramButton_mouseEntered(MouseEvent e) {
        setStatusText("Draw histogram based on the selected X column.");
    }

    void _HistogramButton_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _yAxisLogCheckBox_mouseEntered(MouseEvent e) {
        setStatusText("Takes log of Y column.");
    }

    void _yAxisLogCheckBox_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _yAxisReverseCheckBox_mouseEntered(MouseEvent e) {
        setStatusText("Plot with Y-Axis reversed.");
    }

    void _yAxisReverseCheckBox_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _xAxisLogCheckBox_mouseEntered(MouseEvent e) {
        setStatusText("Takes log of X column.");
    }

    void _xAxisLogCheckBox_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _xAxisReverseCheckBox_mouseEntered(MouseEvent e) {
        setStatusText("Plot with X-Axis reversed.");
    }

    void _xAxisReverseCheckBox_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }

    void _overlayCheckBox_mouseEntered(MouseEvent e) {
        setStatusText("To overlay plot.");
    }

    void _overlayCheckBox_mouseExited(MouseEvent e) {
        setStatusText(getCurrentModeText());
    }


    // Class for Listening to various button actions such as a click on the 'Show Plot' button
    class ButtonListener implements ActionListener, ItemListener {
        /**
         * Holds the panel and a PlotBox passed in at construction.
         */
        private PlotButtons _plotButtons;
        private PlotBox pb;

        public ButtonListener(PlotButtons plotButtons, PlotBox plot) {
            _plotButtons = plotButtons;
            pb = plot;
        }

        public ButtonListener() {
        }

        /**
         * Flips the toolbar flag and sets fixed sizes on a sub-application's frame: 860 by 620
         * when docked and 700 by 620 when undocked. A docked sub-application is then set to 861 by
         * 620.
         */
        public void itemStateChanged(ItemEvent e) {
            // swap the _showToolBar variable
            _showToolBar = !_showToolBar;

            // Resize if subApp
            if (_plotApplet.isSubApp()) {
                if (_showToolBar)
                    _plotApplet.voplotFrame.setSize(new Dimension(860, 620));
                else
                    _plotApplet.voplotFrame.setSize(new Dimension(700, 620));
            }
            if (_showToolBar) _toolBarIn(); else _toolBarOut();
            if (_showToolBar && _plotApplet.isSubApp())
                _plotApplet.voplotFrame.setSize(new Dimension(861, 620));
        }

        public void actionPerformed(ActionEvent e) {
            if (null == e) return;
            if (e.getSource() == _plotPropertiesMenuItem) {
                showVOPlotAboutBox();
            } else if (e.getSource() == _generateStatisticsMenuItem) {
                boolean multipleCatalogues = showMultipleCatalogues();
                boolean success = loadVOTable(true);
                if (success) {
                    if (multipleCatalogues) {
                        initialize_x_yComboBoxes(_plotApplet.getColumnNames());
                    }
                    if (isOverlaySelected())
                        setOverlaySelected(false);
                    _plotApplet.plot().clear(false);
                    _plotApplet.plotDefaultColumns();
                }
            } else if (e.getSource() == _createNewColumnMenuItem) {
                if (_plotApplet.getPlotData() == null) {
                    boolean success = loadVOTable(true);
                    _plotApplet.plotDefaultColumns();
                } else {
                    int selectedXColumnIndex = -1;
                    int selectedYColumnIndex = -1;
                    PlotDataIndex plotDataIndex = null;
                    plotDataIndex = _plotApplet.getCurrentPlotDataIndex();
                    selectedXColumnIndex = getSelectedXIndex();
                    selectedYColumnIndex = getSelectedYIndex();
                    boolean success = loadVOTable(false);
                    if (success) {
                        if (_plotApplet.getNumOfPlotData() == 2) {
                            initialize_x_yComboBoxes(_plotApplet.getColumnNames());
                        }
                        try {
                            _plotApplet.plotAsPreviouslySelected(plotDataIndex, selectedXColumnIndex, selectedYColumnIndex);
                        } catch (PlotException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                    JVTUtil.showDefaultCursor(_plotApplet);
                }
            } else if (e.getSource() == _closeVOPlotMenuItem) {
                _plotApplet.plotApp.close();
            }
            if (_plotApplet.getPlotData() == null) return;
            if (e.getSource() == _createFilterMenuItem) {
                pb.printPlotBox();
            } else if (e.getSource() == _plotErrorBarsMenuItem) {
                JPanel jp = new JPanel();
                Frame parentFrame = null;
                if ((Object) jp instanceof Frame) parentFrame = (Frame) (Object) jp;
                new PlotErrorBarsDialogBox(parentFrame, _plotApplet, _plotButtons);
            } else if (e.getSource() == _votableTableFormatMenuItem) {
                PlotFormatter pf = new PlotFormatter(pb);
                pf.openModal();
            } else if (e.getSource() == _generateStatisticsMenuItem) {
                JPanel jp = new JPanel();
                Frame parentFrame = null;
                if ((Object) jp instanceof Frame) parentFrame = (Frame) (Object) jp;
                PlotStatisticsDialog pSD = new PlotStatisticsDialog(parentFrame, _plotApplet);
            } else if (e.getSource() == _votableXmlFormatMenuItem || e.getSource() == _helpMenuItem) {
                if (_plotApplet.isWebApp()) {
                    _plotApplet.showHelp();
                } else {
                    JFileChooser fc = new JFileChooser();
                    fc.addChoosableFileFilter(new PSFilter());
                    int returnVal = fc.showSaveDialog(_plotApplet);
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        try {
                            File file = fc.getSelectedFile();
                            String fileName = file.getAbsolutePath();
                            // add .ps extension
                            if (file.getName().indexOf('.') == -1)
                                fileName = fileName.concat(".ps");
                            File getFile = new File(fileName);
                            getFile.createNewFile();
                            FileOutputStream fileOut = new FileOutputStream(getFile);
                            try {
                                pb.export(fileOut);
                            } finally {
                                fileOut.close();
                            }
                        } catch (Exception ex) {
                            PlotVOApplet.showError("Error while saving image of the plot.");
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (e.getSource() == _aSCIIFormatMenuItem) {
                JPanel jp = new JPanel();
                Frame parentFrame = null;
                if ((Object) jp instanceof Frame) parentFrame = (Frame) (Object) jp;
                new PlotTransformerDialog(parentFrame, _plotApplet);
            } else if (e.getSource() == _createFilterMenuItem) {
                JPanel jp = new JPanel();
                Frame parentFrame = null;
                if ((Object) jp instanceof Frame) parentFrame = (Frame) (Object) jp;
                new PlotFilterDialog(parentFrame, _plotApplet);
            } else if (e.getSource() == _aladinMenuItem) {
                if ((null != _plotApplet.getPlotData()) && _plotApplet.getShowData()) {
                    JPanel jp = new JPanel();
                    Frame parentFrame = null;
                    if ((Object) jp instanceof Frame) parentFrame = (Frame) (Object) jp;
                    new PlotDataDisplayDialog(parentFrame, _plotApplet, _plotButtons);
                }
            } else if (e.getSource() == _votableXmlFormatMenuItem) {
                if ((null != _plotApplet.getPlotData()) && _plotApplet.getShowVOTable()) {
                    JPanel jp = new JPanel();
                    Frame parentFrame = null;
                    if ((Object) jp instanceof Frame) parentFrame = (Frame) (Object) jp;
                    new PlotVotableDisplayDialog(parentFrame, _plotApplet);
                }
            } else if (e.getSource() == _resetGraphMenuItem) {
                if (!_plotApplet.isSubApp()) {
                    int r = _plotApplet.showAladinDialog();
                    if (r != 1)
                        JOptionPane.showMessageDialog(null, "Aladin is not shipped with this version of VOPlot (VOTable Plotting tool)  \n ", "Warning !!", JOptionPane.INFORMATION_MESSAGE);
                } else
                    showVOPlotAboutBox();
            } else if (e.getSource() == _resetButton || e.getSource() == _fillGraphMenuItem) {
                pb.resetAxes();
            } else if (e.getSource() == _fullDataRangeButton || e.getSource() == _clearAllSelectedPointsMenuItem) {
                pb.fillPlot();
            } else if (e.getSource() == _zoomButton || e.getSource() == _clearPlotAreaMenuItem) {
                _zoomButton.setIcon(_zoomIcon.getHighlightedImagePath());
                _selectButton.setIcon(_selectIcon.getImagePath());
                _unselectButton.setIcon(_unselectIcon.getImagePath());
                String s = "Zoom";
                _plotApplet.repaint();
                pb.zoomSelect(s);
                _buttonMode = ButtonMode.ZOOM;
            } else if (e.getSource() == _clearSelectionsButton || e.getSource() == _clearAllSelectedPointsMenuItem) {
                _plotApplet.clearSelectedPoints(true, true);
            } else if (e.getSource() == _selectButton || e.getSource() == _selectPointMenuItem) {
                String s = "Select";
                _plotApplet.repaint();
                pb.zoomSelect(s);
                _selectButton.setIcon(_selectIcon.getHighlightedImagePath());
                _zoomButton.setIcon(_zoomIcon.getImagePath());
                _unselectButton.setIcon(_unselectIcon.getImagePath());
                _buttonMode = ButtonMode.SELECT;
            } else if (e.getSource() == _unselectButton || e.getSource() == _unselectPointsMenuItem) {
                String s = "UnSelect";
                _plotApplet.repaint();
                pb.zoomSelect(s);
                _unselectButton.setIcon(_unselectIcon.getHighlightedImagePath());
                _zoomButton.setIcon(_zoomIcon.getImagePath());
                _selectButton.setIcon(_selectIcon.getImagePath());
                _buttonMode = ButtonMode.UNSELECT;
            }
        }

        /** Lets the user pick a VOTable file and loads it. */
        private boolean loadVOTable(boolean removePreviousPlots) {
            // Unlike the outer loadVOTable(boolean), this one always asks for the file through a
            // chooser first and returns false if it is cancelled.
            try {
                if (null == _currentDirectory)
                    _currentDirectory = new File(System.getProperty("user.dir"));
                JFileChooser fc = new JFileChooser(_currentDirectory);
                fc.addChoosableFileFilter(new VOTableFilter());
                int returnValue = fc.showOpenDialog(_plotApplet);
                if (returnValue == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = fc.getSelectedFile();
                    _currentDirectory = fc.getCurrentDirectory();
                    setSelectedFile(selectedFile.getPath());
                } else {
                    return false;
                }
                // Clearing happens only after a file was chosen, so a cancel leaves the loaded
                // tables alone.
                if (removePreviousPlots) {
                    _plotApplet.clearPlotData();
                    _showMultipleVOTables = false;
                    emptyCmbVOTables();
                } else
                    _showMultipleVOTables = true;

                _selectButton.setEnabled(true);
                _unselectButton.setEnabled(true);

                _selectedFile = getSelectedFile();
                if (null == _selectedFile || _selectedFile.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(null, "No VOTable file selected.", "Error !!", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                _selectedFile = _selectedFile.trim();
                // check whether the votable has already been loaded
                if (_showMultipleVOTables) {
                    for (int i = 0; i < _plotApplet.getNumOfPlotData(); i++)
                        if (_plotApplet.getPlotData(i).getVOTableMetaData().getLocation().equals(_selectedFile)) {
                            // avoid loading the same votable again
                            JOptionPane.showMessageDialog(null, "This VOTable document is already loaded in VOPlot.", "Error !!", JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                }
                _plotButtons.setStatusText("");
                _plotButtons.setStatusText("Parsing VOTable. Please wait.");
                JVTUtil.showWaitCursor(_plotApplet);
                System.out.println("Parsing VOTable \'" + _selectedFile + "\'.");

                SAVOTParser savotParser = null;
                PlotData plotData;
                int inputFileType = InputFileType.getType(_selectedFile);
                if (inputFileType != InputFileType.XML) {
                    plotData = loadTable(_selectedFile, inputFileType);
                } else {
                    if (_selectedFile.startsWith("http://") || _selectedFile.startsWith("HTTP://")) {
                        savotParser = new SAVOTParser(_selectedFile);
                    } else {
                        savotParser = new SAVOTParser(_selectedFile, true);
                    }
                    plotData = savotParser.getPlotData();
                }
                VOTableMetaData voTableMetaData = new VOTableMetaData();
                if (savotParser != null) {
                    voTableMetaData.setVOTable(savotParser.getVOTableMetaData());
                    voTableMetaData.setResource(savotParser.getVOTableResourceMetaData());
                    voTableMetaData.setTable(savotParser.getVOTableTableMetaData());
                }

                String voTableName = "";
                int numOfCatalogs = _plotApplet.getNumOfPlotData();
                numOfCatalogs += 1;
                try {
                    voTableName = savotParser.getVOTableTableMetaData().getName();
                } catch (Exception p) {
                    voTableName = "";
                }
                if (null == voTableName || voTableName.length() == 0)
                    voTableName = "Table" + numOfCatalogs;
                // Builds the same "{key}name" form through the JVTUtil separator constants.
                addVOTableItem("" + JVTUtil.CATALOGUE_SEPARATOR_OPEN + _plotApplet.getVOTableKey(numOfCatalogs) + JVTUtil.CATALOGUE_SEPARATOR_CLOSE + voTableName);
                // clear the selected points & showVOTable if open
                _plotApplet.clearSelectedPoints(true, true);
                _plotApplet.showVOTableObject(null);

                if (plotData == null) {
                    _plotButtons.setStatusText("Error while loading VOTable.");
                    _plotApplet.showError("Could not load votable from \'" + _selectedFile + "\'.");
                } else {
                    voTableMetaData.setLocation(_selectedFile);
                    plotData.setVOTableMetaData(voTableMetaData);
                    if (plotData.getNumOfPlotColumns() <= 0)
                        _plotApplet.showError(PlotVOApplet._errorMsg[3]);
                    else {
                        _plotButtons.setStatusText("Loaded VOTable \'" + _selectedFile + "\'.");
                        if (null == plotData.getObjectIDColumn())
                            plotData.generateObjectIDColumn();
                    }
                }
                // The title is set through plotApp without the null check the outer loader has.
                _plotApplet.setPlotData(plotData);
                _plotApplet.plotApp.setTitle(JVTUtil.APP_TITLE_PREFIX + _selectedFile);
                _voTableComboBox.setSelectedIndex(_voTableComboBox.getItemCount() - 1);
                JVTUtil.showDefaultCursor(_plotApplet);
                return true;
            } catch (Exception e) {
                System.err.println("Error: Could not load VOTable data.");
                JVTUtil.showDefaultCursor(_plotApplet);
                return false;
            }
        }

    }

    /**
     * One instance serves every menu item and matches them by source identity. The Help, File and
     * Mode items work without data; everything else after the null check below needs a loaded table.
     */
    class MenuListener implements ActionListener, ItemListener {
        /**
         * Holds the panel and the plot passed in from jbInit.
         */
        private PlotButtons _plotButtons;
        private PlotBox pb;

        public MenuListener(PlotButtons plotButtons, PlotBox plot) {
            _plotButtons = plotButtons;
            pb = plot;
        }

        /**
         * Toggles the toolbar exactly as the toolbar button does.
         */
        public void itemStateChanged(ItemEvent e) {
            // swap the _showToolBar variable
            addRemoveToolbar();
        }

        /**
         * File, Help-about and Mode items are handled without data. The chain after the data check
         * handles the rest and returns early when nothing is loaded, except for Help.
         */
        public void actionPerformed(ActionEvent e) {

            if (null == e) return;
            //--------- HELP MENU ------------------------------------------------
            if (e.getSource() == _aboutUsMenuItem) {
                showVOPlotAboutBox();
            }
            //--------- FILE MENU ------------------------------------------------
            else if (e.getSource() == _loadFileMenuItem) {
                // The check box is set first, so loadVOTable() takes the replacing path; nothing
                // loads if the chooser is cancelled.
                setLoadMultipleVOTableCheckBox(false);
                if (showFileOpenDialog()) loadVOTable();
            } else if (e.getSource() == _loadMultipleFilesMenuItem) {
                // Same, but with the adding path.
                setLoadMultipleVOTableCheckBox(true);
                if (showFileOpenDialog()) loadVOTable();
            } else if (e.getSource() == _closeVOPlotMenuItem) {
                // Closes the applet and ends the Java process.
                _plotApplet.close();
                System.exit(0);
            } else if (e.getSource() == _printGraphMenuItem) {
                // Prints every plot on one page when the grid holds more than one, as printPlot
                // decides.
                printPlot();
            }

            //--------- MODE MENU ------------------------------------------------
            else if (e.getSource() == _zoomPlotMenuItem) {
                // Changing the combo fires _modeComboBox_itemStateChanged, which applies the mode
                // to all plots. If the combo already shows this index, no item event fires and
                // only the lines here run.
                _modeComboBox.setSelectedIndex(1);
                _buttonMode = ButtonMode.ZOOM;
                setStatusText(getCurrentModeText());
            } else if (e.getSource() == _selectPointMenuItem) {
                _modeComboBox.setSelectedIndex(0);
                _buttonMode = ButtonMode.SELECT;
                setStatusText(getCurrentModeText());
            } else if (e.getSource() == _unselectPointsMenuItem) {
                _modeComboBox.setSelectedIndex(2);
                _buttonMode = ButtonMode.UNSELECT;
                setStatusText(getCurrentModeText());
            }

            // the remaining items but Help need loaded data
            if (_plotApplet.getPlotData() == null && e.getSource() != _helpMenuItem) return;
            // The error bars dialog gets no owner frame.
            if (e.getSource() == _plotErrorBarsMenuItem) {
                new PlotErrorBarsDialogBox((Frame) null, _plotApplet, _plotButtons);
            } else if (e.getSource() == _positionPlotMenuItem) {
                showPositionPlotDialog();
            } else if (e.getSource() == _plotPropertiesMenuItem) {
                showPlotPropertiesDialog();
            } else if (e.getSource() == _generateStatisticsMenuItem) {
                showStatisticsDialog();
            } else if (e.getSource() == _saveGraphMenuItem) {
                // Save is only in the menu outside the web app, and saveGraph checks that again
                // itself.
                saveGraph();
            } else if (e.getSource() == _helpMenuItem) {
                // Outside the web app this item is not in the menu, and nothing happens here.
                if (_plotApplet.isWebApp()) {
                    _plotApplet.showHelp();
                }
            }

            //--------- FUNCTIONS MENU ------------------------------------------------
            else if (e.getSource() == _createNewColumnMenuItem) {
                showNewColumnsDialog();
            } else if (e.getSource() == _createFilterMenuItem) {
                showNewFilterDialog();
            }

            //--------- DATA VIEWS ------------------------------------------------------
            else if (e.getSource() == _votableTableFormatMenuItem) {
                // show data in table format
                showDataDisplayDialog();
            } else if (e.getSource() == _votableXmlFormatMenuItem) {
                // A new VOTable view is built while the applet's show flag is set; otherwise an
                // existing view is brought forward.
                if ((null != _plotApplet.getPlotData()) && _plotApplet.getShowVOTable()) {
                    JPanel jp = new JPanel();
                    _votableDisplayDialog = new PlotVotableDisplayDialog(null, _plotApplet);
                }
                if ((!_plotApplet.getShowVOTable()) && (null != _votableDisplayDialog)) {
                    _votableDisplayDialog.toFront();
                }
            } else if (e.getSource() == _aSCIIFormatMenuItem) {
                // Same pattern as the VOTable view, for the CSV view.
                if ((null != _plotApplet.getPlotData()) && _plotApplet.getShowASCIIData()) {
                    JPanel jp = new JPanel();
                    _asciiFormatDialog = new PlotASCIIFormatDisplayDialog(null, _plotApplet, _plotButtons);
                }
                if ((!_plotApplet.getShowASCIIData()) && (null != _asciiFormatDialog)) {
                    _asciiFormatDialog.toFront();
                }
            }
            //--------- ALADIN MENU ------------------------------------------------------
            else if (e.getSource() == _aladinMenuItem) {
                // Launches Aladin or shows the About box, depending on how VOPlot runs.
                showAladinDialog();
            }

            //--------- VIEW MENU ------------------------------------------------------
            else if (e.getSource() == _resetGraphMenuItem) {
                _plotApplet.plot().resetAxes();
            } else if (e.getSource() == _fillGraphMenuItem) {
                // A cleared plot is not refilled, as with the toolbar button.
                if (!_plotApplet.isPlotCleared())
                    _plotApplet.plot().fillPlot();
            } else if (e.getSource() == _clearAllSelectedPointsMenuItem) {
                _plotApplet.clearSelectedPoints(true, true);
            } else if (e.getSource() == _clearPlotAreaMenuItem || e.getSource() == _clearPlotAreaButton) {
                _plotApplet.clearPlot();
            }
            //--------- TOOLBAR ------------------------------------------------------
            else if (e.getSource() == _projectionButton) {
                showPositionPlotDialog();
            } else if (e.getSource() == _plotSelectedButton) {
                // The applet draws the selected points in a new plot.
                _plotApplet.plotSelectedPointsInNewPlot();
            } else if (e.getSource() == _syncPlotsButton) {
                // The dialog gets both the applet and this panel.
                new SynchDialog(_plotApplet, _plotButtons);
            } else if (e.getSource() == _createSubsetFromSelectedButton) {
                // A subset needs at least one selected point; with none, an error is shown
                // instead.
                if (_plotApplet.getSelectedPointsIndex().size() > 0)
                    new SelectedPointsFilterDialog(_plotApplet);
                else
                    PlotVOApplet.showError("No points are selected. Please select points for creating a subset.");
            } else if (e.getSource() == _createSubsetFromVisibleDataButton) {
                // Builds the subset from the points the applet reports as visible.
                new SelectedPointsFilterDialog(_plotApplet, _plotApplet.getVisiblePointsIndex());
            }
        }

        /* Saves the image of the plot */
        private void saveGraph() {
            // Does nothing in the web app. ".ps" is added only when the file name has no dot:
            // "/data/plot" and "/data.v1/plot" become "/data/plot.ps" and "/data.v1/plot.ps".
            // An existing file is overwritten.
            if (!_plotApplet.isWebApp()) {
                // Like the other file choosers, this one offers the PS filter in addition to the
                // default.
                JFileChooser fc = new JFileChooser();
                fc.addChoosableFileFilter(new PSFilter());
                int returnVal = fc.showSaveDialog(_plotApplet);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {

                        File file = fc.getSelectedFile();
                        String fileName = file.getAbsolutePath();
                        // add .ps extension
                        if (file.getName().indexOf('.') == -1)
                            fileName = fileName.concat(".ps");
                        // createNewFile leaves an existing file in place, and the stream then
                        // truncates it.
                        File getFile = new File(fileName);
                        getFile.createNewFile();
                        FileOutputStream fileOut = new FileOutputStream(getFile);
                        try {
                            // A grid of more than one plot is exported as one image by the holder;
                            // otherwise the applet's current plot is exported.
                            if (_plotPanelHolder.getRows() * _plotPanelHolder.getColumns() > 1)
                                _plotPanelHolder.export(fileOut);
                            else
                                _plotApplet.plot().export(fileOut);
                        } finally {
                            fileOut.close();
                        }
                    } catch (Exception ex) {
                        PlotVOApplet.showError("Error while saving image of the plot.");
                        ex.printStackTrace();
                    }
                }
            }
        }
    }


    // ---------------------- Helper classes -----------------------------------------------
    class VOTableActionListener implements ActionListener {
        /**
         * Takes no arguments; it reads the combo box and applet through the enclosing PlotButtons.
         */
        public VOTableActionListener() {
        }

        public void actionPerformed(ActionEvent e) {
            String[] columnNames;
            PlotData plotData;
            // Switches the current table to the chosen entry, as _voTableComboBox_itemStateChanged
            // does.
            int selectedIndex = _voTableComboBox.getSelectedIndex();
            int numOfCols = 0;
            try {
                if (_plotApplet.setCurrentPlotDataIndex(selectedIndex)) {
                    emptyCmbData();
                    emptyCmbFilter();
                    // Here "All" follows "None", and every filter name is added without skipping
                    // any.
                    addFilterItem("All");

                    if (_plotApplet.getCurrentPlotData() != null) {
                        plotData = _plotApplet.getCurrentPlotData();
                        String location = "";
                        try {
                            location = plotData.getVOTableMetaData().getLocation();
                            // Sets the application title through plotApp with no null check;
                            // failures fall to the catch.
                            _plotApplet.plotApp.setTitle(JVTUtil.APP_TITLE_PREFIX + location);
                        } catch (Exception p) {
                            _plotApplet.plotApp.setTitle("");
                        }
                        numOfCols = plotData.getNumOfPlotColumns();
                        // get the column names from PlotData object. The columns names are checked for error
                        columnNames = _plotApplet.getColumnNames();
                        // Uses addDataItem so the X and Y boxes stay aligned.
                        for (int i = 0; i < numOfCols; i++) {
                            addDataItem(columnNames[i]);
                        }
                        // get filters
                        String[] filterNames = _plotApplet.getFilterNames();
                        for (int i = 0; i < filterNames.length; i++) {
                            addFilterItem(filterNames[i]);
                        }
                    }
                }
            } catch (Exception p) {
                p.printStackTrace();
            }
        }
    }

    /**
     * Gives hover hints, restores the mode text on exit, and swaps pressed images for three of the
     * toolbar buttons.
     */
    class StatusListener implements MouseListener {
        public StatusListener() {
        }

        public void mouseClicked(MouseEvent e) {
        }

        /**
         * Sources are matched by identity against the fields; a source not listed leaves the
         * status text unchanged.
         */
        public void mouseEntered(MouseEvent e) {
            if (e.getSource() == _resetButton) {
                setStatusText("Reset the graph back to its original dimensions.");
            } else if (e.getSource() == _fullDataRangeButton) {
                setStatusText("View the entire data range in the graph.");
            } else if (e.getSource() == _zoomButton) {
                setStatusText("Zoom mode - Drag the left mouse button down to the right to zoom in.");
            } else if (e.getSource() == _clearSelectionsButton) {
                setStatusText("Unselects all the selected points.");
            } else if (e.getSource() == _selectButton) {
                setStatusText("Select mode - Drag the left mouse button down to the right to select points.");
            } else if (e.getSource() == _unselectButton) {
                setStatusText("Unselect mode - Drag the left mouse button down to the right to unselect points.");
            } else if (e.getSource() == _plotButton) {
                setStatusText("Draw scatter plot based on the selected X and Y columns.");
            } else if (e.getSource() == _histogramButton) {
                setStatusText("Draw histogram based on the selected X column.");
            } else if (e.getSource() == _overlayCheckBox) {
                setStatusText("To overlay plot.");
            } else if (e.getSource() == _xAxisLogCheckBox) {
                setStatusText("Takes log of X column.");
            } else if (e.getSource() == _yAxisLogCheckBox) {
                setStatusText("Takes log of Y column.");
            }
        }

        public void mouseExited(MouseEvent e) {
            // With data loaded the current mode is shown, and any mode other than Zoom or Select
            // is reported as Unselect; with none the status bar says no VOTable is loaded.
            if (_plotApplet.getPlotData() != null)
                if (_buttonMode == ButtonMode.ZOOM) {
                    setStatusText("You are currently in Zoom mode.");
                } else if (_buttonMode == ButtonMode.SELECT) {
                    setStatusText("You are currently in Select mode.");
                } else setStatusText("You are currently in Unselect mode.");
            else setStatusText("No VOTable Loaded. ");
        }

        /**
         * Shows the highlighted image while the button is held down; mouseReleased puts back the
         * normal one.
         */
        public void mousePressed(MouseEvent e) {
            if (e.getSource() == _resetButton) {
                _resetButton.setIcon(_resetIcon.getHighlightedImagePath());
            } else if (e.getSource() == _fullDataRangeButton) {
                _fullDataRangeButton.setIcon(_fullDataRangeIcon.getHighlightedImagePath());
            } else if (e.getSource() == _clearSelectionsButton) {
                _clearSelectionsButton.setIcon(_clearSelectionsIcon.getHighlightedImagePath());
            }
        }

        /**
         * Undoes the image swap made in mousePressed for the same three buttons.
         */
        public void mouseReleased(MouseEvent e) {
            if (e.getSource() == _resetButton) {
                _resetButton.setIcon(_resetIcon.getImagePath());
            } else if (e.getSource() == _fullDataRangeButton) {
                _fullDataRangeButton.setIcon(_fullDataRangeIcon.getImagePath());
            } else if (e.getSource() == _clearSelectionsButton) {
                _clearSelectionsButton.setIcon(_clearSelectionsIcon.getImagePath());
            }
        }
    }

    /**
     * Its minimum and maximum sizes are both its preferred size, so layouts that honour them keep
     * it at exactly that size.
     */
    static class ResizablePanel extends JPanel {
        private final PlotButtons owner;

        public ResizablePanel(PlotButtons parent) {
            super();
            owner = parent;
            System.out.println("In ResizablePanel");
            // Left-aligned flow with 5-pixel horizontal and 2-pixel vertical gaps.
            this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        }

        /**
         * Ties the minimum size to the preferred size; getMaximumSize below does the same.
         */
        public Dimension getMinimumSize() {
            return this.getPreferredSize();
        }

        public Dimension getMaximumSize() {
            return this.getPreferredSize();
        }
    }

    /****** Event adapters *************** */
    class PlotButtons_yAxisLogCheckBox_mouseAdapter extends java.awt.event.MouseAdapter {
        /**
         * Each adapter from here on forwards one kind of event to the same-named handler method of
         * PlotButtons. Mouse adapters forward only enter and exit, which drive the status-bar
         * hints.
         */
        PlotButtons adaptee;

        PlotButtons_yAxisLogCheckBox_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._yAxisLogCheckBox_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._yAxisLogCheckBox_mouseExited(e);
        }
    }

    /**
     * Forwards changes of the Y log box, which redraw the plot.
     */
    class PlotButtons_yAxisLogCheckBox_itemAdapter implements java.awt.event.ItemListener {
        PlotButtons adaptee;

        PlotButtons_yAxisLogCheckBox_itemAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee._yAxisLogCheckBox_itemStateChanged(e);
        }
    }

    /**
     * Hover hint forwarding for the X log box.
     */
    class PlotButtons_xAxisLogCheckBox_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_xAxisLogCheckBox_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._xAxisLogCheckBox_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._xAxisLogCheckBox_mouseExited(e);
        }
    }

    /**
     * Forwards changes of the X log box, which redraw a histogram or a scatter plot.
     */
    class PlotButtons_xAxisLogCheckBox_itemAdapter implements java.awt.event.ItemListener {
        PlotButtons adaptee;

        PlotButtons_xAxisLogCheckBox_itemAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee._xAxisLogCheckBox_itemStateChanged(e);
        }
    }

    /**
     * Hover hint forwarding for the Y reverse box.
     */
    class PlotButtons_yAxisReverseCheckBox_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_yAxisReverseCheckBox_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._yAxisReverseCheckBox_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._yAxisReverseCheckBox_mouseExited(e);
        }
    }

    /**
     * Forwards Y reverse changes, which reset both flags on the cached plot.
     */
    class PlotButtons_yAxisReverseCheckBox_itemAdapter implements java.awt.event.ItemListener {
        PlotButtons adaptee;

        PlotButtons_yAxisReverseCheckBox_itemAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee._yAxisReverseCheckBox_itemStateChanged(e);
        }
    }

    /**
     * Hover hint forwarding for the X reverse box.
     */
    class PlotButtons_xAxisReverseCheckBox_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_xAxisReverseCheckBox_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._xAxisReverseCheckBox_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._xAxisReverseCheckBox_mouseExited(e);
        }
    }

    /**
     * Forwards X reverse changes, handled just like Y.
     */
    class PlotButtons_xAxisReverseCheckBox_itemAdapter implements java.awt.event.ItemListener {
        PlotButtons adaptee;

        PlotButtons_xAxisReverseCheckBox_itemAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee._xAxisReverseCheckBox_itemStateChanged(e);
        }
    }

    /**
     * Hover hint forwarding for the Histogram button.
     */
    class PlotButtons_HistogramButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_HistogramButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._HistogramButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._HistogramButton_mouseExited(e);
        }
    }

    /**
     * Forwards Histogram clicks, which keep the plot colour across the redraw.
     */
    class PlotButtons_HistogramButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_HistogramButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._HistogramButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for the Plot button.
     */
    class PlotButtons_plotButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_plotButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._plotButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._plotButton_mouseExited(e);
        }
    }

    /**
     * Forwards Plot clicks: draw, clear selections, reapply reverse, resize.
     */
    class PlotButtons_plotButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_plotButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._plotButton_actionPerformed(e);
        }
    }

    /**
     * The overlay box has only hover forwarding; its state is read when loading and plotting.
     */
    class PlotButtons_overlayCheckBox_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_overlayCheckBox_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._overlayCheckBox_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._overlayCheckBox_mouseExited(e);
        }
    }

    /**
     * Hover hint forwarding for the toolbar button, whose hint depends on its state.
     */
    class PlotButtons_toolbarOutButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_toolbarOutButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._toolbarOutButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._toolbarOutButton_mouseExited(e);
        }
    }

    /**
     * Forwards clicks that dock or undock the right panel.
     */
    class PlotButtons_toolbarOutButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_toolbarOutButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._toolbarOutButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for Clear Selections.
     */
    class PlotButtons_clearSelectionsButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_clearSelectionsButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._clearSelectionsButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._clearSelectionsButton_mouseExited(e);
        }
    }

    /**
     * Hover hint forwarding for Full Data Range.
     */
    class PlotButtons_fullDataRangeButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_fullDataRangeButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._fullDataRangeButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._fullDataRangeButton_mouseExited(e);
        }
    }

    /**
     * Forwards Full Data Range clicks, which need a current table and an uncleared plot.
     */
    class PlotButtons_fullDataRangeButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_fullDataRangeButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._fullDataRangeButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for Reset.
     */
    class PlotButtons_resetButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_resetButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._resetButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._resetButton_mouseExited(e);
        }
    }

    /**
     * Forwards Reset clicks, which reset the axes of the applet's current plot.
     */
    class PlotButtons_resetButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_resetButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._resetButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for Plot Properties.
     */
    class PlotButtons_plotPropertiesButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_plotPropertiesButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._plotPropertiesButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._plotPropertiesButton_mouseExited(e);
        }
    }

    /**
     * Forwards clicks that open the formatter on the cached plot.
     */
    class PlotButtons_plotPropertiesButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_plotPropertiesButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._plotPropertiesButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for Statistics.
     */
    class PlotButtons_statisticsButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_statisticsButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._statisticsButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._statisticsButton_mouseExited(e);
        }
    }

    /**
     * Forwards clicks that open the statistics dialog when a table is current.
     */
    class PlotButtons_statisticsButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_statisticsButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._statisticsButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for New Column.
     */
    class PlotButtons_newColumnButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_newColumnButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._newColumnButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._newColumnButton_mouseExited(e);
        }
    }

    /**
     * Forwards clicks that open the column transformer dialog when data is loaded.
     */
    class PlotButtons_newColumnButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_newColumnButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._newColumnButton_actionPerformed(e);
        }
    }

    /**
     * Forwards Clear Selections clicks to the applet.
     */
    class PlotButtons_clearSelectionsButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_clearSelectionsButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._clearSelectionsButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for Print.
     */
    class PlotButtons_printPlotButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_printPlotButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._printPlotButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._printPlotButton_mouseExited(e);
        }
    }

    /**
     * Forwards Print clicks, which print one plot or the whole grid.
     */
    class PlotButtons_printPlotButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_printPlotButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._printPlotButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for New Filter.
     */
    class PlotButtons_newFilterButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_newFilterButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._newFilterButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._newFilterButton_mouseExited(e);
        }
    }

    /**
     * Forwards clicks that open the filter dialog.
     */
    class PlotButtons_newFilterButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_newFilterButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._newFilterButton_actionPerformed(e);
        }
    }

    /**
     * Hover hint forwarding for the Data button.
     */
    class PlotButtons_dataButton_mouseAdapter extends java.awt.event.MouseAdapter {
        PlotButtons adaptee;

        PlotButtons_dataButton_mouseAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseEntered(MouseEvent e) {
            adaptee._dataButton_mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            adaptee._dataButton_mouseExited(e);
        }
    }

    /**
     * Forwards clicks that open or raise the table-format data view.
     */
    class PlotButtons_dataButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_dataButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._dataButton_actionPerformed(e);
        }
    }

    /**
     * Forwards mode combo changes, which update the mode, radio item, every plot and the status
     * text.
     */
    class PlotButtons_modeComboBox_itemAdapter implements java.awt.event.ItemListener {
        PlotButtons adaptee;

        PlotButtons_modeComboBox_itemAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee._modeComboBox_itemStateChanged(e);
        }
    }

    /**
     * Forwards VOTable box changes, which switch the current table and refill the column and
     * filter boxes.
     */
    class PlotButtons_voTableComboBox_itemAdapter implements java.awt.event.ItemListener {
        PlotButtons adaptee;

        PlotButtons_voTableComboBox_itemAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee._voTableComboBox_itemStateChanged(e);
        }
    }

    /**
     * Forwards X column changes to a handler with an empty body.
     */
    class PlotButtons_xColumnsComboBox_itemAdapter implements java.awt.event.ItemListener {
        final PlotButtons adaptee;

        PlotButtons_xColumnsComboBox_itemAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee._xColumnsComboBox_itemStateChanged(e);
        }
    }

    /**
     * Forwards Load clicks, which read the path from the file name field.
     */
    class PlotButtons_loadButton_actionAdapter implements java.awt.event.ActionListener {
        PlotButtons adaptee;

        PlotButtons_loadButton_actionAdapter(PlotButtons adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee._loadButton_actionPerformed(e);
        }
    }

}
