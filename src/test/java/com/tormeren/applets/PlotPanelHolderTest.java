/*
 * Drives the plot panels of a shown PlotVOApplet the way a user would, then checks the resulting
 * selections, filters and copied plot settings. Each test starts from the example table, loaded
 * with rows 1 and 3 selected in the first dataset. Buttons and menu items are found by tooltip or
 * text and clicked, and any dialog they open is answered through a callback. Swing objects are
 * built and changed on the event thread with invokeAndWait. Clicks are posted with invokeLater, so
 * the test thread stays free to poll for modal dialogs that would otherwise block it. Tests read
 * applet.plot() again after each new plot or activate call, because it then returns a different
 * PlotBox.
 */
package com.tormeren.applets;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import javax.swing.*;
import org.junit.Before;
import org.junit.Test;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDetails;
import ptolemy.plot.PlotDetailsSet;

/** The plot panels of the 2D program: new plot of selected points, synchronise, subsets, copy and paste. */
public class PlotPanelHolderTest {
    /**
     * Rebuilt before each test; the buttons and the panel holder are taken from this applet rather
     * than created separately.
     */
    private PlotVOApplet applet;
    private PlotButtons buttons;
    private PlotPanelHolder holder;

    @Before
    public void start() throws Exception {
        // invokeAndWait makes sure the frame, the panels and the loaded table exist before the
        // selection below is set.
        SwingUtilities.invokeAndWait(() -> {
            applet = new PlotVOApplet();
            AppletFrame.show(applet, 1000, 700);
            buttons = applet.getPlotButtonsInstance();
            holder = buttons.getPlotPanelHolder();
            try {
                buttons.loadSingleVOTable(new FileInputStream("examples/example.xml"));
            } catch (Exception e) {
                // The lambda cannot throw the checked exception from opening or loading the file,
                // so it is wrapped; invokeAndWait then reports it to the test thread.
                throw new RuntimeException(e);
            }
        });
        // Rows 1 and 3 are the selection that later reappears in the subset mask, the new plot and
        // the pasted plot.
        select(applet.plot(), 1, 3);
    }

    /**
     * Replaces the selected-point set of dataset 0 of the given plot; going through a HashSet
     * means that order and duplicates in rows do not matter.
     */
    private static void select(PlotBox plot, Integer... rows) {
        plot.getPlotDetailsSet().getPlotDetails(0).setSelectedPoints(new HashSet<>(Arrays.asList(rows)));
    }

    /**
     * Expected sets for comparison with getSelectedPoints and getToBePlottedList; rows() with no
     * arguments is the empty set.
     */
    private static HashSet<Integer> rows(Integer... rows) {
        return new HashSet<>(Arrays.asList(rows));
    }

    /** Clicks the toolbar button or menu item, answers each dialog it opens, and closes each message. */
    private void click(String name, Consumer<JDialog> answer) throws Exception {
        // Takes the first AbstractButton under the buttons panel whose tooltip or text equals
        // name; get() throws NoSuchElementException if nothing matches.
        AbstractButton b = AppletFrame.find(buttons, AbstractButton.class, new ArrayList<>()).stream()
                .filter(m -> name.equals(m.getToolTipText()) || name.equals(m.getText())).findFirst().get();
        // Set on the event thread only after doClick returns, so it stays false while a modal
        // dialog opened by the click is still open.
        AtomicBoolean done = new AtomicBoolean();
        // Each dialog is handled only once; without this list, a dialog still showing at the next
        // poll would be answered again.
        List<Window> answered = new ArrayList<>();
        // Posting the click instead of waiting for it leaves this thread free to find and answer
        // the dialogs.
        SwingUtilities.invokeLater(() -> { b.doClick(); done.set(true); });
        // Polls every 50 ms for at most 200 rounds, about ten seconds, and stops as soon as the
        // click has returned.
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (!w.isShowing() || !(w instanceof JDialog) || answered.contains(w)) continue;
                answered.add(w);
                // A dialog holding a JOptionPane is treated as a message and closed; any other
                // dialog goes to answer, which also runs on the event thread.
                if (!AppletFrame.find(w, JOptionPane.class, new ArrayList<>()).isEmpty()) SwingUtilities.invokeLater(w::dispose);
                else SwingUtilities.invokeLater(() -> answer.accept((JDialog) w));
            }
        }
        // If doClick has not returned when polling ends, for instance because a dialog was left
        // open, the test fails here.
        assertTrue(name + " finished", done.get());
    }

    /**
     * Makes the panel at that index of the holder's list active and refreshes the dialogs and
     * combo boxes, so later clicks act on it; index 0 is the first plot.
     */
    private void activate(int panel) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            holder.setActivePanel((PlotPanel) holder.getPlotPanelList().get(panel));
            holder.updateDialogsAndCombos();
        });
    }

    /**
     * Clicks the first button whose trimmed text equals text, so labels padded with spaces still
     * match.
     */
    private static void press(JDialog d, String text) {
        AppletFrame.find(d, AbstractButton.class, new ArrayList<>()).stream().filter(b -> b.getText().trim().equals(text))
                .findFirst().get().doClick();
    }

    @Test
    public void subsetFromSelectedPointsHoldsExactlyTheSelectedRows() throws Exception {
        // Names the new subset "sel" in the dialog and accepts it.
        click("Subset from selected points", d -> {
            AppletFrame.find(d, JTextField.class, new ArrayList<>()).get(0).setText("sel");
            press(d, "OK");
        });
        // The new filter is the one added last, so it is read at index getNumOfFilters() - 1; with
        // rows 1 and 3 selected out of five rows, its mask is false, true, false, true, false.
        boolean[] f = applet.getPlotData().getPlotFilter(applet.getPlotData().getNumOfFilters() - 1).getData();
        assertArrayEquals(new boolean[] {false, true, false, true, false}, f);
    }

    @Test
    public void selectedPointsGoToANewPlotAndSynchroniseSelectsTheSameRowsThere() throws Exception {
        PlotBox first = applet.plot();
        // This action is expected to open no dialog, so any dialog it opens fails the test.
        click("Plot selected points in a new plot", d -> fail("no dialog expected"));
        PlotBox second = applet.plot();
        assertNotSame(first, second);
        // The holder now has room for two plots, the original and the new one.
        assertEquals(2, holder.getRows() * holder.getColumns());
        PlotDetails shown = second.getPlotDetailsSet().getPlotDetails(0);
        // The new plot draws only the rows that were selected, 1 and 3.
        assertEquals(rows(1, 3), shown.getToBePlottedList());
        activate(0);
        // Back on the first plot, rows 0, 2 and 4 replace the selection before synchronising.
        select(first, 0, 2, 4);
        click("Synchronize selections", d -> {
            // Ticking All Plots spreads the first plot's selection to the second, so the new plot
            // ends with 0, 2 and 4 selected.
            AppletFrame.find(d, JCheckBox.class, new ArrayList<>()).stream().filter(c -> "All Plots".equals(c.getText()))
                    .findFirst().get().setSelected(true);
            press(d, "OK");
        });
        assertEquals(rows(0, 2, 4), shown.getSelectedPoints());
    }

    @Test
    public void copiedAndPastedPlotKeepsTitleLabelsAndDatasets() throws Exception {
        PlotBox first = applet.plot();
        click("Copy", d -> fail("no dialog expected"));
        // A one-by-two layout gives a second panel to paste into, which activate(1) then makes
        // current.
        SwingUtilities.invokeAndWait(() -> holder.setLayout(1, 2));
        activate(1);
        PlotBox second = applet.plot();
        assertNotSame(first, second);
        click("Paste", d -> fail("no dialog expected"));
        assertEquals(first.getTitle(), second.getTitle());
        assertEquals(first.getXLabel(), second.getXLabel());
        assertEquals(first.getYLabel(), second.getYLabel());
        PlotDetailsSet a = first.getPlotDetailsSet(), b = second.getPlotDetailsSet();
        assertEquals(a.size(), b.size());
        assertEquals(a.getPlotDetails(0).getXColumn(), b.getPlotDetails(0).getXColumn());
        assertEquals(a.getPlotDetails(0).getYColumn(), b.getPlotDetails(0).getYColumn());
        // The pasted dataset also carries the selection of rows 1 and 3 from the copied one.
        assertEquals(rows(1, 3), b.getPlotDetails(0).getSelectedPoints());
    }

    @Test
    public void untickingOnePlotAfterAllPlotsKeepsTheOthers() throws Exception {
        PlotBox first = applet.plot();
        click("Plot selected points in a new plot", d -> fail("no dialog expected"));
        PlotBox second = applet.plot();
        // activate(0) comes before the second new plot, so both new plots are made from the first
        // plot's selection of rows 1 and 3.
        activate(0);
        click("Plot selected points in a new plot", d -> fail("no dialog expected"));
        PlotBox third = applet.plot();
        activate(0);
        select(first, 0, 2, 4);
        click("Synchronize selections", d -> {
            List<JCheckBox> boxes = AppletFrame.find(d, JCheckBox.class, new ArrayList<>());
            // Ticking All Plots first ticks every plot's box; unticking box 1 afterwards leaves
            // out just that one plot.
            boxes.stream().filter(c -> "All Plots".equals(c.getText())).findFirst().get().setSelected(true);
            boxes.get(1).setSelected(false); // Plot2
            press(d, "OK");
        });
        // The unticked plot keeps an empty selection, while the third plot still receives 0, 2 and
        // 4.
        assertEquals(rows(), second.getPlotDetailsSet().getPlotDetails(0).getSelectedPoints());
        assertEquals(rows(0, 2, 4), third.getPlotDetailsSet().getPlotDetails(0).getSelectedPoints());
    }
}
