package ptolemy.plot;

import com.tormeren.applets.PlotButtons;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ptolemy.gui.CloseListener;

import bravirix.voplot3d.plot.InternalDataAccess;

/**
 * JVOPlot Table Display table for VOTable data Table
 * 
 */
public class PlotDataDisplayDialog extends JFrame implements
		ListSelectionListener {

	public Component contents;

	protected String _buttonPressed = "";

	private static final String _TRUE = "T";

	private static final String _FALSE = "F";

	/**
	 * Index 0 is the initial value, and the listener compares against index 1 to select points.
	 */
	private static String[] _buttons = { "Close", "Select Points On Plot" };

	private static String[] _buttonsFor3DPlot = { "Close" };

	private boolean _doneHandleClosing = false;

	/**
	 * option pane holding the display panel and the buttons
	 */
	private JOptionPane _optionPane;

	InternalDataAccess _ida = null;

	private PlotData _pd = null;

	private PlotButtons _pb = null;

	/**
	 * table for displaying data in table format
	 */
	private JTable _dataTable;

	/**
	 * table for displaying metadata in table format
	 */
	private JTable _metadataTable;

	/**
	 * contains datatable and allows to scroll data in table
	 */
	private JScrollPane _dataScrollPane;

	/**
	 * contains metadatatable and allows to scroll metadata for table
	 */
	private JScrollPane _metadataScrollPane;

	/**
	 * contains data table
	 */
	private JPanel _dataPanel;

	/**
	 * contains metadata table
	 */
	private JPanel _metadataPanel;

	/**
	 * contains panel for displaying data in table format
	 */
	private JPanel _panel;

	/**
	 * contains all data related panels
	 */
	private JPanel _dataDisplayPanel;

	/**
	 * contains all metadata & data table related panels
	 */
	private JPanel _votableDisplayPanel;

	/**
	 * Label for data table
	 */
	private JLabel _tableData = new JLabel("Table Data : ");

	/**
	 * Label describing the dialog
	 */
	private JLabel _lblDlgDesc = new JLabel(
			"Display VOPlot meta-data and data in table format.");

	/**
	 * Label for metadata table
	 */
	private JLabel _tableMetaData = new JLabel("Table MetaData : ");

	/**
	 * vertical scrollbar policy (always shown)
	 */
	private int _verticalscrollbar = 22;

	/**
	 * horizontal scrollbar policy (always shown)
	 */
	private int _horizontalscrollbar = 32;

	// radio buttons

	private JRadioButton _entireData;

	private JRadioButton _selectedData;

	private JRadioButton _highlightedData;

	/**
	 * to group radio buttons,,so that only one can be selected at a time
	 */
	private ButtonGroup _radioButtonGroup;

	/**
	 * contains radio buttons
	 */
	private JPanel _radioButtonsPanel;

	/**
	 * any data points selected in the plot
	 */
	private boolean _isDataSelected = false;

	private static final String ENTIRE_DATA_LABEL = "Show all";

	private static final String SELECTED_DATA_LABEL = "Show selected";

	private static final String HIGHLIGHTED_DATA_LABEL = "Show highlighted (from external application)";

	// decimal formats used for formatting data
	DecimalFormat _fmt1;

	DecimalFormat _fmt2;

	/**
	 * column width manual resize flag
	 */

	public static final int AUTO_RESIZE_OFF = 0;

	/**
	 * Dialogbox height
	 */
	public static final int dialogboxHeight = 550;

	/**
	 * Dialogbox Width
	 */
	public static final int dialogboxWidth = 800;

	int[] _selectedIndexs;

	HashSet _selectedPointIndexs = new HashSet();

	String[] oids;

	private String _VOPlot3Dapplet = "VOPlot3DApplet";

	public PlotDataDisplayDialog(Frame parent, InternalDataAccess ida,
			PlotButtons pb) {

		super();
		
		try {

			this.setTitle("Display VOTable Data in Tabular format");

			_pb = pb;
			// init must run first because it builds _dataDisplayPanel, which addPanel places in
			// the option pane.
			init(ida);
			addPanel();
			
			// sets the window icon
			 this.setIconImage(Toolkit.getDefaultToolkit().createImage(
					 this.getClass().getResource(
							 "/ptolemy/plot/smallImg/voplotlogo.gif")));
			 
			
		} catch (Exception e) {
		}

	}

	/**
	 * All panels are added to the frame.
	 */
	private void addPanel() {
		// closebutton panel
		_panel = new JPanel();

		_panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));
		_panel.add(_dataDisplayPanel);

		// A 3D plot invoker gets only the Close button and, in init, no radio buttons. Both button
		// sets use "Close" as the initial value.
		if (_VOPlot3Dapplet.equals(getInvokerClassName())) {
			// voplot3d represents 3d plot
			_optionPane = new JOptionPane(_panel,

					JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null,
					_buttonsFor3DPlot, _buttons[0]);
		} else {
			_optionPane = new JOptionPane(_panel,

					JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null,
					_buttons, _buttons[0]);
		}

		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();
				// a button has been pressed.
				if (PlotDataDisplayDialog.this.isVisible()
						&& (e.getSource() == _optionPane)
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
								.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					Object value = _optionPane.getValue();
					// The reset below raises its own value change carrying UNINITIALIZED_VALUE,
					// and this return ignores that echo.
					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						return;
					}

					// Resetting the value lets the same button fire again later. The option pane
					// reports a value change only when the new value differs from the current one,
					// so without this a second "Select Points On Plot" press would be ignored.
					_optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

					if (value instanceof String) {
						_buttonPressed = (String) value;
					}

					// select the chosen rows on the plot by their object ids
					if (_buttons[1].equals(_buttonPressed)) {
						// The array is sized by the number of selected table rows, and only the
						// ObjectID column fills it. The indexes come from valueChanged and are
						// table row positions. HashSet order is unspecified, so the object ids do
						// not follow row order.
						String[] oids = new String[_selectedPointIndexs.size()];
						int count = 0;
						for (int iDataColumn = 0; iDataColumn < _pd
								.getNumOfDataDisplayColumns(); iDataColumn++) {
							// ObjectID column.
							if (iDataColumn == _pd.getObjectIDColumnIndex()) {
								DataDisplayColumn ddc = _pd
										.getDataDisplayColumn(iDataColumn);
								Iterator oidsIterator = _selectedPointIndexs
										.iterator();
								while (oidsIterator.hasNext()) {
									Integer indexValue = (Integer) oidsIterator
											.next();
									int index = indexValue.intValue();
									String oid = ddc.getData(index);
									oids[count] = oid;
									count++;
								}
							}
						}
						_ida.addToSelectedPoints(oids, false);
						_ida.selectPoints(oids);
					} else {				
						// Every button other than "Select Points On Plot" closes the dialog. The
						// show-data flag cleared in init is set back here and in windowClosing, so
						// both close paths restore it.
						setVisible(false);					
						_ida.setShowData(true);
						_handleClosing();
					}
				}
			}
		});

		getContentPane().add(_optionPane);

		this.pack();

		this.setResizable(false);

		// The fixed 800 x 550 size replaces the packed size. For example, on a 1280 x 1024 screen
		// the centred frame is placed at (240, 237).
		this.setSize(dialogboxWidth, dialogboxHeight);

		Toolkit tk = Toolkit.getDefaultToolkit();

		this.setLocation((tk.getScreenSize().width - this.getSize().width) / 2,
				(tk.getScreenSize().height - this.getSize().height) / 2);

		// registering window listener to close listener
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_ida.setShowData(true);
				_handleClosing();
			}
		});
		
		// The frame becomes visible inside the constructor, before the icon is set.
		setVisible(true);

	}

	/**
	 * It adds all radiobuttons in the panel
	 */
	private JPanel addRadioButtonsPanel() {
		_radioButtonsPanel = new JPanel();
		_entireData = new JRadioButton(ENTIRE_DATA_LABEL, false);
		_radioButtonsPanel.add(_entireData);
		_selectedData = new JRadioButton(SELECTED_DATA_LABEL, false);
		_radioButtonsPanel.add(_selectedData);
		_highlightedData = new JRadioButton(HIGHLIGHTED_DATA_LABEL, false);

		// If Aladin was invoked from the Plot,then
		// highlighted radio button would be added
		if (_ida.isAladinInvoked()) {
			_radioButtonsPanel.add(_highlightedData);
		}

		// The initial radio choice matches the table built in init.
		if (_isDataSelected)
			_selectedData.setSelected(true);
		else
			_entireData.setSelected(true);

		// Register a listener for the radio buttons.
		_entireData.addActionListener(new RadioListener());
		_selectedData.addActionListener(new RadioListener());
		_highlightedData.addActionListener(new RadioListener());

		// The highlighted button joins the group even when it is not shown, and the user cannot
		// pick it then.
		_radioButtonGroup = new ButtonGroup();
		_radioButtonGroup.add(_entireData);
		_radioButtonGroup.add(_selectedData);
		_radioButtonGroup.add(_highlightedData);

		return _radioButtonsPanel;
	}

	/**
	 * Notifies at most once per dialog, even when both the Close button and the window closing
	 * lead here. It only notifies contents when contents is a CloseListener, passing the last
	 * pressed button label, or "" if none was pressed.
	 */
	protected void _handleClosing() {
		// the _doneHandleClosing flag guards against double calls.
		if (contents instanceof CloseListener && !_doneHandleClosing) {
			_doneHandleClosing = true;

			((CloseListener) contents).windowClosed(this, _buttonPressed);
		}
	}

	/**
	 * 
	 * @param ida
	 *            data access instance providing the plot data
	 */
	private void init(InternalDataAccess ida) {
		_ida = ida;
		_pd = ida.getPlotData();

		// This stays cleared for as long as the dialog is open; the close handlers set it back.
		_ida.setShowData(false);

		_selectedIndexs = null;

		ArrayList selectedPoints = _ida.getSelectedPointsIndex();

		// If atleast one data point is selected then set the _isDataSelected to
		// true
		if (selectedPoints != null && selectedPoints.size() > 0) {
			_isDataSelected = true;
		} // If no points are Selected then pick up the data from the entire
		// data.
		else {
			_isDataSelected = false;
		}

		_dataPanel = new JPanel();

		_metadataPanel = new JPanel();

		_dataDisplayPanel = new JPanel();

		// This format gives four fixed decimals, so 3.14159 becomes "3.1416".
		_fmt1 = new DecimalFormat("0.0000");

		// This is scientific form with four mantissa decimals, so 12345.678 becomes "1.2346E4".
		_fmt2 = new DecimalFormat("0.0000E0");

		try {

			// METADATA COLUMN NAMES
			Vector metaDataColumnNames = new Vector();
			metaDataColumnNames.add("Name");
			metaDataColumnNames.add("Data Type");
			metaDataColumnNames.add("Unit");
			metaDataColumnNames.add("UCD");

			// METADATA TABLE
			Vector metaDataAllRows = new Vector();
			for (int iPlotColumn = 0; iPlotColumn < _pd.getNumOfPlotColumns(); iPlotColumn++) {
				Vector metaDataRows = new Vector();
				PlotColumn pc = _pd.getPlotColumn(iPlotColumn);
				metaDataRows.add(pc.getName());
				metaDataRows.add(pc.getDatatype());
				metaDataRows.add(pc.getUnit());
				metaDataRows.add(pc.getUCD());
				metaDataAllRows.add(metaDataRows);
			}

			for (int iDataColumn = 0; iDataColumn < _pd
					.getNumOfDataDisplayColumns(); iDataColumn++) {
				// Do not show ObjectID column.
				if (iDataColumn != _pd.getObjectIDColumnIndex()) {
					Vector metaDataRows = new Vector();
					DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
					metaDataRows.add(ddc.getName());
					metaDataRows.add(ddc.getDatatype());
					metaDataRows.add(ddc.getUnit());
					metaDataRows.add(ddc.getUCD());
					metaDataAllRows.add(metaDataRows);
				}

			}

			for (int iFilterColumn = 0; iFilterColumn < _pd.getNumOfFilters(); iFilterColumn++) {
				Vector metaDataRows = new Vector();
				PlotFilter pf = _pd.getPlotFilter(iFilterColumn);
				metaDataRows.add(pf.getName());
				metaDataRows.add(pf.getDatatype());
				metaDataRows.add(pf.getUnit());
				metaDataRows.add(pf.getUCD());
				metaDataAllRows.add(metaDataRows);
			}

			_metadataTable = new JTable(metaDataAllRows, metaDataColumnNames);

			// preferred viewport size of the metadata table
			_metadataTable.setPreferredScrollableViewportSize(new Dimension(
					600, 93));

			// Add the metadata table to a scroll pane
			_metadataScrollPane = new JScrollPane(_metadataTable,
					_verticalscrollbar, _horizontalscrollbar);
			_metadataScrollPane.setRequestFocusEnabled(false);

			_metadataPanel.setLayout(new BorderLayout());

			JPanel lblpanel = new JPanel(new BorderLayout());

			lblpanel.add(_lblDlgDesc, BorderLayout.CENTER);

			lblpanel.add(_tableMetaData, BorderLayout.SOUTH);

			_metadataPanel.add(lblpanel, BorderLayout.NORTH);

			_metadataPanel.add(_metadataScrollPane, BorderLayout.CENTER);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		_dataDisplayPanel.add(_metadataPanel);

		// scroll pane for viewing data
		_dataScrollPane = new JScrollPane(null, _verticalscrollbar,
				_horizontalscrollbar);

		if (_isDataSelected) {
			viewSelectiveData(_ida.getSelectedPointsIndex());
		} else {
			showEntireData();
		}

		_dataDisplayPanel.add(_dataPanel);

		// add the radiobuttonspanel to the Panel only when its not external
		// program invoking the dialog
		if (!_VOPlot3Dapplet.equals(getInvokerClassName())) {
			_dataDisplayPanel.add(addRadioButtonsPanel());
		}

	}

	/**
	 * Panel to show the user all the data
	 * 
	 * 
	 */
	private void showEntireData() {
		try {
			Vector columnNames = new Vector();

			columnNames = generateColumnNames(); // to generate column names

			Vector allRows = new Vector();

			for (int iRowNumber = 0; iRowNumber < _pd.getNumOfRows(); iRowNumber++)
			{

				// to store each rows data
				Vector row = new Vector();

				row.add(generateSerialNumber(iRowNumber + 1));

				// Cells must follow the order of generateColumnNames: serial number, plot columns,
				// display columns without ObjectID, then filters.
				for (int iPlotColumn = 0; iPlotColumn < _pd.getNumOfPlotColumns(); iPlotColumn++) {
					PlotColumn pc = _pd.getPlotColumn(iPlotColumn);
					int datatype = pc.getDatatypeIntegerFormat();
					Double colData = pc.getData(iRowNumber);
					appendData(colData, datatype, row);
				}

				for (int iDataColumn = 0; iDataColumn < _pd
						.getNumOfDataDisplayColumns(); iDataColumn++) {
					// Do not show ObjectID column.
					if (iDataColumn != _pd.getObjectIDColumnIndex()) {
						DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
						row.add(ddc.getData(iRowNumber));
					}

				}

				for (int iFilterColumn = 0; iFilterColumn < _pd
						.getNumOfFilters(); iFilterColumn++) {
					PlotFilter pf = _pd.getPlotFilter(iFilterColumn);

					// Filter flags show as "T" or "F".
					if (pf.getData(iRowNumber)) {
						row.add(_TRUE);
					} else {
						row.add(_FALSE);
					}
				}

				allRows.add(row); // rows stored

			}

			_dataTable = new JTable(allRows, columnNames);
			ListSelectionModel tableListener = _dataTable.getSelectionModel();
			_dataTable.setSelectionModel(tableListener);

			// preferred viewport size of the data table
			_dataTable.setPreferredScrollableViewportSize(new Dimension(600,
					196));

			// Only the full-data table reports row selections, and these feed "Select Points On
			// Plot".
			tableListener.addListSelectionListener(this);

			// 0 is the value of JTable.AUTO_RESIZE_OFF, so columns keep their widths and the
			// horizontal scrollbar is used.
			_dataTable.setAutoResizeMode(AUTO_RESIZE_OFF);

			// The new table replaces the previous one in the same scroll pane.
			_dataScrollPane.setViewportView(_dataTable);

			_dataPanel.setLayout(new BorderLayout());
			_dataPanel.add(_tableData, BorderLayout.NORTH);
			_dataPanel.add(_dataScrollPane, BorderLayout.CENTER);

			// Adding a component that is already in this container first removes it. Repeated
			// calls therefore move _dataPanel instead of duplicating it.
			_dataDisplayPanel.add(_dataPanel);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Generates the serial number shown in the first column of a row
	 * 
	 * @param rowNumber
	 *            - one-based row number
	 * @return String - the row number as text
	 */
	private String generateSerialNumber(int rowNumber) {
		String count = new StringBuffer(String.valueOf(rowNumber)).toString();
		return count;
	}

	/**
	 * Generates the column names to be displayed as column names of the jtable
	 * ie the first row of the table
	 */
	private Vector generateColumnNames() {
		Vector columnNames = new Vector();
		try {
			// for "Sr. No"
			columnNames.add("Sr No.");

			for (int iPlotColumn = 0; iPlotColumn < _pd.getNumOfPlotColumns(); iPlotColumn++) {
				PlotColumn pc = _pd.getPlotColumn(iPlotColumn);
				columnNames.add(pc.getName());
			}

			for (int iDataColumn = 0; iDataColumn < _pd
					.getNumOfDataDisplayColumns(); iDataColumn++) {
				// Do not show ObjectID column.
				if (iDataColumn != _pd.getObjectIDColumnIndex()) {
					DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
					columnNames.add(ddc.getName());
				}
			}

			for (int iFilterColumn = 0; iFilterColumn < _pd.getNumOfFilters(); iFilterColumn++) {
				PlotFilter pf = _pd.getPlotFilter(iFilterColumn);
				columnNames.add(pf.getName());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return columnNames;

	}

	class RadioListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Each click rebuilds the table, including when the already selected button is clicked
			// again.
			if (_ida.getPlotData() != null) {
				if (_entireData.isSelected()) {
					showEntireData();
				} else if (_selectedData.isSelected()) {
					viewSelectiveData(_ida.getSelectedPointsIndex()); // pass
					// selected
					// data
					// indexes
				} else if (_highlightedData.isSelected()) {
					viewSelectiveData(_ida.getHighlightedPointsIndex());
				}
			}
		}
	}

	/**
	 * method to display selected data or highlighted data
	 * 
	 * @param selectedIndexs
	 *            selected or highlighted index values
	 */

	private void viewSelectiveData(ArrayList selectedIndexs) {
		try {
			int rowindex = 0;

			Vector columnNames = new Vector();
			columnNames = generateColumnNames(); // to generate column names

			Vector allRows = new Vector();

			for (int iselectedRowCount = 0; iselectedRowCount < selectedIndexs
					.size(); iselectedRowCount++) {
				Vector row = new Vector();

				// index of the row to display
				Integer index = (Integer) selectedIndexs.get(iselectedRowCount);
				// A null entry ends the listing, and later indexes are not shown. An empty list
				// gives a table with headers only.
				if (index == null) {
					break;
				}

				rowindex = index.intValue();

				// The serial number is the data row index plus one, so it gives the position in
				// the full data: indexes [4, 9] show as "5" and "10".
				row.add(generateSerialNumber(rowindex + 1));

				for (int iPlotColumn = 0; iPlotColumn < _pd.getNumOfPlotColumns(); iPlotColumn++) {
					PlotColumn pc = _pd.getPlotColumn(iPlotColumn);
					int datatype = pc.getDatatypeIntegerFormat();
					appendData(pc.getData(rowindex), datatype, row);
				}

				for (int iDataColumn = 0; iDataColumn < _pd
						.getNumOfDataDisplayColumns(); iDataColumn++) {
					// Do not show ObjectID column.
					if (iDataColumn != _pd.getObjectIDColumnIndex()) {
						DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
						row.add(ddc.getData(rowindex));
					}
				}

				for (int iFilterColumn = 0; iFilterColumn < _pd
						.getNumOfFilters(); iFilterColumn++) {
					PlotFilter pf = _pd.getPlotFilter(iFilterColumn);

					if (pf.getData(rowindex))
						row.add(_TRUE);
					else
						row.add(_FALSE);
				}

				allRows.add(row);
			}

			_dataTable = new JTable(allRows, columnNames);

			// preferred viewport size of the data table
			_dataTable.setPreferredScrollableViewportSize(new Dimension(600,
					196));

			_dataTable.setAutoResizeMode(AUTO_RESIZE_OFF);

			_dataScrollPane.setViewportView(_dataTable);

			_dataPanel.setLayout(new BorderLayout());
			_dataPanel.add(_tableData, BorderLayout.NORTH);
			_dataPanel.add(_dataScrollPane, BorderLayout.CENTER);

			_dataDisplayPanel.add(_dataPanel);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void appendData(Double colData, int datatype, Vector row) {
		// missing value
		if (colData == null) {
			// A missing value shows as an empty cell so the row keeps its column count.
			row.add("");
		} else {

			// Type code 7 is treated as double and formatted with _fmt1 or _fmt2, as JVTUtil
			// chooses. Other codes are rendered by JVTUtil.getInOriginalFormat.
			if (7 == datatype) {// double
				double check = colData.doubleValue();
				String value = JVTUtil.applyProperFormat(check, _fmt1, _fmt2);
				row.add(value);
			} else {
				row.add(JVTUtil.getInOriginalFormat(colData, datatype));

			}
		}

	}

	public void valueChanged(ListSelectionEvent listselectionevent) {

		// The set is rebuilt from the table's current selection on every change, so it never keeps
		// deselected rows. The HashSet drops duplicate indexes.
		_selectedPointIndexs.clear();

		_selectedIndexs = _dataTable.getSelectedRows();

		for (int i = 0; i < _selectedIndexs.length; ++i) {
			Integer index = new Integer(_selectedIndexs[i]);
			_selectedPointIndexs.add(index);
		}
	}

	/**
	 * Returns the simple name of the data access class. Class.toString gives "class
	 * p.q.VOPlot3DApplet", and the text after the last dot is "VOPlot3DApplet". For a class with
	 * no package, the "class " prefix stays.
	 */
	private String getInvokerClassName() {
		String className = _ida.getClass().toString();
		char dot = '.';
		int dotIndexNumber = className.lastIndexOf(dot);
		String referedClass = className.substring(dotIndexNumber + 1, className
				.length());
		return referedClass;
	}
}
