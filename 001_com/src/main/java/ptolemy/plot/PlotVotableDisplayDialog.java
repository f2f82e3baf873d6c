/*
 * A window that shows VOTable data as text and can save it. The data comes from a table chosen in
 * cascading combo boxes: the VOTable choice refills the resources, the resource refills the
 * tables, and the table refills the filters. Two check boxes narrow the view to the points
 * selected in the applet's plot, or widen it to every resource and table of the VOTable. Each time
 * the view is redrawn, the rows are taken again from the plot's details and written through a
 * VOTableWriter into the text area. The Save button in the JOptionPane writes the same choice to
 * an .xml file. Closing the window sets the applet's show-VOTable flag back to true, which this
 * window had turned off when it opened.
 */
package ptolemy.plot;

import com.tormeren.applets.ComboRenderer;
import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotDataIndex;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.applets.VOTableFilter;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableResource;
import com.tormeren.votable.VOTableWriter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ptolemy.gui.CloseListener;

/**
 * Built and made visible entirely within its constructor. The shared state is pdiOfDataDisplayed,
 * which names the table on screen, together with the selection collections that showVOTable,
 * showEntireVOTable and saveFile read.
 */
public class PlotVotableDisplayDialog extends JFrame
{
    public Component contents;

    /**
     * Label of the last String value taken from the option pane. It is also passed to the
     * CloseListener on closing.
     */
    protected String _buttonPressed = "";

    /**
     * Used for web apps, which get only a Close button and cannot save to a local file.
     */
    private static String[] _buttons = { "Close" };
    /**
     * Index 1 is compared against _buttonPressed to recognise a save request, so the order of
     * these labels matters.
     */
    private static String[] _buttonsWithSave = { "Close", "Save As File" };
    /**
     * Makes _handleClosing run its callback at most once, even when both the Close button and the
     * window's close box lead to it.
     */
    private boolean _doneHandleClosing = false;

    private JOptionPane _optionPane;

    /**
     * Reference to PlotVoApplet class.
     */
    PlotVOApplet _pva = null;

    private PlotButtons _pb = null;

    private JScrollPane _votableDisplayPane;

    private JPanel _panel;

    /**
     * Main panel for the VOTable display dialog
     */
    private JPanel _votableDisplayPanel;

    /**
     * Text area located in "votableDisplayPanel" used to display the VOTable
     */
    private JTextArea _votableDisplayArea;

    private int _verticalscrollbar = 22;

    private int _horizontalscrollbar = 32;

    private JLabel _votable = new JLabel("VOTable  : ");

    /**
     * Height of the votable display dialog box.
     */
    public static final int dialogboxHeight = 500;

    /**
     * Width of the VOTable display dialog box.
     */
    public static final int dialogboxWidth = 700;

    /**
     * Default Height of the text area which displays votable.
     */
    public static final int textareaHeight = 27;

    /**
     * Default Width of the text area which displays votable.
     */
    public static final int textareaWidth = 60;

    /**
     * Indexes of the selected rows of the displayed table.
     */
    public ArrayList selectedIndexs;

    /**
     * Maps each (VOTable, resource, table) PlotDataIndex to a HashSet of selected point indexes.
     * It is rebuilt on every call to getSelectedRowsForTheEntireVOTable.
     */
    private HashMap selectedIndexMapForEntireVOTable;

    /**
     * Truncated VOTable text shown in the display area.
     */
    String _truncatedVOTable = "";

    /**
     * Starting folder for the save chooser. It stays null for web apps, and after a successful
     * save it is moved to the chooser's folder.
     */
    File _currentDirectory;
    String _noVOTable = "There is no VOTable loaded ";
    String _noDataInTable =
        "There is no data in Table (votable, resource, table) triple";

    /**
     * When ticked, showVOTable passes control to showEntireVOTable, and saveFile writes the whole
     * VOTable.
     */
    private JCheckBox _entireVOTableCheckBox;
    private JCheckBox _onlySelectedPointsCheckbox;

    // UI Objects
    private JPanel comboPanel;
    private JLabel voTableLabel;
    private JComboBox voTableCombo;
    private JLabel voTableResourceLabel;
    private JComboBox voTableResourceCombo;
    private JLabel voTableTableLabel;
    private JComboBox voTableTableCombo;
    private JLabel voTableFilterLabel;
    private JComboBox voTableFilterCombo;
    private JButton showBtn;

    /**
     * pdi object to keep track of currently displayed resource and table data
     */
    private PlotDataIndex pdiOfDataDisplayed;

    /**
     * Constructor
     * @param app is reference to PlotVOApplet class.
     */
    public PlotVotableDisplayDialog(Frame owner, PlotVOApplet app,
        PlotButtons pb)
    {
        // Any failure below is printed and swallowed, so a window can come out partly built.
        super();

        try {
            this.setTitle("Display Data In VOTable Format.");

            // _pb must be set before init, because createComboPanel fills its combos from
            // _pb.getItemsInVOTableCombo().
            _pb = pb;

            // init must run before addPanel, which places comboPanel and _votableDisplayPanel and
            // reads _pva.isWebApp().
            init(app);
            addPanel();
            URL imgURL =
                getClass().getResource("/ptolemy/plot/smallImg/voplotlogo.gif");
            this.setIconImage(Toolkit.getDefaultToolkit().createImage(imgURL));
        } catch (Exception e) {
            System.out.println(
                "Error while opening VOTable display dialog : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Adds the panel to this dialog box.
     */
    private void addPanel()
    {
        // The combo row sits above the text panel because the BoxLayout stacks them vertically.
        _panel = new JPanel();

        _panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));
        _panel.add(comboPanel);

        _panel.add(_votableDisplayPanel);
        contents = _votableDisplayPanel;

        // The choice of button set here decides whether the save branch in the listener below can
        // ever be reached.
        if (_pva.isWebApp()) {
            _optionPane = new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.YES_NO_CANCEL_OPTION, null, _buttons, _buttons[0]);
        } else {
            _optionPane = new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.YES_NO_CANCEL_OPTION, null, _buttonsWithSave,
                    _buttonsWithSave[0]);
        }

        // Reacts to button presses on the option pane. A press on Save writes a file and keeps the
        // window open; any other String value closes the window through ClosingDialogBox.
        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e)
                {
                    String prop = e.getPropertyName();

                    // Events from a hidden window, or for other properties, are ignored.
                    if (isVisible() && (e.getSource() == _optionPane) &&
                            (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                            prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                        Object value = _optionPane.getValue();

                        // Resetting to UNINITIALIZED sends this same event again. This guard makes
                        // that second event return at once.
                        if (value == JOptionPane.UNINITIALIZED_VALUE) {
                            return;
                        }

                        // The reset lets a second press of the same button change the value again,
                        // so the listener is called again.
                        _optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                        // A value that is not a String leaves _buttonPressed as it was. The window
                        // then still closes unless the previous label was Save.
                        if (value instanceof String) {
                            _buttonPressed = (String) value;
                        }

                        //SAVE button pressed
                        if (_buttonsWithSave[1].equals(_buttonPressed)) {
                            // Starts empty, so a failure before a file is chosen reports only "
                            // Not Saved".
                            String savedFileButtonPressed = "";

                            // Brings selectedIndexs up to date with the plot before saveFile may
                            // write them.
                            getSelectedRows();

                            try {
                                JFileChooser fd = new JFileChooser(
                                        _currentDirectory);
                                String votableFileExt = ".xml";
                                fd.addChoosableFileFilter(new VOTableFilter(new String[] {
                                            "xml"
                                        }, "VOTable Files (*" + votableFileExt +
                                        ")"));

                                // Cancelling the chooser returns without closing the window or
                                // showing a message.
                                int ret = fd.showSaveDialog(null);

                                if (ret != JFileChooser.APPROVE_OPTION) {
                                    return;
                                }

                                File file = fd.getSelectedFile();
                                String fileName = file.toString();
                                String upperCaseExt = ".XML";
                                String lowerCaseExt = ".xml";
                                FileOutputStream saveFile;

                                // Adds ".xml" unless the name already ends in ".xml" or ".XML".
                                // For example, "data" becomes "data.xml", "data.XML" stays as it
                                // is, and "data.Xml" becomes "data.Xml.xml".
                                if (!(fileName.endsWith(upperCaseExt) ||
                                        fileName.endsWith(lowerCaseExt))) {
                                    fileName += lowerCaseExt;
                                    file = new File(fileName);
                                }

                                // The stream is created before saveFile runs. saveFile only
                                // reports success or failure and does not close the stream.
                                saveFile = new FileOutputStream(file);
                                savedFileButtonPressed = file.getName();
                                // On failure, the stream is closed here and the thrown exception
                                // routes to the "Not Saved" message.
                                if (!saveFile(saveFile)) {
                                    saveFile.close();
                                    throw new Exception("Could not write " +
                                        fileName);
                                }
                                // The folder is only remembered after a successful write.
                                _currentDirectory = fd.getCurrentDirectory();

                                JOptionPane.showMessageDialog(null,
                                    savedFileButtonPressed + " Saved", "Saved",
                                    JOptionPane.INFORMATION_MESSAGE);
                                saveFile.close();
                            } catch (Exception ex) {
                                JOptionPane.showMessageDialog(null,
                                    savedFileButtonPressed + " Not Saved",
                                    "Error", JOptionPane.INFORMATION_MESSAGE);
                                ex.printStackTrace();
                            }

                            // A save never closes the window. Only the other buttons reach
                            // ClosingDialogBox.
                            return;
                        }

                        // Reached for Close, and for any other String value that is not Save.
                        ClosingDialogBox();
                    }
                }
            });

        // pack runs before setSize, so the fixed 700 by 500 size replaces the packed size.
        getContentPane().add(_optionPane);
        pack();
        setResizable(true);
        setSize(dialogboxWidth, dialogboxHeight);

        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension d = kit.getScreenSize();
        // Centres the window on the screen. On a 1920 by 1080 screen the window, at 700 by 500, is
        // placed at (610, 290).
        this.setLocation((d.width - getSize().width) / 2,
            (d.height - getSize().height) / 2);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Closing through the window's close box skips ClosingDialogBox, so this handler repeats
        // its flag reset and its closing callback.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent winEvent)
                {
                    _pva.setShowVOTable(true);
                    _handleClosing();
                }
            });

        setVisible(true);
    }

    /**
     * Method called to do any work necessary after closing of an object
     * panel.  If contents implements the CloseListener interface, then
     * the windowClosed() method is called on it.
     */
    protected void _handleClosing()
    {
        // The callback runs only if contents, which is the text panel, implements CloseListener,
        // and only once per window.
        if (contents instanceof CloseListener && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener) contents).windowClosed(this, _buttonPressed);
        }
    }

    /**
    Retrieves indexes of the selected rows first then adds to a
    list.
    */
    private void getSelectedRows()
    {
        // Combines the selected points of every plot entry that shows the same (VOTable, resource,
        // table) as the current view. The HashSet drops duplicates when several entries plot the
        // same table, but it also loses their order. With no plot, the result is an empty list
        // rather than null.
        PlotDataIndex pdi1 = pdiOfDataDisplayed;
        PlotBox pB = _pva.plot();
        HashSet unSorted = new HashSet();

        if (pB != null) {
            PlotDetailsSet pS = pB.getPlotDetailsSet();

            for (int i = 0; i < pS.size(); i++) {
                PlotDetails pD = pS.getPlotDetails(i);
                PlotDataIndex pdi2 = new PlotDataIndex(pD.getVOTableID(),
                        pD.getResourceID(), pD.getTableID());

                // This match depends on PlotDataIndex equality for the triple of indexes.
                if (pdi2.equals(pdi1)) {
                    unSorted.addAll(pD.getSelectedPoints());
                }
            }
        }

        selectedIndexs = new ArrayList(unSorted);
    }

    /**
     * Fills selectedIndexMapForEntireVOTable for every table in the VOTable on screen. Tables with
     * no selection stay as empty sets, and each plot entry from this VOTable merges its selected
     * points into its own table's set.
     */
    private void getSelectedRowsForTheEntireVOTable()
    {
        int votid = this.pdiOfDataDisplayed.getVOTableIndex();
        // Each table is seeded with an empty set, so the map has a key for every resource and
        // table, and the merge loop below can call get and add without creating sets.
        selectedIndexMapForEntireVOTable = new HashMap();

        VOTable vot = DataInterface.getVOTable(votid);

        for (int i = 0; i < vot.getVOTableResourceCount(); i++) {
            VOTableResource res = vot.getVOTableResource(i);

            for (int j = 0; j < res.getVOTableTableCount(); j++) {
                PlotDataIndex pdi3 = new PlotDataIndex(votid, i, j);
                selectedIndexMapForEntireVOTable.put(pdi3, new HashSet());
            }
        }

        PlotBox pB = _pva.plot();

        if (pB != null) {
            PlotDetailsSet pS = pB.getPlotDetailsSet();

            for (int i = 0; i < pS.size(); i++) {
                PlotDetails pD = pS.getPlotDetails(i);
                int votableIndex = pD.getVOTableID();
                PlotDataIndex pdi2 = new PlotDataIndex(pD.getVOTableID(),
                        pD.getResourceID(), pD.getTableID());

                // Entries from other VOTables are skipped, because the writer only covers votid.
                if (votableIndex == votid) {
                    HashSet unSorted =
                        (HashSet) selectedIndexMapForEntireVOTable.get(pdi2);
                    unSorted.addAll(pD.getSelectedPoints());
                    selectedIndexMapForEntireVOTable.put(pdi2, unSorted);
                }
            }
        }
    }

    /**
     * Creates the panels of the dialog and shows the initial VOTable.
     */
    private void init(PlotVOApplet pva)
    {
        // The combos must be created and filled first, because the displayed table's index is read
        // from their selections.
        createComboPanel();
        pdiOfDataDisplayed = new PlotDataIndex(this.getVOIndex(),
                voTableResourceCombo.getSelectedIndex(),
                voTableTableCombo.getSelectedIndex());

        // _pva is only assigned here, after createComboPanel, which does not use it.
        // getSelectedRows and showVOTable below do depend on it.
        this._pva = pva;

        // Paired with the setShowVOTable(true) calls made on closing.
        this._pva.setShowVOTable(false);

        // Both check boxes must exist before showVOTable runs, because it reads their state.
        _onlySelectedPointsCheckbox =
            new JCheckBox("Display selected points only");
        _onlySelectedPointsCheckbox.addItemListener(new CheckboxListener());

        _entireVOTableCheckBox = new JCheckBox("Display all resources and tables");
        _entireVOTableCheckBox.addItemListener(new EntireVOTablelistener());

        //VOTable Display Panel
        _votableDisplayPanel = new JPanel(new BorderLayout());

        // The text area must exist before the call to setSelected below. That call fires
        // CheckboxListener, which writes to the text area.
        _votableDisplayArea = new JTextArea(textareaHeight, textareaWidth);
        _votableDisplayArea.setEditable(false);

        getSelectedRows();

        // If the plot already has selected points in this table, the window opens showing only
        // those. Otherwise selectedIndexs is null, which shows the table unfiltered by selection.
        if ((selectedIndexs != null) && (selectedIndexs.size() > 0)) {
            _onlySelectedPointsCheckbox.setSelected(true);
        } else {
            selectedIndexs = null;
        }

        // Called even if the setSelected call above has already drawn the view. Either way, the
        // text is current once the panel is shown.
        showVOTable();

        _votableDisplayPane = new JScrollPane(_votableDisplayArea);

        _votableDisplayPanel.add(_votable, BorderLayout.NORTH);

        _votableDisplayPanel.add(_votableDisplayPane, BorderLayout.CENTER);

        JPanel flp = new JPanel();
        flp.setLayout(new GridLayout(3, 1));
        flp.add(_onlySelectedPointsCheckbox);
        flp.add(_entireVOTableCheckBox);

        _votableDisplayPanel.add(flp, BorderLayout.SOUTH);

        // Only the desktop version uses the working folder as the starting point for saving.
        if (!_pva.isWebApp()) {
            this._currentDirectory = new File(System.getProperty("user.dir"));
        }
    }

    /**
     * Builds the selector row. A 2 by 4 grid puts the labels on the first row and the combos under
     * them on the second. The Show button sits to the east, and a 10-pixel spacer sits below.
     */
    private void createComboPanel()
    {
        // Init
        this.comboPanel = new JPanel();
        JPanel comboSubPanel1 = new JPanel();
        JPanel comboSubPanel2 = new JPanel();
        // Only the height of 10 matters here. The width of 0 is stretched by BorderLayout.SOUTH.
        comboSubPanel2.setPreferredSize(new Dimension(0, 10));

        comboPanel.setLayout(new BorderLayout());
        comboPanel.add(comboSubPanel1, BorderLayout.CENTER);
        comboPanel.add(comboSubPanel2, BorderLayout.SOUTH);

        GridLayout panelGridLayout = new GridLayout(2, 4);
        panelGridLayout.setVgap(3);
        panelGridLayout.setHgap(2);
        comboSubPanel1.setLayout(panelGridLayout);

        this.voTableLabel = new JLabel("VOTable: ");
        this.voTableCombo = new JComboBox();
        this.voTableResourceLabel = new JLabel("Resource: ");
        this.voTableResourceCombo = new JComboBox();
        this.voTableTableLabel = new JLabel("Table: ");
        this.voTableTableCombo = new JComboBox();
        this.voTableFilterLabel = new JLabel("Filter: ");
        this.voTableFilterCombo = new JComboBox();
        this.showBtn = new JButton("Show");
        // Add
        comboSubPanel1.add(voTableLabel);
        comboSubPanel1.add(voTableResourceLabel);
        comboSubPanel1.add(voTableTableLabel);
        comboSubPanel1.add(voTableFilterLabel);
        comboSubPanel1.add(voTableCombo);
        comboSubPanel1.add(voTableResourceCombo);
        comboSubPanel1.add(voTableTableCombo);
        comboSubPanel1.add(voTableFilterCombo);

        // comboPanelWithFilter
        JPanel comboPanelWithFilter = new JPanel();
        comboPanelWithFilter.setLayout(new BorderLayout());
        comboPanelWithFilter.add(this.showBtn, BorderLayout.SOUTH);
        // The Show button is added to the SOUTH of its own panel, which lines it up with the combo
        // row rather than with the label row.
        this.comboPanel.add(comboPanelWithFilter, BorderLayout.EAST);

        // Sizes
        Dimension comboSize = new Dimension(100, 25);
        this.voTableCombo.setPreferredSize(comboSize);
        this.voTableResourceCombo.setPreferredSize(comboSize);
        this.voTableTableCombo.setPreferredSize(comboSize);
        this.voTableFilterCombo.setPreferredSize(comboSize);
        this.showBtn.setPreferredSize(new Dimension(80, 25));

        // Renderers and event listeners
        ComboRenderer cRend = new ComboRenderer();
        // One renderer instance serves all four combos.
        this.voTableCombo.setRenderer(cRend);
        this.voTableTableCombo.setRenderer(cRend);
        this.voTableResourceCombo.setRenderer(cRend);
        this.voTableFilterCombo.setRenderer(cRend);
        // The combos are filled before any item listeners are attached, so this first fill does
        // not start the cascading refills.
        initalizeDataInComboBoxes();
        // To set the tooltip
        voTableCombo.setToolTipText((String) voTableCombo.getSelectedItem());
        this.voTableResourceCombo.setToolTipText((String) voTableResourceCombo.getSelectedItem());
        this.voTableTableCombo.setToolTipText((String) voTableTableCombo.getSelectedItem());
        this.voTableFilterCombo.setToolTipText((String) voTableFilterCombo.getSelectedItem());
        // ItemListeners fire on both deselection and selection, so one change in the list can
        // refill the combos below it twice.
        voTableCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    _votableCombo_itemStateChanged();
                }
            });

        voTableResourceCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    _resourceCombo_itemStateChanged();
                }
            });

        voTableTableCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    _tableCombo_itemStateChanged();
                }
            });

        voTableFilterCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    voTableFilterCombo.setToolTipText((String) voTableFilterCombo.getSelectedItem());
                }
            });

        // Show applies the chosen VOTable, resource, table and filter. Changing a combo alone only
        // refills the combos below it.
        showBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    showBtnClicked();
                }
            });
    }

    /**
     * This method updates the dialog box with the votable content.
     */
    public void updateVOTableDisplayDialog()
    {
        // Clearing the combos fires their item listeners, which are attached by now.
        voTableCombo.removeAllItems();
        voTableResourceCombo.removeAllItems();
        voTableTableCombo.removeAllItems();
        voTableFilterCombo.removeAllItems();
        // Keeps the filter combo from being empty while the other combos are refilled.
        voTableFilterCombo.addItem("None");
        _votableDisplayArea.setText("");

        // Refills all the combos from the applet's current list of VOTables. This lets the window
        // follow VOTables that are loaded or removed while it is open.
        initalizeDataInComboBoxes();

        // With no VOTable left, the text area stays blank, because getVOIndex would have no
        // selection to parse.
        if (this.voTableCombo.getItemCount() != 0) {
            showBtnClicked();
        }
    }

    /** Initialize data in combo boxes.
     */
    private void initalizeDataInComboBoxes()
    {
        // fillResourceCombo already refills the tables, and through them the filters. The calls to
        // fillTableTableCombo and fillFilterCombo below repeat that work with the same selections.
        String[] itemsInVOTableCombo = _pb.getItemsInVOTableCombo();

        for (int i = 0; i < itemsInVOTableCombo.length; i++) {
            this.voTableCombo.addItem(itemsInVOTableCombo[i]);
        }

        if (this.voTableCombo.getItemCount() > 0) {
            fillResourceCombo();

            if (voTableResourceCombo.getItemCount() > 0) {
                fillTableTableCombo();

                if (voTableTableCombo.getItemCount() > 0) {
                    fillFilterCombo();
                } else {
                    // A VOTable whose resource has no tables still leaves "None" in the filter
                    // combo, so that getFilterIndex keeps a valid selection.
                    if (voTableFilterCombo.getItemCount() == 0) {
                        voTableFilterCombo.addItem("None");
                    }
                }
            }
        }
    }

    private void fillResourceCombo()
    {
        // Clears the combo and reloads the resource names of the chosen VOTable. The first name
        // becomes selected, and that selection drives the table refill.
        voTableResourceCombo.removeAllItems();

        int votindex = this.getVOIndex();
        String[] resourceNames = DataInterface.getResourceNames(votindex);

        for (int i = 0; i < resourceNames.length; i++) {
            voTableResourceCombo.addItem(resourceNames[i]);
        }

        if (voTableResourceCombo.getItemCount() > 0) {
            fillTableTableCombo();
        }
    }

    private void fillTableTableCombo()
    {
        // Table names depend on both the chosen VOTable and the chosen resource index.
        voTableTableCombo.removeAllItems();

        int votindex = this.getVOIndex();
        String[] tableNames = DataInterface.getTableNames(votindex,
                this.voTableResourceCombo.getSelectedIndex());

        for (int i = 0; i < tableNames.length; i++) {
            voTableTableCombo.addItem(tableNames[i]);
        }

        // An empty table list leaves the filter combo as it was.
        if (voTableTableCombo.getItemCount() > 0) {
            fillFilterCombo();
        }
    }

    private void fillFilterCombo()
    {
        // Rebuilds the filter list with "None" at index 0. getFilterIndex relies on that position
        // to turn a combo index into a filter index.
        if (this.voTableFilterCombo.getItemCount() > 0) {
            this.voTableFilterCombo.removeAllItems();
        }

        this.voTableFilterCombo.addItem("None");

        String[] filterNames = this.getFilterNames();

        for (int i = 0; i < filterNames.length; i++) {
            // getFilterNames also puts "None" first, so this check stops it from appearing twice.
            // Any filter that is itself named "None" is dropped as well.
            if (!"None".equals(filterNames[i])) {
                this.voTableFilterCombo.addItem(filterNames[i]);
            }
        }
    }

    /**
     * Returns the filter names of the chosen table with "None" put in front. For example, the data
     * names {"a", "b"} come back as {"None", "a", "b"}.
     */
    private String[] getFilterNames()
    {
        String[] rv;
        int votindex = this.getVOIndex();
        rv = DataInterface.getFilterNames(votindex,
                this.voTableResourceCombo.getSelectedIndex(),
                this.voTableTableCombo.getSelectedIndex());

        String[] newrv = new String[rv.length + 1];
        newrv[0] = "None";

        for (int i = 1; i < newrv.length; i++) {
            newrv[i] = rv[i - 1];
        }

        return newrv;
    }

    /**
     * Reads the VOTable index from the text of the chosen VOTable item. The text is split on
     * braces and its first token is parsed, so "{3}name" gives 3.
     */
    private int getVOIndex()
    {
        StringTokenizer st = new StringTokenizer((String) voTableCombo.getSelectedItem(),
                "{}");
        String votableIndexString = st.nextToken();

        // If the first token is not a number, parseInt throws a NumberFormatException.
        return Integer.parseInt(votableIndexString);
    }

    private int getFilterIndex()
    {
        // Index 0 is "None", so "None" gives -1, and the second entry (index 1) gives filter 0.
        // With nothing selected the result is -2.
        return this.voTableFilterCombo.getSelectedIndex() - 1;
    }

    /**
     * Updates the tooltip, then refills the resources only when more than one VOTable is listed.
     */
    private void _votableCombo_itemStateChanged()
    {
        // To set the tooltip
        this.voTableCombo.setToolTipText((String) this.voTableCombo.getSelectedItem());

        if (this.voTableCombo.getItemCount() > 1) {
            fillResourceCombo();
        }
    }

    private void _resourceCombo_itemStateChanged()
    {
        // To set the tooltip
        this.voTableResourceCombo.setToolTipText(
            (String) this.voTableResourceCombo.getSelectedItem());

        // An empty resource list also clears the table combo, so that no stale table stays chosen.
        if (voTableResourceCombo.getItemCount() > 0) {
            this.fillTableTableCombo();
        } else if (voTableResourceCombo.getItemCount() == 0) {
            if (voTableTableCombo.getItemCount() > 0) {
                voTableTableCombo.removeAllItems();
            }
        }
    }

    /**
     * Refills the filters of the newly chosen table.
     */
    public void _tableCombo_itemStateChanged()
    {
        // To set the tooltip
        this.voTableTableCombo.setToolTipText((String) this.voTableTableCombo.getSelectedItem());

        if (voTableTableCombo.getItemCount() > 0) {
            fillFilterCombo();
        }
    }

    private void showBtnClicked()
    {
        // Fixes the displayed table at the moment Show is pressed. Until then, changes in the
        // combos do not affect the view or a save.
        this.pdiOfDataDisplayed = new PlotDataIndex(this.getVOIndex(),
                this.voTableResourceCombo.getSelectedIndex(),
                this.voTableTableCombo.getSelectedIndex());

        // With "selected points only" unticked, the selection is dropped, so the whole table is
        // written.
        if ((this._onlySelectedPointsCheckbox.isSelected() == false) &&
                (this._onlySelectedPointsCheckbox.isSelected() == false)) {
            this.selectedIndexs = null;
        }

        showVOTable();
    }

    /**
     * Shows the displayed table, or the whole VOTable, as text
     * in the text area.
     */
    private void showVOTable()
    {
        // The selection is re-read from the plot on every redraw, so points picked in the plot
        // while the window is open appear after a refresh.
        if (this._onlySelectedPointsCheckbox.isSelected()) {
            getSelectedRows();
        }

        PlotDataIndex pdi = pdiOfDataDisplayed;

        // The whole-VOTable check box takes precedence over the single-table view.
        if (_entireVOTableCheckBox.isSelected() == true) {
            this.showEntireVOTable();

            return;
        }

        try {
            // Writes only the displayed table through the chosen filter. A null selectedIndexs
            // means no selection limit is applied.
            VOTableWriter votWriter = new VOTableWriter(pdi.getVOTableIndex(),
                    pdi.getResourceIndex(), pdi.getTableIndex(), 100);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            votWriter.getSelectedDataInVOTableFormat(baos, selectedIndexs,
                getFilterIndex());
            this._truncatedVOTable = baos.toString();
            _votableDisplayArea.setText(this._truncatedVOTable);
        } catch (Exception e) {
            // Any failure in writing leaves the area blank, with no message shown.
            _votableDisplayArea.setText("");
        }

        // Moves the caret to the start so the view scrolls back to the top of the new text.
        _votableDisplayArea.setCaretPosition(0);
    }

    /**
     * Hides the window for Close and similar buttons. It also gives the applet back its VOTable
     * flag and runs the closing callback once.
     */
    private void ClosingDialogBox()
    {
        this.setVisible(false);
        this._pva.setShowVOTable(true);
        _handleClosing();
    }

    /**
     * Writes every resource and table of the displayed VOTable into the text area, together with
     * each table's selected points when "selected points only" is ticked.
     */
    private void showEntireVOTable()
    {
        PlotDataIndex pdi = pdiOfDataDisplayed;

        try {
            VOTableWriter votWriter = new VOTableWriter(pdi.getVOTableIndex(),
                    100);

            // The selection map is rebuilt from the plot just before writing, so it reflects the
            // current selections.
            if (_onlySelectedPointsCheckbox.isSelected() == true) {
                this.getSelectedRowsForTheEntireVOTable();
                votWriter.setSelectionMap(selectedIndexMapForEntireVOTable);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The whole-VOTable view applies no filter. Setting the combo back to "None" keeps it
            // in line with the -1 passed to the writer below.
            if (true == this._entireVOTableCheckBox.isSelected()) {
                voTableFilterCombo.setSelectedIndex(0);
            }

            // -1 is the same value getFilterIndex gives for "None".
            votWriter.getDataInVOTableFormat(baos, -1);
            this._truncatedVOTable = baos.toString();
            _votableDisplayArea.setText(this._truncatedVOTable);
        } catch (Exception e) {
            _votableDisplayArea.setText("");
        }

        _votableDisplayArea.setCaretPosition(0);
    }

    /**
     * Return true if the file was successfully saved.
     * @param os The OutputStream to write to.
     * @return True if the file was successfully saved.
     */
    private boolean saveFile(FileOutputStream os)
    {
        // Saves the view that the check boxes choose: the whole VOTable, the selected rows of one
        // table, or one full table. These writers are built without the extra argument of 100 that
        // the display passes.
        try {
            // The whole-VOTable branch passes getFilterIndex. Because the view sets the filter
            // combo to "None" whenever that box is ticked, this is normally -1.
            if (_entireVOTableCheckBox.isSelected() == true) {
                VOTableWriter vw = new VOTableWriter(pdiOfDataDisplayed.getVOTableIndex());

                if (_onlySelectedPointsCheckbox.isSelected()) {
                    getSelectedRowsForTheEntireVOTable();
                    vw.setSelectionMap(selectedIndexMapForEntireVOTable);
                }

                vw.getDataInVOTableFormat(os, this.getFilterIndex());
            } else if (_onlySelectedPointsCheckbox.isSelected()) {
                // The selection is re-read here, so the file matches the plot at the time of
                // saving.
                getSelectedRows();

                VOTableWriter votWriter = new VOTableWriter(pdiOfDataDisplayed.getVOTableIndex(),
                        pdiOfDataDisplayed.getResourceIndex(),
                        pdiOfDataDisplayed.getTableIndex());
                votWriter.getSelectedDataInVOTableFormat(os, selectedIndexs,
                    this.getFilterIndex());
            } else {
                VOTableWriter votWriter = new VOTableWriter(pdiOfDataDisplayed.getVOTableIndex(),
                        pdiOfDataDisplayed.getResourceIndex(),
                        pdiOfDataDisplayed.getTableIndex());
                votWriter.getDataInVOTableFormat(os, this.getFilterIndex());
            }
        } catch (Exception e) {
            // The cause is dropped here. The caller only reports that the file was not saved.
            return false;
        }

        return true;
    }

    /*Votable selected Points listener class*/
    class CheckboxListener implements ItemListener
    {
        /**
         * Either change redraws the view. Unticking also clears selectedIndexs, so the redraw
         * writes the whole table.
         */
        public void itemStateChanged(ItemEvent e)
        {
            if (_onlySelectedPointsCheckbox.isSelected()) {
                showVOTable();
            } else if (!_onlySelectedPointsCheckbox.isSelected()) {
                selectedIndexs = null;
                showVOTable();
            }
        }
    }

    /*VoTable listener class*/
    class EntireVOTablelistener implements ItemListener
    {
        /**
         * Ticking draws every table of the VOTable. Unticking goes back to showVOTable, which then
         * draws only the displayed table.
         */
        public void itemStateChanged(ItemEvent e)
        {
            if (_entireVOTableCheckBox.isSelected()) {
                showEntireVOTable();
            } else if (!_entireVOTableCheckBox.isSelected()) {
                showVOTable();
            }
        }
    }
}
