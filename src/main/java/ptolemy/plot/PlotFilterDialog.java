/*
 * Builds a modal dialog where the user names a new data subset and types a boolean expression over
 * columns written as $n. A column table, a table of existing filters and a grid of operator
 * buttons all insert text into the expression field through one shared QueryExpressionListener.
 * Pressing Add runs applyChanges, which calls the static addFilter. addFilter checks the name with
 * checkFilterNameValid, then parses and evaluates the expression into a PlotFilter, adds it to the
 * plot data and hands the data back to the InternalDataAccess. On success the whole panel is
 * rebuilt so the new filter shows in the table. Close and the window-closing event both go through
 * the one-shot _handleClosing.
 */
package ptolemy.plot;

import bravirix.voplot3d.plot.InternalDataAccess;
import com.tormeren.ext.FilterException;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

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

/**
 * Dialog for creating new data subsets (filters) from an expression.
 */
public class PlotFilterDialog extends JDialog {
    //////////////////////////////////////////////////////////////////////////////
    ////                         public members                       ////
    /** The panel shown in the dialog. */
    public Component _contents;

    //////////////////////////////////////////////////////////////////////////////
    ////                         protected variables                           ////
    /** The string value of the last button pressed, or "" if none
     *  has been pressed yet.
     */
    protected String _buttonPressed = "";

    //////////////////////////////////////////////////////////////////////////////
    ////                         private variables                            ////
    private static final String[] _buttons = { "Add", "Close", "Help"};

    /**
     * Makes _handleClosing one-shot, because both the Close button and the windowClosing handler
     * call it.
     */
    private boolean _doneHandleClosing = false;

    private JOptionPane _optionPane;

    private JTextArea _messageArea;

    private InternalDataAccess _pva = null;

    /**
     * Read once in init and reused every time createFiltersTable rebuilds the tables; addFilter
     * fetches pva.getPlotData() afresh instead.
     */
    private PlotData _pd = null;

    private Query _wideQuery;

    private JTable _colTable;

    private JTable _filterTable;

    private JScrollPane _scrollPaneCol;

    private JScrollPane _scrollPaneFilter;

    private JPanel _transPanel;

    private JPanel _columnMetadata;
    
    /**
     * Returned by the "expr" line of _wideQuery and passed to the column table, the filter table,
     * the caret listener and the operator buttons, so all of them feed the same field; it is
     * replaced on every rebuild.
     */
    private QueryExpressionListener _queryExpressionListener;

    // Operators available in the Operator Calculator.
    private static final int OPERATOR_COUNT = 13;

    /**
     * Common length of operators, operatorsOnDialog, toolTipRequired and toolTipText;
     * createOperatorPanel indexes all four up to this count, so a new entry must be added to every
     * array.
     */
    private static final int OPERATOR_FUNCTION_COUNT = 27;

    /**
     * Text actually inserted for each button, which may differ from the label, e.g. index 25
     * inserts "toradians" while its button reads "torad"; the first OPERATOR_COUNT entries are
     * operators, the rest functions.
     */
    private static final String[] operators = { "+", "-", "*", "/", "<", "<=",
            ">", ">=",
            "==",
            "!=", "&&", "||", "!", "log", "ln", "sqrt", "pow", "dexp", "exp",
            "cos", "acos", "sin", "asin", "tan", "atan", "toradians",
            "todegrees"};

    // Labels shown on the Operator Calculator buttons.
    private static final String[] operatorsOnDialog = { "+", "-", "*", "/", "<",
            "<=", ">", ">=", "==",
            "!=", "&&", "||", "!", "log", "ln", "sqrt", "pow", "dexp", "exp",
            "cos", "acos", "sin", "asin", "tan", "atan", "torad", "todeg"};

    /**
     * Parallel to operators; a tooltip is set only where this is true, e.g. index 17 ("dexp") gets
     * "10 raised to the value" from toolTipText.
     */
    private static final boolean[] toolTipRequired = { false, false, false,
            false, false, false,
            false, false, false, false, false, false, false, true, true, false,
            false, true, true, false, false, false, false, false, false, true,
            true};

    private static final String[] toolTipText = { "", "", "", "", "", "", "",
            "", "", "", "", "", "",
            "Log to the base 10", "Natural Log", "", "", "10 raised to the value",
            "e raised to the value", "", "", "", "", "", "", "toradians",
            "todegrees"};

    /**
     * Shown by the Help button as a message dialog, each element rendered as its own line, so
     * blank " " entries act as spacers.
     */
    private static final String[] availableFunctions = {" ", 
            "Operators available for use in the Create new data subsets Dialog Box    ",
            " ",
            "       ' + ' ,  ' - ',  ' * ',  ' / ' , ' < ', ' <= ', ' > ', ' >= ', ' == '(EQUAL TO),",
            "' != ' (NOT EQUAL TO), ' && ' (AND), ' || ' (OR), ' ! ' (NOT EQUAL TO)                 ",
            " ", 
            "Functions available for use in the Transformation Dialog Box    ",
            " ", 
            "       log(a)                          ln(a)", 
            "       sqrt(a)                        pow(a,b)",
            "       dexp(a)                       exp(a)",
            "       cos(a)                         acos(a)",
            "       sin(a)                          asin(a)",
            "       tan(a)                          atan(a)",
            "       toradians(a)              todegrees(a)",
            " ",
            "For example, $1 > 30 && ($2 < 100 || $3 >= 90) ", " "};

    /** new filter error messages */
    static final String[] errorMessages = {
            "",
            "No filter name. Please enter a filter name.",
            "Filter name already exists. Please enter another name.",
            "No expression entered. Please enter an expression.",
            "Invalid column number. Please enter a correct expression.",
            "Exception while parsing expression. Please check that the expression is correct.",
            "Please enter another filter name.",
            "No Data loaded in VOPlot.",
            "Filter name is too large. Please enter a name less than 15 characters." };

    //////////////////////////////////////////////////////////////////////////////
    ////                         public constructor                           ////
    /** Construct and show the modal dialog for creating data subsets.
     *  @param f  The owner of the dialog.
     *  @param pva  The applet whose plot data is filtered.
     */
    public PlotFilterDialog(Frame f, InternalDataAccess pva) {
        // The final true makes the dialog modal.
        super(f, "Create new data subsets ", true);

        // init must run first: addPanel places _transPanel and focuses _wideQuery, both of which
        // init creates through createFiltersTable.
        init(pva);
        addPanel(f);
        // addPanel ends with setVisible(true), which on a modal dialog blocks until the dialog is
        // hidden, so these two calls run only after it closes.
        _wideQuery.requestFocus();
        pack();
    }

    //////////////////////////////////////////////////////////////////////////////
    //// PlotFilterDialog()
    /** adds a contents panel to dialog box
     * @param f
     */
    private void addPanel(Frame f) {
        JPanel contentsPanel = new JPanel();
        contentsPanel.setLayout(new BoxLayout(contentsPanel, BoxLayout.Y_AXIS));
        contentsPanel.add(_transPanel);
        // _handleClosing tests _contents, not the wrapping contentsPanel, for CloseListener.
        this._contents = _transPanel;

        _wideQuery.requestFocus();

        // Custom string options make the pane set its value to the pressed button's text, with
        // "Add" as the initial selection.
        _optionPane = new JOptionPane(contentsPanel,
                JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null,
                _buttons, _buttons[0]);

        // Register an event handler for the Add, Close and Help buttons.
        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                // Reacts only while shown, and only to value changes from this pane.
                if (isVisible()
                        && (e.getSource() == _optionPane)
                        && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
                                .equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = _optionPane.getValue();

                    // The reset below fires another property change with UNINITIALIZED_VALUE;
                    // returning here swallows that echo.
                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        //ignore reset
                        return;
                    }

                    //Reset the JOptionPane's value.
                    //If you don't do this, then if the user
                    //presses the same button next time, no
                    //property change event will be fired.
                    _optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                    // Only String values update _buttonPressed; any other value leaves the
                    // previous button, which the branches below then act on.
                    if (value instanceof String) {
                        _buttonPressed = (String) value;
                    }

                    // On a failed Add the dialog stays open with the input untouched. On success
                    // the panel is cleared and rebuilt, which creates a fresh Query with empty
                    // fields and re-reads the filter list from _pd. invalidate and validate then
                    // re-lay it out.
                    if (_buttons[0].equals(_buttonPressed)) {
                        if (applyChanges() == false) {
                            return;
                        }
                        _transPanel.removeAll();
                        createFiltersTable();
                        _transPanel.invalidate();
                        _transPanel.validate();
                    } else if (_buttons[2].equals(_buttonPressed)) {
                        JOptionPane.showMessageDialog(null, availableFunctions,
                                "Help for creating data subsets",
                                JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        // Any value other than Add or Help, including "Close", hides the dialog
                        // and notifies the contents.
                        PlotFilterDialog.this.setVisible(false);
                        PlotFilterDialog.this._handleClosing();
                    }
                }
            }
        });
        getContentPane().add(_optionPane);
        pack();
        setResizable(false);

        if (f != null) {
            setLocationRelativeTo(f);
        } else {
            // Centres on screen when there is no owner, e.g. a 1280-pixel-wide screen and a
            // 500-pixel dialog give x = (1280 - 500) / 2 = 390.
            Toolkit tk = Toolkit.getDefaultToolkit();
            int xSize = ((int) tk.getScreenSize().width)
                    - ((int) this.getSize().getWidth());
            int ySize = ((int) tk.getScreenSize().height)
                    - ((int) this.getSize().getHeight());
            this.setLocation(xSize / 2, ySize / 2);

        }
        // Disposal on close and the windowClosing handler below both happen; the handler only
        // notifies the contents.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Notify the contents when the window is closed from its decorations.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                PlotFilterDialog.this._handleClosing();
            }
        });
        this.setVisible(true);
    }

    /**
     * Notifies _contents only if it implements CloseListener, passing the last button text; the
     * flag stops a second notification.
     */
    final void _handleClosing() {
        if ((_contents instanceof CloseListener) && (!_doneHandleClosing)) {
            _doneHandleClosing = true;
            ((CloseListener) _contents)
                    .windowClosed(this, _buttonPressed);
        }
    }

    /**
     * Stores the data source and a snapshot of its plot data before any table is built from it.
     */
    private void init(InternalDataAccess pva) {
        this._pva = pva;
        this._pd = pva.getPlotData();

        _transPanel = new JPanel();

        createFiltersTable();
    }

    /**
     * Builds the complete input panel into _transPanel. _queryExpressionListener must exist before
     * the tables and the operator panel are made, since they capture it. Any exception is printed
     * and leaves the panel only partly built.
     */
    private void createFiltersTable() {
        try {
            String exprLabel = "Enter expression";

            _wideQuery = new Query();
            _wideQuery.setTextWidth(20);
            _wideQuery.addLine("name", "Enter data subset name", "");
            // This overload returns the listener for the expression line; later text insertions
            // all go through this handle.
            _queryExpressionListener = 
                _wideQuery.addLine("expr", exprLabel, "", 
                "Expression for the new Filter (e.g $1 > 10)", 
                true);
            _wideQuery
                    .addQueryListener(new QueryListener() {
                        public void changed(String name) {
                        }
                    });
            // Forwards every caret move in the query to the expression listener, so it tracks
            // where the caret is in the field.
            _wideQuery
            .addQueryCaretListener(new QueryExpressionCaretListener() {
                public void changed(String name, int pos) {
                    _queryExpressionListener.setCaretPosition(pos);
                }
            });
            _wideQuery.requestFocus();

            //--- Column panel
            _colTable = new PlotColumnTable(_pd,_queryExpressionListener);

            // Fixes the visible area at 200x160 pixels; the scroll pane handles more rows.
            _colTable.setPreferredScrollableViewportSize(new Dimension(200, 160));
            _scrollPaneCol = new JScrollPane(_colTable);
            _scrollPaneCol.setRequestFocusEnabled(false);

            // Hint label at the top, a blank spacer in the centre and the column table at the
            // bottom, under a titled border.
            _columnMetadata = new JPanel(new BorderLayout());
            JLabel clickCols = new JLabel("Click on a row to choose a Column Id.");
            JVTUtil.usePlainFont(clickCols);
            _columnMetadata.add(clickCols, BorderLayout.NORTH);
            _columnMetadata.add(new JLabel(" "), BorderLayout.CENTER);
            _columnMetadata.add(_scrollPaneCol, BorderLayout.SOUTH);
            TitledBorder tb = new TitledBorder("Column Metadata");
            _columnMetadata.setBorder( tb);

            //--- Filter panel
            _filterTable = new PlotFilterTable(_pd,_queryExpressionListener);

            // Smaller viewport (150x100) than the column table, since it lists only filters that
            // have expressions.
            _filterTable
                    .setPreferredScrollableViewportSize(new Dimension(150, 100));
            _scrollPaneFilter = new JScrollPane(_filterTable);
            _scrollPaneFilter.setRequestFocusEnabled(false);

            TitledBorder t = new TitledBorder("Filter(s)");
            _scrollPaneFilter.setBorder(t);

            JPanel otherPanel = createOperatorPanel();

            JPanel columnPanel = new JPanel();

            columnPanel.setLayout(new BorderLayout());

            // Column metadata above the calculator form the top half; the filter list above the
            // name and expression inputs forms the bottom half.
            columnPanel.add(_columnMetadata, BorderLayout.NORTH);
            columnPanel.add(otherPanel, BorderLayout.SOUTH);

            _transPanel.setLayout(new BorderLayout());
            _transPanel.add(columnPanel, BorderLayout.NORTH);

            JPanel filterPanel = new JPanel();
            JPanel bottomPanel = new JPanel();

            bottomPanel.add(_wideQuery);

            filterPanel.setLayout(new BorderLayout());

            filterPanel.add(_scrollPaneFilter, BorderLayout.NORTH);
            filterPanel.add(bottomPanel, BorderLayout.SOUTH);

            _transPanel.add(filterPanel, BorderLayout.SOUTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can run without the dialog. Returns true once the filter is added. When pva is
     * an external application each error throws FilterException with the message text; otherwise
     * the message is shown in an error dialog and false is returned.
     */
    public static boolean addFilter(InternalDataAccess pva, String name, String expr) throws FilterException {
        PlotFilter plotFilter = new PlotFilter();

        // 0 means valid; any other value indexes errorMessages, e.g. the name "None" gives 6,
        // "Please enter another filter name."
        int retVal = checkFilterNameValid(pva,name);

        if (retVal > 0) {
            if (pva.isExternalApplication()) {
                throw new FilterException(errorMessages[retVal]);
            } else {
                JOptionPane.showMessageDialog(null, errorMessages[retVal],
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        plotFilter.setName(name);
        // Marks the column as a filter through a fixed UCD string.
        plotFilter.setUCD("__VOPLOT_FILTER");

        try {
            // A blank expression gives message 3. A null expression skips this check, throws at
            // trim, and is reported by the generic handler as message 5.
            if (expr != null && expr.trim().length() <= 0) {
                if (pva.isExternalApplication()) {
                    throw new FilterException(errorMessages[3]);
                } else {
                    JOptionPane.showMessageDialog(null, errorMessages[3],
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            expr = expr.trim();
            plotFilter.setExpression(expr);

            PlotData pd = pva.getPlotData();
            ColumnExprParser cep = new ColumnExprParser(pd);

            // The filter is created with the current row count before the expression is evaluated
            // against it.
            plotFilter.createInstance(pd.getNumOfRows());
            if (!cep.parseAndEvaluate(expr, plotFilter)) {
                // Code 4 gets a message naming the column, e.g. "Invalid column number : $9"; any
                // other code indexes errorMessages directly.
                if (cep.getErrorCode() == 4) {
                    String cns = cep.getColumnNumber();
                    if (pva.isExternalApplication()){
                        throw new FilterException("Invalid column number : $" + cns + ". Please check the expression.");
                    } else {
                    JOptionPane.showMessageDialog(
                            null,
                            "Invalid column number : $" + cns
                                    + ". Please check the expression.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    if (pva.isExternalApplication()) {
                        throw new FilterException(errorMessages[cep.getErrorCode()]);
                    } else {
                        JOptionPane.showMessageDialog(null, errorMessages[cep
                                        .getErrorCode()], "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }

                return false;
            }
            // Reached only after evaluation succeeds. The filter is marked user-created, added,
            // and the updated data is pushed back with setPlotData(pd, true).
            plotFilter.setUserCreated(true);
            pd.addPlotFilter(plotFilter);
            
            pva.setPlotData(pd,true);
            if (!pva.isExternalApplication()) {
                JOptionPane.showMessageDialog(null, "Created data subset '" +
                        plotFilter.getName() + "' successfully.", "Success",
                        JOptionPane.INFORMATION_MESSAGE);
            }
            return true;

        } catch (FilterException fe) {
            throw fe;
        } catch (Exception e) {
            // Any other failure while parsing or adding is reported as message 5 and the trace is
            // printed.
            if (pva.isExternalApplication()) {
                throw new FilterException(errorMessages[5]);
            } else {
                JOptionPane.showMessageDialog(null, errorMessages[5], "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a wait cursor around addFilter. A FilterException is printed and counts as failure.
     * The result decides whether the Add handler rebuilds the panel.
     */
    private boolean applyChanges() {
        JVTUtil.showWaitCursor(this);
        boolean added = false;
        try {
            added = addFilter(this._pva, _wideQuery.getStringValue("name"), _wideQuery
                .getStringValue("expr"));
        } catch (FilterException e) {
            System.out.println(e);
        }
        JVTUtil.showDefaultCursor(this);

        return added;
    } // applyChanges()

    /**
     * Returns 7 when no data is loaded, 1 for a null or blank name, 8 for more than 15 characters,
     * 2 for a duplicate, 6 for "None", else 0. Length is measured before trimming, so 14 letters
     * plus two spaces gives 8. The duplicate loop runs before the "None" test, so an existing
     * filter named "None" gives 2.
     */
    static int checkFilterNameValid(InternalDataAccess pva, String name) {
        int retVal = 0;
        if (null == pva.getPlotData()) {
            return 7;
        }

        if (null == name || name.trim().length() <= 0) {
            retVal = 1;
        } else if (name.length() > 15) {
            retVal = 8;
        } else {
            PlotData pd = pva.getPlotData();
            for (int i = 0; i < pd.getNumOfFilters(); ++i) {
                if (name.equals(pd.getPlotFilter(i).getName())) {
                    return 2;
                }
            } //for
            if ("None".equals(name)) {
                retVal = 6;
            }
        }

        return retVal;
    } //checkFilterNameValid()

    private JPanel createOperatorPanel() {
        JPanel op = new JPanel();
        // 3 rows of 9 give exactly the 27 cells needed for OPERATOR_FUNCTION_COUNT buttons.
        op.setLayout(new GridLayout(3, 9));

        op.setBorder(new TitledBorder("Operator Calculator"));
        
        //Operator calculator
        JButton butt[] = new JButton[OPERATOR_FUNCTION_COUNT];
        
        for (int i=0; i<OPERATOR_FUNCTION_COUNT; i++) {
            butt[i] = new JButton(operatorsOnDialog[i]);
            addOperatorListener(i, butt[i]);
            op.add(butt[i]);
            JVTUtil.usePlainFont( butt[i]);
            
            if (toolTipRequired[i]) {
                butt[i].setToolTipText(toolTipText[i]);
            }
        }

        return op;
    }

    /**
     * i is captured by the anonymous listener, so each button remembers its own index.
     */
    private void addOperatorListener(final int i, JButton butt){
        butt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                _operatorButtons_actionPerformed(e, i);
            }
        });
    }

    /**
     * Passes true for the first OPERATOR_COUNT entries (operators) and false for the function
     * names, e.g. index 12 "!" passes true and index 13 "log" passes false.
     */
    private void _operatorButtons_actionPerformed(java.awt.event.ActionEvent e, final int i) {
        String text = operators[i];
        if (i < OPERATOR_COUNT) {
            _queryExpressionListener.changed(text,true);
        }
        else {
            _queryExpressionListener.changed(text,false);
        }
    }
} //PlotFilterDialog
