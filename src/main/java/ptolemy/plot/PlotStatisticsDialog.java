/*
 * Shows a modal dialog of descriptive statistics and correlations for the plot columns chosen in
 * its combo boxes, reading columns, filters, axis ranges and selected points through an
 * InternalDataAccess. The constructor builds both tabs in init, then addPanel wraps them in a
 * JOptionPane, runs apply once and shows the dialog. apply copies the selections and bounds into
 * fields; fillArrays then turns the chosen rows into value arrays through filter1, filter2 or
 * filter3, and StatsCalculator fills the result fields. Box Plot reuses those same fields through
 * getQuantiles. Whether the host's class is named VOPlot3DApplet decides whether the Z controls or
 * the data-scope radio buttons appear.
 */
package ptolemy.plot;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import com.tormeren.statistics.StatsCalculator;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import ptolemy.gui.CloseListener;
import ptolemy.gui.Query;

import bravirix.voplot3d.plot.InternalDataAccess;

/**
 * Constructing an instance shows it at once: addPanel ends with setVisible(true), which on this
 * modal dialog blocks until the dialog closes, so the constructor returns only after that.
 */
public class PlotStatisticsDialog extends JDialog {

	/**
	 * Component handed to _handleClosing; addPanel sets it to the tabbed pane, and closing
	 * notifies it only if it implements CloseListener.
	 */
	private Component _contents;

	/**
	 * Plot data fetched anew on each apply and read by fillArrays for its columns and filters.
	 */
	private PlotData _pd;

	/**
	 * Host that supplies column names, current selections, axis ranges, filters and selected
	 * points; it is also repainted when the dialog closes.
	 */
	private InternalDataAccess _ida;

	public static final String FILTER_LABEL = "Filter";

	public static final String CALCULATE_LABEL = "Calculate";

	public static final String CLOSE_LABEL = "Close";

	public static final String BOXPLOT_LABEL = "Box Plot";

	private JPanel _basic;

	private JPanel _advanced;

	private JTabbedPane _tabbedBase;

	/**
	 * Holds the panel and the three buttons; its value property is what the listener in addPanel
	 * watches to learn which button was pressed.
	 */
	private JOptionPane _optionPane;

	/**
	 * Label of the last button pressed, later passed to the close listener; it starts empty.
	 */
	private String _buttonPressed = "";

	/**
	 * Order matters: the listener in addPanel compares against index 0 for Calculate and index 2
	 * for Box Plot, and treats any other value as closing.
	 */
	private Object[] _buttons = new Object[3];
		
	/**
	 * Becomes true once _handleClosing has notified the listener, so that a second close does not
	 * notify it again.
	 */
	private boolean _doneHandleClosing = false;

	/**
	 * Column and filter names the host reports as current, used only in init to preselect the
	 * combo entries.
	 */
	private String _selectedX, _selectedY, _selectedFilter, _selectedZ;

	// basic functions results
	private Query _resultBasic = new Query();

	/**
	 * Advanced tab results: linear and rank correlation with their significance and probability,
	 * plus partial correlation.
	 */
	private Query _resultAdv = new Query();

	/**
	 * Combos without the B suffix sit on the Advanced tab and those with it on the Basic tab;
	 * ComboListener keeps each pair on the same entry, and apply reads only the Advanced ones.
	 */
	private JComboBox _filterCol = new JComboBox();

	private JComboBox _xCol = new JComboBox();

	private JComboBox _yCol = new JComboBox();

	private JComboBox _zCol = new JComboBox();

	private JComboBox _filterColB = new JComboBox();

	private JComboBox _xColB = new JComboBox();

	private JComboBox _yColB = new JComboBox();

	private JComboBox _zColB = new JComboBox();

	private JLabel _lblFilter = new JLabel("Filter");

	private JLabel _lblX = new JLabel("X");

	private JLabel _lblY = new JLabel("Y");

	private JLabel _lblZ = new JLabel("Z");

	private JLabel _lblFilterB = new JLabel("Filter");

	private JLabel _lblXB = new JLabel("X");

	private JLabel _lblYB = new JLabel("Y");

	private JLabel _lblZB = new JLabel("Z");

	private JPanel _panFilterlbl = new JPanel();

	private JPanel _panXlbl = new JPanel();

	private JPanel _panYlbl = new JPanel();

	private JPanel _panZlbl = new JPanel();

	private JPanel _panFilterCol = new JPanel();

	private JPanel _panXCol = new JPanel();

	private JPanel _panYCol = new JPanel();

	private JPanel _panZCol = new JPanel();

	private JPanel _panFilterlblB = new JPanel();

	private JPanel _panXlblB = new JPanel();

	private JPanel _panYlblB = new JPanel();

	private JPanel _panZlblB = new JPanel();

	private JPanel _panFilterColB = new JPanel();

	private JPanel _panXColB = new JPanel();

	private JPanel _panYColB = new JPanel();

	private JPanel _panZColB = new JPanel();

	/**
	 * Second result column of the Basic tab: the same nine statistics as _resultBasic, but for the
	 * Y values in X_Y.
	 */
	private JTextField _obsrvTxt = new JTextField("", 10);

	private JTextField _rangeTxt = new JTextField("", 10);

	private JTextField _minTxt = new JTextField("", 10);

	private JTextField _maxTxt = new JTextField("", 10);

	private JTextField _meanTxt = new JTextField("", 10);

	private JTextField _varTxt = new JTextField("", 10);

	private JTextField _stdevTxt = new JTextField("", 10);

	private JTextField _skewTxt = new JTextField("", 10);

	private JTextField _kurtTxt = new JTextField("", 10);
	
	//-----------------Z
	private JTextField _obsrvTxtZ = new JTextField("", 10);

	/**
	 * The Z column of results is filled from X_Z on every apply, but it joins the layout only for
	 * the VOPlot3DApplet host.
	 */
	private JTextField _rangeTxtZ = new JTextField("", 10);

	private JTextField _minTxtZ = new JTextField("", 10);

	private JTextField _maxTxtZ = new JTextField("", 10);

	private JTextField _meanTxtZ = new JTextField("", 10);

	private JTextField _varTxtZ = new JTextField("", 10);

	private JTextField _stdevTxtZ = new JTextField("", 10);

	private JTextField _skewTxtZ = new JTextField("", 10);

	private JTextField _kurtTxtZ = new JTextField("", 10);
	

	/**
	 * Primitive copies built at the end of fillArrays. X_X, X_Y and X_Z hold single-column values,
	 * XY_X and XY_Y hold rows where both X and Y are present, and the three XYZ arrays hold rows
	 * where all three are present. Paired arrays have equal length; X_X and X_Y need not.
	 */
	private double X_X[], X_Y[],X_Z[], XY_X[], XY_Y[], XYZ_X[], XYZ_Y[],XYZ_Z[];

	/**
	 * Working lists filled by the filter methods and cleared at the start of each fillArrays call:
	 * suffix 1 is for single values, 2 for X,Y pairs and 3 for X,Y,Z triples.
	 */
	private ArrayList _dax1 = new ArrayList();

	private ArrayList _day1 = new ArrayList();

	private ArrayList _dax2 = new ArrayList();

	private ArrayList _dax3 = new ArrayList();

	private ArrayList _day2 = new ArrayList();

	private ArrayList _day3 = new ArrayList();

	private ArrayList _daz3 = new ArrayList();

	/**
	 * Names chosen in the Advanced tab combos, copied by apply so that fillArrays can match them
	 * against plot column and filter names.
	 */
	private String _filter;

	private String _colX;

	private String _colY;

	private String _colZ;

	/**
	 * True when the host is plotting a histogram; it steers fillArrays towards filter3.
	 */
	private boolean _histogram;

	/**
	 * Axis ranges from the host, treated as exponents on a log axis; apply converts them into the
	 * _minX.._maxY bounds.
	 */
	private double[] _xRange;

	private double[] _yRange = new double[2];

	/**
	 * Inclusive bounds that filter2 and filter3 use to keep only values inside the plotted range.
	 */
	private double _minX, _maxX, _minY, _maxY, _minZ,_maxZ;

	/**
	 * Created only by addRadioButtonsPanel, which runs only for hosts other than VOPlot3DApplet;
	 * code that reads these buttons must stay behind that same host check, because otherwise they
	 * are null.
	 */
	private JRadioButton _entireData, _plotData, _selectedData;

	private ButtonGroup _radioButtonGroup;

	private JPanel _radioButtonsPanel;

	private static final String ENTIRE_DATA_LABEL = "Entire Data";

	private static final String PLOT_DATA_LABEL = "Only Plot Data";

	private static final String SELECTED_DATA_LABEL = "Only Selected Point Data";

	// for enhancee functionality case
	private Double[] dataX;

	/**
	 * Row values of the chosen columns, one entry per row or per selected point and null where a
	 * row has no value; each fillArrays call rebuilds them.
	 */
	private Double[] dataY;
	
	private Double[] dataZ;
	
	/**
	 * Row indexes of the selected points as Integer objects, read from the host when Only Selected
	 * Point Data is chosen.
	 */
	private ArrayList selectedIndexs;
	
	// end for enhancee functionality case
	
	private Color _color = new Color(255, 255, 255);
	
	//To check whether it is called from VOPlot3DApplet
	private String _VOPlot3Dapplet = "VOPlot3DApplet";

	/**
	 * Builds the tabs first, because addPanel places _tabbedBase into the option pane and then
	 * runs apply, which needs the combos filled.
	 */
	public PlotStatisticsDialog(Frame owner, InternalDataAccess ida) {
		super(owner, "Plot Statistics", true);
		_ida = ida;
		init(_ida);

		addPanel(owner);
	}

	/**
	 * Fills every combo from the host's names, preselects the host's current X, Y, Z and filter,
	 * and lays out both tabs. The ComboListeners are added only after the items, so filling and
	 * preselecting do not trigger mirroring.
	 */
	public void init(InternalDataAccess _ida) {
		_basic = new JPanel();
		_advanced = new JPanel();
		_tabbedBase = new JTabbedPane();

		JPanel _colsBasic = new JPanel();
		JPanel _funcsBasic = new JPanel();

		// for advanced function
		JPanel _colsAdv = new JPanel();
		JPanel _funcsAdv = new JPanel();
		JPanel _resultBasicY = new JPanel();
		JPanel _resultBasicZ = new JPanel();
		
		JPanel _fc = new JPanel();

		JPanel _panX = new JPanel();
		JPanel _panY = new JPanel();
		JPanel _panZ = new JPanel();
		JPanel _panEXY = new JPanel();

		JLabel _X = new JLabel("X ");
		JLabel _Y = new JLabel("Y ");
		JLabel _Z = new JLabel("Z ");
	
		// Entries are added up to getNumOfColumns, so the names array must have at least that many
		// entries.
		String field[] = _ida.getColumnNames();
	
		_selectedX = _ida.getSelectedXColumn();
		_selectedY = _ida.getSelectedYColumn();
		_selectedZ = _ida.getSelectedZColumn();

		for (int i = 0; i < _ida.getNumOfColumns(); i++) {
			_xCol.addItem(field[i]);
			_yCol.addItem(field[i]);
			_zCol.addItem(field[i]);
			_xColB.addItem(field[i]);
			_yColB.addItem(field[i]);
			_zColB.addItem(field[i]);

			// Each combo pair is preselected at the index whose name equals the host's current
			// choice; with no match, the combo keeps the first entry that addItem selected.
			if (_selectedX.equals(field[i])) {
				_xCol.setSelectedIndex(i);
				_xColB.setSelectedIndex(i);
			}

			if (_selectedY.equals(field[i])) {
				_yCol.setSelectedIndex(i);
				_yColB.setSelectedIndex(i);
			}

			if (_selectedZ.equals(field[i])) {
				_zCol.setSelectedIndex(i);
				_zColB.setSelectedIndex(i);
			}
		}
		_xCol.setBackground(_color);
		_xColB.setBackground(_color);
		_yCol.setBackground(_color);
		_yColB.setBackground(_color);
		_zCol.setBackground(_color);
		_zColB.setBackground(_color);
		
		JVTUtil.usePlainFont(_xCol);
		JVTUtil.usePlainFont(_xColB);
		JVTUtil.usePlainFont(_yCol);
		JVTUtil.usePlainFont(_yColB);
		JVTUtil.usePlainFont(_zCol);
		JVTUtil.usePlainFont(_zColB);
		_xCol.addActionListener(new ComboListener());
		_xColB.addActionListener(new ComboListener());
		_yCol.addActionListener(new ComboListener());
		_yColB.addActionListener(new ComboListener());
		_zCol.addActionListener(new ComboListener());
		_zColB.addActionListener(new ComboListener());
		String[] filters = _ida.getFilterNames();
		_selectedFilter = _ida.getSelectedFilter();
		for (int i = 0; i < filters.length; i++) {
			_filterCol.addItem(filters[i]);
			_filterColB.addItem(filters[i]);
			if (_selectedFilter.equals(filters[i])) {
				_filterCol.setSelectedIndex(i);
				_filterColB.setSelectedIndex(i);
			}

		}
		_filterCol.setBackground(_color);
		_filterColB.setBackground(_color);
		JVTUtil.usePlainFont(_filterCol);
		JVTUtil.usePlainFont(_filterColB);
		_filterCol.addActionListener(new ComboListener());
		_filterColB.addActionListener(new ComboListener());
		_xCol.setMaximumRowCount(6);
		_yCol.setMaximumRowCount(6);
		_zCol.setMaximumRowCount(6);
		_filterCol.setMaximumRowCount(6);
		_filterColB.setMaximumRowCount(6);
		_xColB.setMaximumRowCount(6);
		_yColB.setMaximumRowCount(6);
		_zColB.setMaximumRowCount(6);

		_panFilterlblB.add(_lblFilterB);
		_panXlblB.add(_lblXB);
		_panYlblB.add(_lblYB);
		_panZlblB.add(_lblZB);
		_panFilterColB.add(_filterColB);
		_panXColB.add(_xColB);
		_panYColB.add(_yColB);
		_panZColB.add(_zColB);
		_colsBasic.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		_colsBasic.add(_panFilterlblB);
		_colsBasic.add(_panFilterColB);
		_colsBasic.add(_panXlblB);
		_colsBasic.add(_panXColB);
		_colsBasic.add(_panYlblB);
		_colsBasic.add(_panYColB);
		// The Z label and combo join the Basic tab only for the VOPlot3DApplet host, while the
		// Advanced tab always offers Z for partial correlation.
		if(_VOPlot3Dapplet.equals(this.getInvokerClassName()))
		{
			_colsBasic.add(_panZlblB);
			_colsBasic.add(_panZColB);
		}
		
		// This Query holds the row labels and shows the X statistics in its own fields, so it
		// forms the first result column.
		_resultBasic.setTextWidth(9);
		_resultBasic.addLine("obsrv", "No of observations", "");
		_resultBasic.addLine("rang", "Range ", "");
		_resultBasic.addLine("min", "Minimum ", "");
		_resultBasic.addLine("max", "Maximum ", "");
		_resultBasic.addLine("mean", "Mean ", "");
		_resultBasic.addLine("var", "Variance ", "");
		_resultBasic.addLine("stdev", "Standard deviation ", "");
		_resultBasic.addLine("skew", "Skew ", "");
		_resultBasic.addLine("kurt", "Kurtosis ", "");

		// BoxLayout stacks the nine Y fields vertically in the same order as the Query rows, so
		// each value lines up with its label.
		_resultBasicY.setLayout(new BoxLayout(_resultBasicY, BoxLayout.Y_AXIS));
		_resultBasicY.add(_obsrvTxt);
		_resultBasicY.add(_rangeTxt);
		_resultBasicY.add(_minTxt);
		_resultBasicY.add(_maxTxt);
		_resultBasicY.add(_meanTxt);
		_resultBasicY.add(_varTxt);
		_resultBasicY.add(_stdevTxt);
		_resultBasicY.add(_skewTxt);
		_resultBasicY.add(_kurtTxt);
        //-----------------Z
		_resultBasicZ.setLayout(new BoxLayout(_resultBasicZ, BoxLayout.Y_AXIS));
		_resultBasicZ.add(_obsrvTxtZ);
		_resultBasicZ.add(_rangeTxtZ);
		_resultBasicZ.add(_minTxtZ);
		_resultBasicZ.add(_maxTxtZ);
		_resultBasicZ.add(_meanTxtZ);
		_resultBasicZ.add(_varTxtZ);
		_resultBasicZ.add(_stdevTxtZ);
		_resultBasicZ.add(_skewTxtZ);
		_resultBasicZ.add(_kurtTxtZ);
		
		_funcsBasic.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 3));
		_funcsBasic.add(_resultBasic);
		_funcsBasic.add(_resultBasicY);
		// The Z results join only for the 3D host, next to the X and Y columns.
		if(_VOPlot3Dapplet.equals(this.getInvokerClassName()))
		{
			_funcsBasic.add(_resultBasicZ);
		}
		// Header labels X, Y and Z go into _panEXY between the column choosers and the results;
		// the empty _panZ is still added when no Z label is shown.
		_panX.add(_X);
		_panX.setPreferredSize(new Dimension(20, 20));
		_panY.add(_Y);
		_panY.setPreferredSize(new Dimension(200, 20));
				
		if(_VOPlot3Dapplet.equals(this.getInvokerClassName()))
		{
			_panZ.add(_Z);
			_panZ.setPreferredSize(new Dimension(70, 20));
		}
		
		_panEXY.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 3));
		_panEXY.setPreferredSize(new Dimension(520,25));
		_panEXY.add(_panX);
		_panEXY.add(_panY);
		_panEXY.add(_panZ);
		this.setModal(true);
		_basic.setLayout(new BorderLayout());
		_basic.add(_colsBasic, BorderLayout.NORTH);
		_basic.add(_panEXY, BorderLayout.CENTER);
		_basic.add(_funcsBasic, BorderLayout.SOUTH);

		// Advanced Functions

		_panFilterlbl.add(_lblFilter);
		_panXlbl.add(_lblX);
		_panYlbl.add(_lblY);
		_panZlbl.add(_lblZ);
		_panFilterCol.add(_filterCol);
		_panXCol.add(_xCol);
		_panYCol.add(_yCol);
		_panZCol.add(_zCol);

		_colsAdv.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		_colsAdv.add(_panFilterlbl);
		_colsAdv.add(_panFilterCol);
		_colsAdv.add(_panXlbl);
		_colsAdv.add(_panXCol);
		_colsAdv.add(_panYlbl);
		_colsAdv.add(_panYCol);
		_colsAdv.add(_panZlbl);
		_colsAdv.add(_panZCol);
				
		// apply fills these rows from the XY pair arrays, except partial correlation, which uses
		// the XYZ triples.
		_resultAdv.addLine("cor", "Linear correlation of X & Y", "");
		_resultAdv.addLine("signi", "   - Significance(t)", "");
		_resultAdv.addLine("prob", "   - Probablity", "");
		_resultAdv.addLine("rnk", "Rank Correlation of X & Y", "");
		_resultAdv.addLine("signir", "    - Significance(t)", "");
		_resultAdv.addLine("probr", "    - Probablity", "");
		_resultAdv.addLine("par", "Partial correlation of X, Y & Z", "");

		_funcsAdv.add(_resultAdv);

		_advanced.setLayout(new BorderLayout());
		_advanced.add(_colsAdv, BorderLayout.NORTH);
		_advanced.add(_funcsAdv, BorderLayout.CENTER);

		_tabbedBase.addTab("Basic Functions", _basic);
		_tabbedBase.addTab("Advanced Functions", _advanced);
	}

	/**
	 * Builds the radio buttons choosing which data the statistics use.
	 */

	private JPanel addRadioButtonsPanel() {
		// Only Plot Data starts selected, so the first apply limits values to the plotted axis
		// ranges.
		_radioButtonsPanel = new JPanel();
		_entireData = new JRadioButton(ENTIRE_DATA_LABEL, false);
		_radioButtonsPanel.add(_entireData);
		_plotData = new JRadioButton(PLOT_DATA_LABEL, true);
		_radioButtonsPanel.add(_plotData);
		_selectedData = new JRadioButton(SELECTED_DATA_LABEL, false);
		_radioButtonsPanel.add(_selectedData);
		// The group keeps one of the three choices selected at a time; since one starts selected,
		// fillArrays always finds a scope.
		_radioButtonGroup = new ButtonGroup();
		_radioButtonGroup.add(_entireData);
		_radioButtonGroup.add(_plotData);
		_radioButtonGroup.add(_selectedData);
		return _radioButtonsPanel;
	}

	/**
	 * Wraps the tabs in a JOptionPane with the three custom buttons, wires up button and
	 * window-close handling, centres the dialog, computes the first results and shows it.
	 */
	private void addPanel(Frame owner) {

		final PlotStatisticsDialog plotStatisticsDialog = this;
		_buttons[0] = CALCULATE_LABEL;
		_buttons[1] = CLOSE_LABEL;
		_buttons[2] = BOXPLOT_LABEL;

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(_tabbedBase);
		// plot data panel- enhancements 3d plot
		if(_VOPlot3Dapplet.equals(this.getInvokerClassName()))
		{
			
		}
		else
		{
			// The radio panel must exist before apply runs at the end of this method, because
			// fillArrays reads the buttons for these hosts.
			panel.add(addRadioButtonsPanel());
		}
		
		_contents = _tabbedBase;

		// The options array replaces the standard YES/NO buttons, and Calculate is passed as the
		// initial value.
		_optionPane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, _buttons, _buttons[0]);
		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				// Events that arrive before the dialog is shown, come from other sources or
				// concern other properties are ignored.
				if (PlotStatisticsDialog.this.isVisible()
						&& (e.getSource() == _optionPane)
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
								.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					Object value = _optionPane.getValue();
					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						return;
					}

					// Resetting the value lets a second click on the same button produce a new
					// value change; the event this reset itself causes carries UNINITIALIZED_VALUE
					// and is dropped above.
					_optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					
					if (value instanceof String) {
						_buttonPressed = (String) value;
					}
					// Calculate and Box Plot keep the dialog open. Any other choice closes it.
					if (_buttons[0].equals(_buttonPressed)) {
						apply();
					} else if (_buttons[2].equals(_buttonPressed)) {
						// Recomputes first so that getQuantiles, which reruns fillArrays on the
						// fields apply sets, works on the current selection.
						apply();
						try {
							//enhancee functionality
							String plotInfo = "";
							// The 3D host has no radio buttons, so there the box plot is always
							// labelled as entire data.
							if(_VOPlot3Dapplet.equals(PlotStatisticsDialog.this.getInvokerClassName()))
							{
								plotInfo = ENTIRE_DATA_LABEL;	
							}
							else if (_entireData.isSelected())
							{
								plotInfo = _entireData.getText();
							}
							else if (_plotData.isSelected())
							{
								plotInfo = _plotData.getText();
							}
							else if (_selectedData.isSelected())
							{
								plotInfo = _selectedData.getText();
							}
							
							BoxPlot boxPlot = new BoxPlot(plotStatisticsDialog,
							        getQuantiles(), plotInfo);
							boxPlot.setVisible(true);
						} 
						catch (Exception ex) {
							// A failure while building or showing the box plot is only printed,
							// and the statistics dialog stays open.
							System.out.println("Error in showing Box Plot.");
						}
					}
					else {
						// dispose fires windowClosed, whose handler repaints the host through
						// restore; _handleClosing then notifies the close listener, if there is
						// one.
						PlotStatisticsDialog.this.dispose();
						_handleClosing();
					}
				}
			}
		});

		getContentPane().add(_optionPane);
		pack();
		this.setResizable(false);
		if (owner != null) {
			this.setLocationRelativeTo(owner);
		}
		 else {
			// Without an owner the dialog is centred on the screen: a 600-pixel-wide dialog on a
			// 1920-pixel screen goes to x = (1920 - 600) / 2 = 660.
			Toolkit tk = Toolkit.getDefaultToolkit();
			this.setLocation(
					(tk.getScreenSize().width - this.getSize().width) / 2,
					(tk.getScreenSize().height - this.getSize().height) / 2);
		}

		// Closing from the title bar disposes the dialog, which also reaches restore through the
		// windowClosed handler below.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				PlotStatisticsDialog.this.restore();
			}
		});

		

		// The first results are computed before the dialog becomes visible, because setVisible on
		// this modal dialog blocks until it closes.
		apply();
		
		setVisible(true);
	}

	/**
	 * These getters read the Advanced tab combos; the Basic tab ones mirror them through
	 * ComboListener.
	 */
	public String getSelXCol() {
		return ((String) _xCol.getSelectedItem());
	}

	public String getSelYCol() {
		return ((String) _yCol.getSelectedItem());
	}
	
	public String getSelZCol() {
		return ((String) _zCol.getSelectedItem());
	}

	public String getSelFilter() {
		return ((String) _filterCol.getSelectedItem());
	}

	/**
	 * Recomputes every result from the current selection. An exception is printed and reported in
	 * a message box, and any field not yet set keeps its earlier text. The cursor is restored
	 * either way.
	 */
	public void apply() {
		JVTUtil.showWaitCursor(this);
		try {
			// Ranges are read before fillArrays, which filters against the bounds set here.
			_xRange = _ida.getXRange();
			_yRange = _ida.getYRange();
			_minX = _xRange[0];
			_maxX = _xRange[1];
			_minY = _yRange[0];
			_maxY = _yRange[1];
			
			// On a log axis the range is taken as base-10 exponents and raised back to data
			// values, so a range of [0, 3] becomes [1, 1000].
			if(_ida.isLogX()) {			
				_minX = Math.pow(10, _minX);
				_maxX = Math.pow(10,  _maxX);
			}
			if(_ida.isLogY()) {				
				_minY = Math.pow(10, _minY);
				_maxY = Math.pow(10,  _maxY);
			}
			
			_filter = getSelFilter();
			_colX = getSelXCol();
			_colY = getSelYCol();
			_colZ = getSelZCol();
			_histogram = _ida.isHistogram();
			
			// fillArrays needs _pd, the column names and the filter name set above, so this order
			// must be kept.
			_pd = _ida.getPlotData();
			StatsCalculator stat = new StatsCalculator();
			fillArrays();
			
			// Scientific pattern with three mantissa decimals, so that for example 12345.678 would
			// read 1.235E4; the plain pattern keeps up to three decimals.
			DecimalFormat sciFormat = new DecimalFormat("0.000E0");
			DecimalFormat normalFormat = new DecimalFormat("0.###");

			// X statistics go into the Query rows, Y into the second column of text fields, and Z
			// into the third column, which is filled even when it is not displayed.
			_resultBasic.set("obsrv", JVTUtil.applyProperFormat(stat.findnoofobservations(X_X),normalFormat, sciFormat));
			_resultBasic.set("rang", JVTUtil.applyProperFormat(stat.findrange(X_X),normalFormat, sciFormat));
			_resultBasic.set("min", JVTUtil.applyProperFormat(stat.findmin(X_X),normalFormat, sciFormat));
			_resultBasic.set("max", JVTUtil.applyProperFormat(stat.findmax(X_X),normalFormat, sciFormat));
			_resultBasic.set("mean", JVTUtil.applyProperFormat(stat.findmean(X_X),normalFormat, sciFormat));
			_resultBasic.set("var", JVTUtil.applyProperFormat(stat.findvariance(X_X),normalFormat, sciFormat));
			_resultBasic.set("stdev", JVTUtil.applyProperFormat(stat.findstddev(X_X),normalFormat, sciFormat));
			_resultBasic.set("skew", JVTUtil.applyProperFormat(stat.findskew(X_X),normalFormat, sciFormat));
			_resultBasic.set("kurt", JVTUtil.applyProperFormat(stat.findkurtosis(X_X),normalFormat, sciFormat));

			_obsrvTxt.setText(JVTUtil.applyProperFormat(stat.findnoofobservations(X_Y),normalFormat, sciFormat));
			_rangeTxt.setText(JVTUtil.applyProperFormat(stat.findrange(X_Y),normalFormat, sciFormat));
			_minTxt.setText(JVTUtil.applyProperFormat(stat.findmin(X_Y),normalFormat, sciFormat));
			_maxTxt.setText(JVTUtil.applyProperFormat(stat.findmax(X_Y),normalFormat, sciFormat));
			_meanTxt.setText(JVTUtil.applyProperFormat(stat.findmean(X_Y),normalFormat, sciFormat));
			_varTxt.setText(JVTUtil.applyProperFormat(stat.findvariance(X_Y),normalFormat, sciFormat));
			_stdevTxt.setText(JVTUtil.applyProperFormat(stat.findstddev(X_Y),normalFormat, sciFormat));
			_skewTxt.setText(JVTUtil.applyProperFormat(stat.findskew(X_Y),normalFormat, sciFormat));
			_kurtTxt.setText(JVTUtil.applyProperFormat(stat.findkurtosis(X_Y),normalFormat, sciFormat));
			
			//--------------------Z
			_obsrvTxtZ.setText(JVTUtil.applyProperFormat(stat.findnoofobservations(X_Z),normalFormat, sciFormat));
			_rangeTxtZ.setText(JVTUtil.applyProperFormat(stat.findrange(X_Z),normalFormat, sciFormat));
			_minTxtZ.setText(JVTUtil.applyProperFormat(stat.findmin(X_Z),normalFormat, sciFormat));
			_maxTxtZ.setText(JVTUtil.applyProperFormat(stat.findmax(X_Z),normalFormat, sciFormat));
			_meanTxtZ.setText(JVTUtil.applyProperFormat(stat.findmean(X_Z),normalFormat, sciFormat));
			_varTxtZ.setText(JVTUtil.applyProperFormat(stat.findvariance(X_Z),normalFormat, sciFormat));
			_stdevTxtZ.setText(JVTUtil.applyProperFormat(stat.findstddev(X_Z),normalFormat, sciFormat));
			_skewTxtZ.setText(JVTUtil.applyProperFormat(stat.findskew(X_Z),normalFormat, sciFormat));
			_kurtTxtZ.setText(JVTUtil.applyProperFormat(stat.findkurtosis(X_Z),normalFormat, sciFormat));
			
			
			// The correlations use only rows where X and Y are both present, so both arguments
			// have equal length.
			double result = stat.findlinearcorrelation(XY_X, XY_Y);
			_resultAdv.set("cor", JVTUtil.applyProperFormat(result,normalFormat, sciFormat));
			result = stat.findt_linear(XY_X, XY_Y);
			_resultAdv.set("signi", JVTUtil.applyProperFormat(result,normalFormat, sciFormat));
			result = stat.findlinearcorprob(XY_X, XY_Y);
			// The error number is read right after the probability call it reports on, and a
			// non-zero value shows Error in place of the number.
			int errorNum = stat.getErrorNum();
			if (errorNum != 0)
				_resultAdv.set("prob", "Error");
			else {

				_resultAdv.set("prob", JVTUtil.applyProperFormat(result,normalFormat, sciFormat));
			}
			result = stat.findrankcorrelation(XY_X, XY_Y);
			_resultAdv.set("rnk", JVTUtil.applyProperFormat(result,normalFormat, sciFormat));
			result = stat.findt_rank(XY_X, XY_Y);
			_resultAdv.set("signir", JVTUtil.applyProperFormat(result,normalFormat, sciFormat));
			result = stat.findrankcorprob(XY_X, XY_Y);
			errorNum = stat.getErrorNum();
			if (errorNum != 0)
				_resultAdv.set("probr", "Error");
			else {
				_resultAdv.set("probr", JVTUtil.applyProperFormat(result,normalFormat, sciFormat));
			}
			// Partial correlation takes only rows where X, Y and Z are all present.
			result = stat.findpartialcorrelation(XYZ_X, XYZ_Y, XYZ_Z);
			_resultAdv.set("par", JVTUtil.applyProperFormat(result,normalFormat, sciFormat));
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this,
				"The statistics could not be calculated for the current selection.\n" +
				"The values shown may be out of date.",
				"Plot Statistics", JOptionPane.ERROR_MESSAGE);
		}
		JVTUtil.showDefaultCursor(this);
	}
	
	/**
	 * Returns the lower quartile, median and upper quartile of the X values followed by their
	 * minimum and maximum, so for X values {4, 1, 3, 2, 5} the list ends in 1 and 5. With no X
	 * values it returns null. It rebuilds the arrays from the fields apply sets, so apply must run
	 * first.
	 */
	private DoubleArrayList getQuantiles(){
		fillArrays();
		// Colt's quantiles expects ascending data, and after sorting the first and last entries
		// are the minimum and maximum.
		sort_X_X();
		DoubleArrayList dataList = new DoubleArrayList();
		for (int i = 0; i < X_X.length; i++){
			dataList.add(X_X[i]);
		}
		DoubleArrayList percentagesList = new DoubleArrayList();
		percentagesList.add(0.25);
		percentagesList.add(0.5);
		percentagesList.add(0.75);
		
		
		DoubleArrayList boxPlotValuesList= Descriptive.quantiles(dataList, percentagesList); 
		if(X_X.length >0)
		{
		  boxPlotValuesList.add(X_X[0]);
		  boxPlotValuesList.add(X_X[X_X.length-1]);
		
		  return boxPlotValuesList;
		}
		else
			return null; 

	}
		
	/**
	 * Sorts X_X ascending in place by swapping out-of-order pairs, which takes on the order of n
	 * squared comparisons; {3, 1, 2} becomes {1, 3, 2} after i = 0 and {1, 2, 3} after i = 1.
	 */
	void sort_X_X(){		
		for (int i = 0; i < (X_X.length - 1); i++) {
			for (int j = i + 1; j < X_X.length; j++) {
				if (X_X[i] > X_X[j]) {
					double temp = X_X[i];
					X_X[i] = X_X[j];
					X_X[j] = temp;
				}
			}
		}
	}

	// PlotColumn keeps a primitive array; its null rows come back as null here.
	private static Double[] values(PlotColumn pc) {
		Double[] d = new Double[pc.getNumOfRows()];
		for (int i = 0; i < d.length; i++) d[i] = pc.getData(i);
		return d;
	}

	/**
	 * Picks the rows of the chosen X, Y and Z columns for the current scope and filter, passes
	 * them through one filter method into the working lists, and copies those into the primitive
	 * arrays. It reads _pd, the column and filter names, _histogram and the min/max bounds, all
	 * set by apply.
	 */
	public void fillArrays() {


		// Stays empty when no filter is chosen; the filter methods index it only when their
		// isFilter argument is true.
		boolean[] filterData = new boolean[0];
		// The lists are cleared so each call starts from nothing, since the filter methods only
		// append.
		_dax1.clear();
		_day1.clear();
		_dax2.clear();
		_dax3.clear();
		_day2.clear();
		_day3.clear();
		_daz3.clear();
		
		// The 3D host has no scope buttons: it uses whole columns and filter1, so axis ranges are
		// not applied there.
		if(_VOPlot3Dapplet.equals(this.getInvokerClassName()))
		{
			// A column whose name matches no plot column stays an empty array.
			dataX = new Double[0];
			dataY = new Double[0];
			dataZ = new Double[0];
		    
		    for (int indexCount = 0; indexCount < _pd.getNumOfPlotColumns(); indexCount++) {
				PlotColumn pc = _pd.getPlotColumn(indexCount);
			
				if (_colX.equals(pc.getName())) {
					dataX = values(pc);
				}
				if (_colY.equals(pc.getName())) {
					dataY = values(pc);
				}
				if (_colZ.equals(pc.getName())) {
					dataZ = values(pc);
				}
		    }
		    
		    // The name "None" means no filter; any other name is looked up among the plot filters
		    // and its row flags are passed on, so filter1 keeps only the rows flagged true.
		    if ("None".equals(_filter)) {
		    	filter1(dataX, dataY, dataZ, filterData, false);
		    }  
		    else {
		    	for (int i = 0; i < _pd.getNumOfFilters(); i++) {
					PlotFilter pf = _pd.getPlotFilter(i);
		    		
					if (_filter.equals(pf.getName())) {
						filterData = pf.getData();
						break;
					}
				}
		    	filter1(dataX, dataY, dataZ, filterData, true);
			}
		    
		    
			
		}
		else
		{
				
			
	
		// for enhancement
		if (_entireData.isSelected() || _plotData.isSelected()) {
			dataX = new Double[0];
			dataY = new Double[0];
			dataZ = new Double[0];
		
			for (int indexCount = 0; indexCount < _pd.getNumOfPlotColumns(); indexCount++) {
				PlotColumn pc = _pd.getPlotColumn(indexCount);
			
				if (_colX.equals(pc.getName())) {
					dataX = values(pc);
				}
				if (_colY.equals(pc.getName())) {
					dataY = values(pc);
				}
				if (_colZ.equals(pc.getName())) {
					dataZ = values(pc);
				}
			}
		}
		// for selected points, with or without a histogram
		if (_selectedData.isSelected()) {
		
			// Only the selected rows are read, in the order the host lists them, so index k of
			// each array refers to the k-th selected point.
			selectedIndexs = _ida.getSelectedPointsIndex();
			
			
			dataX = new Double[selectedIndexs.size()];
			dataY = new Double[selectedIndexs.size()];
			dataZ = new Double[selectedIndexs.size()];
	
			for (int indexCount = 0; indexCount < selectedIndexs.size(); indexCount++) {
				
				for (int columnCount = 0; columnCount < _pd.getNumOfPlotColumns(); columnCount++) {
					
					Integer index= (Integer)selectedIndexs.get(indexCount);					
				
					int rowindex = index.intValue();
					PlotColumn pc = _pd.getPlotColumn(columnCount);
					
					if (_colX.equals(pc.getName())) {
						dataX[indexCount] = pc.getData(rowindex);
						
					}
					if (_colY.equals(pc.getName())) {
						dataY[indexCount] = pc.getData(rowindex);
						
					}
					if (_colZ.equals(pc.getName())) {
						dataZ[indexCount] = pc.getData(rowindex);
						
					}
				}
				
			}
		}
		
		// With Entire Data, filter1 runs with no range check, even for a histogram, because that
		// branch is tested first. Only Plot Data without a histogram uses filter2, a histogram
		// with plot or selected data uses filter3, and selected points without a histogram use
		// filter1.
		if (!"None".equals(_filter)) {
			for (int i = 0; i < _pd.getNumOfFilters(); i++) {
				PlotFilter pf = _pd.getPlotFilter(i);
				
				if (_filter.equals(pf.getName())) {
					
					filterData = pf.getData();
					break;
				}
			}

			if (_entireData.isSelected()) {
			
				filter1(dataX, dataY, dataZ, filterData, true);
			
			} else if (_plotData.isSelected() && !_histogram) {
				
				filter2(dataX, dataY, dataZ, filterData, true);
			} else if ((_plotData.isSelected() && _histogram)
					|| (_selectedData.isSelected() && _histogram)) {
				
				filter3(dataX, dataY, dataZ, filterData, true);
			} else if (_selectedData.isSelected() && !_histogram) {
				
				filter1(dataX, dataY, dataZ, filterData, true);
			}
		} else {
			// Same dispatch as above, but the filter stage keeps every row.
			if (_entireData.isSelected()) {
				filter1(dataX, dataY, dataZ, filterData, false);
			
			} else if (_plotData.isSelected() && !_histogram) {
				
				filter2(dataX, dataY, dataZ, filterData, false);
			} else if ((_plotData.isSelected() && _histogram)
					|| (_selectedData.isSelected() && _histogram)) {
				
				filter3(dataX, dataY, dataZ, filterData, false);
			} else if (_selectedData.isSelected() && !_histogram) {
				
				filter1(dataX, dataY, dataZ, filterData, false);
			}
		}
		}
		//put ArrayList into Primitive types

		X_X = new double[_dax1.size()];
		X_Y = new double[_day1.size()];
		//--------------Z
		X_Z = new double[_daz3.size()];

		for (int i = 0; i < _dax1.size(); i++) {
			
			X_X[i] = ((Double) _dax1.get(i)).doubleValue();
			
		}
		for (int i = 0; i < _day1.size(); i++) {
			
			X_Y[i] = ((Double) _day1.get(i)).doubleValue();
			
		}
		
		//--------------Z
		for (int i = 0; i < _daz3.size(); i++) {
			
			X_Z[i] = ((Double) _daz3.get(i)).doubleValue();
			
		}

		XY_X = new double[_dax2.size()];
		XY_Y = new double[_day2.size()];

		// Pairs were appended together, so indexing the Y list by the X list's size stays within
		// bounds; the same holds for the triples below.
		for (int i = 0; i < _dax2.size(); i++) {
			XY_X[i] = ((Double) _dax2.get(i)).doubleValue();
			XY_Y[i] = ((Double) _day2.get(i)).doubleValue();
		
		}

		XYZ_X = new double[_dax3.size()];
		XYZ_Y = new double[_day3.size()];
		XYZ_Z = new double[_daz3.size()];

		for (int i = 0; i < _dax3.size(); i++) {
			XYZ_X[i] = ((Double) _dax3.get(i)).doubleValue();
			XYZ_Y[i] = ((Double) _day3.get(i)).doubleValue();
			XYZ_Z[i] = ((Double) _daz3.get(i)).doubleValue();
		}

	}

	/**
	 * Used for histograms: X and Y values are kept independently, each when it lies inside its own
	 * axis range, so X_X and X_Y may differ in length. A pair needs X in range and Y non-null but
	 * does not check Y's range: with X range [0, 10] and Y range [0, 1], the row X = 5, Y = 3 adds
	 * 5 and the pair (5, 3), but nothing to the Y list.
	 */
	public void filter3(Double[] dataX, Double[] dataY, Double[] dataZ,boolean[] _filter, boolean isFilter) {
		 
		
		for (int i = 0; i < dataX.length; i++) {

			// The boolean parameter _filter hides the String field of that name here; when
			// isFilter is false it is never indexed, and otherwise it needs an entry for each row
			// of dataX, as dataY and dataZ do.
			if ((isFilter && _filter[i]) || !isFilter) {
				if ((dataY[i] != null) && ((dataY[i] >= _minY)
						&& (dataY[i] <= _maxY))) {
					_day1.add(dataY[i]);
					
				}
				if ((dataX[i] != null) && ((dataX[i] >= _minX)
						&& (dataX[i] <= _maxX))) {
					_dax1.add(dataX[i]);
					
					if (dataY[i] != null) {
						_dax2.add(dataX[i]);
						_day2.add(dataY[i]);
											
						if (dataZ[i] != null) {
							_dax3.add(dataX[i]);
							_day3.add(dataY[i]);
							_daz3.add(dataZ[i]);
													
					    	    }
					       }
				        }
			               }
		                    }

			
	               }

	/**
	 * Used for plot data without a histogram: a row counts only when X and Y are both non-null and
	 * inside their axis ranges. Its values then go into the single, pair and triple lists
	 * together, so X_X and X_Y have equal length. With Y range [0, 1], the row X = 5, Y = 3 is
	 * dropped entirely.
	 */
	public void filter2(Double[] dataX, Double[] dataY,Double[] dataZ, boolean[] _filter,
			boolean isFilter) {
		

		for (int i = 0; i < dataX.length; i++) {
			if (((isFilter && _filter[i]) || !isFilter)
					&& ((dataX[i] != null) && ((dataX[i] >= _minX)
							&& (dataX[i] <= _maxX)))) {
				if ((dataY[i] != null) && ((dataY[i] >= _minY)
						&& (dataY[i] <= _maxY))) {
					_dax1.add(dataX[i]);
					_day1.add(dataY[i]);
					_dax2.add(dataX[i]);
					_day2.add(dataY[i]);
					if (dataZ[i]!= null) {
						_dax3.add(dataX[i]);
						_day3.add(dataY[i]);
						_daz3.add(dataZ[i]);
												
				   }
			    }
		     }
	       }
		
	       }

	/**
	 * Applies no axis-range check: X and Y are counted independently when non-null, a pair needs
	 * both and a triple needs all three. The row X = 2, Y = null, Z = 7 adds only 2, so its Z
	 * value is left out of the Z statistics.
	 */
	public void filter1(Double[] dataX, Double[] dataY,Double[] dataZ,
			boolean[] _filter, boolean isFilter) {
		//This method is used to filter 
		//(1) entire data (2) selected point data (3) filtered data
		
		for (int i = 0; i < dataX.length; i++) {
			
			if (((isFilter && _filter[i])|| !isFilter)) {
				if ((dataY[i] != null)) {
						_day1.add(dataY[i]);
					
				}
				if ((dataX[i] != null)) {
					_dax1.add(dataX[i]);
					
					if (dataY[i]!= null) {
						_dax2.add(dataX[i]);
						_day2.add(dataY[i]);
						if (dataZ[i]!= null) {
							_dax3.add(dataX[i]);
							_day3.add(dataY[i]);
							_daz3.add(dataZ[i]);
								
						}
				    }
			    }
		     }
	       }
		}

	/**
	 * Notifies _contents once, with the label of the button that closed the dialog, provided it is
	 * a CloseListener.
	 */
	protected void _handleClosing() {
		if ((_contents instanceof CloseListener) && !_doneHandleClosing) {
			// Avoid duplicated calls.
			_doneHandleClosing = true;
			((CloseListener) _contents).windowClosed(this, _buttonPressed);
		}
	}

	/**
	 * Called from windowClosed so the host redraws after the dialog goes away.
	 */
	public void restore() {
		_ida.repaint();
	}
	
	/**
	 * Returns the simple name of the host's class from Class.toString, so "class
	 * a.b.VOPlot3DApplet" gives "VOPlot3DApplet"; this string decides the 3D layout and data path
	 * throughout the dialog.
	 */
	private String getInvokerClassName(){		 
		 String className = _ida.getClass().toString();
		 char dot = '.';
	     int dotIndexNumber = className.lastIndexOf(dot);
	     String referedClass = className.substring(dotIndexNumber+1, className.length());
		 
		 return referedClass;
		
	}

	/**
	 * Mirrors a choice in any combo to its twin on the other tab, so a selection made on either
	 * tab reaches apply, which reads only the Advanced combos.
	 */
	class ComboListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == _xCol) {
				_xColB.setSelectedItem(_xCol.getSelectedItem());
			}
			if (event.getSource() == _xColB) {
				_xCol.setSelectedItem(_xColB.getSelectedItem());
				
			}
			if (event.getSource() == _yCol) {
				_yColB.setSelectedItem(_yCol.getSelectedItem());
			}
			if (event.getSource() == _yColB) {
				_yCol.setSelectedItem(_yColB.getSelectedItem());
			}
			
			if (event.getSource() == _zCol) {
				_zColB.setSelectedItem(_zCol.getSelectedItem());
			}
			if (event.getSource() == _zColB) {
				_zCol.setSelectedItem(_zColB.getSelectedItem());
				
			}
			
			if (event.getSource() == _filterCol) {
				_filterColB.setSelectedItem(_filterCol.getSelectedItem());
			}
			if (event.getSource() == _filterColB) {
				_filterCol.setSelectedItem(_filterColB.getSelectedItem());
			}
		}
	}	

}
