/*
 * Opens a loaded table in the 2D applet inside a frame, drives its menus and dialogs from the test
 * thread, and checks statistics, row selection, error bars, CSV output and VOTable output of
 * selected rows. Swing work goes through invokeAndWait, or through invokeLater where a dialog may
 * block. Dialogs are then found by polling the open windows, and every frame or dialog found is
 * disposed after each test.
 */
package ptolemy.plot;

import static org.junit.Assert.*;

import com.tormeren.applets.AppletFrame;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.votable.ASCIIWriter;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotData;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;
import ptolemy.gui.Query;

/** The data views and statistics of the 2D program, opened on a loaded table as its menus open them. */
public class DataViewsTest {
    /**
     * RA and DEC carry position UCDs and degree units, and V has neither; CSV output is expected
     * to print only the first two as sexagesimal.
     */
    private static final String HEAD = "<VOTABLE version=\"1.1\"><RESOURCE><TABLE name=\"t\">"
            + "<FIELD name=\"RA\" ucd=\"POS_EQ_RA_MAIN\" unit=\"deg\" datatype=\"double\"/>"
            + "<FIELD name=\"DEC\" ucd=\"POS_EQ_DEC_MAIN\" unit=\"deg\" datatype=\"double\"/>"
            + "<FIELD name=\"V\" datatype=\"double\"/><DATA><TABLEDATA>";
    private static final String TAIL = "</TABLEDATA></DATA></TABLE></RESOURCE></VOTABLE>";
    /**
     * Every frame and dialog found is collected here so close() can dispose all of them after each
     * test.
     */
    private final List<Window> opened = new ArrayList<>();
    private PlotVOApplet applet;

    private static String table(double[][] rows) {
        StringBuilder b = new StringBuilder(HEAD);
        // Values are appended as Java double text, so 1 is written as "1.0".
        for (double[] r : rows) b.append("<TR><TD>" + r[0] + "</TD><TD>" + r[1] + "</TD><TD>" + r[2] + "</TD></TR>");
        return b.append(TAIL).toString();
    }

    private void load(String votable) throws Exception {
        // The applet is built, shown and loaded on the event thread; the checked exception is
        // rethrown unchecked because the Runnable cannot throw it.
        SwingUtilities.invokeAndWait(() -> {
            applet = new PlotVOApplet();
            JFrame f = AppletFrame.show(applet, 900, 600);
            opened.add(f);
            try {
                applet.getPlotButtonsInstance().loadSingleVOTable(new ByteArrayInputStream(votable.getBytes("UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Polls up to 200 times every 50 ms, about 10 s, for a showing window of that type, and
     * records it for disposal.
     */
    private <T extends Window> T await(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) { opened.add(w); return type.cast(w); }
            Thread.sleep(50);
        }
        throw new AssertionError(type + " not shown");
    }

    /** Clicks the applet's menu item; a modal dialog it opens blocks the click until it is answered. */
    private void click(String item) {
        // get() throws if no menu item has that text, so a renamed item fails here.
        JMenuItem mi = AppletFrame.find(applet.getPlotButtonsInstance(), JMenuItem.class, new ArrayList<>()).stream()
                .filter(m -> item.equals(m.getText())).findFirst().get();
        SwingUtilities.invokeLater(mi::doClick);
    }

    private static void press(Container c, String text) {
        // Clicks the first button with exactly that text, and throws if there is none.
        AppletFrame.find(c, AbstractButton.class, new ArrayList<>()).stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> opened.forEach(Window::dispose));
    }

    @Test
    public void statisticsOfPlottedColumnsAndTheirCorrelation() throws Exception {
        // Both plotted columns are permutations of 1..5, so mean 3 and population variance
        // (4+1+0+1+4)/5 = 2; the deviations' products sum to 8 against 10 each, giving a
        // correlation of 0.8, and rank correlation matches because the values are already ranks.
        load(table(new double[][] {{1, 2, 0}, {2, 1, 0}, {3, 4, 0}, {4, 3, 0}, {5, 5, 0}}));
        // The dialog is built with invokeLater so the test thread is free to find it with await.
        SwingUtilities.invokeLater(() -> new PlotStatisticsDialog(null, applet));
        List<Query> q = AppletFrame.find(await(PlotStatisticsDialog.class), Query.class, new ArrayList<>());
        String[][] want = {{"obsrv", "5"}, {"mean", "3"}, {"var", "2"}, {"min", "1"}, {"max", "5"}, {"cor", "0.8"},
                {"rnk", "0.8"}};
        for (String[] w : want)
            assertEquals(w[0], w[1], (w[0].endsWith("k") || w[0].equals("cor") ? q.get(1) : q.get(0)).getStringValue(w[0]));
    }

    @Test
    public void rowsChosenInTheDataTableAreSelectedOnThePlot() throws Exception {
        load(table(new double[][] {{10, 1, 7}, {20, 2, 8}, {30, 3, 9}}));
        click("Data in Table Format");
        PlotDataDisplayDialog d = await(PlotDataDisplayDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Picks the table whose first column header is "Sr No.", which holds the data rows.
            JTable t = AppletFrame.find(d, JTable.class, new ArrayList<>()).stream().filter(x -> "Sr No.".equals(x.getColumnName(0)))
                    .findFirst().get();
            t.setRowSelectionInterval(0, 0);
            t.addRowSelectionInterval(2, 2);
            press(d, "Select Points On Plot");
        });
        // Rows 0 and 2 chosen in the table become the applet's selected points.
        assertEquals(Arrays.asList(0, 2), applet.getSelectedPointsIndex());
    }

    @Test
    public void errorBarsOfTheChosenColumnAreDrawnAfterApply() throws Exception {
        load(table(new double[][] {{1, 2, 0.5}, {2, 1, 1}, {3, 4, 0.25}}));
        click("Plot with Error Bars");
        PlotErrorBarsDialogBox d = await(PlotErrorBarsDialogBox.class);
        SwingUtilities.invokeAndWait(() -> {
            // Every combo box in the dialog is set to the V column, and the first checkbox is
            // ticked.
            AppletFrame.find(d, JComboBox.class, new ArrayList<>()).forEach(c -> c.setSelectedItem("V"));
            AppletFrame.find(d, JCheckBox.class, new ArrayList<>()).get(0).setSelected(true);
            press(d, "Apply");
        });
        // Apply closes the dialog.
        assertFalse(d.isShowing());
        assertTrue(applet.getRecentlyPlottedPlotDetails().isShowErrorBar());
        // DEC -/+ V: 2-0.5, 1-1, 4+0.25
        assertArrayEquals(new double[] {0, 4.25}, applet.plot().getYRange(), 1e-9);
    }

    @Test
    public void csvWritesRaAndDecAsSexagesimal() throws Exception {
        // 95.988° / 15 = 6.39920 h, which is 6 h 23 m 57.12 s; −52.696° is −52° 41′ 45.6″.
        assertTrue(DataInterface.loadVOTableInString(941, table(new double[][] {{95.988, -52.696, 1.5}, {279.235, 38.784, 2}})));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ASCIIWriter(941, 0, 0).getDataInASCIIFormat(out, -1);
        // Each line ends with "\n", and V keeps its double spelling, so 2 is written as "2.0".
        assertEquals("RA,DEC,V\n06 23 57.12,-52 41 45.60,1.5\n18 36 56.40,38 47 2.40,2.0\n", out.toString());
    }

    @Test
    public void voTableOfSelectedRowsHoldsExactlyThoseRowsAndLoadsAgain() throws Exception {
        load(table(new double[][] {{10, 1, 7}, {20, 2, 8}, {30, 3, 9}}));
        SwingUtilities.invokeAndWait(() -> {
            applet.selectPoint(applet.getCurrentPlotDataIndex(), 0, true);
            applet.selectPoint(applet.getCurrentPlotDataIndex(), 2, true);
            // Unlike the statistics dialog, this one is built inside invokeAndWait, which returns
            // with it showing.
            new PlotVotableDisplayDialog(null, applet);
        });
        PlotVotableDisplayDialog d = await(PlotVotableDisplayDialog.class);
        // With points selected, the dialog's first checkbox starts ticked.
        assertTrue(AppletFrame.find(d, JCheckBox.class, new ArrayList<>()).get(0).isSelected());
        String xml = AppletFrame.find(d, JTextArea.class, new ArrayList<>()).get(0).getText();
        assertTrue(xml, xml.contains("<TD>10.0</TD><TD>1.0</TD><TD>7.0</TD>")); // degrees stay degrees
        // The shown XML is reloaded under its own id to prove it parses.
        assertTrue(DataInterface.loadVOTableInString(942, xml));
        PlotData pd = DataInterface.getPlotData(942, 0, 0);
        assertEquals(2, pd.getNumOfRows());
        // The second reloaded row is original row 2, with RA 30 and V 9.
        assertEquals(30.0, pd.getPlotColumn(0).getData(1), 1e-9);
        assertEquals(9.0, pd.getPlotColumn(2).getData(1), 1e-9);
    }

    @Test
    public void statisticsOfSelectedPointsWithAHistogramDrawn() throws Exception {
        load(table(new double[][] {{1, 2, 0}, {2, 1, 0}, {3, 4, 0}, {4, 3, 0}, {5, 5, 0}}));
        SwingUtilities.invokeAndWait(() -> {
            applet.selectPoint(applet.getCurrentPlotDataIndex(), 1, true);
            applet.selectPoint(applet.getCurrentPlotDataIndex(), 4, true);
            try {
                // A histogram of column 0 is drawn while rows 1 and 4 stay selected.
                applet.drawHistogram(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        SwingUtilities.invokeLater(() -> new PlotStatisticsDialog(null, applet));
        PlotStatisticsDialog d = await(PlotStatisticsDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Restricting to the selected points has to come before Calculate.
            press(d, "Only Selected Point Data");
            press(d, "Calculate");
        });
        Query q = AppletFrame.find(d, Query.class, new ArrayList<>()).get(0);
        assertEquals("2", q.getStringValue("obsrv"));
        // The selected rows have RA 2 and 5, so the count is 2 and the mean 3.5.
        assertEquals("3.5", q.getStringValue("mean"));
    }

    @Test
    public void csvOfANumericTableWithAFilter() throws Exception {
        // No column has a position UCD, so x and y are written as plain numbers; the filter column
        // stays in the output.
        assertTrue(DataInterface.loadVOTableInString(943, "<VOTABLE version=\"1.1\"><RESOURCE><TABLE name=\"t\">"
                + "<FIELD name=\"x\" datatype=\"double\"/><FIELD name=\"y\" datatype=\"double\"/>"
                + "<FIELD name=\"pos\" ucd=\"__VOPLOT_FILTER\" datatype=\"boolean\" type=\"$1 &gt; 0\"/><DATA><TABLEDATA>"
                + "<TR><TD>1</TD><TD>2</TD><TD>1</TD></TR><TR><TD>-1</TD><TD>3</TD><TD>0</TD></TR>" + TAIL));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ASCIIWriter(943, 0, 0).getDataInASCIIFormat(out, -1);
        // The filter column is written as 1 or 0, unlike the numeric columns, which keep their
        // double spelling.
        assertEquals("x,y,pos\n1.0,2.0,1\n-1.0,3.0,0\n", out.toString());
    }
}
