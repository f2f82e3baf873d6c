package jalnoto;

import com.tormeren.applets.PlotApplication;
import com.tormeren.applets.PlotButtons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is a GUI for performing Cone Searches. This class implements some
 * of the methods in the ActionListener and WindowListener Interfaces.
 */
public class JalnoToWindow extends JFrame implements ActionListener,
		WindowListener {

	// Fields
	private DitJalnoToRegistryNode[] _ditJalnoToRegistryNodes;
	PerformJalnoTo _performJalnoTo;

	private String[] _columnNames = { "Short Name", "Title",
			"Contact Email", "Contact Name", "Contributor", "CoverageSpatial",
			"Coverage Temporal", "Creator", "Description", "EntrySize",
			"Facility", "Identifier", "Max Records", "Max SR", "Publisher",
			"Reference URL", "Service Type", "Service URL", "Type",
			"Validation Level", "Version" };

	JButton _okButton;

	JButton _resolveButton;

	private JButton _cancelButton;

	JTextField _raField;

	JTextField _decField;

	private JTextField _radiusField;

	JTextField _objectNameField;

	int _selectedRow = -1;

	private String _ra;

	private String _dec;

	private String _objectId;

	private String _radius;

	private String[] _strings_radius_units = { "deg", "arcMin", "arcSec" };

	private JComboBox _comboBox_radius_units = new JComboBox(
			_strings_radius_units);

	private Color QUERY_COLOR;

	private String _registryPath;

	private PlotButtons _plotButtons;

	boolean _retrievingJalnoToServices = true;

	private JPanel _tablePanel;

	private JalnoToWindowMenubar _menubar;

	private boolean[] _registryColumnsChecked;

	Timer _timer;

	private JPanel _progressBarPanel;

	private DisplayJalnoToResults displayJalnoToResults;

	private JPanel _buttonPanel;

	static boolean _errorWhileRetrievingServices = true;

	private SwingWorker _worker;

	private SwingWorker _nameResolveWorker;

	private static final String CANCEL_RESOLVE = "Cancel Resolve";

	private static final String RESOLVE = "Resolve";

	JLabel _messageLabel;

	/**
	 * Constructs a <code>JalnoToWindow</code> object. This method calls
	 * <code>JalnoToWindow(String, String, String, String, PlotButtons)</code>
	 * with the ra, dec and object id parameters set to empty String objects.
	 * The results are written to the given directory specified by
	 * <code>registryPath</code>. The call to this method is used when a
	 * JalnoToWindow object is invoked using no coordinate information.
	 * 
	 * @param registryPath
	 *            the given registry path.
	 * @param buttons
	 *            the PlotButtons object of the calling application.
	 */
	public JalnoToWindow(String registryPath, PlotButtons buttons) {
		// Empty strings rather than null, so the RA, Dec and object fields are still set, just
		// blank.
		this(registryPath, "", "", "", buttons);
	}

	/**
	 * Constructs a <code>JalnoToWindow</code> object. The results are
	 * written to the given directory specified by <code>registryPath</code>.
	 * 
	 * @param registryPath
	 *            the given registry path.
	 * @param ra
	 *            the right ascension value.
	 * @param dec
	 *            the declination value.
	 * @param objectId
	 *            the specified object id.
	 * @param buttons
	 *            the PlotButtons object of the calling application.
	 */
	public JalnoToWindow(String registryPath, String ra, String dec,
			String objectId, PlotButtons buttons) {

		_plotButtons = buttons;
		// The caller's PlotButtons must not be null; its background colour is read here and used
		// for every panel.
		QUERY_COLOR = _plotButtons.getBackground();
		_registryPath = registryPath;
		_ra = ra;
		_dec = dec;
		_objectId = objectId;

		getContentPane().setLayout(new BorderLayout());
		setTitle("Cone Search");

		// Default registry columns to be shown.
		_registryColumnsChecked = new boolean[_columnNames.length];
		for (int i = 0; i < _columnNames.length; i++) {
			// Columns 0, 1 and 8 (Short Name, Title, Description) are shown by default.
			if (i == 0 || i == 1 || i == 8) {
				_registryColumnsChecked[i] = true;
			}

		}

		// This first call runs while _retrievingJalnoToServices is true, so it shows the
		// animated "Retrieving" message and starts the timer instead of building the table.
		displayTable();

		// Set WindowListener.
		addWindowListener(this);
		// Set Resizable
		setResizable(false);

		setVisible(true);

		// Started only after the window is visible. FetchServicesWorker.finished() redraws only if
		// the window is still visible and cancels the _timer created by the displayTable call
		// above.
		fetchJalnoToServices();
	}

	/**
	 * Method retrieves the available cone search services.
	 */
	private void fetchJalnoToServices() {

		_worker = new FetchServicesWorker(JalnoToWindow.this);
		_worker.start();

	}

	/**
	 * This method returns the current JalnoToWindow object.
	 * 
	 * @return JalnoToWindow . the current JalnoToWindow object.
	 */
	public JalnoToWindow getJalnoToWindow() {
		return this;
	}

	/**
	 * This method performs the cone search.
	 */
	public void doJalnoTo() {
		// Perform Cone search
		this._worker = new JalnoToWorker(JalnoToWindow.this);
		_worker.start();

	}

	/**
	 * This method displays the table of available cone search services.
	 */
	public void displayTable() {

		getContentPane().removeAll();
		setTitle("Cone Search");

		// Add menubar.
		_menubar = new JalnoToWindowMenubar(this);
		setJMenuBar(_menubar.getMenuBar());

		// Setting up left panel
		JPanel panelLeft = new JPanel(new BorderLayout());

		// Panel holding the table.
		_tablePanel = new JPanel(new BorderLayout());

		// Add table pane
		refreshTable(_registryColumnsChecked);

		// The button panel is built once and reused on later calls. Text typed while the services
		// were loading therefore survives the redraw, and the stored ra, dec, object id and radius
		// are applied only on this first build.
		if (_buttonPanel == null) {
			// Add button panel
			_buttonPanel = createButtonPanel();

			// If ra, dec, object id or radius are present.
			if (_ra != null) {
				setRa(_ra);
			}

			if (_dec != null) {
				setDec(_dec);
			}

			if (_objectId != null) {
				setObjectId(_objectId);

			}

			// _radius stays null until a search has been accepted, so the field keeps its default
			// of "1" until then.
			if (_radius != null) {
				this._radiusField.setText(_radius);
			}

		}

		// Set row to unselected
		_selectedRow = -1;

		// The table is rebuilt and has no selection, so Ok stays disabled until a row is picked.
		_okButton.setEnabled(false);

		// the panel containing the table pane.
		panelLeft.add(new MyTitledColorBorderPanel(_tablePanel, QUERY_COLOR,
				"Available Cone Search Services"), BorderLayout.CENTER);

		// adding button panel.
		panelLeft.add(new MyTitledColorBorderPanel(_buttonPanel, QUERY_COLOR,
				"Cone Search Parameters"), BorderLayout.SOUTH);

		// adding panel to content pane.
		getContentPane().add(
				new MyTitledColorBorderPanel(panelLeft, QUERY_COLOR,
						" Cone Search "));
		// Update content pane.
		getContentPane().repaint();
		// Sets the size of the window
		this.setSize(600, 600);
		// Sets the resizable property
		this.setResizable(false);
		validate();
	}

	/**
	 * This method creates the button panel.
	 * 
	 * @return Jpanel . the jpanel with buttons.
	 */
	public JPanel createButtonPanel() {

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(QUERY_COLOR);

		JPanel ra_dec_radius_panel = new JPanel(new GridLayout(3, 3, 5, 5));
		ra_dec_radius_panel.setBackground(QUERY_COLOR);

		JPanel object_panel = new JPanel(new BorderLayout());
		object_panel.setBackground(QUERY_COLOR);

		JLabel objectNameLabel = new JLabel("Object Name/Id :    ");
		this._objectNameField = new JTextField();
		this._resolveButton = new JButton(RESOLVE);
		_resolveButton.addActionListener(this);
		object_panel.add(objectNameLabel, BorderLayout.WEST);
		object_panel.add(this._objectNameField, BorderLayout.CENTER);
		object_panel.add(this._resolveButton, BorderLayout.EAST);

		// creating fields.
		JLabel raLabel = new JLabel("Right Ascension :");
		JLabel decLabel = new JLabel("Declination :");
		JLabel radiusLabel = new JLabel("Radius :");

		this._raField = new JTextField();
		this._decField = new JTextField();
		this._radiusField = new JTextField("1");

		ra_dec_radius_panel.add(raLabel);
		ra_dec_radius_panel.add(_raField);
		ra_dec_radius_panel.add(new JLabel("deg (J2000)"));

		ra_dec_radius_panel.add(decLabel);
		ra_dec_radius_panel.add(_decField);
		ra_dec_radius_panel.add(new JLabel("deg (J2000)"));

		ra_dec_radius_panel.add(radiusLabel);
		ra_dec_radius_panel.add(_radiusField);
		ra_dec_radius_panel.add(this._comboBox_radius_units);

		JPanel temp = new JPanel(new BorderLayout());
		temp.add(ra_dec_radius_panel, BorderLayout.WEST);
		temp.add(new JLabel("                "), BorderLayout.CENTER);

		panel.add(object_panel, BorderLayout.NORTH);
		panel.add(temp, BorderLayout.CENTER);

		temp.setBackground(QUERY_COLOR);

		this._okButton = new JButton("Ok");
		this._okButton.setEnabled(false);
		this._cancelButton = new JButton("Close");
		this._okButton.addActionListener(this);
		_cancelButton.addActionListener(this);

		JPanel okCancelPanel = new JPanel(new FlowLayout());
		okCancelPanel.setBackground(QUERY_COLOR);
		okCancelPanel.add(this._okButton);
		okCancelPanel.add(this._cancelButton);
		panel.add(okCancelPanel, BorderLayout.SOUTH);

		return panel;
	}

	public void display() {

		setVisible(true);

	}

	/**
	 * This method returns the column names.
	 * 
	 * @return String [] . the array containing the names of the columns.
	 */
	public String[] getColumnNames() {
		return this._columnNames;
	}

	/**
	 * This method refreshes the table containing the available cone search
	 * services.
	 * 
	 * @param columnChecked
	 *            an array of whether a columns state is check or not i.e. true
	 *            if checked and false if not. 
	 * <br>
	 *         <code>columnChecked[i] = true</code> if column <code>i</code> is checked.
	 * <br>
	 *         <code>columnChecked[i] = false</code> if column <code>i</code>
	 *         is not checked.
	 *            
	 */
	public void refreshTable(boolean[] columnChecked) {

		_tablePanel.removeAll();
		_tablePanel.add(createTablePanel(columnChecked), BorderLayout.CENTER);

	}

	/**
	 * This method creates a table with the given column checked.
	 * 
	 * @param columnChecked
	 *            an array of whether a columns state is check or not i.e. true
	 *            if checked and false if not. 
	 * <br>
	 *         <code>columnChecked[i] = true</code> if column <code>i</code> is checked.
	 * <br>
	 *         <code>columnChecked[i] = false</code> if column <code>i</code>
	 *         is not checked.
	 * @return JScrollPane . the scrollpane with the table.
	 */
	public JScrollPane createTablePanel(boolean[] columnChecked) {

		// While loading, each call makes a new Timer that appends a dot every 200 ms, first after
		// 200 ms. The previous _timer reference is replaced.
		if (_retrievingJalnoToServices) {

			this._messageLabel = new JLabel(
					"Retrieving cone search services .");
			JScrollPane messagePane = new JScrollPane(_messageLabel);
			_timer = new Timer();
			MessageAnimationTask messageAnimationTask = new MessageAnimationTask(
					JalnoToWindow.this);

			(_timer).schedule(messageAnimationTask, 200, 200);

			return messagePane;

		} else {

			// Find out the size of selected column state array.
			int selection = 0;
			// Count first so the array is exact. With the defaults this gives 3: Short Name,
			// Title, Description, in _columnNames order.
			for (int i = 0; i < columnChecked.length; i++) {
				if (columnChecked[i]) {
					selection++;
				}
			}

			int j = 0;
			String[] selectedColumnNames = new String[selection];
			for (int i = 0; i < columnChecked.length; i++) {
				if (columnChecked[i]) {
					selectedColumnNames[j] = this._columnNames[i];
					j++;
				}
			}

			// create table model.
			MyTableModel myTableModel = new MyTableModel();
			// _ditJalnoToRegistryNodes must be set before this branch runs; it gives one table
			// row per service.
			myTableModel.initiallize(this._ditJalnoToRegistryNodes.length,
					selectedColumnNames.length);

			// Setting up column names for model.
			myTableModel.setColNames(selectedColumnNames);

			// create table with data.
			final JTable table = new JTable(myTableModel);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			for (int i = 0; i < this._ditJalnoToRegistryNodes.length; i++) {

				for (int col = 0; col < selectedColumnNames.length; col++) {
					// The == tests match because selectedColumnNames holds the very String objects
					// taken from _columnNames. A name built any other way would fill no column.
					if (selectedColumnNames[col] == this._columnNames[0]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getShortName(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[1]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getTitle(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[2]) {
						table.setValueAt(
								this._ditJalnoToRegistryNodes[i]
										.getContactEmail(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[3]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getContactName(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[4]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getContributor(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[5]) {
						table.setValueAt(
								this._ditJalnoToRegistryNodes[i]
										.getCoverageSpatial(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[6]) {
						table.setValueAt(
								this._ditJalnoToRegistryNodes[i]
										.getCoverageTemporal(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[7]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getCreator(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[8]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getDescription(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[9]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getEntrySize(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[10]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getFacility(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[11]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getIdentifier(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[12]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getMaxRecords(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[13]) {
						table.setValueAt(
								this._ditJalnoToRegistryNodes[i].getMaxSR(),
								i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[14]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getPublisher(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[15]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getReferenceURL(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[16]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getServiceType(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[17]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getServiceURL(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[18]) {
						table.setValueAt(
								this._ditJalnoToRegistryNodes[i].getType(),
								i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[19]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getValidationLevel(), i, col);
					}

					if (selectedColumnNames[col] == this._columnNames[20]) {
						table
								.setValueAt(
										this._ditJalnoToRegistryNodes[i]
												.getVersion(), i, col);
					}

				}
			}

			// Set column widths.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// With auto-resize off, each column keeps 200 px and the table scrolls sideways.
			for (int i = 0; i < selectedColumnNames.length; i++) {
				table.getColumnModel().getColumn(i).setPreferredWidth(200);
			}

			table.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							// Only the final selection event counts. Clearing the selection leaves
							// Ok enabled and _selectedRow unchanged.
							if (e.getValueIsAdjusting())
								return;

							ListSelectionModel lsm2 = (ListSelectionModel) e
									.getSource();
							if (!lsm2.isSelectionEmpty()) {
								JalnoToWindow.this._selectedRow = lsm2
										.getMinSelectionIndex();
								JalnoToWindow.this._okButton
										.setEnabled(true);
							}
						}
					});

			return new JScrollPane(table);

		}

	}

	/**
	 * Returns an <code>Object</code> object which contains the results from
	 * the cone search service.
	 * 
	 * @return the <code>Object</code> object which contains the results from
	 *         the cone search service.
	 */
	public Object getResults() {

		try {

			displayJalnoToResults = null;

			// invokeAndWait builds the results window on the event thread and blocks until it
			// exists. It throws an Error if called from the event thread itself, so this method
			// must run on a worker, as JalnoToWorker does.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					displayJalnoToResults = new DisplayJalnoToResults(
							JalnoToWindow.this);
				}

			});

			// _selectedRow must index a loaded service; Ok is enabled only after a row is
			// selected.
			String service_url = this._ditJalnoToRegistryNodes[this._selectedRow]
					.getServiceURL();

			double radiusConversion = getRadiusConversion();

			// Parameters are appended with "&", so the stored service URL must already carry its
			// own query part. SR is always in degrees; for example, 30 arcMin gives SR=0.5.
			service_url = service_url + "&" + "RA=" + this._raField.getText().trim();
			service_url = service_url + "&" + "DEC=" + this._decField.getText().trim();
			// Adding radius. (conversion to degree)
			service_url = service_url + "&" + "SR="
					+ (new Double(radiusConversion).toString());

			// Replace the spaces in the url by %20.
			StringTokenizer stringTokenizer = new StringTokenizer(service_url,
					" ");
			// Only spaces are encoded. Runs of spaces collapse to one %20, and leading or trailing
			// spaces vanish, for example "0 0 0.25" becomes "0%200%200.25".
			int tokenCount = stringTokenizer.countTokens();
			String url = "";
			for (int i = 0; i < tokenCount; i++) {
				url = url + stringTokenizer.nextToken();
				if (i < tokenCount - 1) {
					url = url + "%20";
				}
			}

			String temp = this._ditJalnoToRegistryNodes[this._selectedRow]
					.getShortName();

			// If an object name is given, add it to the file name.
			if (!this._objectNameField.getText().trim().equals("")) {
				temp = temp + "_" + this._objectNameField.getText();
			}

			// The untrimmed field texts go into the name, for example "temp_<short
			// name>_10_20_1(deg)_<yyyyMMddHHmmss>.xml".
			temp = temp + "_" + this._raField.getText() + "_"
					+ this._decField.getText();
			temp = temp + "_" + this._radiusField.getText() + "(" + _comboBox_radius_units.getSelectedItem()+")"+"_";

			String tempXMLFileName = "temp_" + temp + Recent() + ".xml";

			// The REGISTRY directory under the registry path must already exist. Otherwise
			// FileOutputStream throws and the IOException branch below reports it.
			GetDoc(url, getRegistry_Path() + "/REGISTRY/" + tempXMLFileName);

			final String coneSerShortName = this._ditJalnoToRegistryNodes[this._selectedRow]
					.getShortName();

			File FILE = new File(getRegistry_Path() + "/REGISTRY/"
					+ tempXMLFileName);

			if (FILE.exists()) {

				System.out.println("Check file " + getRegistry_Path()
						+ "/REGISTRY/" + tempXMLFileName);
				final File resultFile = FILE;

				final String finalTemp = tempXMLFileName;
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// Results are shown only if the user has not closed the search window in
						// the meantime.
						if (JalnoToWindow.this.isVisible()) {
							displayJalnoToResults
									.displayJalnoToResults(
											getRegistry_Path()
													+ "/REGISTRY/"
													+ finalTemp,
											coneSerShortName);
						}

					}
				});

			}

			else
				displayJalnoToResults.setMessageLabelText("Data is not available");
		}
		 catch (InterruptedException e) {
			System.out.println(e.getMessage());
			if (displayJalnoToResults != null)
				displayJalnoToResults.setMessageLabelText("An error has occured");
			return null;
		} catch (InvocationTargetException e) {
			System.out.println(e.getMessage());
			if (displayJalnoToResults != null)
				displayJalnoToResults.setMessageLabelText("An error has occured");

			return null;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			displayJalnoToResults
					.setMessageLabelText("An error has occured  (Probably a connection error)");
			return null;
		} finally {
			// Always stops the message animation, whether the search succeeded, failed or returned
			// early.
			if (_timer != null)
				(_timer).cancel();
		}

		return null;

	}

	/**
	 * Write the given web <code>url</code> to the location specified by
	 * <code>tempXMLFileName</code>.
	 * 
	 * @param url
	 *            the given web url.
	 * @param tempXMLFileName
	 *            the location to write.
	 * @exception IOException
	 *                if an error occurs while creating the file.
	 */
	public void GetDoc(String url, String tempXMLFileName) throws IOException {
		DataInputStream input = null;
		FileOutputStream output = null;
		// Copies one byte per read until read() returns -1 at end of stream.
		byte[] buffer = new byte[1];
		URL url1 = new URL(url);
		URLConnection connection = url1.openConnection();

		connection.connect();

		try {
			input = new DataInputStream(connection.getInputStream());

			output = new FileOutputStream(tempXMLFileName);

			while (-1 != input.read(buffer, 0, 1)) {
				output.write(buffer, 0, 1);
			}
		} finally {
			try {
				if (input != null)
					input.close();
			} finally {
				if (output != null)
					output.close();
			}
		}
	}

	/**
	 * This method returns the date and time of right now as a formated String.
	 * 
	 * @return the date and time of right now as a formated String.
	 */
	public String Recent() {
		Calendar now = Calendar.getInstance(TimeZone.getDefault());
		// The stamp has second resolution (14 digits). Two identical searches within the same
		// second write to the same file name.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(TimeZone.getDefault());
		return f.format(now.getTime());
	}

	/**
	 * Sets the ra value.
	 * @param ra the right ascension value.
	 */
	public void setRa(String ra) {
		_raField.setText(ra);
	}

	/**
	 * Sets the declination value.
	 * @param dec the declination value.
	 */
	public void setDec(String dec) {
		_decField.setText(dec);
	}

	/**
	 * Sets the object id.
	 * @param objectId the object id.
	 */
	public void setObjectId(String objectId) {
		this._objectNameField.setText(objectId);
	}

	public void windowActivated(WindowEvent e) {

	}

	public void windowClosed(WindowEvent e) {

	}

	/**
	 * Closes the JalnoToWindow window.
	 */
	public void windowClosing(WindowEvent e) {

		// Any run worker thread interrupted.

		killWorkersAndTimers();

		JalnoToWindow.this.setVisible(false);
		JalnoToWindow.this.dispose();

	}

	public void windowDeactivated(WindowEvent e) {

	}

	public void windowDeiconified(WindowEvent e) {

	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowOpened(WindowEvent e) {

	}

	/**
	 * This method performs suitable actions after a button has been pushed.
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();

		// Using the resolve button
		if (source == _resolveButton) {

			// The button text is the resolve state: "Cancel Resolve" means a resolve is running.
			if (_resolveButton.getText().equals(CANCEL_RESOLVE)) {

				if (_nameResolveWorker != null) {
					this._nameResolveWorker.interrupt();
				}

				// Enable fields and reset button name to resolve.
				this._raField.setEnabled(true);
				this._decField.setEnabled(true);
				this._objectNameField.setEnabled(true);
				// Ok is re-enabled only if a service row is already selected.
				if (_selectedRow != -1) {
					this._okButton.setEnabled(true);
				}
				this._resolveButton.setText(RESOLVE);

			} else if (!this._objectNameField.getText().trim().equals("")) {
				// Change text of resolve button
				// Disable fields and ok button.

				this._resolveButton.setText(CANCEL_RESOLVE);
				this._raField.setEnabled(false);
				this._decField.setEnabled(false);
				this._objectNameField.setEnabled(false);
				// The fields stay disabled until NameResolveWorker.finished() or a cancel
				// re-enables them.
				this._okButton.setEnabled(false);

				// Start worker thread

				_nameResolveWorker = new NameResolveWorker(this);
				_nameResolveWorker.start();

			} else if (this._objectNameField.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this,
						"Please enter Object Name");
			}

		}

		// Validate the input and start the cone search.

		if (source == this._okButton) {

			boolean m;
			m = true;

			boolean n;
			n = true;

			boolean r;
			r = true;

			// Only an exactly empty field is rejected here; whitespace-only RA or Dec text passes.
			if (this._raField.getText().equals("")) {
				m = false;
				JOptionPane.showMessageDialog(this, "Ra value not entered");
				return;
			}

			if (this._decField.getText().equals("") && m) {
				n = false;
				JOptionPane.showMessageDialog(this, "Dec value not entered");
				return;
			}

			if (this._radiusField.getText().equals("") && m && n) {
				r = false;
				JOptionPane.showMessageDialog(this, "Radius value not entered");
				return;
			}

			// Zero, negative and non-numeric radii each show a message and clear r, which blocks
			// the search below.
			try {

				double testing = (new Double(_radiusField.getText()))
						.doubleValue();

				if (testing == 0.0) {
					r = false;
					JOptionPane.showMessageDialog(this,
							"Radius value cannot be 0");

				}

				if (testing < 0.0) {
					r = false;
					JOptionPane.showMessageDialog(this,
							"Radius value cannot be negative");

				}

				double value = testing + 1.0;

			} catch (Exception ee) {
				r = false;
				JOptionPane.showMessageDialog(this,
						"Radius value is not numerical");
			}

			if ((m) && (n) && (r)) {

				// Kept so displayTable can refill the fields if it builds the button panel.
				this._ra = this._raField.getText();
				this._dec = this._decField.getText();
				this._radius = _radiusField.getText();
				_objectId = _objectNameField.getText();

				this.doJalnoTo();
			}
		}

		if (source == this._cancelButton) {
			windowClosing(null);

		}

	}

	/**
	 * Returns the value of the radius after conversion has been performed
	 * depending upon unit selected.
	 * 
	 * @return the radius value.
	 */
	public double getRadiusConversion() {

		double number = 0.0;
		// Index 0 is degrees, 1 is arcMin (/60) and 2 is arcSec (/3600); for example, 90 arcSec
		// gives 0.025 deg. With no selection (index -1), 0.0 is returned.
		double value = (new Double(this._radiusField.getText().trim()))
				.doubleValue();

		switch (_comboBox_radius_units.getSelectedIndex()) {
		case 0:

			number = value;
			break;
		case 1:
			number = value / 60.0;
			break;

		case 2:
			number = value / 3600.0;
			break;

		}

		return number;
	}

	/**
	 * Returns an array of the <code>DitJalnoToRegistryNode</code> objects.
	 * 
	 * @return the array of the <code>DitJalnoToRegistryNode</code> objects.
	 */
	public DitJalnoToRegistryNode[] getDitJalnoToRegistryNode() {
		return this._ditJalnoToRegistryNodes;
	}

	/**
	 * Sets the array of the <code>DitJalnoToRegistryNode</code> objects.
	 * 
	 * @param ditJalnoToRegistryNode
	 *            the array of the <code>DitJalnoToRegistryNode</code>
	 *            objects to be set.
	 */
	public void setDitJalnoToRegistryNode(
			DitJalnoToRegistryNode[] ditJalnoToRegistryNode) {

		this._ditJalnoToRegistryNodes = ditJalnoToRegistryNode;
	}

	/**
	 * Returns the registry path.
	 * 
	 * @return the registry path.
	 */
	public String getRegistry_Path() {
		return _registryPath;
	}

	/**
	 * Starts VOPlot and a cone search window, with a fixed ra and dec, that loads its results into
	 * it. The registry path comes from the setting "jalnoto.registry.path" (by default "cone
	 * search" in the home directory); its REGISTRY directory is made if missing.
	 * 
	 * @param args
	 *            the arguments (not used).
	 */
	public static void main(String[] args) {

		String registryPath = System.getProperty("jalnoto.registry.path",
				System.getProperty("user.home") + File.separator + "cone search");
		new File(registryPath, "REGISTRY").mkdirs();
		new JalnoToWindow(registryPath, "0 0 0.25", "-31 38 32.5", null,
				new PlotApplication().getPlotVOApplet().getPlotButtonsInstance());

	}

	/**
	 * Returns the given <code>PlotButtons</code> object.
	 * @return the PlotButtons object.
	 */
	public PlotButtons getPlotButtons() {
		return _plotButtons;
	}

	/**
	 * Returns the given <code>boolean</code> array.
	 * @return the boolean[] array.
	 */
	public boolean[] getRegistryColumnsCheckedState() {
		return _registryColumnsChecked;
	}

	/**
	 * This method updates the state of the registry columns.
	 * @param index the index in the array to be updated. 
	 * @param checked the new boolean value of true if checked and false if unchecked.
	 */
	public void updateRegistryColumnState(int index, boolean checked) {

		this._registryColumnsChecked[index] = checked;

		// The table is redrawn only once services have loaded without error. Otherwise only the
		// stored state changes, and the next displayTable call uses it.
		if (!_retrievingJalnoToServices && !_errorWhileRetrievingServices) {
			refreshTable(_registryColumnsChecked);
		}

		validate();
	}

	/**
	 * Sets the timer.
	 * @param timer the timer to be set.
	 */
	public void setTimer(Timer timer) {
		_timer = timer;
	}

	/**
	 * Returns the timer.
	 * @return the timer.
	 */
	public Timer getTimer() {
		return _timer;
	}

	/**
	 * Returns the query color.
	 * @return the query color.
	 */
	public Color getQueryColor() {
		return QUERY_COLOR;
	}

	/**
	 * Returns whether there was an error while retrieving the services.
	 * @return true if there was an error while retrieving the services and 
	 * false if there is no error.
	 */
	public static boolean isErrorWhileRetrievingServices() {
		// Static, so one flag is shared by every JalnoToWindow; it starts out true.
		return _errorWhileRetrievingServices;
	}

	/**
	 * Sets the state of errors.
	 * @param errorWhileRetrievingServices the error state to be set.
	 */
	public static void setErrorWhileRetrievingServices(
			boolean errorWhileRetrievingServices) {
		_errorWhileRetrievingServices = errorWhileRetrievingServices;
	}

	/**
	 * Method exits any threads and timers running.
	 *
	 */
	public void killWorkersAndTimers() {
		// Stops the fetch or search worker, any running resolve, and the message animation.
		if (_worker != null) {
			_worker.interrupt();
		}

		if (_nameResolveWorker != null) {
			_nameResolveWorker.interrupt();
		}

		if (_timer != null) {
			_timer.cancel();
		}
	}

	/**
	 * Sets the text of the message to be displayed.
	 * @param text the text of the message to be set.
	 */
	public void setMessageLabelText(String text) {

		this._messageLabel.setText(text);

	}

}
