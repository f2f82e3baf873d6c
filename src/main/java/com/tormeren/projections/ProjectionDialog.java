/*
 * Shows the applet's position data on a spherical map projection and lets the user change the
 * projection type, the projection center and the mouse mode, select or unselect points, rescale,
 * print, or save as EPS. The constructor binds a new ProjectionPlot to the applet and then calls
 * jbInit, which builds the window and ends with updatePlot. updatePlot rebuilds the plot's dataset
 * list from the applet's overlay indices, asks for RA/DEC columns where they are missing, and
 * copies the main plot's selections across. The shared Projection in _projection converts plot
 * coordinates for the status labels and is replaced whenever the projection type changes.
 * Selection and highlight sets live in the plot's PlotDetails and are kept in step with the applet
 * through selectPoint, selectPointsWithin and the unselect and highlight methods.
 */
package com.tormeren.projections;

import com.tormeren.applets.PSFilter;
import com.tormeren.applets.PlotDataIndex;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.ButtonMode;
import com.tormeren.votable.DataInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDetails;
import ptolemy.plot.PlotDetailsSet;
import ptolemy.plot.PlotPointInfo;
import ptolemy.plot.ProjectionPlot;

/**
 * Frame laid out on a GridBag: the plot fills cell (0,0) and takes all extra space, a fixed-width
 * control column sits at (1,0), and the button row sits at (0,2).
 */
public class ProjectionDialog extends JFrame {
  private JPanel panel1 = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();

  /**
   * Owning applet; the source of dataset indices, RA/DEC column indices, the background color and
   * the selection state that this dialog mirrors.
   */
  public  PlotVOApplet _plotApplet;
  /**
   * Created in the constructor with this dialog as its owner; it holds the per-dataset PlotDetails
   * that the selection methods read and change.
   */
  ProjectionPlot _plot = null;
  /**
   * Offset added to the dataset loop in selectPointsWithin; with 0 the loop covers indices 0 to
   * size-1.
   */
  private static final int    _FIRST_DATASET_INDEX = 0;
  private static final int    _POINTS_LIMIT  = 500;
  private JPanel              _mainPanel  = new JPanel();
  private BorderLayout        _borderLayout1 = new BorderLayout();
  private static final Color  _gridColor = Color.black;
  private Vector              _legendStrings;
  /**
   * Starts as a sinusoidal projection centered at (0,0). changeProjectionType replaces it and
   * keeps the current center, and showCordinates reads it.
   */
  public  Projection _projection = new SinusoidalProjection(0.0, 0.0);

  private int                 _dataset = -1;

  private JPanel _southPanel = new JPanel();
  private JButton _rescaleButton = new JButton();
  private JPanel _buttonsPanel = new JPanel();
  private JButton _closeButton = new JButton();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JPanel _statusPanel = new JPanel();
  private JLabel _longitudeLabel = new JLabel();
  private JLabel _latitudeLabel = new JLabel();
  private JMenuBar jMenuBar1 = new JMenuBar();
  private JMenu _fileMenu = new JMenu();
  private JMenuItem _closeMenuItem = new JMenuItem();
  private JMenuItem _printMenuItem = new JMenuItem();
  private JMenuItem _saveAsEPSMenuItem = new JMenuItem();
  private JPanel _northPanel = new JPanel();
  private JPanel _ProjectionChooserPanel = new JPanel();
  private JPanel _centerChoosePanel = new JPanel();
  private JPanel _centerChooserManuallyPanel = new JPanel();
  private JPanel _changePanel = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private JLabel _projectionLabel = new JLabel();
  private GridLayout gridLayout2 = new GridLayout();
  private JLabel _centerLabel = new JLabel();
  private JPanel _textFieldsPanel = new JPanel();
  private JTextField _latitudeTextField = new JTextField();
  private JTextField _longitudeTextField = new JTextField();
  private GridLayout gridLayout3 = new GridLayout();
  private JLabel _longLatPanel = new JLabel();
  private JPanel jPanel1 = new JPanel();
  /**
   * This instance initializer can use _PROJECTION_TYPES, declared further down, because static
   * fields are set when the class loads, before any instance field runs.
   */
  private JComboBox _projectionComboBox = new JComboBox(_PROJECTION_TYPES);
  private JPanel jPanel2 = new JPanel();
  /**
   * Item order must match the index branches in _changeCenterCordinates: 0 standard, 1 north pole,
   * 2 south pole.
   */
  private JComboBox _centerComboBox = new JComboBox(_CENTER_TYPES);
  private FlowLayout flowLayout2 = new FlowLayout();
  private FlowLayout flowLayout3 = new FlowLayout();
  private GridLayout gridLayout4 = new GridLayout();
  private ButtonGroup modeGroup = new ButtonGroup();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JPanel _modePanel = new JPanel();
  private JLabel _modeLabel = new JLabel();
  private JComboBox _modeComboBox = new JComboBox(_Mode_TYPES);
  // plot button mode: 2 = select, 1 = zoom, 3 = unselect
  private int _buttonMode = ButtonMode.SELECT;
  private JButton _clearSelectionButton = new JButton();

  /**
   * Order must match _modeComboBox_itemStateChanged: index 0 Select, 1 Zoom, 2 Unselect.
   */
  private static final String[] _Mode_TYPES = {
    "Select", "Zoom", "Unselect"};
    private static final String[] _PROJECTION_TYPES = {
      "Sinusoidal", "Aitoff", "Mollweide"};
  private static final String[] _CENTER_TYPES = {
    "Standard", "North Pole", "South Pole"};
  private JPanel _emptyPanel = new JPanel();
  private JButton _chooseButton = new JButton();
  /**
   * Set by updatePlot when no dataset could be added, that is, when every overlay index lacked
   * usable RA/DEC columns.
   */
  private boolean _closeFlag = false;
  /**
   * Changed only in selectPointsWithin, and only when the applet reports that a point's state
   * actually changed.
   */
  private int _numOfSelectedPoints = 0;
  /**
   * Returns 0, 1 or 2 in the order of _PROJECTION_TYPES, or -1 if the combo box has no selection.
   */
  public int getProjectionType(){
    return _projectionComboBox.getSelectedIndex();
  }

  /**
   * The plot must be created and bound to the applet before jbInit, because jbInit adds it to a
   * panel and calls updatePlot. An exception from loading the icon or from jbInit is only printed,
   * and the frame is still shown and reported to the applet as open.
   */
  public ProjectionDialog(PlotVOApplet applet ) {
    _plotApplet = applet;
    _plot =  new ProjectionPlot(this);
    _plot.setVOApplet(_plotApplet,_plotApplet.getPlotButtonsInstance());
    _plot.fillPlot();
    setTitle("Spherical Projection Plot");
    _plot.setAsPositionPlot( true );
    _plot.setBufferingEnabled(true);
    _plot.resetImageBuffer();

    try {
      Toolkit toolkit =   Toolkit.getDefaultToolkit();
      setIconImage(toolkit.createImage(getClass().getResource("/ptolemy/plot/smallImg/voplotlogo.gif")));
      jbInit();
    }
    catch (Exception ex) {
      System.out.println("Error displaying ProjectionPlot." + ex.toString());
    }
    this.setVisible(true);
    _plotApplet.setPositionDialogOpen(true);
    /// Adding component Adapter to take care of buffering
    this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e){
        if(_plot.isBufferingEnabled()){
          _plot.resetImageBuffer();
        }
      }
    }) ;
  }

  /**
   * Builds the whole window and must run after _plot exists. It finishes by loading the data
   * through updatePlot.
   */
  private void jbInit() throws Exception {

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Sizes the frame to screen/1.3 by screen/1.2 and centers it; on a 1920x1080 screen that gives
    // 1476x900 at (222,90).
    this.setSize((int)(screenSize.width/1.3),(int)(screenSize.height/1.2));
    this.setLocation(screenSize.width/2 - getSize().width /2,
                     screenSize.height /2 - getSize().height/2);



    // Closing from the title bar goes through _close, so the applet's open flag is cleared and the
    // combo boxes are reset just as with the Close button.
    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        _close();
      }
    });

    _rescaleButton.setText("Rescale");
    _rescaleButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _rescaleButton_actionPerformed(e);
      }
    });
    _closeButton.setText("Close");
    _closeButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _closeButton_actionPerformed(e);
      }
    });
    _southPanel.setLayout(borderLayout2);
    // Fills the coordinate labels with their first text before the labels are laid out.
    showCordinates(0.0,0.0);
    _statusPanel.setLayout(borderLayout3);
    _modeLabel.setText("Mode :");
    _clearSelectionButton.setText("Clear Sel.");
    _clearSelectionButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _clearSelectionButton_actionPerformed(e);
      }
    });
    _projectionComboBox.setBackground(Color.white);
    _projectionComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        _projectionComboBox_itemStateChanged(e);
      }
    });
    _centerComboBox.setBackground(Color.white);
    _centerComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        _centerComboBox_itemStateChanged(e);
      }
    });

    _chooseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _chooseButton_actionPerformed(e);
      }
    });
    _chooseButton.setText("You Choose");

    _projectionLabel.setVerticalAlignment(SwingConstants.BOTTOM);
    _centerLabel.setVerticalAlignment(SwingConstants.BOTTOM);
    _longLatPanel.setVerticalAlignment(SwingConstants.BOTTOM);
    _fileMenu.setMnemonic('F');
    _fileMenu.setText("File");
    _fileMenu.setDelay(100);
    _closeMenuItem.setMnemonic('C');
    _closeMenuItem.setText("Close");
    _closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _closeMenuItem_actionPerformed(e);
      }
    });
    _printMenuItem.setMnemonic('P');
    _printMenuItem.setText("Print Graph");
    _printMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _printMenuItem_actionPerformed(e);
      }
    });
    _saveAsEPSMenuItem.setMnemonic('S');
    _saveAsEPSMenuItem.setText("Save as EPS");
    _saveAsEPSMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _saveAsEPSMenuItem_actionPerformed(e);
      }
    });
    jMenuBar1.add(_fileMenu);
    // The EPS item is offered only outside the web app; _saveGraphAsEPS checks the same condition
    // again.
    if (!_plotApplet.isWebApp()) {
      _fileMenu.add(_saveAsEPSMenuItem);
    }
    _fileMenu.add(_printMenuItem);
    _fileMenu.add(_closeMenuItem);

    _northPanel.add(_changePanel, null);
    _changePanel.add(_emptyPanel, null);

    this.setJMenuBar(jMenuBar1);
    _ProjectionChooserPanel.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setRows(2);
    _projectionLabel.setHorizontalAlignment(SwingConstants.CENTER);
    _projectionLabel.setText("Projection :");
    _centerChoosePanel.setLayout(gridLayout2);
    gridLayout2.setColumns(1);
    gridLayout2.setRows(2);
    _centerLabel.setHorizontalAlignment(SwingConstants.CENTER);
    _centerLabel.setText("Center :");
    _centerChooserManuallyPanel.setLayout(gridLayout3);
    gridLayout3.setColumns(1);
    gridLayout3.setRows(2);
    _longLatPanel.setHorizontalAlignment(SwingConstants.CENTER);
    _northPanel.setLayout(flowLayout3);
    _textFieldsPanel.setLayout(flowLayout2);
    _changePanel.setLayout(gridLayout4);
    gridLayout4.setColumns(1);
    gridLayout4.setHgap(10);
    gridLayout4.setRows(2);
    gridLayout4.setVgap(10);
    flowLayout2.setVgap(8);
    this.getContentPane().setLayout(new GridBagLayout());
    this.getContentPane().setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

    GridBagConstraints gbc = new GridBagConstraints();


    _mainPanel.setBackground(_plotApplet.getBackColor());
    _mainPanel.setLayout(new BorderLayout());
    _mainPanel.add(_plot, BorderLayout.CENTER);
    // Adding panel for cordinate description

    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.gridx = 0;
    gbc1.gridy = 0;

    // A single column: gridy 0 and 1 hold the longitude and latitude labels, and 2 to 7 hold the
    // projection, center and mode labels with their combo boxes.
    _modePanel.setLayout(new GridBagLayout());
    gbc1.insets = new Insets(5,5,0,5);
    _modePanel.add(_longitudeLabel,gbc1);
    gbc1.gridx = 0;
    gbc1.gridy = 1;
    gbc1.insets = new Insets(5,5,0,5);
    _modePanel.add(_latitudeLabel,gbc1);
    gbc1.gridx = 0;
    gbc1.gridy = 2;
    // The 40-pixel top inset sets the projection controls apart from the coordinate readout above
    // them.
    gbc1.insets = new Insets(40,5,0,5);
    _modePanel.add(_projectionLabel,gbc1);
    gbc1.gridx = 0;
    gbc1.gridy = 3;
    gbc1.insets = new Insets(5,5,0,5);
    _modePanel.add(_projectionComboBox,gbc1);
    gbc1.gridx = 0;
    gbc1.gridy = 4;
    gbc1.insets = new Insets(5,5,0,5);
    _modePanel.add(_centerLabel,gbc1);
    gbc1.gridx = 0;
    gbc1.gridy = 5;
    gbc1.insets = new Insets(5,5,0,5);
    _modePanel.add(_centerComboBox,gbc1);
    gbc1.gridx = 0;
    gbc1.gridy = 6;
    gbc1.insets = new Insets(5,5,0,5);
    _modePanel.add(_modeLabel,gbc1);
    gbc1.gridx = 0;
    gbc1.gridy = 7;
    gbc1.insets = new Insets(5,5,0,5);
    _modePanel.add(_modeComboBox,gbc1);
    gbc1.gridx = 0;
    gbc1.gridy = 8;
    gbc1.insets = new Insets(5,5,5,5);



    //   background colors
    getContentPane().setBackground(_plotApplet.getBackColor());
    // The plot cell gets weight 1 in both directions and fill BOTH, so it takes all the space that
    // resizing adds.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(0,0,10,7);
    gbc.insets = new Insets(5,5,0,0);
    gbc.fill = GridBagConstraints.BOTH;
    getContentPane().add(_mainPanel,gbc);
    // Zero weights keep the control column at its preferred width.
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.insets = new Insets(5,5,5,5);
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    getContentPane().add(_statusPanel,gbc);
    // The button row spans only horizontally under the plot.
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL ;
    gbc.insets = new Insets(5,5,5,0);
    getContentPane().add(_buttonsPanel,gbc);
    _buttonsPanel.add(_closeButton);
    _buttonsPanel.add(_rescaleButton);
    _buttonsPanel.add(_clearSelectionButton);
    _statusPanel.add(_modePanel,BorderLayout.CENTER);
    _modeComboBox.setToolTipText("Mode");
    // Index 0 is set before the listener is attached, so no item event fires here; the plot gets
    // the default SELECT mode directly on the next line.
    _modeComboBox.setSelectedIndex(0);
    _modeComboBox.setBackground(Color.white);
    _plot.zoomSelect(_buttonMode);
    _modeComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        _modeComboBox_itemStateChanged(e);
      }
    });
    _northPanel.add(_changePanel, null);
    _changePanel.add(_emptyPanel, null);

    // updatePlot runs last, after the plot is in its panel and the colors are set, so the first
    // fill works on the finished layout.
    _plot.setGrid(false);
    _setBackgroundColors();
    updatePlot();
  }
  /**
   * Copies the applet's background color onto the plot and every panel so the dialog matches the
   * main plot.
   */
  private void _setBackgroundColors(){
    Color color = _plotApplet.getBackColor();
    _plot.setBackground( color );
    _northPanel.setBackground(color);
    _southPanel.setBackground(color);
    _statusPanel.setBackground(color);
    _buttonsPanel.setBackground(color);
    _ProjectionChooserPanel.setBackground(color);
    _centerChoosePanel.setBackground(color);
    _centerChooserManuallyPanel.setBackground(color);
    _changePanel.setBackground(color);
    _emptyPanel.setBackground(color);
    _modePanel.setBackground(color);
    jPanel1.setBackground(color);
    jPanel2.setBackground(color);
    _textFieldsPanel.setBackground(color);
  }


  /**
   * Number of datasets currently added to the projection plot.
   */
  public int getPlotDetailsSize(){
    return _plot._plotDetailsSet.size();
  }

  /**
   * _projection converts plot x,y into longitude and latitude. Values above 180 are shifted down
   * by 360, so 270 shows as -90. Each value is padded and cut to 7 characters, so -12.3456789
   * shows as "-12.345" and 5.0 as "5.0" followed by spaces. When setX_Y returns false, both labels
   * show "NAN".
   */
  public void showCordinates(double x, double y){
    boolean cordinates  =  _projection.setX_Y(x,y);
    double longitude = _projection.getLongitude();
    double latitude = _projection.getLatitude();
    if(longitude>180)
      longitude-=360;
    if(latitude>180)
      latitude-=360;

    String longitudeString = (longitude +"          ").substring( 0,7);
    String latitudeString = (latitude +"          ").substring( 0,7);
    if( !cordinates){
      longitudeString = ("NAN            ").substring( 0,7);
      latitudeString = ("NAN          ").substring( 0,7);
    }


    _longitudeLabel.setText("Long : "+  longitudeString);
    _latitudeLabel.setText("Lat   :  "+ latitudeString);
  }

  /**
   * Rebuilds the buffered image only when buffering is on; callers use this after changing what
   * the plot shows.
   */
  public void resetBuffer() {
    if (_plot.isBufferingEnabled()){
      _plot.resetImageBuffer();
    }

  }

  /**
   * Walks every dataset and its points in order. Each point that is non-null, passes the filter
   * and is to be plotted is turned into a galactic coordinate and tested against the open
   * rectangle; points on the edges, such as x == minX, are left out. For points inside, the local
   * selection set is updated and the applet is told, and the count changes only when the applet
   * reports a real change. Afterwards both plots are repainted, the main one is rebuffered, and
   * the selection is pushed to the external application.
   */
  public void selectPointsWithin(boolean selectPoints, double minX, double minY, double maxX, double maxY) {

    PlotPointInfo plotPointInfo;
    HashSet selectedPoints;
    PlotDetails plotDetails = null;
    int point ;
    Iterator iterator = null;

    Point2D temp;

    int datasets = _plot._plotDetailsSet.size();
    for (int i = _FIRST_DATASET_INDEX; i < datasets + _FIRST_DATASET_INDEX; i++) {
      plotDetails = _plot._plotDetailsSet.getPlotDetails(i);
      iterator = plotDetails.iterator();
      point = 0;
      selectedPoints = plotDetails.getSelectedPoints();

      while (iterator.hasNext()) {
        plotPointInfo = (PlotPointInfo) iterator.next();
        if (plotPointInfo != null && plotPointInfo.getFilterValue() && plotPointInfo.isToBePlotted()) {
          temp = _plot.getGalacticCoordinate(plotPointInfo);

          if(temp.getX()>minX && temp.getX()<maxX){
            if( temp.getY()>minY && temp.getY()<maxY){
              if(selectPoints){
                if (!selectedPoints.contains(new Integer(point))){
                  selectedPoints.add(new Integer(point));
                }
              } else if (selectedPoints.contains(new Integer(point))){
                selectedPoints.remove(new Integer(point));
              }
              // The applet identifies a dataset by its VOTable, resource and table triple, so that
              // key is rebuilt from the PlotDetails for each matching point.
              PlotDataIndex plotDataIndex = new PlotDataIndex(plotDetails.getVOTableID(), plotDetails.getResourceID(), plotDetails.getTableID() );
              boolean selected = _plotApplet.selectPoint(plotDataIndex, point , selectPoints);
              if( selectPoints && selected) _numOfSelectedPoints++;
              else if( !selectPoints && selected) _numOfSelectedPoints--;
            }
          }
        }
        // Increases for every entry, including null or filtered ones, so the counter stays equal
        // to the point's row index within its dataset.
        point++;
      }
    }
    _plot.repaint();
    _plotApplet.showPointsInExtApp();
    _plotApplet.plot().repaint();
    if( _plotApplet.plot().isBufferingEnabled() )
      _plotApplet.plot().resetImageBuffer();

  }

  /**
   * The vector is passed to the input dialog, and updatePlot reads it as soon as this method
   * returns; anything other than two Integer entries counts as a failure.
   */
  private Vector _showRA_DEC_InputDialog(PlotDataIndex plotDataIndex){
    Vector info = new Vector();
    new  RA_DEC_InputDialog(_plotApplet, info, plotDataIndex);
    return info;
  }

  public void repaintPlot(){
    _plot.repaint();
    if( _plot.isBufferingEnabled()){
      _plot.resetImageBuffer();
    }
  }
  /**
   * Rebuilds the dataset list from the applet's overlay indices, skipping duplicates through a
   * HashSet that relies on PlotDataIndex equality. Only added datasets get consecutive positions:
   * with three indices where the second has no RA/DEC and the dialog returns nothing, the other
   * two are added at positions 0 and 1, and errorDatasetCount is 1. If every index fails, or the
   * list is empty (0 == 0), the method sets _closeFlag and returns without filling the plot.
   */
  public void updatePlot(){
    _plot.reInitializePlotDetailsSet() ;
    int plotDataIndex = 0 , numOfDatasets = 0;
    int errorDatasetCount = 0;
    Iterator iterator = _plotApplet.getPlotDataOverlayIndexList().iterator();
    PlotDataIndex plotDataIndex1;
    HashSet hashSet = new HashSet();
    Object object = null;

    while( iterator.hasNext() ){
      plotDataIndex1 = (PlotDataIndex)iterator.next();
      if( hashSet.contains( plotDataIndex1) ) continue;
      else hashSet.add( plotDataIndex1 );

      numOfDatasets++ ;
      object = DataInterface.getPlotData( plotDataIndex1.getVOTableIndex(), plotDataIndex1.getResourceIndex(), plotDataIndex1.getTableIndex() );
      int xColumnIndex = _plotApplet.getColumnRA( plotDataIndex1 );
      int yColumnIndex = _plotApplet.getColumnDEC(  plotDataIndex1 );
      // -1 from the applet means the RA or DEC column of this table is not known.
      if( xColumnIndex ==-1 || yColumnIndex==-1 ){
        Vector info  = _showRA_DEC_InputDialog( plotDataIndex1 );
        _plot.resetImageBuffer();
        if( null == info || info.size() !=2){
          errorDatasetCount++ ;
          System.out.println("Warning : RA and DEC columns not found");
          continue;
        } else{
          xColumnIndex = ((Integer)info.get(0)).intValue();
          yColumnIndex = ((Integer)info.get(1)).intValue();
          // Stores the chosen columns back in DataInterface so later rebuilds find them. If either
          // index is -1, nothing is stored, and the check below skips the dataset without counting
          // it as an error.
          if( xColumnIndex != -1 && yColumnIndex != -1 ){
            DataInterface.setRAColumnIndex(  plotDataIndex1.getVOTableIndex(), plotDataIndex1.getResourceIndex(), plotDataIndex1.getTableIndex(), xColumnIndex);
            DataInterface.setDECColumnIndex( plotDataIndex1.getVOTableIndex(), plotDataIndex1.getResourceIndex(), plotDataIndex1.getTableIndex(), yColumnIndex);
          }
        }
      }
      if( xColumnIndex != -1 && yColumnIndex !=-1){
        _plot.addPlotDetail(plotDataIndex++, plotDataIndex1.getVOTableIndex(), plotDataIndex1.getResourceIndex(), plotDataIndex1.getTableIndex(), xColumnIndex, yColumnIndex);
      }

    }
    if(errorDatasetCount == numOfDatasets) {
      _closeFlag = true;
      return;
    }
    //copy selected points from plot box to projection plot
    updateSelectedPoints();
    // Runs only after the dataset list and selections are in place, so the fill uses the current
    // data.
    _plot.fillPlot();
    _plot.repaint();
  }
  /**
   * Empties every selection set of the projection plot, then, for each dataset of the main plot,
   * finds the first projection dataset with the same VOTable, resource and table IDs and copies
   * its selected indices into it. Main-plot datasets with no match are skipped, and the main
   * plot's sets are only read.
   */
  public void updateSelectedPoints(){
    //get selected points from voplot
    PlotBox voPlot = _plotApplet.plot();
    int datasetID, resourceID,tableID;
    HashSet points;
    Iterator iterator1;
    for( int i=0;i<_plot._plotDetailsSet.size();i++){
      _plot._plotDetailsSet.getPlotDetails(i).setSelectedPoints( new HashSet() );
    }
    for( int i=0;i<voPlot.getPlotDetailsSet().size();i++ ){
      PlotDetails plotDetails = voPlot.getPlotDetailsSet().getPlotDetails(i);
      datasetID = plotDetails.getVOTableID();
      resourceID = plotDetails.getResourceID();
      tableID = plotDetails.getTableID();
      points = plotDetails.getSelectedPoints();
      iterator1 = points.iterator();
      int j=0;
      while( j<_plot._plotDetailsSet.size() ){
        if( datasetID != _plot._plotDetailsSet.getPlotDetails(j).getVOTableID() ||
          resourceID != _plot._plotDetailsSet.getPlotDetails(j).getResourceID() ||
          tableID != _plot._plotDetailsSet.getPlotDetails(j).getTableID() )
        {
          j++ ;
          continue;
        }
        while( iterator1.hasNext() ){
          int index = ((Integer)iterator1.next()).intValue();
          _plot._plotDetailsSet.getPlotDetails(j).addSelectedPoint( index );
        }
        break;
      }
    }
  }
  /**
   * Finds datasets whose triple equals plotDataIndex and adds the index to, or removes it from,
   * the selection set. Negative indices are ignored. The method returns after the first change; if
   * the point is already in the requested state, it keeps scanning later datasets.
   */
  public void selectPoint(PlotDataIndex plotDataIndex, int index, boolean b){
    PlotDataIndex plotDataIndex1;
    for(int i=0;i<_plot._plotDetailsSet.size();i++){
      plotDataIndex1 = new PlotDataIndex( _plot._plotDetailsSet.getPlotDetails(i).getVOTableID(),
      _plot._plotDetailsSet.getPlotDetails(i).getResourceID(),
      _plot._plotDetailsSet.getPlotDetails(i).getTableID() );
      if( !plotDataIndex.equals( plotDataIndex1) ) continue;
      if( index < 0 ) continue;
      PlotDetails plotDetails = _plot._plotDetailsSet.getPlotDetails(i);
      if( b ){
        if( !plotDetails.getSelectedPoints().contains( new Integer(index) ) ){
          plotDetails.getSelectedPoints().add( new Integer(index) );
          return;
        }
      }
      else{
        if( plotDetails.getSelectedPoints().contains( new Integer(index) ) ){
          plotDetails.getSelectedPoints().remove( new Integer(index)  );
          return;
        }
      }
    }
  }

  public void reInitializePlotDetailsSet(){
    _plot.reInitializePlotDetailsSet() ;
  }
  /**
   * Clears the plot's contents and sets _dataset back to its initial -1.
   */
  public void clearPlot(){
    _plot.clear( true );
    _dataset = -1;
  }

  /**
   * Appends ".ps" only when the chosen name has no dot at all. createNewFile returns false for an
   * existing file, and the FileOutputStream then truncates that file, so an existing name is
   * overwritten. Any failure while writing is shown to the user as an error.
   */
  private void _saveGraphAsEPS(){
    if (!_plotApplet.isWebApp()) {
      JFileChooser fc = new JFileChooser();
      fc.addChoosableFileFilter(new PSFilter());
      int retVal = fc.showSaveDialog(_plotApplet);
      if (retVal == JFileChooser.APPROVE_OPTION) {
        //save the image
        try {
          File file = fc.getSelectedFile();
          String fileName = file.getAbsolutePath();
          // '.ps' is added only when the file name has no '.' at all. For example, /tmp/plot
          // becomes /tmp/plot.ps.
          if (file.getName().indexOf('.') == -1) {
            fileName = fileName.concat(".ps");
            file = new File(fileName);
          }
          file.createNewFile();
          FileOutputStream fileOutputStream = new FileOutputStream(file);
          try {
            _plot.export( fileOutputStream );
          } finally {
            fileOutputStream.close();
          }
        }
        catch (Exception ex) {
          PlotVOApplet.showError("Error while saving image of the plot."+ex.toString());
        }
      }
    }
  }
  /**
   * Hides the frame and clears the applet's open flag first. Resetting the combo boxes to index 0
   * fires their item listeners when the selection changes, so the projection and center return to
   * their defaults before the frame is disposed.
   */
  final void _close(){
    this.setVisible(false);
    _plotApplet.setPositionDialogOpen(false);
    _projectionComboBox.setSelectedIndex(0);
    _centerComboBox.setSelectedIndex(0);
    _modeComboBox.setSelectedIndex(0);
    if(_plot.isBufferingEnabled()) _plot.resetImageBuffer();
    this.dispose();
  }
  public void clearSelections(){
    _clearSelectedPoints();

  }

  public void setProjection(Projection projection){
    _projection = projection;
  }

  void _closeButton_actionPerformed(ActionEvent e) {
    _close();
  }

  /**
   * Rebuilds the buffer and refills the plot from the current data and projection.
   */
  void _rescaleButton_actionPerformed(ActionEvent e) {
    _plot.resetImageBuffer();
    _plot.fillPlot();
  }
  void _saveAsEPSMenuItem_actionPerformed(ActionEvent e) {
    _saveGraphAsEPS();
  }
  void _printMenuItem_actionPerformed(ActionEvent e) {
    _printGraph();
  }
  void _closeMenuItem_actionPerformed(ActionEvent e) {
    _close();
  }
  private void _printGraph(){
    _plot.printPlotBox () ;
  }

  /**
   * Builds the new projection around the current center, so switching type keeps the view's
   * center. An unknown index keeps the old projection but still refills the plot.
   */
  private void changeProjectionType(){
    try{
      double longitude = _projection.getCenterLongitude();
      double latitude = _projection.getCenterLatitude();

      if(_projectionComboBox.getSelectedIndex()==0)
        _projection = new SinusoidalProjection(longitude,latitude);
      else if (_projectionComboBox.getSelectedIndex()==1)
        _projection = new AitoffProjection(longitude,latitude);
      else if(_projectionComboBox.getSelectedIndex() == 2)
        _projection = new MollweideProjection(longitude, latitude);
      _plot.fillPlot();
      _plot.repaint();
    }
    catch(Exception e){
      System.out.println("Error: Exception while changing projection type "+e.toString());
    }
  }
  /**
   * Index 0 centers on (0,0), 1 on the north pole (0,90) and 2 on the south pole (0,-90). Index 3
   * takes a random center with longitude in -180..179 and latitude in -90..89, because
   * Math.random() is below 1. The plot is refilled after any of these.
   */
  private void _changeCenterCordinates(){
    if (_centerComboBox.getSelectedIndex()== 0 )
      _projection.setCenterCordinates(0.0,0.0);
    else if(_centerComboBox.getSelectedIndex()== 1 )
      _projection.setCenterCordinates(0.0,90.0);
    else if (_centerComboBox.getSelectedIndex()== 2 )
      _projection.setCenterCordinates(0.0,-90.0);
    else if (_centerComboBox.getSelectedIndex() == 3 ){
      int longitude = (int) (Math.random() * 360);
      int latitude = (int) (Math.random() * 180);
      _projection.setCenterCordinates(longitude-180,latitude-90);
    }
    _plot.fillPlot();
    _plot.repaint();
  }
  /**
   * Empties every local selection set, then asks the applet to clear its own selection, so both
   * views agree.
   */
  private void _clearSelectedPoints(){
    for(int i=0;i<_plot._plotDetailsSet.size();i++){
      _plot._plotDetailsSet.getPlotDetails(i).setSelectedPoints( new HashSet() );
    }
    _plot.repaint();
    _plotApplet.clearSelectedPoints(true,false);
  }
  /**
   * Both fields are parsed before anything changes, so bad or empty text in either field shows an
   * error and leaves the center as it was. Parsing ignores leading and trailing spaces. The new
   * center is then applied and the plot is only repainted, not refilled.
   */
  private void _changeCenterCordinatesManually(){
    double longitude = 0.0;
    double latitude = 0.0;
    try{
      longitude = new Double(_longitudeTextField.getText()).doubleValue();
      latitude = new Double(_latitudeTextField.getText()).doubleValue();

    }catch(NumberFormatException exception){

      JOptionPane.showMessageDialog(this, "Invalid Center Cordinates", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    _projection.setCenterCordinates(longitude,latitude);
    _plot.repaint();
  }

  /**
   * An index of -1 matches no branch, so the previous mode is sent to the plot again.
   */
  void _modeComboBox_itemStateChanged(ItemEvent e) {
    // Select -> 2, Zoom -> 1, Unselect -> 3
    if(_modeComboBox.getSelectedIndex()==0) _buttonMode = ButtonMode.SELECT;
    else if (_modeComboBox.getSelectedIndex()==1) _buttonMode = ButtonMode.ZOOM;
    else if(_modeComboBox.getSelectedIndex()==2) _buttonMode = ButtonMode.UNSELECT;
    _plot.zoomSelect(_buttonMode);
  }

  /**
   * The buffer is rebuilt after the projection change so the cached image shows the new
   * projection.
   */
  void _projectionComboBox_itemStateChanged(ItemEvent e) {
    changeProjectionType();
    _plot.resetImageBuffer();
  }

  /**
   * Center changes and the buffer reset are wrapped so that any exception is only printed and the
   * dialog stays usable.
   */
  void _centerComboBox_itemStateChanged(ItemEvent e) {
    try{
      _changeCenterCordinates();
      _plot.resetImageBuffer();
    }
    catch(Exception ex){
      System.out.println("Error: Exception while changing center co-ordinates "+ex.toString());
    }
  }

  /**
   * The buffer is reset before the selections are cleared, so the next paint is drawn without the
   * old selection.
   */
  void _clearSelectionButton_actionPerformed(ActionEvent e) {
    _plot.resetImageBuffer();
    _clearSelectedPoints();
  }



  /**
   * Applies the typed center; a parse error has already been reported by
   * _changeCenterCordinatesManually.
   */
  void _chooseButton_actionPerformed(ActionEvent e) {
    try{
      _changeCenterCordinatesManually();
      _plot.resetImageBuffer();
    }
    catch(Exception ex){
      System.out.println("Error: Exception while changing center co-ordinates "+ex.toString());
    }

  }
  /**
   * Rebuilds the plot when its dataset count differs from the number of entries in the applet's
   * column-index map, or when any dataset's triple is not a key in that map. For example, with 3
   * datasets and 3 map entries but one dataset missing from the map, match is 2 and updatePlot
   * runs. The buffer is reset after each rebuild.
   */
  public void updatePlotIfNeeded(){
    int numOfPointsToPlot;
    numOfPointsToPlot = _plot._plotDetailsSet.size();
    if( numOfPointsToPlot != _plotApplet.getPlotColumnIndexes().size() ){
      updatePlot();
      if( _plot.isBufferingEnabled() )
        _plot.resetImageBuffer();

      return;
    }
    numOfPointsToPlot = _plot._plotDetailsSet.size();
    int match = 0;
    for( int i=0;i<numOfPointsToPlot;i++){
      PlotDetails plotDetails =_plot._plotDetailsSet.getPlotDetails(i);
      PlotDataIndex plotDataIndex = new PlotDataIndex( plotDetails.getVOTableID(), plotDetails.getResourceID(), plotDetails.getTableID() );
      if( _plotApplet.getPlotColumnIndexes().containsKey( plotDataIndex ) ){
        match++;
      }
    }
    if( match == numOfPointsToPlot ) return;
    else{
      updatePlot();
      if( _plot.isBufferingEnabled() )
        _plot.resetImageBuffer();
      return ;
    }
  }

  /**
   * Empties the selection set of every dataset whose VOTable, resource and table IDs all match
   * plotDataIndex, and does nothing if the plot has no dataset set.
   */
  public void unselectPoints( PlotDataIndex plotDataIndex){
    PlotDetailsSet plotDetailsSet = _plot._plotDetailsSet;
    if( plotDetailsSet == null) return;
    for( int i=0;i<plotDetailsSet.size();i++){
      PlotDetails plotDetails = plotDetailsSet.getPlotDetails(i);
      if( plotDetails.getVOTableID() != plotDataIndex.getVOTableIndex()) continue;
      if( plotDetails.getResourceID() != plotDataIndex.getResourceIndex()) continue;
      if( plotDetails.getTableID() != plotDataIndex.getTableIndex()) continue;
      plotDetails.setSelectedPoints( new HashSet());
    }
  }
  /**
   * Same matching as unselectPoints, but empties the highlight sets instead.
   */
  public void deleteHightlightedPoints( PlotDataIndex plotDataIndex){
    PlotDetailsSet plotDetailsSet = _plot._plotDetailsSet;
    if( plotDetailsSet == null) return;
    for( int i=0;i<plotDetailsSet.size();i++){
      PlotDetails plotDetails = plotDetailsSet.getPlotDetails(i);
      if( plotDetails.getVOTableID() != plotDataIndex.getVOTableIndex()) continue;
      if( plotDetails.getResourceID() != plotDataIndex.getResourceIndex()) continue;
      if( plotDetails.getTableID() != plotDataIndex.getTableIndex()) continue;
      plotDetails.setHighlightedPoints( new HashSet());
    }

  }
  /**
   * Works like selectPoint on the highlight sets, with the dataset given as three separate IDs;
   * negative indices are ignored, and the method returns after the first change.
   */
  public void highlightPoint(int vo, int res, int tab, int index, boolean b){
    for(int i=0;i<_plot._plotDetailsSet.size();i++){
      if( vo != _plot._plotDetailsSet.getPlotDetails(i).getVOTableID()) continue;
      if( res != _plot._plotDetailsSet.getPlotDetails(i).getResourceID()) continue;
      if( tab != _plot._plotDetailsSet.getPlotDetails(i).getTableID()) continue;
      if( index < 0 ) continue;
      PlotDetails plotDetails = _plot._plotDetailsSet.getPlotDetails(i);
      if( b ){
        if( !plotDetails.getHighlightedPoints().contains( new Integer(index) ) ){
          plotDetails.getHighlightedPoints().add( new Integer(index) );
          return;
        }
      }
      else{
        if( plotDetails.getHighlightedPoints().contains( new Integer(index) ) ){
          plotDetails.getHighlightedPoints().remove( new Integer(index)  );
          return;
        }
      }
    }
  }
  /**
   * Refills and repaints without resetting the buffer; the Rescale button also resets it.
   */
  public void rescale(){
    _plot.fillPlot();
    _plot.repaint();
  }
  public ProjectionPlot getProjectionPlot(){
    return _plot;
  }




}
