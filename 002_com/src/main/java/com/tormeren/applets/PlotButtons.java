package com.tormeren.applets;

import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.SAVOTParser;
import com.tormeren.votable.VOTableMetaData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import ptolemy.plot.PlotASCIIFormatDisplayDialog;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDataDisplayDialog;
import ptolemy.plot.PlotErrorBarsDialogBox;
import ptolemy.plot.PlotFilterDialog;
import ptolemy.plot.PlotFormatter;
import ptolemy.plot.PlotStatisticsDialog;
import ptolemy.plot.PlotTransformerDialog;
import ptolemy.plot.PlotVotableDisplayDialog;

import voi.vowrite.VOTable;
import voi.vowrite.VOTableResource;
import voi.vowrite.VOTableTable;

/**
 * This is a user interface class
 */
public class PlotButtons implements ActionListener {
    //comboboxes, checkboxes and textboxes
    private JComboBox _cmbDataX = new JComboBox();
    /**
     * The X and Y combo boxes are replaced by fresh instances in every addButtons call, so a
     * reference kept from before a rebuild points at a box that is no longer on screen; callers
     * should always go through the getters and setters below.
     */
    private JComboBox _cmbDataY = new JComboBox();
    /**
     * Stays null until addButtons creates it with the fixed first entry "All", so emptyCmbFilter,
     * addFilterItem and the filter getters must not run before init.
     */
    private JComboBox _cmbFilters = null;
        /**
         * Unlike the axis boxes, this one is created once and kept across rebuilds, holding one
         * entry per loaded table in load order; VOTableActionListener passes its selected index
         * straight to setCurrentPlotDataIndex, so entry order must match the applet's plot data
         * order.
         */
        private JComboBox _cmbVOTables = new JComboBox();
    /**
     * The log and overlay checkboxes are created by addButtons, so isLogX, isLogY,
     * isOverlaySelected and their setters need init to have run first.
     */
    private JCheckBox _chkLogX = null;
        private JCheckBox _chkLogY = null;
        private JCheckBox _chkOverlay = null;
    private JLabel _lblVOTables = null;
    private JLabel _lblX = null;
    private JLabel _lblY = null;
    private JLabel _lblFilter = null;
        private JButton _btnPlot = null;
        private JButton _btnHist = null;
        /**
         * These hold StatusListener instances whose mouseEntered shows a hint for the hovered
         * control and whose mouseExited restores the current mode message.
         */
        private transient MouseListener _btnPlotMouseListener = null;
        private transient MouseListener _btnHistMouseListener = null;

    /**
     * Toolbar buttons
     */
    private JButton _browseButton = null;
    private JButton _loadButton = null;
    private ActionListener _browseButtonListener = null;
    private ActionListener _loadButtonListener = null;

    /**
     *  Labels for the anchor coordinates.
     */
    private JLabel _XCoord = null;
    private JLabel _YCoord = null;
    /**
     *  Text fields for anchor coordinate values
     */
    private JTextField _txtCoord1 = new JTextField("   Coordinates");
    private JTextField _txtCoord2 = new JTextField("   Coordinates");
        /**
         * Panels for the plot area, the buttons area and the toolbar
         */
        private JPanel _panelPlotArea = new JPanel();
        /**
         * Reassigned by each addButtons call; setUpContainer places whatever panel this field
         * holds at that moment.
         */
        private JPanel _panelButtonsArea = new JPanel();
        private JPanel _panelButtons = new JPanel();
        /**
         * The same _buttons instance is added to every new side column, so the toolbar that
         * setButtons put into it survives layout rebuilds.
         */
        private JPanel _buttons = new JPanel();
        private JPanel _mainPanel = new JPanel();
        private JPanel _panelXCoordinate;
        private JPanel _panelYCoordinate;
        /**
         * Holds the menu bar at the top and _mainPanel in the centre; setUpContainer makes a new
         * one on each call.
         */
        JPanel _entirePanel;
        JScrollPane _mainScrollPane;
        /**
         * Scroll bar policies used only for _mainScrollPane, which wraps _entirePanel outside the
         * web app case.
         */
        private int _verticalscrollbar = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
      private int _horizontalscrollbar = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
        private JPanel _toolbarButtonsPanel;
       private String _selectedFile;
         /**
          * Created only by addStatusBar, which runs only outside the web-app-and-not-sub-app
          * layout; showStatusMessages routes messages to the applet status instead in exactly that
          * layout, so this label is never read when it is missing.
          */
         private JLabel _statusBar;
        /**
         * Prefix for every toolbar image name, e.g. this prefix followed by "zoom.gif" and
         * "zoom_on.gif" for the zoom button's normal and highlighted images.
         */
        private static String _imagePath = JVTUtil.SMALL_IMAGE_PATH;
        //top level Container in which the toolbar and the plotbox will reside.
        private Container _container;
        private Color _background;

            /**
                 * The PlotVOApplet obj to initialize the plot.
                 */
                private PlotVOApplet _pva;

                /**
                 *  Grid origin of the toolbar buttons.
                 */
                private int _xcoordinate = 0;
                private int _ycoordinate = 0;

                /**
                 * for defining GridBagConstraints.weightx for GridBagLayout manager
                 */
                private static final double TOOLBAR_CELLSPACING = 1;
                private int _northAnchor = GridBagConstraints.NORTH;
                private int _northeastAnchor = GridBagConstraints.NORTHEAST;
                private int _northwestAnchor = GridBagConstraints.NORTHWEST;
                /**
                 * Flipped by ButtonListener.itemStateChanged; when false, setUpContainer leaves
                 * the side column out of the main panel, hiding the toolbar with it.
                 */
                protected boolean _showToolbar = true;
                /**
                 * menu items for the menu bar
                 */
                private JMenuItem _loadFileMenuItem;
                private JMenuItem _closeVOPlotMenuItem;
                private JMenuItem _loadMultipleFilesMenuItem;
                private JMenuItem _saveGraphMenuItem;
                private JMenuItem _printGraphMenuItem;
                private JRadioButtonMenuItem _selectPointMenuItem;
                private JRadioButtonMenuItem _unselectPointsMenuItem;
                private JMenuItem _clearAllSelectedPointsMenuItem;
                private JRadioButtonMenuItem _zoomPlotMenuItem;
                // Button group for the radio buttons.
                private ButtonGroup modeGroup = new ButtonGroup();
                private JMenuItem _aladinMenuItem;
                private JMenuItem _plotPropertiesMenuItem;
                private JMenuItem _votableXmlFormatMenuItem;
                private JMenuItem _aSCIIFormatMenuItem;
                private JMenuItem _votableTableFormatMenuItem;
                private JMenuItem _createFilterMenuItem;
                private JMenuItem _generateStatisticsMenuItem;
                private JMenuItem _createNewColumnMenuItem;
                private JMenuItem _resetGraphMenuItem;
                private JMenuItem _fillGraphMenuItem;
                private JMenuItem _helpMenuItem;
                private JMenuItem _aboutUsMenuItem;
                private JMenuItem _showToolbarMenuItem;
                private JMenuItem _plotErrorBarsMenuItem;
                //listeners for the menu items
                private ItemListener _showToolbarMenuItemListener = null;


            /**
             * The trimmed path last chosen in ButtonListener.loadVOTable; both that loader and the
             * stream and data loaders store it as the table location, and the duplicate check
             * compares new choices against those stored locations.
             */
            private String filename;
            /* Toolbar images */
            //buttons for the toolbar
            private ToolbarButtonProperties _selectProperties, _plotProperties;
            private ToolbarButtonProperties _zoomProperties, _resetProperties, _fillProperties;
            private ToolbarButtonProperties _clearSelectionProperties;
            //border around the entire panel
            Border blackline;
        /**
         * Remembered chooser directory; starts as the user.dir system property on first use and is
         * updated after each approved choice.
         */
        private File _currentDirectory;
        /**
         * False after a load that clears earlier data (isMultiple true) and true after a load that
         * appends; addButtons reads it to decide whether the table chooser appears, and the file
         * loader reads it to decide whether to reject duplicates.
         */
        private boolean _showMultipleVOTables = false;
        private transient MouseListener _chkOverlayMouseListener = null;
                private transient MouseListener _chkLogXMouseListener = null;
                private transient MouseListener _chkLogYMouseListener = null;

    public PlotButtons() {
    }

    /**
     * Order matters: the applet must be stored before addButtons asks it for column names, and
     * addButtons must run before setUpContainer because the layout places the panel it returns.
     */
    public void init(Container con, Color back, PlotVOApplet pv) {
        _container = con;
        _pva = pv;
        _background = back;

        /* Create buttons area */
        _panelButtonsArea = addButtons(_pva.getColumnNames(), _background);

        /* Show main panel in GUI */
        setUpContainer();
    }

    /**
     * Empties both axis lists; VOTableActionListener calls this before adding the columns of the
     * newly selected table.
     */
    public void emptyCmbData() {
        _cmbDataX.removeAllItems();
        _cmbDataY.removeAllItems();
    }

    /**
     * Adds the same name to both axis lists, so the X and Y boxes always hold the same items in
     * the same order and an index means the same column in either.
     */
    public void addDataItem(String name) {
        _cmbDataX.addItem(name);
        _cmbDataY.addItem(name);
    }

    public void addVOTableItem(String name) {
        _cmbVOTables.addItem(name);
    }

    /**
     * Reports the flag set by the loaders and by setMultiple, i.e. whether the last load appended
     * to existing tables.
     */
    public boolean showMultipleCatalogues(){
      return _showMultipleVOTables;
    }

    public void emptyCmbVOTables() {
        _cmbVOTables.removeAllItems();
    }

    public void emptyCmbFilter() {
        _cmbFilters.removeAllItems();
    }

    public void addFilterItem(String item) {
        _cmbFilters.addItem(item);
    }

    public boolean isOverlaySelected() {
        return _chkOverlay.isSelected();
    }

    /**
     * Uses doClick rather than setSelected so the checkbox's listeners fire as if the user
     * clicked; the click only happens when the current state differs, e.g. selected with select
     * false clicks once to clear it, and selected with select true does nothing.
     */
    public void setOverlaySelected(boolean select) {
       if ((_chkOverlay.isSelected()==true) && (select==false)){
         _chkOverlay.doClick();
        }
       else if((_chkOverlay.isSelected()==false) && (select==true)){
         _chkOverlay.doClick();
       }
    }

        public int getSelectedCooSysIndex(){
          return 4;
        }

        /**
         * Returns null when the X box is empty, for example before any table is loaded.
         */
        public String getSelectedXColumn() {
        return (String) _cmbDataX.getSelectedItem();
    }

    /**
     * Returns -1 when nothing is selected; the multiple-load paths save this value and hand it to
     * plotAsPreviouslySelected.
     */
    public int getSelectedXIndex() {
        return _cmbDataX.getSelectedIndex();
    }

        /**
         * Out-of-range indexes are ignored rather than thrown: with 5 items, index 5 or -1 leaves
         * the selection unchanged.
         */
        public void setSelectedXIndex(int index) {
                if (index >= 0 && index < _cmbDataX.getItemCount()) {
                    _cmbDataX.setSelectedIndex(index);
                }
        }

    /**
     * Sets the checkbox with setSelected, which does not fire action events, so no listener runs
     * as it would for a click.
     */
    public void setLogX(boolean isLogX) {
            _chkLogX.setSelected(isLogX);
    }

    public void setLogY(boolean isLogY) {
            _chkLogY.setSelected(isLogY);
    }

    /**
     * Index 0 is always "All", added by addButtons and again by VOTableActionListener before the
     * named filters.
     */
    public String getSelectedFilter() {
        return (String) _cmbFilters.getSelectedItem();
    }

    public int getSelectedFilterIndex() {
        return _cmbFilters.getSelectedIndex();
    }

    public void setSelectedFilterIndex(int index) {
        if (index >= 0 && index < _cmbFilters.getItemCount()) {
            _cmbFilters.setSelectedIndex(index);
        }
    }

    /**
     * Scans every entry and selects each match, so with duplicate names the last one wins; an
     * unknown name leaves the selection as it was.
     */
    public void setSelectedFilter(String name) {
        for (int index = 0; index < _cmbFilters.getItemCount(); index++) {
            if (((String)_cmbFilters.getItemAt(index)).equals(name)) {
                _cmbFilters.setSelectedIndex(index);
            }
        }
    }

    public String getSelectedYColumn() {
        return (String) _cmbDataY.getSelectedItem();
    }

    public int getSelectedYIndex() {
        return _cmbDataY.getSelectedIndex();
    }

        public void setSelectedYIndex(int index) {
                if (index >= 0 && index < _cmbDataY.getItemCount()) {
                    _cmbDataY.setSelectedIndex(index);
                }
        }

    public boolean isLogX() {
        return _chkLogX.isSelected();
    }

    public boolean isLogY() {
        return _chkLogY.isSelected();
    }

    /**
     * Only the Plot and Histogram buttons register this object as their action listener (in
     * addButtons), so other sources are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _btnPlot) {

            drawPlot();
        } else if (e.getSource() == _btnHist) {
            drawHistogram();
        }
    }

    // Draw the plot
    public void drawPlot() {
        // Does nothing until a table is loaded; after drawing and resizing it clears selections
        // and re-enables the select controls that drawHistogram disables, which needs setButtons
        // and createMenu to have created them.
        if (_pva.getPlotData() != null) {
            _pva.drawPlot(false);
            _pva.resizePlot();
                        _pva.clearSelectedPoints(true);
                        _selectButton.setEnabled(true);
                        _selectPointMenuItem.setEnabled(true);
                        _unselectPointsMenuItem.setEnabled(true);
        }
    }

        /**
         * Stops the applet first and then ends the whole Java process with status 0, so nothing
         * after this call runs.
         */
        public void close(){
                System.out.println("VOPlot is closing.");
                _pva.stop();
                System.exit(0);
        }

    // Draw the histogram
    public void drawHistogram() {
        // Does nothing without data; the select button and both select-related menu items are
        // disabled while a histogram is shown and come back when drawPlot runs.
        if (_pva.getPlotData() != null) {
            _pva.drawHistogram(-1.0);
            _pva.resizePlot();
                        _selectButton.setEnabled(false);
                        _selectPointMenuItem.setEnabled(false);
                        _unselectPointsMenuItem.setEnabled(false);
        }
    }

        public PlotVOApplet getPlotApplet(){
                return _pva;
        }

        /**
         * Reads the multiple flag before loading because loadVOTable with true resets it to false;
         * only a change from several tables back to one needs the side column rebuilt without the
         * table chooser.
         */
        public void loadSingleVOTable(InputStream voTableStream) {
                boolean previousMultipleLoaded = showMultipleCatalogues();
          if (loadVOTable(voTableStream, true)) {
                 if (previousMultipleLoaded){
                        //some votables were previously loaded. so swap panels because buttons area
                        // of single VOTable is being shown.
                                        _panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
                        swapPanels();
                 }
                 // if overlay is set then switch it off.
          if (isOverlaySelected())
             setOverlaySelected(false);

          // clear the plot and draw new plot with the new PlotData object.
          PlotVOApplet.plot().clear(false);
                        _pva.plotDefaultColumns();
          }
        }

        /**
         * Same flow as loadSingleVOTable, but the data arrives already built as a PlotData instead
         * of being parsed from a stream.
         */
        public void loadSingleData(PlotData pd) {
                boolean previousMultipleLoaded = showMultipleCatalogues();
          if (loadData(pd, true)) {
            if (previousMultipleLoaded) {
              //some data were previously loaded. so swap panels because buttons area
              // of single Data is being shown.
              _panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
              swapPanels();
            }
            // if overlay is set then switch it off.
            if (isOverlaySelected())
              setOverlaySelected(false);

            // clear the plot and draw new plot with the new PlotData object.
            PlotVOApplet.plot().clear(false);
            _pva.plotDefaultColumns();
          }
        }

   /**
    * With no data yet this acts as a first load that clears; otherwise it remembers the current
    * table and axis choices, appends the new table and redraws with the old choices so the user's
    * view is kept.
    */
   public void loadMultipleVOTable(InputStream voTableStream) {
                // need to draw this one over the previous plot so don't clear the plot.
                if (_pva.getPlotData() == null) { // If the first file.
                        if (loadVOTable(voTableStream, true)) // add the new data.
                _pva.plotDefaultColumns();
                } else {
                        int previousPlotDataIndex = -1;
                        int previousColX = -1;
                        int previousColY = -1;
                        previousPlotDataIndex = _pva.getCurrentPlotDataIndex();
                        previousColX = getSelectedXIndex();
                        previousColY = getSelectedYIndex();
                        if (loadVOTable(voTableStream, false)) { // add the other data
                                // The side column is rebuilt only when the count reaches exactly
                                // 2, the moment the table chooser first has to appear; e.g. a
                                // third load leaves the count at 3 and only appends a combo entry.
                                if (_pva.getNumOfPlotData() == 2) {
                                //swap panels but only once becuz the buttons area
                                // would be for multiple votables.
                                _panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
                                swapPanels();
                          }
                         // Restores the table index and X and Y column indexes captured before the
                         // load, all of which may be -1 if nothing was selected.
                         _pva.plotAsPreviouslySelected(previousPlotDataIndex, previousColX, previousColY);
                    }
            JVTUtil.showDefaultCursor(_pva);
                }

   }

      /**
       * Data version of loadMultipleVOTable; on the append path the result of loadData is not
       * checked, so the count check and redraw run regardless.
       */
      public void loadMultipleData(PlotData pd) {
                // need to draw this one over the previous plot so don't clear the plot.
                if (_pva.getPlotData() == null) { // If the first file.
                        if (loadData(pd, true)) // add the new data.
                _pva.plotDefaultColumns();
                } else {
                        int previousPlotDataIndex = -1;
                        int previousColX = -1;
                        int previousColY = -1;
                        previousPlotDataIndex = _pva.getCurrentPlotDataIndex();
                        previousColX = getSelectedXIndex();
                        previousColY = getSelectedYIndex();
                        loadData(pd, false); // add the other data

                                if (_pva.getNumOfPlotData() == 2) {
                                //swap panels but only once becuz the buttons area
                                // would be for multiple votables.
                                _panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
                                swapPanels();
                          }
                         _pva.plotAsPreviouslySelected(previousPlotDataIndex, previousColX, previousColY);
            JVTUtil.showDefaultCursor(_pva);
                }

   }


        /**
         * Loads a VOTable from the given stream.
         */
        private boolean loadVOTable(InputStream voTableStream, boolean isMultiple) {

                try {
                        // The isMultiple argument is used as named: true clears all earlier plot
                        // data and the table list before loading, false appends.
                        if (isMultiple) {
                          _pva.clearPlotData();
                          _showMultipleVOTables = false;
                     emptyCmbVOTables();
                        }
                        else {
                          _showMultipleVOTables = true;
                        }
                        // Requires setButtons to have created the select button before any load.
                        _selectButton.setEnabled(true);
                        setStatusText("");
            setStatusText("Parsing VOTable. Please wait.");
            JVTUtil.showWaitCursor(_pva);
                        System.out.println("Parsing VOTable ....");

            SAVOTParser sp = new SAVOTParser(voTableStream);
            PlotData pd = sp.getPlotData();

            VOTableMetaData votableMetaData = new VOTableMetaData();
            votableMetaData.setVOTable(sp.getVOTableMetaData());
            votableMetaData.setResource(sp.getVOTableResourceMetaData());
            votableMetaData.setTable(sp.getVOTableTableMetaData());
            // Computed before setPlotData adds the new table, so with two tables already loaded
            // the new one is numbered 3.
            int iVOTableNum = _pva.getNumOfPlotData() + 1;
            String tableName;
                        // Any failure reading the table metadata name falls back to an empty name,
                        // which the next check turns into "Table" plus the number, e.g. "Table3".
                        try {
              tableName = sp.getVOTableTableMetaData().getName();
            }
                        catch(Exception ex) {
              tableName = "";
            }
            if (tableName == null || tableName.length() == 0) {
              tableName = "Table" + iVOTableNum;
            }
            // The combo label is the open separator, the number, the close separator and the name;
            // the entry is added even when parsing produced no PlotData.
            this.addVOTableItem("" + JVTUtil.CATALOGUE_SEPARATOR_OPEN + iVOTableNum + JVTUtil.CATALOGUE_SEPARATOR_CLOSE + tableName);

            // clean-up
            _pva.clearSelectedPoints(true);
            // Clears point selections and the displayed table object so nothing from the previous
            // data stays highlighted.
            _pva.showVOTableObject(null);

            // Update plot display
            if (pd == null) {
              setStatusText ("Error while loading VOTable.");
              _pva.showError("Could not load votable from '" + filename + "'.");
            }
            else {
              // Stores the shared filename field as the location; the stream itself carries no
              // path, so this is whatever the file chooser last set.
              votableMetaData.setLocation(filename);
              pd.setVOTableMetaData(votableMetaData);
              // A table without plottable columns is still stored but reported through the
              // applet's error message list.
              if (pd.getNumOfPlotColumns() <= 0) {
                _pva.showError(PlotVOApplet._errorMsg[3]);
              }
              else {
                setStatusText ("Loaded VOTable.");
                // A generated object ID column gives every row an identifier when the table
                // provides none.
                if (pd.getObjectIDColumn() == null)
                  pd.generateObjectIDColumn();
              }
            }

            // Runs even when pd is null, and the method returns true whenever no exception
            // escapes; callers treat true as loaded and go on to draw.
            _pva.setPlotData(pd);
                        // Selecting the last entry, the one just added, notifies
                        // VOTableActionListener, which switches the applet to that table and
                        // refills the axis and filter lists.
                        _cmbVOTables.setSelectedIndex(_cmbVOTables.getItemCount() - 1);

                        JVTUtil.showDefaultCursor(_pva);
                        return true;
                }
                catch (Exception ex) {
                        // Any exception during parsing or updating ends here with a console line,
                        // a status message and an error dialog, and the method returns false.
                        System.err.println("Error: Could not load VOTable data.");
                        setStatusText("Error while loading VOTable.");
                        _pva.showError("Could not load VOTable data.");
            JVTUtil.showDefaultCursor(_pva);
                }
                return false;
        }

        /**
         * Mirrors loadVOTable(InputStream, boolean) for data that is already a PlotData; the
         * metadata is assembled from new, empty table objects instead of parsed ones.
         */
        private boolean loadData(PlotData pd, boolean isMultiple) {

                try {
                        if (isMultiple) {
                          _pva.clearPlotData();
                          _showMultipleVOTables = false;
                     emptyCmbVOTables();
                        }
                        else {
                          _showMultipleVOTables = true;
                        }
                        _selectButton.setEnabled(true);
                        setStatusText("");
            setStatusText("Loading data.... Please wait.");
            JVTUtil.showWaitCursor(_pva);
                        System.out.println("Loading data ....");

            VOTableMetaData votableMetaData = new VOTableMetaData();
            VOTable votable = new VOTable();
                        votableMetaData.setVOTable(votable);
                        votableMetaData.setResource(new VOTableResource());
                        votableMetaData.setTable(new VOTableTable());

            String tableName;
                        // Because the name starts empty, the check below always applies and the
                        // combo label always ends in "Table" plus the number, e.g. "Table2" for
                        // the second table.
                        tableName ="";

            int iVOTableNum = _pva.getNumOfPlotData() + 1;

            if (tableName == null || tableName.length() == 0) {
              tableName = "Table" + iVOTableNum;
            }

            this.addVOTableItem("" + JVTUtil.CATALOGUE_SEPARATOR_OPEN + iVOTableNum + JVTUtil.CATALOGUE_SEPARATOR_CLOSE + tableName);

            // clean-up
            _pva.clearSelectedPoints(true);
            _pva.showVOTableObject(null);

            // Update plot display
            if (pd == null) {
              setStatusText ("Error while loading Data.");
              _pva.showError("Could not load Data into VOPlot.");
            }
            else {
              votableMetaData.setLocation(filename);
              pd.setVOTableMetaData(votableMetaData);
              if (pd.getNumOfPlotColumns() <= 0) {
                _pva.showError(PlotVOApplet._errorMsg[3]);
              }
              else {
                setStatusText ("Loaded Data.");
                if (pd.getObjectIDColumn() == null)
                  pd.generateObjectIDColumn();
              }
            }

            _pva.setPlotData(pd);
                        _cmbVOTables.setSelectedIndex(_cmbVOTables.getItemCount() - 1);

                        JVTUtil.showDefaultCursor(_pva);
                        return true;
                }
                catch (Exception ex) {
                        System.err.println("Error: Could not load data into VOPlot.");
                        setStatusText("Error while loading data.");
                        _pva.showError("Could not load data into VOPlot.");
            JVTUtil.showDefaultCursor(_pva);
                }
                return false;
        }

    /**
     * Lays out the whole interface from the current fields; it is called from init and again by
     * swapPanels after the side column or toolbar visibility changes.
     */
    public void setUpContainer() {
                _entirePanel = new JPanel(new BorderLayout());
                _mainPanel.setLayout(new BorderLayout());
                        _mainPanel.setBackground(_background);
                        _panelPlotArea.setBackground(_background);
                        _panelPlotArea.add(PlotVOApplet.plot());
                        _entirePanel.setBackground(_background);
                        // In the web app outside the sub-application, the side column gets a fixed
                        // preferred width of 130 and sits east of the plot, with no local status
                        // bar.
                        if (_pva.isWebApp() && !_pva.isSubApp()) {
                          _panelButtonsArea.setPreferredSize(new Dimension(130, 0));
                          if (_showToolbar) {
                            _mainPanel.add(_panelButtonsArea, BorderLayout.EAST);
                          }
                                  _mainPanel.add(_panelPlotArea, BorderLayout.WEST);
                        }
                        else {
                                // In every other case the plot and a status bar share one panel
                                // and the side column another, each padded with a filler panel
                                // below.
                                JPanel buttonPanel = new JPanel(new BorderLayout());
                                JPanel plotAndUserInputPanel = new JPanel(new BorderLayout());
                          JPanel fillerPanel1 = new JPanel();
                          JPanel fillerPanel2 = new JPanel();
                        fillerPanel1.setBackground(_background);
                        fillerPanel2.setBackground(_background);
                        buttonPanel.setBackground(_background);
                        plotAndUserInputPanel.setBackground(_background);
                        plotAndUserInputPanel.add(_panelPlotArea, BorderLayout.NORTH);
                        plotAndUserInputPanel.add(fillerPanel1, BorderLayout.SOUTH);
                        // The status bar sits in the centre between the plot above and the filler
                        // below.
                        plotAndUserInputPanel.add(addStatusBar(), BorderLayout.CENTER);
                                    buttonPanel.add(_panelButtonsArea, BorderLayout.NORTH);
                        buttonPanel.add(fillerPanel2, BorderLayout.SOUTH);
                                if (_showToolbar) {
                                  _mainPanel.add(buttonPanel, BorderLayout.EAST);
                                }
                                    _mainPanel.add(plotAndUserInputPanel, BorderLayout.WEST);
                        }
                        blackline = BorderFactory.createLineBorder(Color.black);
                        // The menu bar is rebuilt on every layout pass, which also gives every
                        // menu item a fresh ButtonListener bound to the current plot.
                        _entirePanel.add(createMenu(), BorderLayout.NORTH);
                        _container.add(_mainPanel, BorderLayout.CENTER);
                        _entirePanel.setBorder(blackline);
                        // A Swing component has one parent, so adding _mainPanel here moves it out
                        // of _container, where it was added just before.
                        _entirePanel.add(_mainPanel, BorderLayout.CENTER);
                        _mainScrollPane = new JScrollPane(_entirePanel, _verticalscrollbar, _horizontalscrollbar);
                        // The web app adds the bordered panel directly; other modes add the scroll
                        // pane so a small window can still reach all controls.
                        if (_pva.isWebApp()){
                          _entirePanel.setBorder(blackline);
                          _container.add(_entirePanel);
                        }
                        else {
                          _container.add(_mainScrollPane);
                        }
                // A rebuilt layout always starts in zoom mode.
                _buttonMode = 1;
    }

        /**
         * Builds the six menus; items are always created and given listeners, but several are only
         * added to a menu depending on whether the applet runs as a web app or a sub-application.
         */
        private JMenuBar createMenu() {
                JMenuBar menubar;
                JMenu filemenu;
                JMenu editmenu;
                JMenu viewmenu;
                JMenu functionsmenu;
                JMenu aladinmenu;
                JMenu helpmenu;
                //put menu items into menu area
                menubar = new JMenuBar();
                //1:create File menu items
                filemenu = new JMenu("File                ");
                // The trailing spaces in each menu title widen the menu headers in the bar.
                filemenu.setMnemonic(KeyEvent.VK_F);
                _loadFileMenuItem = new JMenuItem("Open");
                _saveGraphMenuItem = new JMenuItem("Save Graph as EPS");
                _printGraphMenuItem = new JMenuItem("Print Graph");
                _closeVOPlotMenuItem = new JMenuItem("Exit");
                _closeVOPlotMenuItem.setMnemonic(KeyEvent.VK_X);
                _loadMultipleFilesMenuItem = new JMenuItem("Load multiple VOTables");

                //Register the menu items with the listener
                _loadFileMenuItem.addActionListener(setButtonListener());
                // Each call to setButtonListener makes a new ButtonListener, so every item gets
                // its own listener bound to the plot box current at this moment.
                _loadMultipleFilesMenuItem.addActionListener(setButtonListener());
                        _saveGraphMenuItem.addActionListener(setButtonListener());
                        _printGraphMenuItem.addActionListener(setButtonListener());
                        _closeVOPlotMenuItem.addActionListener(setButtonListener());
                //Load and save menu items are not shown for VOPlot webService
                if (!_pva.isWebApp()) {
                  // Open, multiple load and save as EPS are only offered outside the web app; in
                  // the web app the save item still exists but is never shown.
                  filemenu.add(_loadFileMenuItem);
                filemenu.add(_loadMultipleFilesMenuItem);
                        filemenu.add(_saveGraphMenuItem);
                }
                        filemenu.add(_printGraphMenuItem);
                        //Exit is not shown for VOPlot webService
                if (!_pva.isWebApp()) {
                  filemenu.add(_closeVOPlotMenuItem);
                }
                //2 :Create Mode Menu items
                editmenu = new JMenu("Mode                ");
                editmenu.setMnemonic(KeyEvent.VK_M);
                _clearAllSelectedPointsMenuItem = new JMenuItem("Clear All Selections");
                // The three mode items start unselected except zoom, matching _buttonMode 1 set by
                // setUpContainer.
                _selectPointMenuItem = new JRadioButtonMenuItem("Select Points mode",false);
                _unselectPointsMenuItem = new JRadioButtonMenuItem("Unselect Points mode",false);
                _zoomPlotMenuItem = new JRadioButtonMenuItem("Zoom mode",true);
                // Add buttons to the button group.
                modeGroup.add(_selectPointMenuItem);
                modeGroup.add(_unselectPointsMenuItem);
                modeGroup.add(_zoomPlotMenuItem);
                 _zoomPlotMenuItem.setSelected(true);

                // Register the menu items with listener
                _selectPointMenuItem.addActionListener(setButtonListener());
                _unselectPointsMenuItem.addActionListener(setButtonListener());
                _clearAllSelectedPointsMenuItem.addActionListener(setButtonListener());
                _zoomPlotMenuItem.addActionListener(setButtonListener());
                editmenu.add(_zoomPlotMenuItem);
                editmenu.add(_selectPointMenuItem);
                editmenu.add(_unselectPointsMenuItem);
                editmenu.add(_clearAllSelectedPointsMenuItem);
                //3:Create View Menu Items
                viewmenu = new JMenu("View                ");
                viewmenu.setMnemonic(KeyEvent.VK_V);
                if (_showToolbar) {
                  // The check box reads "Hide Toolbar", so it is checked when the toolbar is
                  // hidden, the opposite of _showToolbar.
                  _showToolbarMenuItem = new JCheckBoxMenuItem("Hide Toolbar", false);
                }
                else {
                   _showToolbarMenuItem = new JCheckBoxMenuItem("Hide Toolbar", true);
                 }
                 _plotPropertiesMenuItem = new JMenuItem("Plot Properties");
                 _plotErrorBarsMenuItem =  new JMenuItem("Plot With Error Bars");
                 _votableXmlFormatMenuItem = new JMenuItem("Data in VOTable Format");
                 _aSCIIFormatMenuItem = new JMenuItem("Data in CSV Format");
                 _votableTableFormatMenuItem = new JMenuItem("Data in Table Format");
                 _resetGraphMenuItem = new JMenuItem("Reset");
                 _fillGraphMenuItem = new JMenuItem("Full data range");

                 _plotPropertiesMenuItem.addActionListener(setButtonListener());
                 _plotErrorBarsMenuItem.addActionListener(setButtonListener());
                 _votableXmlFormatMenuItem.addActionListener(setButtonListener());
                 _aSCIIFormatMenuItem.addActionListener(setButtonListener());
                 _votableTableFormatMenuItem.addActionListener(setButtonListener());
                 _resetGraphMenuItem.addActionListener(setButtonListener());
                 _fillGraphMenuItem.addActionListener(setButtonListener());
                 _showToolbarMenuItemListener = new ButtonListener();
                 // This item uses an item listener, so both checking and unchecking reach
                 // itemStateChanged.
                 _showToolbarMenuItem.addItemListener(_showToolbarMenuItemListener);
                 //_showToolbarMenuItem button is made available only for VOPlot webService
                 if (_pva.isWebApp()) {
                   viewmenu.add(_showToolbarMenuItem);
                 }
                 viewmenu.add(_plotPropertiesMenuItem);
                 viewmenu.add(_plotErrorBarsMenuItem);
                 viewmenu.add(_votableXmlFormatMenuItem);
                 viewmenu.add(_aSCIIFormatMenuItem);
                 viewmenu.add(_votableTableFormatMenuItem);
                 viewmenu.add(_resetGraphMenuItem);
                 viewmenu.add(_fillGraphMenuItem);
                //4:Functions Menu
                functionsmenu = new JMenu("Functions                ");
                // The Functions menu uses U as its mnemonic because F is already taken by the File
                // menu.
                functionsmenu.setMnemonic(KeyEvent.VK_U);
                //Initialise
                _createFilterMenuItem = new JMenuItem("Create Filters");
                _generateStatisticsMenuItem = new JMenuItem("Generate Statistics");
                _createNewColumnMenuItem = new JMenuItem("Create New Columns");
                //ActionListeners
                _createFilterMenuItem.addActionListener(setButtonListener());
                _generateStatisticsMenuItem.addActionListener(setButtonListener());
                _createNewColumnMenuItem.addActionListener(setButtonListener());
                //Adding In
                functionsmenu.add(_createNewColumnMenuItem);
                functionsmenu.add(_createFilterMenuItem);
                functionsmenu.add(_generateStatisticsMenuItem);

                //5:Create Aladin Item Menu
                aladinmenu = new JMenu("Aladin                ");
                aladinmenu.setMnemonic(KeyEvent.VK_A);
                _aladinMenuItem = new JMenuItem("Launch Aladin");
                //ActionListeners
                _aladinMenuItem.addActionListener(setButtonListener());
                aladinmenu.add(_aladinMenuItem);

                //6:Create Help Menu Items
                helpmenu = new JMenu("Help                ");
                helpmenu.setMnemonic(KeyEvent.VK_H);
                _helpMenuItem = new JMenuItem("Show VOPlot Help");
                _aboutUsMenuItem = new JMenuItem("About VOPlot");

                // Register the menu items with listener
                _helpMenuItem.addActionListener(setButtonListener());
                _aboutUsMenuItem.addActionListener(setButtonListener());

                //_helpMenuItem is made available only for VOPlot WebService
                if (_pva.isWebApp()) {
                  // The help item is added only in the web app, where the shared save/help branch
                  // of actionPerformed shows help.
                  helpmenu.add(_helpMenuItem);
                }
                helpmenu.add(_aboutUsMenuItem);

                //Adding the menus in the menubar
                menubar.add(filemenu);
                menubar.add(editmenu);
                menubar.add(viewmenu);
                menubar.add(functionsmenu);
                //Aladin menu is not shown for VOPlotApp
                if (!_pva.isSubApp()) {
                        // The menu for the external viewer is left out in the sub-application.
                        menubar.add(aladinmenu);
                }
                menubar.add(helpmenu);
                return menubar;
        }
    /**
     * Creates the status label with a starting message that depends on the mode: a prompt to load
     * a table normally, the zoom mode notice in the sub-application.
     */
    private JPanel addStatusBar(){
        JPanel statusBarPanel = new JPanel();
        if (!_pva.isSubApp()) {
                _statusBar = new JLabel("Load a VOTable for plotting.");
        }
        else {
                _statusBar = new JLabel("You are currently in Zoom mode.");
        }
        JVTUtil.usePlainFont(_statusBar);
        _statusBar.setForeground(Color.black);
        statusBarPanel.add(_statusBar);
        return statusBarPanel;

      }

   /**
    * Rebuilds the interface after a layout change; the applet's plot setup runs first so that
    * setUpContainer and updateListeners pick up the current plot.
    */
   public void swapPanels() {
     _pva.setUpPlotBoxSwap();
     _container.removeAll();
         _mainPanel.removeAll();
     // Removes the plot component added by the previous setUpContainer call, so the new pass adds
     // the current plot once.
     _panelPlotArea.remove(0);
     setUpContainer();
     // invalidate followed by validate makes Swing lay out the replaced children immediately.
     _container.invalidate();
     _container.validate();

          // re-attach the toolbar button listeners to the current plot
      updateListeners();
          // Resets both mode icons to their highlighted images and the mode to zoom, matching the
          // fresh layout and menu.
          _zoomButton.setIcon(_zoomProperties.getHighlightedImagePath());
          _selectButton.setIcon(_selectProperties.getHighlightedImagePath());
          _plotPropertiesButton.setIcon(_plotProperties.getImagePath());
            _buttonMode = 1;
   }

    /**
     * Returns a new side column and, on the way, replaces the axis and filter boxes and the
     * checkboxes, so every earlier reference to them is stale after this call.
     */
    public JPanel addButtons(String[] fields, Color background) {
        JPanel panelLabelFilter = new JPanel(new BorderLayout());
        JPanel panelComboFilter = new JPanel(new BorderLayout());
        JPanel panelFilter = new JPanel(new BorderLayout());
        JPanel panelLabelX = new JPanel(new BorderLayout());
        JPanel panelComboDataX = new JPanel(new BorderLayout());
        JPanel panelCheckLogX = new JPanel(new BorderLayout());
        JPanel panelLabelY = new JPanel(new BorderLayout());
        JPanel panelComboDataY = new JPanel(new BorderLayout());
        JPanel panelCheckLogY = new JPanel(new BorderLayout());
        JPanel panelPlotButton = new JPanel(new BorderLayout());
        JPanel panelCheckOverlay = new JPanel(new BorderLayout());
        JPanel panelVOTables = new JPanel(new BorderLayout());

                JPanel panelX = new JPanel(new BorderLayout());
                JPanel panelY = new JPanel(new BorderLayout());
                JPanel panelOverlay = new JPanel(new BorderLayout());
                JPanel panelPlot = new JPanel(new BorderLayout());
                JPanel panelOverlayPlot = new JPanel(new BorderLayout());
                JPanel panelCoordinate = new JPanel(new BorderLayout());

                JPanel panelLabelVOTables = new JPanel(new BorderLayout());
            JPanel panelComboDataVOTables = new JPanel(new BorderLayout());
                _panelXCoordinate = new JPanel(new BorderLayout());
                _panelYCoordinate = new JPanel(new BorderLayout());

                JPanel panelButtonsArea = new JPanel();

        _cmbDataX = new JComboBox();
        _cmbDataY = new JComboBox();
        _cmbFilters = new JComboBox();
        // "All" is always the first filter entry, so filter index 0 means no filter.
        _cmbFilters.addItem("All");
                _chkLogX = new JCheckBox("Log");
                _chkLogXMouseListener = new StatusListener();
                _chkLogX.addMouseListener(_chkLogXMouseListener);
                _chkLogY = new JCheckBox("Log");
                _chkLogYMouseListener = new StatusListener();
                _chkLogY.addMouseListener(_chkLogYMouseListener);
                _chkOverlay = new JCheckBox("Overlay");
                _chkOverlayMouseListener = new StatusListener();
                _chkOverlay.addMouseListener(_chkOverlayMouseListener);

                _lblVOTables = new JLabel();
        _lblX = new JLabel();
        _lblY = new JLabel();
                _lblFilter = new JLabel();
        _btnPlot = new JButton("Plot");
        _btnHist = new JButton("Histogram");
        _btnPlot.setPreferredSize(new Dimension(100, 25));
                _btnHist.setPreferredSize(new Dimension(100, 25));

                _txtCoord1.setPreferredSize(new Dimension(80, 22));
                _txtCoord2.setPreferredSize(new Dimension(80, 22));


                JVTUtil.usePlainFont(_btnPlot);
                JVTUtil.usePlainFont(_btnHist);
                JVTUtil.usePlainFont(_chkLogX);
                JVTUtil.usePlainFont(_chkLogY);
                JVTUtil.usePlainFont(_chkOverlay);
                JVTUtil.usePlainFont(_lblVOTables);
        JVTUtil.usePlainFont(_lblX);
        JVTUtil.usePlainFont(_lblY);
                JVTUtil.usePlainFont(_lblFilter);
        JVTUtil.usePlainFont(_cmbDataX);
        JVTUtil.usePlainFont(_cmbDataY);
        JVTUtil.usePlainFont(_cmbFilters);
                JVTUtil.usePlainFont(_cmbVOTables);

        int i = 0;

                // Loops up to the applet's column count, not fields.length, so fields must hold at
                // least that many names.
                for (i = 0; i < _pva.getNumOfColumns(); i++) {
          _cmbDataX.addItem(fields[i]);
          _cmbDataY.addItem(fields[i]);
        }

                _cmbVOTables.setMaximumRowCount(6);
        _cmbDataX.setMaximumRowCount(6);
        _cmbDataY.setMaximumRowCount(6);
        _cmbFilters.setMaximumRowCount(6);

                _lblVOTables.setText("VOTable");
                _lblX.setText("X axis");
                _lblY.setText("Y axis");
                _lblFilter.setText("Filter    ");
                 // Creates filters area
        panelLabelFilter.add(_lblFilter, BorderLayout.WEST);
                panelComboFilter.add(_cmbFilters, BorderLayout.WEST);
        panelFilter.add(panelLabelFilter, BorderLayout.NORTH);
                panelFilter.add(panelComboFilter, BorderLayout.SOUTH);
        panelFilter.setMaximumSize(new Dimension(100, 45));

                _cmbVOTables.addActionListener(new VOTableActionListener());
                // The table chooser appears only in multiple mode, which is why switching modes
                // calls addButtons and swapPanels.
                if (_showMultipleVOTables) {
                          // Creates Votables area
                  panelLabelVOTables.add(_lblVOTables, BorderLayout.WEST);
                  panelComboDataVOTables.add(_cmbVOTables, BorderLayout.CENTER);
                  panelVOTables.add(panelLabelVOTables, BorderLayout.NORTH);
                  panelVOTables.add(panelComboDataVOTables, BorderLayout.SOUTH);
                  panelVOTables.setMaximumSize(new Dimension(100, 55));
                }
                // Creates X axis area
                panelLabelX.add(_lblX, BorderLayout.WEST);
                panelLabelX.add(_chkLogX, BorderLayout.EAST);
                panelComboDataX.add(_cmbDataX, BorderLayout.CENTER);
                panelX.add(panelLabelX, BorderLayout.NORTH);
                panelX.add(panelComboDataX, BorderLayout.SOUTH);
                panelX.setMaximumSize(new Dimension(100, 55));

                // Creates Y axis area
                panelLabelY.add(_lblY, BorderLayout.WEST);
                panelLabelY.add(_chkLogY, BorderLayout.EAST);
                panelComboDataY.add(_cmbDataY, BorderLayout.CENTER);
                panelY.add(panelLabelY, BorderLayout.NORTH);
                panelY.add(panelComboDataY, BorderLayout.SOUTH);
                panelY.setMaximumSize(new Dimension(100, 55));

                // Creates overlay
                panelOverlay.add(_chkOverlay, BorderLayout.WEST);

                // Creates buttons to plot
                panelPlot.add(_btnPlot, BorderLayout.NORTH);
                // In a BorderLayout an add without a constraint goes to the centre, so the spacer
                // sits between the Plot button above and the Histogram button below.
                panelPlot.add(Box.createRigidArea(new Dimension(0, 3)));
                panelPlot.add(_btnHist, BorderLayout.SOUTH);

                // Overlay + Plot buttons
                panelOverlayPlot.add(panelOverlay, BorderLayout.NORTH);
                panelOverlayPlot.add(panelPlot, BorderLayout.SOUTH);
                panelOverlayPlot.setMaximumSize(new Dimension(100, 90));

                _XCoord= new  JLabel("X");
                _YCoord= new  JLabel("Y");
                JVTUtil.usePlainFont(_XCoord);
                JVTUtil.usePlainFont(_YCoord);

                _txtCoord1.setBackground(Color.lightGray);
                _txtCoord1.setHorizontalAlignment(JTextField.CENTER);
                _txtCoord1.setEditable(false);
                _txtCoord2.setBackground(Color.lightGray);
                _txtCoord2.setHorizontalAlignment(JTextField.CENTER);
                _txtCoord2.setEditable(false);

        // The Plot and Histogram buttons send their actions to this class and their hover events
        // to StatusListener.
        _btnPlot.addActionListener(this);
        _btnPlotMouseListener = new StatusListener();
        _btnPlot.addMouseListener(_btnPlotMouseListener);
                _btnHist.addActionListener(this);
                _btnHistMouseListener = new StatusListener();
        _btnHist.addMouseListener(_btnHistMouseListener);

                _panelXCoordinate.add(_XCoord, BorderLayout.WEST);
                _panelXCoordinate.add(_txtCoord1, BorderLayout.EAST);

        _panelYCoordinate.add(_YCoord, BorderLayout.WEST);
                _panelYCoordinate.add(_txtCoord2, BorderLayout.EAST);

                panelCoordinate.add(_panelXCoordinate, BorderLayout.CENTER);
                panelCoordinate.add(_panelYCoordinate, BorderLayout.SOUTH);

                panelCoordinate.setMaximumSize(new Dimension(100, 40));

                // Stacks the parts top to bottom: a spacer, the coordinate fields, the table
                // chooser in multiple mode, Y axis, X axis, filter, overlay with plot buttons, and
                // finally the toolbar panel.
                panelButtonsArea.setLayout(new BoxLayout(panelButtonsArea, BoxLayout.Y_AXIS));
                        panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 10)));
                panelButtonsArea.add(panelCoordinate);
                JPanel spacePanel = new JPanel();
                spacePanel.setBackground(_background);
                if (_showMultipleVOTables) {
                  panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 1)));
                  panelButtonsArea.add(spacePanel);
                  panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
                  panelButtonsArea.add(panelVOTables);
                }
                panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
                panelButtonsArea.add(panelY);
                panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
                panelButtonsArea.add(panelX);
                panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
                panelButtonsArea.add(panelFilter);
                panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
                panelButtonsArea.add(panelOverlayPlot);
                panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
                panelButtonsArea.add(_buttons);

                panelLabelVOTables.setBackground(_background);
                      _XCoord.setBackground(_background);
                      _YCoord.setBackground(_background);
                      _panelXCoordinate.setBackground(_background);
                      _panelYCoordinate.setBackground(_background);
                      _chkLogX.setBackground(_background);
                      _chkLogY.setBackground(_background);
                      _chkOverlay.setBackground(_background);

                panelButtonsArea.setBackground(_background);
                      panelVOTables.setBackground(_background);
                panelLabelX.setBackground(_background);
                panelComboDataX.setBackground(_background);
                panelCheckLogX.setBackground(_background);
                panelLabelY.setBackground(_background);
                      panelLabelFilter.setBackground(_background);
              panelComboFilter.setBackground(_background);
              panelFilter.setBackground(_background);
                panelComboDataY.setBackground(_background);
                panelCheckLogY.setBackground(_background);
                panelPlotButton.setBackground(_background);
                panelCheckOverlay.setBackground(_background);

                      panelPlot.setBackground(_background);
                      panelOverlay.setBackground(_background);
                      panelOverlayPlot.setBackground(_background);
          _panelButtons.setBackground(_background);
          panelX.setBackground(_background);
                      panelY.setBackground(_background);

                      panelFilter.setBackground(_background);
                panelOverlayPlot.setBackground(_background);
                panelCoordinate.setBackground(_background);

                return(panelButtonsArea);
    }

        /**
         * Writes the two coordinate texts into the read-only fields in the side column.
         */
        public void showCoordinates(String text1, String text2){
                _txtCoord1.setText(text1);
                _txtCoord2.setText(text2);
        }

        /**
         * Each toolbar listener is a ButtonListener that keeps the plot box passed at
         * construction, so after a swap each one is removed and replaced by a new one bound to the
         * current plot; the buttons must already exist from setButtons.
         */
        public void updateListeners(){
                    _fillButton.removeActionListener(_fillButtonListener);
                _fillButtonListener = new ButtonListener(this, PlotVOApplet.plot());
                _fillButton.addActionListener(_fillButtonListener);
                _resetButton.removeActionListener(_resetButtonListener);
                    _resetButtonListener = new ButtonListener(this, PlotVOApplet.plot());
                _resetButton.addActionListener(_resetButtonListener);
                _zoomButton.removeActionListener(_zoomButtonListener);
                _zoomButtonListener = new ButtonListener(this, PlotVOApplet.plot());
                _zoomButton.addActionListener(_zoomButtonListener);
                _clearSelectionButton.removeActionListener(_clearSelectionButtonListener);
                    _clearSelectionButtonListener = new ButtonListener(this, PlotVOApplet.plot());
                _clearSelectionButton.addActionListener(_clearSelectionButtonListener);
                _selectButton.removeActionListener(_selectButtonListener);
                    _selectButtonListener = new ButtonListener(this, PlotVOApplet.plot());
                _selectButton.addActionListener(_selectButtonListener);
                    _plotPropertiesButton.removeActionListener(_plotPropertiesButtonListener);
                _plotPropertiesButtonListener = new ButtonListener(this, PlotVOApplet.plot());
                _plotPropertiesButton.addActionListener(_plotPropertiesButtonListener);

        }

        /**
         * Builds the image names, alternative text and tooltip for each toolbar button; the select
         * and zoom tooltips start with their OFF texts, matching the highlighted images used when
         * a mode is active.
         */
        private void initToolbarButtons() {
                // Image paths, alternative text and tooltip of each toolbar button
                _selectProperties = new ToolbarButtonProperties(_imagePath + "select.gif",
                         _imagePath + "select_on.gif", "SP", _background, _SELECT_OFF_TOOLTIP_TEXT);
                _plotProperties = new ToolbarButtonProperties(_imagePath + "format.gif",
                        _imagePath + "format_on.gif", "PP", _background, "Change Plot Properties");
                _zoomProperties = new ToolbarButtonProperties(_imagePath + "zoom.gif",
                        _imagePath + "zoom_on.gif", "Z", _background, _ZOOM_OFF_TOOLTIP_TEXT);
                _resetProperties = new ToolbarButtonProperties(_imagePath + "reset.gif",
                        _imagePath + "reset_on.gif", "R", _background, "Reset X and Y ranges to their original values");
                _fillProperties = new ToolbarButtonProperties(_imagePath + "fill.gif",
                        _imagePath + "fill_on.gif", "F", _background, "Show full data range");
                _clearSelectionProperties = new ToolbarButtonProperties(_imagePath + "clear.gif",
                        _imagePath + "clear_on.gif", "C", _background, "Clear Selection");
                                }


        /*
         * Method which creates a toolbar button with the properties passed in.
         * @param button the JButton variable the new button replaces
         * @param properties the obj that contains all the properties for this JButton
         * @return JButton holding the new-set-up Toolbar button
         */
        public JButton setSingleToolbarButton(JButton button, ToolbarButtonProperties properties){
                // The button argument is not used; a new button is always built and returned, so
                // callers must assign the result, as setButtons does.
                if (properties.getImagePath() != null) { // If an imagePath is passed in use the image paths
                button = new JButton(properties.getImagePath());
                        button.setBorderPainted(false);
                } else { // Give the button alternative text
                        button = new JButton(properties.getAltText());
                }
                button.setToolTipText(properties.getToolTip());
                button.setOpaque(true);
                button.setBackground(properties.getBackgroundColor());
                return(button);
        }
                /**
                 * Each call creates a new listener bound to the current plot and also stores it in
                 * _buttonListener, which therefore holds only the latest one.
                 */
                public ActionListener setButtonListener() {
                    _buttonListener = new ButtonListener(this, PlotVOApplet.plot());
                        return _buttonListener;
                }

        /**
         * Each call creates a new StatusListener and stores only the latest one in
         * _buttonMouseListener.
         */
        public MouseListener setMouseListener(){
            _buttonMouseListener = new StatusListener();
                return _buttonMouseListener;
        }

    /**
     * Sets up the buttons the toolbar shows.
     * @param visible whether the toolbar buttons are shown
     */
    public synchronized void setButtons(boolean visible, Color background){
            /* Set up base area for buttons */
            _buttons.setMaximumSize(new Dimension(100, 90));
            // Sets up the toolbar panel; it may run more than once, creating buttons and listeners
            // only on the first call while visibility and the zoom icon are applied on each call.
            _buttons.setLayout(new BorderLayout());
            _buttons.setBackground(_background);

         /* Set up button properties and create each button */
         initToolbarButtons();


         // Each button and its listeners are created only once
         if (_resetButton == null) {
           // The null check keeps one button and one listener pair per tool across calls; without
           // it repeated calls would create duplicate buttons and listeners.
           _resetButton = setSingleToolbarButton(_resetButton, _resetProperties);
           _resetButtonListener = setButtonListener();
           _resetButtonMouseListener = setMouseListener();
           _resetButton.addActionListener(_resetButtonListener);
                _resetButton.addMouseListener(_resetButtonMouseListener);
          }
        _resetButton.setVisible(visible);

        if (_fillButton == null) {
          _fillButton = setSingleToolbarButton(_fillButton, _fillProperties);
          _fillButtonListener = setButtonListener();
          _fillButtonMouseListener = setMouseListener();
          _fillButton.addActionListener(_fillButtonListener);
       _fillButton.addMouseListener(_fillButtonMouseListener);
        }
        _fillButton.setVisible(visible);

        if (_zoomButton == null) {
          _zoomButton = setSingleToolbarButton(_zoomButton, _zoomProperties);
          _zoomButtonListener = setButtonListener();
          _zoomButtonMouseListener = setMouseListener();
          _zoomButton.addActionListener(_zoomButtonListener);
          _zoomButton.addMouseListener(_zoomButtonMouseListener);
        }
          // The zoom icon is forced to its highlighted image on every call, since the interface
          // starts or restarts in zoom mode.
          _zoomButton.setIcon(_zoomProperties.getHighlightedImagePath());
        _zoomButton.setVisible(visible);

        if (_clearSelectionButton == null) {
          _clearSelectionButton = setSingleToolbarButton(_clearSelectionButton, _clearSelectionProperties);
          _clearSelectionButtonListener = setButtonListener();
          _clearSelectionButtonMouseListener = setMouseListener();
          _clearSelectionButton.addActionListener(_clearSelectionButtonListener);
       _clearSelectionButton.addMouseListener(_clearSelectionButtonMouseListener);
        }
        _clearSelectionButton.setVisible(visible);

        if (_selectButton == null) {
          _selectButton = setSingleToolbarButton(_selectButton, _selectProperties);
          _selectButtonListener = setButtonListener();
          _selectMouseListener = setMouseListener();
          _selectButton.addActionListener(_selectButtonListener);
       _selectButton.addMouseListener(_selectMouseListener);
        }
        _selectButton.setVisible(visible);

        if (_plotPropertiesButton == null) {
          _plotPropertiesButton = setSingleToolbarButton(_plotPropertiesButton, _plotProperties);
          _plotPropertiesButtonListener = setButtonListener();
          _plotPropertiesMouseListener = setMouseListener();
          _plotPropertiesButton.addActionListener(_plotPropertiesButtonListener);
       _plotPropertiesButton.addMouseListener(_plotPropertiesMouseListener);
              }
        _plotPropertiesButton.setVisible(visible);

                // Places a newly built button grid at the top of the toolbar panel on each call.
                _buttons.add(addToolbarButtons(), BorderLayout.NORTH);

    }
        /**
         * Only changes the flag; the table chooser appears or disappears at the next addButtons
         * call.
         */
        public void setMultiple(boolean isMultiple) {
              _showMultipleVOTables = isMultiple;
        }
        /*
         * Method to add all the toolbar buttons to a panel
         * @return  JPanel holding the toolbar buttons
         */
       private JPanel addToolbarButtons(){
          // Builds a new two-column grid: reset and fill in the first row, select and plot
          // properties in the second, zoom and clear selection in the third, with left cells
          // anchored northeast and right cells north.
          GridBagLayout gb = new GridBagLayout();
                GridBagConstraints gbc = new GridBagConstraints();
          _toolbarButtonsPanel = new JPanel(gb);
        // One constraints object is reused for every button because GridBagLayout.setConstraints
        // stores a copy of the constraints.
        gbc.weightx = TOOLBAR_CELLSPACING;
                gbc.gridx = _xcoordinate;
                gbc.gridy = _ycoordinate;
                gbc.anchor = _northeastAnchor;
                gb.setConstraints(_resetButton, gbc);

                gbc.gridx = _xcoordinate + 1;
                gbc.gridy = _ycoordinate;
                gbc.anchor = _northAnchor;
                gb.setConstraints(_fillButton, gbc);

                gbc.gridx = _xcoordinate;
                gbc.gridy = _ycoordinate + 1;
                gbc.anchor = _northeastAnchor;
                gb.setConstraints(_selectButton, gbc);

                gbc.gridx = _xcoordinate + 1;
                gbc.gridy = _ycoordinate + 1;
                gbc.anchor = _northAnchor;
                gb.setConstraints(_plotPropertiesButton, gbc);

                gbc.gridx = _xcoordinate;
                gbc.gridy = _ycoordinate + 2;
                gbc.anchor = _northeastAnchor;
                gb.setConstraints(_zoomButton, gbc);

                gbc.gridx = _xcoordinate + 1;
                gbc.gridy = _ycoordinate + 2;
                gbc.anchor = _northAnchor;
                gb.setConstraints(_clearSelectionButton, gbc);

                _toolbarButtonsPanel.add(_resetButton);
                _toolbarButtonsPanel.add(_fillButton);
                _toolbarButtonsPanel.add(_selectButton);
                _toolbarButtonsPanel.add(_plotPropertiesButton);
                _toolbarButtonsPanel.add(_zoomButton);
                _toolbarButtonsPanel.add(_clearSelectionButton);
       return _toolbarButtonsPanel;
        }

         /**
         * Stores the name of the VOTable file which is currently loaded
         */
        public void setSelectedFile(String file){
                _selectedFile = file;
        }

        /**
         * Returns the name of the VOTable file which is currently loaded
         * @return the stored file name
         */
        public String getSelectedFile() {
                return(_selectedFile);
        }

    /**
     * Alias for showStatusMessages, so status text goes to the applet or the local label depending
     * on the mode.
     */
    public void setStatusText(String text){
          showStatusMessages(text);
        }

/* Holds all the buttons for the toolbar */
        /**
         * Use the transient modifier to mark non-static member variables that should
         * not be serialized when the class implements the Serializable interface.
         * JButton variables
         */
        private transient JButton _fillButton;
        private transient ActionListener _fillButtonListener;
        private transient MouseListener _fillButtonMouseListener;
        private transient JButton _resetButton;
        private transient ActionListener _resetButtonListener;
        private transient MouseListener _resetButtonMouseListener;
        private transient JButton _zoomButton;
        private transient ActionListener _zoomButtonListener;
        private transient MouseListener _zoomButtonMouseListener;
        private transient JButton _clearSelectionButton;
        private transient ActionListener _clearSelectionButtonListener;
        private transient MouseListener _clearSelectionButtonMouseListener;
        private transient JButton _selectButton;
        private transient ActionListener _selectButtonListener;
        private transient MouseListener _selectMouseListener;
        private transient JButton _plotPropertiesButton;
        private transient ActionListener _plotPropertiesButtonListener;
        private transient MouseListener _plotPropertiesMouseListener;

        private transient ActionListener _buttonListener;
        private transient MouseListener _buttonMouseListener;
        /**
         * 1 is zoom, 2 is select and 3 is unselect; StatusListener.mouseExited turns these values
         * into the status message.
         */
        private int _buttonMode = 1;
        /**
         * boolean is set to true to show that the select button is pressed down and
         * to false to show that the button is not pressed.
         */
        private boolean _isSelectButtonDown = true;

    /**
     * The ON texts are set on a mode button when its mode is not active, and the OFF texts when it
     * is.
     */
    private static String _ZOOM_ON_TOOLTIP_TEXT = "Zoom On";
        private static String _ZOOM_OFF_TOOLTIP_TEXT = "Zoom Off";
        private static String _SELECT_ON_TOOLTIP_TEXT = "Select points on Plot";
        private static String _SELECT_OFF_TOOLTIP_TEXT = "Unselect points on Plot";

    public boolean displayToolbar() {
      return _showToolbar;
    }

        /**
         * In the web app outside the sub-application the applet's own status line is used, because
         * setUpContainer builds no local status bar there.
         */
        public void showStatusMessages(String statusbarMessage){
                if(_pva.isWebApp() && !_pva.isSubApp()){
                        _pva.showStatus(statusbarMessage);
                }
                else{
                        _statusBar.setText(statusbarMessage);
                }
        }
        /**
         * A new JPanel is never a Frame, so the about dialog is created with a null owner; it is
         * modal, so setVisible blocks until it closes.
         */
        public void showVOPlotAboutBox(){
                Container toplevel = new JPanel();
                Frame frame = null;
                if(toplevel instanceof Frame) {
                         frame = (Frame)toplevel;
                }
                JDialog aboutDialog = new AboutDialog(frame,"",true);
                aboutDialog.setVisible(true);
        }

        /**
         * Shows hover help in the status line and gives the reset, fill and clear buttons a
         * momentary highlight while pressed.
         */
        class StatusListener implements MouseListener{
                public StatusListener(){
                }
                public void mouseClicked(MouseEvent e){}

                /**
                 * Matches the event source against each control by identity, so it has to compare
                 * with the current field values, which addButtons and setButtons replace.
                 */
                public void mouseEntered(MouseEvent e) {
            if (e.getSource() == _resetButton) {
            showStatusMessages("Reset the graph back to its original dimensions.");
            }
                        else if(e.getSource() == _fillButton) {
                        showStatusMessages("View the entire data range in the graph.");
                        }
                        else if(e.getSource() == _zoomButton) {
                        showStatusMessages("Zoom mode - Drag the left mouse button down to the right to zoom in.");
                        }
                        else if(e.getSource() == _clearSelectionButton) {
                        showStatusMessages("Unselects all the selected points.");
                        }
                        else if(e.getSource() == _selectButton) {
                        showStatusMessages("Select mode - Drag the left mouse button down to the right to select points.");
                        }
                        else if(e.getSource() == _plotPropertiesButton) {
                        showStatusMessages("Change Plot Properties");
                        }
                        else if(e.getSource() == _btnPlot) {
                        showStatusMessages("Draw scatter plot based on the selected X and Y columns.");
                        }
                        else if(e.getSource() == _btnHist) {
                        showStatusMessages("Draw histogram based on the selected X column.");
                        }
                        else if(e.getSource() == _chkOverlay) {
                        showStatusMessages("To overlay plot.");
                        }
                        else if(e.getSource() == _chkLogX) {
                        showStatusMessages("Takes log of X column.");
                        }
                        else if(e.getSource() == _chkLogY) {
                        showStatusMessages("Takes log of Y column.");
                        }
                }
                /**
                 * On leaving a control the status line returns to the current mode message, or to
                 * a no-data notice when nothing is loaded; any mode value other than 1 or 2 reads
                 * as unselect.
                 */
                public void mouseExited(MouseEvent e) {
                        if(_pva.getPlotData() != null){
                                if (_buttonMode == 1){
                                      showStatusMessages("You are currently in Zoom mode.");
                                }
                                else if (_buttonMode == 2){
                                      showStatusMessages("You are currently in Select mode.");
                }
                          else {
                            showStatusMessages("You are currently in Unselect mode.");
                          }


                        }
                        //if no votable loaded
                        else {
                          showStatusMessages("No VOTable Loaded. ");
                        }
                }
            /**
             * Only reset, fill and clear switch to their highlighted image while pressed;
             * mouseReleased restores the normal image, while zoom and select icons are managed by
             * ButtonListener to show the active mode.
             */
            public void mousePressed(MouseEvent e){
                if (e.getSource() == _resetButton) {
                        _resetButton.setIcon(_resetProperties.getHighlightedImagePath());
                }
                else if(e.getSource() == _fillButton) {
                            _fillButton.setIcon(_fillProperties.getHighlightedImagePath());
                }
                        else if(e.getSource() == _clearSelectionButton) {
                            _clearSelectionButton.setIcon(_clearSelectionProperties.getHighlightedImagePath());
                        }
            }
            public void mouseReleased(MouseEvent e){
                if (e.getSource() == _resetButton) {
                        _resetButton.setIcon(_resetProperties.getImagePath());
                }
                else if(e.getSource() == _fillButton) {
                            _fillButton.setIcon(_fillProperties.getImagePath());
                }
                        else if(e.getSource() == _clearSelectionButton) {
                          _clearSelectionButton.setIcon(_clearSelectionProperties.getImagePath());
                        }
                        }
          }


    /**
     * Handles every menu item and toolbar button action plus the show-toolbar item state; actions
     * on the plot go to the PlotBox captured at construction, so listeners must be recreated
     * whenever the plot changes.
     */
    class ButtonListener implements ActionListener, ItemListener{
                //owner plotbox
                private PlotButtons _plotButtons;

       /**
        * The plot box that zoom, select, reset, fill, print, export and properties act on.
        */
       private PlotBox pb;

                public ButtonListener(PlotButtons pvb, PlotBox pa) {
                        _plotButtons = pvb;
                        pb = pa;
                }
          /**
           * Leaves the plot box and owner null; only suitable for itemStateChanged.
           */
          public ButtonListener() {}


          /**
           * Flips _showToolbar on each event instead of reading the check box, so it relies on one
           * event per change; in the sub-application the frame width is 860 with the toolbar and
           * 700 without, then 861 after the rebuild when the toolbar is shown.
           */
          public void itemStateChanged(ItemEvent e){
            if (_showToolbar) {
              _showToolbar = false;
            }
            else {
              _showToolbar = true;
            }
            if (_pva.isSubApp()){
              if (_showToolbar){
                PlotVOApplet.voplotFrame.setSize(new Dimension(860, 620));
              }
              else {
                PlotVOApplet.voplotFrame.setSize(new Dimension(700, 620));
              }
            }
            swapPanels();
            if(_showToolbar && _pva.isSubApp()){
              PlotVOApplet.voplotFrame.setSize(new Dimension(861, 620));
            }
          }

                /**
                 * Runs in two stages: the first chain handles about, open, load multiple and exit,
                 * which need no data, and the second chain handles everything else; a source
                 * handled in the first chain matches nothing in the second.
                 */
                public void actionPerformed(ActionEvent event) {
                        if (event == null) return;

                        if (event.getSource() == _aboutUsMenuItem) {
                                showVOPlotAboutBox();
                        }
                else if(event.getSource() == _loadFileMenuItem){
                                // Same flow as loadSingleVOTable, with the table picked through
                                // the file chooser.
                                boolean previousMultipleLoaded = showMultipleCatalogues();
                  if (loadVOTable(true)) {
                          if (previousMultipleLoaded) {
                             //some votables were previously loaded. so swap panels becuz buttons area
                              // of single VOTable is being shown.
                              _panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
                              swapPanels();
                        }
                        // if overlay is set then switch it off.
                  if (isOverlaySelected())
                    setOverlaySelected(false);

                  // clear the plot and draw new plot with the new PlotData object.
                            PlotVOApplet.plot().clear(false);
                            _pva.plotDefaultColumns();
                  }
                        }
                        else if(event.getSource() == _loadMultipleFilesMenuItem){
                                // Same flow as loadMultipleVOTable, with the table picked through
                                // the file chooser and duplicates rejected by loadVOTable.
                                if (_pva.getPlotData() == null) { // If the first file.
                                        if (loadVOTable(true)) // add the new data.
                                        _pva.plotDefaultColumns();
                                } else {
                                        int previousPlotDataIndex = -1;
                                        int previousColX = -1;
                                        int previousColY = -1;
                                        previousPlotDataIndex = _pva.getCurrentPlotDataIndex();
                                        previousColX = getSelectedXIndex();
                                        previousColY = getSelectedYIndex();
                                        if (loadVOTable(false)) { // add the other data
                                                if (_pva.getNumOfPlotData() == 2) {
                                        //swap panels but only once becuz the buttons area
                            // would be for multiple votables.
                                        _panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
                                        swapPanels();
                                  }

                                 _pva.plotAsPreviouslySelected(previousPlotDataIndex, previousColX, previousColY);
                            }
                    JVTUtil.showDefaultCursor(_pva);
                        } // end if-else
                        }
                        else if(event.getSource() == _closeVOPlotMenuItem){
                        close();
                }
                // Everything below but help needs loaded data. About, open, load multiple and exit
                // are handled above without it.
                if (_pva.getPlotData() == null && event.getSource() != _helpMenuItem)
                        return;
                else if(event.getSource() == _printGraphMenuItem)
                        pb.printPlotBox();
                else if(event.getSource() == _plotErrorBarsMenuItem){
                        // The owner frame passed to the dialog is always null, because a new
                        // JPanel is never a Frame; the same pattern repeats for the other dialogs
                        // below.
                        Container toplevel = new JPanel();
                        Frame frame = null;
                        if(toplevel instanceof Frame) {
                                frame = (Frame)toplevel;
                        }
                        new PlotErrorBarsDialogBox(frame, _pva, _plotButtons);
                        }
                        else if (event.getSource() == _plotPropertiesMenuItem || event.getSource() == _plotPropertiesButton) {
                            // Menu item and toolbar button for plot properties.
              PlotFormatter fmt = new PlotFormatter(pb);
              fmt.openModal();
                }
                else if(event.getSource() == _generateStatisticsMenuItem){
                        Container toplevel = new JPanel();
                        Frame frame = null;
                        if(toplevel instanceof Frame) {
                                frame = (Frame)toplevel;
                        }
                        new PlotStatisticsDialog(pb, frame, _pva, _plotButtons);
                }
                else if(event.getSource() == _saveGraphMenuItem || event.getSource() == _helpMenuItem){
                        // Save and help share one branch: the web app shows help, which also
                        // covers the help item that only exists in the web app, and other modes
                        // export the plot to a chosen file.
                        if (_pva.isWebApp()) {
                          _pva.showHelp();
                        }
                        else {
                          JFileChooser fc = new JFileChooser();
                          fc.addChoosableFileFilter(new PSFilter());
                          if (fc.showSaveDialog(_pva) == JFileChooser.APPROVE_OPTION) {
                            try{
                              File fp = fc.getSelectedFile();
                              String fname = fp.getAbsolutePath();

                              // If the file name does not have an extension, add ".ps".

                              if (fp.getName().indexOf('.') == -1) {
                                // A name without a dot gets ".ps" appended, e.g. "graph" becomes
                                // "graph.ps", while "graph.eps" is kept as typed.
                                fname = fname.concat(".ps");
                                fp = new File(fname);
                              }
                              // The stream is closed in finally even when export fails; any error
                              // shows a dialog and prints the stack trace.
                              fp.createNewFile();
                              FileOutputStream fos = new FileOutputStream(fp);
                              try {
                                pb.export(fos);
                              } finally {
                                fos.close();
                              }
                            } catch (Exception ex) {
                              _pva.showError("Error while saving image of the plot.");
                              ex.printStackTrace();
                            }
                          }
                        }

                }
                else if(event.getSource() == _createNewColumnMenuItem){
                    Container toplevel = new JPanel();
                    Frame frame = null;
                    if(toplevel instanceof Frame) {
                        frame = (Frame)toplevel;
                    }
                        new PlotTransformerDialog(frame, _pva);
                }
                else if(event.getSource() == _createFilterMenuItem){
                        Container toplevel = new JPanel();
                        Frame frame = null;
                        if(toplevel instanceof Frame) {
                                frame = (Frame)toplevel;
                        }
                        new PlotFilterDialog(frame, _pva);
                }
                else if(event.getSource() == _votableTableFormatMenuItem){
                        // The table view also depends on the JVTUtil.SHOW_DATA flag, and the XML
                        // view below on JVTUtil.SHOW_VOTABLE; the CSV view needs only loaded data.
                        if (_pva.getPlotData() != null && JVTUtil.SHOW_DATA) {
                                Container toplevel = new JPanel();
                                Frame frame = null;
                                if(toplevel instanceof Frame) {
                                    frame = (Frame)toplevel;
                                }
                                new PlotDataDisplayDialog(frame, _pva, _plotButtons);
                    }
                }
                else if(event.getSource() == _votableXmlFormatMenuItem){
                        if (_pva.getPlotData() != null && JVTUtil.SHOW_VOTABLE ) {
                                Container toplevel = new JPanel();
                                Frame frame = null;
                                if(toplevel instanceof Frame) {
                                    frame = (Frame)toplevel;
                                }
                                new PlotVotableDisplayDialog(frame, _pva, _plotButtons);
                    }
                }
                else if(event.getSource() == _aSCIIFormatMenuItem){
                        if (_pva.getPlotData() != null) {
                                Container toplevel = new JPanel();
                                Frame frame = null;
                                if(toplevel instanceof Frame) {
                                    frame = (Frame)toplevel;
                                }
                                new PlotASCIIFormatDisplayDialog(frame, _pva, _plotButtons);
                    }
                }
                else if(event.getSource() == _aladinMenuItem){
                  if (!_pva.isSubApp()) {
                    // Any result other than 1 shows an information warning that the viewer is not
                    // available.
                    int isAladinVisible = _pva.showAladinDialog();
                                 if ( isAladinVisible != 1) {
                                        String aladinNotAvailable = "Aladin is not shipped with this version of VOPlot (VOTable Plotting tool)  \n ";
                                        JOptionPane.showMessageDialog(null,aladinNotAvailable, "Warning !!", JOptionPane.INFORMATION_MESSAGE);
                                  }
                  }
                  else {
                    // In the sub-application this item shows the about box instead, though
                    // createMenu leaves the menu out there.
                    showVOPlotAboutBox();
                  }
                }
                else if(event.getSource() == _resetButton || event.getSource() == _resetGraphMenuItem){
                        pb.resetAxes();
                }
                else if(event.getSource() == _fillButton || event.getSource() == _fillGraphMenuItem){
                        pb.fillPlot();
                }
                else if (event.getSource() == _zoomButton || event.getSource() == _zoomPlotMenuItem) {
                  // Zoom button and zoom menu item share this branch: from select or unselect mode
                  // they enter zoom; when already in zoom they return to select or unselect
                  // according to _isSelectButtonDown.
                  if (_buttonMode != 1) { // If it is currently not set to zoom
                    _buttonMode = 1;
                    _zoomButton.setIcon(_zoomProperties.getHighlightedImagePath());
                  _zoomButton.setToolTipText(_ZOOM_OFF_TOOLTIP_TEXT);
                          String label = "Zoom";
                          _pva.repaint();
                          pb.zoomSelect(label);
                  _buttonMode = 1;
                            _zoomPlotMenuItem.setSelected(true);
                  } else if (_isSelectButtonDown) { // if it uses to be select mode
                    // Back to select: the select icon is highlighted and zoom's is not, and the
                    // select radio item is chosen to keep the menu in step.
                    _buttonMode = 2;
                    String label = "Select";
                          _pva.repaint();
                          pb.zoomSelect(label);
                    _selectButton.setIcon(_selectProperties.getHighlightedImagePath());
                          _selectButton.setToolTipText(_SELECT_OFF_TOOLTIP_TEXT);
                    _zoomButton.setIcon(_zoomProperties.getImagePath());
                    _zoomButton.setToolTipText(_ZOOM_ON_TOOLTIP_TEXT);
                            _selectPointMenuItem.setSelected(true);
                  }
                  else { //If it uses to be unselect mode
                    // Back to unselect: neither icon is highlighted and the unselect radio item is
                    // chosen.
                    _buttonMode = 3;
                    String label = "UnSelect";
                          _pva.repaint();
                          pb.zoomSelect(label);
                    _selectButton.setIcon(_selectProperties.getImagePath());
                    _selectButton.setToolTipText(_SELECT_ON_TOOLTIP_TEXT);
                    _zoomButton.setIcon(_zoomProperties.getImagePath());
                    _zoomButton.setToolTipText(_ZOOM_ON_TOOLTIP_TEXT);
                    _unselectPointsMenuItem.setSelected(true);
                  }
                }
                else if (event.getSource() == _clearSelectionButton || event.getSource() == _clearAllSelectedPointsMenuItem) {
                        _pva.clearSelectedPoints(true);
                }
                else if (event.getSource() == _selectButton || event.getSource() == _selectPointMenuItem) {
                          // The toolbar button toggles between select and unselect while the menu
                          // item always picks select; since the flag starts true, the first press
                          // of the button leads to unselect mode (3) and the second to select mode
                          // (2).
                          String label = "";
                          if (event.getSource() == _selectButton) {
                            _isSelectButtonDown = !_isSelectButtonDown;
                          } else if (event.getSource() == _selectPointMenuItem){
                            _isSelectButtonDown = true;
                          }
                          if (_isSelectButtonDown) {
                            label = "Select";
                            // change to select mode
                            _selectButton.setIcon(_selectProperties.getHighlightedImagePath());
                            _selectButton.setToolTipText(_SELECT_OFF_TOOLTIP_TEXT);
                  _buttonMode = 2;
                    _selectPointMenuItem.setSelected(true);
                  } else {
                    label = "UnSelect";
                    // change to unselect mode
                    _selectButton.setIcon(_selectProperties.getImagePath());
                    _selectButton.setToolTipText(_SELECT_ON_TOOLTIP_TEXT);
                    _buttonMode = 3;
                            _unselectPointsMenuItem.setSelected(true);
                  }
                  _zoomButton.setIcon(_zoomProperties.getImagePath());
                  _zoomButton.setToolTipText(_ZOOM_ON_TOOLTIP_TEXT);
                  pb.zoomSelect(label);
                          _pva.repaint();

                }
                else if (event.getSource() == _unselectPointsMenuItem) {
                  // Forces unselect mode and clears the flag, so a later zoom toggle returns to
                  // unselect rather than select.
                  String label = "UnSelect";
                  pb.zoomSelect(label);
                  _zoomButton.setIcon(_zoomProperties.getImagePath());
                  _zoomButton.setToolTipText(_ZOOM_ON_TOOLTIP_TEXT);
                  _selectButton.setIcon(_selectProperties.getImagePath());
                  _selectButton.setToolTipText(_SELECT_ON_TOOLTIP_TEXT);
                  _buttonMode = 3;
                  _isSelectButtonDown = false;
                          _pva.repaint();
            }
    } // end actionPerformed

          /**
           * Lets the user choose a VOTable file and loads it.
           */
          private boolean loadVOTable(boolean isMultiple) {
                // Opens the chooser in the remembered directory, defaulting to user.dir, and
                // returns false when the user cancels before any data is touched.
                try {
                        if (_currentDirectory == null) {
                          _currentDirectory = new File(System.getProperty("user.dir"));
                        }
                        JFileChooser fc = new JFileChooser(_currentDirectory);
                        fc.addChoosableFileFilter(new VOTableFilter());
                        int returnVal = fc.showOpenDialog(_pva);
                        if (returnVal != JFileChooser.APPROVE_OPTION) {
                          return false;
                        }
                        File file = fc.getSelectedFile();
                        _currentDirectory = fc.getCurrentDirectory();
                        setSelectedFile(file.getPath());
                        // As in the stream loader, true clears earlier tables and false appends.
                        if (isMultiple) {
                          _pva.clearPlotData();
                          _showMultipleVOTables = false;
                          emptyCmbVOTables();
                        }
                        else {
                          _showMultipleVOTables = true;
                        }
                        _selectButton.setEnabled(true);
                        filename = getSelectedFile();
                        // An empty or blank path is rejected with an error dialog and the method
                        // returns false.
                        if (filename == null || filename.trim().length() <= 0) {
                          JOptionPane.showMessageDialog(null, "No VOTable file selected.", "Error !!", JOptionPane.ERROR_MESSAGE);
                          return false;
                        }
                        filename = filename.trim();
                        // the same document is not loaded twice
                        if (_showMultipleVOTables) {
                          // Only in append mode, the trimmed path is compared with each stored
                          // location; e.g. choosing a file already loaded as the second table
                          // shows an error and returns false.
                          for (int i = 0; i < _pva.getNumOfPlotData(); i++) {
                            PlotData pd = _pva.getPlotData(i);
                            String location = pd.getVOTableMetaData().getLocation();
                            if (filename.equals(location)) {
                              JOptionPane.showMessageDialog(null, "This VOTable document is already loaded in VOPlot.",
                                      "Error !!", JOptionPane.ERROR_MESSAGE);
                              return false;
                            }
                          }
                        }
                        _plotButtons.setStatusText("");
                        _plotButtons.setStatusText("Parsing VOTable. Please wait.");
                        JVTUtil.showWaitCursor(_pva);
                        System.out.println("Parsing VOTable '" + filename + "'.");

                        SAVOTParser sp;
                        if (!filename.startsWith("http://") && !filename.startsWith("HTTP://")) {
                          sp = new SAVOTParser(filename, true);
                        }
                        else {
                          sp = new SAVOTParser(filename);
                        }
                        PlotData pd = sp.getPlotData();

                        VOTableMetaData votableMetaData = new VOTableMetaData();
                        votableMetaData.setVOTable(sp.getVOTableMetaData());
                        votableMetaData.setResource(sp.getVOTableResourceMetaData());
                        votableMetaData.setTable(sp.getVOTableTableMetaData());
                        int iVOTableNum = _pva.getNumOfPlotData() + 1;
                        String tableName;
                        try {
                          tableName = sp.getVOTableTableMetaData().getName();
                        }
                        catch(Exception ex) {
                          tableName = "";
                        }
                        if (tableName == null || tableName.length() == 0) {
                          tableName = "Table" + iVOTableNum;
                        }
                        addVOTableItem("" + JVTUtil.CATALOGUE_SEPARATOR_OPEN + iVOTableNum + JVTUtil.CATALOGUE_SEPARATOR_CLOSE + tableName);

                        // clean-up
                        _pva.clearSelectedPoints(true);
                        _pva.showVOTableObject(null);

                        // Update plot display
                        if (pd == null) {
                          _plotButtons.setStatusText("Error while loading VOTable.");
                          _pva.showError("Could not load votable from '" + filename + "'.");
                        }
                        else {
                          votableMetaData.setLocation(filename);
                          pd.setVOTableMetaData(votableMetaData);
                          if (pd.getNumOfPlotColumns() <= 0) {
                            _pva.showError(PlotVOApplet._errorMsg[3]);
                          }
                          else {
                            _plotButtons.setStatusText("Loaded VOTable '" + filename + "'.");
                            if (pd.getObjectIDColumn() == null)
                              pd.generateObjectIDColumn();
                          }
                        }

                        _pva.setPlotData(pd);
                        // The window title becomes the title prefix followed by the loaded path.
                        _pva.plotApp.setTitle(JVTUtil.APP_TITLE_PREFIX + filename);
                        _cmbVOTables.setSelectedIndex(_cmbVOTables.getItemCount() - 1);
                        JVTUtil.showDefaultCursor(_pva);
                        return true;
                }
                catch (Exception ex) {
                        System.err.println("Error: Could not load VOTable data.");
                        setStatusText("Error while loading VOTable.");
                        _pva.showError("Could not load VOTable data.");
                        JVTUtil.showDefaultCursor(_pva);
                }
                return false;
          }
   }


        /**
         * Runs when the table combo changes, including when the loaders select the newest entry:
         * it switches the applet's current table and refills the axis lists and the filter list
         * from it.
         */
        class VOTableActionListener implements ActionListener {
                public VOTableActionListener() {
                }
                public void actionPerformed(ActionEvent e) {
                  int selectedIndex = _cmbVOTables.getSelectedIndex();
                  try {
                                        // Nothing is refilled unless the applet accepts the index,
                                        // so an index of -1 from an emptied combo leaves the lists
                                        // as they were.
                                        if (_pva.setCurrentPlotDataIndex(selectedIndex)) {
                                              emptyCmbData();
                                              emptyCmbFilter();
                                              // "All" goes back in first so filter index 0 keeps
                                              // meaning no filter.
                                              addFilterItem("All");
                                              if (_pva.getCurrentPlotData() != null) {
                                                PlotData pd = _pva.getCurrentPlotData();
                                                try{
                                                  pd.getVOTableMetaData().getLocation();
                                                }
                                                catch(Exception e1){}
                                                // The column count comes from the table while the
                                                // names come from the applet, so the applet's name
                                                // list must be at least that long.
                                                int numOfCols = pd.getNumOfPlotColumns();
                                                String[] fields = _pva.getColumnNames();
                                                for (int i = 0; i < numOfCols; i++) {
                                                  addDataItem(fields[i]);
                                                }
                                                String[] filters = _pva.getFilterNames();
                                                for (int i = 0; i < filters.length; i++) {
                                                  addFilterItem(filters[i]);
                                                }
                                              }
                                        }
                      }
                      catch (Exception ex) {
                        // Any failure while switching tables is only printed, leaving the lists in
                        // whatever state they reached.
                        ex.printStackTrace();
                      }
                }
 }


}
