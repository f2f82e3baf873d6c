/*
 * Checks ColumnExprParser on a two-column, three-row table: arithmetic precedence, the supported
 * functions, boolean filters, and the error codes for bad expressions. It also drives the Create
 * New Columns and filter dialogs' static entry points through a proxy that stands for the
 * embedding applet. Each helper calls data() first, which both builds a fresh table and replaces
 * the parser with one bound to it.
 */
package ptolemy.plot;

import static org.junit.Assert.*;

import bravirix.voplot3d.plot.InternalDataAccess;
import com.tormeren.ext.ColumnException;
import com.tormeren.ext.FilterException;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;
import java.lang.reflect.Proxy;
import org.junit.Test;

public class ColumnExprParserTest {

    /**
     * Replaced on every data() call, so it always refers to the most recent table; getErrorCode
     * and getColumnNumber must be read after the column() or filter() call they describe.
     */
    private ColumnExprParser parser;

    /** Data of two columns, $1 = {2.5, 3.5, 0.0} and $2 = {-1.0, 4.0, 1.0}. */
    private PlotData data() {
        PlotData pd = new PlotData();
        double[][] values = { { 2.5, 3.5, 0.0 }, { -1.0, 4.0, 1.0 } };
        for (double[] v : values) {
            PlotColumn pc = new PlotColumn();
            pc.setDatatype("double");
            // The column is sized to the row count first and then filled by index.
            pc.createInstance(v.length);
            for (int i = 0; i < v.length; i++)
                pc.addData(Double.valueOf(v[i]), i);
            pd.addPlotColumn(pc);
        }
        parser = new ColumnExprParser(pd);
        return pd;
    }

    /** The new column as the Create New Columns dialog makes it, or null when it is refused. */
    private PlotColumn column(String expr) {
        PlotData pd = data();
        PlotColumn pc = new PlotColumn();
        pc.setDatatype("double");
        pc.createInstance(pd.getNumOfRows());
        // A refused expression gives null, so malformedExpressionAddsNothing can check the refusal
        // with assertNull.
        return parser.parseAndEvaluate(expr, pc) ? pc : null;
    }

    private double first(String expr) {
        // Row 0 of the test data, where $1 = 2.5 and $2 = −1.0.
        return column(expr).getData(0).doubleValue();
    }

    private boolean[] filter(String expr) {
        PlotData pd = data();
        PlotFilter pf = new PlotFilter();
        pf.createInstance(pd.getNumOfRows());
        assertTrue(expr, parser.parseAndEvaluate(expr, pf));
        return pf.getData();
    }

    /** The applet as the Functions dialogs see it when run from the embedding API, holding pd. */
    public static InternalDataAccess embedded(PlotData pd) {
        // The proxy returns pd for getPlotData and TRUE for isExternalApplication, and null for
        // every other method.
        return (InternalDataAccess) Proxy.newProxyInstance(ColumnExprParserTest.class.getClassLoader(),
                new Class[] { InternalDataAccess.class }, (p, m, a) -> m.getName().equals("getPlotData") ? pd
                        : m.getName().equals("isExternalApplication") ? Boolean.TRUE : null);
    }

    @Test
    public void createNewColumnsAndFiltersAddToTheData() throws Exception {
        PlotData pd = data();
        InternalDataAccess pva = embedded(pd);
        // In row 1, 3.5 + √(4·4) = 7.5.
        assertTrue(PlotTransformerDialog.addColumn(pva, "sum", "", "$1 + sqrt($2 * $2)"));
        assertEquals(3, pd.getNumOfPlotColumns());
        assertEquals(7.5, pd.getPlotColumn(2).getData(1).doubleValue(), 1e-12);
        assertTrue(PlotFilterDialog.addFilter(pva, "neg", "($1 > 0.0) && ($2 < 0.0)"));
        // Only row 0 has $1 > 0 and $2 < 0 (2.5 and −1.0); row 2's $1 is 0.0.
        assertArrayEquals(new boolean[] { true, false, false }, pd.getPlotFilter(0).getData());
        try {
            PlotTransformerDialog.addColumn(pva, "bad", "", "$1 +* 2");
            fail();
        } catch (ColumnException expected) {
            // The failed expression left the column count at 3, so nothing was added.
            assertEquals(3, pd.getNumOfPlotColumns());
        }
    }

    @Test
    public void newColumnFollowsOperatorPrecedence() {
        // In row 0, 2.5 + (−1.0·2) = 0.5; in row 1, 3.5 + 4·2 = 11.5.
        PlotColumn pc = column("$1 + $2 * 2");
        assertEquals(0.5, pc.getData(0).doubleValue(), 1e-12);
        assertEquals(11.5, pc.getData(1).doubleValue(), 1e-12);
        assertEquals(3.0, first("($1 + $2) * 2"), 1e-12);
        assertEquals(-1.5, first("2 - $1 - 1"), 1e-12);   // left to right
        assertEquals(1.5, first("$1--$2"), 1e-12);          // $2 is -1.0: 2.5---1.0
        // Unary minus binds tighter than *: (−2.5)·2.5.
        assertEquals(-6.25, first("-$1 * $1"), 1e-12);
        // 7 % 4 = 3, then 3·(−1.0)·(−1) = 3.
        assertEquals(3.0, first("7 % 4 * $2 * -1"), 1e-12);
        assertEquals(1.25, first("5 / 4"), 1e-12);          // integer literals divide as double
    }

    @Test
    public void functionFamilies() {
        // 2 + 2 + dexp(1) = 14 requires dexp(1) = 10.
        assertEquals(14.0, first("log(100) + ln(exp(2)) + dexp(1)"), 1e-12);
        // 4 + 8 + 1 + 2 + 2 + 1 = 18.
        assertEquals(18.0, first("sqrt(16) + pow(2, 3) + abs(-1) + round(2.4) + ceil(1.2) + floor(1.8)"), 1e-12);
        // sin0 + cos0 + tan0 = 1, and the three remaining terms are each π.
        assertEquals(1 + 3 * Math.PI, first("sin(0) + cos(0) + tan(0) + 2*asin(1) + acos(1) + 4*atan(1) + 4*atan2(1, 1)"), 1e-12);
        assertEquals(90 + Math.PI, first("todegrees(toradians(90)) + TORADIANS(180)"), 1e-12);
        // ceil(−1.0, 1) picks −1.0, and floor(2.5, −1.0) picks 2.5.
        assertEquals(2.5, first("floor($1, ceil($2, 1))"), 1e-12);   // two arguments: max and min
    }

    @Test
    public void filterComparesIntAndDoubleAsNumbers() {
        // $1 is {2.5, 3.5, 0.0}; the integer literal 3 is compared as a number.
        assertArrayEquals(new boolean[] { true, false, true }, filter("$1 < 3"));
        assertArrayEquals(new boolean[] { false, true, false }, filter("$1 >= 3 && $2 > 3.99"));
        assertArrayEquals(new boolean[] { true, false, false }, filter("($1 > 0.0) && ($2 < 0.0)"));
        // Row 0 passes by !($1 != 2.5), row 1 by $2 == 4, and row 2 by $1 <= 0.
        assertArrayEquals(new boolean[] { true, true, true }, filter("$2 == 4 || !($1 != 2.5) || $1 <= 0"));
    }

    @Test
    public void malformedExpressionAddsNothing() {
        String[] bad = { "$1 +* 2", "sin($1", "$1 2", "foo($1)", "pow($1)" };
        for (String expr : bad) {
            assertNull(expr, column(expr));
            // Every syntax error in the list, including an unknown function and a wrong argument
            // count, reports code 5.
            assertEquals(expr, 5, parser.getErrorCode());
        }
        assertNull(column("$3 + 1"));
        assertEquals(4, parser.getErrorCode());
        // An out-of-range column gives code 4, with the offending column number kept as the string
        // "3".
        assertEquals("3", parser.getColumnNumber());
        // a row that fails after a good one is left empty
        PlotColumn pc = column("1 % $1");
        // Row 0 is 1 % 2.5 = 1; row 2 has $1 = 0.0 and stays null.
        assertEquals(1.0, pc.getData(0).doubleValue(), 0);
        assertNull(pc.getData(2));
    }

    @Test
    public void embeddingApiReportsTheInvalidColumn() throws Exception {
        PlotData pd = data();
        InternalDataAccess pva = embedded(pd);
        // Both dialogs report a bad column with the same message text.
        String msg = "Invalid column number : $9. Please check the expression.";
        try {
            PlotTransformerDialog.addColumn(pva, "c", "", "$1 + $9");
            fail();
        } catch (ColumnException e) {
            assertEquals(msg, e.getMessage());
        }
        try {
            PlotFilterDialog.addFilter(pva, "f", "$9 > 0");
            fail();
        } catch (FilterException e) {
            assertEquals(msg, e.getMessage());
        }
    }
}
