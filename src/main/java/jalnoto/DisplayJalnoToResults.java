/*
 * Shows cone search results inside a JalnoToWindow. The constructor clears the window and shows a
 * "Fetching" message whose dots are animated by a java.util.Timer stored on the window. It also
 * adds Load, Save as VOTable, Back and Close buttons. Once the result file exists,
 * displayJalnoToResults parses it and stops that timer. If the first table has any columns,
 * addTables replaces the message with a metadata table and up to 20 example rows. The parsed
 * VOTable and the file path stay in fields, so actionPerformed can copy the file to a chosen path
 * or hand the data to the window's plot buttons.
 */
package jalnoto;

import com.tormeren.applets.VOTableFilter;
import com.tormeren.ext.VOTableParseException;
import com.tormeren.votable.Column;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

public class DisplayJalnoToResults implements ActionListener {

  private JPanel _metaDataPanel = new JPanel();

  /**
   * Created by displayJalnoToResults only when data exists. addTables appends labels and scroll
   * panes to it, so it must be non-null before addTables runs.
   */
  private JPanel _tablePanel = null;
  private JButton _cancelButton = new JButton("Close");
  private JButton _loadButton = new JButton("Load");
  private JButton _saveAsVOTableButton = new JButton("Save as VOTable");
  /**
   * One metadata JTable per displayed table; addTables sizes it to a single entry.
   */
  private JTable [] _allMetadataTables = null;
  private JPanel _buttonPanel = new JPanel();
  private JButton _backButton = new JButton("Back");

  private JalnoToWindow _csw;
  /**
   * Stores the VOTable loaded from the fetched file
   */
  private VOTable _votable;
  /**
   * Path of the fetched VOTable file. Save copies this file byte by byte instead of rewriting the
   * parsed table.
   */
  private String _fileName;
  /**
   * Static, so every instance shares it and the save dialog reopens in the directory last saved
   * to. The first save starts from user.dir.
   */
  private static File _lastDirectory;

  /**
   * Status text while fetching. The timer task appends dots to it, and setMessageLabelText
   * replaces it with error or no-data text.
   */
  JLabel _messageLabel;
  /**
   * Constructor
   *
   * @param csw_
   */
  public DisplayJalnoToResults(JalnoToWindow csw_) {
    _csw = csw_;

    // Remove the previous content
    _csw.getContentPane().removeAll();

    // Remove the previous menu bar, if any
    _csw.setJMenuBar(null);

    _metaDataPanel.setLayout(new BoxLayout(_metaDataPanel, BoxLayout.Y_AXIS));
    _metaDataPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    _metaDataPanel.setBackground(_csw.getQueryColor());

    _csw.getContentPane().add(_metaDataPanel);

    _messageLabel = new JLabel("Fetching cone search results .");
    // Corresponding to the plot query color
    _messageLabel.setBorder(BorderFactory.createCompoundBorder(
                                                               BorderFactory.
                                                               createLineBorder(_csw.getQueryColor(), 3),
                                                               BorderFactory.
                                                               createLineBorder(Color.GRAY, 1)));

    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
      public void run() {
        // The base text is 30 characters. Each tick adds a dot while the text is shorter than 35,
        // so it shows one to six dots and then resets to one.
        int length = "Fetching cone search results .".length();
        if(_messageLabel.getText().length() < length + 5) {
          _messageLabel.setText(_messageLabel.getText() + ".");
        }
        else {
          _messageLabel.setText("Fetching cone search results .");
        }
      }

      public boolean cancel() {
        return true;
      }
    };
    // The timer is kept on the window so that displayJalnoToResults can stop the animation once
    // the file has been read.
    _csw.setTimer(timer);
    // First tick after 200 ms, then every 200 ms. The task runs on the timer's own thread, not the
    // Swing event thread.
    timer.schedule(timerTask, 200, 200);
    JScrollPane jsp = new JScrollPane(_messageLabel,
                                      ScrollPaneConstants.
                                      VERTICAL_SCROLLBAR_AS_NEEDED,
                                      ScrollPaneConstants.
                                      HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // 500 pixels of height leave room for the button panel inside the 600-pixel window.
    jsp.setPreferredSize(new Dimension(600, 500));

    _metaDataPanel.add(jsp);

    _buttonPanel.add(_loadButton);
    _buttonPanel.add(_saveAsVOTableButton);
    // These remain disabled until displayJalnoToResults finds at least one column.
    _loadButton.setEnabled(false);
    _saveAsVOTableButton.setEnabled(false);
    _buttonPanel.add(_backButton);
    _buttonPanel.add(_cancelButton);

    _buttonPanel.setBackground(_csw.getQueryColor());

    // All four buttons share this instance as listener, and actionPerformed tells them apart by
    // event source.
    _loadButton.addActionListener(this);
    _saveAsVOTableButton.addActionListener(this);

    _backButton.addActionListener(this);

    _cancelButton.addActionListener(this);

    _metaDataPanel.add(_buttonPanel);

    _csw.setTitle("Cone Search Results");
    _csw.setSize(new Dimension(600, 600));
    _csw.setResizable(false);
    _csw.validate();
  }

  /**
   * Builds the metadata tables
   *
   * @param fileName_ - the file where the votable is stored
   * @param urlOfDataSource - the url of the data source
   */
  public void displayJalnoToResults(String fileName_, String urlOfDataSource) {

    _fileName = fileName_;
    // Reset, so a failed parse leaves no VOTable from an earlier call in the field.
    _votable = null;
    int totalNumberOfPlotColumns = 0;
    try {
      _votable = DataInterface.loadVOTable(fileName_);
    }
    catch(VOTableParseException vote) {
      // Error while parsing the votable
      setMessageLabelText("Error reading the votable fetched");
      // Stopping the animation here keeps the next tick from overwriting the error text.
      _csw.getTimer().cancel();
      return;
    }
    try {
      // Only resource 0, table 0 is counted. Any exception thrown here leaves the total at 0,
      // which leads to the no-data branch below.
      PlotData data = _votable.getVOTableResource(0).getVOTableTable(0)
          .getPlotData();
      totalNumberOfPlotColumns = data.getNumOfDataDisplayColumns() +
          data.getNumOfPlotColumns();
    }
    catch(Exception e) {
      // Report the error on the console
      System.out.println(e.getMessage());
    }

    // Stopped before the panel is rebuilt, so the timer no longer writes into _messageLabel.
    _csw.getTimer().cancel();
    if(totalNumberOfPlotColumns != 0) { // if 0, then no data available
      _loadButton.setEnabled(true);
      _saveAsVOTableButton.setEnabled(true);
      // Removing everything and re-adding the button panel after the new scroll pane keeps the
      // buttons at the bottom.
      _metaDataPanel.removeAll();
      _tablePanel = new JPanel();
      _tablePanel.setLayout(new BoxLayout(_tablePanel, BoxLayout.Y_AXIS));
      _tablePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
      _tablePanel.setBackground(_csw.getQueryColor());
      JScrollPane jsp = new JScrollPane(_tablePanel,
                                        ScrollPaneConstants.
                                        VERTICAL_SCROLLBAR_AS_NEEDED,
                                        ScrollPaneConstants.
                                        HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jsp.setPreferredSize(new Dimension(600, 500));

      _metaDataPanel.add(jsp);
      _metaDataPanel.add(_buttonPanel);
      // Must follow the creation of _tablePanel, which addTables fills.
      addTables(_votable);
      _csw.setTitle(_csw.getTitle() + " from " + urlOfDataSource);

      _csw.validate();
      _csw.repaint();
    }
    else {
      // The timer has already been cancelled, so this text stays on screen.
      setMessageLabelText("Data is not available");
    }
  }

  /**
   * @param votable the votable whose metadata and example rows are shown
   */
  private void addTables(VOTable votable) {
    // An exception at any step, including the width or precision parse, abandons the remaining
    // rows and tables. Components already added to _tablePanel stay visible.
    try {

      JPanel tempPanel;
      MyTableModel1 tempmodel;
      String[] headers;
      int numberOfColumns;
      int numPlotColumns;
      String[] colNames;
      JTable tempMetaDataTable;
      JLabel memberLabel;

      // Only one table is built, matching the single PlotData read from resource 0, table 0.
      int numberOfTables = 1;

      PlotData data = votable.getVOTableResource(0).getVOTableTable(0)
          .getPlotData();
      _allMetadataTables = new JTable[numberOfTables];
      for(int i = 0; i < numberOfTables; i++) {

        //Member List Title Label
        memberLabel = new JLabel();
        memberLabel.setBackground(new Color(255, 255, 204)); // Light yellow
        memberLabel.setForeground(new Color(49, 101, 49)); // Dark Green
        memberLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 13));
        memberLabel.setText("Table " + (i + 1) + " Metadata");

        tempPanel = new JPanel();
        tempPanel.add(memberLabel);
        _tablePanel.add(tempPanel);

        //Get data from the VOTable object
        tempmodel = new MyTableModel1(2);
        numberOfColumns = data.getNumOfDataDisplayColumns() +
            data.getNumOfPlotColumns();
        numPlotColumns = data.getNumOfPlotColumns();
        //Build the column names for the table
        headers = new String[] {
            "ColNo.", "Column Name", "DataType", "Width",
            "Precision", "ArraySize", "Unit", "Ucd",
            "Description"};

        tempmodel.initiallize(numberOfColumns, headers.length);
        tempmodel.setColNames(headers);
        tempMetaDataTable = new JTable(tempmodel);
        _allMetadataTables[i] = tempMetaDataTable;
        // The names collected here become the headers of the example-row table below. A column
        // with a null name leaves a null entry.
        colNames = new String[numberOfColumns];
        //Fill the metadata table, using the columns
        //of the plot data
        Column column = null;
        // Plot columns come first and data-display columns after them. Row colno maps to plot
        // column colno while colno < numPlotColumns, and otherwise to display column colno -
        // numPlotColumns; with 3 plot and 2 display columns, row 4 is display column 1. j is colno
        // + 1, giving 1-based numbers.
        for(int colno = 0, j = 1; colno < numberOfColumns; colno++, j++) {
          column = null;
          if(colno < numPlotColumns) {
            column = (Column) data.getPlotColumn(colno);
          }
          else {
            column = (Column) data.getDataDisplayColumn(colno -
                numPlotColumns);
          }

          //First column: column no
          tempMetaDataTable.setValueAt(new Integer(j), colno, 0);

          //2nd column: column name
          if(column.getName() != null) {
            colNames[colno] = (column.getName());
            tempMetaDataTable.setValueAt(new String(column.getName()), colno, 1);
          }

          //3rd column: Data type

          if(column.getDatatype() != null) {
            tempMetaDataTable.setValueAt(new String(column.getDatatype()), colno,
                2);
          }

          //4thcolumn: width

          if(column.getWidth() != null && column.getWidth().length() != 0) {
            // Width and precision are parsed as ints. Non-numeric text throws, and the outer catch
            // then reports the error; Load and Save stay usable.
            tempMetaDataTable.setValueAt(new Integer(Integer.parseInt(column.
                getWidth())), colno,
                3);
          }

          //5th column: precision
          if(column.getPrecision() != null &&
             column.getPrecision().length() != 0) {
            tempMetaDataTable.setValueAt(new Integer(Integer.parseInt(column.
                getPrecision())), colno,
                4);
          }

          //6th column: Array size
          if(column.getArraySize() != null) {
            tempMetaDataTable.setValueAt(new String(column.getArraySize()),
                                         colno, 5);
          }
          //7th column: unit
          if(column.getUnit() != null) {
            tempMetaDataTable.setValueAt(new String(column.getUnit()), colno, 6);
          }
          //8th column: ucd
          if(column.getUCD() != null) {
            tempMetaDataTable.setValueAt(new String(column.getUCD()), colno, 7);
          }
          column = null;
        } //completed dataset for one column

        //Set table layout parameters
        JScrollPane metadataTableScrollPane = new
            JScrollPane(tempMetaDataTable);
        int width = 590;
        metadataTableScrollPane.setPreferredSize(new Dimension(width, 250));
        metadataTableScrollPane.setWheelScrollingEnabled(true);
        // With auto-resize off, columns keep their preferred widths and the scroll pane scrolls
        // horizontally instead of squeezing them.
        tempMetaDataTable.setAutoResizeMode(tempMetaDataTable.
                                            AUTO_RESIZE_OFF);
        setUpIntegerEditor(tempMetaDataTable);

        //Add table to the panel
        _tablePanel.add(metadataTableScrollPane);

        //Table data
        JLabel dataLabel = new JLabel();

        JLabel memberLabel1 = new JLabel();
        //Member List Title Label
        dataLabel.setBackground(new Color(255, 255, 204)); // Light yellow
        dataLabel.setForeground(new Color(49, 101, 49)); // Dark Green
        dataLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 13));
        dataLabel.setText("Table " + (i + 1) + " Data");

        //Member List Title Label
        memberLabel1.setBackground(new Color(255, 255, 204)); // Light yellow
        memberLabel1.setForeground(new Color(49, 101, 49)); // Dark Green
        memberLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 13));
        memberLabel1.setText("(Example rows)");
        JPanel tablePanel = new JPanel();
        tablePanel.add(dataLabel);
        tablePanel.add(memberLabel1);
        _tablePanel.add(tablePanel);

        //Display data
        MyTableModel1 model = new MyTableModel1(2);

        // Caps the example rows at 20. A table with 7 rows shows 7; one with 500 shows 20.
        int _TABLE_MAX_ROWS = 20; // Default value
        if(data.getNumOfRows() < _TABLE_MAX_ROWS) {
          _TABLE_MAX_ROWS = data.getNumOfRows();
        }
        model.initiallize(_TABLE_MAX_ROWS, numberOfColumns);

        model.setColNames(colNames);

        JTable table = new JTable(model);
        // Splits a 600-pixel budget evenly, with a floor of 64 applied below. For example, 5
        // columns get 120 each, and 12 columns get 50, raised to 64. numberOfColumns is non-zero
        // here because displayJalnoToResults calls addTables only when the total is non-zero.
        int preferredColumnWidth = 600 / numberOfColumns;

        table.setAutoResizeMode(table.AUTO_RESIZE_OFF);

        for(int colInd = 0; colInd < colNames.length; colInd++) {
          TableColumn col = table.getColumnModel().getColumn(colInd);
          if(preferredColumnWidth < 64) {
            col.setPreferredWidth(64);
          }
          else {
            col.setPreferredWidth(preferredColumnWidth);
          }
        }

        for(int row = 0; row < _TABLE_MAX_ROWS; row++) {
          for(int col = 0; col < numberOfColumns; col++) {

            // Uses the same plot-then-display split as the metadata loop. Plot values are Doubles
            // stored as text, and display values are stored as given; null values leave the cell
            // empty.
            if(col < numPlotColumns) {

              column = (PlotColumn) data.getPlotColumn(col);
              Double dataObj = ( (PlotColumn) column).getData(row);
              if(dataObj != null) {
                table.setValueAt(dataObj.toString(), row, col);
              }

            }
            else {
              column = (DataDisplayColumn) data.getDataDisplayColumn(col -
                  numPlotColumns);
              String dataObj1 = ( (DataDisplayColumn) column).getData(row);
              if(dataObj1 != null) {
                table.setValueAt(dataObj1, row, col);
              }
            }
          }
        }

        JScrollPane jsp = null;
        jsp = new JScrollPane(table);
        int width1 = 590;
        jsp.setPreferredSize(new Dimension(width1, 250));

        setUpIntegerEditor(table);
        _tablePanel.add(jsp);

      }
    }
    catch(Exception e1) {
      // Prints the trace to the console and shows a dialog over the window.
      e1.printStackTrace();
      JOptionPane.showMessageDialog(_csw, "Error while displaying the votable fetched");

    }
  }

  /**
   * Installs a whole-number cell editor for Integer cells of the table
   */
  private void setUpIntegerEditor(JTable table_) {
    // The editor's text field is right-aligned like the numbers it edits.
    JTextField textField = new WholeNumberField(0, 5);
    textField.setHorizontalAlignment(JTextField.RIGHT);

    // Returns the field's value boxed as an Integer, so an edited Integer cell keeps its type.
    DefaultCellEditor integerEditor = new DefaultCellEditor(textField) {
      public Object getCellEditorValue() {
        return new Integer(((WholeNumberField) getComponent()).getValue());
      }
    };

    // The Integer class is looked up by name on first use and cached in the static integerClass
    // field. Later calls reuse the cached value.
    table_.setDefaultEditor(
        DisplayJalnoToResults.integerClass == null ?
        DisplayJalnoToResults.integerClass = classForName(
        "java.lang.Integer") : DisplayJalnoToResults.integerClass,
        integerEditor);
  }

  /**
   * Lazily filled cache for setUpIntegerEditor; it is null until the first table is set up.
   */
  static Class integerClass;

  /**
   * @param actionEvent_
   */
  public void actionPerformed(ActionEvent actionEvent_) {
    Object object = (actionEvent_.getSource());
    // Close stops the window's workers and timers before disposing of the window.
    if(object == _cancelButton) {
      _csw.killWorkersAndTimers();
      _csw.setVisible(false);
      _csw.dispose();
    }
    else if(object == _backButton) {

      // Back stops the same workers and timers, then lets the window rebuild its previous table
      // view.
      _csw.killWorkersAndTimers();
      _csw.displayTable();

      _csw.validate();
      _csw.repaint();

    }
    else if(object == _saveAsVOTableButton) {
      FileOutputStream saveFileStream = null;
      FileInputStream inputFileStream = null;

      try {
        String filePath = null;
        if(_lastDirectory == null) {
          _lastDirectory = new File(System.getProperty("user.dir"));

        }

        JFileChooser jfcSave = new JFileChooser(_lastDirectory);

        jfcSave.setFileFilter(new VOTableFilter(new String[] {
                                                "xml"},
                                                "VOTable Files (*.xml)"));
        // Cancelling the dialog skips the copy entirely.
        if(jfcSave.showSaveDialog(_csw) == jfcSave.APPROVE_OPTION) {
          File file = jfcSave.getSelectedFile();
          filePath = file.getCanonicalPath();

          // Appends .xml unless the path already ends in .xml or .XML. "result" becomes
          // "result.xml", and "a.Xml" becomes "a.Xml.xml".
          if(!filePath.endsWith(".xml") && !filePath.endsWith(".XML")) {
            file = new File(filePath.concat(".xml"));
          }
          // FileOutputStream truncates an existing file, so an overwrite replaces the old contents
          // fully.
          if(!file.exists()) {
            file.createNewFile();
          }
          // Remembered only after a path is chosen, so a cancelled dialog keeps the previous
          // directory.
          _lastDirectory = file.getParentFile();
          saveFileStream = new FileOutputStream(file);
          inputFileStream = new FileInputStream(_fileName);
          // Copies one byte at a time until read returns -1. The saved file is identical to the
          // fetched one, not a re-serialization of _votable.
          int n = inputFileStream.read();
          while(n != -1) {
            saveFileStream.write(n);
            n = inputFileStream.read();
          }
        }
      }
      catch(IOException io) {
        System.out.println(io.getMessage());
        JOptionPane.showMessageDialog(_csw, "Problem while saving");
      }
      finally {
        // Closes whichever streams were opened; errors raised while closing are ignored.
        try {
          if(saveFileStream != null) {
            saveFileStream.close();
          }
          if(inputFileStream != null) {
            inputFileStream.close();
          }
        }
        catch(IOException io) {
        }
      }
    }
    else if(object == _loadButton) {

      // Plotting uses the first table's PlotData, together with the whole VOTable.
      PlotData data = _votable.getVOTableResource(0).
          getVOTableTable(0).getPlotData();
      try {
        _csw.getPlotButtons().loadDataWrapper(data, true, _votable);
      }
      catch(Exception e) {
        com.tormeren.applets.PlotVOApplet.showError("Error while loading/plotting");
        e.printStackTrace();
      }

      // The window is disposed whether or not plotting succeeded.
      _csw.setVisible(false);
      _csw.dispose();
    }
  }

  /**
   * Used within this class for parse errors and the no-data case.
   */
  public void setMessageLabelText(String text_) {
    _messageLabel.setText(text_);
  }

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so setUpIntegerEditor
   * needs no try block.
   */
  static Class classForName(String string) {
    try {
      return Class.forName(string);
    }
    catch(ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
