/*
 * Holds the shared Swing controls as public fields so other classes can wire and read them: menu
 * items, buttons, the X/Y/Z column combo boxes, log-scale and overlay check boxes, and the labels
 * that show the three rotation angles. It also stores the chosen X, Y, Z and filter column
 * indices. These indices are plain ints that are never checked against the combo box contents.
 * Clearing the drop lists leaves the stored indices as they were.
 */
package bravirix.voplot3d.plot;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public class ButtonItems {

    /**
     * These menu items start null and must be assigned elsewhere before use, whereas the buttons,
     * combo boxes and check boxes below are created here.
     */
    public JMenuItem loadFileMenuItem = null;
    public JMenuItem closeVOPlotMenuItem = null;
    public JMenuItem plotPropertiesMenuItem = null;
    public JMenuItem viewVOTableMenuItem = null;
    public JMenuItem viewVOTableDataMenuItem = null;  
    public JMenuItem plotStatisticsMenuItem = null;  
    public JMenuItem createColumnMenuItem = null;
    public JMenuItem createFilterMenuItem = null;
    public JMenuItem aboutVOPlotMenuItem = null;
    // New line of sight menu.
    public JMenuItem lineOfSightMenuItem = null;
    
    public JMenuItem resetGraphMenuItem;  
    public JMenuItem fillGraphMenuItem;
    public JButton plotColumnsButton = new JButton();
    public JComboBox xColumnComboBox = new JComboBox();
    public JComboBox yColumnComboBox = new JComboBox();
    public JComboBox zColumnComboBox = new JComboBox();
    /**
     * By default the first three columns (0, 1, 2) go to X, Y and Z, and the filter uses column 1;
     * the setters accept any int, including negative or out-of-range values.
     */
    private int _xColumn = 0;
    private int _yColumn = 1;
    private int _zColumn = 2;
    private int _filterColumn = 1;
    /**
     * CaptureMouseRotate writes the angles into these labels as two-decimal strings; they show "0"
     * until the first update.
     */
    public JLabel thetaValue = new JLabel("0");
    public JLabel phiValue = new JLabel("0");
    public JLabel psiValue = new JLabel("0");
    public JComboBox userFilterComboBox = new JComboBox();
    public JCheckBox logX = new JCheckBox();
    public JCheckBox logY = new JCheckBox();
    public JCheckBox logZ = new JCheckBox();
    public JCheckBox overlay = new JCheckBox();
  
    public JButton newColumnButton = new JButton();
    public JButton newFilterButton = new JButton();  
    public JButton plotProperties = new JButton();
    public JButton viewVOTableButton = new JButton();
    public JButton plotStatistics = new JButton();  
    public JButton fillData = new JButton();
    public JButton resetData = new JButton();

    private JLabel titleLabel = null;
    
    public JButton viewVOTableDataButton = new JButton();  
  
	public void setXColumn (int columnIndex) {
		_xColumn = columnIndex;
	}
	
	public void setYColumn (int columnIndex) {
		_yColumn = columnIndex;
	}
	
	public void setZColumn (int columnIndex) {
		_zColumn = columnIndex;
	}
	
	public void setFilterColumn (int filterIndex) {
		_filterColumn = filterIndex;
	}
	
	public int getXColumn() {
		return  _xColumn;	
	}
	
	public int getYColumn() {
		return _yColumn;
	}
	
	public int getZColumn() {
		return _zColumn;
	}
	
	public int getFilterColumn() {
		return _filterColumn;
	}
	
	/**
	 * Only the items are removed; _xColumn, _yColumn and _zColumn keep their values, so after this
	 * they may refer to entries that no longer exist.
	 */
	public void emptyXYZDropLists() {
	   
	    xColumnComboBox.removeAllItems();
	    yColumnComboBox.removeAllItems();
	    zColumnComboBox.removeAllItems();
	    
	}
	
}
