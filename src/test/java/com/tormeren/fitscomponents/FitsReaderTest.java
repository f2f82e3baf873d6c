/*
 * Writes small FITS files with the nom.tam.fits library, each holding one binary or ASCII table
 * extension with flux, n and name columns. Each file is then loaded through DataInterface.load
 * under a numeric key and read back with getPlotData(key, 0, 0). Numeric columns must arrive as
 * plot columns with their names, datatypes and units, and the string column as a display column.
 * Each test uses a different key, so one test's table is never looked up by another.
 */
package com.tormeren.fitscomponents;

import static org.junit.Assert.*;

import com.tormeren.utils.InputFileType;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotData;
import java.io.File;
import nom.tam.fits.AsciiTableHDU;
import nom.tam.fits.BinaryTableHDU;
import nom.tam.fits.Data;
import nom.tam.fits.Fits;
import nom.tam.fits.Header;
import nom.tam.util.BufferedFile;
import org.junit.Test;

/** FITS table extensions load through DataInterface.load like a VOTable. */
public class FitsReaderTest {

    /** Writes a FITS file whose extension is a binary or an ASCII table of flux (Jy), n and name. */
    public static File write(boolean ascii) throws Exception {
        // flux holds fractional and negative values, n holds 40000 (beyond the short range), and
        // name holds two-character strings.
        return write(ascii, new double[] {1.5, -2.25}, new int[] {3, 40000}, new String[] {"ab", "cd"});
    }

    private static File write(boolean ascii, Object... cols) throws Exception {
        Fits fits = new Fits();
        // encapsulate builds the table from the column arrays, one array per column in the given
        // order.
        Data d = ascii ? AsciiTableHDU.encapsulate(cols) : BinaryTableHDU.encapsulate(cols);
        fits.addHDU(ascii ? new AsciiTableHDU(AsciiTableHDU.manufactureHeader(d), d)
                : new BinaryTableHDU(BinaryTableHDU.manufactureHeader(d), d));
        // The table HDU is at index 1, after the primary HDU; its names and its one unit are added
        // to the header that manufactureHeader derived from the data.
        Header h = fits.getHDU(1).getHeader();
        h.addValue("TTYPE1", "flux", "");
        h.addValue("TTYPE2", "n", "");
        h.addValue("TTYPE3", "name", "");
        // Only flux gets a TUNIT, which is why n's expected unit is null.
        h.addValue("TUNIT1", "Jy", "");
        File file = File.createTempFile("table", ".fits");
        file.deleteOnExit();
        // The file is opened read-write, written and closed before it is returned, so it is
        // complete when it is read.
        BufferedFile out = new BufferedFile(file.getPath(), "rw");
        fits.write(out);
        out.close();
        return file;
    }

    private static void loadAndCheck(int key, boolean ascii) throws Exception {
        String file = write(ascii).getPath();
        // The written file must be recognised as FITS before it is loaded as one.
        assertEquals(InputFileType.FITS, InputFileType.getType(file));
        assertTrue(DataInterface.load(key, file, InputFileType.FITS));
        PlotData pd = DataInterface.getPlotData(key, 0, 0);
        assertEquals(2, pd.getNumOfPlotColumns());
        // name is a string column and not among the plot columns, so only two plot columns are
        // expected.
        String[][] meta = {{"flux", "double", "Jy"}, {"n", "int", null}};
        double[][] values = {{1.5, -2.25}, {3, 40000}};
        for (int c = 0; c < 2; c++) {
            assertArrayEquals(meta[c], new String[] {pd.getPlotColumn(c).getName(), pd.getPlotColumn(c).getDatatype(),
                    pd.getPlotColumn(c).getUnit()});
            for (int r = 0; r < 2; r++) assertEquals(values[c][r], pd.getPlotColumn(c).getData(r), 0);
        }
        assertEquals("name", pd.getDataDisplayColumn(0).getName());
        // Trimmed, so any padding of the fixed-width text field does not affect the comparison.
        assertEquals("cd", pd.getDataDisplayColumn(0).getData(1).trim());
    }

    @Test
    public void binaryTable() throws Exception {
        loadAndCheck(951, false);
    }

    @Test
    public void asciiTable() throws Exception {
        loadAndCheck(952, true);
    }

    @Test
    public void asciiTableWithNoRows() throws Exception {
        // Zero-length column arrays give a table with columns but no rows; the column layout must
        // still be read.
        String file = write(true, new double[0], new int[0], new String[0]).getPath();
        assertTrue(DataInterface.load(953, file, InputFileType.FITS));
        PlotData pd = DataInterface.getPlotData(953, 0, 0);
        assertEquals(2, pd.getNumOfPlotColumns());
        assertEquals("name", pd.getDataDisplayColumn(0).getName());
    }

    /** FITS B columns are unsigned. */
    @Test
    public void binaryByteColumnIsUnsigned() throws Exception {
        // (byte) 200 is stored as -56 in Java, so reading back 200 shows the column is treated as
        // unsigned.
        String file = write(false, new byte[] {(byte) 200, 5}, new int[] {3, 40000}, new String[] {"ab", "cd"}).getPath();
        assertTrue(DataInterface.load(954, file, InputFileType.FITS));
        assertEquals(200, DataInterface.getPlotData(954, 0, 0).getPlotColumn(0).getData(0), 0);
    }
}
