package ptolemy.plot;

import com.tormeren.applets.ComboRenderer;
import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotDataIndex;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.ext.PlotException;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import ptolemy.gui.CloseListener;

/////////////////////////////////////////////////////////////////////////
/**This class creates dialog box which user can use to select the columns
 *which will store the errors(upper or lower) for the columns which have
 *to be plotted.Only numeric columns are shown to user.Error columns are
 *chosen by default like for any colun i.e. colname, the error column can
 *be selected as either Ecolname or ecolname.If Ecolname is found then that
 *is automatically shown as the upper error column for that particular column colname
 *and if ecolname is found then that is shown as the lower error column.If only one
 *of them is found it is used for both.The user is always provided an 
 *option to select a different column if so desired.Also if no columns are there 
 *named Ecolname or ecolname then the first column is shown as default.
 *Finally the user can make error bars invisible.The user is provided the help button
 *as that can be used to disaply information about error bars(errorBarInformation).
 * 
 */
public class PlotErrorBarsDialogBox extends JDialog {
	public Component contents;
	/** The button that the user last clicked, one of
	 *  "Close" or "Apply".  This is set by the option pane listener.  The
	 *  initial value is set to the empty string "" so that
	 *  when the dialog is shown, no button will appear to have been pressed.
	 */
	protected String _buttonPressed = "";

	/**
	 *  Text to be displayed in the three buttons at the bottom of
	 *  the dialog.
	 */
	private static final String[] _buttons =
		new String[] { "Close", "Apply", "Help" };
		
	/**
	 * Whether the close listener has already been notified
	 */
	private boolean _doneHandleClosing = false;
	
	private JOptionPane _optionPane;
	
	/**
	 * An instance of PlotVOApplet
	 */
	private PlotVOApplet _pva = null;
	
	/**
	 * Data Structure for a table within a resource in the VOTable
	 */
	private PlotData _pd = null;
	
	/**
	 * The plot buttons passed to the constructor.
	 */	
    private PlotButtons _pb = null; 
	
	private JPanel _panel;
	private JPanel _mainPanel;
	private JPanel _columnPanel;
	private JPanel _errorUpperPanel;
	private JPanel _errorLowerPanel;
	private JPanel _errorbarInformationPanel;
	private JPanel _showErrorBarPanel;
	
	private JLabel _yColumn;
	private JLabel _upperError;
	private JLabel _lowerError;
	private JLabel _yColumnName;
	private JLabel _errorbarInformation;
	private JLabel _showErrorBarsLabel;
	
	private JComboBox _cmbYcolumn;
	private JComboBox _cmbErrorUpper;
	private JComboBox _cmbErrorLower;
	private JCheckBox _showErrorBars = null;
	
	public static final int dialogboxHeight = 275;
	public static final int dialogboxWidth = 450;
	
	/**
	 * Used to store the row index of error columns
	 */
	private int _rowIndexLowerError = -1;
	private int _rowIndexUpperError = -1;
	
	/**
	 * Structure to store the details about the column
	 */
	private PlotColumn _pc;
	
	/**
	 * Help text which pops up when the user presses the help button
	 */
	private static final  String[] errorBarInformation = new String[]{
		 "The Error Bars are calculated and drawn relative to the Y-Column.\n\nFor any Y-Column ABC the error values should be specified in the column E_ABC(upper case) \nor e_ABC(lower case).\n" +
		 "If e_ABC contains the error then the error bar is drawn between \nABC - e_ABC (the lower limit of the error bar) and ABC + e_ABC " +
		"(the upper limit of the error bar). \n\nFor e.g.\n If the Y Coordinate = 31,Upper limit of errorbar = 1 and lower limit = 2. " +
		"\nThen Error Bar is drawn parellel to the Y-axis from Y-column value 32(31+1) to \nY-column value 29(31-2).\n\nThe user can also specify any column as the error column."
	};
	
	/**
	 * Set the default color which is used for filling the color of the combo boxes
	 */
	private Color _color = new Color(255, 255, 255);
	
	/**
	 * Contains the details of the plot
	 */
	private PlotDetails _plotDetails;

	/** Construct and show the modal error bar dialog.
	 *  @param frame The owner frame (not used).
	 *  @param app The applet whose recently plotted data is used.
	 *  @param pb The plot buttons.
	 */
	public PlotErrorBarsDialogBox(Frame frame,
			                     PlotVOApplet app, PlotButtons pb) {
		// The dialog is modal, so the setVisible(true) at the end of addPanel blocks this
		// constructor until the dialog is hidden.
		setTitle("Specify the Error Bars for the Plot");
		setModal(true);
		_pb = pb;
		// Must come before addPanel, because createPanel reads the recently plotted data through
		// _pva.
		init(app);
		
		addPanel();
	}
	
	/**
	 * Add the JPanel object to the Dialog box
	 */
	private void addPanel(){
		_panel = new JPanel();
		_panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));
		try{
			createPanel();
		}
		catch(Exception exc){
			exc.printStackTrace();
		}
		// The custom _buttons array supplies the buttons, so the option type does not decide them;
		// "Close" is the initial default.
		_optionPane = new JOptionPane(_panel,
		      JOptionPane.INFORMATION_MESSAGE, //type
		      JOptionPane.OK_CANCEL_OPTION, //option type
		      null, //option icon
		      _buttons, //button names
		      _buttons[0]); //default value
		_optionPane.addPropertyChangeListener(
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						String prop = e.getPropertyName();
						// Reacts only to value changes of this pane while the dialog is showing,
						// so the programmatic reset below does not re-enter as a button press.
						if (PlotErrorBarsDialogBox.this.isVisible()
								&& (e.getSource() == _optionPane)
								&& (prop.equals(JOptionPane.VALUE_PROPERTY) ||
										prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {

							Object value = _optionPane.getValue();
							if (value == JOptionPane.UNINITIALIZED_VALUE) {
								//ignore reset
								return;
							}
							//Reset the JOptionPane's value.
							//If you don't do this, then if the user
							//presses the same button next time, no
							//event will be fired from the JOptionPane.
							_optionPane.setValue(
									JOptionPane.UNINITIALIZED_VALUE);
							
							// A non-String value leaves _buttonPressed holding the previous button
							// name.
							if(value instanceof String){
								_buttonPressed = (String)value;
							}

							// Apply copies the checkbox state and both combo indices into the
							// plotted column, redraws, and then falls through to hide and close
							// like Close.
							if (_buttons[1].equals(_buttonPressed)) {
								if(_showErrorBars.isSelected()){
									_plotDetails.setShowErrorBar(true);	
								}
								else{
									_plotDetails.setShowErrorBar(false);
								}
								// The combo index is the position in the numeric column name list,
								// because both combos were filled from that list in order.
								_pc.setUpperYErrorBarColumnIndex(_cmbErrorUpper.getSelectedIndex());
								_pc.setLowerYErrorBarColumnIndex(_cmbErrorLower.getSelectedIndex());
								
								try {
									_pva.drawPlot(true, true);
								} catch (PlotException pe) {
									System.out.println(pe);
								} finally {
									// The default cursor is restored whether or not the redraw
									// succeeded.
									JVTUtil.showDefaultCursor(_pva);
								}
							} else if (_buttons[2].equals(_buttonPressed)) {
								// Help keeps the dialog open by returning before it is hidden.
								JOptionPane.showMessageDialog(null,errorBarInformation,"Help for creating error Bars",JOptionPane.INFORMATION_MESSAGE);
								return;
							}
							setVisible(false);
								_handleClosing();
							
						}}});
		
		getContentPane().add(_optionPane);
		pack();
		setResizable(false);
		// Replaces the packed size with the fixed 450 by 275 size.
		setSize(dialogboxWidth,dialogboxHeight);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Centers the fixed-size dialog; on a 1920 by 1080 screen the corner is at (735, 402).
		setLocation((toolkit.getScreenSize().width - this.getSize().width) / 2,
				(toolkit.getScreenSize().height - this.getSize().height) / 2);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);  
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The title-bar close reports whatever button was last pressed, which is "" if
				// none was.
				_handleClosing();
			}
		});
		setVisible(true);
	}
	
	/**This method is called when the dialog box
	 * gets closed.
	 */
	protected void _handleClosing() {
		// Both the option pane listener and the window listener call this, so the flag limits the
		// notification to once, and only when contents is a CloseListener.
		if (contents instanceof CloseListener && !_doneHandleClosing) {
			_doneHandleClosing = true;
			CloseListener l = (CloseListener) contents;
			l.windowClosed(this, _buttonPressed);
		}
	}
	
	private void init(PlotVOApplet app){
		_pva = app;
	}
	
	/**
	 * Create the panel and set its parameters
	 */
	private void createPanel(){
		// The dialog edits the Y column and plot details of the most recent plot; Apply writes
		// back to these same objects.
		PlotDataIndex pInd = _pva.getRecentlyPlottedPlotDataIndex();
		_pd = DataInterface.getPlotData(pInd.getVOTableIndex(), pInd.getResourceIndex(), pInd.getTableIndex());
		_pc = _pd.getPlotColumn(_pva.getRecentlyPlottedDataYColumnIndex());
		_plotDetails = _pva.getRecentlyPlottedPlotDetails();
		
		String columnName = DataInterface.getNumericColumnName(pInd.getVOTableIndex(), 
        		pInd.getResourceIndex(), pInd.getTableIndex(), _pva.getRecentlyPlottedDataYColumnIndex());
		
		_yColumn = new JLabel("The Selected Y column   : ");
		_yColumnName = new JLabel(columnName);
		JVTUtil.usePlainFont(_yColumnName);
		
		_errorbarInformation = new JLabel("The Error Bars are calculated and drawn relative to the Y-Column");
	
		_upperError = new JLabel("Upper Limit Of Error Bar :");
		_lowerError = new JLabel("Lower Limit Of Error Bar :");
		_cmbErrorUpper = new JComboBox();
		_cmbErrorLower = new JComboBox();
		JVTUtil.usePlainFont(_cmbErrorUpper);
		JVTUtil.usePlainFont(_cmbErrorLower);
		_cmbErrorUpper.setBackground(_color);
		_cmbErrorLower.setBackground(_color);
		
		PlotDataIndex pInd1 = _pva.getRecentlyPlottedPlotDataIndex();
		String[] array = DataInterface.getNumericColumnNames(pInd1.getVOTableIndex(), 
                pInd1.getResourceIndex(), pInd1.getTableIndex());	
		
		// Every numeric column is added to both combos, so combo index and array position stay
		// equal.
		for(int index = 0 ; index < array.length; index++){
			String temp1 = array[index];
			String last = "E"+columnName;
			String firstCharLower = "e"+columnName;
			
			_cmbErrorUpper.addItem(array[index]);
			_cmbErrorLower.addItem(array[index]);
		
			// The name search runs only when no index is stored yet; for a Y column "mag", "Emag"
			// becomes the upper default and "emag" the lower one. If a name appears twice, the
			// later match wins.
			if(_pc.getUpperYErrorBarColumnIndex()< 0 ){
				if(temp1.equals(last))
					_rowIndexUpperError = index;
			}
		
			if(_pc.getLowerYErrorBarColumnIndex()< 0 ){
				if(temp1.equals(firstCharLower))
					_rowIndexLowerError = index;
			}
		}

		// When only the lower-case match exists, it serves for the upper limit as well.
		if(_pc.getUpperYErrorBarColumnIndex()< 0 && _rowIndexUpperError == -1 && _rowIndexLowerError > -1){
			_rowIndexUpperError = _rowIndexLowerError; 
		}
		
		// When only the upper-case match exists, it serves for the lower limit as well.
		if(_pc.getLowerYErrorBarColumnIndex()< 0 && _rowIndexLowerError == -1 && _rowIndexUpperError > -1){
			_rowIndexLowerError = _rowIndexUpperError;
		}
		
		// With no match at all, both limits default to the first numeric column.
		if(_rowIndexLowerError == -1 && _rowIndexUpperError == -1){
			_rowIndexLowerError = 0;
			_rowIndexUpperError = 0;
		}
		_showErrorBars = new JCheckBox();
		_showErrorBarsLabel = new JLabel("Show Error Bar");
		
		_showErrorBars.setSelected(_plotDetails.isShowErrorBar());
		
		// A stored index takes precedence over the default found by name.
		if(_pc.getUpperYErrorBarColumnIndex()> -1 ){
			_cmbErrorUpper.setSelectedIndex( _pc.getUpperYErrorBarColumnIndex());
		}
		else{
			_cmbErrorUpper.setSelectedIndex(_rowIndexUpperError);
		}
		
		if(_pc.getLowerYErrorBarColumnIndex()> -1 ){
			_cmbErrorLower.setSelectedIndex( _pc.getLowerYErrorBarColumnIndex());
		}
		else{
			_cmbErrorLower.setSelectedIndex(_rowIndexLowerError);
		}
	
		JPanel column = addColumnInfo();
		JPanel info = addErrorBarInfo();
		JPanel limits = addLimits();
		JPanel show = addShowErrorBars();
		
		_panel.add(column);
		_panel.add(info);
		_panel.add(limits);
		_panel.add(show);
		
		ComboRenderer renderer1 = new ComboRenderer();
        _cmbErrorLower.setRenderer(renderer1);
        _cmbErrorUpper.setRenderer(renderer1);
        
        // The tooltip always shows the selected column name, and the listeners below keep it
        // current when the selection changes.
        _cmbErrorLower.setToolTipText((String) _cmbErrorLower.getSelectedItem());
        _cmbErrorUpper.setToolTipText((String) _cmbErrorUpper.getSelectedItem());
        
        _cmbErrorLower.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				_cmbErrorLower.setToolTipText((String) _cmbErrorLower.getSelectedItem());
			}
		});
		
        _cmbErrorUpper.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				_cmbErrorUpper.setToolTipText((String) _cmbErrorUpper.getSelectedItem());
			}
		});
        
	}
	
	/**Adds the column name to which the error bar belongs i.e. "the Y-Column"
	 */
	private JPanel addColumnInfo(){
		JPanel yColumn = new JPanel(new FlowLayout(FlowLayout.LEFT));
		yColumn.add(_yColumn);
		yColumn.add(_yColumnName);
		return yColumn;
	}
	
	/**Adds information about error bar
	 */
	private JPanel addErrorBarInfo(){
		JPanel errorInfo = new JPanel(new FlowLayout(FlowLayout.LEFT));
		errorInfo.add(_errorbarInformation);
		return errorInfo;
	}
	
	/**Adds the two columns of labels and comboboxes
	 */
	private JPanel addLimits(){
		
		// Cells fill row by row: the upper label and combo on the first row, the lower label and
		// combo on the second.
		JPanel panel = new JPanel(new GridLayout(2,2));
		JPanel labelUpper = addUpperLimitLabel();
		JPanel comboUpper = addUpperLimitCombo();
		JPanel labelLower = addLowerLimitLabel();
		JPanel comboLower = addLowerLimitCombo();
		
		panel.add(labelUpper);
		panel.add(comboUpper);
		panel.add(labelLower);
		panel.add(comboLower);
		
		return panel;
		
	}
	
	/**Adds the upper limit column label
	 */
	private JPanel addUpperLimitLabel(){
		JPanel upper = new JPanel(new FlowLayout(FlowLayout.LEFT));
		upper.add(_upperError);
		return upper;
	}
	
	/**Adds combo box to select the upper error column
	 */
	private JPanel addUpperLimitCombo(){
		JPanel combo = new ComboPanel(this);
		Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();	
		// Sized relative to the screen: one tenth of its width and one thirtieth of its height,
		// for example 192 by 36 on a 1920 by 1080 screen.
		_cmbErrorUpper.setPreferredSize(new Dimension((int)(sz.getWidth() / 10), 
				(int)(sz.getHeight() / 30)));
		combo.add(_cmbErrorUpper);
		return combo;
		
	}
	
	/**Add lower limit column label
	 */
	private JPanel addLowerLimitLabel(){
		JPanel lower = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lower.add(_lowerError);
		return lower;
	}
	
	/**Adds the lower combox to select the lower error columns
	 */
	private JPanel addLowerLimitCombo(){
		JPanel comboLower = new ComboPanel(this);
		Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();	
		_cmbErrorLower.setPreferredSize(new Dimension((int)(sz.getWidth() / 10), 
				(int)(sz.getHeight() / 30)));
		comboLower.add(_cmbErrorLower);
		return comboLower;
	}
	
	/**Adds the check box to show or hide the error bars
	 */
	private JPanel addShowErrorBars(){
		JPanel pan = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pan.add(_showErrorBars);
		pan.add(_showErrorBarsLabel);
		return pan;
	}
	
	
	 /**
	  * Pins the minimum and maximum size to the preferred size for layouts that respect those
	  * limits.
	  */
	 static class  ComboPanel extends JPanel {
		 private final PlotErrorBarsDialogBox owner;

		 ComboPanel(PlotErrorBarsDialogBox owner) {
			 super(new FlowLayout(FlowLayout.LEFT));
			 this.owner = owner;
		 }

		 public Dimension getMinimumSize() {
			 return getPreferredSize();
		 }

		 public Dimension getMaximumSize() {
			 return getPreferredSize();
		 }
	 }
}
