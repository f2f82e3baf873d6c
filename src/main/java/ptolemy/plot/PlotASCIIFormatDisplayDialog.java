/*
 * Shows the rows of one VOTable table as comma-separated text in a scrollable frame and, outside
 * web-app mode, saves them to a .csv file. Four cascading combo boxes pick the VOTable, resource,
 * table and filter. The Show button or the checkbox turns those choices into pdiOfDataDisplayed
 * and, through ASCIIWriter, renders either the whole table or only the rows currently selected in
 * the applet's plots. The constructor runs init before addPanel because addPanel wraps the panel
 * that init builds. The applet's ASCII-display flag is cleared while the frame is open and set
 * back when it closes.
 */
package ptolemy.plot;

import com.tormeren.applets.ASCIIFilter;
import com.tormeren.applets.ComboRenderer;
import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotDataIndex;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.votable.ASCIIWriter;
import com.tormeren.votable.DataInterface;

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
import java.util.ArrayList;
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
 * Pops up a window containing a text display which is the VOTable
 * in ASCII comma seperated format.
 */
@SuppressWarnings({ "serial", "unused" })
public class PlotASCIIFormatDisplayDialog extends JFrame {
    /** Create an ASCII data display window.
     *  @param window The owner frame (not used).
     *  @param pva The applet whose data is displayed.
     *  @param pb The plot buttons supplying the VOTable names.
     */
    public PlotASCIIFormatDisplayDialog(Frame window, PlotVOApplet pva,
            PlotButtons pb) {
        super();
        // If init or addPanel throws, the error is printed and the remaining steps are skipped, so
        // the frame may never be made visible.
        try {
            setTitle("Display Data In ASCII Comma seperated values (CSV) format.");
            // _pb must be set before init, since initalizeDataInComboBoxes reads the VOTable names
            // from it.
            _pb = pb;
            init(pva);
            addPanel();
            setIconImage(Toolkit.getDefaultToolkit().createImage(
                    this.getClass().getResource(
                            "/ptolemy/plot/smallImg/voplotlogo.gif")));
        } catch (Exception ex1) {
            System.out
            .println("Error while opening ASCII display dialog : "
                    + ex1.toString());
            ex1.printStackTrace();
        }
    }

    /** The content component of this dialog.  If it implements
     *  CloseListener, its windowClosed() method is called once
     *  when the dialog is closed.
     */
    public Component contents;

    // //////////////////////////////////////////////////////////////
    // // protected members, access is protected for derived classes.
    protected String _buttonPressed = "";

    // //////////////////////////////////////////////////////////////
    // // private members
    /** Adds the display panel to the window.
     */
    private void addPanel() {

        _panel = new JPanel();
        _panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));
        _panel.add(_votableDisplayPanel);
        contents = _votableDisplayPanel;
        // Web-app mode offers only Close; otherwise Save As File is added, and the listener below
        // recognises it by comparing against _buttons1[1].
        if (_pva.isWebApp())
            _optionPane = new JOptionPane(_panel,
                    JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.YES_NO_CANCEL_OPTION, null, _buttons,
                    _buttons[0]);
        else
            _optionPane = new JOptionPane(_panel,
                    JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.YES_NO_CANCEL_OPTION, null, _buttons1,
                    _buttons1[0]);

        // Register an event handler to handle the button click.
        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                // Make sure the dialog is visible.
                if (isVisible() && (e.getSource() == _optionPane)
                        && (prop.equals(JOptionPane.VALUE_PROPERTY)
                                || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = _optionPane.getValue();
                    // Setting the value back below fires this listener again with
                    // UNINITIALIZED_VALUE, which must be skipped so that one press is not handled
                    // twice.
                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        // The value was just reset; ignore it.
                        return;
                    }
                    // Without this reset, pressing the same button again would leave the value
                    // unchanged and no new event would arrive.
                    _optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                    // _buttonPressed keeps the last label pressed and is handed to the
                    // CloseListener when the frame closes.
                    if (value instanceof String) {
                        _buttonPressed = (String) (value);
                    }
                    // Any other button, which here is Close, falls through to ClosingDialogBox.
                    if (_buttons1[1].equals(_buttonPressed)) {
                        String voname = "";

                        // Refreshes selectedIndexs for the table last shown, so a save in
                        // selected-points mode writes the plot selection as it is now, not as it
                        // was when the view was rendered.
                        getSelectedRows();
                        try {
                            JFileChooser fileChooser = new JFileChooser(
                                    _currentDirectory);
                            // Offer a CSV file filter.
                            final ASCIIFilter csvFilter = new ASCIIFilter();
                            fileChooser.addChoosableFileFilter(csvFilter);
                            // Cancelling the chooser leaves the frame open and writes nothing.
                            if (fileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
                                return;
                            }
                            File selectedFile = fileChooser.getSelectedFile();

                            final String uppercaseTxt = ".CSV";
                            final String lowercaseTxt = ".csv";
                            String voFileName = selectedFile.toString();
                            // Example: "run1" becomes "run1.csv", while "run1.CSV" and "run1.csv"
                            // are kept. A mixed-case ending such as ".Csv" still gets ".csv"
                            // appended.
                            if (!voFileName.endsWith(uppercaseTxt)
                                    && !voFileName.endsWith(lowercaseTxt)) {
                                // Append .csv to the filename.
                                voFileName = voFileName + lowercaseTxt;
                                selectedFile = new File(voFileName);
                            }
                            FileOutputStream fos = new FileOutputStream(
                                    selectedFile);
                            // The file uses the table of the last Show, not the current combo
                            // choices, while getFilterIndex reads the filter combo as it is now.
                            ASCIIWriter writerObj = new ASCIIWriter(
                                    pdiOfDataDisplayed.getVOTableIndex(),
                                    pdiOfDataDisplayed.getResourceIndex(),
                                    pdiOfDataDisplayed.getTableIndex());
                            voname = selectedFile.getName();

                            try {
                                if (_dataDisplayed.isSelected()) {
                                    writerObj
                                    .getSelectedDataInASCIIFormat(
                                            fos,
                                            selectedIndexs,
                                            getFilterIndex());
                                } else {
                                    writerObj.getDataInASCIIFormat(fos,
                                            getFilterIndex());
                                }
                            } catch (Exception ex) {
                                // On a write failure the partial file is closed and deleted, and
                                // the exception is rethrown so the outer handler reports Not
                                // Saved.
                                fos.close();
                                selectedFile.delete();
                                throw ex;
                            }
                            // The directory is remembered only after a successful write, so the
                            // next chooser opens where the last save went.
                            _currentDirectory = fileChooser
                                    .getCurrentDirectory();
                            JOptionPane.showMessageDialog(null, voname
                                    + " Saved", "Saved",
                                    JOptionPane.INFORMATION_MESSAGE);
                            fos.close();
                            return;

                        } catch (Exception ex1) {

                            // voname is still empty if the failure came before the file name was
                            // known, for example when the stream cannot be opened, so the message
                            // then reads only " Not Saved".
                            JOptionPane.showMessageDialog(null, voname
                                    + " Not Saved", "Error",
                                    JOptionPane.INFORMATION_MESSAGE);
                            ex1.printStackTrace();
                            return;
                        }
                    } else {
                        ClosingDialogBox();
                    }

                }
            }
        });

        getContentPane().add(_optionPane);

        // pack lays the components out first; setSize then replaces the packed size with the fixed
        // 700 by 500.
        pack();
        setResizable(true);
        setSize(dialogboxWidth, dialogboxHeight);
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Centres the frame: on a 1920 by 1080 screen xPos = (1920 - 700) / 2 = 610 and yPos =
        // (1080 - 500) / 2 = 290.
        int xPos = (tk.getScreenSize().width - this.getSize().width) / 2;
        int yPos = (tk.getScreenSize().height - this.getSize().height) / 2;
        this.setLocation(xPos, yPos);
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            // Handles the title-bar close. The Close button goes through ClosingDialogBox instead,
            // and both paths restore the applet flag and notify the listener.
            public void windowClosing(WindowEvent e) {
                // Re-enable the ASCII display and notify the listener.
                _pva.setShowASCIIData(true);
                _handleClosing();
            }
        });
        setVisible(true);
    }
    
    // Builds the selector strip. A 2 by 4 grid puts the four labels in the first row and their
    // combo boxes in the second, so each label sits above its box; Show sits at the bottom right
    // and a 10-pixel-high spacer lies below.
    private void createComboPanel() {
        comboPanel = new JPanel();
        JPanel centerPanel = new JPanel();
        JPanel spcPanel = new JPanel();
        spcPanel.setPreferredSize(new Dimension(0, 10));
        comboPanel.setLayout(new BorderLayout());
        comboPanel.add(centerPanel, "Center");
        comboPanel.add(spcPanel, "South");

        GridLayout gridLayout = new GridLayout(2, 4);
        gridLayout.setVgap(3);
        gridLayout.setHgap(2);
        centerPanel.setLayout(gridLayout);

        // Creates the labels and combo boxes needed.
        voTableLabel = new JLabel("VOTable: ");
        voTableCombo = new JComboBox();
        voTableResourceLabel = new JLabel("Resource: ");
        voTableResourceCombo = new JComboBox();
        voTableTableLabel = new JLabel("Table: ");
        voTableTableCombo = new JComboBox();
        voTableFilterLabel = new JLabel("Filter: ");
        voTableFilterCombo = new JComboBox();
        showBtn = new JButton("Show");

        // Adds labels and combo boxes to the combo panel.
        centerPanel.add(voTableLabel);
        centerPanel.add(voTableResourceLabel);
        centerPanel.add(voTableTableLabel);
        centerPanel.add(voTableFilterLabel);

        centerPanel.add(voTableCombo);
        centerPanel.add(voTableResourceCombo);
        centerPanel.add(voTableTableCombo);
        centerPanel.add(voTableFilterCombo);


        JPanel eastPanel = new JPanel();
        eastPanel.setLayout(new BorderLayout());
        eastPanel.add(showBtn, "South");
        comboPanel.add(eastPanel, "East");

        Dimension d = new Dimension(100, 25);
        voTableCombo.setPreferredSize(d);
        voTableResourceCombo.setPreferredSize(d);
        voTableTableCombo.setPreferredSize(d);
        voTableFilterCombo.setPreferredSize(d);
        showBtn.setPreferredSize(new Dimension(80, 25));

        ComboRenderer votcr = new ComboRenderer();
        voTableCombo.setRenderer(votcr);
        voTableTableCombo.setRenderer(votcr);
        voTableResourceCombo.setRenderer(votcr);
        voTableFilterCombo.setRenderer(votcr);

        // The combos are filled before the item listeners are attached, so the initial fill does
        // not run the cascade handlers.
        initalizeDataInComboBoxes();

        // Each tooltip shows the selected text in full, since it may not fit in a 100-pixel box.
        voTableCombo.setToolTipText((String) voTableCombo
                .getSelectedItem());
        voTableResourceCombo.setToolTipText((String) voTableResourceCombo
                .getSelectedItem());
        voTableTableCombo.setToolTipText((String) voTableTableCombo
                .getSelectedItem());
        voTableFilterCombo.setToolTipText((String) voTableFilterCombo
                .getSelectedItem());

        // ItemListeners for combo boxes.
        voTableCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                _votableCombo_itemStateChanged();
            }
        });
        voTableResourceCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                _resourceCombo_itemStateChanged();
            }
        });
        voTableTableCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                _tableCombo_itemStateChanged();
            }
        });
        voTableFilterCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                voTableFilterCombo.setToolTipText((String) voTableFilterCombo
                        .getSelectedItem());
            }
        });

        // Show is what changes the displayed table; changing a combo alone only refills the combos
        // after it.
        showBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showBtnClicked();
            }
        });

    }
    
    // Rebuilds everything from the current VOTable names: it empties all combos and the text,
    // refills from the plot buttons, and shows the first table unless none remain.
    public void updateASCIIDialog(){
        voTableCombo.removeAllItems();
        voTableResourceCombo.removeAllItems();
        voTableTableCombo.removeAllItems();
        voTableFilterCombo.removeAllItems();
        _votableDisplayArea.setText("");
        initalizeDataInComboBoxes();
        // With no VOTables the text area stays empty and showBtnClicked, which parses the selected
        // name, is not reached.
        if(voTableCombo.getItemCount()==0)
            return;
        showBtnClicked();
    }

    // Each level is filled only when the level above has items, and addItem on an empty combo
    // selects its first entry, so lower levels follow the first entry above. When resources exist
    // but no tables, the filter combo still gets "None", so getFilterIndex yields -1.
    private void initalizeDataInComboBoxes() {
        String[] votNames = _pb.getItemsInVOTableCombo();
        for (int i = 0; i < votNames.length; i++) {
            voTableCombo.addItem(votNames[i]);
        }

        if (voTableCombo.getItemCount() > 0) {
            fillResourceCombo();
            if (voTableResourceCombo.getItemCount() > 0) {
                fillTableTableCombo();
                if (voTableTableCombo.getItemCount() > 0) {
                    fillFilterCombo();
                } else {
                    voTableFilterCombo.addItem("None");
                }
            }
        }
    }

    // removeAllItems fires the resource combo's listener, which clears the table combo while no
    // resource is left. Refilling then selects resource 0 and cascades to tables and filters.
    private void fillResourceCombo() {
        voTableResourceCombo.removeAllItems();
        String[] resNames = DataInterface.getResourceNames(getVOIndex());
        for (int i = 0; i < resNames.length; i++) {
            voTableResourceCombo.addItem(resNames[i]);
        }

        if (voTableResourceCombo.getItemCount() > 0) {
            fillTableTableCombo();
        }
    }

    private void fillTableTableCombo() {
        voTableTableCombo.removeAllItems();
        String[] tbNames = DataInterface.getTableNames(getVOIndex(),
                voTableResourceCombo.getSelectedIndex());
        for (int i = 0; i < tbNames.length; i++) {
            voTableTableCombo.addItem(tbNames[i]);
        }

        if (voTableTableCombo.getItemCount() > 0) {
            fillFilterCombo();
        }
    }

    // Index 0 is always "None", and entries from getFilterNames equal to "None" are skipped, so
    // for filters A and B the combo holds None, A, B.
    private void fillFilterCombo() {
        if (voTableFilterCombo.getItemCount() > 0) {
            voTableFilterCombo.removeAllItems();
        }

        voTableFilterCombo.addItem("None");
        String[] filterNames = getFilterNames();
        for (int i = 0; i < filterNames.length; i++) {
            if (!"None".equals(filterNames[i]))
                voTableFilterCombo.addItem(filterNames[i]);
        }
    }

    // Returns the DataInterface filter names with "None" prepended: ["A","B"] gives
    // ["None","A","B"], and no filters gives just ["None"].
    private String[] getFilterNames() {
        String[] filterNames = DataInterface.getFilterNames(getVOIndex(),
                voTableResourceCombo.getSelectedIndex(), voTableTableCombo
                .getSelectedIndex());
        String[] fNames = new String[filterNames.length + 1];
        fNames[0] = "None";
        for (int p = 1; p < fNames.length; p++) {
            fNames[p] = filterNames[p - 1];
        }
        return fNames;
    }
    
    // Maps a combo position to the index passed to ASCIIWriter: None at 0 gives -1, A at 1 gives
    // 0, and B at 2 gives 1.
    private int getFilterIndex() {
        return voTableFilterCombo.getSelectedIndex() - 1;
    }

    // Parses the first run of characters that are neither '{' nor '}' in the selected VOTable
    // name, so "{2}cat.xml" gives 2. A null selection or a non-numeric token throws.
    private int getVOIndex() {
        StringTokenizer strTok = new StringTokenizer((String) voTableCombo
                .getSelectedItem(), "{}");
        int index = Integer.parseInt(strTok.nextToken());
        return index;
    }

    // events
    private void _votableCombo_itemStateChanged() {
        voTableCombo.setToolTipText((String) voTableCombo.getSelectedItem());
        // With a single item there is no other VOTable to switch to. Otherwise the resources are
        // refilled, which cascades to tables and filters.
        if (voTableCombo.getItemCount() > 1)
            fillResourceCombo();
    }

    private void _resourceCombo_itemStateChanged() {
        voTableResourceCombo.setToolTipText((String) voTableResourceCombo
                .getSelectedItem());

        // When fillResourceCombo has emptied this combo, stale tables are removed so they are
        // never paired with a missing resource.
        if (voTableResourceCombo.getItemCount() > 0) {
            fillTableTableCombo();
        } else if (voTableResourceCombo.getItemCount() == 0
                && voTableTableCombo.getItemCount() > 0) {
            voTableTableCombo.removeAllItems();
        }
    }

    // Rebuilds the filter list for the newly chosen table.
    public void _tableCombo_itemStateChanged() {
        voTableTableCombo.setToolTipText((String) voTableTableCombo
                .getSelectedItem());
        if (voTableTableCombo.getItemCount() > 0) {
            fillFilterCombo();
        }
    }
    
    private void showBtnClicked() {
        if (voTableCombo.getItemCount() == 0) {
            return;
        }

        // Captures the current selections as the displayed table; the checkbox listener, the save
        // path and getSelectedRows reuse this index.
        pdiOfDataDisplayed = new PlotDataIndex(getVOIndex(),
                voTableResourceCombo.getSelectedIndex(),
                voTableTableCombo.getSelectedIndex());
        if (voTableCombo.getSelectedIndex() == -1) {
            _votableDisplayArea.setText("");
            return;
        }
        // The checkbox decides between the selected rows and the whole table.
        if (_dataDisplayed.isSelected())
            showSelectedPointsTable();
        else {
            showEntireTable();
        }
    }

    /** Notify the listener, if there is one, that the window is closing. */
    protected void _handleClosing() {
        // contents is the display panel set in addPanel. Notification happens only if it
        // implements CloseListener, and _doneHandleClosing keeps it to one call even when both
        // close paths run.
        if (contents instanceof CloseListener && !_doneHandleClosing) {
            // Only do this once.
            _doneHandleClosing = true;
            ((CloseListener) contents).windowClosed(this, _buttonPressed);
        }
    }

    /** Initialize this dialog.
     */
    private void init(PlotVOApplet pva) {
        // _pva is set first because getSelectedRows reads the plot from it, and createComboPanel
        // must run before getVOIndex, which reads the filled VOTable combo.
        _pva = pva;
        createComboPanel();
        pdiOfDataDisplayed = new PlotDataIndex(getVOIndex(), 
                voTableResourceCombo.getSelectedIndex(),
                voTableTableCombo.getSelectedIndex());
        
        // Cleared here and set back to true by both close paths.
        _pva.setShowASCIIData(false);
        _dataDisplayed = new JCheckBox("Display Data Of Selected Points");
        _dataDisplayed.addItemListener(new CheckboxListener());
        _votableDisplayPanel = new JPanel(new BorderLayout());
        _votableDisplayArea = new JTextArea(textareaWidth, textareaHeight);

        _votableDisplayArea.setEditable(false);
        getSelectedRows();        
        // When plots already have points selected for this table, the checkbox starts ticked.
        // setSelected fires CheckboxListener, so the selected rows are rendered by it as well as
        // by showBtnClicked.
        if (selectedIndexs != null && selectedIndexs.size() > 0) {
            _dataDisplayed.setSelected(true);
            showBtnClicked();
        } else {
            showBtnClicked();
        }

        _votableDisplayPane = new JScrollPane(_votableDisplayArea);
        _votableDisplayPanel.add(comboPanel, "North");
        _votableDisplayPanel.add(_votableDisplayPane, "Center");
        _votableDisplayPanel.add(_dataDisplayed, "South");

        // set current directory to user directory.
        if (!_pva.isWebApp()) {
            // In web-app mode the directory stays null, which JFileChooser treats as the user's
            // default directory; that mode does not offer saving.
            _currentDirectory = new File(System.getProperty("user.dir"));
        }

    }

    // Unions the selected points of every plot whose VOTable, resource and table IDs equal
    // pdiOfDataDisplayed. The HashSet drops points that appear in several such plots, so the list
    // follows hash iteration order, not row order. Without a plot the list is empty.
    private void getSelectedRows() {
        
        PlotDataIndex selPdi = pdiOfDataDisplayed;
        HashSet h = new HashSet();
        PlotBox pb = _pva.plot();
        if (pb != null) {
            PlotDetailsSet pds = pb.getPlotDetailsSet();

            for (int i = 0; i < pds.size(); i++) {
                PlotDetails pd = pds.getPlotDetails(i);
                PlotDataIndex pdi = new PlotDataIndex(pd.getVOTableID(),
                        pd.getResourceID(), pd.getTableID());
                if (pdi.equals(selPdi)) {
                    h.addAll((pd.getSelectedPoints()));
                }
            }
        }
        selectedIndexs = new ArrayList(h);
    }

    // Private variables
    private JOptionPane _optionPane;
    private static final String[] _buttons = { "Close" };
    private static final String[] _buttons1 = { "Close", "Save As File" };

    private boolean _doneHandleClosing = false;
    public PlotVOApplet _pva = null;

    private PlotButtons _pb = null;

    private JScrollPane _votableDisplayPane;

    private JPanel _panel;

    private JPanel _votableDisplayPanel;

    private JTextArea _votableDisplayArea;
    
    private int _verticalscrollbar = 22;
    private int _horizontalscrollbar = 32;

    private JLabel _votable = new JLabel("VOTable  : ");

    private JCheckBox _dataDisplayed;
    // These fixed sizes replace the packed size in addPanel.
    public static final int dialogboxHeight = 500;
    public static final int dialogboxWidth = 700;
    public static final int textareaHeight = 27;
    public static final int textareaWidth = 60;

    // Rebuilt by getSelectedRows before every selected-points render or save.
    public ArrayList selectedIndexs;

    // Writes every row of the displayed table, filtered by the current filter choice, into an
    // in-memory buffer and then into the text area. The buffer is decoded with the platform
    // default charset, and any failure leaves the area empty.
    private void showEntireTable() {
        try {
            ASCIIWriter writerObj = new ASCIIWriter(
                    pdiOfDataDisplayed.getVOTableIndex(),
                    pdiOfDataDisplayed.getResourceIndex(),
                    pdiOfDataDisplayed.getTableIndex());   
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                
                    writerObj.getDataInASCIIFormat(baos, getFilterIndex());
                
                _truncatedVOTable = baos.toString();
                _votableDisplayArea
                        .setText(_truncatedVOTable);
            
        } catch (Exception ex) {
            _votableDisplayArea.setText("");
        }
        // Scrolls back to the first line after each render.
        _votableDisplayArea.setCaretPosition(0);
    }

    /**
     * Shows the selected rows to the user.
     */
    private void showSelectedPointsTable() {
        // Re-reads the plot selection so the view matches what is selected now, including changes
        // made since the frame opened.
        getSelectedRows();
        try {
            ASCIIWriter writerObj;
           
                writerObj = new ASCIIWriter(
                        pdiOfDataDisplayed.getVOTableIndex(),
                        pdiOfDataDisplayed.getResourceIndex(),
                        pdiOfDataDisplayed.getTableIndex(), 100);
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                writerObj.getSelectedDataInASCIIFormat(baos, selectedIndexs, getFilterIndex());
                _truncatedVOTable = baos.toString();
                _votableDisplayArea
                        .setText(_truncatedVOTable);
            
        } catch (Exception ex) {
            _votableDisplayArea.setText("");
        }
        _votableDisplayArea.setCaretPosition(0);
    }

    // The data to be displayed for a certain resource
    // and table of a VOTable.
    String _truncatedVOTable = "";


    // Current directory to save Ascii data file.
    File _currentDirectory;

    // Message for when no VOTable is loaded.
    String _noVOTable = "There is no VOTable loaded ";

    // Labels and comboboxes for each vosource node.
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

    // Hides the frame rather than disposing it. Hiding fires no windowClosing, so this method
    // restores the applet flag and notifies the listener itself.
    private void ClosingDialogBox() {
        setVisible(false);
        _pva.setShowASCIIData(true);
        _handleClosing();
    }

    // Toggling re-renders at once, without pressing Show, using the table from the last Show and
    // the filter currently chosen.
    class CheckboxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {

            if (_dataDisplayed.isSelected()) {
                showSelectedPointsTable();
            } else {
                showEntireTable();
            }

        }

    }

    // The table currently shown; it is set in init and by each showBtnClicked, and read by the
    // renders, the save and getSelectedRows.
    private PlotDataIndex pdiOfDataDisplayed;
}
