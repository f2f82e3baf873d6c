package com.tormeren.votable;

import static org.junit.Assert.*;

import cds.savot.model.FieldSet;
import cds.savot.model.SavotField;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTable;
import cds.savot.model.TRSet;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class VOTableWriterTest {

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
        assertTrue(DataInterface.loadVOTableInString(931, IN));
        new VOTableWriter(931, 0, 0).getDataInVOTableFormat(new ByteArrayOutputStream(), -1);
        ByteArrayOutputStream out = new ByteArrayOutputStream(); // a second save must not repeat the FIELDs
        new VOTableWriter(931, 0, 0).getDataInVOTableFormat(out, -1);

        SavotResource res = (SavotResource) new SavotPullParser(new ByteArrayInputStream(out.toByteArray()),
                SavotPullEngine.FULL, "UTF-8").getVOTable().getResources().getItemAt(0);
        assertEquals("cat & co", res.getName());
        SavotTable t = (SavotTable) res.getTables().getItemAt(0);
        assertEquals("stars", t.getName());
        FieldSet fs = t.getFields();
        assertEquals(5, fs.getItemCount());
        String[][] want = {{"RA", "deg", "POS_EQ_RA_MAIN"}, {"DE", "deg", "POS_EQ_DEC_MAIN"},
                {"Vmag", "mag", "PHOT_MAG_V"}, {"Name", "", "ID_MAIN"}, {"bright", "", "__VOPLOT_FILTER"}};
        for (int i = 0; i < want.length; i++) {
            SavotField f = (SavotField) fs.getItemAt(i);
            assertArrayEquals(want[i], new String[] {f.getName(), f.getUnit(), f.getUcd()});
        }
        assertEquals("$3 < 13 && $1 > 0", ((SavotField) fs.getItemAt(4)).getType());

        TRSet rows = t.getData().getTableData().getTRs();
        assertEquals(2, rows.getItemCount());
        String[][] cells = {{"10.5", "-20.25", "12.5", "A&B <1> \u00e9", "1"}, {"11.0", "30.0", "13.5", "plain", "0"}};
        for (int r = 0; r < 2; r++)
            for (int c = 0; c < 5; c++) {
                String v = rows.getTDSet(r).getContent(c);
                if (c < 3) assertEquals(Double.parseDouble(cells[r][c]), Double.parseDouble(v), 1e-9);
                else assertEquals(cells[r][c], v);
            }
    }
}
