/*
 * Shows the plot data of a PlotVOApplet as VOTable text in a scrollable, resizable frame, with a
 * checkbox that switches between all rows and only the currently selected points. The constructor
 * calls init, which builds the text area, fills it and sets the shared JVTUtil.SHOW_VOTABLE flag
 * to false, then addPanel, which wraps everything in a JOptionPane, sizes and centers the frame
 * and shows it. Both the Close button and the window's close box hide the frame, set SHOW_VOTABLE
 * back to true and call _handleClosing, so the flag is false only while this frame is open.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTableWriter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ptolemy.gui.CloseListener;

public class PlotVotableDisplayDialog extends JFrame {
    

    public Component contents;
    // the button pressed
    protected String _buttonPressed = "";
    // possible buttons
    private static String[] _buttons = { "Close" };
    static String[] _buttons1 = {"Close", "Save As File"};
    // whether _handleClosing has already been called
    // (so we don't call windowClosed() twice).
    private boolean _doneHandleClosing = false;
    // panel to display the value
    JOptionPane _optionPane;
    // VOPLot Web application object
    public PlotVOApplet _pva = null;
    // PlotData of the current serie
    private PlotData _pd = null;
    // PlotButtons of the subplot that this dialog is created from
    private PlotButtons _pb = null;
    
    private JScrollPane _votableDisplayPane;

    private JPanel _panel;
    private JPanel _votableDisplayPanel;
    private JTextArea _votableDisplayArea;
    private int _verticalscrollbar = 22;
    private int _horizontalscrollbar = 32;
    private JLabel _votable = new JLabel("VOTable  : ");
    JCheckBox _dataDisplayed;

    // Size of the display
    public static final int dialogboxHeight = 600;
    public static final int dialogboxWidth = 800;
    public static final int textareaHeight = 27;
    public static final int textareaWidth = 60;

    public ArrayList selectedIndexs; // the selected index numbers of the points

    /**
     * Holds the VOTable text most recently written into the display area by showEntireTable or
     * showSelectedPointsTable.
     */
    String _truncatedVOTable = "";
    File _currentDirectory;// to store the currentDirectory
    String _noVOTable = "There is no VOTable loaded ";
  

    /**
     * Create a dialog box displaying the data in VOTable format.
     * @param owner
     * @param pva
     * @param pb
     */
    public PlotVotableDisplayDialog(Frame owner, PlotVOApplet pva,
            PlotButtons pb) {
        try {
            setTitle("Display Data In VOTable Format.");
            _pb = pb;
            // init must run before addPanel, because addPanel adds _votableDisplayPanel, which
            // init creates; reversing the calls would add a null panel.
            init(pva);
            addPanel();
            setIconImage(Toolkit.getDefaultToolkit().createImage(
                    getClass().getResource(
                            JVTUtil.SMALL_IMAGE_PATH + "voplotlogo.gif")));
        } catch (Exception e) {}
    }

    /**
     * Add a panel to the votable dialog box.
     */
    private void addPanel() {
        // Create the panel holding the VOTable display
        _panel = new JPanel();
        _panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));
        _panel.add(_votableDisplayPanel);
        contents = _votableDisplayPanel;
        // In web-app mode only a Close button is offered; otherwise Close and Save As File are
        // offered.
        if(_pva.isWebApp()) {
            // Create the JOptionPane.
            _optionPane = new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE,
           JOptionPane.OK_CANCEL_OPTION, null, _buttons, _buttons[0]);
        } else {
            _optionPane = new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE,
            JOptionPane.OK_CANCEL_OPTION, null, _buttons1, _buttons1[0]);
        }      
        _optionPane
                .addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        String prop = e.getPropertyName();
                        // The isVisible check skips value changes that arrive after the frame is
                        // hidden. Both button arrays start with "Close", so comparing against
                        // _buttons[0] matches Close in either mode.
                        if (isVisible() && e.getSource() == _optionPane
                                && prop.equals(JOptionPane.VALUE_PROPERTY)) {
                            String buttonString = (String) _optionPane
                                    .getValue();
                            // Close the window when the Close button is pressed.
                            if (_buttons[0].equals(buttonString)) {
                                _buttonPressed = buttonString;
                                ClosingDialogBox();
                            }
                        }
                    }
                });
        
        getContentPane().add(_optionPane);
        this.pack();
        this.setResizable(true);
        // setSize replaces the size chosen by pack, so the frame opens at 800 by 600, and the
        // centering below uses that size.
        this.setSize(dialogboxWidth, dialogboxHeight);
        Toolkit tk = Toolkit.getDefaultToolkit();
        this.setLocation((tk.getScreenSize().width - this.getSize().width) / 2,
                (tk.getScreenSize().height - this.getSize().height) / 2);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                setVisible(false);
                // The close box restores SHOW_VOTABLE just as ClosingDialogBox does, so the flag
                // is reset on both closing paths.
                JVTUtil.SHOW_VOTABLE = true;
                _handleClosing();
            }
        });
        setVisible(true);
    }

    /**
     * Clean up when the window is closed.
     */
    protected void _handleClosing() {
        // _doneHandleClosing makes sure windowClosed is delivered at most once, even if both
        // closing paths run; nothing is called unless contents implements CloseListener.
        if (contents instanceof CloseListener && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener) contents).windowClosed(this, _buttonPressed);
        }
    }

    /**
     * Initialization
     * 
     * @param pva
     */
    private void init(PlotVOApplet pva) {
        _pva = pva;
        _pd = pva.getPlotData();
        // mark the VOTable display as open
        JVTUtil.SHOW_VOTABLE = false;
        _dataDisplayed = new JCheckBox("Display Data Of Selected Points");

        // add the items listener object for the checkbox
        _dataDisplayed.addItemListener(new CheckboxListener());

        _votableDisplayPanel = new JPanel(new BorderLayout());
        // The text area is created before setSelected(true) below, because the checkbox listener
        // is already attached and writes into this area when the selection state changes.
        _votableDisplayArea = new JTextArea(textareaHeight, textareaWidth);
        selectedIndexs = _pva.getSelectedPointsIndex();
        // A non-empty selection opens the frame with the checkbox ticked and only the selected
        // rows shown; a null or empty selection shows the whole table.
        if (selectedIndexs != null && selectedIndexs.size() > 0) {
            _dataDisplayed.setSelected(true);
            showSelectedPointsTable();
        } else
            showEntireTable();
        _votableDisplayPane = new JScrollPane(_votableDisplayArea);
        _votableDisplayPanel.add(_votable, BorderLayout.NORTH);
        _votableDisplayPanel.add(_votableDisplayPane, BorderLayout.CENTER);
        _votableDisplayPanel.add(_dataDisplayed, BorderLayout.SOUTH);
        if (!_pva.isWebApp()) {
            // setting the current directory
            _currentDirectory = new File(System.getProperty("user.dir"));
        }
    }

    /**
     * Shows Entire Table
     */
    private void showEntireTable() {
        // The writer fills an in-memory buffer, which is turned into a String with the platform
        // default charset; setCaretPosition(0) scrolls the view back to the top of the new text.
        VOTableWriter votableWriter = new VOTableWriter(_pva,100);
        ByteArrayOutputStream bytesBuffer = new ByteArrayOutputStream();
        votableWriter.getDataInVOTableFormat(bytesBuffer);
        _truncatedVOTable = bytesBuffer.toString();
        _votableDisplayArea.setText(_truncatedVOTable);
        _votableDisplayArea.setCaretPosition(0);
    }

    /**
     * Shows Selected points in Table
     */
    private void showSelectedPointsTable() {
        // The selection is read from the applet again on each call, so toggling the checkbox shows
        // the points selected now, not those selected when the frame opened.
        selectedIndexs = _pva.getSelectedPointsIndex();
        VOTableWriter votableWriter = new VOTableWriter(_pva,100);
        ByteArrayOutputStream bytesBuffer = new ByteArrayOutputStream();
        votableWriter.getSelectedDataInVOTableFormat(bytesBuffer,selectedIndexs);
        _truncatedVOTable = bytesBuffer.toString();
        _votableDisplayArea.setText(_truncatedVOTable);
        _votableDisplayArea.setCaretPosition(0);
    }

    /**
     * Close the dialog box, reporting when no VOTable is loaded
     */
    final void ClosingDialogBox() {      
        // When no plot data is loaded, a message is shown first, but the frame is closed either
        // way.
        if(_pva.getPlotData() == null) {      
            JOptionPane.showMessageDialog(null, _noVOTable, "Error", JOptionPane.INFORMATION_MESSAGE);
        }
        setVisible(false);
        JVTUtil.SHOW_VOTABLE = true;
        _handleClosing();
    }

    class CheckboxListener implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            // If the applet no longer holds plot data, toggling the checkbox closes the frame
            // instead of writing new VOTable text.
            if(_pva.getPlotData() != null) {
            if (_dataDisplayed.isSelected()) {
                showSelectedPointsTable();
            } else {
                showEntireTable();
            }
            } else {
              ClosingDialogBox();
            }
        }
    }
}
