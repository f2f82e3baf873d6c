/*
 * Tests the 3D plotter in two ways. One test feeds PlotButtonListener a hand-built table and
 * filter, with a Plot3D subclass that records each point it accepts, to check which rows reach the
 * plot and how log Y changes the values and the label. The other tests show VOPlot3DApplet in a
 * frame with the example table, click menu items later on the event thread and wait for the window
 * each one opens. shownBesides and the known list keep track of the windows already seen, so each
 * wait finds a new one, and close() disposes every window opened after the test object was made.
 */
package bravirix.voplot3d.plot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bravirix.voplot3d.applet.VOPlot3DApplet;
import bravirix.voplot3d.applet.VOPlot3DAppletPrototype;
import com.tormeren.applets.AppletFrame;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.media.j3d.Canvas3D;
import javax.swing.*;
import org.junit.After;
import org.junit.Test;

public class PlotButtonListenerTest {

    /**
     * A double column of the values, each stored at its own row index.
     */
    private static PlotColumn column(String name, double... values) {
        PlotColumn c = new PlotColumn();
        c.setName(name);
        c.setDatatype("double");
        c.createInstance(values.length);
        for (int i = 0; i < values.length; i++)
            c.addData(values[i], i);
        return c;
    }

    @Test
    public void addsChosenColumnsOfFilteredRowsWithLogAndSkipsNaN() {
        PlotData pd = new PlotData();
        pd.addPlotColumn(column("a", 1, 2, Double.NaN, 4, 5));
        pd.addPlotColumn(column("b", 0, 0, 0, 0, 0));
        pd.addPlotColumn(column("c", 10, 100, 1000, -1, 10000));
        pd.addPlotColumn(column("d", 7, 8, 9, 10, 11));
        PlotFilter filter = new PlotFilter();
        filter.setName("f");
        filter.createInstance(5);
        // The filter passes every row except row 1.
        boolean[] pass = { true, false, true, true, true };
        for (int i = 0; i < pass.length; i++)
            filter.addData(pass[i], i);
        pd.addPlotFilter(filter);
        VOPlot3DApplet applet = new VOPlot3DApplet();
        applet.setPlotData(pd, true);

        ButtonItems items = new ButtonItems();
        final List<double[]> kept = new ArrayList<double[]>();
        // Records a point only when the point count grew, so points the plot itself turns away are
        // not recorded.
        Plot3D plot = new Plot3D(items) {
            public void addPoint(int dataset, Double x, Double y, Double z) {
                int before = getNumOfPointsAdded();
                super.addPoint(dataset, x, y, z);
                if (getNumOfPointsAdded() > before)
                    kept.add(new double[] { x, y, z });
            }
        };
        // X stays on the first column, a; Y is c with log on, and Z is d.
        items.setYColumn(2);
        items.setZColumn(3);
        items.logY.setSelected(true);
        // Selecting index 1 picks the item named after the filter, f.
        items.userFilterComboBox.addItem("None");
        items.userFilterComboBox.addItem("f");
        items.userFilterComboBox.setSelectedIndex(1);
        new PlotButtonListener(applet, items, plot).addDataIntoPlot();

        // row 1 is filtered out, row 2 has X NaN, row 3 has log(-1)
        assertEquals(2, kept.size());
        // Row 0: a = 1, log10(10) = 1, d = 7; row 4: a = 5, log10(10000) = 4, d = 11.
        assertArrayEquals(new double[] { 1, 1, 7 }, kept.get(0), 1e-9);
        assertArrayEquals(new double[] { 5, 4, 11 }, kept.get(1), 1e-9);
        assertEquals("log(c)", plot.getYLabel());
    }

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), for a showing window not yet known,
     * and adds it to known so the next call waits for a newer one.
     */
    private static Window shownBesides(List<Window> known) throws InterruptedException {
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && !known.contains(w)) { known.add(w); return w; }
        throw new AssertionError("no window shown");
    }

    private VOPlot3DApplet applet = new VOPlot3DApplet();
    private JFrame frame = new JFrame();
    /**
     * These are the windows that exist before the test, and before is their count, so close()
     * disposes only the windows added since.
     */
    private List<Window> known = new ArrayList<>(Arrays.asList(Window.getWindows()));
    private final int before = known.size();

    /** The 3D plotter in a frame, as its main shows it, with the example table loaded. */
    private void start() throws Exception {
        show();
        SwingUtilities.invokeAndWait(() -> applet.loadVOTable("examples/example.xml"));
    }

    private void show() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(applet);
            applet.init();
            frame.setSize(900, 700);
            frame.setVisible(true);
        });
        // Once the frame is in known, shownBesides never returns it and close() disposes it.
        known.add(frame);
    }

    /** Clicks the menu item later (it may open a modal dialog). */
    private void click(String item) {
        // find recurses into menus, so submenu items are found; get() fails the test if no item
        // has this text.
        JMenuItem mi = AppletFrame.find(applet.getJMenuBar(), JMenuItem.class, new ArrayList<>()).stream()
                .filter(m -> item.equals(m.getText())).findFirst().get();
        // invokeLater lets the test thread go on while a modal dialog blocks the event thread.
        SwingUtilities.invokeLater(mi::doClick);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The prototype test never shows the frame, so it skips destroy.
            if (frame.isDisplayable()) applet.destroy();
            known.subList(before, known.size()).forEach(Window::dispose);
        });
    }

    @Test
    public void dataViewsAndStatisticsOpenInTheir3DForm() throws Exception {
        start();
        List<Window> views = new ArrayList<>();
        // Each click waits for its window before the next, so views holds the windows in menu
        // order.
        for (String item : new String[] {"Data in Table Format", "Data in VOTable Format", "Generate Statistics"}) {
            click(item);
            views.add(shownBesides(known));
        }
        List<String> buttons = new ArrayList<>();
        // Buttons with empty text are left out.
        AppletFrame.find(views.get(0), AbstractButton.class, new ArrayList<>()).forEach(b -> { if (!b.getText().isEmpty()) buttons.add(b.getText()); });
        assertEquals(Arrays.asList("Close"), buttons); // no selection on the 3D plot
        JTable table = AppletFrame.find(views.get(0), JTable.class, new ArrayList<>()).stream()
                .filter(t -> "Sr No.".equals(t.getColumnName(0))).findFirst().get();
        assertEquals(5, table.getRowCount());
        String xml = AppletFrame.find(views.get(1), JTextArea.class, new ArrayList<>()).get(0).getText();
        // Splitting on <TR gives one piece more than the rows, so 6 pieces mean 5 rows.
        assertEquals(5, xml.split("<TR").length - 1);
        assertTrue(AppletFrame.find(views.get(1), JCheckBox.class, new ArrayList<>()).isEmpty());
        // Y (DEC) and Z (Vmag) each have their results: means 6.91 and -0.428
        List<String> results = new ArrayList<>();
        AppletFrame.find(views.get(2), JTextField.class, new ArrayList<>()).forEach(t -> results.add(t.getText()));
        assertTrue(results.toString(), results.containsAll(Arrays.asList("6.91", "-0.428")));
    }

    @Test
    public void lineOfSightShowsItsAnglesAndResetAndFullRangeChooseTheRanges() throws Exception {
        start();
        List<JComboBox> combos = AppletFrame.find(applet, JComboBox.class, new ArrayList<>());
        List<AbstractButton> buttons = AppletFrame.find(applet, AbstractButton.class, new ArrayList<>());
        SwingUtilities.invokeAndWait(() -> {
            buttons.stream().filter(b -> "Plot".equals(b.getText())).findFirst().get().doClick(); // RA, DEC, Vmag
            buttons.stream().filter(b -> b instanceof JCheckBox).reduce((a, b) -> b).get().setSelected(true); // Overlay
            combos.get(0).setSelectedItem("B-V");
            buttons.stream().filter(b -> "Plot".equals(b.getText())).findFirst().get().doClick();
        });
        // click() queues the item with invokeLater, so the invokeAndWait after it runs behind the
        // click and sees its range.
        click("Reset Data Range");
        SwingUtilities.invokeAndWait(() -> assertArrayEquals(new double[] {79.172, 279.235}, applet.getXRange(), 1e-9));
        click("Show Full Data Range");
        SwingUtilities.invokeAndWait(() -> assertArrayEquals(new double[] {0, 279.235}, applet.getXRange(), 1e-9));
        click("Enter Line Of Sight");
        Window d = shownBesides(known);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> angles = AppletFrame.find(d, JTextField.class, new ArrayList<>());
            // The angles are 1.0, 0.75 and 0.5, which the plot shows to two decimals.
            for (int i = 0; i < 3; i++) angles.get(i).setText(String.valueOf(1 - 0.25 * i));
            AppletFrame.find(d, JButton.class, new ArrayList<>()).get(0).doClick(); // Apply
        });
        List<String> shown = new ArrayList<>();
        AppletFrame.find(applet, JLabel.class, new ArrayList<>()).forEach(l -> shown.add(l.getText()));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1.00", "0.75", "0.50")));
    }

    @Test
    public void fullAndResetRangeBeforeALoadLeaveTheNextTableShown() throws Exception {
        show();
        // Both range items are clicked before any table is loaded; the Plot click after the load
        // is still expected to show the table's range.
        click("Show Full Data Range");
        click("Reset Data Range");
        SwingUtilities.invokeAndWait(() -> {
            applet.loadVOTable("examples/example.xml");
            AppletFrame.find(applet, AbstractButton.class, new ArrayList<>()).stream()
                    .filter(b -> "Plot".equals(b.getText())).findFirst().get().doClick();
        });
        SwingUtilities.invokeAndWait(() -> assertArrayEquals(new double[] {79.172, 279.235}, applet.getXRange(), 1e-9));
    }

    @Test
    public void prototypeMainShowsItsPointsOnA3DCanvas() throws Exception {
        // The prototype's main opens its own window, found as the next new one.
        VOPlot3DAppletPrototype.main(new String[0]);
        Window w = shownBesides(known);
        assertEquals(1, AppletFrame.find(w, Canvas3D.class, new ArrayList<>()).size());
    }
}
