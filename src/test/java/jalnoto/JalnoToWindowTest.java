/*
 * Runs the cone-search window against a local HTTP server that answers for the registry, name
 * resolver and cone service. The system properties point at that server before any window is
 * built. Each test builds a window, resolves a name, and polls on flags and button text, because
 * resolving, fetching services and loading happen off the test thread. Results are checked in the
 * applet's loaded data and in files saved under a temporary REGISTRY directory.
 */
package jalnoto;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.tormeren.applets.PlotApplication;
import com.tormeren.applets.PlotVOApplet;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standins.ConeSearchStandIns;

/** Cone search against the stand-ins (registry, Sesame, cone search) on the loopback address. */
public class JalnoToWindowTest {

    static HttpServer server;
    static PlotVOApplet applet;
    static File dir;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        server = ConeSearchStandIns.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("jalnoto.registry.url", base + "/registry");
        System.setProperty("sesame.url", base + "/sesame");
        dir = Files.createTempDirectory("cone").toFile();
        // Search results are saved under this subdirectory, where the first test looks for them.
        new File(dir, "REGISTRY").mkdir();
        applet = new PlotApplication().getPlotVOApplet();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times every 100 ms, about 20 s, then asserts once more so that a timeout
        // fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    static JalnoToWindow resolve(String name) throws Exception {
        JalnoToWindow w = new JalnoToWindow(dir.getPath(), applet.getPlotButtonsInstance());
        // Waits until the window has finished fetching its services before typing a name.
        waitFor(() -> !w._retrievingJalnoToServices);
        // The name is typed and Resolve clicked on the event thread, as a user's input would be.
        SwingUtilities.invokeAndWait(() -> {
            w._objectNameField.setText(name);
            w._resolveButton.doClick();
        });
        // The Resolve button's text returning to "Resolve" is taken as the end of resolving.
        waitFor(() -> w._resolveButton.getText().equals("Resolve"));
        return w;
    }

    /**
     * Depth-first search through nested containers; returns the first button with that exact text,
     * or null.
     */
    static JButton button(java.awt.Container c, String text) {
        for (java.awt.Component x : c.getComponents()) {
            JButton b = x instanceof JButton && ((JButton) x).getText().equals(text) ? (JButton) x
                    : x instanceof java.awt.Container ? button((java.awt.Container) x, text) : null;
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void resolvedSearchLoadsExactlyTheRowsWithinTheRadiusIntoVOPlot() throws Exception {
        JalnoToWindow w = resolve("M31");
        // The resolved RA is shown in colon-separated sexagesimal.
        assertEquals("00:42:44.33", w._raField.getText());
        SwingUtilities.invokeAndWait(() -> {
            w._selectedRow = 0; // as a click on the only service does
            w._okButton.setEnabled(true);
            w._okButton.doClick(); // radius: the default 1 deg
        });
        // The Load button is looked for afresh on each poll, because it only appears and enables
        // once search results arrive.
        waitFor(() -> button(w.getContentPane(), "Load") != null && button(w.getContentPane(), "Load").isEnabled());
        SwingUtilities.invokeAndWait(() -> button(w.getContentPane(), "Load").doClick());
        // S1-S3 lie 0.05, 0.4 and 0.95 deg from M31; S4 (1.1 deg) and S5 (2.5 deg) do not
        assertEquals(3, applet.getPlotData().getNumOfRows());
        // The saved result's file name begins with the service name and then the object name.
        File[] saved = new File(dir, "REGISTRY").listFiles((d, n) -> n.startsWith("temp_LocalStars_M31"));
        String xml = new String(Files.readAllBytes(saved[0].toPath()));
        // The regex drops everything except the S-numbered TD cells, so the remaining text lists
        // the loaded sources in order.
        assertEquals("S1S2S3", xml.replaceAll("(?s).*?<TD>(S\\d)</TD>|.+$", "$1"));
        // The window hides itself after loading.
        assertFalse(w.isVisible());
    }

    @Test
    public void unknownObjectNameIsReported() throws Exception {
        JalnoToWindow w = resolve("NoSuchObject");
        // For an unknown name, the error text replaces the contents of the name field.
        assertEquals("NoSuchObject Invalid Object Name", w._objectNameField.getText());
        w.dispose();
    }
}
