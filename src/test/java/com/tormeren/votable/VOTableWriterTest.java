/*
 * Loads VOTable text into the shared data store under a numeric id, saves it with VOTableWriter,
 * and parses the result back with SAVOT to compare names, units, UCDs, the filter expression and
 * cell values. It also checks loading a PARAM and an empty filter cell, saving selected rows
 * against the filter, matching columns after a UCD-less column is added, and SAVOTParser's reading
 * of textual RA/Dec.
 */
package com.tormeren.votable;

import static org.junit.Assert.*;

import com.tormeren.applets.PlotDataIndex;
import cds.savot.model.FieldSet;
import cds.savot.model.SavotField;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTable;
import cds.savot.model.TRSet;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import ptolemy.plot.ColumnExprParserTest;
import ptolemy.plot.PlotTransformerDialog;

public class VOTableWriterTest {

    /**
     * The resource name, the filter expression and one cell carry escaped &, < and >, and the cell
     * also holds a non-ASCII é, so the round trip checks both the writer's escaping and its
     * encoding.
     */
    private static final String IN = "<?xml version=\"1.0\"?><VOTABLE version=\"1.1\">"
            + "<RESOURCE name=\"cat &amp; co\"><TABLE name=\"stars\">"
            + "<FIELD name=\"RA\" ucd=\"POS_EQ_RA_MAIN\" unit=\"deg\" datatype=\"double\"/>"
            + "<FIELD name=\"DE\" ucd=\"POS_EQ_DEC_MAIN\" unit=\"deg\" datatype=\"double\"/>"
            + "<FIELD name=\"Vmag\" ucd=\"PHOT_MAG_V\" unit=\"mag\" datatype=\"double\"/>"
            + "<FIELD name=\"Name\" ucd=\"ID_MAIN\" datatype=\"char\" arraysize=\"*\"/>"
            + "<FIELD name=\"bright\" ucd=\"__VOPLOT_FILTER\" datatype=\"boolean\" type=\"$3 &lt; 13 &amp;&amp; $1 &gt; 0\"/>"
            + "<DATA><TABLEDATA>"
            + "<TR><TD>10.5</TD><TD>-20.25</TD><TD>12.5</TD><TD>A&amp;B &lt;1&gt; \u00e9</TD><TD>1</TD></TR>"
            + "<TR><TD>11.0</TD><TD>30.0</TD><TD>13.5</TD><TD>plain</TD><TD>0</TD></TR>"
            + "</TABLEDATA></DATA></TABLE></RESOURCE></VOTABLE>";

    /** A loaded table saved by VOTableWriter reads back with SAVOT: same fields, units, UCDs, filter and rows. */
    @Test
    public void savedTableParsesBackWithSavot() throws Exception {
        // The id 931 is the key that VOTableWriter and getPlotData use later to find this table;
        // each test loads under its own id.
        assertTrue(DataInterface.loadVOTableInString(931, IN));
        // The output of this first save is discarded.
        new VOTableWriter(931, 0, 0).getDataInVOTableFormat(new ByteArrayOutputStream(), -1);
        ByteArrayOutputStream out = new ByteArrayOutputStream(); // a second save must not repeat the FIELDs
        new VOTableWriter(931, 0, 0).getDataInVOTableFormat(out, -1);

        // The reader is given UTF-8 explicitly so that é in the saved bytes must come back
        // unchanged.
        SavotResource res = (SavotResource) new SavotPullParser(new ByteArrayInputStream(out.toByteArray()),
                SavotPullEngine.FULL, "UTF-8").getVOTable().getResources().getItemAt(0);
        // The name must come back unescaped, "cat & co", showing the writer escaped it exactly
        // once.
        assertEquals("cat & co", res.getName());
        SavotTable t = (SavotTable) res.getTables().getItemAt(0);
        assertEquals("stars", t.getName());
        FieldSet fs = t.getFields();
        assertEquals(5, fs.getItemCount());
        // Fields declared with no unit are expected back with an empty-string unit.
        String[][] want = {{"RA", "deg", "POS_EQ_RA_MAIN"}, {"DE", "deg", "POS_EQ_DEC_MAIN"},
                {"Vmag", "mag", "PHOT_MAG_V"}, {"Name", "", "ID_MAIN"}, {"bright", "", "__VOPLOT_FILTER"}};
        for (int i = 0; i < want.length; i++) {
            SavotField f = (SavotField) fs.getItemAt(i);
            assertArrayEquals(want[i], new String[] {f.getName(), f.getUnit(), f.getUcd()});
        }
        // The filter expression is kept in the FIELD's type attribute and must read back as the
        // original text, unescaped.
        assertEquals("$3 < 13 && $1 > 0", ((SavotField) fs.getItemAt(4)).getType());

        TRSet rows = t.getData().getTableData().getTRs();
        assertEquals(2, rows.getItemCount());
        String[][] cells = {{"10.5", "-20.25", "12.5", "A&B <1> \u00e9", "1"}, {"11.0", "30.0", "13.5", "plain", "0"}};
        for (int r = 0; r < 2; r++)
            for (int c = 0; c < 5; c++) {
                String v = rows.getTDSet(r).getContent(c);
                // The three numeric columns are compared as numbers, so any spelling of 10.5
                // passes; the two text columns must match character for character.
                if (c < 3) assertEquals(Double.parseDouble(cells[r][c]), Double.parseDouble(v), 1e-9);
                else assertEquals(cells[r][c], v);
            }
    }

    /**
     * A TABLE with a PARAM holding VALUES and an empty filter cell loads; saving the selected row 1 tests
     * the filter at row 1 (rejected); a user-made column (no UCD) does not break column matching.
     */
    @Test
    public void paramEmptyFilterCellSelectedSaveAndUserColumn() throws Exception {
        // The PARAM with a nested VALUES element comes before the FIELDs, and the second row's
        // filter cell is an empty <TD/>.
        assertTrue(DataInterface.loadVOTableInString(932, "<VOTABLE><RESOURCE><TABLE>"
                + "<PARAM name=\"p\" datatype=\"int\" value=\"1\"><VALUES null=\"-1\"/></PARAM>"
                + "<FIELD name=\"RA\" ucd=\"POS_EQ_RA_MAIN\" datatype=\"double\"/>"
                + "<FIELD name=\"DE\" ucd=\"POS_EQ_DEC_MAIN\" datatype=\"double\"/>"
                + "<FIELD name=\"f\" ucd=\"__VOPLOT_FILTER\" datatype=\"boolean\" type=\"$1 &gt; 0\"/>"
                + "<DATA><TABLEDATA><TR><TD>1</TD><TD>2</TD><TD>1</TD></TR><TR><TD>3</TD><TD>4</TD><TD/></TR>"
                + "</TABLEDATA></DATA></TABLE></RESOURCE></VOTABLE>"));
        PlotData pd = DataInterface.getPlotData(932, 0, 0);
        // The empty filter cell loads as false.
        assertArrayEquals(new boolean[] {true, false}, pd.getPlotFilter(0).getData());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only row 1 is selected, and its filter value is false; had the writer read the filter at
        // output position 0 instead, it would have found row 0's true and written the row.
        new VOTableWriter(932, 0, 0).getSelectedDataInVOTableFormat(out, new ArrayList<>(List.of(1)), 0);
        // The whole output is the failure message, so a wrongly written row is shown when the
        // check fails.
        assertFalse(out.toString(), out.toString().contains("<TR"));

        // The expression column is added through the proxy that stands for the embedding applet;
        // it is created with an empty third argument and gets no UCD.
        assertTrue(PlotTransformerDialog.addColumn(ColumnExprParserTest.embedded(pd), "sum", "", "$1 + $2"));
        PlotDataIndex here = new PlotDataIndex(932, 0, 0); // previous plot: RA against the new column
        // Column indices 0 and 2 of the same table are asked for and expected back unchanged, even
        // though column 2 has no UCD.
        assertArrayEquals(new int[] {0, 2}, DataInterface.getMatchingNumericColumnIndices(here, 0, 2, here));
    }

    /** SAVOTParser reads a unicodeChar RA and an untyped DEC as sexagesimal, and keeps V in its own column. */
    @Test
    public void savotParserReadsTextRaAndUntypedDec() throws Exception {
        // RA is text and DE has no datatype; both are read as sexagesimal, and V stays a plain
        // double.
        PlotData pd = new SAVOTParser(new ByteArrayInputStream(("<VOTABLE><RESOURCE><TABLE>"
                + "<FIELD name=\"RA\" ucd=\"POS_EQ_RA_MAIN\" datatype=\"unicodeChar\" arraysize=\"*\"/>"
                + "<FIELD name=\"DE\" ucd=\"POS_EQ_DEC_MAIN\"/><FIELD name=\"V\" datatype=\"double\"/>"
                + "<DATA><TABLEDATA><TR><TD>12 30 00</TD><TD>-10 30 00</TD><TD>5.5</TD></TR></TABLEDATA></DATA>"
                + "</TABLE></RESOURCE></VOTABLE>").getBytes("UTF-8"))).getPlotData();
        // 12 h 30 m is 12.5 h × 15 = 187.5°.
        assertEquals(187.5, pd.getPlotColumn(0).getData(0), 1e-9);
        // −10° 30′ is −10.5°.
        assertEquals(-10.5, pd.getPlotColumn(1).getData(0), 1e-9);
        assertEquals(5.5, pd.getPlotColumn(2).getData(0), 1e-9);
    }
}
