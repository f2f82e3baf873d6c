/*
 * Drives the 2D program's PlotVOApplet through its menus and PlotButtons as a user would. Each
 * test gets a fresh applet in a frame. load() clicks a menu item on the event thread and, while
 * that click is still running, approves any file chooser with the given file and records, then
 * closes, each message or About box, so the messages list tells what the user was shown. The tests
 * then check the column combos, the plot's datasets and ranges, and the toolbar's docking.
 */
package com.tormeren.applets;

import static org.junit.Assert.*;

import com.tormeren.utils.JVTUtil;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.*;
import org.junit.Before;
import org.junit.Test;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDetails;

/** The 2D program's menus, answered as a user would: the file chooser, then any message or About box. */
public class PlotButtonsTest {
    /**
     * A path relative to the working directory, so the tests run from the project root.
     */
    private static final File EXAMPLE = new File("examples/example.xml");
    private PlotVOApplet applet;
    /**
     * Holds the message of each closed option pane, and AboutDialog.class for each About box, in
     * the order they were met.
     */
    private final List<Object> messages = new ArrayList<>();

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            applet = new PlotVOApplet();
            AppletFrame.show(applet, 900, 600);
        });
    }

    /** Clicks the menu item, picks the file in any chooser and closes each message or About box shown. */
    private void load(String item, File file) throws Exception {
        // Only the menu of PlotButtons is searched; get() fails the test when no item has this
        // text.
        JMenuItem mi = AppletFrame.find(applet.getPlotButtonsInstance(), JMenuItem.class, new ArrayList<>()).stream()
                .filter(m -> item.equals(m.getText())).findFirst().get();
        AtomicBoolean done = new AtomicBoolean();
        // done turns true only when doClick returns, which a modal chooser or message holds back
        // until it is closed below.
        SwingUtilities.invokeLater(() -> { mi.doClick(); done.set(true); });
        // Up to 400 rounds of 50 ms, about twenty seconds, each scanning every showing window.
        for (int i = 0; i < 400 && !done.get(); i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (!w.isShowing()) continue;
                for (JFileChooser fc : AppletFrame.find(w, JFileChooser.class, new ArrayList<>()))
                    SwingUtilities.invokeAndWait(() -> { fc.setSelectedFile(file.getAbsoluteFile()); fc.approveSelection(); });
                for (JOptionPane op : AppletFrame.find(w, JOptionPane.class, new ArrayList<>())) {
                    messages.add(op.getMessage());
                    SwingUtilities.invokeAndWait(w::dispose);
                }
                if (w instanceof AboutDialog) {
                    messages.add(AboutDialog.class);
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
        }
        // Fails when the click still had not returned after the last round.
        assertTrue("load finished", done.get());
    }

    @Test
    public void startShowsTheMenusAndAnEmptyPlot() {
        JMenuBar bar = AppletFrame.find(applet, JMenuBar.class, new ArrayList<>()).get(0);
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText().trim());
        // containsAll checks that these six menus are there, in any order and alongside any
        // others.
        assertTrue(menus.toString(), menus.containsAll(Arrays.asList("File", "Mode", "View", "Functions", "Aladin", "Help")));
        assertEquals("NO VOTABLE LOADED", applet.plot().getTitle());
    }

    /** File › Open on a FITS table file: the table is read through DataInterface and plotted like a VOTable. */
    @Test
    public void fitsTableOpensAndPlots() throws Exception {
        load("Open", com.tormeren.fitscomponents.FitsReaderTest.write(false));
        // The file written has columns flux and n, and two combos list just these.
        assertEquals(2, AppletFrame.find(applet.getPlotButtonsInstance(), JComboBox.class, new ArrayList<>()).stream()
                .filter(c -> c.getItemCount() == 2 && "flux".equals(c.getItemAt(0)) && "n".equals(c.getItemAt(1))).count());
        PlotDetails d = applet.plot().getPlotDetailsSet().getPlotDetails(0);
        assertEquals(0, d.getXColumn());
        assertEquals(1, d.getYColumn());
    }

    @Test
    public void openFillsColumnCombosAndPlotsDefaultColumns() throws Exception {
        load("Open", EXAMPLE);
        assertEquals(Arrays.asList(), messages);
        List<String> cols = Arrays.asList("RA", "DEC", "Vmag", "B-V");
        long combos = AppletFrame.find(applet.getPlotButtonsInstance(), JComboBox.class, new ArrayList<>()).stream()
                .filter(c -> c.getItemCount() == 4 && cols.equals(Arrays.asList(c.getItemAt(0), c.getItemAt(1),
                        c.getItemAt(2), c.getItemAt(3)))).count();
        // Two combos list the four columns in table order.
        assertEquals(2, combos);
        assertEquals(1, applet.plot().getPlotDetailsSet().size());
        PlotDetails d = applet.plot().getPlotDetailsSet().getPlotDetails(0);
        // The column numbers index cols, so RA is X and DEC is Y by default.
        assertEquals("RA", cols.get(d.getXColumn()));
        assertEquals("DEC", cols.get(d.getYColumn()));
    }

    @Test
    public void overlayDrawsColumnsAlreadyOnThePlotOnce() throws Exception {
        load("Open", EXAMPLE);
        PlotButtons pb = applet.getPlotButtonsInstance();
        SwingUtilities.invokeAndWait(() -> {
            pb.setOverlaySelected(true);
            pb.setLogX(true);
            // With Overlay and Log X on, Y is set to index 2 of the columns, Vmag, and drawPlot
            // runs twice on the event thread.
            pb.setSelectedYIndex(2);
        });
        for (int i = 0; i < 2; i++) SwingUtilities.invokeAndWait(() -> {
            try {
                pb.drawPlot();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // RA/DEC from the load (then again for Log X), and RA/Vmag once
        assertEquals(2, applet.plot().getPlotDetailsSet().size());
    }

    @Test
    public void viewMenuResetsFillsAndClearsThePlot() throws Exception {
        load("Open", EXAMPLE);
        PlotBox p = applet.plot();
        SwingUtilities.invokeAndWait(() -> {
            p.setXRange(0, 400); // as Plot Properties sets it
            // Paints once into an off-screen image, then in zoom mode drags from a third to a half
            // of the plot's width and height.
            p.paint(new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            p.zoomSelect(JVTUtil.ZOOM_LABEL);
            int w = p.getWidth(), h = p.getHeight();
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED}) {
                int d = id == MouseEvent.MOUSE_PRESSED ? 3 : 2;
                p.dispatchEvent(new MouseEvent(p, id, 0, 0, w / d, h / d, 1, false));
            }
        });
        // The zoom moved the lower X bound above the 0 set before.
        assertTrue(p.getXRange()[0] > 0);
        load("Reset", null);
        // Reset goes back to the range set before the zoom, not to the data's range.
        assertArrayEquals(new double[] {0, 400}, p.getXRange(), 1e-9);
        load("Full Data Range", null);
        // Full Data Range uses the data's X range instead.
        assertArrayEquals(new double[] {79.172, 279.235}, p.getXRange(), 1e-9);
        load("Clear Plot Area", null);
        assertEquals(0, p.getPlotDetailsSet().size());
        assertEquals(Arrays.asList(), messages);
    }

    @Test
    public void aboutOpensAndLaunchAladinReportsThatAladinIsNotShipped() throws Exception {
        load("Open", EXAMPLE);
        load("About VOPlot", null);
        load("Launch Aladin", null);
        // The About box came first, then the message from Launch Aladin.
        assertEquals(AboutDialog.class, messages.get(0));
        assertTrue(messages.get(1).toString().startsWith("Aladin is not shipped"));
    }

    @Test
    public void toolbarOutAndBackGivesThePlotItsDockedSize() throws Exception {
        PlotButtons pb = applet.getPlotButtonsInstance();
        // resizePlot runs first, so the docked size is set before it is saved.
        SwingUtilities.invokeAndWait(applet::resizePlot);
        java.awt.Dimension docked = pb.getPlotPanelHolder().getPreferredSize();
        SwingUtilities.invokeAndWait(pb::addRemoveToolbar);
        // Taking the toolbar out changes the plot holder's preferred size, and putting it back
        // restores the docked one.
        assertNotEquals(docked, pb.getPlotPanelHolder().getPreferredSize());
        SwingUtilities.invokeAndWait(pb::addRemoveToolbar);
        assertEquals(docked, pb.getPlotPanelHolder().getPreferredSize());
    }

    @Test
    public void tableWithoutNumericColumnsIsRefused() throws Exception {
        File f = File.createTempFile("names", ".xml");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            // A VOTable whose only column is text, giving nothing to plot.
            w.write("<VOTABLE version=\"1.1\"><RESOURCE><TABLE><FIELD name=\"Name\" datatype=\"char\" arraysize=\"*\"/>"
                    + "<DATA><TABLEDATA><TR><TD>Sirius</TD></TR><TR><TD>Vega</TD></TR></TABLEDATA></DATA>"
                    + "</TABLE></RESOURCE></VOTABLE>");
        }
        load("Open", f);
        // The one message is the applet's error text at index 3, and no dataset is added.
        assertEquals(Arrays.asList(PlotVOApplet._errorMsg[3]), messages);
        assertEquals(0, applet.plot().getPlotDetailsSet().size());
    }

    @Test
    public void sameFileTwiceIsRefusedInLoadMultiple() throws Exception {
        load("Open", EXAMPLE);
        load("Load Multiple VOTables", EXAMPLE);
        // Loading the already opened file again shows this message and keeps one table.
        assertEquals(Arrays.asList("This VOTable document is already loaded in VOPlot."), messages);
        assertEquals(1, applet.getNumOfPlotData());
    }

    /** Closing the toolbar's own window docks it, and the next toolbar click takes it out again. */
    @Test
    public void closingTheToolbarWindowDocksIt() throws Exception {
        PlotButtons pb = applet.getPlotButtonsInstance();
        Window tb = toolbarOut(pb);
        SwingUtilities.invokeAndWait(() -> tb.dispatchEvent(new WindowEvent(tb, WindowEvent.WINDOW_CLOSING)));
        assertTrue(pb.displayToolbar());
        assertNotNull(toolbarOut(pb));
        // Docks the toolbar again so the test ends as it began.
        SwingUtilities.invokeAndWait(pb::addRemoveToolbar);
    }

    /** Clicks the toolbar button and returns the window that it opened, if any. */
    private static Window toolbarOut(PlotButtons pb) throws Exception {
        // Windows that exist before the click; the first showing window not among them is
        // returned, or null.
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeAndWait(pb::addRemoveToolbar);
        return Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && !before.contains(w)).findFirst().orElse(null);
    }
}
