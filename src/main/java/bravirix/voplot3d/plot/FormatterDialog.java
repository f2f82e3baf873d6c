/*
 * A modal dialog that shows a Plot3D's title, axis labels and X/Y/Z ranges, lets the user edit
 * them, and writes them back on OK. The constructor builds the layout, packs it and shows it. The
 * range strings first displayed are kept so that OK can tell whether any range text was edited. On
 * OK, setRange parses and checks the six range fields in order. It stops at the first bad value
 * with an error box and leaves the dialog open. Only when it returns true are the title and labels
 * applied and the dialog disposed. Cancel and the window close button dispose without applying
 * anything.
 */
package bravirix.voplot3d.plot;

import com.tormeren.utils.JVTUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Formatter dialog to change the properties of plot, like Label and Range
 * Of the plot Axis
 */

public class FormatterDialog extends JDialog {

    private JButton _okButton = new JButton("  OK  ");
    private JButton _cancelButton = new JButton("Cancel");

    private JLabel _plotTitleLabel = new JLabel(" Plot Title : ");
    /**
     * The same prefix text is used by all three range rows.
     */
    private static final String MIN_RANGE = " Min : ";
    private static final String MAX_RANGE = " Max : ";
    private JLabel _xLabelStr = new JLabel(" X Label :    ");
    private JLabel _yLabelStr = new JLabel(" Y Label :    ");
    private JLabel _zLabelStr = new JLabel(" Z Label :    ");
    /**
     * Shows the file path only; init makes it grey and not editable, and nothing reads it back.
     */
    private JTextField _location = new JTextField("", 25);
    private JTextField _plotTitle = new JTextField("", 25);
    private JTextField _xLabel = new JTextField("", 25);
    private JTextField _yLabel = new JTextField("", 25);
    private JTextField _zLabel = new JTextField("", 25);

    private JTextField _xMin = new JTextField("", 10);
    private JTextField _xMax = new JTextField("", 10);
    private JTextField _yMin = new JTextField("", 10);
    private JTextField _yMax = new JTextField("", 10);
    private JTextField _zMin = new JTextField("", 10);
    private JTextField _zMax = new JTextField("", 10);

    private JPanel _buttonPanel = new JPanel(new FlowLayout());
    private JPanel _mainPanel = new JPanel(new BorderLayout());
    private JPanel _titlePanel = new JPanel(new BorderLayout());

    private JPanel _xLabelPanel = new JPanel(new BorderLayout());
    private JPanel _yLabelPanel = new JPanel(new BorderLayout());
    private JPanel _zLabelPanel = new JPanel(new BorderLayout());

    private JPanel _xRangePanel = new JPanel(new BorderLayout());
    private JPanel _yRangePanel = new JPanel(new BorderLayout());
    private JPanel _zRangePanel = new JPanel(new BorderLayout());

    /**
     * Must be set before init() runs, because init copies it into _location.
     */
    private String _fileLocation;

    /**
     * Index 0 is the displayed min and index 1 the displayed max. setRange compares the field text
     * with these strings, so any textual difference counts as a change, even one that parses to
     * the same number.
     */
    private String [] _rangeX;
    private String [] _rangeY;
    private String [] _rangeZ;

    private Plot3D _plot3d = null;

    /**
     * _plot3d and _fileLocation are assigned before init() because init reads both. Because the
     * dialog is modal, setVisible(true) does not return until it is disposed. Failures while
     * building are printed, not rethrown, so the caller still gets an instance.
     */
    public FormatterDialog(Plot3D plot3d,String fileLocation) {
        try {
        	_plot3d = plot3d;
            _fileLocation = fileLocation;
            init();
            pack();
            setVisible(true);

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init() {

    	// DO_NOTHING_ON_CLOSE, together with the windowClosing listener added at the end of init,
    	// makes the title-bar close act like Cancel: the dialog is disposed with no changes
    	// applied.
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setModal(true);
        setResizable(false);		

    	setTitle("Change Plot Properties");
        getContentPane().setLayout(new BorderLayout());

        // The fields are prefilled with the plot's current values, so pressing OK without editing
        // writes the same text back.
        _plotTitle.setText(_plot3d.getTitle());
        _xLabel.setText(_plot3d.getXLabel());
        _yLabel.setText(_plot3d.getYLabel());
        _zLabel.setText(_plot3d.getZLabel());
        _location.setText(_fileLocation);

        _location.setBackground(Color.lightGray);
        _location.setEditable(false);

        // There are five rows, matching the five panels added below: file location, title, and the
        // X, Y and Z labels.
        JPanel titleLabelPanel = new JPanel(new GridLayout(5, 1));

        JPanel locationPanel = new JPanel(new BorderLayout());
        locationPanel.add(new JLabel("VOTable File : "), BorderLayout.WEST);
        locationPanel.add(_location, BorderLayout.CENTER);
        // The empty JPanels in SOUTH, EAST and WEST here and below only add spacing.
        locationPanel.add(new JPanel(),BorderLayout.SOUTH);

        _titlePanel.add(_plotTitleLabel, BorderLayout.WEST);
        _titlePanel.add(_plotTitle, BorderLayout.CENTER);
        _titlePanel.add(new JPanel(),BorderLayout.SOUTH);

        _xLabelPanel.add(_xLabelStr, BorderLayout.WEST);
        _xLabelPanel.add(_xLabel, BorderLayout.CENTER);
        _xLabelPanel.add(new JPanel(),BorderLayout.SOUTH);

        _yLabelPanel.add(_yLabelStr, BorderLayout.WEST);
        _yLabelPanel.add(_yLabel, BorderLayout.CENTER);
        _yLabelPanel.add(new JPanel(),BorderLayout.SOUTH);

        _zLabelPanel.add(_zLabelStr, BorderLayout.WEST);
        _zLabelPanel.add(_zLabel, BorderLayout.CENTER);
        _zLabelPanel.add(new JPanel(),BorderLayout.SOUTH);

        // This must run during init because it fills _rangeX, _rangeY and _rangeZ, which setRange
        // indexes when OK is pressed.
        JPanel rangesPanel = drawRangePanel();
        titleLabelPanel.add(locationPanel);
        titleLabelPanel.add(_titlePanel);
        titleLabelPanel.add(_xLabelPanel);
        titleLabelPanel.add(_yLabelPanel);
        titleLabelPanel.add(_zLabelPanel);
        JPanel fillerPanel5 = new JPanel(new BorderLayout());
        fillerPanel5.add(new JPanel(), BorderLayout.NORTH);
        fillerPanel5.add(titleLabelPanel,BorderLayout.CENTER);
        fillerPanel5.add(new JPanel(),BorderLayout.EAST);
        fillerPanel5.add(new JPanel(),BorderLayout.WEST);

        _buttonPanel.add(_okButton);
        _buttonPanel.add(_cancelButton);

        _mainPanel.add(fillerPanel5,BorderLayout.NORTH);        
        _mainPanel.add(rangesPanel,BorderLayout.CENTER);
        _mainPanel.add(_buttonPanel,BorderLayout.SOUTH);

        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog closes only when the handler returns true. A failed range check
                // returns false, so the user can correct the field.
                if (_okButton_actionPerformed(e))
                    dispose();
            }
        });

        _cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _cancelButton_actionPerformed(e);
            }
        });

        getContentPane().add(_mainPanel, BorderLayout.CENTER);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the dialog's top-left corner at one third of the screen width and height; on a
        // 1920x1080 screen that is (640, 360).
        setLocation(screenSize.width / 3, screenSize.height / 3);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    void _cancelButton_actionPerformed(ActionEvent e){
        dispose();
    }

    /**
     * Ranges are checked and applied first, so a bad range leaves the title and labels untouched.
     * An exception from the setters is printed and still returns true, which closes the dialog.
     */
    private boolean _okButton_actionPerformed(ActionEvent e){
        try {
        	if (!setRange())
        	    return false;
            String newTitle = _plotTitle.getText();
            _plot3d.setTitle(newTitle);
            _plot3d.setXLabel(_xLabel.getText());
            _plot3d.setYLabel(_yLabel.getText());
            _plot3d.setZLabel(_zLabel.getText());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * This routine sets the range for the X, Y and Z axis.
     */

    private boolean setRange(){
        // These titles label the two kinds of error box shown below.
        final String RangeCheckError = "Range Check Error";
        final String ConversionError = "Conversion Error";

        try {
            // This becomes true if any of the six texts differs from what was displayed. Only then
            // are the ranges pushed to the plot and a redraw done.
            boolean valueChanged = false;

            //set range for X axis.
            double xmin, xmax;
           
            try {
           
                // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3";
                // any other text shows a conversion error naming the field and stops the check.
                xmin = Double.parseDouble(_xMin.getText());
                if (!_xMin.getText().equals(_rangeX[0]))
                    valueChanged = true;

            } catch (NumberFormatException nfx) {
                JOptionPane.showMessageDialog(null,
                        getErrorStringForConversion("X Min"),
                        ConversionError,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } 
            
            try {
            
                xmax = Double.parseDouble(_xMax.getText());
                 if (!_xMax.getText().equals(_rangeX[1]))
                    valueChanged = true;

            } 
            catch (NumberFormatException nfx){
                JOptionPane.showMessageDialog(null,
                        getErrorStringForConversion("X Max"),
                        ConversionError,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // Equal bounds are rejected as well as reversed ones, so min 5 and max 5 fails. The Y
            // and Z axes are checked only after X passes.
            if (xmin >= xmax) {
                JOptionPane.showMessageDialog(null,
                            getErrorStringForComparison("X"),
                            RangeCheckError,
                            JOptionPane.ERROR_MESSAGE);
                return false;
            }
        

            //set range for Y axis.
            double ymin, ymax;
            
            try {
                ymin = Double.parseDouble(_yMin.getText());
                if (!_yMin.getText().equals(_rangeY[0]))
                    valueChanged = true;

            } catch (NumberFormatException nfx) {
                JOptionPane.showMessageDialog(null,
                        getErrorStringForConversion("Y Min"),
                        ConversionError,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } 
            
            try {
          
                ymax = Double.parseDouble(_yMax.getText());
                 if (!_yMax.getText().equals(_rangeY[1]))
                    valueChanged = true;

    	    } catch (NumberFormatException nfx){
                JOptionPane.showMessageDialog(null,
                        getErrorStringForConversion("Y Max"),
                        ConversionError,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (ymin >= ymax) {
                JOptionPane.showMessageDialog(null,
                        	getErrorStringForComparison("Y"),
                        	RangeCheckError,
                        	JOptionPane.ERROR_MESSAGE);
                return false;
            }
        
            //set range for Z axis.
            double zmin, zmax;

           
            try {
                zmin = Double.parseDouble(_zMin.getText());
                if (!_zMin.getText().equals(_rangeZ[0]))
                    valueChanged = true;

            } catch (NumberFormatException nfx) {
                JOptionPane.showMessageDialog(null,
                        getErrorStringForConversion("Z Min"),
                        ConversionError,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } 
            
            try {
                zmax = Double.parseDouble(_zMax.getText());
           		if (!_zMax.getText().equals(_rangeZ[1]))
            	    valueChanged = true;

    	    } catch (NumberFormatException nfx){
                JOptionPane.showMessageDialog(null,
                        getErrorStringForConversion("Z Max"),
                        ConversionError,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            if (zmin >= zmax) {
                JOptionPane.showMessageDialog(null,
                        	getErrorStringForComparison("Z"),
                        	RangeCheckError,
                        	JOptionPane.ERROR_MESSAGE);
                return false;
            }
        
            // All three ranges are written together, even if only one axis changed, followed by a
            // single redraw.
            if (valueChanged) {
                _plot3d.setXRange(xmin,xmax);
                _plot3d.setYRange(ymin,ymax);
                _plot3d.setZRange(zmin,zmax);
                _plot3d.redrawPlot();
            }
        
        } catch (Exception ex) {
            // An unexpected exception is printed and the method still returns true, so OK goes on
            // to apply the labels and close.
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Get the error string for range change.
     * @param name.
     * @return string in appropriate format.
     */
    private String getErrorStringForConversion(String name) {
        // For example, "X Min" produces "Incorrect X Min value. Please check X Min value."
        return new StringBuffer("Incorrect ").append(name)
                .append(" value. Please check ").append(name)
                .append(" value.").toString();

    }

    /**
     * For example, "Y" produces "Y Max should be greater than Min value. Please check range for
     * Y."
     */
    private String getErrorStringForComparison(String name) {
        return new StringBuffer(name).append(
                " Max should be greater than Min value. Please check range for ")
                .append(name).append(".").toString();
    }

    /**
     * This routine will display Range Panel for edit.
     * @return panel finally formatted.
     */
    private JPanel drawRangePanel() {

		//Initialize the xValues.
		//convert to string and display.
		_rangeX = JVTUtil.setNoDecimalDigits(_plot3d.getXRange());
		// The array returned by setNoDecimalDigits is read as [0] = min and [1] = max; the same
		// layout is assumed for all three axes and in setRange.
		_xMin.setText(_rangeX[0]);
		_xMax.setText(_rangeX[1]);

		//Initialize the yValues.
		_rangeY = JVTUtil.setNoDecimalDigits(_plot3d.getYRange());
		_yMin.setText(_rangeY[0]);
		_yMax.setText(_rangeY[1]);

		//Initialize the zValues.
		_rangeZ = JVTUtil.setNoDecimalDigits(_plot3d.getZRange());
		_zMin.setText(_rangeZ[0]);
		_zMax.setText(_rangeZ[1]);

		//Range along X
		JPanel xminPanel = new JPanel(new BorderLayout());
		// In each axis row the min field sits WEST at its preferred width, and the max field is
		// placed CENTER so it takes the remaining width.
		xminPanel.add(new JLabel(MIN_RANGE), BorderLayout.WEST);
		xminPanel.add(_xMin, BorderLayout.CENTER);
		xminPanel.add(new JPanel(), BorderLayout.EAST);

		JPanel xmaxPanel = new JPanel(new BorderLayout());
		xmaxPanel.add(new JLabel(MAX_RANGE), BorderLayout.WEST);
		xmaxPanel.add(_xMax, BorderLayout.CENTER);

		_xRangePanel.add(xminPanel, BorderLayout.WEST);
		_xRangePanel.add(xmaxPanel, BorderLayout.CENTER);
		_xRangePanel.add(new JPanel(), BorderLayout.EAST);
		_xRangePanel.add(new JPanel(), BorderLayout.SOUTH);

		// Add the title to track the panel
		TitledBorder titledBorder1 = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(165, 163, 151)),
				" X Range ");
		// An etched, titled border tells the three otherwise identical rows apart; the Y and Z
		// rows repeat this pattern.
		_xRangePanel.setBorder(titledBorder1);

		//Range along Y
		JPanel yminPanel = new JPanel(new BorderLayout());
		yminPanel.add(new JLabel(MIN_RANGE), BorderLayout.WEST);
		yminPanel.add(_yMin, BorderLayout.CENTER);
		yminPanel.add(new JPanel(), BorderLayout.EAST);

		JPanel ymaxPanel = new JPanel(new BorderLayout());
		ymaxPanel.add(new JLabel(MAX_RANGE), BorderLayout.WEST);
		ymaxPanel.add(_yMax, BorderLayout.CENTER);

		_yRangePanel.add(yminPanel, BorderLayout.WEST);
		_yRangePanel.add(ymaxPanel, BorderLayout.CENTER);
		_yRangePanel.add(new JPanel(), BorderLayout.EAST);
		_yRangePanel.add(new JPanel(), BorderLayout.SOUTH);

		// Add the title to track the panel
		TitledBorder titledBorder2 = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(165, 163, 151)),
				" Y Range ");
		_yRangePanel.setBorder(titledBorder2);

		//Range along Z
		JPanel zminPanel = new JPanel(new BorderLayout());
		zminPanel.add(new JLabel(MIN_RANGE), BorderLayout.WEST);
		zminPanel.add(_zMin, BorderLayout.CENTER);
		zminPanel.add(new JPanel(), BorderLayout.EAST);

		JPanel zmaxPanel = new JPanel(new BorderLayout());
		zmaxPanel.add(new JLabel(MAX_RANGE), BorderLayout.WEST);
		zmaxPanel.add(_zMax, BorderLayout.CENTER);

		_zRangePanel.add(zminPanel, BorderLayout.WEST);
		_zRangePanel.add(zmaxPanel, BorderLayout.CENTER);
		_zRangePanel.add(new JPanel(), BorderLayout.EAST);
		_zRangePanel.add(new JPanel(), BorderLayout.SOUTH);

		// Add the title to track the panel
		TitledBorder titledBorder3 = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(165, 163, 151)),
				" Z Range ");
		_zRangePanel.setBorder(titledBorder3);

		// GridLayout(3, 1) stacks the X, Y and Z rows with equal heights.
		JPanel rangesPanel = new JPanel(new GridLayout(3, 1));
		rangesPanel.add(_xRangePanel);
		rangesPanel.add(_yRangePanel);
		rangesPanel.add(_zRangePanel);

		// Creating the panel itself now.
		JPanel fillerPanel = new JPanel(new BorderLayout());
		fillerPanel.add(rangesPanel, BorderLayout.CENTER);
		fillerPanel.add(new JPanel(), BorderLayout.EAST);
		fillerPanel.add(new JPanel(), BorderLayout.WEST);

		// The empty EAST and WEST panels act as side margins; init places this wrapper in the
		// CENTER of the main panel.
		return fillerPanel;
    }
}
