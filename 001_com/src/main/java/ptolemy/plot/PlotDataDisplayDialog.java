/*
 * Shows the rows and column metadata of one VOTable table in a read-only Swing window, and lets
 * the user send rows picked in the table back to the plot as selected points. The table is chosen
 * through four cascading combo boxes: VOTable, resource, table and filter. Construction runs init,
 * which builds the combos, works out the displayed table index and uses the plot's selected points
 * to decide whether to start in "all" or "selected" mode. It then runs addPanel, which wraps
 * everything in a JOptionPane and makes the window visible. Every data read goes through
 * pdiOfDataDisplayed, which init and the Show button set from the combos; both tables are rebuilt
 * from scratch on each refresh, and an exception swaps in empty scroll panes.
 */
package ptolemy.plot;

import com.tormeren.applets.ComboRenderer;
import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotDataIndex;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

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
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import javax.swing.table.DefaultTableModel;

import ptolemy.gui.CloseListener;

public class PlotDataDisplayDialog extends JFrame implements ListSelectionListener {

	/**
	 * Table model shared by the metadata and data tables; isCellEditable returns false for every
	 * cell, so the JTable shows values read-only.
	 */
	static class NonEditableDataModel extends DefaultTableModel {
		private final PlotDataDisplayDialog htmlTableDialog;

		public NonEditableDataModel(PlotDataDisplayDialog htmlTableDialog,
				Vector rowData, Vector columnNames) {
			super(rowData, columnNames);
			this.htmlTableDialog = htmlTableDialog;
		}

		public boolean isCellEditable(int rowIndex, int mColIndex) {
			return false;
		}
	}

	/**
	 * Told through CloseListener.windowClosed when the window closes, but only if it implements
	 * CloseListener; nothing in this class assigns it.
	 */
	public Component contents;

	// Variable used to record the button pushed to close the dialog.

	protected String _buttonPressed = "";

	// Cell value shown for a row that passes a filter.
	private static final String _TRUE = "T";

	// Cell value shown for a row that does not pass a filter.
	private static final String _FALSE = "F";

	/**
	 * Labels of the option pane's buttons; index 0 is the default choice, and any press other than
	 * index 1 closes the window.
	 */
	private static final String _buttons[] = { "Close",
			"Select Points On Plot" };

	// Flag set true when _handleClosing() is done, to avoid
	// repeating it if it is done twice.
	private boolean _doneHandleClosing = false;

	/**
	 * Holds the whole content panel plus the two buttons; its value-property changes drive the
	 * button handling set up in addPanel.
	 */
	private JOptionPane _optionPane;

	/**
	 * Applet that owns the plot; it is used for selecting, highlighting and tracking whether this
	 * window is open, and is assigned in init.
	 */
	PlotVOApplet _pva = null;

	/**
	 * Supplies the VOTable names that fill the first combo box.
	 */
	private PlotButtons _pb = null;

	private JTable _dataTable;

	private JTable _metadataTable;

	private JScrollPane _dataScrollPane;

	private JScrollPane _metadataScrollPane;

	private JPanel _dataPanel;

	private JPanel _metadataPanel;

	private JPanel _panel;

	private JPanel _dataDisplayPanel;

	private JPanel _votableDisplayPanel;

	private JLabel _tableData = new JLabel("Table Data : ");

	private JLabel _lblDlgDesc = new JLabel(
			"Display VOPlot meta-data and data in table format.");

	private JLabel _tableMetaData = new JLabel("Table MetaData : ");

	/**
	 * Scroll bar policy values passed, with _horizontalscrollbar, to every JScrollPane this class
	 * creates.
	 */
	private int _verticalscrollbar = 22;

	private int _horizontalscrollbar = 32;

	private JRadioButton _entireData;

	private JRadioButton _selectedData;

	private JRadioButton _highlightedData;

	private ButtonGroup _radioButtonGroup;

	private JPanel _radioButtonsPanel;

	/**
	 * Set in init when the plot already has selected points for the displayed table; it picks the
	 * first data view and the radio button that starts selected.
	 */
	private boolean _isDataSelected = false;

	private static final String ENTIRE_DATA_LABEL = "Show all";

	private static final String SELECTED_DATA_LABEL = "Show selected";

	private static final String HIGHLIGHTED_DATA_LABEL = "Show highlighted (from external application)";

	/**
	 * Fixed four-decimal pattern "0.0000", handed with _fmt2 (scientific "0.0000E0") to
	 * JVTUtil.applyProperFormat; for example 1.23456 renders as 1.2346 under the first and 12345.6
	 * as 1.2346E4 under the second.
	 */
	DecimalFormat _fmt1;

	DecimalFormat _fmt2;

	public static final int AUTO_RESIZE_OFF = 0;

	public static final int dialogboxHeight = 500;

	public static final int dialogboxWidth = 700;

	int _selectedIndexs[];

	/**
	 * Integer table row indices of the current selection, rebuilt by valueChanged; when "Select
	 * Points On Plot" is pressed, each index is read as a row of the object ID column.
	 */
	HashSet _selectedPointIndexs = new HashSet();

	String oids[];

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
	 * VOTable, resource and table indices of the table currently shown; every getPlotData call in
	 * this class reads it, so it must be set before any table is built.
	 */
	private PlotDataIndex pdiOfDataDisplayed;

	/**
	 * init must run before addPanel, because addPanel lays out _dataDisplayPanel, which init
	 * creates; addPanel ends by showing the window, so the icon is set afterwards on a visible
	 * window. Any exception is only printed, leaving a partly built window.
	 */
	public PlotDataDisplayDialog(Frame owner, PlotVOApplet pva,
			PlotButtons pb) {
		try {
			setTitle("Display VOTable Data in Tabular format");
			_pb = pb;
			init(pva);
			addPanel();
			this.setIconImage(Toolkit.getDefaultToolkit().createImage(
					getClass().getResource(
							"/ptolemy/plot/smallImg/voplotlogo.gif")));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void addPanel() {
		_panel = new JPanel();
		_panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));

		_dataDisplayPanel.setLayout(new BoxLayout(_dataDisplayPanel,
				BoxLayout.Y_AXIS));
		_panel.add(_dataDisplayPanel);

		// The options array replaces the yes/no/cancel buttons with "Close" and "Select Points On
		// Plot", and "Close" is the initial value.
		_optionPane = new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.YES_NO_CANCEL_OPTION, null, _buttons, _buttons[0]);
		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();
				// Reacts only to value changes from this pane while the window is visible, so
				// resetting the value below does not re-enter the handling.
				if (isVisible()
						&& (e.getSource() == _optionPane)
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
								.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					Object value = _optionPane.getValue();
					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						// ignore reset
						return;
					}
					// Reset the value so that the next button press is
					// reported again; only String values name a button.
					_optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					if (value instanceof String) {
						_buttonPressed = (String) value;
					}

					// If 'Select Points On Plot' was pressed, get the OIDs
					// of the selected rows and select them on the plot

					if ((_buttons[1]).equals(_buttonPressed)) {
						// The array is sized to the selection, and only the object ID column
						// (found by scanning the display columns) fills it; without that column
						// the entries stay null. Example: selected rows {2, 5} give two OIDs read
						// from rows 2 and 5 of that column.
						String[] oidsF = new String[_selectedPointIndexs.size()];
						PlotData pD = DataInterface.getPlotData(
								pdiOfDataDisplayed.getVOTableIndex(),
								pdiOfDataDisplayed.getResourceIndex(),
								pdiOfDataDisplayed.getTableIndex());
						int h = 0;
						for (int j = 0; j < pD.getNumOfDataDisplayColumns(); j++) {
							if (j == pD.getObjectIDColumnIndex()) {
								DataDisplayColumn dDC = pD.getDataDisplayColumn(j);
								Iterator itr = ((HashSet) _selectedPointIndexs)
										.iterator();
								while (itr.hasNext()) {
									Integer selIndex = ((Integer) itr.next());
									String oid = dDC.getData(selIndex
											.intValue());
									oidsF[h++] = oid;
								}
							}
						}

						// select the plot points whose OIDs match oidsF
						if (_pva.getRecentlyPlottedPlotDataIndex().equals(
								pdiOfDataDisplayed)) {
							_pva.addToSelectedPoints(oidsF, false);
							_pva.showPointsInExtApp();
						}
						_pva.selectPoints(oidsF, pdiOfDataDisplayed);
					} else {
						// Any other button value, "Close" included, hides the window, tells the
						// applet the dialog is no longer shown, then notifies the close listener.
						PlotDataDisplayDialog.this.setVisible(false);
						_pva.setShowData(true);
						_handleClosing();
					}
				}
			}
		});
		getContentPane().add(_optionPane);
		// pack lays the pane out first, then the fixed 700x500 size overrides the packed size.
		pack();
		setResizable(false);
		setSize(dialogboxWidth, dialogboxHeight);
		// Center the dialog in the screen
		Toolkit tk = Toolkit.getDefaultToolkit();
		// Centres the window: on a 1920x1080 screen the corner lands at ((1920-700)/2,
		// (1080-500)/2) = (610, 290).
		setLocation(
				(tk.getScreenSize().width - this.getSize().width) / 2,
				(tk.getScreenSize().height - this.getSize().height)
						/ 2);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The close box takes the same setShowData(true) and _handleClosing path as the Close
		// button; _doneHandleClosing keeps the listener from being told twice when both happen.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				_pva.setShowData(true);
				_handleClosing();
			}
		});
		setVisible(true);
	}

	/**
	 * Lays out a 2x4 grid with the labels on the top row and their combos beneath in the same
	 * order, a Show button to the east and a 10-pixel spacer below. The combos are filled before
	 * the item listeners are attached, so the first fill does not run the cascade handlers; each
	 * tooltip is the selected item, which is null for an empty combo.
	 */
	private void createComboPanel() {
		comboPanel = new JPanel();

		final JPanel gridPanel = new JPanel();
		JPanel fakePanel = new JPanel();
		fakePanel.setPreferredSize(new Dimension(0, 10));
		comboPanel.setLayout(new BorderLayout());
		comboPanel.add(gridPanel, BorderLayout.CENTER);
		comboPanel.add(fakePanel, BorderLayout.SOUTH);
		GridLayout layout = new GridLayout(2, 4);
		layout.setVgap(3);
		layout.setHgap(2);
		gridPanel.setLayout(layout);

		// Create votable , resource, table and filter combo with respective
		// labels
		voTableLabel = new JLabel("VOTable: ");
		voTableCombo = new JComboBox();

		voTableResourceLabel = new JLabel("Resource: ");
		voTableResourceCombo = new JComboBox();

		voTableTableLabel = new JLabel("Table: ");
		voTableTableCombo = new JComboBox();

		voTableFilterLabel = new JLabel("Filter: ");
		voTableFilterCombo = new JComboBox();

		showBtn = new JButton("Show");

		gridPanel.add(voTableLabel);
		gridPanel.add(voTableResourceLabel);
		gridPanel.add(voTableTableLabel);
		gridPanel.add(voTableFilterLabel);
		gridPanel.add(voTableCombo);
		gridPanel.add(voTableResourceCombo);
		gridPanel.add(voTableTableCombo);
		gridPanel.add(voTableFilterCombo);

		JPanel temp = new JPanel();
		temp.setLayout(new BorderLayout());
		temp.add(showBtn, BorderLayout.SOUTH);
		comboPanel.add(temp, BorderLayout.EAST);
		Dimension preferredSize = new Dimension(100, 25);
		voTableCombo.setPreferredSize(preferredSize);
		voTableResourceCombo.setPreferredSize(preferredSize);
		voTableTableCombo.setPreferredSize(preferredSize);
		voTableFilterCombo.setPreferredSize(preferredSize);
		showBtn.setPreferredSize(new Dimension(80, 25));
		ComboRenderer cRenderer = new ComboRenderer();
		voTableCombo.setRenderer(cRenderer);
		voTableTableCombo.setRenderer(cRenderer);
		voTableResourceCombo.setRenderer(cRenderer);
		voTableFilterCombo.setRenderer(cRenderer);

		initalizeDataInComboBoxes();

		voTableCombo.setToolTipText((String) voTableCombo.getSelectedItem());
		voTableResourceCombo
				.setToolTipText((String) voTableResourceCombo.getSelectedItem());
		voTableTableCombo.setToolTipText((String) voTableTableCombo
				.getSelectedItem());
		voTableFilterCombo.setToolTipText((String) voTableFilterCombo
				.getSelectedItem());

		// A change in an upper combo refills the combos below it, so the choices always belong to
		// the selected VOTable and resource.
		voTableCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				_votableCombo_itemStateChanged();

			}
		});

		voTableResourceCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				_resourceCombo_itemStateChanged();
			}
		});

		voTableTableCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				_tableCombo_itemStateChanged();
			}
		});

		voTableFilterCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				voTableFilterCombo
						.setToolTipText((String) voTableFilterCombo
								.getSelectedItem());
			}
		});

		showBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				showBtnClicked();
			}
		});
	}

	/**
	 * Rebuilds the dialog after the set of loaded VOTables changes: it clears all four combos,
	 * puts blank tables in place and refills from the current VOTable list. It then shows the
	 * first table only if at least one VOTable remains.
	 */
	public void updateDataDisplayDialog() {
		voTableCombo.removeAllItems();
		voTableResourceCombo.removeAllItems();
		voTableTableCombo.removeAllItems();
		voTableFilterCombo.removeAllItems();

		addBlankTable();
		initalizeDataInComboBoxes();

		if (voTableCombo.getItemCount() == 0) {
			return;
		} else {
			showBtnClicked();
		}
	}

	/**
	 * Fills the VOTable combo from PlotButtons and then works down the cascade. fillResourceCombo
	 * already fills the tables and filters, so the nested calls here refill them again for the
	 * same selection. "None" is added directly only when the selected resource has no tables.
	 */
	private void initalizeDataInComboBoxes() {
		String[] items = _pb.getItemsInVOTableCombo();
		for (int i = 0; i < items.length; i++) {
			voTableCombo.addItem(items[i]);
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

	/**
	 * Resource names come from the VOTable index parsed from the selected item; if any exist, the
	 * tables of the selected (first) resource are filled next, which in turn fills the filters.
	 */
	private void fillResourceCombo() {
		voTableResourceCombo.removeAllItems();
		String[] resourceNames = DataInterface
				.getResourceNames(getVOIndex());
		for (int i = 0; i < resourceNames.length; i++) {
			voTableResourceCombo.addItem(resourceNames[i]);
		}
		if (voTableResourceCombo.getItemCount() > 0) {
			fillTableTableCombo();
		}
	}

	private void fillTableTableCombo() {
		voTableTableCombo.removeAllItems();
		String[] tableNames = DataInterface.getTableNames(getVOIndex(),
				voTableResourceCombo.getSelectedIndex());
		for (int i = 0; i < tableNames.length; i++) {
			voTableTableCombo.addItem(tableNames[i]);
		}
		if (voTableTableCombo.getItemCount() > 0) {
			fillFilterCombo();
		}
	}

	/**
	 * Position 0 is always "None" and the real filters follow in DataInterface order, so combo
	 * index i maps to filter i-1 (see getFilterIndex). getFilterNames already prepends "None", and
	 * the equality check keeps it from being added twice.
	 */
	private void fillFilterCombo() {
		if (voTableFilterCombo.getItemCount() > 0) {
			voTableFilterCombo.removeAllItems();
		}

		voTableFilterCombo.addItem("None");
		String[] filterNames = getFilterNames();
		for (int i = 0; i < filterNames.length; i++) {
			if (!("None".equals(filterNames[i])))
				voTableFilterCombo.addItem(filterNames[i]);
		}
	}

	/**
	 * Returns the table's filter names with "None" prepended; filters {A, B} give {"None", "A",
	 * "B"}.
	 */
	private String[] getFilterNames() {
		String[] fnames = DataInterface.getFilterNames(getVOIndex(),
				voTableResourceCombo.getSelectedIndex(),
				voTableTableCombo.getSelectedIndex());
		String[] fname_ = new String[fnames.length + 1];
		fname_[0] = "None";
		for (int i = 1; i < fname_.length; i++) {
			fname_[i] = fnames[i - 1];
		}
		return fname_;
	}

	/**
	 * Converts the combo position to a filter index: "None" at 0 gives -1, meaning no filter, and
	 * the first real filter at 1 gives 0. An empty combo has selected index -1, which gives -2.
	 */
	private int getFilterIndex() {
		return voTableFilterCombo.getSelectedIndex() - 1;
	}

	/**
	 * StringTokenizer with "{" and "}" as delimiters returns the first brace-free run of the
	 * selected item, which must parse as an int; "{3}..." gives 3. A null selection from an empty
	 * combo makes the tokenizer throw.
	 */
	private int getVOIndex() {
		StringTokenizer stIndex = new StringTokenizer(
				(String) voTableCombo.getSelectedItem(), "{}");
		return Integer.parseInt(stIndex.nextToken());
	}

	/**
	 * Resources are refilled only when more than one VOTable is listed; with a single one, the
	 * lists built by initalizeDataInComboBoxes stay as they are.
	 */
	private void _votableCombo_itemStateChanged() {
		voTableCombo.setToolTipText((String) voTableCombo.getSelectedItem());
		if (voTableCombo.getItemCount() > 1) {
			fillResourceCombo();
		}
	}

	/**
	 * With no resources the table combo is emptied, so it cannot keep showing tables that belonged
	 * to another VOTable.
	 */
	private void _resourceCombo_itemStateChanged() {
		voTableResourceCombo
				.setToolTipText((String) voTableResourceCombo.getSelectedItem());
		if (voTableResourceCombo.getItemCount() > 0) {
			fillTableTableCombo();
		} else if (voTableResourceCombo.getItemCount() == 0
				&& voTableTableCombo.getItemCount() > 0) {
			voTableTableCombo.removeAllItems();
		}
	}

	public void _tableCombo_itemStateChanged() {
		voTableTableCombo.setToolTipText((String) voTableTableCombo
				.getSelectedItem());

		if (voTableTableCombo.getItemCount() > 0) {
			fillFilterCombo();
		}
	}

	/**
	 * Points the dialog at the table now chosen in the combos, rebuilds the metadata, then
	 * rebuilds the data in the mode of the selected radio button. It does nothing while no VOTable
	 * is listed, because getVOIndex would throw on an empty combo.
	 */
	private void showBtnClicked() {
		if (voTableCombo.getItemCount() == 0) {
			return;
		}
		pdiOfDataDisplayed = new PlotDataIndex(getVOIndex(),
				voTableResourceCombo.getSelectedIndex(), voTableTableCombo
						.getSelectedIndex());
		setMetadata();
		if (_entireData.isSelected()) {
			showEntireData();
		} else if (_selectedData.isSelected()) {
			HashSet sR = getSelectedRowIndexes();
			viewSelectiveData(sR);
		} else if (_highlightedData.isSelected()) {
			HashSet sR = getHighlightedRowIndexes();
			viewSelectiveData(sR);
		}

	}

	/**
	 * Puts the three modes in one ButtonGroup so only one can be on. The highlighted button always
	 * joins the group and gets a listener, but it is placed on the panel only when the applet
	 * reports the external application invoked with a non-empty status. The initial choice follows
	 * _isDataSelected.
	 */
	private JPanel addRadioButtonsPanel() {
		_radioButtonsPanel = new JPanel();

		_entireData = new JRadioButton(ENTIRE_DATA_LABEL, false);
		_radioButtonsPanel.add(_entireData);

		_selectedData = new JRadioButton(SELECTED_DATA_LABEL, false);
		_radioButtonsPanel.add(_selectedData);

		_highlightedData = new JRadioButton(HIGHLIGHTED_DATA_LABEL, false);
		if (_pva.isAladinInvoked() && !_pva.isExecAppStatusEmpty()) {
			_radioButtonsPanel.add(_highlightedData);
		}

		if (_isDataSelected) {
			_selectedData.setSelected(true);
		} else {
			_entireData.setSelected(true);
		}

		_entireData.addActionListener(new RadioListener());
		_selectedData.addActionListener(new RadioListener());
		_highlightedData.addActionListener(new RadioListener());

		// Add buttons to button group
		_radioButtonGroup = new ButtonGroup();
		_radioButtonGroup.add(_entireData);
		_radioButtonGroup.add(_selectedData);
		_radioButtonGroup.add(_highlightedData);

		return _radioButtonsPanel;
	}

	/**
	 * Notifies contents at most once per dialog, and only when it is a CloseListener, passing the
	 * button label recorded in _buttonPressed.
	 */
	protected void _handleClosing() {
		if (contents instanceof CloseListener && !_doneHandleClosing) {
			_doneHandleClosing = true;
			((CloseListener) contents).windowClosed(this, _buttonPressed);
		}
	}

	/**
	 * Order matters: the combos must exist before getVOIndex reads the selected VOTable, and
	 * pdiOfDataDisplayed must be set before setMetadata and the data views read it.
	 * setShowData(false) marks the dialog as open in the applet until a close path sets it back to
	 * true.
	 */
	private void init(PlotVOApplet pva) {

		createComboPanel();

		this.pdiOfDataDisplayed = new PlotDataIndex(getVOIndex(),
				voTableResourceCombo.getSelectedIndex(),
				voTableTableCombo.getSelectedIndex());

		_pva = pva;

		// tell the applet that the data display dialog is open
		_pva.setShowData(false);

		_selectedIndexs = null;

		// get the selected points
		PlotDataIndex pdiOfDataDisplayeddup = pdiOfDataDisplayed;

		PlotBox pbox = _pva.plot();
		// Gathers the selected points of every plot entry that belongs to the displayed table; if
		// there are any, the dialog starts in "Show selected" mode.
		HashSet sIndexes = new HashSet();
		if (pbox != null) {
			PlotDetailsSet pdSet = pbox.getPlotDetailsSet();
			for (int i = 0; i < pdSet.size(); i++) {
				PlotDetails pD = pdSet.getPlotDetails(i);
				PlotDataIndex pdiVOPlottedRet = new PlotDataIndex(pD
						.getVOTableID(), pD.getResourceID(), pD.getTableID());
				if (pdiVOPlottedRet.equals(pdiOfDataDisplayeddup)) {
					sIndexes.addAll(pD.getSelectedPoints());
				}
			}
		}
		ArrayList usersChangesSaved = new ArrayList(sIndexes);
		if (usersChangesSaved != null && usersChangesSaved.size() > 0) {
			_isDataSelected = true;
		} else {
			_isDataSelected = false;
		}

		_dataPanel = new JPanel();
		_metadataPanel = new JPanel();
		_dataDisplayPanel = new JPanel();
		_fmt1 = new DecimalFormat("0.0000");
		_fmt2 = new DecimalFormat("0.0000E0");

		try {
			createComboPanel();

			setMetadata();
			_metadataScrollPane = new JScrollPane(_metadataTable,
					_verticalscrollbar, _horizontalscrollbar);
			_metadataScrollPane.setRequestFocusEnabled(false);

			_metadataPanel.setLayout(new BorderLayout());
			_metadataPanel.add(_tableMetaData, BorderLayout.NORTH);
			_metadataPanel.add(_metadataScrollPane, BorderLayout.CENTER);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The data scroll pane must exist before showEntireData or viewSelectiveData runs, since
		// both put their table into its viewport.
		_dataScrollPane = new JScrollPane(null, _verticalscrollbar,
				_horizontalscrollbar);
		if (_isDataSelected) {
			HashSet sR = getSelectedRowIndexes();
			viewSelectiveData(sR);
		} else {
			showEntireData();
		}
		addToDisplayPanel();
	}

	/**
	 * Stacks the combos, metadata, data and radio buttons top to bottom. The radio panel is made
	 * here, after the first data view, so that first view is chosen by _isDataSelected rather than
	 * by the buttons.
	 */
	private void addToDisplayPanel() {
		_dataDisplayPanel.add(comboPanel);
		_dataDisplayPanel.add(_metadataPanel);
		_dataDisplayPanel.add(_dataPanel);
		_dataDisplayPanel.add(addRadioButtonsPanel());
		validate();
		repaint();
	}

	private void refreshGUI() {
		validate();
		repaint();
	}

	/**
	 * Adds one metadata row per plot column, per display column other than the object ID column,
	 * and per filter; filter rows have four cells, leaving Array Size empty. The old scroll pane
	 * is removed before the new one is added, so repeated calls don't pile up tables. Any
	 * exception swaps in blank tables.
	 */
	private void setMetadata() {
		try {
			PlotData pD = DataInterface.getPlotData(
					pdiOfDataDisplayed.getVOTableIndex(),
					pdiOfDataDisplayed.getResourceIndex(),
					pdiOfDataDisplayed.getTableIndex());
			// Generate Meta-data
			Vector colNames = new Vector();
			colNames.add("Name");
			colNames.add("Data Type");
			colNames.add("Unit");
			colNames.add("UCD");
			colNames.add("Array Size");

			// one row per plot column, data display column and filter
			Vector rowData = new Vector();
			for (int i = 0; i < pD.getNumOfPlotColumns(); i++) {
				Vector curRow = new Vector();
				PlotColumn pColumns = pD.getPlotColumn(i);

				curRow.add(pColumns.getName());
				curRow.add(pColumns.getDatatype());
				curRow.add(pColumns.getUnit());
				curRow.add(pColumns.getUCD());
				curRow.add(pColumns.getArraySize());

				rowData.add(curRow);
			}

			for (int i = 0; i < pD.getNumOfDataDisplayColumns(); i++) {
				if (i != pD.getObjectIDColumnIndex()) {
					Vector curRow = new Vector();
					DataDisplayColumn dDC = pD.getDataDisplayColumn(i);
					curRow.add(dDC.getName());
					curRow.add(dDC.getDatatype());
					curRow.add(dDC.getUnit());
					curRow.add(dDC.getUCD());
					curRow.add(dDC.getArraySize());

					rowData.add(curRow);
				}
			}

			for (int i = 0; i < pD.getNumOfFilters(); i++) {
				Vector curRow = new Vector();
				PlotFilter filter = pD.getPlotFilter(i);
				curRow.add(filter.getName());
				curRow.add(filter.getDatatype());
				curRow.add(filter.getUnit());
				curRow.add(filter.getUCD());
				rowData.add(curRow);
			}

			_metadataTable = new JTable();
			_metadataTable.setModel(new NonEditableDataModel(this, rowData,
					colNames));
			_metadataTable.setPreferredScrollableViewportSize(new Dimension(
					600, 93));
			if (_metadataScrollPane != null) {
				_metadataPanel.remove(_metadataScrollPane);
			}
			_metadataScrollPane = new JScrollPane(_metadataTable,
					_verticalscrollbar, _horizontalscrollbar);
			_metadataPanel.add(_metadataScrollPane);
		} catch (Exception e) {
			addBlankTable();
		}
		refreshGUI();
	}

	/**
	 * Replaces both tables with empty 600x150 scroll panes; used on update and whenever building a
	 * table throws.
	 */
	private void addBlankTable() {
		// put empty tables in place of the metadata and data tables
		if (_metadataScrollPane != null) {
			_metadataPanel.remove(_metadataScrollPane);
		}
		_metadataScrollPane = new JScrollPane(null, _verticalscrollbar,
				_horizontalscrollbar);
		_metadataScrollPane.setPreferredSize(new Dimension(600, 150));
		_metadataPanel.add(_metadataScrollPane);
		if (_dataScrollPane != null) {
			_dataPanel.remove(_dataScrollPane);
		}
		_dataScrollPane = new JScrollPane(null, _verticalscrollbar,
				_horizontalscrollbar);
		_dataScrollPane.setPreferredSize(new Dimension(600, 150));
		_dataPanel.setLayout(new BorderLayout());
		_dataPanel.add(_tableData, BorderLayout.NORTH);
		_dataPanel.add(_dataScrollPane, BorderLayout.CENTER);
		refreshGUI();

	}

	/**
	 * This class will check the radio button selected and get the all data/
	 * highlighted data based on selection and invoke the
	 * viewSelectiveData(sR) to view in data display dialog
	 */
	class RadioListener implements ActionListener {

		/**
		 * Uses the table last set by init or Show, but reads the filter combo directly, so a
		 * filter picked without pressing Show takes effect here.
		 */
		public void actionPerformed(ActionEvent e) {
			setMetadata();
			if (_entireData.isSelected()) {
				showEntireData();
			} else if (_selectedData.isSelected()) {
				HashSet sR = getSelectedRowIndexes();
				viewSelectiveData(sR);
			} else if (_highlightedData.isSelected()) {
				HashSet sR = getHighlightedRowIndexes();
				viewSelectiveData(sR);
			}
		}
	}

	/**
	 * Builds one row per data row that passes the filter: the serial number, the formatted plot
	 * columns, the display columns except the object ID, then "T" or "F" per filter, matching
	 * generateColumnNames' order. Example: with filter 0 true only for rows 1 and 3 of rows 0..3,
	 * the table gets two rows numbered "2" and "4".
	 */
	private void showEntireData() {
		try {
			PlotData pD = DataInterface.getPlotData(
					pdiOfDataDisplayed.getVOTableIndex(),
					pdiOfDataDisplayed.getResourceIndex(),
					pdiOfDataDisplayed.getTableIndex());

			Vector columnNames = new Vector();
			columnNames = generateColumnNames();
			PlotFilter filter = null;

			Vector rowData = new Vector();
			// An index of -1 means "None", so filter stays null and the || short-circuit below
			// keeps it from being read.
			if (getFilterIndex() == -1) {
				filter = null;
			} else {
				filter = pD.getPlotFilter(getFilterIndex());
			}
			for (int i = 0; i < pD.getNumOfRows(); i++) {
				if ((getFilterIndex() == -1) || (filter.getData(i))) {
					Vector curRow = new Vector();
					curRow.add(generateSerialNumber(i + 1));
					for (int j = 0; j < pD.getNumOfPlotColumns(); j++) {
						PlotColumn pc = pD.getPlotColumn(j);
						int dataType = pc.getDatatypeIntegerFormat();
						Double row = pc.getData(i);
						appendData(row, dataType, curRow);
					}

					for (int j = 0; j < pD.getNumOfDataDisplayColumns(); j++) {
						if (j != pD.getObjectIDColumnIndex())
							curRow.add(pD.getDataDisplayColumn(j).getData(i));
					}

					for (int j = 0; j < pD.getNumOfFilters(); j++) {
						if (pD.getPlotFilter(j).getData(i)) {
							curRow.add(_TRUE);
						} else {
							curRow.add(_FALSE);
						}
					}
					rowData.add(curRow);
				}
			}

			_dataTable = new JTable();
			_dataTable.setModel(new NonEditableDataModel(this, rowData,
					columnNames));

			// Only this full view registers the dialog as a selection listener, so valueChanged
			// reports rows of this view's table.
			ListSelectionModel rowSM = _dataTable.getSelectionModel();
			_dataTable.setSelectionModel(rowSM);
			_dataTable.setPreferredScrollableViewportSize(new Dimension(600,
					196));
			rowSM.addListSelectionListener(this);
			_dataTable.setAutoResizeMode(AUTO_RESIZE_OFF);
			_dataScrollPane.setViewportView(_dataTable);
			_dataPanel.setLayout(new BorderLayout());
			_dataPanel.add(_tableData, BorderLayout.NORTH);
			_dataPanel.add(_dataScrollPane, BorderLayout.CENTER);
		} catch (Exception e) {
			addBlankTable();
		}
		refreshGUI();
	}

	/**
	 * Converts the number to decimal text, e.g. 5 gives "5".
	 */
	private String generateSerialNumber(int serialNo) {
		String sno = (new StringBuffer().append(serialNo).append(""))
				.toString();
		return sno;
	}

	/**
	 * The header order mirrors the cell order used by showEntireData and viewSelectiveData. If
	 * getPlotData throws, the exception is swallowed and the names gathered so far, possibly none,
	 * are returned.
	 */
	private Vector generateColumnNames() {
		Vector names = new Vector();

		try {
			PlotData pd = DataInterface.getPlotData(
					pdiOfDataDisplayed.getVOTableIndex(),
					pdiOfDataDisplayed.getResourceIndex(),
					pdiOfDataDisplayed.getTableIndex());
			// serial number column for identification
			names.add("Sr No.");
			for (int i = 0; i < pd.getNumOfPlotColumns(); i++) {
				PlotColumn ploColumn = pd.getPlotColumn(i);
				names.add(ploColumn.getName());
			}

			for (int j = 0; j < pd.getNumOfDataDisplayColumns(); j++) {
				if (j != pd.getObjectIDColumnIndex()) {
					DataDisplayColumn dDC = pd.getDataDisplayColumn(j);
					names.add(dDC.getName());
				}
			}

			for (int j = 0; j < pd.getNumOfFilters(); j++) {
				PlotFilter pf = pd.getPlotFilter(j);
				names.add(pf.getName());
			}

		} catch (Exception ex) {
		}

		return names;
	}

	/**
	 * Returns the union of the selected point indexes from every plot entry whose VOTable,
	 * resource and table match the displayed table; the set is empty when there is no plot.
	 */
	private HashSet getSelectedRowIndexes() {
		PlotDataIndex pdiOfDataDispCopy = pdiOfDataDisplayed;
		PlotBox pbox = _pva.plot();
		if (pbox == null) {
			return (new HashSet());
		} else {
			PlotDetailsSet sPdSet = pbox.getPlotDetailsSet();
			HashSet sIndexes = new HashSet();

			for (int i = 0; i < sPdSet.size(); i++) {
				PlotDetails sPD = sPdSet.getPlotDetails(i);
				PlotDataIndex pdiVOTable = new PlotDataIndex(sPD.getVOTableID(),
						sPD.getResourceID(), sPD.getTableID());
				if (pdiVOTable.equals(pdiOfDataDispCopy)) {
					sIndexes.addAll(sPD.getSelectedPoints());
				}
			}
			return sIndexes;
		}
	}

	/**
	 * Works like getSelectedRowIndexes but collects highlighted points, and only when the
	 * displayed table is also the most recently plotted one; otherwise the set is empty.
	 */
	private HashSet getHighlightedRowIndexes() {

		PlotDataIndex pdiOfDataDispCopy = pdiOfDataDisplayed;

		Plot pbox = (Plot) _pva.plot();

		if (pbox == null) {
			return (new HashSet());
		} else {
			PlotDetailsSet sPdSet = pbox.getPlotDetailsSet();
			HashSet sIndexes = new HashSet();
			for (int i = 0; i < sPdSet.size(); i++) {
				PlotDetails sPD = sPdSet.getPlotDetails(i);
				PlotDataIndex pdiVOTable = new PlotDataIndex(sPD.getVOTableID(),
						sPD.getResourceID(), sPD.getTableID());

				// only the displayed table, and only if it is the one
				// most recently plotted
				if ((pdiVOTable.equals(pdiOfDataDispCopy) && pdiVOTable
						.equals(_pva.getRecentlyPlottedPlotDataIndex()))) {
					sIndexes.addAll(sPD.getHighlightedPoints());
				}
			}
			return sIndexes;
		}
	}

	/**
	 * Builds rows only for the given data row indexes, in the HashSet's iteration order rather
	 * than sorted, with the current filter and the same cell layout as showEntireData. The serial
	 * number is the data row index plus one, so each row can be matched to the full view; a null
	 * element ends the loop.
	 */
	private void viewSelectiveData(HashSet sR_) {
		try {
			
			PlotData pD = DataInterface.getPlotData(
					pdiOfDataDisplayed.getVOTableIndex(),
					pdiOfDataDisplayed.getResourceIndex(),
					pdiOfDataDisplayed.getTableIndex());
			int x = 0;
			PlotFilter filter = null;

			if (getFilterIndex() == -1)
				filter = null;
			else
				filter = pD.getPlotFilter(getFilterIndex());

			// Set table model here
			Vector columnNames = new Vector();
			columnNames = generateColumnNames();
			Vector rowData = new Vector();

			// now add the actual data

			for (Iterator itr = sR_.iterator(); itr.hasNext();) {
				Vector curRow = new Vector();
				Integer k = (Integer) itr.next();
				if (null == k)
					break;
				int y = k.intValue();

				if ((getFilterIndex() == -1) || (filter.getData(y))) {
					curRow.add(generateSerialNumber(y + 1));
					
					for (int j = 0; j < pD.getNumOfPlotColumns(); j++) {
						PlotColumn pc = pD.getPlotColumn(j);
						int dataType = pc.getDatatypeIntegerFormat();
						Double row = pc.getData(y);

						appendData(row, dataType, curRow);
					}

					for (int j = 0; j < pD.getNumOfDataDisplayColumns(); j++) {
						if (j != pD.getObjectIDColumnIndex())
							curRow.add(pD.getDataDisplayColumn(j).getData(y));
					}

					for (int j = 0; j < pD.getNumOfFilters(); j++) {
						if (pD.getPlotFilter(j).getData(y)) {
							curRow.add(_TRUE);
						} else {
							curRow.add(_FALSE);
						}
					}
					rowData.add(curRow);
				}
			}

			// now you have data and columns names, so you can setModel.
			_dataTable = new JTable();
			_dataTable.setModel(new NonEditableDataModel(this, rowData,
					columnNames));

			_dataTable.setPreferredScrollableViewportSize(new Dimension(600,
					196));
			_dataTable.setAutoResizeMode(AUTO_RESIZE_OFF);

			_dataScrollPane.setViewportView(_dataTable);

			_dataPanel.setLayout(new BorderLayout());
			_dataPanel.add(_tableData, BorderLayout.NORTH);
			_dataPanel.add(_dataScrollPane, BorderLayout.CENTER);

		} catch (Exception e) {
			addBlankTable();
		}
		refreshGUI();
	}

	/**
	 * A null value becomes an empty cell; type code 7 is formatted by applyProperFormat with the
	 * two DecimalFormats, and every other type by getInOriginalFormat.
	 */
	private void appendData(Double row, int dataType, Vector curRow) {
		if (row == null) {
			curRow.add("");
		} else {
			if (7 == dataType) {
				curRow.add(JVTUtil.applyProperFormat(row.doubleValue(), _fmt1,
						_fmt2));
			} else {
				curRow.add(JVTUtil.getInOriginalFormat(row, dataType));
			}
		}
	}

	/**
	 * Replaces the set with the table's currently selected rows on each event, so it always
	 * mirrors the whole selection; selecting rows 0 and 3 leaves {0, 3}.
	 */
	public void valueChanged(ListSelectionEvent lse) {
		
		_selectedPointIndexs.clear();
		_selectedIndexs = _dataTable.getSelectedRows();
		for (int j = 0; j < _selectedIndexs.length; j++) {
			Integer temp = new Integer(_selectedIndexs[j]);
			_selectedPointIndexs.add(temp);
		}
	}

	/**
	 * Detaches the option pane, window and radio listeners and drops references; afterwards most
	 * methods here would meet null fields, so call it only once the window is finished with.
	 */
	public void freeResources() {
		PropertyChangeListener propLs[] = _optionPane.getPropertyChangeListeners();
		for (int i = 0; i < propLs.length; i++) {
			_optionPane.removePropertyChangeListener(propLs[i]);
		}

		WindowListener wListeners[] = getWindowListeners();
		for (int i = 0; i < wListeners.length; i++) {
			removeWindowListener(wListeners[i]);
		}

		ActionListener aLs[] = _entireData.getActionListeners();
		for (int i = 0; i < aLs.length; i++) {
			_entireData.removeActionListener(aLs[i]);
		}

		ActionListener aLs1[] = _selectedData.getActionListeners();
		for (int i = 0; i < aLs1.length; i++) {
			_selectedData.removeActionListener(aLs1[i]);
		}

		ActionListener aLs2[] = _highlightedData.getActionListeners();
		for (int i = 0; i < aLs2.length; i++) {
			_highlightedData.removeActionListener(aLs2[i]);
		}

		_dataTable = null;

		_metadataTable = null;

		contents = null;

		_buttonPressed = null;

		_optionPane = null;

		_pva = null;

		_pb = null;

		_dataScrollPane = null;

		_metadataScrollPane = null;

		_dataPanel = null;

		_metadataPanel = null;

		_panel = null;

		_dataDisplayPanel = null;

		_votableDisplayPanel = null;

		_tableData = null;

		_lblDlgDesc = null;

		_tableMetaData = null;

		_entireData = null;

		_selectedData = null;

		_highlightedData = null;

		_radioButtonGroup = null;

		_radioButtonsPanel = null;

		_fmt1 = null;

		_fmt2 = null;

		_selectedIndexs = null;

		_selectedPointIndexs = null;

		oids = null;

	}
	
	
}
