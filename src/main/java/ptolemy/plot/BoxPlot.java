package ptolemy.plot;

import cern.colt.list.DoubleArrayList;

import com.tormeren.applets.PlotVOApplet;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This is the Dialog for display the boxplot for a selected column. The dialog
 * contains an instance of the plot class which plots the plots.
 *
 */
public class BoxPlot extends JDialog {

    /**
     * Constructor for display the boxplot
     * @param parent parent dialog
     * @param vec box plot values
     * @param plotInfo information regarding the boxplot
     */
    public BoxPlot(PlotStatisticsDialog parent, DoubleArrayList vec,
            String plotInfo) {
        //set the parent frame as null.
        super((JFrame) null, "Box Plot", true);
        _plot = new Plot();
        _plot.setBoxPlot(true);
        _parent = parent;
        _boxPlotValuesList = vec;
        _plotInfo = plotInfo;
        _plot.setBufferingEnabled(false);
        // Any exception while building, including the RuntimeException raised when the VOTable
        // cannot be loaded, is passed on to the caller with its cause, so no broken dialog is
        // constructed.
        try {
            jbInit();
        } catch (Exception e) {
            System.out.println("Error displaying Boxplot.");
            throw new RuntimeException("Error displaying Boxplot.", e);
        }
    }

    /**
     * backup the marker style and color
     * stored in the plotter instance.
     */
    private void backUpColorAndMarkerStyles() {
        // Copies the arrays rather than keeping references, so later changes to the plot's arrays
        // do not reach the backup.
        _markerStyles = new int[_plot._markerStyles.length];
        System.arraycopy(_plot._markerStyles, 0, _markerStyles, 0,
                _plot._markerStyles.length);
        _colors = new Color[_plot._colors.length];
        System.arraycopy(_plot._colors, 0, _colors, 0, _plot._colors.length);
    }

    /**
     * restore the color and marker style stored in the backupColorMarkerStyles
     */
    final void restoreColorAndMarkerStyles() {
        // Copies back using the plot's current array lengths. If those arrays have grown longer
        // than the backup, arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(_markerStyles, 0, _plot._markerStyles, 0,
                _plot._markerStyles.length);
        System.arraycopy(_colors, 0, _plot._colors, 0, _plot._colors.length);
    }

    /**
     * builds the dialog components and draws the box plot.
     */
    private void jbInit() throws Exception {
        // Taken before _drawPlot sets any color or marker style, so the restore on close returns
        // the styles the plot had on entry.
        backUpColorAndMarkerStyles();
        //set close operation to be DISPOSE
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        //add a listener when the user presses
        //the close button on the window.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
                //restore the color and marker styles
                restoreColorAndMarkerStyles();
                //remove the VOTable that was added for this box plot
                DataInterface.removeVOTable(_votableIndex);
                dispose();
            }
        });

        _mainPanel.setLayout(_borderLayout1);
        _buttonsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        _closeButton.setToolTipText("Close this dialog");
        _closeButton.setText("Close");
        _closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _closeButton_actionPerformed(e);
            }
        });

        _rescaleButton.setText("Rescale");
        _rescaleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _rescaleButton_actionPerformed(e);
            }
        });
        _mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        getContentPane().add(_mainPanel, BorderLayout.CENTER);

        _mainPanel.add(_buttonsPanel, BorderLayout.SOUTH);
        _mainPanel.add(_plot, BorderLayout.CENTER);
        _buttonsPanel.add(_closeButton, null);
        _buttonsPanel.add(_rescaleButton, null);
        // Sizes the dialog to a third of the screen width and half its height, then centres it. On
        // a 1920x1080 screen that is 640x540 placed at (640, 270).
        Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(bounds.width / 3, bounds.height / 2);
        setLocation(bounds.width / 2 - getSize().width / 2, bounds.height / 2
                - getSize().height / 2);
        _drawPlot();
    }

    /**
     * This method forces the creation of a plot which
     * shows a box plot.
     */
    private void _drawPlot() {
        //variables to store values of the five features.
        double upQuartile = 0.0;
        double downQuartile = 0.0;
        double median = 0.0;
        double min = 0.0;
        double max = 0.0;
        // The list is read by position: 0 lower quartile, 1 median, 2 upper quartile, 3 minimum, 4
        // maximum. Any exception while reading, such as a null list, leaves only a "(No Data)"
        // title and draws nothing.
        try {
            //get the values from the list and assign to variables
            upQuartile = _boxPlotValuesList.getQuick(2);
            downQuartile = _boxPlotValuesList.getQuick(0);
            median = _boxPlotValuesList.getQuick(1);
            min = _boxPlotValuesList.getQuick(3);
            max = _boxPlotValuesList.getQuick(4);
        } catch (Exception e) {
            _plot.setTitle(_parent.getSelXCol() + " (No Data)");
            return;
        }

        //set the plot details
        if (_plot.getPlotDetailsSet() == null) {
            _plot.setPlotDetailsSet(new PlotDetailsSet());
        }

        //create the plot data
        _plotData = new PlotData();

        // The table is registered under a fresh index above any table's. That index is named by every
        // PlotDetails below and removed by the Close button. If loading fails, the
        // RuntimeException leaves this method before any dataset is set up.
        _votableIndex = PlotVOApplet.getNextVOTableIndex();
        if (DataInterface.loadVOTable(_votableIndex, _plotData, null)) {
            _votable = DataInterface
                    .getVOTable(DataInterface.getVOTableListSize() - 1);
        } else {
            throw new RuntimeException("problem loading PlotData");
        }

        // Column indexes in _plotData follow the order of addPlotColumn calls: 0 and 1 are maximum
        // x and y, 2 and 3 quartile x and y, 4 median y, 5 minimum y, 6 and 7 the outline path,
        // and 8 and 9 the range points. The setXColumn and setYColumn calls depend on this order,
        // so new columns belong only at the end.
        PlotColumn pColumn;

        // draw maximum node
        pColumn = new PlotColumn();
        pColumn.setDatatype("float");
        pColumn.createInstance(1);
        pColumn.addData(new Double(0), 0);
        _plotData.addPlotColumn(pColumn);

        pColumn = new PlotColumn();
        pColumn.setDatatype("float");
        pColumn.createInstance(1);
        pColumn.addData(new Double(max), 0);
        _plotData.addPlotColumn(pColumn);

        //check if the plot set has enough elements
        _plot._checkDatasetIndex(0);
        PlotDetails pDetails = _plot.getPlotDetailsSet().getPlotDetails(0);
        pDetails.setVOTableID(_votableIndex);
        pDetails.setResourceID(0);
        pDetails.setTableID(0);
        pDetails.setXColumn(0);
        pDetails.setYColumn(1);
        _plot.addLegend(0, -9, 0, 0, 0, 1,
                -1, "Maximum");
        _plot.setMarksStyle("various", 0, false);
        _plot.setMarkerStyle(0, 8);
        _plot.setColor(0, _BoxPlotColor);

        // draw Q25 - Q75 blue line
        pColumn = new PlotColumn();
        pColumn.setDatatype("float");
        pColumn.createInstance(2);
        pColumn.addData(new Double(0), 0);
        pColumn.addData(new Double(0), 1);
        _plotData.addPlotColumn(pColumn);

        pColumn = new PlotColumn();
        pColumn.setDatatype("float");
        pColumn.createInstance(2);
        pColumn.addData(new Double(upQuartile), 0);
        pColumn.addData(new Double(downQuartile), 1);
        _plotData.addPlotColumn(pColumn);

        //check if the plot set has enough elements
        _plot._checkDatasetIndex(1);
        pDetails = _plot.getPlotDetailsSet().getPlotDetails(1);
        pDetails.setVOTableID(_votableIndex);
        pDetails.setResourceID(0);
        pDetails.setTableID(0);
        pDetails.setXColumn(2);
        pDetails.setYColumn(3);
        _plot
                .addLegend(1, -9, 0, 0, 2, 3,
                        -1, "25% - 75%");
        _plot.setMarksStyle("various", 1, false);
        _plot.setMarkerStyle(1, 1);
        _plot.setColor(1, _BoxPlotColor);

        // draw median node
        pColumn = new PlotColumn();
        pColumn.setDatatype("float");
        pColumn.createInstance(1);
        pColumn.addData(new Double(median), 0);
        _plotData.addPlotColumn(pColumn);

        //check if the plot set has enough elements
        _plot._checkDatasetIndex(2);
        pDetails = _plot.getPlotDetailsSet().getPlotDetails(2);
        pDetails.setVOTableID(_votableIndex);
        pDetails.setResourceID(0);
        pDetails.setTableID(0);
        // Median and minimum reuse column 0, whose single x value of 0 places them on the centre
        // line.
        pDetails.setXColumn(0);
        pDetails.setYColumn(4);
        _plot
                .addLegend(2, -9, 0, 0, 0, 4,
                        -1, "Median");
        _plot.setMarksStyle("various", 2, false);
        _plot.setMarkerStyle(2, 7);
        _plot.setColor(2, _BoxPlotColor);

        // draw minimum node
        pColumn = new PlotColumn();
        pColumn.setDatatype("float");
        pColumn.createInstance(1);
        pColumn.addData(new Double(min), 0);
        _plotData.addPlotColumn(pColumn);

        //check if the plot set has enough elements
        _plot._checkDatasetIndex(3);
        pDetails = _plot.getPlotDetailsSet().getPlotDetails(3);
        pDetails.setVOTableID(_votableIndex);
        pDetails.setResourceID(0);
        pDetails.setTableID(0);
        pDetails.setXColumn(0);
        pDetails.setYColumn(5);
        _plot.addLegend(3, -9, 0, 0, 0, 5,
                -1, "Minimum");
        _plot.setMarksStyle("various", 3, false);
        _plot.setMarkerStyle(3, 5);
        _plot.setColor(3, _BoxPlotColor);

        // add present rectangle
        pColumn = new PlotColumn();
        // With h = _BoxPlotHalfWidth, these ten points are joined as one line: (0,max) (0,Q75)
        // (-h,Q75) (-h,Q25) (0,Q25) (0,min) (0,Q25) (h,Q25) (h,Q75) (0,Q75). That traces the upper
        // whisker, the left half of the box, the lower whisker and the right half, so the box
        // closes without a separate rectangle.
        pColumn.setDatatype("float");
        pColumn.createInstance(10);
        pColumn.addData(new Double(0), 0);
        pColumn.addData(new Double(0), 1);
        pColumn.addData(new Double(-1 * BoxPlot._BoxPlotHalfWidth), 2);
        pColumn.addData(new Double(-1 * BoxPlot._BoxPlotHalfWidth), 3);
        pColumn.addData(new Double(0), 4);
        pColumn.addData(new Double(0), 5);
        pColumn.addData(new Double(0), 6);
        pColumn.addData(new Double(BoxPlot._BoxPlotHalfWidth), 7);
        pColumn.addData(new Double(BoxPlot._BoxPlotHalfWidth), 8);
        pColumn.addData(new Double(0), 9);
        _plotData.addPlotColumn(pColumn);

        pColumn = new PlotColumn();
        pColumn.setDatatype("float");
        pColumn.createInstance(10);
        pColumn.addData(new Double(max), 0);
        pColumn.addData(new Double(upQuartile), 1);
        pColumn.addData(new Double(upQuartile), 2);
        pColumn.addData(new Double(downQuartile), 3);
        pColumn.addData(new Double(downQuartile), 4);
        pColumn.addData(new Double(min), 5);
        pColumn.addData(new Double(downQuartile), 6);
        pColumn.addData(new Double(downQuartile), 7);
        pColumn.addData(new Double(upQuartile), 8);
        pColumn.addData(new Double(upQuartile), 9);
        _plotData.addPlotColumn(pColumn);

        //check if the plot set has enough elements
        _plot._checkDatasetIndex(4);
        pDetails = _plot.getPlotDetailsSet().getPlotDetails(4);
        pDetails.setVOTableID(_votableIndex);
        pDetails.setResourceID(0);
        pDetails.setTableID(0);
        pDetails.setXColumn(6);
        pDetails.setYColumn(7);
        _plot.addLegend(4, -9, 0, 0, 6, 7,
                -1, "Current");
        _plot.setConnected(true, 4);
        _plot.setMarksStyle("none", 4, false);
        _plot.setColor(4, _BoxPlotColor);

        // X axis limits -15 to 15
        pColumn = new PlotColumn();
        // Dataset 5 has no marks. Its points (-15, max) and (15, min) only set the extent the plot
        // fits to, leaving 5 units beside each box edge at half-width 10.
        pColumn.setDatatype("float");
        pColumn.createInstance(2);
        pColumn.addData(new Double(-15.0), 0);
        pColumn.addData(new Double(15.0), 1);
        _plotData.addPlotColumn(pColumn);

        //make Y axis limits max to min
        pColumn = new PlotColumn();
        pColumn.setDatatype("float");
        pColumn.createInstance(2);
        pColumn.addData(new Double(max), 0);
        pColumn.addData(new Double(min), 1);
        _plotData.addPlotColumn(pColumn);

        //check if the plot set has enough elements
        _plot._checkDatasetIndex(5);
        pDetails = _plot.getPlotDetailsSet().getPlotDetails(5);
        pDetails.setVOTableID(_votableIndex);
        pDetails.setResourceID(0);
        pDetails.setTableID(0);
        pDetails.setXColumn(8);
        pDetails.setYColumn(9);
        _plot.addLegend(5, -9, 0, 0, 8, 9,
                -1, "Current");
        _plot.setMarksStyle("none", 5, false);

        //make title for boxplot
        _plot.setTitle((_parent.getSelXCol() + "(" + _plotInfo + ")"));

        //now add Xtics
        _plot.addXTick("", -10.0);
        // Unlabelled ticks at -10, 0 and 10 mark the box edges and the centre. The -10 and 10
        // repeat _BoxPlotHalfWidth by value and must follow it if it changes.
        _plot.addXTick("", 0.0);
        _plot.addXTick("", 10.0);

        //call fillplot
        _plot.fillPlot();
        _plot.repaint();
    }

    /**
     * the action to be performed when close button is pressed.
     */
    void _closeButton_actionPerformed(ActionEvent e) {
        setVisible(false);
        restoreColorAndMarkerStyles();
        //remove the VOTable that was added for this box plot
        DataInterface.removeVOTable(_votableIndex);
        dispose();
    }

    /**
     * Rescale button action handler.
     */
    void _rescaleButton_actionPerformed(ActionEvent e) {
        // Re-fits the plot to its data, the same call that finishes _drawPlot.
        _plot.fillPlot();
    }

    /**
     * main panel
     */
    private JPanel _mainPanel = new JPanel();

    /**
     * main border layout
     */
    private BorderLayout _borderLayout1 = new BorderLayout();

    /**
     * the parent dialog class
     */
    private PlotStatisticsDialog _parent;

    /**
     * plotter object
     */
    private Plot _plot;

    /**
     * container for buttons
     */
    private JPanel _buttonsPanel = new JPanel();

    /**
     * close button
     */
    private JButton _closeButton = new JButton();

    /**
     * rescale button
     */
    private JButton _rescaleButton = new JButton();

    /**
     * store boxplot values
     */
    private DoubleArrayList _boxPlotValuesList;

    /**
     * box plot color
     */
    private static final Color _BoxPlotColor = Color.blue;

    /**
     * box plot half-width
     */
    private static final int _BoxPlotHalfWidth = 10;

    /**
     * box plot buffer width
     */
    private static final int _BoxPlotBufferWidth = 5;

    /**
     * backup the marker style
     */
    private int[] _markerStyles;

    /**
     * backup the colors of the marker styles
     */
    private Color[] _colors;

    /**
     * plot information. This information is shown in the plot title.
     */
    private String _plotInfo;

    /**
     * plot data for box plot
     */
    private PlotData _plotData;

    /**
     * votable index to be associated with the plot data
     */
    private int _votableIndex;

    /**
     * our votable instance
     **/
    private VOTable _votable;
}
