package ptolemy.plot;

import com.tormeren.exprparser.Expression_Parser;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * The class <tt>ColumnExprParser</tt> parses an expression typed by the user and injects
 * column data into the expression. It also evaluates the expression and
 * returns the results of the evaluation. Results are stored into the PlotColumn
 * object passed to the method <tt>parseAndEvaluate</tt>.
 *
 */
public class ColumnExprParser {
    /* Container for our dataset*/
    private PlotData _plotdata = null;

    /* Container for the expression after the last $col_id*/
    private StringBuffer _suffix = new StringBuffer();

    /* Contains the list of expression parts and $column to be substituted. */
    private ArrayList _colNumExpr = new ArrayList();

    /* Holds error code */
    private int _errorCode = 0;

    /* Column number entered by the user resulting in an error */
    private String _colNumStr = "";

    /**
     * Parsing state accumulates in _colNumExpr and _suffix and is never cleared, so each instance
     * handles one expression. A second call would append to the first.
     */
    public ColumnExprParser(PlotData plotdata) {
        _plotdata = plotdata;
    }

    /**
     * This method parses an expression for column id markers.
     * @return true if successful
     */
    private boolean parseExpression(String expression) {
        // Splits the text at each $n reference into (text before, column) pairs plus a trailing
        // suffix. For example, "$1*2+$3" gives ("", 0), ("*2+", 2) and suffix "". References are
        // 1-based in the text and stored 0-based.
        int start = 0, curPos = 0;

        for (int i = 0; i < expression.length(); i++) {
            if (expression.charAt(i) == COL_PREFIX_CHAR) {
                // Now get the column number
                int j = 0;
                char colNum[] = new char[MAX_COL_DIGITS];
                // A '$' not followed by a digit is error 4. _colNumStr then holds the next
                // character, or is empty when '$' ends the text. There is no escape for a literal
                // '$'.
                if (((i + 1) >= expression.length()) || (!Character.isDigit(expression
                                .charAt((i + 1))))) {
                    _errorCode = 4;
                    _colNumStr = ((i + 1) < expression.length()) ? "" + expression.charAt((i + 1)) : "";
                    return false;
                }
                curPos = i;
                // At most MAX_COL_DIGITS digits are read, so only columns 1 to 999 can be
                // referenced. The loop leaves i on the last digit read.
                while (((i + 1) < expression.length())
                        && Character.isDigit(expression.charAt((i + 1)))
                        && (j < MAX_COL_DIGITS)) {
                    colNum[j++] = expression.charAt(i + 1);
                    i++;
                }
                int colnum_int = 0;
                String colnumstr = new String(colNum, 0, j);
                try {
                    colnum_int = Integer.parseInt(colnumstr);
                    colnum_int--;
                    // A column beyond the data, or $0, gives error 4 with the 1-based number kept
                    // in _colNumStr.
                    if ((colnum_int < 0)
                            || colnum_int >= _plotdata.getNumOfPlotColumns()) {
                        _errorCode = 4;
                        _colNumStr = "" + (colnum_int + 1);
                        return false;
                    }
                } catch (NumberFormatException n) {
                    System.err.println(n.getMessage());
                    _errorCode = 4;
                    _colNumStr = colnumstr;
                    return false;
                }
                String substr = expression.substring(start, curPos);
                ColNumExpr colExpr = new ColNumExpr(colnum_int, substr);
                _colNumExpr.add(colExpr);
                if (i < expression.length()) {
                    // Literal text resumes right after the last digit.
                    start = i + 1;
                }
            }
        }

        String lastSubstr = "";
        if ((start < 0) || (start > expression.length())) {
            lastSubstr = "";
        } else {
            lastSubstr = expression.substring(start);
        }
        _suffix.append(lastSubstr);

        return true;
    }

    /* This method just substitutes column data with the expression*/
    private String substituteData(int rowIndex) {
        // A null cell in any referenced column makes the whole row null. Values are inserted in
        // Double.toString form, e.g. 2.5 as "2.5" and 1.0E10 as "1.0E10".
        StringBuffer expr = new StringBuffer();

        int i = 0;
        Double dataVal = null;

        for (i = 0; i < _colNumExpr.size(); i++) {
            ColNumExpr colExpr = (ColNumExpr) _colNumExpr.get(i);
            String str = colExpr.getExpr();

            expr.append(str);
            PlotColumn pColumn = _plotdata.getPlotColumn(colExpr.getColNum());
            dataVal = pColumn.getData(rowIndex);
            if (dataVal == null) {
                return null;
            }
            expr.append(dataVal);
        }
        expr.append(_suffix);

        return expr.toString();
    }

    /**
     * This method actually does the evaluation and stores the result into the PlotColumn
     * object passed to the method
     * 
     * @return true if successful
     */
    private boolean evaluateExpression(PlotColumn pColumn) {
        // Rows whose substitution is null store null and do not count as a success. An evaluation
        // failure before any row has succeeded aborts with error 5, keeping the rows already
        // stored. After a success, a failing row stores null instead. The result is converted
        // through its text form, so a non-numeric result such as a boolean counts as a failed row.
        String substrExpr, valStr;
        Double calcPlotValue;
        Expression_Parser parser;
        ByteArrayInputStream byteArrayStream;
        int numRows = _plotdata.getNumOfRows();
        boolean legitDataPresent = false;

        for (int i = 0; i < numRows; i++) {
            substrExpr = substituteData(i);
            if (null == substrExpr) {
                pColumn.addData(null, i);
            } else {
                try {
                    byteArrayStream = new ByteArrayInputStream(substrExpr.getBytes());
                    parser = new Expression_Parser(byteArrayStream);
                    valStr = parser.parseExpression().eval().toString();

                    calcPlotValue = new Double(valStr);
                    pColumn.addData(calcPlotValue, i);
                    legitDataPresent = true;
                } catch (Exception e) {
                    System.out.println("Exception while evaluation of "
                            + substrExpr);
                    System.err.println(e.getMessage());
                    if (!legitDataPresent) {
                        _errorCode = 5;
                        return false;
                    }
                    /*
                     * invalid data is stored as null in pColumn
                     */
                    pColumn.addData(null, i);
                } catch (Error err) {
                    System.err.println(err.getMessage());
                    if (!legitDataPresent) {
                        _errorCode = 5;
                        return false;
                    }
                    pColumn.addData(null, i);
                }
            }
        }
        return true;
    }

    /**
     * This method actually does the evaluation and stores the result into the PlotFilter
     * object passed to the method
     * 
     * @return true if successful
     */
    private boolean evaluateExpression(PlotFilter pFilter) {
        // Follows the same failure rule as the column version, with false in place of null. A
        // result that is not a Boolean throws ClassCastException and counts as a failed row.
        String substrExpr;
        Expression_Parser parser;
        ByteArrayInputStream byteArrayStream;

        int numRows = _plotdata.getNumOfRows();
        boolean legitDataPresent = false;

        for (int i = 0; i < numRows; i++) {
            substrExpr = substituteData(i);
            if (null == substrExpr) {
                pFilter.addData(new Boolean(false), i);
            } else {
                try {
                    byteArrayStream = new ByteArrayInputStream(substrExpr.getBytes());
                    parser = new Expression_Parser(byteArrayStream);

                    pFilter.addData((Boolean) parser.parseExpression().eval(), i);
                    legitDataPresent = true;
                } catch (Exception e) {
                    System.out.println("Exception while evaluation of "
                            + substrExpr);
                    System.out.println(e.getMessage());
                    if (!legitDataPresent) {
                        _errorCode = 5;
                        return false;
                    }
                    /*
                     * invalid data is stored as false in pFilter
                     */
                    pFilter.addData(new Boolean(false), i);
                } catch (Error err) {
                    System.out.println(err.getMessage());
                    if (!legitDataPresent) {
                        _errorCode = 5;
                        return false;
                    }
                    pFilter.addData(new Boolean(false), i);
                }

            }
        }
        return true;
    }

    /**
     * This calls the method <tt>parseExpression</tt> on the expression, and calls the
     * method <tt>evaluateExpression</tt> with the PlotColumn object passed to
     * it
     * 
     * @return true if successful
     */
    public boolean parseAndEvaluate(String expression, PlotColumn pColumn) {
        // On a parse failure pColumn is left untouched and the error code is 4.
        if (!parseExpression(expression)) {
            return false;
        }

        return evaluateExpression(pColumn);
    }

    /**
     * This calls the method <tt>parseExpression</tt> on the expression, and calls the
     * method <tt>evaluateExpression</tt> with the PlotFilter object passed to
     * it
     * 
     * @return true if successful
     */
    public boolean parseAndEvaluate(String expression, PlotFilter pFilter) {
        if (!parseExpression(expression)) {
            return false;
        }
        return evaluateExpression(pFilter);
    }

    /**
     * @return error code
     */
    public int getErrorCode() {
        // 0 until a failure, 4 for a bad column reference, 5 when evaluation fails before any row
        // has succeeded.
        return _errorCode;
    }

    /**
     * @return column number
     */
    public String getColumnNumber() {
        // The offending reference as typed after '$', 1-based. It is empty if no column error was
        // reported or '$' ended the text.
        return _colNumStr;
    }

    private static final char COL_PREFIX_CHAR = '$';

    /* Maximum digits in the column number in the expression to be parsed */
    private static final int MAX_COL_DIGITS = 3;

    /**
     * This class used to associate column number with the expression in ColNumExpr object
     */
    class ColNumExpr {
        public ColNumExpr(int colNum, String expr) {
            _expr = expr;
            _colNum = colNum;
        }

        public ColNumExpr() {
            _expr = null;
            _colNum = 0;
        }

        public void setExpr(String expr) {
            _expr = expr;
        }

        public void setColNum(int colnum) {
            _colNum = colnum;
        }

        /**
         * @return expression
         */
        public String getExpr() {
            return _expr;
        }

        /**
         * @return column number
         */
        public int getColNum() {
            return _colNum;
        }

        private String _expr;

        private int _colNum;
    }
}
