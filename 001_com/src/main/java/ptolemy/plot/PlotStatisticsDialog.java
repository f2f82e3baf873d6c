package ptolemy.plot;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import com.tormeren.applets.ComboRenderer;
import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotDataIndex;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.statistics.StatsCalculator;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;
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
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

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

//////////////////////////////////////////////////////////////////////////
//// PlotStatisticsDialog

/**
 * This class defines the dialog that appears when the "Plot Statistics" button
 * is clicked on the PlotVOApplet. It will show the statistical results
 * on the plotted data.
 * <p>
 * Two tabs are provided: Basic Functions containing several basic statistics such as mean,
 * range, min, max, skew, standard deviation; Advanced Functions concern some more complex statistical operations
 * such as Linear correlation.
 * </p>
 * <p>
 * There are three kinds of data sets (Entire Data, Plot Data, Selected Point Data)
 * which can be used to calculate statistics. The results may differ depending on
 * the Data set chosen.
 * </p>
 * <p>
 * A button that leads to access Box Plot is also provided for users to see more information.
 * </p>
 */

public class PlotStatisticsDialog extends JDialog {
    //////////////////////////////////////////////////////////////////////
    ////               public variables and methods                   ////

    /** Construct a new statistics dialog.
     *  @param plot The PlotBox on which to perform the statistics
     *  @param parent The Frame in which the dialog is to appear
     *  @param pva The applet that holds the data
     *  @param btns The plot buttons holding the current selections
     */
    public PlotStatisticsDialog(PlotBox plot, Frame parent,
            PlotVOApplet pva, PlotButtons btns) {
        super(parent, "Plot Statistics", true);

        _plot = plot;

        _pva = pva;

        _btns = btns;

        // _btns must be assigned before init runs, because init reads the current X, Y and filter
        // selections from it.
        init(_plot, _pva);
        // addPanel creates the radio buttons that apply and fillArrays read, so it must come after
        // init, which creates the combo boxes those methods also read.
        addPanel(parent);
    }

    /**
     * Builds both tabs and fills the combo boxes. It reads _btns, so _btns must already be set.
     * _selectedX, _selectedY and _selectedFilter must be non-null, or the equals calls below
     * throw.
     */
    public void init(PlotBox plot, PlotVOApplet pva) {
        _basic = new JPanel();
        _advanced = new JPanel();
        _tabbedBase = new JTabbedPane();

        // Components for 1st Tab.
        JPanel basicP1 = new JPanel(); //for filter,y,x column names
        JPanel basicP2 = new JPanel(); //Labels for results
        JPanel basicP3 = new JPanel(); // x,y,z columns names
        JPanel basicP4 = new JPanel(); //for values of results
        JPanel basicP5 = new JPanel(); //results of the advanced tab
        JPanel basicP6 = new JPanel(); //x & y of plot
        JPanel basicP7 = new JPanel(); //labels for x & y columns
        JPanel basicP8 = new JPanel();
        JLabel xNameNew = new JLabel("X ");
        JLabel yNameNew = new JLabel("Y ");

        //getting the available no of X-Y columns from CurrentPlotDataIndex
        PlotDataIndex index = pva.getCurrentPlotDataIndex();

        //get the numeric columns
        String[] col = DataInterface.getNumericColumnNames(index.getVOTableIndex(),
                index.getResourceIndex(), index.getTableIndex());

        // get the selected items of the X and Y combo boxes in PlotButtons
        _selectedX = _btns.getXColumnComboSelectedItem();
        _selectedY = _btns.getYColumnComboSelectedItem();

        // Assumes col holds at least this many names. All five combos are filled in the same
        // order, so index p refers to the same column in each of them.
        for (int p = 0; p < pva.getNumOfNumericColumnsInCurrentPlotData(); p++) {
            _xCol.addItem(col[p]);
            _yCol.addItem(col[p]);
            _zCol.addItem(col[p]);
            _xColB.addItem(col[p]);
            _yColB.addItem(col[p]);

            // Setting X and Y of the data plotted as the default ones
            if (_selectedX.equals(col[p])) {
                _xCol.setSelectedIndex(p);
                _xColB.setSelectedIndex(p);
            }

            if (_selectedY.equals(col[p])) {
                _yCol.setSelectedIndex(p);
                _yColB.setSelectedIndex(p);
            }
        }

        _xCol.setBackground(_color);
        _xColB.setBackground(_color);
        _yCol.setBackground(_color);
        _yColB.setBackground(_color);
        _zCol.setBackground(_color);

        // Listeners are added only after the combos are filled and their defaults set, so the
        // setSelectedIndex calls above do not trigger the synchronisation in ComboListener. _zCol
        // gets no listener, so its tooltip stays at its initial value.
        _xCol.addActionListener(new ComboListener());
        _xColB.addActionListener(new ComboListener());
        _yCol.addActionListener(new ComboListener());
        _yColB.addActionListener(new ComboListener());

        //getting the available filter columns from CurrentPlotIndex
        String[] scol = pva.getFilterNames();

        // Get the default filter selected, as in PlotButtons
        _selectedFilter = _btns.getFilterComboSelectedItem();

        for (int p = 0; p < scol.length; p++) {

            _filterCol.addItem(scol[p]);
            _filterColB.addItem(scol[p]);

            // Selecting the default filter as in the PlotButtons
            if (_selectedFilter.equals(scol[p])) {
                _filterCol.setSelectedIndex(p);
                _filterColB.setSelectedIndex(p);
            }
        }

        _filterCol.setBackground(_color);
        _filterColB.setBackground(_color);
        _filterCol.addActionListener(new ComboListener());
        _filterColB.addActionListener(new ComboListener());

        // Show at most six rows in each drop-down list.
        _xCol.setMaximumRowCount(6);
        _yCol.setMaximumRowCount(6);
        _zCol.setMaximumRowCount(6);
        _filterCol.setMaximumRowCount(6);
        _filterColB.setMaximumRowCount(6);
        _xColB.setMaximumRowCount(6);
        _yColB.setMaximumRowCount(6);

        //  Components for the Basic tab.

        _panFilterlblB.add(_lblFilterB);
        _panXlblB.add(_lblXB);
        _panYlblB.add(_lblYB);

        _panFilterColB.add(_filterColB);
        _panXColB.add(_xColB);
        _panYColB.add(_yColB);

        basicP1.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));

        basicP1.add(_panFilterlblB);
        basicP1.add(_panFilterColB);
        basicP1.add(_panXlblB);
        basicP1.add(_panXColB);
        basicP1.add(_panYlblB);
        basicP1.add(_panYColB);

        // Each line is (key, label, default value); the X results are shown here.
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

        // The Y results are shown in these text fields.
        basicP4.setLayout(new BoxLayout(basicP4, BoxLayout.Y_AXIS));

        basicP4.add(_obsrvTxt);
        basicP4.add(_rangeTxt);
        basicP4.add(_minTxt);
        basicP4.add(_maxTxt);
        basicP4.add(_meanTxt);
        basicP4.add(_varTxt);
        basicP4.add(_stdevTxt);
        basicP4.add(_skewTxt);
        basicP4.add(_kurtTxt);

        basicP2.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 3));

        basicP2.add(_resultBasic);
        basicP2.add(basicP4);

        // X & Y labels
        basicP6.add(xNameNew);
        basicP6.setPreferredSize(new Dimension(20, 20));

        basicP7.add(yNameNew);
        basicP7.setPreferredSize(new Dimension(230, 20));

        basicP8.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 3));
        basicP8.setPreferredSize(new Dimension(400, 25));
        basicP8.add(basicP6);
        basicP8.add(basicP7);

        setModal(true);

        //  Components for the Basic tab using BorderLayout.
        _basic.setLayout(new BorderLayout());
        _basic.add(basicP1, BorderLayout.NORTH);
        _basic.add(basicP8, BorderLayout.CENTER);
        _basic.add(basicP2, BorderLayout.SOUTH);

        //  Components for the Advanced tab.
        _panFilterlbl.add(_lblFilter);
        _panXlbl.add(_lblX);
        _panYlbl.add(_lblY);
        _panZlbl.add(_lblZ);

        _panFilterCol.add(_filterCol);
        _panXCol.add(_xCol);
        _panYCol.add(_yCol);
        _panZCol.add(_zCol);

        basicP3.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));

        basicP3.add(_panFilterlbl);
        basicP3.add(_panFilterCol);
        basicP3.add(_panXlbl);
        basicP3.add(_panXCol);
        basicP3.add(_panYlbl);
        basicP3.add(_panYCol);
        basicP3.add(_panZlbl);
        basicP3.add(_panZCol);

        _resultAdv.addLine("cor", "Linear correlation of X & Y", "");
        _resultAdv.addLine("signi", "   - Significance(t)", "");
        _resultAdv.addLine("prob", "   - Probablity", "");
        _resultAdv.addLine("rnk", "Rank Correlation of X & Y", "");
        _resultAdv.addLine("signir", "    - Significance(t)", "");
        _resultAdv.addLine("probr", "    - Probablity", "");
        _resultAdv.addLine("par", "Partial correlation of X, Y & Z", "");

        basicP5.add(_resultAdv);

        // Layout of the Advanced tab using BorderLayout
        _advanced.setLayout(new BorderLayout());
        _advanced.add(basicP3, BorderLayout.NORTH);
        _advanced.add(basicP5, BorderLayout.CENTER);

        _tabbedBase.addTab("Basic Functions", _basic);

        // These are the advanced functions
        _tabbedBase.addTab("Advanced Functions", _advanced);

        //tooltipText for long names (when dialog is in its normal state and
        //combo box is dropped up)
        Dimension prefSize = new Dimension(90, 25); //for combo boxes

        _xCol.setPreferredSize(prefSize);

        _yCol.setPreferredSize(prefSize);

        _zCol.setPreferredSize(prefSize);

        // The filter combos are narrower (60 px) than the column combos (90 px).
        _filterCol.setPreferredSize(new Dimension(60, 25));

        _xColB.setPreferredSize(prefSize);

        _yColB.setPreferredSize(prefSize);

        _filterColB.setPreferredSize(new Dimension(60, 25));

        _xCol.setToolTipText((String) _xCol.getSelectedItem());
        _yCol.setToolTipText((String) _yCol.getSelectedItem());
        _zCol.setToolTipText((String) _zCol.getSelectedItem());
        _filterCol.setToolTipText((String) _filterCol.getSelectedItem());
        _xColB.setToolTipText((String) _xColB.getSelectedItem());
        _yColB.setToolTipText((String) _yColB.getSelectedItem());
        _filterColB.setToolTipText((String) _filterColB.getSelectedItem());

        //renderer used to show tooltip text when the combo box is dropped down
        ComboRenderer renderer = new ComboRenderer();
        _xCol.setRenderer(renderer);
        _yCol.setRenderer(renderer);
        _zCol.setRenderer(renderer);
        _filterCol.setRenderer(renderer);
        _xColB.setRenderer(renderer);
        _yColB.setRenderer(renderer);
        _filterColB.setRenderer(renderer);
    }

    /**
     * Method to return the radio buttons panel which contains 3 possibilites to choose
     * a data set on which to hold the statistical calculation.
     * @return	_radioButtonsPanel(JPanel)
     */
    private JPanel addRadioButtonsPanel() {
        // Builds the data set choice. It must run before apply, because fillArrays reads all three
        // buttons.
        _radioButtonsPanel = new JPanel();
        _entireData = new JRadioButton(ENTIRE_DATA_LABEL, false);
        _radioButtonsPanel.add(_entireData);
        _plotData = new JRadioButton(PLOT_DATA_LABEL, false);
        _radioButtonsPanel.add(_plotData);
        _selectedData = new JRadioButton(SELECTED_DATA_LABEL, false);
        _radioButtonsPanel.add(_selectedData);

        //grouping the RadioButtons (since only one should be selected at a
        //time) according to the data on which the calculation will be done.
        _radioButtonGroup = new ButtonGroup();
        _radioButtonGroup.add(_entireData);
        _radioButtonGroup.add(_plotData);
        _radioButtonGroup.add(_selectedData);

        // Plot Data is the default only when the current table is actually on the plot. Otherwise
        // Entire Data is preselected, because Plot Data would give empty statistics.
        if ((_pva.plot() == null) ||
                (!_pva.isPlotted(_pva.getCurrentPlotDataIndex()))) {
            _entireData.setSelected(true); //Entire Data will be selected by default, if the current plot data is not plotted
        } else {
            _plotData.setSelected(true); //Otherwise, Plot Data will be selected by default
        }

        return _radioButtonsPanel;
    }

    /**
     * Method to which components are added and which creates the look and feel for the interface
     * @param parent (Frame)
     */
    private void addPanel(Frame parent) {
        // dialog is passed to BoxPlot as its owner.
        final PlotStatisticsDialog dialog = this; /*so that the internal class can access it*/
        _buttons[0] = CALCULATE_LABEL;
        _buttons[1] = CLOSE_LABEL;
        _buttons[2] = BOXPLOT_LABEL;

        // layout for the whole dialog box
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(_tabbedBase);

        //This is to add the data set radio buttons to the main panel.
        mainPanel.add(addRadioButtonsPanel());

        _contents = _tabbedBase;

        _optionPane = new JOptionPane(mainPanel, JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.YES_NO_OPTION, null, _buttons,
                _buttons[0]);

        // Handle the button commands. The Apply and Close calls go here
        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    String prop = e.getPropertyName();

                    // Only value changes of this option pane are handled, and only while the
                    // dialog is showing.
                    if (isVisible() && (e.getSource() == _optionPane) &&
                            (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                                    prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                        Object value = _optionPane.getValue();

                        if (value == JOptionPane.UNINITIALIZED_VALUE) {
                            // ignore reset
                            return;
                        }

                        // Reset the JOptionPane's value.
                        // If you don't do this, then if the user
                        // presses the same button next time, no
                        // property change event will be fired.
                        _optionPane.setValue(
                                JOptionPane.UNINITIALIZED_VALUE);

                        // A value that is not a String, such as an integer close code, leaves
                        // _buttonPressed at the previously pressed button.
                        if (value instanceof String) {
                            _buttonPressed = (String) value;
                        }

                        // The button group always has one button selected from creation onward, so
                        // Calculate always ends in one of these three branches.
                        if (_buttons[0].equals(_buttonPressed) && _plotData.isSelected()) {
                            // re-submit the query.
                            apply();

                            return;
                        } else if (_buttons[0].equals(_buttonPressed) && _entireData.isSelected()) {
                            // re-submit the query.
                            apply();

                            return;
                        } else if (_buttons[0].equals(_buttonPressed) && _selectedData.isSelected()) {
                            // re-submit the query.
                            apply();

                            return;
                        } else if (_buttons[2].equals(_buttonPressed)) {
                            // re-submit the query.

                            apply();

                            try {
                                String selection = "";

                                if (_entireData.isSelected()) {
                                    selection = _entireData.getText();
                                } else if (_plotData.isSelected()) {
                                    selection = _plotData.getText();
                                } else if (_selectedData.isSelected()) {
                                    selection = _selectedData.getText();
                                }

                                BoxPlot b = new BoxPlot(dialog,
                                        getQuantiles(), selection);
                                b.setVisible(true);
                            } catch (Exception ex) {
                                System.out.println(
                                        "Error in showing Box Plot.");
                            }

                            return;
                        } else {
                            // Every other button, including Close, hides the dialog and notifies
                            // the close listener.
                            setVisible(false);
                            _handleClosing();
                        }
                    }
                }
            });

        getContentPane().add(_optionPane);
        pack();
        setResizable(false);

        if (parent != null) {
            setLocationRelativeTo(parent);
        } else {
            // With no parent frame the dialog is centred on the screen. Example: a 1920 px wide
            // screen and a 400 px wide dialog give x = (1920 - 400) / 2 = 760.
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            setLocation((toolkit.getScreenSize().width - getSize().width) / 2,
                (toolkit.getScreenSize().height - getSize().height) / 2);
        }

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // The window close box and the Close button both reach _handleClosing. The
        // _doneHandleClosing flag there keeps the notification to one call.
        addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        _handleClosing();
                    }
                });

        // The tables are filled before the dialog is shown. The dialog is modal, so
        // setVisible(true) blocks the constructor until the dialog is closed.
        apply(); //show the statistical results

        setVisible(true);
    }

    /**
     * This method will return the selected x column as a String.
     * @return _xCol.getSelectedItem() (String)
     */
    public String getSelXCol() {
        return (String) _xCol.getSelectedItem();
    }

    /**
     * This method will return the selected y column as a String.
     * @return _yCol.getSelectedItem() (String)
     */
    public String getSelYCol() {
        return (String) _yCol.getSelectedItem();
    }

    /**
     * This method will return the selected z column as a String.
     * @return _zCol.getSelectedItem() (String)
     */
    public String getSelZCol() {
        return (String) _zCol.getSelectedItem();
    }

    /**
     * This method will return the selected filter(s) as a String.
     * @return _filterCol.getSelectedItem() (String)
     */
    public String getSelFilter() {
        return (String) _filterCol.getSelectedItem();
    }

    /**
     * This method will display the results of the chosen statistic function
     * from the plotted data.
     */
    public void apply() {
        // Note that I use the spelling "col" to mean "column,"
        // and that within this class, "X" refers to _colX and "Y"
        // refers to _colY.
        JVTUtil.showWaitCursor(this);

        try {
            // The visible ranges are read only when the current table is plotted. Otherwise the
            // previous values of _minX.._maxY are kept, and they are 0.0 on the first call. Only
            // filter2 and filter3 use them.
            if (_pva.isPlotted(_pva.getCurrentPlotDataIndex())) {
                _xRange = _plot.getXRange(); // get the currently visible Xrange
                _yRange = _plot.getYRange();

                _minX = _xRange[0];
                _maxX = _xRange[1];
                _minY = _yRange[0];
                _maxY = _yRange[1];

                // On a log axis the plot range is in log10 units, so it is converted back to data
                // units. Example: a visible range of [0, 2] becomes [1, 100].
                if (_btns.isLogX()) {
                    _minX = Math.pow(10, _minX);
                    _maxX = Math.pow(10, _maxX);
                }

                if (_btns.isLogY()) {
                    _minY = Math.pow(10, _minY);
                    _maxY = Math.pow(10, _maxY);
                }
            }

            //code to access the selected column names
            _filter = getSelFilter(); //filter name...
            _colX = getSelXCol(); //"colX" is a String: selected x column name
            _colY = getSelYCol(); //"colY" is a String: selected y column name
            _colZ = getSelZCol();

            // fillArrays reads _histogram to choose the range filter, so it must be set before
            // fillArrays is called.
            _histogram = _pva.isHistogram(); //histogram active or not

            _pd = _pva.getPlotData();
            StatsCalculator calc = new StatsCalculator();

            // fillArrays rebuilds X_X, X_Y, XY_*, and XYZ_* from the current selections. It must
            // run before any calc call below.
            fillArrays();

            // applyProperFormat is given both patterns. Example: 3.14159 in "0.###" is "3.142",
            // and 12346 in "0.000E0" is "1.235E4".
            DecimalFormat sciform = new DecimalFormat("0.000E0");
            DecimalFormat normform = new DecimalFormat("0.###");

            //data processing begins:
            _resultBasic.set("obsrv",
                JVTUtil.applyProperFormat(calc.findnoofobservations(
                        X_X), normform, sciform));
            _resultBasic.set("rang",
                JVTUtil.applyProperFormat(calc.findrange(X_X), normform,
                    sciform));
            _resultBasic.set("min",
                JVTUtil.applyProperFormat(calc.findmin(X_X), normform,
                    sciform));
            _resultBasic.set("max",
                JVTUtil.applyProperFormat(calc.findmax(X_X), normform,
                    sciform));
            _resultBasic.set("mean",
                JVTUtil.applyProperFormat(calc.findmean(X_X), normform,
                    sciform));
            _resultBasic.set("var",
                JVTUtil.applyProperFormat(calc.findvariance(X_X),
                    normform, sciform));
            _resultBasic.set("stdev",
                JVTUtil.applyProperFormat(calc.findstddev(X_X), normform,
                    sciform));
            _resultBasic.set("skew",
                JVTUtil.applyProperFormat(calc.findskew(X_X), normform,
                    sciform));
            _resultBasic.set("kurt",
                JVTUtil.applyProperFormat(calc.findkurtosis(X_X),
                    normform, sciform));

            _obsrvTxt.setText(JVTUtil.applyProperFormat(calc.findnoofobservations(
                        X_Y), normform, sciform));
            _rangeTxt.setText(JVTUtil.applyProperFormat(calc.findrange(
                        X_Y), normform, sciform));
            _minTxt.setText(JVTUtil.applyProperFormat(calc.findmin(X_Y),
                    normform, sciform));
            _maxTxt.setText(JVTUtil.applyProperFormat(calc.findmax(X_Y),
                    normform, sciform));
            _meanTxt.setText(JVTUtil.applyProperFormat(calc.findmean(
                        X_Y), normform, sciform));
            _varTxt.setText(JVTUtil.applyProperFormat(calc.findvariance(
                        X_Y), normform, sciform));
            _stdevTxt.setText(JVTUtil.applyProperFormat(calc.findstddev(
                        X_Y), normform, sciform));
            _skewTxt.setText(JVTUtil.applyProperFormat(calc.findskew(X_Y),
                    normform, sciform));
            _kurtTxt.setText(JVTUtil.applyProperFormat(calc.findkurtosis(
                        X_Y), normform, sciform));

            double cor = calc.findlinearcorrelation(XY_X, XY_Y);
            _resultAdv.set("cor",
                JVTUtil.applyProperFormat(cor, normform, sciform));

            double signi = calc.findt_linear(XY_X, XY_Y);
            _resultAdv.set("signi", JVTUtil.applyProperFormat(signi, normform, sciform));

            double prob = calc.findlinearcorprob(XY_X, XY_Y);

            // When the calculator reports a non-zero error number after computing the probability,
            // "Error" is shown instead of the number.
            if (calc.getErrorNum() != 0) {
                _resultAdv.set("prob", "Error");
            } else {
                _resultAdv.set("prob",
                    JVTUtil.applyProperFormat(prob, normform, sciform));
            }

            double rnk = calc.findrankcorrelation(XY_X, XY_Y);
            _resultAdv.set("rnk", JVTUtil.applyProperFormat(rnk,
                    normform, sciform));

            double signir = calc.findt_rank(XY_X, XY_Y);
            _resultAdv.set("signir", JVTUtil.applyProperFormat(signir,
                    normform, sciform));

            double probr = calc.findrankcorprob(XY_X, XY_Y);

            if (calc.getErrorNum() != 0) {
                _resultAdv.set("probr", "Error");
            } else {
                _resultAdv.set("probr", JVTUtil.applyProperFormat(probr,
                        normform, sciform));
            }

            double par = calc.findpartialcorrelation(XYZ_X, XYZ_Y, XYZ_Z);
            _resultAdv.set("par",
                JVTUtil.applyProperFormat(par, normform, sciform));
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                "The statistics could not be calculated for the current selection.\n" +
                "The values shown may be out of date.",
                "Plot Statistics", JOptionPane.ERROR_MESSAGE);
        }

        JVTUtil.showDefaultCursor(this);
    }

    // Quartiles, minimum and maximum of the X values, or null if there are none.
    private DoubleArrayList getQuantiles() {
        fillArrays(); // to get all data sets
        // Descriptive.quantiles expects ascending data, and the min and max below are read from
        // the ends of the sorted array.
        sort_X_X(); // important: sort list (in ascending order).
        DoubleArrayList list = new DoubleArrayList();

        for (int i = 0; i < X_X.length; i++) {
            list.add(X_X[i]);
        }

        DoubleArrayList l = new DoubleArrayList();
        l.add(0.25);
        l.add(0.5);
        l.add(0.75);

        DoubleArrayList arr = Descriptive.quantiles(list, l); //quantiles (1st quartile, median, 3rd)

        // The min and max are appended after the three quartiles. The order of the returned list
        // is relied on by its reader.
        if (X_X.length > 0) {
            arr.add(X_X[0]);
            arr.add(X_X[X_X.length - 1]);
        } else {
            return null; // no values after filtering the data sets.
        }

        return arr;
    }

    //using bubble sort. Very inefficient. Can improve
    void sort_X_X() {
        // Sorts X_X in place in O(n^2). An empty array or a single value leaves it unchanged.
        for (int i = 0; i < (X_X.length - 1); i++) {
            for (int j = (i + 1); j < X_X.length; j++) {
                if (X_X[i] > X_X[j]) {
                    double temp = X_X[i];
                    X_X[i] = X_X[j];
                    X_X[j] = temp;
                }
            }
        }
    }

    /**
     * Rebuilds the value arrays for the chosen data set, filter and columns. Rows that are null in
     * a used column are left out. X_X and X_Y are collected independently. XY_* holds only rows
     * where both X and Y are non-null, and XYZ_* holds only rows where X, Y and Z are all
     * non-null, so entries at the same index belong to the same row.
     */
    public void fillArrays() {
        boolean[] filterBit = new boolean[0];

        _dax1.clear();
        _day1.clear(); //data arrays for 1 data

        _dax2.clear();
        _dax3.clear(); //data arrays for x
        _day2.clear();
        _day3.clear(); //data arrays for y
        _daz3.clear();

        dataX = new Double[0];
        dataY = new Double[0];
        dataZ = new Double[0];

        // A null index set means the column has no null rows recorded.
        dataZNullIndices = null;
        dataYNullIndices = null;
        dataXNullIndices = null;

        // The filter bit of a row is true if the row passes the selected filter.
        if (_plotData.isSelected() &&
                !_pva.isPlotted(_pva.getCurrentPlotDataIndex())) {
            dataX = new Double[0];
            dataY = new Double[0];
            dataZ = new Double[0];
        } else if (_entireData.isSelected() ||
                (_plotData.isSelected() &&
                _pva.isPlotted(_pva.getCurrentPlotDataIndex()))) {
            dataX = new Double[0];
            dataY = new Double[0];
            dataZ = new Double[0];

            dataXNullIndices = null;
            dataYNullIndices = null;
            dataZNullIndices = null;

            int numOfPlotColumns = _pd.getNumOfPlotColumns();

            // Columns are matched by name, so one column can serve as X, Y and Z at once.
            for (int i = 0; i < numOfPlotColumns; i++) {
                PlotColumn pc = _pd.getPlotColumn(i); //get plot column according to the previously set value

                // get the filter bits. filter removes rows
                if (i == 0) {
                    // If no filter has the selected name, for example "None", filterBit stays a
                    // zero-length array. It is then read only when a named filter is selected.
                    int filters = _pd.getNumOfFilters();
                    for (int fIndex = 0; fIndex < filters; fIndex++) {
                        PlotFilter pf = _pd.getPlotFilter(fIndex);
                        if (_filter.equals(pf.getName())) {
                            filterBit = pf.getData();
                            break;
                        }
                    }
                }

                if (_colX.equals(pc.getName())) {
                    dataX = pc.getData();
                    dataXNullIndices = pc.getNullIndexes();
                }

                if (_colY.equals(pc.getName())) {
                    dataY = pc.getData();
                    dataYNullIndices = pc.getNullIndexes();
                }

                if (_colZ.equals(pc.getName())) {
                    dataZ = pc.getData();
                    dataZNullIndices = pc.getNullIndexes();
                }
            } // end for
        }

        // With Selected Point Data and a histogram, neither branch above runs, so dataX stays
        // empty and no values are collected.
        if (_selectedData.isSelected() && !_histogram) { //(selected data set)
            // not supporting for histograms
            getSelectedRows(); //getting the selected points from the plot
            // From here on, position i stands for the i-th selected point, not for a table row.
            // The filter bits and null sets below are indexed the same way.
            dataX = new double[selectedIndexs.size()]; //the arrays updates to initial values..
            dataY = new double[selectedIndexs.size()];
            dataZ = new double[selectedIndexs.size()];

            dataXNullIndices = new HashSet();
            dataYNullIndices = new HashSet();
            dataZNullIndices = new HashSet();

            boolean[] filterBit1 = null;

            filterBit = new boolean[selectedIndexs.size()];

            int filters = _pd.getNumOfFilters();
            for (int fIndex = 0; fIndex < filters; fIndex++) {
                PlotFilter pf = _pd.getPlotFilter(fIndex);
                if (_filter.equals(pf.getName())) {
                    filterBit1 = pf.getData();
                    break;
                }
            }

            for (int i = 0; i < selectedIndexs.size(); i++) { //loop through the selected data ids

                int selectedIndex = ((Integer) selectedIndexs.get(i)).intValue();

                // When the selected filter name is not found, every bit is false. A named filter
                // then excludes all selected points.
                if ((filterBit1 != null) && (filterBit1[selectedIndex])) {
                    filterBit[i] = true;
                } else {
                    filterBit[i] = false;
                }

                for (int j = 0; j < _pd.getNumOfPlotColumns(); j++) {
                    PlotColumn pc = _pd.getPlotColumn(j); // get the plotcolumn
                    HashSet pcNullIndices = pc.getNullIndexes();

                    if ((pcNullIndices != null) &&
                            pcNullIndices.contains(new Integer(selectedIndex))) {
                        if (_colX.equals(pc.getName())) {
                            dataXNullIndices.add(new Integer(i));
                        }

                        if (_colY.equals(pc.getName())) {
                            dataYNullIndices.add(new Integer(i));
                        }

                        if (_colZ.equals(pc.getName())) {
                            dataZNullIndices.add(new Integer(i));
                        }
                    }

                    Double d = pc.getData(selectedIndex);

                    if (_colX.equals(pc.getName())) {
                        if (d == null) {
                            // A null value is stored as 0 as a placeholder. The position is also
                            // recorded in the null set above, so the value is skipped later.
                            Array.setDouble(dataX, i, 0);
                        } else {
                            Array.setDouble(dataX, i, d.doubleValue());
                        }
                    }

                    if (_colY.equals(pc.getName())) {
                        if (d == null) {
                            Array.setDouble(dataY, i, 0);
                        } else {
                            Array.setDouble(dataY, i, d.doubleValue());
                        }
                    }

                    if (_colZ.equals(pc.getName())) {
                        if (d == null) {
                            Array.setDouble(dataZ, i, 0);
                        } else {
                            Array.setDouble(dataZ, i, pc.getData(selectedIndex).doubleValue());
                        }
                    }
                }
            }
        }

        //Filter the data according to the X & Y ranges.

        int xCol = 0;
        int yCol = 0;

        // xCol and yCol are the plot column indexes of the most recently plotted X and Y. The
        // range filters test those columns, not the columns chosen in this dialog.
        PlotDetails plotDetails = _pva.getRecentlyPlottedPlotDetails();
        xCol = plotDetails.getXColumn();
        yCol = plotDetails.getYColumn();

        // "None" in the filter combo box means no filter.
        if ("None".equals(_filter)) { // no filter selected
            if (_entireData.isSelected()) {
                filter1(filterBit, false);
            } else if (_plotData.isSelected() && !_histogram) {
                filter2(filterBit, false, xCol, yCol);
            } else if ((_plotData.isSelected() && _histogram) ||
                    (_selectedData.isSelected() && _histogram)) {
                filter3(filterBit, false, xCol);
            } else if (_selectedData.isSelected() && !_histogram) {
                filter1(filterBit, false);
            }
        } else         // filter(s) selected...
         {
            if (_entireData.isSelected()) {
                filter1(filterBit, true);
            } else if (_plotData.isSelected() && !_histogram) {
                filter2(filterBit, true, xCol, yCol);
            } else if ((_plotData.isSelected() && _histogram) ||
                    (_selectedData.isSelected() && _histogram)) {
                filter3(filterBit, true, xCol);
            } else if (_selectedData.isSelected() && !_histogram) {
                filter1(filterBit, true);
            }
        }

        X_X = new double[_dax1.size()];
        X_Y = new double[_day1.size()];

        for (int i = 0; i < _dax1.size(); i++)
            X_X[i] = ((Double) _dax1.get(i)).doubleValue();

        for (int i = 0; i < _day1.size(); i++)
            X_Y[i] = ((Double) _day1.get(i)).doubleValue();

        XY_X = new double[_dax2.size()];
        XY_Y = new double[_day2.size()];

        // _dax2 and _day2 are always added to together, so they have equal sizes. The same holds
        // for the three lists read below.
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
     * Method to get the selected data Ids according to the corresponding plots of selected data points
     * on the plot area.
     */
    private void getSelectedRows() { // get selected Ids on the plot...

        PlotDataIndex pdi = _pva.getCurrentPlotDataIndex();

        PlotBox pc = _pva.plot();
        HashSet hs = new HashSet();

        if (pc != null) {
            PlotDetailsSet pds = pc.getPlotDetailsSet();

            for (int i = 0; i < pds.size(); i++) {
                PlotDetails plotDetails = pds.getPlotDetails(i);
                PlotDataIndex tempPDI = new PlotDataIndex(plotDetails.getVOTableID(),
                        plotDetails.getResourceID(), plotDetails.getTableID());

                if (tempPDI.equals(pdi)) {
                    hs.addAll(plotDetails.getSelectedPoints());
                }
            }
        }

        // add selected ids
        selectedIndexs = new ArrayList(hs);
    }

    // histogram: only rows inside the visible X range of the plotted X column are used.
    public void filter3(boolean[] filterBit, boolean filterSelected, int xCol) {
        Object X = null;
        Double tempDouble = null;

        Object plotIndices = null;

        Object data = _pd.getPlotColumn(xCol).getData();
        HashSet nullindices = _pd.getPlotColumn(xCol).getNullIndexes();

        for (int i = 0; i < Array.getLength(dataX); i++) {
            Integer a = new Integer(i);

            // This is true when no filter is chosen, or when the row passes the chosen filter.
            if ((filterSelected && filterBit[i]) || !filterSelected) {
                // y values
                if (((dataYNullIndices == null) || !dataYNullIndices.contains(a)) &&
                        !((nullindices != null) && nullindices.contains(a))) {
                    if ((Array.getDouble(data, i) >= _minX) &&
                            (Array.getDouble(data, i) <= _maxX)) {
                        tempDouble = new Double(Array.getDouble(dataY, i));
                        _day1.add(tempDouble); // y
                    }
                }

                if (((dataXNullIndices == null) || !dataXNullIndices.contains(a)) &&
                        !((nullindices != null) && nullindices.contains(a))) {
                    if ((Array.getDouble(data, i) >= _minX) &&
                            (Array.getDouble(data, i) <= _maxX)) {
                        X = new Double(Array.getDouble(dataX, i));
                        _dax1.add(X); // x

                        // x y
                        if ((dataYNullIndices == null) ||
                                !dataYNullIndices.contains(a)) {
                            // tempDouble already holds this row's Y. The Y block above applied the
                            // same range and plotted-column null tests, and this pair step also
                            // requires Y to be non-null.
                            _dax2.add(X);
                            _day2.add(tempDouble);

                            // x y z
                            if ((dataZNullIndices == null) ||
                                    !dataZNullIndices.contains(a)) {
                                Double Z = new Double(Array.getDouble(
                                            dataZ, i));
                                _dax3.add(X);
                                _day3.add(tempDouble);
                                _daz3.add(Z);
                            }
                        }
                    }
                }
            }
        }
    }

    // plot data: only rows inside the visible X and Y ranges of the plotted columns are used.
    public void filter2(boolean[] filterBit, boolean filterSelected, int xCol,
        int yCol) {
        Double tempDouble = null;
        Object X = null;
        Object Y = null;

        Object data = _pd.getPlotColumn(xCol).getData();
        HashSet nullindices = _pd.getPlotColumn(xCol).getNullIndexes();
        Object data2 = _pd.getPlotColumn(yCol).getData();
        HashSet nullindices2 = _pd.getPlotColumn(yCol).getNullIndexes();

        for (int i = 0; i < Array.getLength(dataX); i++) {
            if ((filterSelected && filterBit[i]) || !filterSelected) {
                // x values
                Integer a = new Integer(i);

                if (((dataXNullIndices == null) || !dataXNullIndices.contains(a)) &&
                        !((nullindices != null) && nullindices.contains(a)) &&
                        !((nullindices2 != null) && nullindices2.contains(a))) {
                    if ((Array.getDouble(data, i) >= _minX) &&
                            (Array.getDouble(data, i) <= _maxX) &&
                            (Array.getDouble(data2, i) >= _minY) &&
                            (Array.getDouble(data2, i) <= _maxY)) {
                        X = new Double(Array.getDouble(dataX, i));
                        _dax1.add(X); // x
                    }
                }

                // y values
                if (((dataYNullIndices == null) || !dataYNullIndices.contains(a)) &&
                        !((nullindices != null) && nullindices.contains(a)) &&
                        !((nullindices2 != null) && nullindices2.contains(a))) {
                    if ((Array.getDouble(data, i) >= _minX) &&
                            (Array.getDouble(data, i) <= _maxX) &&
                            (Array.getDouble(data2, i) >= _minY) &&
                            (Array.getDouble(data2, i) <= _maxY)) {
                        Y = new Double(Array.getDouble(dataY, i));
                        _day1.add(Y); // y

                        // x y
                        if ((dataXNullIndices == null) ||
                                !dataXNullIndices.contains(a)) {
                            // X already holds this row's value. The X block above applied the same
                            // range and plotted-column null tests, and this pair step also
                            // requires X to be non-null.
                            _dax2.add(X);
                            _day2.add(Y);

                            // x y z
                            if ((dataZNullIndices == null) ||
                                    !dataZNullIndices.contains(a)) {
                                Double Z = new Double(Array.getDouble(
                                            dataZ, i));
                                _dax3.add(X);
                                _day3.add(Y);
                                _daz3.add(Z);
                            }
                        }
                    }
                }
            }
        }
    }

    // entire or selected data: no range restriction.
    public void filter1(boolean[] filterBit, boolean filterSelected) {
        Object X = null;

        Double tempDouble = null;
        Object Y = null;

        for (int i = 0; i < Array.getLength(dataX); i++) {
            if ((filterSelected && filterBit[i]) || !filterSelected) {
                Integer a = new Integer(i);

                // y values
                if ((dataYNullIndices == null) || !dataYNullIndices.contains(a)) {
                    tempDouble = new Double(Array.getDouble(dataY, i));
                    _day1.add(tempDouble); // y
                }

                // x values
                if ((dataXNullIndices == null) || !dataXNullIndices.contains(a)) {
                    X = new Double(Array.getDouble(dataX, i));
                    _dax1.add(X); // x

                    // x y
                    if ((dataYNullIndices == null) ||
                            !dataYNullIndices.contains(a)) {
                        // tempDouble holds this row's Y, because the Y block above ran under the
                        // same condition that guards this pair step.
                        _dax2.add(X);
                        _day2.add(tempDouble);

                        // x y z
                        if ((dataZNullIndices == null) ||
                                !dataZNullIndices.contains(a)) {
                            Double Z = new Double(Array.getDouble(dataZ,
                                        i));
                            _dax3.add(X);
                            _day3.add(tempDouble);
                            _daz3.add(Z);
                        }
                    }
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    ////                        protected methods                     ////

    /** Handle a window closing command.  If the contents is a
     *  CloseListener, notify it once of the button pressed.
     */
    protected void _handleClosing() {
        // Notifies at most once, even though both the Close button and the window close box call
        // this method.
        if ((_contents instanceof CloseListener) && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener) _contents).windowClosed(this, _buttonPressed);
        }
    }

    /**
     * Repaint the plot.
     */
    public void restore() {
        _plot.repaint();
    }

    public PlotVOApplet getPlotVOApplet() {
        return _pva;
    }

    /** Panel containing the plot on which to perform calculations. */
    protected final PlotBox _plot;

    //////////////////////////////////////////////////////////////////////
    ////                        private variables                     ////

    private Component _contents;

    private PlotVOApplet _pva;

    private PlotButtons _btns;

    private PlotData _pd;

    public static final String FILTER_LABEL = "filter";

    public static final String CALCULATE_LABEL = "Calculate";

    public static final String CLOSE_LABEL = "Close";

    public static final String BOXPLOT_LABEL = "Box Plot";

    private JPanel _basic;

    private JPanel _advanced;

    private JTabbedPane _tabbedBase; //tabbed pane which contains basic and advanced functions.

    private JOptionPane _optionPane;

    /**
     * The value last taken from the option pane. It is reported to the close listener.
     */
    private String _buttonPressed = ""; // Button pressed to close window.

    private Object[] _buttons = new Object[3]; // Labels of the option pane buttons.

    // Whether the window-closing handler has been called already.
    private boolean _doneHandleClosing = false;

    private String _selectedX;

    //contains values of the defaults to be brought to this dialog...
    private String _selectedY;
    private String _selectedFilter; //from the PlotButtons: filter(s) : select the default filter.

    private Query _resultBasic = new Query(); // Basic field which displays the Labels for result components

    private Query _resultAdv = new Query(); //Advanced field which displays labels for second tab of results

    private JComboBox _filterCol = new JComboBox();

    private JComboBox _xCol = new JComboBox();
    private JComboBox _yCol = new JComboBox();
    private JComboBox _zCol = new JComboBox();
    private JComboBox _filterColB = new JComboBox();

    private JComboBox _xColB = new JComboBox();
    private JComboBox _yColB = new JComboBox();

    private JLabel _lblFilter = new JLabel("filter");

    private JLabel _lblX = new JLabel("X");
    private JLabel _lblY = new JLabel("Y");

    private JLabel _lblZ = new JLabel("Z");
    private JLabel _lblFilterB = new JLabel("filter");

    private JLabel _lblXB = new JLabel("X");
    private JLabel _lblYB = new JLabel("Y");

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
    private JPanel _panFilterColB = new JPanel();
    private JPanel _panXColB = new JPanel();
    private JPanel _panYColB = new JPanel();

    // Value Components
    private JTextField _obsrvTxt = new JTextField("", 10);
    private JTextField _rangeTxt = new JTextField("", 10);
    private JTextField _minTxt = new JTextField("", 10);
    private JTextField _maxTxt = new JTextField("", 10);
    private JTextField _meanTxt = new JTextField("", 10);
    private JTextField _varTxt = new JTextField("", 10);
    private JTextField _stdevTxt = new JTextField("", 10);
    private JTextField _skewTxt = new JTextField("", 10);
    private JTextField _kurtTxt = new JTextField("", 10);

    /**
     * X_X and X_Y are the values for the single-column statistics. XY_X and XY_Y are row-aligned
     * pairs. XYZ_X, XYZ_Y and XYZ_Z are row-aligned triples.
     */
    private double[] X_X;
    private double[] X_Y;
    private double[] XY_X;
    private double[] XY_Y;
    private double[] XYZ_X;
    private double[] XYZ_Y;
    private double[] XYZ_Z;

    private ArrayList _dax1 = new ArrayList(); // x values for single-column statistics
    private ArrayList _day1 = new ArrayList(); // y values for single-column statistics

    private ArrayList _dax2 = new ArrayList(); // for x...

    //values for the three-column (x, y, z) statistics
    private ArrayList _dax3 = new ArrayList();
    private ArrayList _day2 = new ArrayList(); // for y...
    private ArrayList _day3 = new ArrayList();
    private ArrayList _daz3 = new ArrayList();

    private String _filter;
    private String _colX;
    private String _colY;
    private String _colZ;

    private boolean _histogram;

    private double[] _xRange;
    private double[] _yRange = new double[2];
    private double _minX;
    private double _maxX;
    private double _minY;
    private double _maxY;

    private JRadioButton _entireData;
    private JRadioButton _plotData;
    private JRadioButton _selectedData;

    private ButtonGroup _radioButtonGroup;

    private JPanel _radioButtonsPanel;

    private static final String ENTIRE_DATA_LABEL = "Entire Data";

    private static final String PLOT_DATA_LABEL = "Only Plot Data";

    private static final String SELECTED_DATA_LABEL = "Only Selected Point Data";

    /**
     * Holds either a plot column's data or a double[] built for selected points, so it is read
     * only through java.lang.reflect.Array.
     */
    private Object dataX;
    private Object dataY;
    private Object dataZ;

    private ArrayList selectedIndexs = new ArrayList(); // contains the index of selected points...

    private Color _color = new Color(255, 255, 255); //background colour...

    /**
     * Integer positions in dataX that are null. A null set means no positions are marked.
     */
    private HashSet dataXNullIndices;

    private HashSet dataYNullIndices;
    private HashSet dataZNullIndices;

    /**
     * Keeps the Advanced tab combos (_xCol, _yCol, _filterCol) and their Basic tab twins (the B
     * variants) on the same item and tooltip. A change in either one is copied to the other.
     */
    class ComboListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            //executes only if the X combo in the 2nd tab is clicked
            if (event.getSource() == _xCol) {
                _xColB.setSelectedItem(_xCol.getSelectedItem());
                _xCol.setToolTipText((String) _xCol.getSelectedItem());
                _xColB.setToolTipText((String) _xCol.getSelectedItem());
            }

            if (event.getSource() == _xColB) {
                _xColB.setToolTipText((String) _xColB.getSelectedItem());
                _xCol.setToolTipText((String) _xColB.getSelectedItem());
                _xCol.setSelectedItem(_xColB.getSelectedItem());
            }

            //executes only if the Y combo in the 2nd tab is clicked
            if (event.getSource() == _yCol) {
                _yColB.setSelectedItem(_yCol.getSelectedItem());
                _yCol.setToolTipText((String) _yCol.getSelectedItem());
                _yColB.setToolTipText((String) _yCol.getSelectedItem());
            }

            //executes only if the Y combo in the 1st tab is clicked
            if (event.getSource() == _yColB) {
                _yCol.setSelectedItem(_yColB.getSelectedItem());
                _yColB.setToolTipText((String) _yColB.getSelectedItem());
                _yCol.setToolTipText((String) _yColB.getSelectedItem());
            }

            //executes only if the filter combo in the 2nd tab is clicked
            if (event.getSource() == _filterCol) {
                _filterColB.setSelectedItem(_filterCol.getSelectedItem());
                _filterCol.setToolTipText((String) _filterCol.getSelectedItem());
                _filterColB.setToolTipText((String) _filterCol.getSelectedItem());
            }

            //executes only if the filter combo in the 1st tab is clicked
            if (event.getSource() == _filterColB) {
                _filterCol.setSelectedItem(_filterColB.getSelectedItem());
                _filterColB.setToolTipText((String) _filterColB.getSelectedItem());
                _filterCol.setToolTipText((String) _filterColB.getSelectedItem());
            }
        }
    }
}
