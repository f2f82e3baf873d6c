package ptolemy.plot;

import bravirix.voplot3d.plot.InternalDataAccess;
import com.tormeren.ext.ColumnException;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import ptolemy.gui.CloseListener;
import ptolemy.gui.Query;
import ptolemy.gui.QueryExpressionCaretListener;
import ptolemy.gui.QueryExpressionListener;
import ptolemy.gui.QueryListener;

/* A dialog for creating new virtual columns.
 * The user can type an expression in the query field to perform calculations.
 * The table showing metadata for the current data set is displayed.
 * The operator calculator with buttons for various functions is displayed.
 * The buttons on the JOptionPane of the JDialog are Add, Close and Help.
 *
 */
public class PlotTransformerDialog extends JDialog {

    /**
     * Construct a new interactive dialog.
     * @param owner The parent window.
     * @param pva The applet whose data gets the new columns.
     */
    public PlotTransformerDialog(Frame owner, InternalDataAccess pva) {
	super(owner, "Create new virtual columns", true);
	init(pva);
	// The dialog is modal and addPanel ends by showing it, so this call returns only after the
	// dialog has been hidden; the pack() below runs after that.
	addPanel(owner);
	pack();
    }

    ///////////////////////////////////////////////////////////////////
    ////                         public variables                  ////

    /**
     * The contents of the dialog, set by the constructor.
     */
    public Component _contents;

    ///////////////////////////////////////////////////////////////////
    ////                         protected variables               ////

    protected String _buttonPressed = "";

    ///////////////////////////////////////////////////////////////////
    ////                         private variables                 ////

    private static final String _buttons[] = {"Add", "Close", "Help"};

    // Indicate whether _handleClosing() is done.
    private boolean _doneHandleClosing = false;

    // The option pane that pops up the dialog.
    private JOptionPane _optionPane;

    // The message area.
    private JTextArea _messageArea;

    // The reference to the parent applet
    private InternalDataAccess _pva = null;

    // The PlotData that contains the data for the plot
    private PlotData _pd = null;

    // The querying widgets for entering a column name and expression.
    private Query _wideQuery;

    // The table for holding the PlotColumn information for setting an expression
    private JTable _table;

    // The scroll panel for displaying the Columns table
    private JScrollPane _scrollPane;

    // The panel holding the Columns table, the operator calculator and the query fields
    private JPanel _transPanel;

    // The panel used for showing the Columns table
    private JPanel _columnMetadata;
    
    private QueryExpressionListener _queryExpressionListener;

    private static final int MAX_COL_DIGITS = 3;

    // Errors possible
    private static final short ERROR_NO_COL_NAME                    = 1;
    /**
     * Each error code is also its index into errorMessages, and index 0 (empty) means no error.
     * Codes 3, 4 and 5 are used as literals in addColumn, and the parser's error code indexes the
     * same array.
     */
    private static final short ERROR_COL_EXISTS                     = 2;
    private static final short ERROR_NO_DATA                        = 6;
    private static final short ERROR_LARGE_COL_NAME                 = 7;

    //Error messages
    private static final String[] errorMessages = {
	"",
	"No Column name. Please enter a column name.",
	"Column name already exists. Please enter another name.",
	"No expression entered. Please enter an expression.",
	"Invalid column number. Please enter a correct expression.",
	"Exception while parsing expression. Please check that the expression is correct.",
	"No Data loaded in VOPlot",
	"Column name is too large. Please enter a name less than 15 characters."
    };

    /**
     * operators, operatorsOnDialog, toolTipRequired and toolTipText are parallel arrays indexed by
     * button number, so all four must keep the same length and order. operators holds the text
     * inserted into the expression, and operatorsOnDialog holds the shorter button labels.
     */
    private static final String[] operators = {"+", "-", "*", "/", "log", "ln", "sqrt",
					       "pow", "dexp", "exp", "cos", "acos", "sin", "asin",
					       "tan", "atan", "toradians", "todegrees"};
    private static final String[] operatorsOnDialog = {"+", "-", "*", "/", "log", "ln", "sqrt",
					       "pow", "dexp", "exp", "cos", "acos", "sin", "asin",
					       "tan", "atan", "torad", "todeg"};
    private static final boolean[] toolTipRequired  = {false, false, false, false, true, true, false,
					       false, true, true, false, false, false, false,
					       false, false, true, true };
    private static final String[] toolTipText = {"", "", "","",
						     "Log to the base 10",
						     "Natural Log","","",
						     "10 raised to the value",
						     "e raised to the value","","","","","","",
						     "toradians",
						     "todegrees"};
    /**
     * The first OPERATOR_COUNT entries of operators (+, -, *, /) are sent to the expression
     * listener with true, and every later entry with false.
     */
    private static final int OPERATOR_COUNT = 4;
    private static final int OPERATOR_FUNCTION_COUNT = operators.length;

    private static final String[] availableFunctions = {
	" ",
	"Operators available for use in the Transformation Dialog Box    ",
	" ",
	"       ' + ', "+" ' - ', "+" ' * ', "+" ' / '  ",
	" ",
	"Functions available for use in the Transformation Dialog Box    ",
	" ",
	"       log(a)"+"                          "+"ln(a)",
	"       sqrt(a)"+"                        "+"pow(a,b)",
	"       dexp(a)"+"                       "+"exp(a)",
	"       cos(a)"+"                         "+"acos(a)",
	"       sin(a)"+"                          "+"asin(a)",
	"       tan(a)"+"                          "+"atan(a)",
	"       toradians(a)"+"              "+"todegrees(a)",
	" ",
	"For example, $1 + sin((3.14 * $2) / $2)",
	" "
    };

    ///////////////////////////////////////////////////////////////////
    ////                         private methods                   ////

    private void addPanel(Frame owner) {
	// Create the container for the contents
	JPanel macontainer = new JPanel();
	macontainer.setLayout(new BoxLayout(macontainer, BoxLayout.Y_AXIS));
	
	macontainer.add(_transPanel);
	_contents = _transPanel;
	_wideQuery.requestFocus();

        // Create the JOptionPane.
        _optionPane = new JOptionPane(macontainer,
                                      JOptionPane.QUESTION_MESSAGE,
                                      JOptionPane.YES_NO_CANCEL_OPTION,
                                      null,
                                      _buttons,
                                      _buttons[0]);

        // Handle the button presses.
	_optionPane.addPropertyChangeListener(
	        new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent e) {
			String prop = e.getPropertyName();

			// Events from the pane are ignored while the dialog is hidden.
			if (isVisible()
			    && (e.getSource() == _optionPane)
			    && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
				prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			    Object value = _optionPane.getValue();

			    // Resetting the value below fires another property change carrying
			    // UNINITIALIZED_VALUE, and this check drops that event.
			    if (value == JOptionPane.UNINITIALIZED_VALUE) {
				//ignore reset
				return;
			    }

			    //Reset the JOptionPane's value.
			    //If you don't do this, then if the user
			    //presses the same button next time, no
			    //property change event will be fired.
			    _optionPane.setValue(
					 JOptionPane.UNINITIALIZED_VALUE);

			    // Only String values (the button labels) update _buttonPressed; any other value
			    // leaves the previous label in place.
			    if (value instanceof String) {
				_buttonPressed = (String) value;
			    }

			    if (_buttons[0].equals(_buttonPressed)) {
				// User requested to create column.
				boolean success = applyChanges();
				if ( !success ) {
				    return;
				}
				// After a successful Add the whole panel is rebuilt. This creates a new Query, so
				// the fields are cleared and _queryExpressionListener is replaced, and the table
				// is reloaded so it lists the new column.
				_transPanel.removeAll();
				createColumnsTable();
				_transPanel.invalidate();
				_transPanel.validate();
				return;
			    } else if (_buttons[2].equals(_buttonPressed)) {
				// User requested help.
				JOptionPane.showMessageDialog(null,
							      availableFunctions,
							      "Help for creating new virtual columns",
							      JOptionPane.INFORMATION_MESSAGE);
				return;
			    } else {
				// User closed the window or clicked on Close
				setVisible(false);
				_handleClosing();
			    }
			}
		    }
		});

	getContentPane().add(_optionPane);
	pack();
	setResizable(false);
	// Set the dialog to be centered over the owner.
	if (owner != null) {
	    setLocationRelativeTo(owner);
	} else {
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    Dimension screenDim = toolkit.getScreenSize();
	    // Centering on the screen: a 1280-pixel-wide screen and a 400-pixel-wide dialog give x =
	    // (1280 - 400) / 2 = 440.
	    setLocation((screenDim.width - this.getSize().width)/2,
		    (screenDim.height - this.getSize().height)/2);
	}

        // Handle window closing correctly.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	// DISPOSE_ON_CLOSE does not notify the CloseListener, so this listener routes the window
	// decoration through _handleClosing.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent we) {
		_handleClosing();
	    }
	});

	// Show the dialog.
        setVisible(true);
    } 
    
    /** Handle the closing of the dialog either via the "Close"
     *  button or via the window dismissal decoration.
     */
    final void _handleClosing() {
        // Both the Close button and the window decoration reach this method, and the flag makes
        // sure windowClosed is sent at most once.
        if ((_contents instanceof CloseListener) && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener)_contents).windowClosed(this, _buttonPressed);
        }
    }
    
    private void init (InternalDataAccess pva) {
	_pva = pva;
	_pd = pva.getPlotData();
	_transPanel = new JPanel();
	createColumnsTable();
    } 

    private void createColumnsTable() {
	_wideQuery = new Query();
	_wideQuery.requestFocus();
	_wideQuery.requestFocus();
	_wideQuery.setTextWidth(20);
 
	// Add a querying widget for entering a column name
	_wideQuery.addLine("name", "Enter column name", "", "New column name");
	
	// Add a querying widget for entering a column expression
	_queryExpressionListener = _wideQuery.addLine("expr", "Enter expression", "",
					       "Expression for the new Column (e.g ($1+$2)*$3)", true);
    
	// Add a querying widget for entering a column unit
	_wideQuery.addLine("unit", "Enter unit", "", "Unit (e.g deg)");
	
	// Listen for changes and caret moves in the query fields
	_wideQuery.addQueryListener(new QueryListener() {
		public void changed(String name) {
		}
	    });
        // Caret moves in the expression field are forwarded so operator buttons insert their text
        // at the caret.
        _wideQuery.addQueryCaretListener( new QueryExpressionCaretListener() {
		public void changed(String name, int caretPos) {
		    _queryExpressionListener.setCaretPosition(caretPos);
		}
	    });
	// create the PlotColumn table

	try {
	    _table = new PlotColumnTable(_pd, _queryExpressionListener);
	    _table.setPreferredScrollableViewportSize(new Dimension(200, 160));
	    _scrollPane = new JScrollPane(_table);
	    _scrollPane.setRequestFocusEnabled(false);
	    
	    _columnMetadata = new JPanel(new BorderLayout());
	    JLabel tablelabel = new JLabel("Click on a row to choose a Column Id.");
	    JVTUtil.usePlainFont(tablelabel);
	    _columnMetadata.add(tablelabel, BorderLayout.NORTH);
	    _columnMetadata.add(new JLabel(" "), BorderLayout.CENTER);
	    _columnMetadata.add(_scrollPane, BorderLayout.SOUTH);
	    TitledBorder metaTitle2 = new TitledBorder("Column Metadata");
	    _columnMetadata.setBorder(metaTitle2);
	    _transPanel.setLayout(new BorderLayout());
	    _transPanel.add(_columnMetadata, BorderLayout.NORTH);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
	JPanel panel = createOperatorPanel();
	_transPanel.add(panel, BorderLayout.CENTER);
	_transPanel.add(_wideQuery, BorderLayout.SOUTH);
	// BorderLayout holds one component per region, so southP replaces the query in SOUTH. A
	// component has only one parent, so adding the query to southP moves it there, where the
	// FlowLayout shows it at its preferred size.
	JPanel southP = new JPanel();
	_transPanel.add(southP, BorderLayout.SOUTH);
	southP.add(_wideQuery);
    }

    ///////////////////////////////////////////////////////////////////
    ////                         public methods                    ////

    public static boolean addColumn(InternalDataAccess pva, String name, String unit, String expr) throws ColumnException
    {
	

	int index = 0;

	PlotData pd = pva.getPlotData();
	
	PlotColumn pc = new PlotColumn();
	// First set the name for the column
	// Check if the name is valid
	if ( (index = checkColNameValid(pd, name)) > 0 ) {
	    if ( pva.isExternalApplication() ) {
		throw new ColumnException(errorMessages[index]);	
	    } else {
		JOptionPane.showMessageDialog(null,
					      errorMessages[index],
					      "Error",
					      JOptionPane.ERROR_MESSAGE);
	    }
	    return false;
	}

	// A null unit is stored as an empty string.
	if ( null == unit) {
	    unit = "" ;
	}
	    
	pc.setUnit(unit);
	pc.setName(name);
	pc.setDatatype("double");

	try {
	
	    // Now set the Expression for this column
	    if ( (expr == null) || expr.trim().length() <= 0 ) {
		
		if ( pva.isExternalApplication() ) {
		    throw new ColumnException(errorMessages[3]);
		} else {
		    JOptionPane.showMessageDialog(null,
						  errorMessages[3],
						  "Error",
						  JOptionPane.ERROR_MESSAGE);
		}
		return false;
	    } else {
		expr = expr.trim();
	    }
	    pc.setExpression(expr);
	    ColumnExprParser cep = new ColumnExprParser(pd);
	    // The column storage is sized to the current row count before the parser fills it.
	    pc.createInstance(pd.getNumOfRows());
	    if ( cep.parseAndEvaluate(expr, pc) ) {
		pc.setUserCreated(true);
		pd.addPlotColumn(pc);
		// No exception while parsing the expression
		// we have a successful entry
		// Now tell the applet about this latest column
		pva.setPlotData(pd, false);
		if ( !pva.isExternalApplication() ) {
		    JOptionPane.showMessageDialog(null,
						  "Created column '"+pc.getName()+"' successfully.",
						  "Success",
						  JOptionPane.INFORMATION_MESSAGE);
		}
		return true;
	    } else {
		
		// Exception while parsing the expression
		// (error code 4 is an invalid column number)
		if ( cep.getErrorCode() == 4 ) {
		    String colno = cep.getColumnNumber();
		    if ( pva.isExternalApplication() ) {
			throw new ColumnException("Invalid column number : $"+
						  colno+". Please check the expression.");
		    } else {
			JOptionPane.showMessageDialog(null,
						      "Invalid column number : $"+
						      colno+". Please check the expression.",
						      "Error",
						      JOptionPane.ERROR_MESSAGE);
		    }
		    return false;
		} else {
		    int cepErrorCode = cep.getErrorCode();
		    if ( pva.isExternalApplication() ) {
			throw new ColumnException(errorMessages[cepErrorCode]);	
		    } else {
			JOptionPane.showMessageDialog(null,
					  errorMessages[cepErrorCode],
					  "Error",
					  JOptionPane.ERROR_MESSAGE);
		    }
		    return false;
		}
	    }
	} catch (ColumnException ce) {
	    throw ce;
	} catch (Exception e) {
	    if ( pva.isExternalApplication() ) {
		throw new ColumnException(errorMessages[5]);
	    } else {
		JOptionPane.showMessageDialog(null,
					      errorMessages[5],
					      "Error",
					      JOptionPane.ERROR_MESSAGE);
	    }
	    return false;
	} 
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private methods                   ////

    private boolean applyChanges() {
	JVTUtil.showWaitCursor(this);
	boolean result = false;

	try {
	    // addColumn fetches the plot data from the applet again rather than using _pd, so it
	    // always works on the applet's current data.
	    result = addColumn(_pva, _wideQuery.getStringValue("name"), _wideQuery.getStringValue("unit"), _wideQuery.getStringValue("expr"));
	} catch (ColumnException ce) {
	    // Thrown only when the applet runs as an external application
	    System.out.println(ce);
	}

	JVTUtil.showDefaultCursor(this);

	return result;

    }

    private void printColData(PlotColumn pc) {
	//DEBUG code
	Object colData = pc.getData();
	
	System.out.println(pc.getName()+" data length = "+Array.getLength(colData));
	for ( int i = 0; i < Array.getLength(colData); i++ ) {
	    System.out.println(Array.getDouble(colData, i));
	}
	System.out.flush();
	//DEBUG code
    }

    public static int checkColNameValid(PlotData pd, String name) {
	
	// The data check comes first, so a missing data set is reported even when the name is also
	// empty.
	if ( null == pd ) {
	    return ERROR_NO_DATA;
	}

	if ( (null == name) || ( name.trim().length() <= 0 ) ) {
	    return ERROR_NO_COL_NAME;
	}

	// The length limit applies to the untrimmed name, although only the empty check trims it; "
	// ab" counts as 4 characters. The name is stored untrimmed as well.
	if ( name.length() > JVTUtil.MAX_COLUMN_NAME ) {
	    return ERROR_LARGE_COL_NAME;
	}

	// Check if this name already exists
	for ( int i = 0; i < pd.getNumOfPlotColumns(); i++ ) {
	    // Names are compared exactly, so "Flux" and "flux" are treated as different columns.
	    if ( name.equals(pd.getPlotColumn(i).getName()) ) {
		return ERROR_COL_EXISTS;
	    }
	}
	return 0;
    }

    private JPanel createOperatorPanel() {
	JPanel panel = new JPanel();
	// 3 rows by 6 columns gives 18 cells, one for each of the 18 operator buttons.
	panel.setLayout(new GridLayout(3, 6));
	TitledBorder metaTitle2 = new TitledBorder("Operator Calculator");
	panel.setBorder(metaTitle2);
	JButton buttons[] = new JButton[OPERATOR_FUNCTION_COUNT];
	for ( int i=0; i<OPERATOR_FUNCTION_COUNT ; i++ ) {
	    buttons[i] = new JButton(operatorsOnDialog[i]);
	    addOperatorListener(i, buttons[i]);
	    panel.add(buttons[i]);
	    JVTUtil.usePlainFont(buttons[i]);
	    if ( toolTipRequired[i] ) {
		buttons[i].setToolTipText(toolTipText[i]);
	    }
	}
	return panel;
    }

    private void addOperatorListener(final int i, final JButton button) {
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    _operatorButtons_actionPerformed(e, i);
		}
	    });
    }

    private void _operatorButtons_actionPerformed(ActionEvent e,
						  int i) { 
	
	String operator = operators[i];
	if ( i < OPERATOR_COUNT ) {
	    _queryExpressionListener.changed(operator, true);
	} else {
	    _queryExpressionListener.changed(operator, false );
	}
    }
}
