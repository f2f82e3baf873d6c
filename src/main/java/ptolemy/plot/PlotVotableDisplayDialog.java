package ptolemy.plot;

import com.tormeren.applets.VOTableFilter;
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
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ptolemy.gui.CloseListener;

import bravirix.voplot3d.plot.InternalDataAccess;

/**
 * Frame that shows the plot data of an InternalDataAccess as VOTable text, with a Close button
 * and, outside web apps, a Save As File button. The constructor builds and shows it at once.
 */
public class PlotVotableDisplayDialog extends JFrame {

	public Component contents;

	protected String _buttonPressed = "";

	private static String[] _buttons = { "Close" };

	private static String[] _buttons1 = { "Close", "Save As File" };

	private boolean _doneHandleClosing = false;

	private JOptionPane _optionPane;

	private PlotData _pd = null;

	InternalDataAccess _ida;

	private JScrollPane _votableDisplayPane;

	private JPanel _panel;

	private JPanel _votableDisplayPanel;

	private JTextArea _votableDisplayArea;

	private int _verticalscrollbar = 22;

	private int _horizontalscrollbar = 32;

	private JLabel _votable = new JLabel("VOTable  : ");

	private JCheckBox _dataDisplayed;

	public static final int dialogboxHeight = 600;

	public static final int dialogboxWidth = 800;

	public static final int textareaHeight = 27;

	public static final int textareaWidth = 60;

	public ArrayList selectedIndexs;

	String _truncatedVOTable = "";
	File _currentDirectory;

	String _noVOTable = "There is no VOTable loaded ";

	private String _VOPlot3Dapplet = "VOPlot3DApplet";

	/**
	 * Construct and show a frame that displays the data of the given
	 * data access object in VOTable format.
	 */
	public PlotVotableDisplayDialog(Frame owner, InternalDataAccess ida) {
		// init must run before addPanel, because addPanel adds the panel that init creates and
		// reads _ida. Any exception here is only printed, so the frame may be left without its
		// contents.
		try {
			setTitle("Display Data In VOTable Format.");
			init(ida);
			addPanel();
			setIconImage(Toolkit.getDefaultToolkit().createImage(
					getClass().getResource("/ptolemy/plot/smallImg/voplotlogo.gif")));

		}
		catch (Exception ex) {
			System.out.println("Error while opening VOTable display dialog : " + ex.toString());
		}
	}

	/*
	 * Refinement of the constructor. Constructing the contents of the dialog.
	 */
	private void addPanel() {
		_panel = new JPanel();

		_panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));
		_panel.add(_votableDisplayPanel);

		// _handleClosing notifies contents only if it is a CloseListener.
		contents = _votableDisplayPanel;

		/*
		 * If it is web application , then show only 'Close' as an option else  ('Close' , 'Save As File') both the
		 * controlls are shown as options.
		 */
		if (_ida.isWebApp()) {
			_optionPane =
				new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE,
						JOptionPane.YES_NO_CANCEL_OPTION, null, _buttons, _buttons[0]);
		}
		else {
			_optionPane =
				new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE,
						JOptionPane.YES_NO_CANCEL_OPTION, null, _buttons1, _buttons1[0]);
		}

		/*
		 * This property listener gets notified whenever there is any property change
		 * on the display dialog box. When the user clicks on the 'Save As File'
		 * button, it allows to save the data as  xml file locally. During this operation
		 * it calls getDataInVOTableFormat method of VOTableWriter class which writes data in
		 * VOTable file format to a FileOutputStream. If 'Close' is clicked,
		 *  the votable display dialog box is closed.
		 */
		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();
				if (PlotVotableDisplayDialog.this.isVisible()
						&& (e.getSource() == _optionPane)
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
								.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					// Resetting the value to UNINITIALIZED_VALUE lets the same button fire again
					// on a later click. The reset fires its own change event, which the early
					// return ignores.
					Object value = _optionPane.getValue();
					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						// ignore reset
						return;
					}

					_optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

					// Find out which button the user pressed.
					if (value instanceof String) {
						// A non-String value leaves the previous _buttonPressed in place.
						_buttonPressed = (String) value;

					}
					if (_buttons1[1].equals(_buttonPressed)) {
						// Without plot data, Save As File behaves like Close.
						if (_ida.getPlotData() != null) {
							String _fileSaved = "";
							selectedIndexs = _ida.getSelectedPointsIndex();

							try {

								JFileChooser fc = new JFileChooser(_currentDirectory);
								fc.addChoosableFileFilter(new VOTableFilter());
								int returnVal = fc.showSaveDialog(PlotVotableDisplayDialog.this);
								// Cancelling the chooser leaves the display dialog open.
								if (returnVal != JFileChooser.APPROVE_OPTION) {
									return;
								}

								File file = fc.getSelectedFile();
								String _filePath = file.toString();
								String _extensionUpperCase = ".XML";
								String _extensionLowerCase = ".xml";
								// Checking the extension of xml or XML
								if ((!_filePath.endsWith(_extensionUpperCase))
										&& (!_filePath.endsWith(_extensionLowerCase))) {

									// Only an exact ".xml" or ".XML" ending is kept, so "data"
									// becomes "data.xml" and "data.Xml" becomes "data.Xml.xml".
									_filePath = _filePath + _extensionLowerCase;
									File fileExtension = new File(_filePath);
									file = fileExtension;

								}

								FileOutputStream saveVotable = new FileOutputStream(file);
								VOTableWriter votableWriter = new VOTableWriter(_ida, -1);
								_fileSaved = file.getName();
								/*
								 * If the _dataDisplayed checkbox is selected, the
								 * getSelectedDataInVOTableFormat method is called, which
								 * writes data of the selected points in VOTable file format.
								 */
								if (_dataDisplayed.isSelected()) {
									votableWriter.getSelectedDataInVOTableFormat(saveVotable,
											selectedIndexs, -1);
								}
								/*
								 * Otherwise all the data points present in the plot
								 * are saved as xml file.
								 */
								else {
									votableWriter.getDataInVOTableFormat(saveVotable, -1);
								}
								// The directory is remembered only after a successful write, so
								// the next chooser opens there.
								_currentDirectory = fc.getCurrentDirectory();

								JOptionPane.showMessageDialog(null, _fileSaved + " Saved", //$NON-NLS-1$
										"Saved", JOptionPane.INFORMATION_MESSAGE);

								return;
							}
							catch (Exception ioe) {
								// If the failure comes before the file name is read, _fileSaved is
								// still empty and the message is just " Not Saved".
								JOptionPane.showMessageDialog(null, _fileSaved + " Not Saved", //$NON-NLS-1$
										"Error", JOptionPane.INFORMATION_MESSAGE);

								ioe.printStackTrace();
								return;
							}
						}
						else {
							ClosingDialogBox();
						}
					}
					else {

						ClosingDialogBox();
					}
				}
			}
		});

		getContentPane().add(_optionPane);
		pack();
		setResizable(true);
		setSize(dialogboxWidth, dialogboxHeight);
		Toolkit tk = Toolkit.getDefaultToolkit();
		// Centers the frame, e.g. 800x600 on a 1280x1024 screen gives (240, 212).
		setLocation((tk.getScreenSize().width - getSize().width) / 2,
				(tk.getScreenSize().height - getSize().height) / 2);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				// Undoes the setShowVOTable(false) made in init.
				_ida.setShowVOTable(true);
				_handleClosing();
			}
		});
		setVisible(true);

	}

	/** Invoke the close method of the CloseListener contents.
	 *  This should be called just before this frame exits if
	 *  the cancel button has not been set.
	 */
	protected void _handleClosing() {
		// The flag makes sure the listener is notified only once, even when both ClosingDialogBox
		// and windowClosing run.
		if ((contents instanceof CloseListener) && !_doneHandleClosing) {
			_doneHandleClosing = true;
			((CloseListener) contents).windowClosed(this, _buttonPressed);
		}
	}

	/*
	 * This method is constructing the main contents of the panel.
	 */
	private void init(InternalDataAccess ida) {

		_ida = ida;
		_pd = ida.getPlotData();
		// This will keep the display VOTable window closed
		// and will allow to display it whenever needed
		_ida.setShowVOTable(false);

		_dataDisplayed = new JCheckBox("Display Data Of Selected Points");
		_dataDisplayed.addItemListener(new CheckboxListener());

		_votableDisplayPanel = new JPanel(new BorderLayout());

		_votableDisplayArea = new JTextArea(textareaHeight, textareaWidth);
		/*
		 * Checking for the selected points in the plot screen.
		 * If any points are selected in the plot screen, the
		 * _dataDisplayed checkbox is selected and only those points are shown.
		 * If no points are selected, then the whole data points present
		 * in the plot screen is displayed by calling showEntireTable method.
		 */
		selectedIndexs = _ida.getSelectedPointsIndex();

		// A null or empty selection shows the whole table with the checkbox left unchecked.
		if ((selectedIndexs != null) && (selectedIndexs.size() > 0)) {
			_dataDisplayed.setSelected(true);
			showSelectedPointsTable();
		}

		else {

			showEntireTable();
		}
		_votableDisplayPane = new JScrollPane(_votableDisplayArea);

		_votableDisplayPanel.add(_votable, BorderLayout.NORTH);
		_votableDisplayPanel.add(_votableDisplayPane, BorderLayout.CENTER);

		// The checkbox is added to the panel unless the caller
		// is the VOPlot3D applet.
		if (!_VOPlot3Dapplet.equals(getInvokerClassName())) {

			_votableDisplayPanel.add(_dataDisplayed, BorderLayout.SOUTH);

		}

		if (!_ida.isWebApp()) {

			// In a web app _currentDirectory stays null, and JFileChooser then opens in the user's
			// default directory.
			_currentDirectory = new File(System.getProperty("user.dir"));
		}
	}

	/*
	 * By calling this method, the entire plot table is displayed as votable format.
	 */

	private void showEntireTable() {
		VOTableWriter votableWriter = new VOTableWriter(_ida, 100);
		ByteArrayOutputStream bytesBuffer = new ByteArrayOutputStream();
		votableWriter.getDataInVOTableFormat(bytesBuffer, -1);
		_truncatedVOTable = bytesBuffer.toString();
		_votableDisplayArea.setText(_truncatedVOTable);
		// Puts the caret at the start so the view scrolls to the top of the text.
		_votableDisplayArea.setCaretPosition(0);

	}

	/*
	 * This method will display only the selected data points as votable format
	 */
	private void showSelectedPointsTable() {
		// Re-reads the selection so the text follows the current selection, not the one taken at
		// construction.
		selectedIndexs = _ida.getSelectedPointsIndex();
		VOTableWriter votableWriter = new VOTableWriter(_ida, 100);
		ByteArrayOutputStream bytesBuffer = new ByteArrayOutputStream();
		votableWriter.getSelectedDataInVOTableFormat(bytesBuffer, selectedIndexs, -1);
		_truncatedVOTable = bytesBuffer.toString();
		_votableDisplayArea.setText(_truncatedVOTable);
		_votableDisplayArea.setCaretPosition(0);
	}

	/*
	 * This method will close the votable display window, showing an error
	 * message first if no VOTable is loaded.
	 */

	private void ClosingDialogBox() {
		// The frame closes even without data. The message is only shown first.
		if (_ida.getPlotData() == null) {
			JOptionPane.showMessageDialog(null, _noVOTable, //$NON-NLS-1$
					"Error", JOptionPane.INFORMATION_MESSAGE);

		}

		setVisible(false);
		_ida.setShowVOTable(true);
		_handleClosing();
	}

	/*
	 * This method will return the simple class name of the caller,
	 * used to decide whether the _dataDisplayed checkbox is shown.
	 */

	private String getInvokerClassName() {

		// Class.toString gives "class a.b.C", which is cut to "C". A class with no package has no
		// dot, so the whole "class C" is returned.
		String className = _ida.getClass().toString();
		char dot = '.';
		int dotIndexNumber = className.lastIndexOf(dot);
		String referedClass = className.substring(dotIndexNumber + 1, className.length());
		return referedClass;

	}

	/*
	 * This inner class will handle the checkbox listener and
	 * its effect on the textarea display.
	 */

	class CheckboxListener implements ItemListener {


		public void itemStateChanged(ItemEvent ie) {

			// Toggling the checkbox after the plot data is gone closes the frame.
			if (_ida.getPlotData() != null) {

				if (_dataDisplayed.isSelected()) {

					showSelectedPointsTable();
				}
				else {
					showEntireTable();
				}
			}
			else {
				ClosingDialogBox();
			}

		}
	}

}
