/*
 * Modal Swing dialog that lets the user pick which numeric columns of one VOTable table hold right
 * ascension and declination, and hands the choice back through a Vector supplied by the caller.
 * The constructor records the table indices, derives a file name from the table location, builds
 * the layout, fills both combo boxes from the same numeric column list and then shows the dialog.
 * Because it is modal, that last call blocks until OK or Cancel disposes it. On OK the Vector
 * holds two Integers, the RA position first and the DEC position second; on Cancel it is left
 * empty, so callers can test its size to tell the outcomes apart.
 */
package com.tormeren.projections;

import com.tormeren.applets.PlotDataIndex;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Dialog box to select RA and DEC column s
 *
 */
public class RA_DEC_InputDialog extends JDialog {
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel _centerPanel = new JPanel();
  private JPanel _southPanel = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private JButton _okButton = new JButton();
  private JButton _cancelButton = new JButton();
  private JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // Inner Panel
  private JPanel jPanel2 = new JPanel(); // Inner Panel
  private JComboBox _decComboBox = new JComboBox();
  private JComboBox _raComboBox = new JComboBox();
  private JPanel jPanel3 = new JPanel(); // Inner Panel
  private JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // Inner Panel
  private JLabel _raLabel = new JLabel();
  private JLabel _decLabel = new JLabel();
  private Border border1;
  private TitledBorder titledBorder1;
  /**
   * Shared with the caller and written only by the OK and Cancel handlers.
   */
  private Vector _ra_dec;
  private PlotVOApplet _pva;
  private PlotDataIndex _pdi;
  /**
   * Delimiter set used to split the table location into path parts.
   */
  private StringBuffer _seperatorString = new StringBuffer();
  private String _filename;
  private JLabel _filenameLabel = new JLabel();
  private JPanel jPanel5 = new JPanel();
  private JPanel _northPanel = new JPanel();

  /**
   * buffer receives the selection and is cleared by either button before use; va and pdi are read
   * by jbInit, so they are stored before it runs.
   */
  public RA_DEC_InputDialog( PlotVOApplet va, Vector buffer , PlotDataIndex pdi ) {
    super();

    try
    {
        _ra_dec = buffer;
        _pdi = pdi;
        _pva = va;

        // Parse the file path for directory and file name
        _seperatorString.append( File.separatorChar );
        // When the separator is a backslash a second one is appended; StringTokenizer treats each
        // character as a delimiter, so the duplicate leaves splitting unchanged.
        if( _seperatorString.toString().equals( new String("\\") ) )
        {
          _seperatorString.append( "\\" );
        }

        // Get the PlotData for the table
	DataInterface.getPlotData( _pdi.getVOTableIndex() , _pdi.getResourceIndex() , _pdi.getTableIndex() );

        // Extract the file name from the VOTable location
        try
        {
          // The loop below keeps only the last token: a location of data/sub/cat.xml on a
          // slash-separated system splits into data, sub and cat.xml, leaving cat.xml as the name.
          String tempStr = DataInterface.getLocation( _pdi.getVOTableIndex() );

          // A null location yields an empty file name, and the catch below gives the same empty
          // name for any failure while reading or splitting the location.
          if ( tempStr == null ) _filename = new String( "" );

          tempStr = new String( tempStr );

          StringTokenizer st = new StringTokenizer( tempStr , _seperatorString.toString() );
          while( st.hasMoreTokens() ) _filename = st.nextToken();

        }
        catch ( Exception exc )
        {
          _filename = new String( "" );
        }


        // Initialize all Swing components
        jbInit();

        // Initialize all the Column selection combo boxes
        _initializeComboBoxes();


        // pack replaces the screen-fraction size set in jbInit with the layout's preferred size;
        // the location set there is kept.
        this.pack();


        // Show the dialog on screen
        this.setVisible( true );
    } // End of Try
    catch( Exception exc ) { exc.printStackTrace(); }
  }

  /**
   * Builds every component and the layout; it reads _pva and _pdi for the table labels, so the
   * constructor must assign them first.
   */
  private void jbInit() throws Exception {
    border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(115, 114, 105),new Color(165, 163, 151));
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Select RA and DEC columns");

    // The window's close control does nothing, so only the two buttons dispose the dialog and
    // write the Vector.
    setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
    // Modal, so the setVisible call in the constructor blocks until one of the buttons disposes
    // the dialog.
    setModal( true );
    setResizable( false );
    setTitle( "Select RA and DEC for projection" );
    getContentPane().setLayout( borderLayout1 );

    _centerPanel.setBorder(titledBorder1);
    _centerPanel.setLayout(gridLayout1);
    // Two rows by two columns, filled in add order below: RA label and box on the first row, DEC
    // label and box on the second.
    gridLayout1.setColumns(2);
    gridLayout1.setRows(2);
    _okButton.setText("   OK   ");
    _okButton.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent e) {
                                    _okButton_actionPerformed(e);
                                  }
                                });
    _cancelButton.setText("Cancel");
    _cancelButton.addActionListener(new ActionListener() {
                                       public void actionPerformed(ActionEvent e) {
                                         _cancelButton_actionPerformed(e);
                                       }
                                     });

    _northPanel.setLayout( new GridBagLayout() );

    _filenameLabel.setText( "FileName : " );

    // Initialize the northern panel with table identificatio information
    // Northern panel contains 3 rows - Name/docuemtn, Resource and Table names
    JPanel _nrpanel = new JPanel(); // The panel holding the text information
    JLabel voLabel_ = new JLabel( "VOTable  " );
    JLabel resLabel_ = new JLabel( "Resource " );
    JLabel tablLabel_ = new JLabel( "Table    " );
    // Each value label starts with ": " and the name labels are right-aligned, so the colons line
    // up in a single column.
    JLabel voLabelValue_ = new JLabel( ": "+_pva.getPlotButtonsInstance().getVOTableComboItemForVOIndex( _pdi.getVOTableIndex() ) );
    JLabel resLabelValue_ = new JLabel( ": "+DataInterface.getResourceName( _pdi.getVOTableIndex() , _pdi.getResourceIndex() ) );
    JLabel tablLabelValue_ = new JLabel( ": "+DataInterface.getTableName ( _pdi.getVOTableIndex() , _pdi.getResourceIndex() , _pdi.getTableIndex()  ) );

    // Right align th evoLabel, resLabel & tabLabel so as to bring the ":" vertically aligned
    voLabel_.setHorizontalAlignment( SwingConstants.RIGHT );
    resLabel_.setHorizontalAlignment( SwingConstants.RIGHT );
    tablLabel_.setHorizontalAlignment( SwingConstants.RIGHT );

    // Set the labels with values to appear properly aligned with the labels specifying the resource name

    voLabelValue_.setHorizontalAlignment( SwingConstants.LEFT );   // Left align
    JVTUtil.usePlainFont( voLabelValue_ );
    JVTUtil.usePlainFont( resLabelValue_ );
    JVTUtil.usePlainFont( tablLabelValue_ );

    resLabelValue_.setHorizontalAlignment( SwingConstants.LEFT );
    tablLabelValue_.setHorizontalAlignment( SwingConstants.LEFT );
    _nrpanel.setLayout( new GridBagLayout() );
    // One constraints object is reused for all six labels; GridBagLayout copies the constraints on
    // each add, so changing gridx and gridy between adds only affects the next component.
    GridBagConstraints mergeLabelsGBC_ = new GridBagConstraints();
    mergeLabelsGBC_.anchor = GridBagConstraints.WEST;
    mergeLabelsGBC_.weightx = 1.0;
    mergeLabelsGBC_.gridx = 0; mergeLabelsGBC_.gridy = 0;   // First Row
    _nrpanel.add( voLabel_ , mergeLabelsGBC_ );
    mergeLabelsGBC_.gridx = 1;
    _nrpanel.add( voLabelValue_ , mergeLabelsGBC_ );
    mergeLabelsGBC_.gridx = 0; mergeLabelsGBC_.gridy = 1;   // Second Row
    _nrpanel.add( resLabel_ , mergeLabelsGBC_ );
    mergeLabelsGBC_.gridx = 1;
    _nrpanel.add( resLabelValue_ , mergeLabelsGBC_ );
    mergeLabelsGBC_.gridx = 0; mergeLabelsGBC_.gridy = 2;   // Third Row
    _nrpanel.add( tablLabel_ , mergeLabelsGBC_ );
    mergeLabelsGBC_.gridx = 1;
    _nrpanel.add( tablLabelValue_ , mergeLabelsGBC_ );

    jPanel5.add(_filenameLabel, null);
    jPanel5.add(new JLabel(_filename), null);

    _raLabel.setText("Right Ascension (RA)");
    _decLabel.setText("Declination (DEC)");
    _southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    _raComboBox.setToolTipText("The RA column");
    _decComboBox.setToolTipText("The DEC column");

    getContentPane().add(_northPanel, BorderLayout.NORTH);
    getContentPane().add(_centerPanel, BorderLayout.CENTER);
    getContentPane().add(_southPanel, BorderLayout.SOUTH);

    // Add the table information panel at location 0,0 with constraints
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0; constraints.gridy = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0; constraints.weighty = 1.0;
    constraints.insets = new Insets( 5 , 5 , 5 , 5 );
    _northPanel.add( _nrpanel , constraints );


    // Each control sits in its own inner panel so it keeps its preferred size instead of
    // stretching to fill the grid cell; the right-aligned label panels pull each label toward its
    // combo box.
    _centerPanel.add( jPanel4, null );
    jPanel4.add(_raLabel, null);
    _centerPanel.add( jPanel3, null);
    jPanel3.add(_raComboBox, null);
    _centerPanel.add( jPanel1, null);
    jPanel1.add(_decLabel, null);
    _centerPanel.add( jPanel2, null);
    jPanel2.add(_decComboBox, null);
    _southPanel.add(_okButton, null);
    _southPanel.add(_cancelButton, null);

    JVTUtil.usePlainFont( _raLabel );
    JVTUtil.usePlainFont( _decLabel );
    JVTUtil.usePlainFont( _raComboBox );
    JVTUtil.usePlainFont( _decComboBox );


	Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension d = tk.getScreenSize();

    // Example: a 1920 by 1080 screen gives 384 by 270, and the location below becomes (768, 405),
    // centring the dialog.
    setSize( (int)((double)d.width/5) , (int)((double)d.height/4) );  // One fifth of the screen width, one quarter of its height
	setLocation( (int)((double)d.width/2)- getSize().width/2 ,
		     (int)((double)d.height/2) - getSize().height/2 );
  }

  /**
   * Both boxes receive the same names in the same order, so a selected index is a position in the
   * numeric column list rather than in the full table.
   */
  private void _initializeComboBoxes()
  {
    // Remove all items from the combo boxes

    _raComboBox.removeAllItems();
    _decComboBox.removeAllItems();

    // Get the numeric column names of the table
    String[] numericColList = DataInterface.getNumericColumnNames( _pdi.getVOTableIndex() , _pdi.getResourceIndex() , _pdi.getTableIndex() );

    for( int i = 0 ; i < numericColList.length ; i++ )
    {
      _raComboBox.addItem( numericColList[i] );
      _decComboBox.addItem( numericColList[i] );
    }

    // Mark 1st item in RA and 2nd Item in DEC by default
    // If the DEC combo box has only one item, select that one

    if( _raComboBox.getItemCount() > 0 ) _raComboBox.setSelectedIndex( 0 );

    // Example: numeric columns x, y, z give RA x and DEC y; a single column c is selected in both;
    // an empty list leaves both unselected, and OK then stores -1 for each.
    if( _decComboBox.getItemCount() > 1 ) _decComboBox.setSelectedIndex( 1 );
    else if( _decComboBox.getItemCount() > 0 ) _decComboBox.setSelectedIndex( 0 );


  }

  /**
   * Clearing first means the Vector holds exactly these two entries afterwards, whatever it held
   * before.
   */
  void _okButton_actionPerformed(ActionEvent e) {

    // Store the selected RA and DEC column indices

    _ra_dec.clear();
    _ra_dec.addElement( new Integer( _raComboBox.getSelectedIndex() ) );
    _ra_dec.addElement( new Integer( _decComboBox.getSelectedIndex() ) );

    // Dipose the dialog
    this.dispose();
  }

  /**
   * An empty Vector is how the caller learns the dialog was cancelled.
   */
  void _cancelButton_actionPerformed(ActionEvent e) {
    _ra_dec.clear();
    this.dispose();
  }
}
