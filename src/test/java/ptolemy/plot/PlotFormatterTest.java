/*
 * Drives the PlotFormatter dialog from inside tests. Each dialog test starts a Swing Timer before
 * calling openModal, and the assertions that follow openModal expect the dialog to have been
 * filled in, applied and closed by then. The timer's callback finds the visible ComponentDialog,
 * reads or sets its controls and clicks its Apply button. The last test only builds an
 * AdvancedPlotFormatter and counts its selected radio buttons, with no dialog shown.
 */
package ptolemy.plot;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import org.junit.Test;

import com.tormeren.applets.AppletFrame;
import ptolemy.gui.ComponentDialog;
import ptolemy.gui.Query;

public class PlotFormatterTest {

    /**
     * Searches the component tree depth first for the first component of the given type; when text
     * is given, that component is also cast to a button and its label must equal text, so type
     * must then be a button class.
     */
    static Component find(Container c, Class type, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) return k;
            // Descends into nested containers, so a control inside panels or tabs is still found.
            Component f = k instanceof Container ? find((Container) k, type, text) : null;
            if (f != null) return f;
        }
        // Callers cast and use the result at once, so the control they ask for has to exist in the
        // dialog.
        return null;
    }

    @Test
    public void titleAndRangeEnteredAreAppliedToThePlot() {
        final Histogram h = HistogramTest.histogram(9611, 1, new double[] {1, 2, 2, 3});
        Timer timer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    // The timer fires every 100 ms until the dialog is showing; the first tick
                    // that finds it stops the timer, so the fields are set and Apply is clicked
                    // only once.
                    if (windows[i] instanceof ComponentDialog && windows[i].isVisible()) {
                        ((Timer) e.getSource()).stop();
                        Query q = (Query) find((Container) windows[i], Query.class, null);
                        q.set("title", "Magnitudes");
                        q.set("xrange", "-5, 5");
                        ((AbstractButton) find((Container) windows[i], AbstractButton.class, "Apply")).doClick();
                    }
                }
            }
        });
        timer.start();
        new PlotFormatter(h).openModal();
        assertEquals("Magnitudes", h.getTitle());
        assertArrayEquals(new double[] {-5, 5}, h.getXRange(), 1e-9);
        // the range left as shown is kept
        assertEquals(2.0, h.getYRange()[1], 1e-9);
    }

    @Test
    public void emptyPlotGetsNoMarkerPanel() {
        // A one-element array, because the anonymous listener can assign to an element of a final
        // array but not to a local variable.
        final int[] tabs = {-1};
        Timer timer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof ComponentDialog && w.isVisible()) {
                        ((Timer) e.getSource()).stop();
                        tabs[0] = ((JTabbedPane) find((Container) w, JTabbedPane.class, null)).getTabCount();
                        ((AbstractButton) find((Container) w, AbstractButton.class, "Apply")).doClick();
                    }
                }
            }
        });
        timer.start();
        Plot p = new Plot();
        p.setTitle("empty");
        new PlotFormatter(p).openModal();
        // A plot with no datasets gets a single tab.
        assertEquals(1, tabs[0]);
        assertEquals("empty", p.getTitle());
    }

    @Test
    public void markerPanelOfAPlotWithoutMarksSelectsAMode() {
        Plot p = new Plot();
        p.addLegend(0, 961, 0, 0, 0, 1, -1, "A");
        p.setMarksStyle("none");
        // The formatter is only constructed, never opened, so no timer is needed here.
        AdvancedPlotFormatter f = new AdvancedPlotFormatter(p);
        // per dataset or all datasets: exactly one, set up before the listeners are attached
        assertEquals(1, AppletFrame.find(f, JRadioButton.class, new ArrayList<>()).stream().filter(r -> r.isSelected()).count());
    }
}
