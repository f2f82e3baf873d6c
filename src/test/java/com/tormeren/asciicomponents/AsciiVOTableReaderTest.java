package com.tormeren.asciicomponents;

import static org.junit.Assert.*;

import com.tormeren.votable.PlotData;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import org.junit.Test;

/** ASCII tables read with the wizard's choices made as its panels make them, without the dialog. */
public class AsciiVOTableReaderTest {

    /** Header on line 1, the delimiter the wizard detects and preselects, the proposed metadata. */
    private static PlotData read(String text) throws Exception {
        return read(text, 0);
    }

    /** With dataLine > 0, the header panel itself takes OK with that data line typed (header 1, no others). */
    private static PlotData read(String text, int dataLine) throws Exception {
        File f = File.createTempFile("table", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        String name = f.getPath();
        Controller.asciiReader = new AsciiVOTableReader(name); // Controller.start
        AsciiToVo a = Controller.asciiToVO = new AsciiToVo(name);
        a.findNoOfCommentLines();
        a.setHeadingLineNo(1); // AsciiHeader: OK
        a.readHeadingLine();
        a.setDatatypeLineNo(0);
        a.readUnitLine();
        a.setUcdLineNo(0);
        a.setFirstDataLineNo(2);
        if (dataLine > 0) {
            a.setFirstDataLineNo(dataLine); // the panel shows it in its data line field
            Method ok = AsciiHeader.class.getDeclaredMethod("setHeaderUnitInfo");
            ok.setAccessible(true);
            assertEquals(0, ok.invoke(new AsciiHeader()));
        }
        a.findTableType();
        a.setTableType(1);
        a.findTableType();
        a.setDelimeter(a.getDelimeter()); // AsciiDelimiter: OK
        a.findNoOfCols_delim();
        a.resetMetaData();
        a.findDataType(); // MetaData: OK
        a.setTableMetaData();
        Controller.setData();
        Controller.asciiReader.begin();
        return Controller.asciiReader.getVOTable().getVOTableResource(0).getVOTableTable(0).getPlotData();
    }

    private static void assertColumn(PlotData pd, int i, String name, String type, double... values) {
        assertEquals(name, pd.getPlotColumn(i).getName());
        assertEquals(type, pd.getPlotColumn(i).getDatatype());
        for (int r = 0; r < values.length; r++) assertEquals(values[r], pd.getPlotColumn(i).getData(r), 1e-9);
    }

    @Test
    public void csvWithHeader() throws Exception {
        PlotData pd = read("name,ra,n\nstar1,10.5,3\nstar2,-11.25,40000\n");
        assertEquals(2, pd.getNumOfPlotColumns());
        assertColumn(pd, 0, "ra", "float", 10.5, -11.25);
        assertColumn(pd, 1, "n", "int", 3, 40000);
        assertEquals("name", pd.getDataDisplayColumn(0).getName());
        assertEquals("char", pd.getDataDisplayColumn(0).getDatatype());
        assertEquals("star2", pd.getDataDisplayColumn(0).getData(1));
    }

    @Test
    public void whitespaceDelimitedTable() throws Exception {
        PlotData pd = read("x y label\n1.5 2 a\n2.5   300 b\n");
        assertColumn(pd, 0, "x", "float", 1.5, 2.5);
        assertColumn(pd, 1, "y", "short", 2, 300);
        assertEquals("b", pd.getDataDisplayColumn(0).getData(1));
    }

    /** The reader leaves the missing trailing fields of a short row empty (null), keeping the row. */
    @Test
    public void rowWithTooFewFieldsKeepsTheRowWithEmptyValues() throws Exception {
        PlotData pd = read("a,b,c\n1,2,3\n4,5\n");
        assertEquals(2, pd.getNumOfRows());
        assertColumn(pd, 1, "b", "unsignedByte", 2, 5);
        assertNull(pd.getPlotColumn(2).getData(1));
    }

    /** The typed data line skips the separator line; blank lines are not numbered, as the wizard shows. */
    @Test
    public void typedDataLineSkipsSeparatorLine() throws Exception {
        PlotData pd = read("name,ra,n\n\n----,----,----\nstar1,10.5,3\nstar2,-11.25,40000\n", 3);
        assertEquals(2, pd.getNumOfRows());
        assertColumn(pd, 0, "ra", "float", 10.5, -11.25);
        assertEquals("star2", pd.getDataDisplayColumn(0).getData(1));
    }

    /** A short first data row does not set the column count; runs of spaces in the header are one delimiter. */
    @Test
    public void shortFirstRowAndSpaceRunsInHeader() throws Exception {
        PlotData pd = read("a,b,c\n1,2\n3,4,5\n");
        assertEquals(3, pd.getNumOfPlotColumns());
        assertColumn(pd, 2, "c", "unsignedByte");
        assertEquals(5, pd.getPlotColumn(2).getData(1), 0);
        pd = read("x   y  label\n1.5 2 a\n");
        assertColumn(pd, 1, "y", "unsignedByte", 2);
        assertEquals("label", pd.getDataDisplayColumn(0).getName());
    }

    /** ColumnData keeps a number given to a text column, and leaves the cell of a numeric column that gets text. */
    @Test
    public void columnDataStoresNumbersInTextColumnsAndSkipsTextInNumericOnes() {
        ColumnData text = new ColumnData(1);
        text.setDatatype("char");
        text.setData("42", 0);
        assertEquals("42", ((String[]) text.getData())[0]);
        ColumnData number = new ColumnData(2);
        number.setDatatype("int");
        number.setData("", 0);
        number.setData("7", 1);
        assertArrayEquals(new int[] {0, 7}, (int[]) number.getData());
    }
}
