/*
 * Drives a histogram window in which the user picks a VOTable, resource, table, numeric column and
 * optional filter from cascading combo boxes and plots that column's counts into a shared
 * Histogram component. The constructor builds the layout and calls updatePlot, which fills the
 * combos from the button panel's VOTable list and DataInterface; each combo's listener refills the
 * ones below it. Plotting goes through drawHistogram and drawColHist, which either replace the
 * plot or overlay a new numbered dataset, keeping _dataSet, the legends and the x label in step.
 * The log checkbox and redrawHistograms recompute counts for datasets already in the plot without
 * re-reading the selection.
 */
package com.tormeren.applets;

import com.tormeren.ext.PlotException;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ptolemy.plot.Histogram;
import ptolemy.plot.PlotDetails;
import ptolemy.plot.PlotFormatter;

public class HistogramDialog extends JFrame
{
	/**
	 * Source of the PlotButtons instance, whose background colour and VOTable list this window
	 * copies.
	 */
	private PlotVOApplet _plotApplet;
	private PlotButtons _btns;

	/**
	 * Kept public so outside code can reach the plot; every draw, clear and format action in this
	 * class goes through it.
	 */
	public Histogram _histogramPlot;
	private JLabel _votableLabel = new JLabel("VOTable");
	private JLabel _resourceLabel = new JLabel("Resource");
	private JLabel _tableLabel = new JLabel("Table");
	private JLabel _columnLabel = new JLabel("X:");
	private JLabel _filterLabel = new JLabel("Filter");
	private JComboBox _votableCombo = new JComboBox();
	private JComboBox _resourceCombo = new JComboBox();
	private JComboBox _tableCombo = new JComboBox();
	private JComboBox _columnCombo = new JComboBox();
	private JComboBox _filterCombo = new JComboBox();
	private JCheckBox _logCheckbox = new JCheckBox("Log");
	private JCheckBox _overlayCheckbox = new JCheckBox("Overlay");
	private JButton _plotButton = new JButton("Plot");
	private JButton _closeButton = new JButton("Close");
	private JButton _clearButton = new JButton();
	private JButton _printButton = new JButton();
	private JButton _plotPropertiesButton = new JButton();
	private JButton _fullDataRangeButton = new JButton();

	private JPanel _plotPanel = new JPanel();
	private JPanel _buttonsPanel = new JPanel();

	/**
	 * When true, the VOTable label and combo are left out of the layout, though getVOIndex still
	 * reads the hidden combo.
	 */
	private boolean _isWebApp = false;
	/**
	 * Cached plot settings: applyPlotProperties pushes all three into the plot, while
	 * storePlotProperties reads back only grid and colour.
	 */
	private boolean _grid = true;
	private boolean _color = true;
	private boolean _yincrement = false;
	private int _dataSet = -1; //used to reset PlotBox to all new histograms
	/**
	 * Set true by redrawHistograms and reset to false by drawHistogram; it changes both the x
	 * label drawColHist uses and the result of toOverlay.
	 */
	private boolean _redrawingHistogram = false;
	private boolean _firstHistogram = false;
	/**
	 * Starts at 1 and changes only through redrawHistograms; drawHistogram ignores its own
	 * argument and uses this value.
	 */
	private double _binwidth = 1;
	public static final String HIST_Y_LABEL = "Data Points";


  /**
   * Layout failures inside jbInit are caught and printed here, so a construction error still
   * returns a frame that may be partly built.
   */
  public HistogramDialog(PlotVOApplet plotApplet,boolean isWebApp) {		
    _plotApplet = plotApplet;		
    _btns = _plotApplet.getPlotButtonsInstance();		
    _histogramPlot = new Histogram();
    _histogramPlot.setVOApplet(_plotApplet, _btns);		
    _isWebApp = isWebApp;
    // Zoom mode passed straight through to the Histogram.
    _histogramPlot.zoomSelect(4);
    setTitle("Histogram");
    
    try {
      setIconImage(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource("/ptolemy/plot/smallImg/voplotlogo.gif")));
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Error displaying ProjectionPlot."+e.toString());
  	}
  }

  /**
   * Builds the whole window, makes it visible, then fills the combos; updatePlot runs last because
   * the listeners it triggers need every combo in place.
   */
  private void jbInit() throws Exception {
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  // Sizes the frame from the screen and centres it; on a 1300x960 screen that gives 1000x800
  // placed at (150, 80).
  setSize((int)(screenSize.width/1.3),  (int)(screenSize.height/1.2));
  setLocation((screenSize.width/2)-(this.getSize().width/2), (screenSize.height/2)-(this.getSize().height/2));
  Dimension size = getSize();
	// Control width follows the frame width, so a 1000-pixel-wide frame gives combos 120 pixels
	// wide and 25 high.
	Dimension comboBoxSize = new Dimension((size.width/10)+20, 25);
	_votableCombo.setPreferredSize(new Dimension(comboBoxSize));
	_columnCombo.setPreferredSize(comboBoxSize);
	_filterCombo.setPreferredSize(comboBoxSize);
	_plotButton.setPreferredSize(comboBoxSize);
    
	Font comboBoxFont = new Font("Dialog", Font.PLAIN, 12);
	Font labelFont = new Font("Dialog", Font.PLAIN, 10);
	_votableCombo.setFont(comboBoxFont);
	_votableLabel.setFont(comboBoxFont);
	_resourceCombo.setFont(comboBoxFont);
	_resourceLabel.setFont(comboBoxFont);
	_tableCombo.setFont(comboBoxFont);
	_tableLabel.setFont(comboBoxFont);
	_columnCombo.setFont(comboBoxFont);
	_columnLabel.setFont(labelFont);
	_filterCombo.setFont(comboBoxFont);
	_filterLabel.setFont(comboBoxFont);
	_logCheckbox.setFont(comboBoxFont);
	_overlayCheckbox.setFont(labelFont);
	_plotButton.setFont(comboBoxFont);
	_clearButton.setFont(comboBoxFont);
	_fullDataRangeButton.setFont(comboBoxFont);

	setBackground(_btns.getBackground());
	_histogramPlot.setBackground(_btns.getBackground());
	_buttonsPanel.setBackground(_btns.getBackground());
	_logCheckbox.setBackground(_btns.getBackground());
	_overlayCheckbox.setBackground(_btns.getBackground());
	_clearButton.setBackground(_btns.getBackground());
	_fullDataRangeButton.setBackground(_btns.getBackground());
	_printButton.setBackground(_btns.getBackground());
	_plotPropertiesButton.setBackground(_btns.getBackground());

	_clearButton.setBorderPainted(false);
	_fullDataRangeButton.setBorderPainted(false);
	_printButton.setBorderPainted(false);
	_plotPropertiesButton.setBorderPainted(false);
	_printButton.setToolTipText("Print Plot");
	_clearButton.setToolTipText("Clear The Plot Area");
	_plotPropertiesButton.setToolTipText("Format Plot");
	_fullDataRangeButton.setToolTipText("Show Full Data Range");

	// A missing icon resource is only printed, leaving that button without an image.
	try{
		
		_clearButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/clear.gif"))));
		_printButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/print.gif"))));
		_plotPropertiesButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/format.gif"))));
		_fullDataRangeButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(PlotButtons.class.getResource("/ptolemy/plot/smallImg/fill.gif"))));
	}catch(Exception ex){
		ex.printStackTrace();
	}
	this.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
	        _close();
	    }
	});

	// These listeners do not check the ItemEvent state, so one change of selection calls the
	// handler for both the deselect and the select event.
	_votableCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent ie) {
			_votableCombo_itemStateChanged();
		}
	});

	_resourceCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent ie) {
			_resourceCombo_itemStateChanged();
		}
	});

	_tableCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent ie) {
			_tableCombo_itemStateChanged();
		}
	});

	_plotButton.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
	     _plotButton_actionPerformed(e);
	   }
	});

	_clearButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			_clearButton_actionPerformed(e);
		}
	});

	_fullDataRangeButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			_fullDataRange_actionPerformed(e);
		}
	});

	_printButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			_printButton_actionPerformed(e);
		}
	});

	_closeButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			 _closeButton_actionPerformed(e);
		}
	});

	_logCheckbox.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent ie) {
			_logCheckbox_itemStateChanged(ie);
		}
	});

	_plotPropertiesButton.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        _plotPropertiesButton_actionPerformed(e);
	      }
	    });

	// Controls stack in one column at gridy 0 to 12; rows 0 and 1 exist only outside web-app mode,
	// and the other rows keep fixed indices either way.
	_buttonsPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	if(!_isWebApp)
	{

			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(5,5,0,5);
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			_buttonsPanel.add(_votableLabel, gbc);

			gbc.gridx = 0;
		    gbc.gridy = 1;
		    _buttonsPanel.add(_votableCombo, gbc);
	}
	gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = new Insets(5,5,0,5);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    _buttonsPanel.add(_resourceLabel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 3;
    _buttonsPanel.add(_resourceCombo, gbc);

    gbc.gridx = 0;
    gbc.gridy = 4;
    _buttonsPanel.add(_tableLabel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 5;
    _buttonsPanel.add(_tableCombo, gbc);

    // Puts the X label and the Log box on one row, left-aligned and not stretched, unlike the
    // full-width combos.
    JPanel tempPanel = new JPanel();
    tempPanel.add(_columnLabel);
    tempPanel.setBackground(_btns.getBackground());
    tempPanel.add(_logCheckbox);
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.insets = new Insets(5,0,0,0);
    _buttonsPanel.add(tempPanel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 7;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(0,5,0,5);
    _buttonsPanel.add(_columnCombo, gbc);

    gbc.gridx = 0;
    gbc.gridy = 8;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(5,5,0,5);
    _buttonsPanel.add(_filterLabel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 9;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(0,5,0,5);
    _buttonsPanel.add(_filterCombo, gbc);

    gbc.gridx = 0;
    gbc.gridy = 10;
    gbc.insets = new Insets(5,5,0,5);
    gbc.fill = GridBagConstraints.NONE;
    _buttonsPanel.add(_overlayCheckbox, gbc);

    gbc.gridx = 0;
    gbc.gridy = 11;
    gbc.insets = new Insets(0,5,0,5);
    _buttonsPanel.add(_plotButton, gbc);

    // Packs the four icon buttons into a 2x2 grid below the Plot button, with a 25-pixel gap
    // above.
    JPanel tempBtnsPanel = new JPanel();
    tempBtnsPanel.setBackground(_btns.getBackground());
    tempBtnsPanel.setLayout(new GridLayout(2, 2));
    tempBtnsPanel.add(_plotPropertiesButton);
    tempBtnsPanel.add(_printButton);
    tempBtnsPanel.add(_clearButton);
    tempBtnsPanel.add(_fullDataRangeButton);
    gbc.gridx = 0;
    gbc.gridy = 12;
    gbc.insets = new Insets(25,5,0,5);
    _buttonsPanel.add(tempBtnsPanel, gbc);
    
    JPanel tempPlotPanel = new JPanel();
    tempPlotPanel.setBackground(_btns.getBackground());
    tempPlotPanel.setLayout(new FlowLayout());
    tempPlotPanel.add(_closeButton);
	JPanel plotPanel=new JPanel();
	plotPanel.setLayout(new BorderLayout());
	plotPanel.setBackground(_btns.getBackground());
	plotPanel.add(_histogramPlot,BorderLayout.CENTER);
	plotPanel.add(tempPlotPanel, BorderLayout.SOUTH);
    getContentPane().add(_buttonsPanel, BorderLayout.EAST);
  getContentPane().add(plotPanel, BorderLayout.CENTER);
	this.setVisible(true);
	updatePlot();
  }
  
  //This method is added for the external interface; it draws the histogram with the information passed to it.
  public void drawExternalHistogram(int voIndex, int resIndex, int tableIndex, int colIndex, boolean logFlag, boolean overLayFlag){
	  try {
      _votableCombo.setSelectedIndex(voIndex);
      _resourceCombo.setSelectedIndex(resIndex);
      _tableCombo.setSelectedIndex(tableIndex);
      _columnCombo.setSelectedIndex(colIndex);
      _overlayCheckbox.setSelected(overLayFlag);
		drawHistogram(_binwidth);
		// The log box is set only after drawing, so its listener finds a non-empty plot and
		// applies the log counts and label wrapping; no event fires if the box already had this
		// state.
		_logCheckbox.setSelected(logFlag);
    }  
    catch(Exception e) {
      System.out.println("Error while drawing histogram thru external interface");
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds every combo from scratch and fills each level only when the one above has entries, so
   * an empty VOTable list leaves all combos empty.
   */
  public void updatePlot(){
	  String[] votablesNames = this._btns.getItemsInVOTableCombo();

	  clearComboBoxes();

	  for(int i=0;i < votablesNames.length;i++){
	    _votableCombo.addItem(votablesNames[i]);
	  }

	  if(_votableCombo.getItemCount()>0){
	    fillResourceCombo();
	    if(_resourceCombo.getItemCount() > 0){
	      fillTableCombo();
	      if(_tableCombo.getItemCount()>0){
	        fillColumnsAndFilterCombo();
	      }
	    }
		}
	}

  /**
   * Resetting _dataSet to -1 makes the next drawColHist re-apply the cached plot properties and
   * start numbering datasets at 0.
   */
  public void clearHistogramPlot(){
	 _dataSet = -1;
	 _histogramPlot.clear(true);
	 _histogramPlot.repaint();
  }

  private void clearComboBoxes(){
	  _votableCombo.removeAllItems();
	  _resourceCombo.removeAllItems();
	  _tableCombo.removeAllItems();
    _columnCombo.removeAllItems();
	  _filterCombo.removeAllItems();
  }

  /**
   * The refill happens only when there is more than one VOTable; for a single entry updatePlot
   * fills the resource combo itself after adding it.
   */
  public void _votableCombo_itemStateChanged(){
	  if(_votableCombo.getItemCount() > 1){
		 fillResourceCombo();
	  }
  }

  /**
   * An emptied resource combo also empties the table combo, whose own listener then clears the
   * columns and filters.
   */
  public void _resourceCombo_itemStateChanged(){
	  if(_resourceCombo.getItemCount() > 0){
		 fillTableCombo();
	  }
	  else if(_resourceCombo.getItemCount() == 0){
		  if(_tableCombo.getItemCount() > 0)
	          _tableCombo.removeAllItems();
	  }

  }

  public void _tableCombo_itemStateChanged(){
	  if(_tableCombo.getItemCount() > 0){
        fillColumnsAndFilterCombo();
	  }
	  else if(_tableCombo.getItemCount() == 0){
		  if(_columnCombo.getItemCount() > 0){
		     _columnCombo.removeAllItems();
		  }
		  // Resets filters to the lone "None" entry only when real filters are present; a combo
		  // already holding just "None" is left alone.
		  if(_filterCombo.getItemCount() > 1){
		     _filterCombo.removeAllItems();
			 _filterCombo.addItem("None");
		  }
	  }
  }


  void _plotButton_actionPerformed(ActionEvent e) {
    try{
    	drawHistogram(_binwidth);
    }catch(Exception ex){
    	 ex.printStackTrace();
    }
  }

  /**
   * Unchecking the log box here fires its listener before the plot's log flag is turned off by the
   * next line.
   */
  void _clearButton_actionPerformed(ActionEvent e) {
	  _histogramPlot.clear(true);
	  _dataSet = -1;
	  _logCheckbox.setSelected(false);
	  _histogramPlot.setHistogramLog(false);
	  _histogramPlot.repaint();
  }

  void _fullDataRange_actionPerformed(ActionEvent e) {
      // Does nothing on an empty plot; otherwise recomputes counts for all stored datasets and
      // rescales the view to fit them.
      if(_histogramPlot.getPlotDetailsSetSize() != 0)
      {		  
    	  _histogramPlot.recalculateCounts();
		  _histogramPlot.fillPlot();
		  _histogramPlot.repaint();
      }
  }

  /** Display a modal dialog for setting plot properties.
   */
  protected void _plotPropertiesButton_actionPerformed(ActionEvent e) {
    // The formatter opens only when at least one dataset is plotted; otherwise an error dialog is
    // shown.
    if(_histogramPlot.getPlotDetailsSetSize() != 0)
    {
    	new PlotFormatter(_histogramPlot).openModal();  
    }
    else
    {
    	JOptionPane.showMessageDialog(null,"Plot area is empty","Error !!",JOptionPane.ERROR_MESSAGE);
    }
	}

  private void _printButton_actionPerformed(ActionEvent e) {
	  _histogramPlot.printPlotBox();
  }

  private void _closeButton_actionPerformed(ActionEvent e){
	  _close();
  }

  /**
   * The resource index comes from the current selection, so this must run after the resource combo
   * has a selected entry.
   */
  private void fillTableCombo(){
	  _tableCombo.removeAllItems();
	  String[] tableList =  DataInterface.getTableNames(getVOIndex(),getResourceIndex());
	  for(int i = 0; i < tableList.length; i++){
		  _tableCombo.addItem(tableList[i]);
	  }
  }

  private void fillResourceCombo(){
	  _resourceCombo.removeAllItems();
	  String[] resourceList =  DataInterface.getResourceNames(getVOIndex());
	  for(int i = 0; i < resourceList.length; i++){
		  _resourceCombo.addItem(resourceList[i]);
	  }
  }

  /**
   * Clears and refills the column and filter combos for the selected VOTable, resource and table;
   * any failure is printed and leaves whatever items were added so far.
   */
  private void fillColumnsAndFilterCombo(){
	  try{
			  if(_columnCombo.getItemCount() > 0)
				 _columnCombo.removeAllItems();

			  if(_filterCombo.getItemCount() > 0)
				 _filterCombo.removeAllItems();

			  // "None" is always entry 0, so a filter's DataInterface index is its combo index
			  // minus 1, and -1 means no filter.
			  _filterCombo.addItem("None");

			 getVOIndex();
			 getResourceIndex();
			 getTableIndex();

			   String[] columnNames = getColumnNames();

			   int numColumns = columnNames.length;
			   for(int i = 0; i < numColumns; i++){
				  _columnCombo.addItem(columnNames[i]);
			   }

			   //filters
			   String[] filterNames = getFilterNames();
			   for(int i = 0; i < filterNames.length; i++){
				   // getFilterNames puts its own "None" first; skipping it here, together with any
				   // filter really named "None", keeps a single "None" at index 0.
				   if("None".equals(filterNames[i]))
					  continue;
				   addFilterItem(filterNames[i]);
			   }
		  }catch(Exception ex){
			  System.out.println("Error in filling columns combo......");
			  ex.printStackTrace();
		  }
  }

  private int getTableIndex(){
	  return _tableCombo.getSelectedIndex();
  }

  private int getResourceIndex(){
	  return _resourceCombo.getSelectedIndex();
  }

  private void addFilterItem(String filterName){
	  _filterCombo.addItem(filterName);
	  _filterCombo.validate();
  }

  /**
   * Lists only numeric columns, so column combo indices line up with DataInterface's
   * numeric-column indices used by getNumericColumnName and getNumericColumnUnit.
   */
  private String[] getColumnNames(){
	  String[] columnNames = DataInterface.getNumericColumnNames(this.getVOIndex(),getResourceIndex(),getTableIndex());
	  int numColumns =columnNames.length;
	  return columnNames;
  }

  /**
   * Prepends "None" to the table's filters, for example ["f1", "f2"] becomes ["None", "f1", "f2"],
   * so array index 0 is the no-filter case.
   */
  private String[] getFilterNames(){
	  String[] filterNames = DataInterface.getFilterNames(this.getVOIndex(), getResourceIndex(), getTableIndex());
	  String[] finalFilterNames = new String[filterNames.length+1];
	  finalFilterNames[0]="None";
      for(int i = 1; i < finalFilterNames.length; i++){
         finalFilterNames[i] = filterNames[i-1];
      }
      return finalFilterNames;
  }

  /**
   * Takes the text before the first brace of the selected VOTable entry as an integer, so
   * "{3}name" and "3}name" both give 3; it needs a selected entry, and a non-integer first token
   * makes parseInt throw NumberFormatException.
   */
  public int getVOIndex(){
	  return Integer.parseInt(new StringTokenizer((String)_votableCombo.getSelectedItem(),"{}").nextToken());
  }

  public int getColumnComboboxIndex(){
	  return _columnCombo.getSelectedIndex();
  }

  /**
   * Resets the dataset counter before disposing, so a reused instance starts a fresh plot.
   */
  final void _close() {
	  _dataSet = -1;
      setVisible(false);
      dispose();
  }
  
  // Affect the state of the current plot to this new histoPlot object.
  public void applyPlotProperties()
  {
    	_histogramPlot.setGrid(_grid);
    	_histogramPlot.setColor(_color);
    	_histogramPlot.setYIncremented(_yincrement);
  }
  public void storePlotProperties()
  {
	  _grid=_histogramPlot.getGrid();
		  
	  _color=_histogramPlot.getColor();
      
  }

/**
 * When the table has no data or no numeric columns, the plot is cleared unless Overlay is checked,
 * and nothing is drawn.
 */
public void drawHistogram(double binSize)throws PlotException{
	if(!DataInterface.dataExists(getVOIndex(),getResourceIndex(),getTableIndex()) || DataInterface.getNumNumericColumns(getVOIndex(), getResourceIndex(), getTableIndex())==0)
	{
		if (!_overlayCheckbox.isSelected())
			_clearButton_actionPerformed(null);
		return;
	}

	// The finally block puts the default cursor back even when drawColHist throws PlotException.
	JVTUtil.showWaitCursor(this);
	try
	{
		applyPlotProperties();
		storePlotProperties();
		_redrawingHistogram = false;      
		drawColHist();
	}
	finally
	{
		JVTUtil.showDefaultCursor(this);
	}

}

/**
 * Adds the current selection to the plot: an already plotted overlay only rescales, an overlay
 * appends dataset _dataSet+1, and otherwise the plot is cleared and the selection becomes dataset
 * 0.
 */
public void drawColHist()throws PlotException{
		  if (_dataSet == -1)
		  {
		  	applyPlotProperties();
		  }
		  String tableName = DataInterface.getTableName(getVOIndex(), getResourceIndex(), getTableIndex());
		  getColumnNames();
		  PlotDetails currentPlotDetails = getCurrentPlotDetails();
		  // A redraw uses the bare column name; a normal draw uses generateLabel, which adds the
		  // unit and any log() wrapping.
		  String columnname = _redrawingHistogram ? (String)_columnCombo.getSelectedItem() : this.generateLabel();

		  String yLabel = HistogramDialog.HIST_Y_LABEL;

		  // This check runs only with Overlay checked, so redrawing the same selection without
		  // Overlay still clears and draws it again.
		  if(isAlreadyPlotted(currentPlotDetails))
		  {
		  	  _histogramPlot.fillPlot();
		  	  return;
		  }

		  if (toOverlay())
		  {		  
		  	  // The first overlay onto an empty plot takes _dataSet from -1 to 0 and gets the
		  	  // "Current" legend like a plain draw.
		  	  _dataSet++;
			  if(_dataSet == 0)
			  {
			  	_histogramPlot.clearLegends();
			  	_histogramPlot.addLegend(_dataSet,getVOIndex(),_resourceCombo.getSelectedIndex(),_tableCombo.getSelectedIndex(),_columnCombo.getSelectedIndex(),_columnCombo.getSelectedIndex(),_filterCombo.getSelectedIndex()-1,"Current");
			  }
			  //Rebuild the legend of the first plot with its full label
			  if(_dataSet == 1)
			  {
			  	  String label = getLegendLabel(false);
			  	  _histogramPlot.clearLegends();
			  	  PlotDetails details = _histogramPlot.getPlotDetails(0);
			  	  _histogramPlot.addLegend(0,details.getVOTableID(),details.getResourceID(),details.getTableID(),details.getXColumn(),details.getYColumn(),details.getFilterIndex(),label);
			  }
			  if(_dataSet >= 1)
			  {
			  	  String label = getLegendLabel(true);
			  	  // The column index goes in twice, as X and Y column, and the filter index is
			  	  // combo index minus 1, so "None" gives -1.
			  	  _histogramPlot.addLegend(_dataSet,getVOIndex(),_resourceCombo.getSelectedIndex(),_tableCombo.getSelectedIndex(),_columnCombo.getSelectedIndex(),_columnCombo.getSelectedIndex(),_filterCombo.getSelectedIndex()-1,label);
			  }
			  
			  _histogramPlot.setTitle(tableName);
			  // Overlay x labels build a comma-separated list, such as "a [Jy], b [Jy]", which the
			  // log checkbox handler later splits on commas.
			  if (_histogramPlot.getXLabel() != null)
			  {
				  _histogramPlot.setXLabel(_histogramPlot.getXLabel() + ", " + columnname);
			  }
			  else
			  {	  
			    _histogramPlot.setXLabel(columnname);
			  }
		  }
		  else
		  {
			  _dataSet = 0;
			  _histogramPlot.clear(true);
			  _histogramPlot.repaint();
			  _histogramPlot.setXLabel(columnname);
			  _histogramPlot.setTitle(tableName);
			  _histogramPlot.addLegend(_dataSet,getVOIndex(),_resourceCombo.getSelectedIndex(),_tableCombo.getSelectedIndex(),_columnCombo.getSelectedIndex(),_columnCombo.getSelectedIndex(),_filterCombo.getSelectedIndex()-1,"Current");
		  }

		  _histogramPlot.setYLabel(yLabel);
		  _histogramPlot.setBinWidth(_binwidth);
		  // The bin offset is always half the bin width, so a width of 1 gives an offset of 0.5.
		  _histogramPlot.setBinOffset(_binwidth/ 2.0);
		  applyPlotProperties();		  
		  // The details are stored under _dataSet; isAlreadyPlotted, getLegendLabel and the counts
		  // recalculation later read them back.
		  _histogramPlot.addPlotDetails(_dataSet,currentPlotDetails);
		  _histogramPlot.fillPlot();
		  _histogramPlot.repaint();

}

/**
 * With flag true the label describes the current combo selection; with false it describes dataset
 * 0's stored details. Resource and table indices are shown 1-based; for VOTable 2, resource 0,
 * table 1, column "mag" and filter "bright" the result is "bright[{2.1.2}mag]", or "{2.1.2}mag"
 * with no filter.
 */
private String getLegendLabel(boolean flag)
{
	String columnName;
	String filterName = ""; 
	String resourceNameTableID;
	StringBuffer legendName = new StringBuffer();
	StringBuffer columnNameBuffer = new StringBuffer();
	int columnID;
	int voTableID;
	int resourceID;
	int tableID;
	int filterID;
	if(flag)
	{
		filterID = _filterCombo.getSelectedIndex()-1;
		columnID = _columnCombo.getSelectedIndex();
		voTableID = getVOIndex();
		resourceID = _resourceCombo.getSelectedIndex();
		tableID = _tableCombo.getSelectedIndex();	
		
	    columnName = DataInterface.getNumericColumnName(voTableID,resourceID,tableID,columnID);
		
	    if(filterID >= 0)
	    {	
		    filterName = DataInterface.getFilterName(voTableID,resourceID,tableID,filterID);
	    }
	    
		    resourceNameTableID = voTableID + "."+ (resourceID+1) + "." + (tableID+1);
	}
	else
	{	
		PlotDetails details  = _histogramPlot.getPlotDetails(0);
		filterID = details.getFilterIndex();
		columnID = details.getXColumn();
		voTableID = details.getVOTableID(); 
		resourceID = details.getResourceID();
		tableID = details.getTableID();
	    columnName = DataInterface.getNumericColumnName(voTableID,resourceID,tableID,columnID);
		
	    if(filterID >= 0)
	    {	
		    filterName = DataInterface.getFilterName(voTableID,resourceID,tableID,filterID);
	    }
	    
		    resourceNameTableID = voTableID + "."+ (resourceID+1) + "." + (tableID+1);
	}

    
    columnNameBuffer.append('{').append(resourceNameTableID).append('}');
    columnNameBuffer.append(columnName);
    // An empty, null or "None" filter name leaves the label without a filter prefix.
    if(filterName != null && filterName.length() > 0 && !"None".equals(filterName))
    {
        legendName.append(filterName).append("[").append(columnNameBuffer).append("]");
    }
    else
    {
    	legendName.append(columnNameBuffer);
    }	

	return legendName.toString();
}


/**
 * Y column is set to -1 because a histogram uses a single column; filter index -1 stands for the
 * "None" entry.
 */
public PlotDetails getCurrentPlotDetails(){
	PlotDetails plotDetails = new PlotDetails();
	int voTableID = this.getVOIndex();
	int resourceID = getResourceIndex();
	int tableID = getTableIndex();
	int columnID = getColumnComboboxIndex();
	int filterID = _filterCombo.getSelectedIndex()-1;
	plotDetails.setVOTableID(voTableID);
	plotDetails.setResourceID(resourceID);
	plotDetails.setTableID(tableID);
	plotDetails.setXColumn(columnID);
	plotDetails.setYColumn(-1);
	plotDetails.setFilterIndex(filterID);
	return plotDetails;
}

/**
 * Changes the bin width for every dataset already in the plot and recomputes their counts from the
 * stored details, without reading the combos. _redrawingHistogram stays true until the next
 * drawHistogram.
 */
public void redrawHistograms(double _binSize)throws PlotException
{
	JVTUtil.showWaitCursor(this);
	try
	{
		_redrawingHistogram = true;
		_binwidth = _binSize;
		_histogramPlot.setBinWidth(_binwidth);		
		_histogramPlot.setBinOffset(_binwidth/ 2.0);
		_histogramPlot.recalculateCounts();
		_histogramPlot.fillPlot();    
		_histogramPlot.repaint();
	}
	finally
	{
		JVTUtil.showDefaultCursor(this);
	}
}

/**
 * Decides whether drawColHist appends or replaces: during a redraw the answer depends only on
 * _firstHistogram, and otherwise it follows the Overlay checkbox.
 */
public boolean toOverlay()
{
	if ((_redrawingHistogram) && (_firstHistogram))
	{
		return false;
	}
	else if ((_redrawingHistogram) && (!_firstHistogram))
	{
		return true;
	}
	else
	{
		if (!_redrawingHistogram)
		{
			return _overlayCheckbox.isSelected();
		}
	}
	return false;
}

/**
 * Matches on VOTable, resource, table, X column and filter but not on Y column, which is -1 for
 * every dataset stored here; it always returns false when Overlay is unchecked.
 */
boolean isAlreadyPlotted(PlotDetails currentDetails)
{
	if(_overlayCheckbox.isSelected() == false)
	{
		return false;
	}
	for(int i = 0; i < _histogramPlot.getPlotDetailsSetSize(); i++)
    {
    	PlotDetails details = _histogramPlot.getPlotDetails(i);
	    if(details.getVOTableID() == currentDetails.getVOTableID() && details.getResourceID() == currentDetails.getResourceID() && details.getTableID() == currentDetails.getTableID() && details.getXColumn() == currentDetails.getXColumn() && details.getFilterIndex() == currentDetails.getFilterIndex())
	    {
	    	return true;
	    }
    }
	return false;
}

public boolean isLogSelected(){
	return _logCheckbox.isSelected();
}

/**
 * getColumnUnit never returns null, so the unit is always appended; with log on, column "flux" and
 * unit "Jy" give "log(flux [Jy])", otherwise "flux [Jy]".
 */
public String generateLabel(){
      StringBuffer bf = new StringBuffer();
      String columnName = (String)_columnCombo.getSelectedItem();
      if(this._logCheckbox.isSelected()){
        bf.append("log(");
        bf.append(columnName);
      }
      else{
        bf.append(columnName);
      }

      String columnUnit = getColumnUnit();
      if(columnUnit != null){
          bf.append(" ").append(columnUnit);
          if(this._logCheckbox.isSelected()){
            bf.append(")");
          }
     }
     return bf.toString();
}

/**
 * Wraps the unit in brackets whatever DataInterface returns, so a column with an empty unit gives
 * "[]".
 */
public String getColumnUnit(){
	String columnUnit = "";
	// Get the unit of the selected column
	columnUnit = DataInterface.getNumericColumnUnit(getVOIndex(),getResourceIndex(),getTableIndex(),_columnCombo.getSelectedIndex());
    StringBuffer columnStringUniBuffer = new StringBuffer();
    columnStringUniBuffer.append("[").append(columnUnit).append("]");
	return columnStringUniBuffer.toString();
}

/**
 * Shift the counter drawColHist uses to number the next overlaid dataset, so callers must keep it
 * equal to the index of the last dataset present.
 */
public void incrementDataset(){this._dataSet++;}

public void decrementDataset(){this._dataSet--;}

//Recalculate the counts and wrap or unwrap the x-axis labels in log() when the log checkbox changes
void _logCheckbox_itemStateChanged(ItemEvent e) {

	try{
		// On an empty plot the log box cannot stay checked; unchecking it fires this listener
		// again, which then returns at once.
		if(_histogramPlot.getPlotDetailsSetSize() == 0)
		{
			if(_logCheckbox.isSelected())
		    {
				JOptionPane.showMessageDialog(null,"Plot area is empty","Error !!",JOptionPane.ERROR_MESSAGE);
		    	_logCheckbox.setSelected(false);
	    	}
			return;
		}
		// The log flag must be set before recalculateCounts so the counts are rebuilt on the
		// chosen scale.
		_histogramPlot.setHistogramLog(_logCheckbox.isSelected());

		_histogramPlot.recalculateCounts();
		_histogramPlot.fillPlot();

		String xLabel = _histogramPlot.getXLabel();
		if(_logCheckbox.isSelected())
		{
			  String log = "";
			  // Wraps each comma-separated part in log(), keeping each part's own spacing, so "a,
			  // b" becomes "log(a),log( b)".
			  StringTokenizer st = new StringTokenizer(xLabel,",");
			  while(st.hasMoreTokens())
			  {
			      String col = st.nextToken();
				  String dummy = "log" +"(" + col + ")";
				  if (st.hasMoreTokens())
				  {
					  log = log+dummy+",";
				  }
				  else
				  {
					  log = log + dummy;
				  }
			  }
		      _histogramPlot.setXLabel(log);
		}
		else
		{
		      String actualColumn = "";
			  StringTokenizer st = new StringTokenizer(xLabel,",");
			  while(st.hasMoreTokens())
			  {
			      String dummy = st.nextToken();
			      // Strips the four characters "log(", keeping any text before them, and everything
			      // from the last ")" on, so every comma-separated part must contain both. For example
			      // "log(a),log( b)" becomes "a, b", which round-trips the label "a, b". A part
			      // without ")" makes substring throw, which the catch below absorbs, leaving the
			      // label unchanged.
			      int start = dummy.indexOf("log(");
			      dummy = dummy.substring(0,start) + dummy.substring(start+4,dummy.lastIndexOf(")"));
				  if (st.hasMoreTokens())
				  {
					  actualColumn=actualColumn+dummy+",";
				  }
				  else
				  {
					  actualColumn = actualColumn + dummy;
				  }
			  }
		      _histogramPlot.setXLabel(actualColumn);
		}
	   _histogramPlot.repaint();

   }catch(Exception ex){
		ex.printStackTrace();
   	}
}
}
