/*
 * Builds and drives the Swing control panel beside a ptolemy plot: column, resource, table and
 * filter combo boxes, axis checkboxes, a toolbar of plot actions, a menu bar and a status bar. The
 * constructor stores the host container, colour and PlotVOApplet, and jbInit then lays everything
 * out, attaches listeners and installs the menu. Each load bumps the shared _votableCount and adds
 * a "{n}name" entry to the VOTable box, which cascades through fillResourceCombobox,
 * fillTablesCombobox and initialize_x_yComboBoxes. Buttons and the inner MenuListener call the
 * same action methods, which delegate drawing to the applet and refresh any open projection,
 * density or histogram dialog.
 */
package com.tormeren.applets;

import cds.savot.model.ResourceSet;
import cds.savot.pull.SavotPullEngine;

import com.tormeren.data.Column;
import com.tormeren.data.ColumnList;
import com.tormeren.data.DataContainer;
import com.tormeren.data.largevotable.FileData;
import com.tormeren.data.largevotable.VOTable;
import com.tormeren.ext.DataNotFoundException;
import com.tormeren.ext.FilterException;
import com.tormeren.ext.PlotException;
import com.tormeren.ext.VOTableParseException;
import com.tormeren.projections.ProjectionDialog;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.SAVOTParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import ptolemy.plot.Plot;
import ptolemy.plot.PlotASCIIFormatDisplayDialog;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDataDisplayDialog;
import ptolemy.plot.PlotErrorBarsDialogBox;
import ptolemy.plot.PlotFilterDialog;
import ptolemy.plot.PlotFormatter;
import ptolemy.plot.PlotStatisticsDialog;
import ptolemy.plot.PlotTransformerDialog;
import ptolemy.plot.PlotVotableDisplayDialog;
import ptolemy.plot.SelectedPointsFilterDialog;

/**
 * Panel placed in the applet's content pane through a scroll pane. It owns the plot component in
 * its centre and the controls in _rightPanel on its east side, which can be moved into a separate
 * frame and back.
 */
public class PlotButtons extends JPanel 
{
	private static final int _type=SavotPullEngine.FULL;	//The savot pull engine 
	/** Classes accepted when reading a stored .voi VOTable index file */
	private static final ObjectInputFilter VOI_CLASS_FILTER =
		ObjectInputFilter.Config.createFilter("com.jvt.**;cds.**;java.lang.*;java.util.*;!*");
	private final String XML_ENCODING ="UTF-8";	//This is the default XML encoding.
	private ResourceSet reSet;
	public final int FIRST =0;
	public boolean _newload = false;	//Flag to notify whether the vo table is a new load
	private PlotVOApplet _plotApplet;
	private PlotBox _plot;
	/**
	 * Static, so every PlotButtons instance shares it. It holds one more than the number of
	 * VOTables loaded through loadVOTable(boolean): 1 means none. Each successful load uses the
	 * current value as the DataContainer key and label number before incrementing it, and
	 * closeAllVOTables resets it to 1.
	 */
	private static int _votableCount=1;
	private static int _prevTableCnt=0;
	/**
	 * Sentinel for no dataset or column chosen: closeAllVOTables passes it to setDataset, and the
	 * multiple-load paths start their previous column indexes from it.
	 */
	private final int DATASETINITVAL=-1;
	/** Dropdown box for VOTable selection */
	private JComboBox _voTableComboBox = new JComboBox();
	/**Dropdown box for Y-Axis column selection */
	private JComboBox _yColumnsComboBox = new JComboBox();
	/** Dropdown box for X-Axis column selection */
	private JComboBox _xColumnsComboBox = new JComboBox();
	/**Dropdown box for filter selection */
	private JComboBox _filtersComboBox = new JComboBox();
	/**Dropdown box for resource selection */
	private JComboBox _resourceComboBox = new JComboBox();
	/**
	 * Lists the tables of the selected resource; a change here clears and refills the X and Y
	 * column boxes.
	 */
	private JComboBox _tableComboBox = new JComboBox();
	/**
	 * Holds only "None" at index 0 and "Zoom" at index 1; _modeComboBox_itemStateChanged maps
	 * those indexes onto _buttonMode.
	 */
	private JComboBox _modeComboBox = new JComboBox();
	private JPanel _rightPanel = new JPanel();
	private JPanel _optionsPanel = new JPanel();
	private JPanel _cordinatesPanel = new JPanel();
	private JPanel _voTablesPanel = new JPanel();
	private JPanel _yAxisPanel = new JPanel();
	private JPanel _xAxisPanel = new JPanel();
	private JPanel _filterPanel = new JPanel();

	private JLabel _resourceLabel = new JLabel();
	private JLabel _tableLabel = new JLabel();
	private JLabel _xLabel=new JLabel();
	private JLabel _yLabel=new JLabel();
	private JLabel _voTableLabel=new JLabel();
	/**Panel that contains VO table box**/
	private JPanel _voTablePanel=new JPanel();	
	private JPanel _resourcePanel = new JPanel();
	private JPanel _tablePanel = new JPanel();
	private JLabel _yAxisLabel = new JLabel();
	private JLabel _xAxisLabel = new JLabel();
	private JLabel _filterLabel = new JLabel();
	private JLabel label1 = new JLabel();
	private JLabel _modeLabel = new JLabel(); 
	/** Label for status bar*/
	private JLabel _statusLabel = new JLabel();
	/**Label to show the number of points plotted*/
	private JLabel _objectCountLabel = new JLabel("                     ");
	/**Label to show the number of selected points*/	
	private JLabel _selectedObjectCountLabel = new JLabel("                     ");
	private JCheckBox _yAxisLogCheckBox = new JCheckBox();
	private JCheckBox _xAxisLogCheckBox = new JCheckBox();
	private JCheckBox _yAxisReverseCheckBox= new JCheckBox();
	private JCheckBox _xAxisReverseCheckBox= new JCheckBox();	
	private JCheckBox _overlayCheckBox = new JCheckBox();
	private JCheckBox _loadMultipleCheckbox = new JCheckBox();
	private JButton _plotButton = new JButton();	//Button to plot
	private JButton _clearSelectionsButton = new JButton(); //Button to clear selections
	private JButton _dataButton = new JButton();
	private JButton _newFilterButton = new JButton();
	private JButton _printPlotButton = new JButton();
	private JButton _newColumnButton = new JButton();
	private JButton _statisticsButton = new JButton();
	private JButton _densityButton = new JButton();
	private JButton _projectionButton = new JButton();
	private JButton _histogramToolbarButton = new JButton();
	private JButton _clearPlotButton = new JButton();
	private JButton _plotPropertiesButton = new JButton();
	private JPanel _buttonsPanel = new JPanel(); 
	private JButton _fullDataRangeButton = new JButton();
	private JButton _resetButton = new JButton();
	private JButton _toolbarOutButton = new JButton();
	private JButton _browseButton = new JButton();
	private JButton _loadButton = new JButton();
	public Container _container;
	private Color _backgroundColor; //Color attribute to set the background color
	private JTextField _fileNameTextField = new JTextField();
	// Plot mode: 1 zoom, 2 select, 3 unselect, 4 none
	private transient int _buttonMode= 4;
	/**
	 * Directory the file chooser opens in; null until the first browse, then taken from user.dir
	 * and replaced by the folder of each approved choice.
	 */
	private File _currentDirectory;
	/**
	 * Path set by the chooser or by setSelectedFile; loadVOTable(boolean) trims and reads it, and
	 * closeVOTable resets it to the file of the VOTable left selected.
	 */
	private String _selectedFile;
	private boolean _showToolBar = true;	// flag that controls the appearence of the toolbar
	private JScrollPane _scrollPane;
	/**
	 * Refers to a static constant declared further down; this compiles and is never null because
	 * static fields are initialised before any instance field.
	 */
	private Font _comboBoxesFont = ControlPanelMediumFont;
	
	// Define panel and external application menu items:
	private JMenuItem _densityPlotMenuItem;
	private JMenuItem _histogramPlotMenuItem;
	//File menu
	private JMenuItem _votablemenuitem;
	private JMenuItem _closeVOTableMenuItem;
	private JMenuItem _closeallVOTableMenuItem;
	private JMenuItem _closeVOPlotMenuItem;
	private JMenuItem _loadMultipleFilesMenuItem;
	private JMenuItem _saveGraphMenuItem;
	private JMenuItem _printGraphMenuItem;
	private JMenuItem _clearAllSelectedPointsMenuItem;
	private JMenuItem _aladinMenuItem;
	private JMenuItem _plotPropertiesMenuItem;
	private JMenuItem _positionPlotMenuItem;
	
	//View Menu
	private JMenuItem _votableXmlFormatMenuItem;
	private JMenuItem _aSCIIFormatMenuItem;
	private JMenuItem _votableTableFormatMenuItem;
	
	private JMenuItem _createFilterMenuItem;
	private JMenuItem _generateStatisticsMenuItem;
	private JMenuItem _createNewColumnMenuItem;
	private JMenuItem _resetGraphMenuItem;
	private JMenuItem _fillGraphMenuItem;
	private JMenuItem _helpMenuItem;
	private JMenuItem _aboutUsMenuItem;
	private JMenuItem _plotErrorBarsMenuItem;	
	private JMenuItem _clearPlotAreaMenuItem;
	private JMenuItem _createSelectPointsFilter;
	
	private JRadioButtonMenuItem _selectPointMenuItem;
	private JRadioButtonMenuItem _unselectPointsMenuItem;
	private JRadioButtonMenuItem _zoomPlotMenuItem;
	private JRadioButtonMenuItem _nonePlotMenuItem;
	
	//The following button group is used for the radio button menu items so that only one 
	//item can be selected from the group . 
	private ButtonGroup modeGroup = new ButtonGroup();
	
	/**
	 * One listener serves every menu item; jbInit creates it before createMenu runs, because each
	 * item registers this reference when it is built.
	 */
	private MenuListener _menuListener=null;
	
	// external application dialogs:
	private PlotVotableDisplayDialog _votableDisplayDialog=null;
	private PlotDataDisplayDialog _dataDisplayDialog=null;
	private PlotASCIIFormatDisplayDialog _asciiFormatDialog=null;
	private ImageIcon _toolbarOutIcon,_toolbarInIcon;
	private JFrame _toolbarDialog;	// The window when the toolbar is detached.
	// The following dialog displays the dialog for the projection plots
	private ProjectionDialog _projectionDialog=null;
	private HistogramDialog _histogramDialog=null;
	private DensityDialog _densityDialog=null;
	private static final Font ControlPanelMediumFont = new Font("Dialog", Font.PLAIN, 12);
	private static final Font ControlPanelSmallFont = new Font("Dialog", Font.PLAIN, 10);
	
	/** Constructor */
	public PlotButtons(Container container, Color backgroundColor, PlotVOApplet pva)
	{
		try 
		{
			// Fields are stored before jbInit because layout, menu creation and sizing all read
			// _plotApplet, _container and _backgroundColor.
			_container = container;
			_backgroundColor = backgroundColor;
			_plotApplet = pva;
			jbInit();
		}	
		catch(Exception ex) 
		{
			// A failure in jbInit, such as a container that is not a JApplet, is only logged, and
			// the panel stays partially built.
			ex.printStackTrace();
			System.out.println("Error: Exception while creating control panel : " + ex.toString());
		}
	}
	
	/**
	 * Sets captions and fonts: the log, reverse and overlay boxes use the 10-point font, while the
	 * row labels, status label and Plot button use 12-point.
	 */
	private void setComponentText() 
	{
		_xLabel.setText(" X : Coordinate");
		_xLabel.setFont(ControlPanelMediumFont);
		_yLabel.setText(" Y : Coordinate");
		_yLabel.setFont(ControlPanelMediumFont);
		_voTableLabel.setText(" VOTable");
		_voTableLabel.setFont(ControlPanelMediumFont);
		_resourceLabel.setText(" Resource");
		_resourceLabel.setFont(ControlPanelMediumFont);
		_tableLabel.setText(" Table");
		_tableLabel.setFont(ControlPanelMediumFont);
		
		_yAxisLabel.setText("Y :");
		_yAxisLabel.setFont(ControlPanelMediumFont);
		_yAxisLogCheckBox.setText("Log");
		_yAxisLogCheckBox.setFont(ControlPanelSmallFont);
		_xAxisLabel.setText("X :");
		_xAxisLabel.setFont(ControlPanelSmallFont);
		_xAxisLogCheckBox.setText("Log");
		_xAxisLogCheckBox.setFont(ControlPanelSmallFont);
		_filterLabel.setText(" Filter");
		_filterLabel.setFont(ControlPanelMediumFont);
		_plotButton.setText("    Plot   ");
		_plotButton.setFont(ControlPanelMediumFont);
		_overlayCheckBox.setText("Overlay");
		_overlayCheckBox.setFont(ControlPanelSmallFont);
		_voTableComboBox.setFont(_comboBoxesFont);
		_resourceComboBox.setFont(_comboBoxesFont);
		_tableComboBox.setFont(_comboBoxesFont);
		
		_yAxisReverseCheckBox.setText("Rev");
		_yAxisReverseCheckBox.setFont(ControlPanelSmallFont);
		_xAxisReverseCheckBox.setText("Rev");
		_xAxisReverseCheckBox.setFont(ControlPanelSmallFont);
		
		label1.setText("Load VOTable (File or URL) : ");
		_browseButton.setText("Browse");	
		_loadMultipleCheckbox.setText("Multiple");
		_loadButton.setText("Load");
		
		_statusLabel.setText("No VOTable loaded. Please load a VOTable. ");
		_statusLabel.setFont(ControlPanelMediumFont);
	}
	/**
	 * Wires each control to its handler method; most toolbar buttons get a mouse listener for the
	 * hover hooks plus an action listener. jbInit calls this only after the placeholder items and
	 * the initial mode are set, so those setup changes reach none of these handlers.
	 */
	private void setComponentListeners() 
	{
		_yAxisLogCheckBox.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) {_yAxisLogCheckBox_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_yAxisLogCheckBox_mouseExited(e);}
		});
		
		_yAxisLogCheckBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) {_yAxisLogCheckBox_itemStateChanged(e);}
		});
		
		_xAxisLogCheckBox.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e) {_xAxisLogCheckBox_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_xAxisLogCheckBox_mouseExited(e);}
		});
		
		_xAxisLogCheckBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) {_xAxisLogCheckBox_itemStateChanged(e);}
		});
		
		_plotButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) { _plotButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) { _plotButton_mouseExited(e);}
		});
		
		_plotButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {_plotButton_actionPerformed(e);}
		});
		_overlayCheckBox.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) { _overlayCheckBox_mouseEntered(e);}
			public void mouseExited(MouseEvent e) { _overlayCheckBox_mouseExited(e);}
		});
		
		_dataButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) {_dataButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_dataButton_mouseExited(e);}
		});
		
		_dataButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {_dataButton_actionPerformed(e);}
		});
		
		_newFilterButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) {_newFilterButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e){_newFilterButton_mouseExited(e);}
		});
		_newFilterButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _newFilterButton_actionPerformed(e);}
		});
		
		_printPlotButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) {_printPlotButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_printPlotButton_mouseExited(e);}
		});
		
		_printPlotButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {_printPlotButton_actionPerformed(e);}
		});
		
		_newColumnButton.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e) { _newColumnButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_newColumnButton_mouseExited(e);}
		});
		
		_newColumnButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _newColumnButton_actionPerformed(e);}
		});
		
		_statisticsButton.addMouseListener(new MouseAdapter()	
		{
			public void mouseEntered(MouseEvent e) { _statisticsButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e){_statisticsButton_mouseExited(e);}
		});
		
		_statisticsButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {_statisticsButton_actionPerformed(e);}
		});
		
		_densityButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) {_densityButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_densityButton_mouseExited(e);}
		} );
		
		_densityButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _densityButton_actionPerformed(e);}
		});
		
		_projectionButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) { _projectionButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) { _projectionButton_mouseExited(e);}
		});
		
		_projectionButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _projectionButton_actionPerformed(e);}
		});
		
		_histogramToolbarButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _histogramToolbar_actionPerformed(e);}
		});
		
		_clearPlotButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _clearPlotButton_actionPerformed(e);}
		});
		
		_plotPropertiesButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) { _plotPropertiesButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) { _plotPropertiesButton_mouseExited(e);}
		});
		
		_plotPropertiesButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _plotPropertiesButton_actionPerformed(e);}
		});
		
		_fullDataRangeButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) { _fullDataRangeButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) { _fullDataRangeButton_mouseExited(e);}
		});
		
		_fullDataRangeButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _fullDataRangeButton_actionPerformed(e);}
		});
		
		_resetButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) {_resetButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_resetButton_mouseExited(e);}
		});
		
		_resetButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _resetButton_actionPerformed(e);}
		});
		
		_toolbarOutButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) { _toolbarOutButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) { _toolbarOutButton_mouseExited(e);}
		});
		
		_toolbarOutButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _toolbarOutButton_actionPerformed(e);}
		});
		
		_clearSelectionsButton.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) {_clearSelectionsButton_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_clearSelectionsButton_mouseExited(e);}
		});
		
		_clearSelectionsButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {_clearSelectionsButton_actionPerformed(e);}
		});
		
		_modeComboBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) {_modeComboBox_itemStateChanged(e);}
		});
		
		_voTableComboBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{
				// Each selection change delivers a deselect and a select event, and removeAllItems
				// fires events while it empties the box; the count check keeps the resource refill
				// from running against an empty list.
				if(_voTableComboBox.getItemCount() > 0) 
				{
					_voTableComboBox_itemStateChanged();
				}
			}
		});
		
		_resourceComboBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) {_resourceComboBox_itemstatechanged(e);}
		});
		
		_tableComboBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) {_tableComboBox_itemstatechanged(e);}
		});
		
		_xColumnsComboBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{
				// Copies the chosen column name into the tooltip, which shows it in full even when
				// it is wider than the combo.
				_xColumnsComboBox.setToolTipText((String)_xColumnsComboBox.getSelectedItem());
			}
		});
		
		_yColumnsComboBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{
				_yColumnsComboBox.setToolTipText((String)_yColumnsComboBox.getSelectedItem());
			}
		});
		_xColumnsComboBox.setFont(_comboBoxesFont);
		_loadButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) { _loadButton_actionPerformed(e);}
		});
		
		_yAxisReverseCheckBox.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) {_yAxisReverseCheckBox_mouseEntered(e);}
			public void mouseExited(MouseEvent e) {_yAxisReverseCheckBox_mouseExited(e);}
		});
		
		_xAxisReverseCheckBox.addMouseListener(new MouseAdapter() 
		{
			public void mouseEntered(MouseEvent e) { _xAxisReverseCheckBox_mouseEntered(e);}
			public void mouseExited(MouseEvent e) { _xAxisReverseCheckBox_mouseExited(e);}
		});
		_yAxisReverseCheckBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) { _yAxisReverseCheckBox_itemStateChanged(e);}
		});
		
		_xAxisReverseCheckBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) { _xAxisReverseCheckBox_itemStateChanged(e);}
		});
	}
	
	/**
	 * Loads each icon from the classpath under /ptolemy/plot/smallImg; both toolbar icons are kept
	 * in fields because _toolBarOut and _toolBarIn swap them on the same button.
	 */
	private void setButtonIcons() 
	{
		_dataButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/data.gif"))));
		_newFilterButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/filter.gif"))));
		_printPlotButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/print1.gif"))));
		_newColumnButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/trans.gif"))));
		_statisticsButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/stat.gif"))));
		_densityButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/density.jpg"))));
		_projectionButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/projection.jpg"))));
		_histogramToolbarButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/hist1.gif"))));
		_clearPlotButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/clear.jpg"))));
		_plotPropertiesButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/format_on.gif"))));
		_fullDataRangeButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/fill1.gif"))));
		_resetButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/reset1.gif"))));		
		_toolbarOutIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/toolbar_out2.gif")));
		_toolbarInIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/toolbar_in1.gif")));
		_toolbarOutButton.setIcon(_toolbarOutIcon);
		
		_clearSelectionsButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
		PlotButtons.class.getResource("/ptolemy/plot/smallImg/clear.gif"))));
	}
	private void setComponentToolTips()
	{
		_dataButton.setToolTipText("Data in Table format");
		_newFilterButton.setToolTipText("Create New Filter");
		_printPlotButton.setToolTipText("Print plot");
		_newColumnButton.setToolTipText("Create new Column");
		_statisticsButton.setToolTipText("Statistics for the Plot");
		_densityButton.setToolTipText("Density Plot");
		_projectionButton.setToolTipText("Projection Plot");
		_clearPlotButton.setToolTipText("Clear Plot");
		_plotPropertiesButton.setToolTipText("Format Plot");
		_fullDataRangeButton.setToolTipText("Full Data Range");
		_resetButton.setToolTipText("Reset X & Y ");
		_toolbarOutButton.setToolTipText("Toolbar Out");
		_clearSelectionsButton.setToolTipText("Clear selected points");
		_modeComboBox.setToolTipText("Mode");
		_histogramToolbarButton.setToolTipText("Histogram Plot");
	}
	/**
	 * Builds the panel in a fixed order: layouts and sizes, captions and icons, the initial mode,
	 * the status bar, the option rows and toolbar grid, listeners, and finally the plot, menu bar
	 * and scroll pane inside the applet. Any exception propagates to the constructor.
	 */
	private void jbInit() throws Exception 
	{
		GridLayout gridforButtons = new GridLayout(); 
		GridLayout optionsLayout=new GridLayout();
		GridLayout gridforCoordinates=new GridLayout();
		GridLayout gridVOTable=new GridLayout();
		GridLayout gridyAxis=new GridLayout();
		GridLayout gridxAxis=new GridLayout();
		GridLayout gridforFilterPanel=new GridLayout();
		GridLayout gridPanelLayout=new GridLayout();
		//Mainlayout is the layout of this class which is derived from JPanel
		BorderLayout mainLayout=new BorderLayout();
		BorderLayout southLayout=new BorderLayout();
		BorderLayout voTableLayout=new BorderLayout();
		BorderLayout yColumnLayout=new BorderLayout();
		BorderLayout xColumnLayout=new BorderLayout();
		BorderLayout filtersLayout=new BorderLayout();
		
		JPanel panelforyAxis = new JPanel();
		JPanel panelforYColumnCombobox=new JPanel();
		JPanel panelForxAxis = new JPanel();
		JPanel panelforXColumnCombobox=new JPanel();
		JPanel panelforFiltersCombobox=new JPanel();
		JPanel gridPanel=new JPanel();
		JPanel overlayPanel=new JPanel();
		JPanel spacerPanel=new JPanel();
		JPanel southPanel=new JPanel();
			
		GridBagLayout rightLayout=new GridBagLayout();
		// Created before setBackgroundColor and createMenu; the listener keeps the plot returned
		// at this moment, and saveGraph later exports that plot.
		_menuListener = new MenuListener(this,_plotApplet.plot());
		setLayout(mainLayout);
		// Also appends the placeholder items through _addDummyColumns; because no listeners are
		// attached yet, those first selections trigger no refill.
		setBackgroundColor();
		_optionsPanel.setLayout(optionsLayout);		
		optionsLayout.setColumns(1);
		// The row count matches the components added below: 14 in a desktop build, and 11 in a web
		// app, which omits the VOTable label, VOTable panel and resource label.
		if(!_plotApplet.isWebApp()){
			optionsLayout.setRows(14);
		}else{
			optionsLayout.setRows(11);
		}
		Dimension	tempScreenSize=Toolkit.getDefaultToolkit().getScreenSize();
		// Combo width scales with screen width: a 1920-pixel screen gives 1920*150/1024 = 281
		// pixels, a 1024-pixel screen exactly 150. The preferred height of 0 leaves the height to
		// the enclosing grid and border layouts.
		Dimension dim=new Dimension(tempScreenSize.width*150/1024,0);
		_voTableComboBox.setPreferredSize(dim);
		_resourceComboBox.setPreferredSize(dim);
		_tableComboBox.setPreferredSize(dim);
		_xColumnsComboBox.setPreferredSize(dim);
		_yColumnsComboBox.setPreferredSize(dim);
		_cordinatesPanel.setLayout(gridforCoordinates);
		gridforCoordinates.setColumns(1);
		gridforCoordinates.setRows(2);
		_voTablesPanel.setLayout(gridVOTable);
		gridVOTable.setColumns(1);
		gridVOTable.setRows(2);
		_yAxisPanel.setLayout(gridyAxis);
		gridyAxis.setColumns(1);
		gridyAxis.setRows(2);
		_xAxisPanel.setLayout(gridxAxis);
		gridxAxis.setRows(2);
		gridxAxis.setColumns(1);
		_filterPanel.setLayout(gridforFilterPanel);
		setComponentText();
		setComponentToolTips();
		setButtonIcons();
		_voTablePanel.setLayout(voTableLayout);
		gridforFilterPanel.setColumns(1);
		gridforFilterPanel.setRows(2);
		_resourcePanel.setLayout(new BorderLayout());
		_resourcePanel.add(_resourceComboBox);
		_tablePanel.setLayout(new BorderLayout());
		_tablePanel.add(_tableComboBox);
		gridPanel.setLayout(gridPanelLayout);
		gridPanelLayout.setColumns(1);
		gridPanelLayout.setRows(2);
		_overlayCheckBox.setBackground(_backgroundColor);
		_rightPanel.setLayout(rightLayout);
		_dataButton.setBackground(_backgroundColor);
		_dataButton.setBorder(null);
		_newFilterButton.setBackground(_backgroundColor);
		_newFilterButton.setBorder(null);
		_printPlotButton.setBackground(_backgroundColor);
		_printPlotButton.setBorder(null);
		_newColumnButton.setBackground(_backgroundColor);
		_newColumnButton.setBorder(null);
		_statisticsButton.setBackground(_backgroundColor);
		_statisticsButton.setBorder(null);
		_densityButton.setBackground(_backgroundColor);
		_densityButton.setBorder(null);
		_projectionButton.setBackground(_backgroundColor);
		_projectionButton.setBorder(null);
		_histogramToolbarButton.setBackground(_backgroundColor);
		_histogramToolbarButton.setBorder(null);	
		_clearPlotButton.setBackground(_backgroundColor);
		_clearPlotButton.setBorder(null);	
		_plotPropertiesButton.setBackground(_backgroundColor);
		_plotPropertiesButton.setBorder(null);
		
		gridforButtons.setColumns(2);
		gridforButtons.setHgap(5);
		gridforButtons.setRows(4);
		gridforButtons.setVgap(5);
		
		_buttonsPanel.setLayout(gridforButtons);
		_fullDataRangeButton.setBackground(_backgroundColor);
		_fullDataRangeButton.setBorder(null);
		_resetButton.setBackground(_backgroundColor);
		_resetButton.setBorder(null);
		_toolbarOutButton.setBackground(_backgroundColor);
		_toolbarOutButton.setBorder(null);
		_clearSelectionsButton.setBackground(_backgroundColor);
		_clearSelectionsButton.setBorder(null);
		_modeLabel.setText("Mode ");
		_modeLabel.setFont(ControlPanelSmallFont);
		_modeComboBox.addItem("None");
		_modeComboBox.addItem("Zoom");
		
		// Selected before the item listener is attached, so the initial None state is set without
		// running _modeComboBox_itemStateChanged, which would touch menu items that createMenu has
		// not built yet.
		_modeComboBox.setSelectedIndex( 0);
		_modeComboBox.setBackground(Color.white);
		_buttonMode = 4;	// none
		// Pushes the initial mode 4 to the plot so plot and combo agree from the start.
		_plotApplet.plot().zoomSelect(_buttonMode);
		
		//JPanel to contain the status bar
		southPanel.setLayout(southLayout);
		setStatusBarComponentProperties(_statusLabel);
		setStatusBarComponentProperties(_objectCountLabel);
		setStatusBarComponentProperties(_selectedObjectCountLabel);
		
		JPanel tempStatusPanel = new JPanel(new BorderLayout());
		JPanel countStatusPanel = new JPanel(new BorderLayout());
		countStatusPanel.add(_objectCountLabel, BorderLayout.CENTER);
	    tempStatusPanel.add(_statusLabel, BorderLayout.CENTER);
	    tempStatusPanel.add(countStatusPanel,BorderLayout.EAST); 
	    tempStatusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
	    //Status bar usage end
		
	    panelforYColumnCombobox.setLayout(yColumnLayout);
		panelforXColumnCombobox.setLayout(xColumnLayout);
		panelforFiltersCombobox.setLayout(filtersLayout);
		
		_modeComboBox.setFont(ControlPanelSmallFont);
		panelForxAxis.add(_xAxisLabel, null);
		panelForxAxis.add(_xAxisLogCheckBox, null);
		panelForxAxis.add(_xAxisReverseCheckBox, null);
		
		panelforyAxis.add(_yAxisLabel, null);
		panelforyAxis.add(_yAxisLogCheckBox, null);
		panelforyAxis.add(_yAxisReverseCheckBox, null);
		
		panelforyAxis.setBackground(_backgroundColor);
		panelforYColumnCombobox.setBackground(_backgroundColor);
		panelForxAxis.setBackground(_backgroundColor);
		panelforXColumnCombobox.setBackground(_backgroundColor);
		panelforFiltersCombobox.setBackground(_backgroundColor);
		gridPanel.setBackground(_backgroundColor);
		overlayPanel.setBackground(_backgroundColor);
		spacerPanel.setBackground(_backgroundColor);
		
		_yColumnsComboBox.setFont(_comboBoxesFont);
		panelforYColumnCombobox.add(_yColumnsComboBox, BorderLayout.CENTER);
		
		_optionsPanel.add(_xLabel, null);
		_optionsPanel.add(_yLabel, null);
		
		// In a web app the VOTable selector and the resource caption are left out; the resource
		// combo itself is still added.
		if(!_plotApplet.isWebApp()) {
			_optionsPanel.add(_voTableLabel, null);
			_optionsPanel.add(_voTablePanel, null);
			_optionsPanel.add(_resourceLabel, null);
		}
		// GridLayout ignores the constraint argument, so these components simply fill the next
		// grid rows like the others.
		_optionsPanel.add(_resourcePanel, BorderLayout.CENTER);
		_optionsPanel.add(_tableLabel, null);
		_optionsPanel.add(_tablePanel, BorderLayout.CENTER);
		
		_optionsPanel.add(panelforyAxis);
		_optionsPanel.add(panelforYColumnCombobox);
		_optionsPanel.add(panelForxAxis);
		_optionsPanel.add(panelforXColumnCombobox);
		_optionsPanel.add(overlayPanel);
		// plot button 
		
		JPanel plotPanel = new JPanel(new BorderLayout());
		JPanel plotDummyLeft = new JPanel();
		JPanel plotDummyRight = new JPanel();
		plotPanel.setBackground(_backgroundColor);
		plotDummyLeft.setBackground(_backgroundColor);
		plotDummyRight.setBackground(_backgroundColor);
		plotPanel.add(_plotButton, BorderLayout.CENTER);        
		plotPanel.add(plotDummyLeft, BorderLayout.WEST);
		plotPanel.add(plotDummyRight, BorderLayout.EAST);
		_optionsPanel.add(plotPanel);
		
		JPanel histogramPanel = new JPanel(new BorderLayout());
		JPanel histogramDummyLeft = new JPanel();
		JPanel histogramDummyRight = new JPanel();
		histogramPanel.setBackground(_backgroundColor);
		histogramDummyLeft.setBackground(_backgroundColor);
		histogramDummyRight.setBackground(_backgroundColor);
		histogramPanel.add(histogramDummyLeft, BorderLayout.WEST);
		histogramPanel.add(histogramDummyRight, BorderLayout.EAST);
		histogramPanel.validate();

		_voTablePanel.add(_voTableComboBox, BorderLayout.CENTER);
		panelforXColumnCombobox.add(_xColumnsComboBox, BorderLayout.CENTER);
		_filtersComboBox.setFont(_comboBoxesFont);
		panelforFiltersCombobox.add(_filtersComboBox, BorderLayout.CENTER);
		overlayPanel.add(_overlayCheckBox, null);
		
		// The status bar is attached for desktop use and for external applications; a plain web
		// app gets none.
		if (!_plotApplet.isWebApp() || _plotApplet.isExternalApplication())
		{
			add(southPanel, BorderLayout.SOUTH);
		}
    	_fileNameTextField.setBackground(Color.white);
	    
		JPanel newPanel = new JPanel(new BorderLayout());
		newPanel.setBackground(_backgroundColor);	
    	newPanel.add(_buttonsPanel, 	              BorderLayout.NORTH);       
    	
    	JPanel _modePanel = new JPanel();
    	_modePanel.add(_modeLabel);
    	_modePanel.add(_modeComboBox);
    	_modePanel.setBackground( _backgroundColor); 
    	
    	JPanel bottomModePanel = new JPanel(new BorderLayout());
    	bottomModePanel.setBackground( _backgroundColor);
    	bottomModePanel.add(_modePanel, BorderLayout.NORTH);
    	
    	JPanel bottomDummyPanel = new JPanel(new BorderLayout());
    	bottomDummyPanel.setBackground( _backgroundColor);       
    	bottomDummyPanel.add(new JLabel("   "), BorderLayout.CENTER);
    	
    	setComponentListeners();  

		// Options sit in grid row 0 without filling; the negative internal padding makes their
		// cell 3 pixels narrower and 90 pixels shorter than the preferred size.
		_rightPanel.add(_optionsPanel, 	
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 3, 4, 5), -3, -90));
		// The toolbar grid in row 1 stretches horizontally, starting from a width 130 pixels below
		// its preferred width.
		_rightPanel.add(newPanel, 	
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 2, 10), -130, 2));
		_rightPanel.add(bottomModePanel, 	
			new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 10, 1), -10, 2));
    			
		// GridLayout fills the 4-by-2 grid row by row, so properties and print share the first
		// row, then reset and full range, density and projection, and histogram and clear.
		_buttonsPanel.add(_plotPropertiesButton, null);      
		_buttonsPanel.add(_printPlotButton, null);    
		_buttonsPanel.add(_resetButton, null);
		_buttonsPanel.add(_fullDataRangeButton, null);	
		_buttonsPanel.add(_densityButton, null);
		_buttonsPanel.add(_projectionButton, null);
		_buttonsPanel.add(_histogramToolbarButton, null);
		_buttonsPanel.add(_clearPlotButton, null);
		
		southPanel.add(tempStatusPanel, BorderLayout.SOUTH);
		// The scroll pane wraps this panel, and that pane rather than the panel is what goes into
		// the applet's content pane.
		_scrollPane = new JScrollPane(this, 
		        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		_scrollPane.setBackground(_backgroundColor);
		_plot = _plotApplet.plot();
		// The applet's plot becomes the centre component; redrawPlot swaps it later when the
		// applet holds a different plot.
		add(_plot,BorderLayout.CENTER);		
		_plotApplet.setJMenuBar(createMenu());
		_plotApplet.plot().setVisible(true);
		// The statements after this one cast the container to JApplet, so any other container type
		// throws here and ends construction in the constructor's catch.
		add(_rightPanel, BorderLayout.EAST);
		((JApplet) _container).getContentPane().setLayout(new BorderLayout());
		((JApplet) _container).getContentPane().add(_scrollPane,BorderLayout.CENTER);
		// Validation lays out the new scroll pane before the final resize to the screen size less
		// 90 by 150 pixels; a 1920x1080 screen gives 1830x930.
		_container.setVisible(true);		
		_container.invalidate();
		_container.validate();
		((JApplet) _container).resize( screenSize.width-90, screenSize.height-150);
	}
    /**
     * Gives a status label a sunken border and centred black text in the 12-point font.
     */
    private void setStatusBarComponentProperties(JLabel statusLabel) {
       	statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
       	statusLabel.setFont(ControlPanelMediumFont);
    	statusLabel.setBackground(JVTUtil.BUTTONS_COLOR);
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setVerticalAlignment(SwingConstants.CENTER);
        statusLabel.setForeground(Color.black);
    }

	/**
	 * Reports its preferred size as both minimum and maximum, so layouts that honour those bounds
	 * keep it at exactly that size; children flow left with 5-pixel horizontal and 2-pixel
	 * vertical gaps.
	 */
	static class ResizablePanel extends JPanel 
	{
		final PlotButtons plotButtons;
		public ResizablePanel(PlotButtons plotbutton) 
		{ 
			plotButtons = plotbutton;
			setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2)); 
		}
		public Dimension getMinimumSize() 
		{ 
			return getPreferredSize(); 
	    }
		public Dimension getMaximumSize() 
		{ 
			return getPreferredSize(); 
		}
	}
	/**
	 * Valid only after jbInit has created the scroll pane; before that _scrollPane is null.
	 */
	public Dimension getScrollPaneSize()
	{
		return _scrollPane.getSize();
	}
	public int getYColumnCount()
	{
		return _yColumnsComboBox.getItemCount();
	}
	/**
	 * Builds the menu bar and registers _menuListener on every item it creates; which items are
	 * shown depends on the applet mode flags. The Exit item exists only when the applet is neither
	 * a sub-app, an external application nor a web app, and stays null otherwise.
	 */
	private JMenuBar createMenu()
	{
		JMenuBar menubar=new JMenuBar();
		
		JMenu filemenu=new JMenu("File                ");
		filemenu.setMnemonic(KeyEvent.VK_F);
		
		_closeVOTableMenuItem = new JMenuItem("Close VOTable");
		_closeallVOTableMenuItem = new JMenuItem("Close all VOTables");
		_saveGraphMenuItem = new JMenuItem("Save Graph as EPS");
		_printGraphMenuItem=new JMenuItem("Print Graph");
		
		if(!_plotApplet.isSubApp() && !_plotApplet.isExternalApplication() && !_plotApplet.isWebApp()){
			_closeVOPlotMenuItem = new JMenuItem("Exit");
			_closeVOPlotMenuItem.setMnemonic(KeyEvent.VK_X);
			_closeVOPlotMenuItem.addActionListener(_menuListener);
		}
		
		
		_loadMultipleFilesMenuItem=new JMenuItem("Open VOTable");	
		_loadMultipleFilesMenuItem.addActionListener(_menuListener);
		_saveGraphMenuItem.addActionListener(_menuListener);
		_printGraphMenuItem.addActionListener(_menuListener);
		_closeVOTableMenuItem.addActionListener(_menuListener);
		_closeallVOTableMenuItem.addActionListener(_menuListener);
		
		// Open and close entries are offered only outside web apps.
		if(!_plotApplet.isWebApp()){
			filemenu.add(_loadMultipleFilesMenuItem);
			filemenu.add(_closeVOTableMenuItem);
			filemenu.add(_closeallVOTableMenuItem);	
			
		}
		if(!_plotApplet.isSubApp() && !_plotApplet.isExternalApplication() && !_plotApplet.isWebApp()){
			filemenu.add(_closeVOPlotMenuItem);	
		}
		
		JMenu editmenu=new JMenu("Mode                ");
		
		editmenu.setMnemonic(KeyEvent.VK_M);
		_clearAllSelectedPointsMenuItem=new JMenuItem("Clear All Selections");
		
		_selectPointMenuItem = new JRadioButtonMenuItem("Select Points Mode",false);
		_unselectPointsMenuItem = new JRadioButtonMenuItem("Unselect Points Mode",false);
		_nonePlotMenuItem = new JRadioButtonMenuItem("None",true);
		_zoomPlotMenuItem = new JRadioButtonMenuItem("Zoom Mode",false);
		
		// The button group keeps at most one mode item checked; the combo handler and MenuListener
		// check the item matching the current mode.
		modeGroup.add(_selectPointMenuItem);
		modeGroup.add(_unselectPointsMenuItem);
		modeGroup.add(_nonePlotMenuItem);
		modeGroup.add(_zoomPlotMenuItem);
		
		_nonePlotMenuItem.setSelected(true);
		
		_selectPointMenuItem.addActionListener(_menuListener);
		_unselectPointsMenuItem.addActionListener(_menuListener);
		
		_clearAllSelectedPointsMenuItem.addActionListener(_menuListener);
		_nonePlotMenuItem.addActionListener(_menuListener);
		_zoomPlotMenuItem.addActionListener(_menuListener);
		
		
		editmenu.add(_nonePlotMenuItem);
		editmenu.add(_zoomPlotMenuItem);
		
		
		JMenu viewmenu=new JMenu("View                ");
		viewmenu.setMnemonic(KeyEvent.VK_V);
		
		_densityPlotMenuItem=new JMenuItem("Density Plot");
		_densityPlotMenuItem.addActionListener(_menuListener);
		_histogramPlotMenuItem=new JMenuItem("Histogram Plot");
		_histogramPlotMenuItem.addActionListener(_menuListener);
		
		
		_positionPlotMenuItem=new JMenuItem("Spherical Projection Plot");
		_plotPropertiesMenuItem=new JMenuItem("Plot Properties");
		_plotErrorBarsMenuItem=new JMenuItem("Plot with Error Bars");
		
		_votableXmlFormatMenuItem=new JMenuItem("Data in VOTable Format");
		_aSCIIFormatMenuItem=new JMenuItem("Data in CSV Format");
		_votableTableFormatMenuItem=new JMenuItem("Data in Table Format");
		
		_resetGraphMenuItem=new JMenuItem("Reset");
		_clearPlotAreaMenuItem=new JMenuItem("Clear Plot Area");
		_fillGraphMenuItem=new JMenuItem("Full Data Range");
		
		
		_positionPlotMenuItem.addActionListener(_menuListener);
		_plotPropertiesMenuItem.addActionListener(_menuListener);
		_plotErrorBarsMenuItem.addActionListener(_menuListener);
		
		_votableXmlFormatMenuItem.addActionListener(_menuListener);
		_aSCIIFormatMenuItem.addActionListener(_menuListener);
		_votableTableFormatMenuItem.addActionListener(_menuListener);
		_resetGraphMenuItem.addActionListener(_menuListener);
		_fillGraphMenuItem.addActionListener(_menuListener);
		_clearPlotAreaMenuItem.addActionListener(_menuListener);
		
		
		viewmenu.add(_densityPlotMenuItem);
		viewmenu.add(_positionPlotMenuItem);
		viewmenu.add(_histogramPlotMenuItem); 
		
		viewmenu.add(_plotPropertiesMenuItem);
		
		viewmenu.add(_resetGraphMenuItem);
		viewmenu.add(_clearPlotAreaMenuItem);
		viewmenu.add(_fillGraphMenuItem);
		
		JMenu functionsmenu=new JMenu("Functions                ");
		functionsmenu.setMnemonic(KeyEvent.VK_U);
		
		_createFilterMenuItem=new JMenuItem("Create Filters");
		_createSelectPointsFilter=new JMenuItem("Add selected points to filter");
		_generateStatisticsMenuItem=new JMenuItem("Generate Statistics");
		_createNewColumnMenuItem=new JMenuItem("Create New Columns");
		
		
		_createFilterMenuItem.addActionListener(_menuListener);
		_createSelectPointsFilter.addActionListener(_menuListener);
		_generateStatisticsMenuItem.addActionListener(_menuListener);
		_createNewColumnMenuItem.addActionListener(_menuListener);
		
		functionsmenu.add(_createNewColumnMenuItem);
		functionsmenu.add(_createFilterMenuItem);
		functionsmenu.add(_createSelectPointsFilter);
		functionsmenu.add(_generateStatisticsMenuItem);
		
		JMenu aladinmenu=new JMenu("Aladin                ");
		aladinmenu.setMnemonic(KeyEvent.VK_A);
		
		_aladinMenuItem = new JMenuItem("Launch Aladin");
		_aladinMenuItem.addActionListener(_menuListener);
		
		JMenu helpmenu=new JMenu("Help                ");
		helpmenu.setMnemonic(KeyEvent.VK_H);
		
		_helpMenuItem=new JMenuItem("Show VOMegaPlot Help");
		_aboutUsMenuItem=new JMenuItem("About VOMegaPlot");
		_helpMenuItem.addActionListener(_menuListener);
		_aboutUsMenuItem.addActionListener(_menuListener);
		
		// Help is listed only in web apps, matching MenuListener, which calls showHelp only in
		// that mode.
		if(_plotApplet.isWebApp())
			helpmenu.add(_helpMenuItem);
		helpmenu.add(_aboutUsMenuItem);
		
		menubar.add(filemenu);
		menubar.add(editmenu);
		menubar.add(viewmenu);
		
		if(_plotApplet.isSubApp() && _plotApplet.isExternalApplication())
		{
		}
		menubar.add(helpmenu);
		return menubar;
	}
	
	/**
	 * Applies the stored background colour to this panel, its sub-panels, the axis checkboxes and
	 * the plot, then appends the placeholder combo items; jbInit calls it once before any data is
	 * loaded.
	 */
	public void setBackgroundColor() 
	{
		setBackground(_backgroundColor);
		_rightPanel.setBackground(_backgroundColor);
		_optionsPanel.setBackground(_backgroundColor);
		_cordinatesPanel.setBackground(_backgroundColor);
		_voTablesPanel.setBackground(_backgroundColor);
		_yAxisPanel.setBackground(_backgroundColor);
		_xAxisPanel.setBackground(_backgroundColor);
		_filterPanel.setBackground(_backgroundColor);
		_voTablePanel.setBackground(_backgroundColor);
		
		_buttonsPanel.setBackground(_backgroundColor);
		_xAxisLogCheckBox.setBackground(_backgroundColor);
		_yAxisLogCheckBox.setBackground(_backgroundColor);
		
		_xAxisReverseCheckBox.setBackground(_backgroundColor);
		_yAxisReverseCheckBox.setBackground(_backgroundColor);
		
		_plotApplet.plot().setBackground(_backgroundColor);
		_addDummyColumns();
	}
	public void setLogX(boolean isLogX)
	{
		_xAxisLogCheckBox.setSelected(isLogX);
	}
	public void setLogY(boolean isLogY)
	{
		_yAxisLogCheckBox.setSelected(isLogY);
	}
	/** Add placeholder items to the column, filter, VOTable, resource and table combo boxes. */
	private void _addDummyColumns() 
	{
		// Items are appended, not replaced; the loaders clear each box with removeAllItems before
		// adding real names, and emptyCmbFilter re-adds None.
		_xColumnsComboBox.addItem("   ");
		_yColumnsComboBox.addItem("   ");
		
		_filtersComboBox.addItem("None");
		_voTableComboBox.addItem("   ");
		_resourceComboBox.addItem("   ");
		_tableComboBox.addItem("   ");
	}
	/** Returns the state of the Overlay checkbox
	 * @return boolean Return true is the Overaly is selected
	 * */
	public boolean isOverlaySelected() 
	{
		return _overlayCheckBox.isSelected();
	}

	void _plotPropertiesButton_actionPerformed(ActionEvent e) 
	{
		showPlotPropertiesDialog();
	}
	/**
	 * Reuses an open projection dialog by raising it; otherwise at least one plotted column set is
	 * required before a new ProjectionDialog is built. Construction errors are logged and not
	 * rethrown.
	 */
	void showPositionPlotDialog()
	{
		try 
		{
			if(_plotApplet.isPositionDialogOpen())
			{
				_projectionDialog.toFront();
				return;
			}
			if(_plot.getPlottedColumnListSize()==0) {
				JOptionPane.showMessageDialog(null, "Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
				return;
			}
			_projectionDialog = new ProjectionDialog(_plotApplet);
		} 
		catch (Exception ex) 
		{
			System.out.println("Exception while displaying projection window: " + ex.toString());
			ex.printStackTrace();
		}
	}
	
	void showHistogramDialog()
	{
		try 
		{
			// A _votableCount of 1 means nothing has been loaded, so the histogram needs a count
			// of 2 or more.
			if(_votableCount<=1){
				JOptionPane.showMessageDialog(null, "No votables loaded", "Error !!", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(_plotApplet.isHistogramDialogOpen())
			{
				_histogramDialog.toFront();
				return;
			}
			_histogramDialog = new HistogramDialog(_plotApplet);
		} 
		catch (Exception ex) 
		{
			System.out.println("Exception while displaying histogram window: " + ex.toString());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same reuse-or-create pattern as the projection dialog, except that the new dialog is shown
	 * explicitly with show().
	 */
	void showDensityDialog()
	{
		try 
		{
			if(_plotApplet.isDensityDialogOpen())
			{
				_densityDialog.toFront();
				return;
			}
			if(_plot.getPlottedColumnListSize()==0) {
				JOptionPane.showMessageDialog(null, "Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
				return;
			}
			_densityDialog = new DensityDialog(_plotApplet);
			_densityDialog.show();
		} 
		catch (Exception ex) 
		{
			System.out.println("Exception while displaying projection window: " + ex.toString());
			ex.printStackTrace();
		}
	}
	
	void showPlotPropertiesDialog() 
	{
		// Formatting is offered only when at least one column set is plotted; the list is read
		// directly from the plot's field.
		if(_plot._plottedColumnList.size() != 0) 
		{
			PlotFormatter fmt = new PlotFormatter(_plot);
			fmt.openModal();
		}
		else
		{
			JOptionPane.showMessageDialog(_plotApplet, "Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
		}
	}
	void _printPlotButton_actionPerformed(ActionEvent e) 
	{
		// Printing is refused while the applet reports the plot as cleared.
		if(_plotApplet.isPlotCleared()) 
		{
			JOptionPane.showMessageDialog(_plotApplet, "Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
			return;
		}
		printPlot();
	}
	void _resetButton_actionPerformed(ActionEvent e) 
	{
		// The image buffer is reset after the axes change, the same order every handler here
		// follows after altering the plot.
		_plotApplet.plot().resetAxes();
		_plot.resetImageBuffer();
	}
	
	void _plotPropertiesButton_mouseEntered(MouseEvent e) {}
	void _plotPropertiesButton_mouseExited(MouseEvent e) {}
	void _printPlotButton_mouseEntered(MouseEvent e) {}
	void _printPlotButton_mouseExited(MouseEvent e) {}
	/** Action performed when mouse is entered*/
	void _resetButton_mouseEntered(MouseEvent e) 
	{
	}
	void _resetButton_mouseExited(MouseEvent e) 
	{
	}
	/**
	 * Enables or disables the selection-related controls together and forces the mode: disabling
	 * switches to Zoom (1), enabling back to None (4). Changing the combo index also runs
	 * _modeComboBox_itemStateChanged, which sets the same mode, so zoomSelect receives the final
	 * value either way.
	 */
	public void enableButtons(boolean enable)
	{
		_modeComboBox.setEnabled(enable);
		_clearSelectionsButton.setEnabled(enable);
		
		_xAxisReverseCheckBox.setEnabled(enable);
		_yAxisReverseCheckBox.setEnabled(enable);
		_yColumnsComboBox.setEnabled(enable);
		_resourceComboBox.setEnabled(enable);
		_tableComboBox.setEnabled(enable);
		_yAxisLogCheckBox.setEnabled(enable);
		_yAxisReverseCheckBox.setEnabled(enable);
		
		if(enable == false)
		{
			_modeComboBox.setSelectedIndex( 1);
			_buttonMode = 1;	// zoom
		}
		else
		{
			_modeComboBox.setSelectedIndex( 0);
			_buttonMode = 4;	// none
		}
		_plotApplet.plot().zoomSelect(_buttonMode);
	}
	void _newColumnButton_actionPerformed(ActionEvent e) 
	{
		showNewColumnsDialog();
	}
	void _fullDataRangeButton_actionPerformed(ActionEvent e) 
	{
		// Refitting to the full data range is skipped while the plot is cleared.
		if(!_plotApplet.isPlotCleared()) 
		{
			_plotApplet.plot().fillPlot();
			_plot.resetImageBuffer();
		}
	}
	void _newColumnButton_mouseEntered(MouseEvent e) {} 
	void _newColumnButton_mouseExited(MouseEvent e) {}

	void _fullDataRangeButton_mouseEntered(MouseEvent e) {} 
	void _fullDataRangeButton_mouseExited(MouseEvent e) {}

	void _statisticsButton_actionPerformed(ActionEvent e) 
	{
		showStatisticsDialog();
	}
	void _densityButton_actionPerformed(ActionEvent e) 
	{
		showDensityDialog();
	}
	void _projectionButton_actionPerformed(ActionEvent e) 
	{
		showPositionPlotDialog();
	}
	void _histogramToolbar_actionPerformed(ActionEvent e) 
	{
		showHistogramDialog();
	}
	/**
	 * Clears the applet's plot and the projection bookkeeping held by the plot, then clears or
	 * rebuilds any open projection and density views; the image buffer is reset last.
	 */
	void _clearPlotButton_actionPerformed(ActionEvent e) 
	{
		_plotApplet.clearPlot();
		// The cast is needed because the projection reset methods are called through the Plot
		// type; it assumes the applet's plot is a Plot.
		Plot plot= (Plot)_plotApplet.plot();
		plot.resetProjectionHashMap();
		plot.resetProjectionRaDecColumnList();
		if(_plotApplet.isPositionDialogOpen())
		{
			_projectionDialog.clearPlot();
			_projectionDialog.resetBuffer();
		}
		if(_plotApplet.isDensityDialogOpen())
		{
			getDensityDialog().resetImage();
			getDensityDialog().updatePlot();
		}
    	_plot.resetImageBuffer();
	}

	void _statisticsButton_mouseEntered(MouseEvent e) {}
	void _statisticsButton_mouseExited(MouseEvent e) {}

	void _densityButton_mouseEntered(MouseEvent e) {}
	void _densityButton_mouseExited(MouseEvent e) {}

	void _projectionButton_mouseEntered(MouseEvent e) {}
	void _projectionButton_mouseExited(MouseEvent e) {}

	void _newFilterButton_actionPerformed(ActionEvent e) 
	{
		showNewFilterDialog();
	}
	void _newFilterButton_mouseEntered(MouseEvent e) 
	{
	}
	void _newFilterButton_mouseExited(MouseEvent e) 
	{
	}
	public boolean isZoomSelected()
	{
		if(_modeComboBox.getSelectedItem()=="Zoom")
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	public void showVOPlotAboutBox()
	{
		JPanel insidePanel=new JPanel();
		JDialog aboutDialog=new AboutDialog(null,"",true);		
		
		aboutDialog.setVisible(true);
	}
	
	
	void _dataButton_actionPerformed(ActionEvent e) 
	{
		showDataDisplayDialog();
	}
	void _dataButton_mouseEntered(MouseEvent e) {}
	void _dataButton_mouseExited(MouseEvent e) {}
	
	/**
	 * Runs for both the deselect and the select event of one change, so it executes twice; both
	 * runs read the same selected index and set the same mode. Index 0 gives mode 4 and index 1
	 * gives mode 1; any other index leaves _buttonMode unchanged before it is pushed to the plot.
	 */
	void _modeComboBox_itemStateChanged(ItemEvent e) 
	{
		if(_modeComboBox.getSelectedIndex() == 0) //None
		{
			_buttonMode =4;
			_nonePlotMenuItem.setSelected(true);
		}
		else if(_modeComboBox.getSelectedIndex() == 1) //Zoom
		{
			_buttonMode =1;
			_zoomPlotMenuItem.setSelected(true);
		}
		
		_plotApplet.plot().zoomSelect(_buttonMode);
		setStatusText(getCurrentModeText());
	}	
	
	void _toolbarOutButton_actionPerformed(ActionEvent e) 
	{
		addRemoveToolbar();
	}
	void _toolbarOutButton_mouseEntered(MouseEvent e) {}
	void _toolbarOutButton_mouseExited(MouseEvent e) {}

	/**
	 * Statistics open only when the applet has current plot data; no reference to the dialog is
	 * kept here.
	 */
	void showStatisticsDialog() 
	{
		if(_plotApplet.getCurrentPlotData() != null)
		{
			PlotStatisticsDialog sd = new PlotStatisticsDialog(null, _plotApplet);
		}		
	}

	public ProjectionDialog getProjectionDialog()
	{
		return _projectionDialog;
	}
	public HistogramDialog getHistogramDialog()
	{
		return _histogramDialog;
	}
	public DensityDialog getDensityDialog()
	{
		return _densityDialog;
	}
	/**
	 * Toggles the flag first and then acts on its new value: from the initial true state the first
	 * call detaches the controls and the next docks them. Through this path _toolBarIn therefore
	 * never runs before _toolBarOut has created the frame.
	 */
	public void addRemoveToolbar()
	{
		_showToolBar = !_showToolBar;
		if(!_showToolBar) 
		{
			_toolBarOut();
		}
		else 
		{
			_toolBarIn();
		}
		repaint();
	}
	
	/**
	 * Moves _rightPanel into a new resizable frame and swaps the button to its "in" icon and
	 * tooltip; a missing logo image is ignored. The plot then grows: in a web app directly to
	 * 95.2% by 89.2% of the applet size, so a 1000x800 applet gives 952x713; otherwise the applet
	 * resizes it.
	 */
	void _toolBarOut() 
	{
    	_toolbarOutButton.setToolTipText("Toolbar In");
		_toolbarOutButton.setIcon(_toolbarInIcon);
		_plotApplet.setToolbarOut(true);
		_toolbarDialog = new JFrame("VOPlot");
		try
		{
			_toolbarDialog.setIconImage(Toolkit.getDefaultToolkit().createImage(
			getClass().getResource("/ptolemy/plot/smallImg/voplotlogo.gif")));
		}
		catch(Exception e)
		{
		}	
		// Closing the frame docks the controls again; the flag is set first so the next
		// addRemoveToolbar call detaches them rather than docking twice.
		_toolbarDialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
				{
					_showToolBar = true;
					_toolBarIn();
				}
		});
		_toolbarDialog.setResizable(true);		
		remove(_rightPanel);
		repaint();
		_toolbarDialog.getContentPane().add(_rightPanel, null);
		_toolbarDialog.pack();
		long width = _plotApplet.getSize().width;
		long height = _plotApplet.getSize().height;
		long	plotWidth  = (long)(width * 0.952);
		long	plotHeight = (long)(height * 0.892);
		if(_plotApplet.isWebApp())
			_plot.setSize((int) plotWidth, (int) plotHeight);
		else
			_plotApplet.resizePlot();
		_toolbarDialog.setVisible(true);		
	}
	/**
	 * Requires the frame created by _toolBarOut. Puts _rightPanel back on the east side, disposes
	 * the frame and revalidates, then sizes the plot to 82.2% of this panel's width and 95.2% of
	 * its height for a sub-app or 89.2% otherwise: a 1200x900 panel gives 986x856 or 986x802.
	 */
	void _toolBarIn() 
	{
		_toolbarDialog.remove(_rightPanel);
		_toolbarDialog.dispose();
		add(_rightPanel, BorderLayout.EAST);
		_toolbarOutButton.setToolTipText("Toolbar Out");
		_toolbarOutButton.setIcon(_toolbarOutIcon);
		invalidate();
		validate();
		_plotApplet.setToolbarOut(false);
		long width = getSize().width;
		long height = getSize().height;
		long	plotWidth  = (long)(width * 0.822);
		long	plotHeight;
		if(_plotApplet.isSubApp())
			plotHeight = (long)(height * 0.952);
		else 
			plotHeight = (long)(height * 0.892);
		_plot.setSize((int) plotWidth, (int) plotHeight);
		repaint();
	}
	/**
	 * Picks index 0 for both axes and moves Y to index 1 when the two first entries are equal,
	 * which always happens when both boxes hold the same list, as initialize_x_yComboBoxes fills
	 * them. Expects at least one X item; with only one item, index 1 is out of range and
	 * setSelectedYIndex leaves Y unchanged.
	 */
	void setDefaultColumns() 
	{
		int colX = 0;//First column
		int colY = 0;//First column
		String Xcolumn=(String)_xColumnsComboBox.getItemAt(colX);
		String Ycolumn=(String)_yColumnsComboBox.getItemAt(colY);
		if(Xcolumn.equals(Ycolumn))
		{
			//if both are same, then choose different values
			colY=colX+1;	//Second column
		}
		setSelectedXIndex(colX);
		setSelectedYIndex(colY);
	}
	public int getSelectedTableIndex()
	{
		return _tableComboBox.getSelectedIndex();
	}
	public int getSelectedVOTableIndex()
	{
		return _voTableComboBox.getSelectedIndex();
	}
	/**
	 * Rebuilds the resource, table and column boxes for the VOTable now selected, then shows its
	 * label as the tooltip.
	 */
	public void _voTableComboBox_itemStateChanged() 
	{
		fillResourceCombobox();
		_voTableComboBox.setToolTipText((String)_voTableComboBox.getSelectedItem());
	}
	/**
	 * Refills tables only when the box has more than one item: while fillResourceCombobox adds the
	 * first resource the count is 1, so no refill runs mid-build, and fillResourceCombobox calls
	 * fillTablesCombobox itself afterwards.
	 */
	public void _resourceComboBox_itemstatechanged(ItemEvent e) 
	{
		_resourceComboBox.setToolTipText((String)_resourceComboBox.getSelectedItem());
		int selectedIndex=0;
		if(_resourceComboBox.getItemCount() > 1)
			fillTablesCombobox();
	}
	/**
	 * When a table is chosen, clears both column boxes, retitles the outer frame with the current
	 * VOTable's file, or blanks the title if that lookup fails, and refills the columns from the
	 * applet. The count check skips the events fired while removeAllItems empties the box.
	 */
	public void _tableComboBox_itemstatechanged(ItemEvent e) 
	{
		_tableComboBox.setToolTipText((String)_tableComboBox.getSelectedItem());
		int selectedIndex=0;
		try 
		{
			if(_tableComboBox.getItemCount() > 0) 
			{
				emptyCmbData();
				try
				{
					String location = DataContainer.getFileName(_plotApplet.getVOIndex());
					if(_plotApplet.plotApp !=null)
						_plotApplet.plotApp.setTitle("VOMegaPlot - " + location);
				}
				catch(Exception ex) 
				{
					if(_plotApplet.plotApp != null)
						_plotApplet.plotApp.setTitle("");
				}
				
				String[] fields = _plotApplet.getColumnNames();
				//populate the X and Y Combo-boxes
				initialize_x_yComboBoxes(fields);			
			}
		} 
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	void _clearSelectionsButton_actionPerformed(ActionEvent e) 
	{
		_plotApplet.clearSelectedPoints(true, true);
	}
	void _clearSelectionsButton_mouseEntered(MouseEvent e) {}
	void _clearSelectionsButton_mouseExited(MouseEvent e) {}
	
	void _plotButton_mouseEntered(MouseEvent e) {}
	void _plotButton_mouseExited(MouseEvent e) {}
	
	void _HistogramButton_mouseEntered(MouseEvent e) {}
	void _HistogramButton_mouseExited(MouseEvent e) {}
	/**
	 * Draws only when DataContainer holds data; a PlotException is printed, and the refresh steps
	 * below still run: dialogs rebuilt, selections cleared, reverse flags reapplied, plot resized
	 * and its buffer reset.
	 */
	void _plotButton_actionPerformed(ActionEvent e) 
	{
		try 
		{
			if(DataContainer.getDataCount() > 0)
			{
				_plotApplet.drawPlot(false);	//Draw line is passed as false as the default
			}
		} 
		catch(PlotException ex) 
		{
			System.out.println("Exception : " + ex);
		}
		if(_plotApplet.isPositionDialogOpen())
		{
			_projectionDialog.resetBuffer();
		}
		if(_plotApplet.isDensityDialogOpen())
		{
			getDensityDialog().resetImage();
			getDensityDialog().updatePlot();
		}
		_plotApplet.clearSelectedPoints(true, true);
		_setReverseFlags();
		_plotApplet.resizePlot();
        _plot.resetImageBuffer();
	}
	public String getSelectedFilter()
	{
	    return (String)_filtersComboBox.getSelectedItem();
	}
	public boolean isLogX()
	{
		return _xAxisLogCheckBox.isSelected();
	}
	public boolean isLogY()
	{
		return _yAxisLogCheckBox.isSelected();
	}
	/**
	 * Does nothing when the applet has no plot data; otherwise the histogram is drawn and the plot
	 * resized.
	 */
	public void drawHistogram()	throws PlotException 
	{	
		if(_plotApplet.getPlotData() != null) 
		{
			_plotApplet.drawHistogram(-1.0);
			_plotApplet.resizePlot();
		}
	}
	/**
	 * Refits the plot to the full data range before drawing, then clears selections and re-enables
	 * the Unselect Points item.
	 */
	public void drawPlot() throws PlotException 
	{
		_plotApplet.plot().fillPlot();
		_plotApplet.drawPlot(false);	//Draw line is passed as false as the default
		_plotApplet.clearSelectedPoints(true, true);
		_unselectPointsMenuItem.setEnabled(true);
	}
	public boolean displayToolbar()
	{
		return _showToolBar;
	}
	/**
	 * Turning Log on with an empty plot shows an error and unchecks the box. Unchecking fires this
	 * handler again, but isLogY is then false, so the second call returns without another dialog.
	 * With columns plotted, the plot is redrawn when data exists and its buffer reset.
	 */
	void _yAxisLogCheckBox_itemStateChanged(ItemEvent e) 
	{
		try
		{
			if(_plot.getPlottedColumnListSize()==0) {
				if(isLogY()) {
					JOptionPane.showMessageDialog(null,"Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
					setLogY(false);
				}
			}
			else {
				if(DataContainer.getDataCount() > 0) {
					_plotApplet.drawPlot(false);
					ColumnList columnList = _plotApplet.getCurrentColumnList();
					Column columnY = columnList.getColumn(1);
					Double yData = new Double(DataContainer.getColumnMinValue(columnY));
					Double dataY = yData;
					_plot.resetImageBuffer();
				}
			}
		}
		catch(PlotException ex) 
		{
			java.lang.System.out.println(ex);
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Same empty-plot guard as the Y handler; with columns plotted, a histogram is redrawn through
	 * drawHistogram, and otherwise the scatter plot is redrawn when data exists.
	 */
	void _xAxisLogCheckBox_itemStateChanged(ItemEvent e) 
	{
		try 
		{	
			if(_plot.getPlottedColumnListSize()==0) 				
			{
				if(isLogX()) 
				{
					JOptionPane.showMessageDialog(null,"Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
					setLogX(false);
				}
			}
			else {
				if(_plotApplet.isHistogram()){
					drawHistogram();
				}
				else  if(DataContainer.getDataCount() > 0) {
					_plotApplet.drawPlot(false);
					ColumnList columnList= _plotApplet.getCurrentColumnList();
					Column columnX = columnList.getColumn(0);
					Double xData = new Double(DataContainer.getColumnMinValue(columnX));
					Double dataX = xData;
					_plot.resetImageBuffer();
				}
			}
		} 
		catch(PlotException ex) 
		{
			java.lang.System.out.println(ex);
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	void _yAxisLogCheckBox_mouseEntered(MouseEvent e) 
	{
		setStatusText("Takes log of Y column.");
	}
	void _yAxisLogCheckBox_mouseExited(MouseEvent e) 
	{
		setStatusText(getCurrentModeText());
	}
	void _yAxisReverseCheckBox_mouseEntered(MouseEvent e) 
	{
		setStatusText("Plot with Y-Axis reversed.");
	}
	void _yAxisReverseCheckBox_mouseExited(MouseEvent e) 
	{
		setStatusText(getCurrentModeText());
	}
	/**
	 * Same empty-plot guard as the log boxes, and unchecking ends the re-entry the same way;
	 * otherwise the new state is pushed to the plot, which is repainted and its buffer reset.
	 */
	void _yAxisReverseCheckBox_itemStateChanged(ItemEvent e) 
	{
		if(_plot.getPlottedColumnListSize()==0) {
			if(_yAxisReverseCheckBox.isSelected()) {
				JOptionPane.showMessageDialog(null,"Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
				_yAxisReverseCheckBox.setSelected(false);
			}
		}
		else {
			_setReverseFlags();
			_plot.repaint();
			_plot.resetImageBuffer();
		}
	}
	void _xAxisLogCheckBox_mouseEntered(MouseEvent e) 
	{
		setStatusText("Takes log of X column.");
	}
	void _xAxisLogCheckBox_mouseExited(MouseEvent e) 
	{
		setStatusText(getCurrentModeText());
	}
	void _xAxisReverseCheckBox_mouseEntered(MouseEvent e) 
	{
		setStatusText("Plot with X-Axis reversed.");
	}
	void _xAxisReverseCheckBox_mouseExited(MouseEvent e) 
	{
		setStatusText(getCurrentModeText());
	}
	void _overlayCheckBox_mouseEntered(MouseEvent e) 
	{
		setStatusText("To overlay plot.");
	}
	void _overlayCheckBox_mouseExited(MouseEvent e) 
	{
		setStatusText(getCurrentModeText());
	}

	void _xAxisReverseCheckBox_itemStateChanged(ItemEvent e) 
	{
		if(_plot.getPlottedColumnListSize()==0) {
			if(_xAxisReverseCheckBox.isSelected()) {
				JOptionPane.showMessageDialog(null,"Plot area is empty", "Error !!", JOptionPane.ERROR_MESSAGE);
				_xAxisReverseCheckBox.setSelected(false);
			}
		}
		else {
			_setReverseFlags();
			_plot.repaint();
			_plot.resetImageBuffer();
		}
	}
	/**
	 * Replaces the centre component with the plot the applet returns now, reapplies both reverse
	 * flags to that plot and revalidates the container so the new component is laid out.
	 */
	public void redrawPlot() 
	{
		remove(_plot);
		_plot = _plotApplet.plot();
		_setReverseFlags();
        add(_plot,BorderLayout.CENTER);
		_container.invalidate();
		_container.validate();
	}
	/** Sets the local reverse flags with user selected values */
	private void _setReverseFlags()
	{
		_plot.setXReverse(_xAxisReverseCheckBox.isSelected());
		_plot.setYReverse(_yAxisReverseCheckBox.isSelected());
		// Reapplying the flags also rebuilds an open density view, so every caller of this method
		// gets that refresh.
		if(_plotApplet.isDensityDialogOpen())
		{
			getDensityDialog().resetImage();
			getDensityDialog().updatePlot();
		}

	}
	public boolean getYReverseCheckBox()
	{
		return _yAxisReverseCheckBox.isSelected();
	}
	public boolean getXReverseCheckBox()
	{
		return _xAxisReverseCheckBox.isSelected();
	}
	
	/**
	 * _newload stays true only while loadVOTable runs; it is public, so code reached during the
	 * load can read it.
	 */
	void _loadButton_actionPerformed(ActionEvent e)
	{
		_newload = true;
		loadVOTable();
		_newload = false;
	}
	/**
	 * Picks one of three load paths from the Overlay box and _votableCount, where 1 means nothing
	 * is loaded. Without overlay and with tables loaded, the file is added and the plot cleared.
	 * On the first load the boxes are emptied and the plot cleared. With overlay on, the file is
	 * added and the current plot kept. Open dialogs are then refreshed, and the confirmation
	 * appears only after a successful load.
	 */
	public void loadVOTable()
	{
		try
		{	
			boolean newVOTable=true;
			if(!_overlayCheckBox.isSelected() && (_votableCount > 1))
			{
				// The assignment inside the condition records the result, so the confirmation
				// below follows the real outcome of each branch.
				if(newVOTable = loadVOTable(false))
				{
					_plotApplet.clearPlot();
					_plot.resetImageBuffer();
				}
			}
			else if(_votableCount == 1) 
			{
				if (newVOTable = loadVOTable(true)) 
				{
					_plotApplet.plot().clear(false);
					_plot.resetImageBuffer();
				}
			}
			else if(_voTableComboBox.getItemCount() > 0)
			{
				int previousColX = DATASETINITVAL,previousColY=DATASETINITVAL;
				previousColX = getSelectedXIndex();
				previousColY = getSelectedYIndex();
				newVOTable = loadVOTable(false);
			}

			if(_plotApplet.isPositionDialogOpen())
			{
				_projectionDialog.resetBuffer();
			}
			if(_plotApplet.isDensityDialogOpen()) 
			{
				getDensityDialog().resetImage();
				getDensityDialog().updatePlot();
			}
			if(_plotApplet.isHistogramDialogOpen())
			{
				_histogramDialog.updatePlot();
			}
			if(newVOTable==true) {
			    JOptionPane.showMessageDialog(this, "VOTable loaded");
			}
		}
		catch(Exception e)
		{
			System.out.println("Failed to load votable"+e.getMessage());
		}
	}
	/**
	 * If columns are already plotted, the column boxes are refilled and the default columns
	 * plotted on a cleared plot; otherwise the previously selected X and Y indexes are replotted
	 * and the default cursor restored.
	 */
	public void loadMultipleVOTable(InputStream voTableStream) throws DataNotFoundException , VOTableParseException, PlotException 
	{
		if(_plot.getPlottedColumnListSize() > 0) 
		{
			initialize_x_yComboBoxes(_plotApplet.getColumnNames());
			_plotApplet.plot().clear(false);
			_plotApplet.plotDefaultColumns();
		}
		else
		{
			int previousPlotDataIndex = DATASETINITVAL;
			int previousColX = DATASETINITVAL, previousColY = DATASETINITVAL;
			previousColX = getSelectedXIndex();
			previousColY = getSelectedYIndex();
			_plotApplet.plotAsPreviouslySelected(previousColX, previousColY);
			JVTUtil.showDefaultCursor(_plotApplet);
		}
	}
	/**
	 * The new entry is selected, and the resulting selection change fires the VOTable item
	 * listener, which refills the resource box.
	 */
	public void addVOTableItem(String name)
	{
	    _voTableComboBox.addItem(name);
		_voTableComboBox.setSelectedItem(name);
	}
	public String getSelectedXColumn()
	{
	    return (String)_xColumnsComboBox.getSelectedItem();
	}
	public int getSelectedXIndex()
	{
	    return _xColumnsComboBox.getSelectedIndex();
	}
	/**
	 * Out-of-range indexes, including -1 and any index past the end, are ignored rather than
	 * thrown.
	 */
	public void setSelectedXIndex(int index)
	{
		if((index >= 0) && (index < _xColumnsComboBox.getItemCount()))
		{
			_xColumnsComboBox.setSelectedIndex(index);
			_xColumnsComboBox.repaint();
			_xColumnsComboBox.validate();
		}
	}
	public String getSelectedYColumn()
	{
	    return (String)_yColumnsComboBox.getSelectedItem();
	}
	public void setSelectedYColumn(String colY) 
	{
		_yColumnsComboBox.setSelectedItem(colY);
	}
	public int getSelectedYIndex()
	{
	    return _yColumnsComboBox.getSelectedIndex();
	}
	public void setSelectedYIndex(int index)
	{
		if((index >= 0) && (index < _yColumnsComboBox.getItemCount()))
		{
			_yColumnsComboBox.setSelectedIndex(index);
			_yColumnsComboBox.repaint();
			_yColumnsComboBox.validate();
		}
	}
	public void emptyCmbVOTables()
	{
		_voTableComboBox.removeAllItems();
	}
	public void setVOTableComboboxIndex(int index)
	{
		_voTableComboBox.setSelectedIndex( index);
	}
	public void setResourceComboboxIndex(int index)
	{
		_resourceComboBox.setSelectedIndex( index);
	}
	public void setTableComboboxIndex(int index)
	{
		_tableComboBox.setSelectedIndex( index);
	}
	public int getVOTableComboboxIndex()
	{
		return _voTableComboBox.getSelectedIndex();
	}
	public int getResourceComboboxIndex()
	{
		return _resourceComboBox.getSelectedIndex();
	}
	public int getTableComboboxIndex()
	{
		return _tableComboBox.getSelectedIndex();
	}
	public int getSelectedFilterComboboxIndex()
	{
		return _filtersComboBox.getSelectedIndex();
	}
	public void emptyCmbData() 
	{
		_xColumnsComboBox.removeAllItems();
		_yColumnsComboBox.removeAllItems();
	}
	public void addFilterItem(String item)
	{
		_filtersComboBox.addItem(item);
		_filtersComboBox.validate();
	}
	/** set the overlay check box */
	public void setOverlaySelected(boolean select)
	{
		_overlayCheckBox.setSelected(select);
	}
	public int getSelectedFilterIndex()
	{
		return _filtersComboBox.getSelectedIndex();
	}
	/**
	 * Cuts each text longer than 10 characters to its first 9, so "123.4567891" (11 characters)
	 * becomes "123.45678", while a 10-character text is shown whole. A null text throws inside the
	 * try and the update is dropped.
	 */
	public void showCoordinates(String text1, String text2) 
	{
		try 
		{
			final int DISPLAY_LABEL_LENGTH = 10;
			if(text1.length() > DISPLAY_LABEL_LENGTH) 
			    text1 = text1.substring(0, DISPLAY_LABEL_LENGTH - 1);
		    if(text2.length() > DISPLAY_LABEL_LENGTH)
			    text2 = text2.substring(0, DISPLAY_LABEL_LENGTH - 1);

			_xLabel.setText("     X : " + text1);
			_yLabel.setText("     Y : " + text2);
		}
		catch(Exception ex) 
		{
			;	//silently discard the update
		}
	}
	public void setSelectedFilterIndex(int index) 
	{
		if((index >= 0) && (index < _filtersComboBox.getItemCount()))
			_filtersComboBox.setSelectedIndex(index);
	}
	/**
	 * Selects the first filter whose name equals the argument and returns; when none matches,
	 * including a null name, a FilterException is thrown and the selection is unchanged.
	 */
	public void setSelectedFilter(String name) throws FilterException 
	{
		for(int index = 0; index < _filtersComboBox.getItemCount(); index++)
		{
			if(((String)_filtersComboBox.getItemAt(index)).equals(name))
			{
				_filtersComboBox.setSelectedIndex(index);
				return;
			}
		}
		throw new FilterException("Filter : " + name + " not found.");
	}
	/**
	 * Holds this object's lock, as the stream loader does, so the two never run at once on one
	 * panel. The entry is named from _votableCount + 1, so a count of 2 adds "{3}VOTable3"; the
	 * counter itself is not incremented. Any exception restores the cursor and returns false.
	 */
	private synchronized boolean loadData(PlotData pd, boolean isMultiple) 
	{
		try 
		{
			
			if(isMultiple)
			{
				// A multiple-mode load empties the VOTable box first, so only the new entry
				// remains.
				emptyCmbVOTables();
			}
			
			setStatusText("");
			setStatusText("Loading data.... Please wait.");
			JVTUtil.showWaitCursor(_plotApplet);
			VOTable sp = new VOTable();
		    String tableName = "";
		    int iVOTableNum = _votableCount + 1;
		    if(tableName == null || tableName.length() == 0)
		        tableName = "VOTable" + iVOTableNum;
		    addVOTableItem("{" + iVOTableNum + '}' +  tableName);
			_plotApplet.clearSelectedPoints(true, true);
			_plotApplet.showVOTableObject(null);
			JVTUtil.showDefaultCursor(_plotApplet);
		    
			return true;
		} 
		catch(Exception ex) 
		{

			System.err.println("Error: Could not load data into VOPlot.");
			JVTUtil.showDefaultCursor(_plotApplet);
			return false;
		}
	}
	/**
	 * Runs the follow-up only when loadData succeeded: overlay off, column boxes refilled from the
	 * applet, plot cleared and default columns plotted.
	 */
	public void loadSingleData(PlotData pd)
	{
		if(loadData(pd, true))
		{
			setOverlaySelected(false);
		    initialize_x_yComboBoxes(_plotApplet.getColumnNames());
			_overlayCheckBox.setSelected(false);
			_plotApplet.plot().clear(false);
			_plotApplet.plotDefaultColumns();
		}
	}
	/**
	 * Same two branches as loadMultipleVOTable: default columns on a cleared plot when something
	 * is plotted, otherwise the previous X and Y indexes.
	 */
	public void loadMultipleData(PlotData pd) throws PlotException 
	{
		if(_plot.getPlottedColumnListSize() > 0) 
		{
		    initialize_x_yComboBoxes(_plotApplet.getColumnNames());
			_plotApplet.plot().clear(false);
			_plotApplet.plotDefaultColumns();
		}
		else 
		{
			int previousColX = DATASETINITVAL, previousColY = DATASETINITVAL;
			previousColX = getSelectedXIndex();
			previousColY = getSelectedYIndex();
			_plotApplet.plotAsPreviouslySelected(previousColX,previousColY);
			JVTUtil.showDefaultCursor(_plotApplet);
		}
	}
	/**
	 * Keeps the "None" entry at index 0 after every reset.
	 */
	public void emptyCmbFilter() 
	{
		_filtersComboBox.removeAllItems();
		addFilterItem("None");
	}	
	public void addDataItem(String name)
	{
	    _xColumnsComboBox.addItem(name);
	    _yColumnsComboBox.addItem(name);
	}
	/**
	 * Replaces both column lists with the same names, enables the selectors and picks default
	 * axes. A null array throws after both boxes were emptied; the error is only printed and the
	 * boxes stay empty.
	 */
	void initialize_x_yComboBoxes(String[] columnNames) 
	{
		try
		{
			int i = 0;               
			_xColumnsComboBox.removeAllItems();
			_yColumnsComboBox.removeAllItems();	
			for(i = 0; i < columnNames.length; ++i) 
			{
				_xColumnsComboBox.addItem(columnNames[i]);
				_yColumnsComboBox.addItem(columnNames[i]);
			}
			_voTableComboBox.setEnabled(true);
			_xColumnsComboBox.setEnabled(true); _xColumnsComboBox.validate();
			_yColumnsComboBox.setEnabled(true); _yColumnsComboBox.validate();
			_resourceComboBox.setEnabled(true); _resourceComboBox.validate();
			_tableComboBox.setEnabled(true); _tableComboBox.validate();
			setDefaultColumns();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void setSelectedFile(String file) 
	{
		_selectedFile = file;
	}
	public String getSelectedFile()
	{
		return _selectedFile;
	}
	public void setStatusText(String text)
	{
	}
	/**
	 * Negative counts are shown as 0, so -5 gives "0 points"; the text keeps padding spaces on
	 * both sides.
	 */
	public void setObjectCount(int numOfPoints) 
	{
		try 
		{
			if(numOfPoints < 0) 
				numOfPoints = 0;
			_objectCountLabel.setText("    " + numOfPoints + " points        ");
		}
		catch(Exception ex) 
		{
			;	//silently discard the update
		}
	}
	public void setSelectedObjectCount(int numOfSelectedPoints) 
	{
		try 
		{
			if(numOfSelectedPoints < 0) 
				numOfSelectedPoints = 0;
			_selectedObjectCountLabel.setText("    " + numOfSelectedPoints + " selected        ");
		}
		catch(Exception ex)
		{
			;	//silently discard the update
		}
	}
    /**
     * Parses the stream with SAVOTParser, stores the VOTable under the VOTable box's current index
     * and reads plot data for resource 0, table 0. The label uses _votableCount + 1 and falls back
     * to "Table<n>" for a nameless table. The status is set by outcome, and the data reaches the
     * applet even when null. Not-found and parse exceptions restore the cursor and propagate;
     * others are only printed.
     */
    private synchronized void loadVOTable(InputStream voTableStream, boolean isMultiple) throws DataNotFoundException, VOTableParseException
	{
		try
		{
		    if(isMultiple) 
		    {
		        emptyCmbVOTables();
		    }
			setStatusText("");
			setStatusText("Parsing VOTable. Please wait.");
			JVTUtil.showWaitCursor(_plotApplet);
			SAVOTParser sp = new SAVOTParser(voTableStream);
			String tableName;
			//added to store Votables and their data sets
			_plotApplet.getVOTableList().addVOTable( _voTableComboBox.getSelectedIndex(),sp.getVOTable());
			PlotData pd = _plotApplet.getVOTableList().getPlotData( _voTableComboBox.getSelectedIndex(), 0, 0);
		    int iVOTableNum = _votableCount + 1;

			try 
		    {
    			tableName = _plotApplet.getVOTableList().getTable(_voTableComboBox.getSelectedIndex(), 0, 0).getName();
		    } 
		    catch(Exception ex) 
		    {
		    	tableName = "";
		    }
		    if(tableName == null || tableName.length() == 0)
		        tableName = "Table" + iVOTableNum;
		    addVOTableItem("{" + iVOTableNum + '}' +  tableName);
			_plotApplet.clearSelectedPoints(true, true);
			setSelectedObjectCount(0);
			
			setObjectCount(0);
			_plotApplet.showVOTableObject(null);
			if(pd == null) 
			{
				setStatusText("Error while loading VOTable.");
			} 
			else if(pd.getNumOfPlotColumns() <= 0) 
			{
				PlotVOApplet.showError(PlotVOApplet._errorMsg[3]);
			} 
			else
			{
				setStatusText("Loaded VOTable.");
				// Object IDs are generated only when the data has no object ID column.
				if(pd.getObjectIDColumn() == null) 
					pd.generateObjectIDColumn();	//Generate the object id column
			}
			_plotApplet.setPlotData(pd);
			// Selecting the last entry makes the newly added VOTable the current one.
			_voTableComboBox.setSelectedIndex( _voTableComboBox.getItemCount() - 1 );
			JVTUtil.showDefaultCursor(_plotApplet);
		}
		catch(DataNotFoundException ex) 
		{
			JVTUtil.showDefaultCursor(_plotApplet);
			throw ex;
		}
		catch(VOTableParseException ex) 
		{
			JVTUtil.showDefaultCursor(_plotApplet);
			throw ex;
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Loads the file named by _selectedFile. A single load first empties the column and VOTable
	 * boxes and clears the plot. Returns false with a message when no file is set or the file is
	 * already loaded; any exception is logged, restores the default cursor and returns false.
	 */
	private boolean loadVOTable(boolean isSingleLoad) 
	{
		try 
		{
			if(isSingleLoad) 
			{
				emptyCmbData();
				_plotApplet.plot().clear(false);
				emptyCmbVOTables();
			}
			String filename = getSelectedFile();
			if(filename == null || filename.trim().length() <= 0) 
			{
				JOptionPane.showMessageDialog(null, "No VOTable file selected.","Error !!", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			filename = filename.trim();
			//Reject a file that is already loaded
			
			if(_votableCount > 1)
			{
				if(DataContainer.checkIfVOTableLoaded(filename)) {
					JOptionPane.showMessageDialog(null, "This VOTable document is already loaded in \t\t\t\t\t\t\t\t\t\tVOPlot.","Error !!", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			// The extension is the last three characters, so "sky.voi" gives "voi"; a name shorter
			// than three characters makes substring throw, and the catch returns false.
			String extFilename = filename.substring(filename.length() - 3).trim();
			String tableName=null;
			
			// A .voi file is deserialized to a VOTable, wrapped in FileData and stored in
			// DataContainer under the current _votableCount, and its first table's name becomes
			// the label. For other extensions this block is skipped and tableName stays null.
			if(extFilename.equals("voi"))
	    	{
    				JVTUtil.showWaitCursor(_plotApplet);
		    		File file = new File(filename);
    				FileInputStream fileInputStream = new FileInputStream(file);
    				ObjectInputStream oos = new ObjectInputStream( fileInputStream);
    				// The filter has to be set before readObject so it covers every class in the
    				// stream. The pattern admits the com.tormeren and cds packages with their
    				// subpackages, and single classes in java.lang and java.util. The trailing !*
    				// rejects everything else.
    				oos.setObjectInputFilter(VOI_CLASS_FILTER);
    				VOTable votable = (VOTable)oos.readObject();
					FileData fileData = new FileData(votable);
					fileData.setFileName(filename);
					DataContainer.addData( _votableCount, fileData);
	            	tableName=DataContainer.getTableName( _votableCount , 0, 0);
					//Close the File
    				fileInputStream.close();
    				oos.close();
	    	}
			
		    // Label numbers come from the counter before it is incremented: the first load gives
		    // "{1}", and a nameless table becomes "{1}VOTable1".
		    int iVOTableNum = _votableCount;
		    if(tableName == null || tableName.length() == 0)
		        tableName = "VOTable" + iVOTableNum;
			
		    addVOTableItem("{" + iVOTableNum + '}' +  tableName);
			_plotApplet.clearSelectedPoints(true, true);
			_plotApplet.showVOTableObject(null);
			if(_plotApplet.plotApp != null){
				_plotApplet.plotApp.setTitle("VOMegaPlot - " + filename);
			}
			_voTableComboBox.setSelectedIndex( _voTableComboBox.getItemCount() - 1 );
			// Called explicitly because reselecting an entry that is already selected fires no
			// item event, so the listener alone may not refill.
			fillResourceCombobox();
			// Incremented only after the entry and selectors are built, so a failure above leaves
			// the count unchanged.
			_votableCount++;
			JVTUtil.showDefaultCursor(_plotApplet);
			
		    _statusLabel.setText("VOTable Loaded " + filename);
		    _statusLabel.setFont(ControlPanelMediumFont);
		    
			return true;
		}
		catch(Exception ex)
		{
			System.err.println("Error: Could not load VOTable data.");
			System.out.println(ex);
			ex.printStackTrace();
			JVTUtil.showDefaultCursor(_plotApplet);
			return false;
		}
	}
	public int getSelectedCooSysIndex()
	{
		return 4;
	}
	void _browseButton_actionPerformed(ActionEvent e) 
	{
		showFileOpenDialog();
	}
	public void setLoadMultipleVOTableCheckBox( boolean isMultiple) 
	{
		_loadMultipleCheckbox.setSelected(isMultiple);
	}
	/**
	 * Opens a chooser limited to the VOTable filter, starting in the last directory or in
	 * user.dir. On approval the path goes to _selectedFile and the text field and the directory is
	 * remembered; cancel, error or closing the chooser returns false.
	 */
	private boolean showFileOpenDialog() 
	{
		File file;
		if(_currentDirectory == null)
			_currentDirectory = new File(System.getProperty("user.dir"));
		//Create a file chooser
		final JFileChooser fc = new JFileChooser(_currentDirectory);
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(new VOTableFilter());
		int returnVal = fc.showOpenDialog( _plotApplet);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			file = fc.getSelectedFile();
			_currentDirectory = fc.getCurrentDirectory();
			setSelectedFile(file.getPath());
			_fileNameTextField.setText(file.getPath());
			return true;
		}
		else if(returnVal == JFileChooser.CANCEL_OPTION)
		{
			return false;
		}
		return false;
	}
	/** 
	 * Print the plot 
	 */
	private void printPlot() 
	{
	    _plot.printPlotBox();
	}
	/**
	 * Returns null for an index outside the box, as DefaultComboBoxModel does.
	 */
	public String getVOTableString(int dataset) 
	{
		return (String)_voTableComboBox.getItemAt(dataset);
	}
	
	private void showNewColumnsDialog() 
	{
		if(_plotApplet.getPlotData() != null) 
		{
			PlotTransformerDialog	td = new PlotTransformerDialog(null, _plotApplet);
		}		
	}
	
	/**
	 * When getShowData is true and data exists, a new table dialog is created and kept; when it is
	 * false, an existing dialog is raised instead.
	 */
	private void showDataDisplayDialog() 
	{
		if(_plotApplet.getPlotData() != null && _plotApplet.getShowData()) 
		{
			_dataDisplayDialog = new PlotDataDisplayDialog(null, _plotApplet, this);
		}
		if((_plotApplet.getShowData() == false) && (_dataDisplayDialog != null))
		{
			_dataDisplayDialog.toFront();
		}
	}
	/**
	 * A sub-app that is not an external application gets the about box. Otherwise the applet is
	 * asked to show its dialog through showAladinDialog, and any result other than 1 produces an
	 * information message.
	 */
	private void showAladinDialog() 
	{
		if(_plotApplet.isSubApp() && !_plotApplet.isExternalApplication())
		{
			showVOPlotAboutBox();			
		}
		else
		{
			int isAladinVisible = _plotApplet.showAladinDialog();
			if(isAladinVisible != 1)
			{
				String aladinNotAvailable = "Aladin is not shipped with this version of"  +
											" VOPlot (VOTable Plotting tool)  \n ";
				JOptionPane.showMessageDialog(null,aladinNotAvailable, "Warning !!", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	/**
	 * Maps _buttonMode 1 to 4 onto status text; any other value gives an empty string.
	 */
	public String getCurrentModeText() 
	{
		if(_buttonMode == 2 )	// select
		{
			return "You are currently in Select mode.";
		}
		else if(_buttonMode == 3)	// unselect
		{
			return "You are currently in Unselect mode.";			
		}
		else if(_buttonMode == 1)	// zoom
		{
			return "You are currently in Zoom mode.";
		}
		else if(_buttonMode == 4)	// none
		{
			return "No Mode selected.";
		}	
		return "";
	}
	private void showNewFilterDialog() 
	{
	    PlotFilterDialog fd = new PlotFilterDialog(null, _plotApplet);
	}
	/**
	 * A filter from selected points needs at least one selected index; a null or empty list shows
	 * an error instead.
	 */
	private void addSelectedPointsToFilter()
	{
		ArrayList selectedPoints = _plotApplet.getSelectedPointsIndex();
		if(selectedPoints != null && selectedPoints.size() > 0)
		{
			SelectedPointsFilterDialog sd = new SelectedPointsFilterDialog(_plotApplet);
		}
		else
		{
			JOptionPane.showMessageDialog(null, "No points are selected. Please select points for creating a filter." , "Error !", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Shared handler for every menu item: actionPerformed compares the event source by identity
	 * with the item fields and forwards to the same methods the toolbar buttons use, so menu and
	 * toolbar behave alike. It keeps the plot passed at construction for saveGraph's export.
	 */
	class MenuListener implements ActionListener,ItemListener
	{		
		private PlotButtons _plotButtons;
		private PlotBox pb;
		
		public MenuListener(PlotButtons pvb, PlotBox pa) 
		{
			_plotButtons=pvb;
			pb = pa;
		}
		
		/**
		 * Toggles the detached toolbar for any item event delivered to this listener.
		 */
		public void itemStateChanged(ItemEvent e) 
		{
			addRemoveToolbar();
		}
		
		public void actionPerformed(ActionEvent event) 
		{
			if(event == null) 
				return; //Fall through prevention
			
			if(event.getSource() == _aboutUsMenuItem)
			{
				showVOPlotAboutBox();
			}
			else if(event.getSource() == _closeVOTableMenuItem) 
			{
				closeVOTable();
			}
			else if(event.getSource() == _closeallVOTableMenuItem) 
			{
				closeAllVOTables();
			}
			else if(event.getSource() == _loadMultipleFilesMenuItem) 
			{
				// The load runs only when the user approved a file in the chooser.
				if(showFileOpenDialog()) 
				{
					_loadButton_actionPerformed(event);
				}
			}
			else if(event.getSource() == _closeVOPlotMenuItem) 
			{	
				// Lets the applet close first, then ends the JVM; this item exists only in
				// standalone mode.
				_plotApplet.close();
				System.exit(0);
			}			
			else if(event.getSource() == _printGraphMenuItem) 
			{	
				_printPlotButton_actionPerformed(event);
			}						
			else if(event.getSource() == _zoomPlotMenuItem)
			{
            	// Setting the combo index fires its item listener, which sets the same mode and
            	// pushes it to the plot; the assignment here fixes _buttonMode for the status
            	// text.
            	_modeComboBox.setSelectedIndex(1);
            	_buttonMode = 1;	// zoom
            	setStatusText(getCurrentModeText());
			}
			else if(event.getSource() == _nonePlotMenuItem)
			{
            	_modeComboBox.setSelectedIndex(0);
            	_buttonMode = 4;	// none
            	setStatusText(getCurrentModeText());
			}
			else if(event.getSource() == _selectPointMenuItem)
			{
				_modeComboBox.setSelectedIndex(0);
				_buttonMode = 2;	// select
				setStatusText(getCurrentModeText());
			}
			else if(event.getSource() == _unselectPointsMenuItem)
			{
				_modeComboBox.setSelectedIndex(2);
				_buttonMode = 3;	// unselect
				setStatusText(getCurrentModeText());
			}
			else if(event.getSource() == _plotErrorBarsMenuItem)
			{	
				PlotErrorBarsDialogBox _errorBarsDialogBox = new PlotErrorBarsDialogBox(null,_plotApplet, _plotButtons );
			}	
			else if(event.getSource() == _densityPlotMenuItem)
			{	
				_densityButton_actionPerformed(event);
			}
			else if(event.getSource() == _positionPlotMenuItem)
			{	
				_projectionButton_actionPerformed(event);
			}	
			else if(event.getSource() == _histogramPlotMenuItem)
			{	
				_histogramToolbar_actionPerformed(event);
			}
			else if(event.getSource() == _plotPropertiesMenuItem)
			{	
				_plotPropertiesButton_actionPerformed(event);
			}
			else if(event.getSource() == _generateStatisticsMenuItem)
			{	
				_statisticsButton_actionPerformed(event);
			}
			else if(event.getSource() == _saveGraphMenuItem)
			{
				saveGraph();
			}
			else if(event.getSource() == _helpMenuItem)
			{
				if(_plotApplet.isWebApp())
					_plotApplet.showHelp();
			}
			
			else if(event.getSource() == _createNewColumnMenuItem)
			{	
				_newColumnButton_actionPerformed(event); 
			}
			else if(event.getSource() == _createFilterMenuItem)
			{	
				_newFilterButton_actionPerformed(event);
			}
			else if(event.getSource() == _createSelectPointsFilter)
			{	
				addSelectedPointsToFilter();
			}
			else if(event.getSource() == _votableTableFormatMenuItem)
			{
				_dataButton_actionPerformed(event);
			}
			else if(event.getSource() == _votableXmlFormatMenuItem)
			{
				// A new VOTable display dialog is created when data exists and the applet's flag
				// is true; with the flag false, an existing dialog is raised instead.
				if(_plotApplet.getPlotData() != null && _plotApplet.getShowVOTable())  //If table is loaded
				{			
				   JPanel insidePanel=new JPanel();
					_votableDisplayDialog = new PlotVotableDisplayDialog(null, _plotApplet);
				}
				if((_plotApplet.getShowVOTable() == false) && (_votableDisplayDialog != null))
				{
					_votableDisplayDialog.toFront();
				}
			}
			else if(event.getSource() == _aSCIIFormatMenuItem)
			{
				if(_plotApplet.getPlotData() != null && _plotApplet.getShowASCIIData())  //If table is loaded
				{			
				   JPanel insidePanel=new JPanel();
					_asciiFormatDialog = new PlotASCIIFormatDisplayDialog(null, _plotApplet,_plotButtons);
				}
				if((_plotApplet.getShowASCIIData() == false) && (_asciiFormatDialog != null))
				{
					_asciiFormatDialog.toFront();
				}
			}
			else if(event.getSource() == _aladinMenuItem)
			{	
				showAladinDialog();
			}
			else if(event.getSource() == _resetGraphMenuItem)
			{	
				_resetButton_actionPerformed(event);
			}
			else if(event.getSource() == _fillGraphMenuItem)
			{	
				_fullDataRangeButton_actionPerformed(event);
			}
			else if(event.getSource() == _clearAllSelectedPointsMenuItem)
			{	
				_clearSelectionsButton_actionPerformed(event);
			}
			else if(event.getSource() == _clearPlotAreaMenuItem)
			{	
				_clearPlotButton_actionPerformed(event);
			}					
		}
		
		/**
		 * Returns the panel to its unloaded state: counter back to 1, a new empty plotted-column
		 * list with styles reinitialised, dataset set to the -1 sentinel, selectors emptied,
		 * DataContainer reset and open dialogs cleared. The status and count labels get their
		 * initial texts.
		 */
		private void closeAllVOTables()
		{
			_votableCount=1;

			_plot._plottedColumnList = new Vector<>();
			_plot.getPlotStyle().reInitializeColumnListStyle();
			
			_plotApplet.setDataset(DATASETINITVAL);

			if(_voTableComboBox.getItemCount() >0)
			{
				_voTableComboBox.removeAllItems();
				_resourceComboBox.removeAllItems();
				_tableComboBox.removeAllItems();
			}
			emptyCmbData();
			_plotApplet.initcolsPlotted();
			_plotApplet.clearPlot();
			
			if(_plotApplet.plotApp != null)
				_plotApplet.plotApp.setTitle("VOMegaPlot");
			
			Plot plot= (Plot) _plotApplet.plot();
			plot.resetProjectionHashMap();
			plot.resetProjectionRaDecColumnList();
			
			// The dialogs below are refreshed after this reset, so they read the emptied
			// container.
			DataContainer.reInitializeDataList();
			if(_plotApplet.isPositionDialogOpen())
			{
				_projectionDialog.resetBuffer();
				_projectionDialog.clearPlot();
			}
			if(_plotApplet.isDensityDialogOpen()) 
			{
				getDensityDialog().resetImage();
				getDensityDialog().updatePlot();
			}
			if(_plotApplet.isHistogramDialogOpen()) 
			{
				_histogramDialog.resetBuffer();
				_histogramDialog.updatePlot();
			}
			_statusLabel.setText("No VOTable loaded. Please load a VOTable.");
			_objectCountLabel.setText("                     ");
	    	_plot.resetImageBuffer();
		}
		
		/**
		 * Removes the VOTable selected in the box. The first loop resets the image buffer once if
		 * any plotted column set takes its X column from that VOTable. The table is then removed
		 * from the legends and DataContainer, and the selection moves to a neighbour before the
		 * entry is removed; removing the only entry falls back to closeAllVOTables.
		 */
		private void closeVOTable() 
		{

			    try
			    {
			    	for (int i=0;i< _plot.getPlottedColumnListSize();i++)
			    	{
			    	
			    		Column columnX = _plot.getPlottedColumn(i).getColumn(0);
			    		if (columnX.getVOtableID() == _plotApplet.getVOIndex() )
			    		{
			    			_plot.resetImageBuffer();
			    			break;
			    		}
			    	}
			    }
			    catch (Exception e)
			    {
			    	e.printStackTrace();
			    }

				if(DataContainer.getDataCount()>0)
				{
					int removeindex=getVOTableComboboxIndex();
					int toremove=_plotApplet.getVOIndex();
					
					_plotApplet.removeLegends(toremove);	

					DataContainer.removeVOTable(toremove);

					if(_voTableComboBox.getItemCount()>0)
					{
						// The selection moves off the entry before it is removed. With three
						// entries and index 2 selected, index 1 is chosen and entry 2 removed;
						// with index 0 selected, index 1 is chosen and becomes index 0 once entry
						// 0 is removed.
						if ( (_voTableComboBox.getItemCount()==1) && (removeindex == (_voTableComboBox.getItemCount()-1))) {
							closeAllVOTables();
							return; 
							
						} else if (removeindex==(_voTableComboBox.getItemCount()-1))
						{
							
							_voTableComboBox.setSelectedIndex(removeindex - 1);
						}
						else
						{
				    		_voTableComboBox.setSelectedIndex(removeindex + 1 );
						}
					}
										
					_voTableComboBox.removeItemAt(removeindex);
					_resourceComboBox.removeAllItems();
					_tableComboBox.removeAllItems();
					emptyCmbData();
					
					if(_voTableComboBox.getItemCount() > 0)
					{						
						// Resources, tables and columns are rebuilt for the VOTable now selected.
						fillResourceCombobox();
					}
					
					// The plot is refitted only if columns from other VOTables remain; it is
					// repainted either way.
					if(_plotApplet._plot.getPlottedColumnListSize() >0) {
						_plotApplet._plot.fillPlot();
					} 
					
					_plotApplet._plot.repaint();    						
					
					Plot plot= (Plot) _plotApplet.plot();
					plot.removeProjectionRaDecElement(toremove);

					// The point count and _selectedFile now describe the VOTable left selected,
					// read through the applet's current VO index.
					int numOfPointsPlotted = DataContainer.getTotalRows(_plotApplet.getVOIndex(), _resourceComboBox.getSelectedIndex(), _tableComboBox.getSelectedIndex());
					setObjectCount(numOfPointsPlotted);
					
					// Update _selectedFile
					_selectedFile = DataContainer.getFileName(_plotApplet.getVOIndex());
				    _statusLabel.setText("VOTable Loaded " + _selectedFile);
				   
				    if(_plotApplet.isDensityDialogOpen()) 
					{
						getDensityDialog().resetImage();
						getDensityDialog().updatePlot();
					}
					if(_plotApplet.isPositionDialogOpen())
					{
						_projectionDialog.resetBuffer();
						_projectionDialog.removeLegend(toremove);
					}
					if(_plotApplet.isHistogramDialogOpen()) 
					{
						_histogramDialog.removeVOTable(toremove);
						_histogramDialog.updatePlot();
					}
				}
			}
			
			/**
			 * Offered outside web apps only. Writes the plot exported by pb to the chosen file;
			 * the stream is closed in finally even when the export fails, and any error shows a
			 * message.
			 */
			private void saveGraph()
			{
				if(!_plotApplet.isWebApp())
				{
					JFileChooser fc = new JFileChooser();	//for file selection
					fc.addChoosableFileFilter(new PSFilter());
					if(fc.showSaveDialog(_plotApplet) == JFileChooser.APPROVE_OPTION) 
					{
						try 
						{
							File fp = fc.getSelectedFile();						
							String fname = fp.getAbsolutePath();
							// When the file name contains no dot, ".ps" is appended: /tmp/plot
							// becomes /tmp/plot.ps.
							if(fp.getName().indexOf('.') == -1)
							{
								fname = fname.concat(".ps");
								fp = new File(fname);
							}
							fp.createNewFile();
							FileOutputStream fos = new FileOutputStream(fp);
							try { pb.export(fos); } finally { fos.close(); }
						}
						catch(Exception ex) 
						{
							PlotVOApplet.showError("Error while saving image of the plot.");
							ex.printStackTrace();
						}
					}
				}
			}
		}

	/**
	 * Second step of the selection cascade: empties the resource box, retitles the frame with the
	 * current VOTable's file, adds one "{n}id" label per resource and then fills the tables. The
	 * explicit fillTablesCombobox call is needed because the resource listener skips refilling
	 * while the box holds a single item.
	 */
	private void fillResourceCombobox() 
	{
		try
		{
			if(_resourceComboBox.getItemCount() > 0) 
			{
				_resourceComboBox.removeAllItems();
			}
            
            String location = DataContainer.getFileName(_plotApplet.getVOIndex());
			if(_plotApplet.plotApp != null){
				_plotApplet.plotApp.setTitle("VOMegaPlot - " + location);
			}
 			
			String[] resourceNames = getResources(_plotApplet.getVOIndex());
			for(int resindex = 0; resindex < resourceNames.length; resindex++) 
			{
				_resourceComboBox.addItem(resourceNames[resindex]);
			}
			fillTablesCombobox();
		} 
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Builds one label per resource of voindex, numbered from 1: a resource without an ID becomes
	 * "{1}Resource1", one with ID "R" becomes "{1}R". The IDs themselves are read for the applet's
	 * current VO index. Returns null when DataContainer throws.
	 */
	public String[] getResources(int voindex) 
	{
		try 
		{
			int resourceCount = DataContainer.getResourceCount(voindex);
			final String []resourceNames = new String[resourceCount];
			for(int resourceIndex = 0; resourceIndex < resourceCount; resourceIndex++) 
			{
				// Retrieve the resource ID
				String resourceID = DataContainer.getResourceID(_plotApplet.getVOIndex(), resourceIndex);
				resourceNames[resourceIndex] = getLabelString(resourceIndex + 1, resourceID, 1);
			}		
			return resourceNames;
		} 
		catch(Exception e) 
		{
			System.out.println("Error in getResources");
			e.printStackTrace();
		}
       return null;
	}
	
	public int getVOTableCount() {
	    return _voTableComboBox.getItemCount();
	}
	
	/**
	 * Third step of the cascade: lists the tables of the current VOTable and selected resource,
	 * then refills both column boxes. A failure, such as getTables returning null, is caught and
	 * leaves the boxes as far as they were filled.
	 */
	private void fillTablesCombobox() 
	{
		try
		{
			if(_tableComboBox.getItemCount() > 0) 
			{
				_tableComboBox.removeAllItems();
			}
			String tableNames[] = getTables(_plotApplet.getVOIndex(), getResourceComboboxIndex());
			for(int tableindex = 0; tableindex < tableNames.length; tableindex++) 
			{
				_tableComboBox.addItem(tableNames[tableindex]);
			}
			initialize_x_yComboBoxes(_plotApplet.getColumnNames());
		} 
		catch(Exception e) 
		{
			System.out.println("");
		}
	}
	
	/** Get the table names */
	public String[] getTables(int voindex, int resindex) 
	{        
		try 
		{
			// Labels are numbered from 1, so a table without an ID becomes "{1}Table1". Returns
			// null when DataContainer throws.
			int tableCount = DataContainer.getTableCount(voindex, resindex);
			final String []tableNames = new String[tableCount];
			for(int tableIndex = 0; tableIndex < tableCount; tableIndex++) 
			{	
				String tableID = DataContainer.getTableID(_plotApplet.getVOIndex(), getResourceComboboxIndex(), tableIndex);
				tableNames[tableIndex] = getLabelString(tableIndex + 1, tableID, 0);
			}
			return tableNames;        
       } 
       catch(Exception e) 
       {
		   System.out.println("Error in getTables");
       	   e.printStackTrace();
       }
       return null;
	}
	
	/** get the label string of the form {num}id, or {num}Table{num} / {num}Resource{num} if the id is null
	 */
	public String getLabelString(int index, String id, int isResource) 
	{
		// isResource chooses the fallback word only when id is null: 0 gives "Table", any other
		// value "Resource". So (3, null, 1) yields "{3}Resource3" and (3, "T", 0) yields "{3}T".
		final StringBuffer labelName = new StringBuffer();
        labelName.append('{').append(index).append('}');
		if(id == null) 
		{
			if(isResource == 0)
				labelName.append("Table" + index);
			else
				labelName.append("Resource" + index);
		} 
		else
		{
			labelName.append(id);
		}
		return labelName.toString();    	
	}
	/**
	 * Copies the current labels into a new array; later changes to the combo do not affect it.
	 */
	public String[] getItemsInVOTableCombo() {
	    String items[] = new String[_voTableComboBox.getItemCount()];
	    for(int i = 0; i < _voTableComboBox.getItemCount(); i++) {
	        items[i] = (String)_voTableComboBox.getItemAt(i);
	    }
	    return items;
	}
}
