package ptolemy.plot;

import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import ptolemy.gui.CloseListener;
import ptolemy.gui.Query;
import ptolemy.gui.QueryListener;

/**
 * Modal dialog that lists the existing plot columns as $1..$n and takes a name, an expression and
 * a unit for a new virtual column.
 */
public class PlotTransformerDialog extends JDialog {

	// the contents
	public Component _contents;

	// the button pressed
	protected String _buttonPressed = "";

	// possible buttons
	static String[] _buttons = { "Add", "Close", "Help" };

	// whether _handleClosing has already been called
	// (so we don't call windowClosed() twice).
	private boolean _doneHandleClosing = false;

	// pane used in the dialog
	JOptionPane _optionPane;

	private JTextArea _messageArea;

	// PlotVOApplet object of this applet
	private PlotVOApplet _pva = null;

	// PlotData object of this applet
	private PlotData _pd = null;

	// Query panel for entering the details of the new column
	private Query _wideQuery;

	// the JTable showing the existing columns
	private JTable _table;

	private JScrollPane _scrollPane;

	// panel including the table _table and the Query
	JPanel _transPanel;

	// Maximum number of digits for a column number
	private static final int MAX_COL_DIGITS = 3;

	/**
	 * Shown in the Expression column for any column whose expression is null or blank.
	 */
	private static final String ORIGINAL_COLS_IN_VOTABLE = "Original";

	// Error codes
	private static final short ERROR_NO_COL_NAME = 1;

	private static final short ERROR_COL_EXISTS = 2;

	// Dialog box height
	private static final int DIALOGBOX_HEIGHT = 350;

	// Dialog box width
	private static final int DIALOGBOX_WIDTH = 600;

	// Error messages
	private static final String[] errorMessages = {
			"",
			"No Column name. Please enter a column name.",
			"Column name already exists. Please enter another name.",
			"No expression entered. Please enter an expression.",
			"Invalid column number. Please enter a correct expression.",
			"Exception while parsing expression. Please check that the expression is correct." };

	/**
	 * Help text, one display line per element; the blank entries are spacer lines.
	 */
	static final String[] availableFunctions = { " ",
			"Operators available for use in the Transformation Dialog Box    ",
			" ", "       ' + ',  ' - ',  ' * ',  ' / '  ", " ",
			"Functions available for use in the Transformation Dialog Box    ",
			" ", "       log(a)                          ln(a)",
			"       sqrt(a)                        pow(a,b)",
			"       dexp(a)                       exp(a)",
			"       cos(a)                         acos(a)",
			"       sin(a)                          asin(a)",
			"       tan(a)                          atan(a)",
			"       toradians(a)              todegrees(a)", " ",
			"For example, $1 + sin((3.14 * $2) / $2)", " " };

	/**
	 * Create a dialog box. If owner is non-null, then center the dialog on
	 * owner.
	 * 
	 * @param owner
	 *            The window that owns this dialog.
	 * @param pva
	 *            The PlotVOApplet that calls this dialog.
	 */
	public PlotTransformerDialog(Frame owner, PlotVOApplet pva) {
		// The dialog is modal, so the constructor blocks inside addPanel's setVisible(true) until
		// the dialog is hidden.
		super(owner, "Create new virtual columns", true);
		init(pva);
		addPanel(owner);
	}

	/**
	 * Add a panel to the dialog box.
	 */
	private void addPanel(Frame owner) {
		// Create an array of the text and components to be displayed.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(_transPanel);
		_contents = _transPanel;

		_wideQuery.requestFocus();

		// Create the JOptionPane.
		_optionPane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION, null, _buttons, _buttons[0]);
		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				// Only VALUE_PROPERTY changes from this pane matter, and only while the dialog is
				// showing.
				if (isVisible() && e.getSource() == _optionPane
						&& prop.equals(JOptionPane.VALUE_PROPERTY)) {
					String buttonString = (String) _optionPane.getValue();
					// Ignore extraneous events.
					if (!buttonString.equals(JOptionPane.UNINITIALIZED_VALUE)
							&& _buttons[0].equals(buttonString)) {
						// Pressing "Add" (_buttons[0]) adds the column and keeps the dialog
						// open; the value is reset so the next press is seen again.
						applyChanges();
						_optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					} else if (!buttonString.equals(JOptionPane.UNINITIALIZED_VALUE)) {
						// Close and Help both record the button and hide the dialog.
						_buttonPressed = buttonString;
						// If the value is CANCEL, then close.
						setVisible(false);
					}
				}
			}
		});

		getContentPane().add(_optionPane);
		pack();
		setResizable(false);

		// center the dialog on the owner or on the screen
		if (owner != null) {
			setLocationRelativeTo(owner);
		} else {
			Toolkit tk = Toolkit.getDefaultToolkit();
			// The centering uses the packed size, because setSize runs later. That later call
			// keeps this top-left corner.
			setLocation(
					(tk.getScreenSize().width - this.getSize().width) / 2,
					(tk.getScreenSize().height - this.getSize().height) / 2);
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				_handleClosing();
			}
		});
		setSize(DIALOGBOX_WIDTH, DIALOGBOX_HEIGHT);
		setVisible(true);
	}

	/**
	 * Sends windowClosed at most once, and only when _contents is a CloseListener.
	 */
	final void _handleClosing() {
		if (_contents instanceof CloseListener && !_doneHandleClosing) {
			_doneHandleClosing = true;
			((CloseListener) _contents).windowClosed(this, _buttonPressed);
		}
	}

	/**
	 * Initialization the PlotTransformer Dialog box
	 * 
	 * @param pva
	 */
	private void init(PlotVOApplet pva) {
		_pva = pva;
		// pva must be non-null. If getPlotData returns null, the table build below throws, the
		// exception is printed, and only the Query is added.
		_pd = pva.getPlotData();
		_transPanel = new JPanel();

		createColumnsTable();
	}

	/**
	 * it creates the table of existing columns and adds a panel for entering
	 * the new column's name, expression and unit
	 */
	final void createColumnsTable() {
		try {
			// get JTable
			Vector columnNames = new Vector();
			columnNames.add("Column Id");
			columnNames.add("Column Name");
			columnNames.add("UCD");
			columnNames.add("Expression");

			Vector colInfo = new Vector();
			for (int i = 0; i < this._pd.getNumOfPlotColumns(); i++) {
				Vector row = new Vector();

				// Ids are 1-based to match the $n references in expressions, so index 0 is shown
				// as $1.
				String colId = "$" + (i + 1);
				row.add(colId);

				PlotColumn pc = this._pd.getPlotColumn(i);
				row.add(pc.getName());
				row.add(pc.getUCD());

				String expr = pc.getExpression();
				if (expr == null || expr.trim().length() <= 0)
					expr = ORIGINAL_COLS_IN_VOTABLE;
				row.add(expr);

				colInfo.add(row);
			}
			this._table = new JTable(colInfo, columnNames);

			this._table.setPreferredScrollableViewportSize(new Dimension(200,
					160));
			this._scrollPane = new JScrollPane(_table);

			// the first panel with the table of the columns
			this._scrollPane.setRequestFocusEnabled(false);
			_transPanel.setLayout(new BorderLayout());
			_transPanel.add(this._scrollPane, BorderLayout.NORTH);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// set the panel for entering the new virtual column details
		_wideQuery = new Query();
		_wideQuery.requestFocus();

		_transPanel.add(_wideQuery, BorderLayout.SOUTH);
		_wideQuery.requestFocus();

		// Set the width of the text columns to 20.
		_wideQuery.setTextWidth(20);

		// entering the name of the virtual column
		String name = "";
		// The keys "name", "expr" and "unit" must match the getStringValue calls in applyChanges.
		_wideQuery.addLine("name", "Enter column name", name,
				"New column name");

		// entering expression
		String expression = "";
		_wideQuery
				.addLine("expr", "Enter expression", expression,
						"Expression for the new Column (e.g ($1+$2)*$3)");

		// entering the unit of the virtual column
		String unit = "";
		_wideQuery.addLine("unit", "Enter unit", unit, "Unit (e.g deg)");
		_wideQuery.addQueryListener(new QueryListener() {
			public void changed(String name) {
			}

			public void executeCommand(int function) {
			}
		});
	}

	/**
	 * add a column to the currently loaded PlodData
	 * 
	 * @param name
	 *            name of the new column
	 * @param unit
	 *            unit for the new column
	 * @param expression
	 *            expression for the new column
	 * @return true if the column is add successfully, false otherwise
	 */
	public static boolean addColumn(PlotVOApplet pva, String name, String unit,
			String expression) {
		PlotData pd = pva.getPlotData();
		PlotColumn newPC = new PlotColumn();

		// check whether column name is valid (not null or blank string and
		// another column with same name should not exists)
		int errorCode = checkColNameValid(pd, name);
		// errorCode indexes errorMessages. Codes 1 and 2 come from checkColNameValid.
		if (errorCode > 0) {
			JOptionPane.showMessageDialog(null, errorMessages[errorCode],
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// create a new column with the valid set of inputs entered
		newPC.setUnit(unit);
		newPC.setName(name);
		// Every user-created column is typed as double, whatever the expression yields.
		newPC.setDatatype("double");
		// validate for the entered expression
		try {
			// The name is validated before the expression, so a missing name is reported first.
			if (expression == null || expression.trim().length() <= 0) {
				JOptionPane.showMessageDialog(null, errorMessages[3], "Error",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			expression = expression.trim();
			// The trimmed text is what gets stored and parsed.
			newPC.setExpression(expression);
			ColumnExprParser cep = new ColumnExprParser(pd);
			// newPC is added to pd only when the parser reports success. On failure, its error
			// code indexes errorMessages directly, except code 4.
			if (cep.parseAndEvaluate(expression, newPC) == false) {
				// errors while handling input expression
				if (cep.getErrorCode() == 4) {
					// Code 4 means a $n reference with no matching column. The offending number is
					// put into the message.
					String colNumStr = cep.getColumnNumber();
					JOptionPane.showMessageDialog(null,
							"Invalid column number : $" + colNumStr
									+ ". Please check the expression.",
							"Error", JOptionPane.ERROR_MESSAGE);

				} else
					JOptionPane.showMessageDialog(null,
							errorMessages[cep.getErrorCode()], "Error",
							JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				// add the new column
				newPC.setUserCreated(true);
				// The column is added to pd first. setPlotData then hands the updated data back to
				// the applet.
				pd.addPlotColumn(newPC);
				pva.setPlotData(pd, false);
				JOptionPane.showMessageDialog(null,
						"Created column '" + newPC.getName()
								+ "' successfully.", "Success",
						JOptionPane.INFORMATION_MESSAGE);
			}

		} catch (Exception ex) {
			// Any exception raised in this block is reported with the generic parse-failure
			// message and yields false.
			JOptionPane.showMessageDialog(null, errorMessages[5], "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * it extracts the inputs entered in the panel and gives it as the inputs
	 * for new column that to be added
	 * 
	 * @return true if the virtual column is added successfully, false otherwise
	 */
	final boolean applyChanges() {
		// show wait cursor
		JVTUtil.showWaitCursor(this);

		boolean isSucessfulAdditon;

		// add a column
		isSucessfulAdditon = addColumn(_pva, _wideQuery.getStringValue("name"),
				_wideQuery.getStringValue("unit"), _wideQuery
						.getStringValue("expr"));

		// show default cursor
		JVTUtil.showDefaultCursor(this);

		return isSucessfulAdditon;
	}

	private void printColData(PlotColumn pc) {
		Double[] d = pc.getData();
		System.out.println(pc.getName() + " data length = " + d.length);
		for (int i = 0; i < d.length; i++) {
			System.out.println(d[i].toString());
		}
		System.out.flush();
	}

	/**
	 * check whether column name is valid (not null or blank string and another
	 * column with same name should not exists)
	 * 
	 * @param name
	 *            name of the new column
	 * @return the errorCode which is greater than zero if error exists
	 */
	public static int checkColNameValid(PlotData pd, String name) {
		// The name is trimmed only for the blank check. The duplicate check is exact and
		// case-sensitive, so "ra " and "RA" both differ from "ra".
		if (name == null || name.trim().length() <= 0) {
			return ERROR_NO_COL_NAME;
		} else {
			for (int i = 0; i < pd.getNumOfPlotColumns(); i++) {
				if (name.equals(pd.getPlotColumn(i).getName())) {
					return ERROR_COL_EXISTS;
				}
			}
		}
		return 0;
	}
}
