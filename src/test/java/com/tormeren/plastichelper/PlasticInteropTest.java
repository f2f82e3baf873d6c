/*
 * Runs a PlasticHub on the loopback address and a shown PlotVOApplet against it, then checks
 * PLASTIC messaging in both directions. In one direction, the hub sends messages to VOPlot's id;
 * in the other, Interop menu actions reach a second application served by an XML-RPC WebServer.
 * For the whole class, user.home points at a temporary folder, where the hub writes its file and
 * where registration looks for it. Before each test a fresh hub starts, the example table is
 * copied, the applet is shown and the test waits until it is registered; after the test both are
 * stopped. Menu clicks are posted to the event thread, and their effects are awaited by polling.
 */
package com.tormeren.plastichelper;

import static org.junit.Assert.*;

import com.tormeren.applets.AppletFrame;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.plasticclient.PlasticAppHelper;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import java.util.function.BooleanSupplier;
import org.apache.xmlrpc.WebServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import plastichub.PlasticHub;

/** VOPlot and other applications through the PLASTIC hub stand-in on the loopback address. */
public class PlasticInteropTest {
    /** The user's home during these tests, where the hub writes its file. */
    @ClassRule public static TemporaryFolder home = new TemporaryFolder();
    /**
     * The real user.home, saved so it can be restored after the class.
     */
    private static String userHome;
    /** A copy of the example table of its own, so that no other loaded table has its location. */
    private String url;
    /**
     * JUnit creates a new test instance for each test, so each test gets its own hub.
     */
    private PlasticHub hub = new PlasticHub();
    private PlotVOApplet applet;
    /**
     * VOPlot's application id at the hub, which send addresses.
     */
    private String id;

    /** Another application: records the last message it was sent. */
    public static class Receiver {
        /**
         * volatile, because perform runs on the XML-RPC server's threads while the test thread
         * polls this field.
         */
        public volatile Vector last;
        public Object perform(String sender, String message, Vector args) {
            // Only votable messages are recorded, as a two-element vector of message and
            // arguments; every call is still answered TRUE.
            if (message.startsWith("ivo://votech.org/votable/")) last = new Vector(Arrays.asList(message, args));
            return Boolean.TRUE;
        }
    }

    @BeforeClass
    public static void setHome() {
        userHome = System.getProperty("user.home");
        // Set before any hub or applet starts, so the hub file is written to and read from the
        // temporary folder.
        System.setProperty("user.home", home.getRoot().getPath());
    }

    @AfterClass
    public static void resetHome() {
        System.setProperty("user.home", userHome);
    }

    @Before
    public void start() throws Exception {
        // A file of its own gives a URL that no other loaded table has, so messages naming this
        // URL refer to this table only.
        File copy = File.createTempFile("example", ".xml", home.getRoot());
        java.nio.file.Files.copy(new File("examples/example.xml").toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        url = copy.toURI().toString();
        hub.start(0);
        SwingUtilities.invokeAndWait(() -> {
            applet = new PlotVOApplet();
            AppletFrame.show(applet, 900, 600);
        });
        // Waits for registration so the test has an id to address.
        id = registeredId();
    }

    /** This VOPlot's id once it is registered (VOPlots of other tests may register too). */
    private String registeredId() throws Exception {
        // The Unregister item becomes enabled once registration has succeeded.
        waitFor(() -> find(applet.getPlotButtonsInstance().getInteropMenu(), "Unregister with plastic hub").isEnabled());
        // The id is read by reflection from the controller's private helper.
        java.lang.reflect.Field f = PlasticController.class.getDeclaredField("_plasticAppHelper");
        f.setAccessible(true);
        return ((PlasticAppHelper) f.get(applet.getPlasticController())).getAppID();
    }

    @After
    public void stop() {
        applet.stop();
        hub.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 100 ms, up to 100 times, and returns either way; callers check the outcome
        // themselves.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
    }

    private Hashtable send(String message, Object... args) {
        // Sent as if by an application named tester, to VOPlot's id only; the result maps each
        // recipient's id to its reply, which callers read with get(id).
        return hub.requestToSubset("tester", message, new Vector(Arrays.asList(args)), new Vector(Arrays.asList(id)));
    }

    /** Clicks the Interop menu item, or item n of that submenu. */
    private void click(String text, int... n) throws Exception {
        JMenuItem item = find(applet.getPlotButtonsInstance().getInteropMenu(), text);
        // With n given, the found item is a submenu, and its entry at index n[0] is clicked
        // instead.
        if (n.length > 0) item = ((javax.swing.JMenu) item).getItem(n[0]);
        // Posted with invokeLater, so the click may not have happened yet when this method
        // returns.
        SwingUtilities.invokeLater(item::doClick);
    }

    private static JMenuItem find(MenuElement m, String text) {
        // Depth-first search through menus and their submenus; it returns the first item with that
        // text, or null if there is none.
        if (m instanceof JMenuItem && text.equals(((JMenuItem) m).getText())) return (JMenuItem) m;
        for (MenuElement e : m.getSubElements()) if (find(e, text) != null) return find(e, text);
        return null;
    }

    @Test
    public void loadFromURLLoadsTheTableAndShowObjectsAndHighlightActOnIt() {
        // Loads the copy by URL under table id t1; VOPlot replies TRUE and then holds the five
        // example rows.
        assertEquals(Boolean.TRUE, send(PlotterPlasticAppConstants.LOAD_VOTABLE_URL, url, "t1").get(id));
        assertEquals(5, applet.getPlotData().getNumOfRows());
        // Objects are given as row indices of table t1 and become VOPlot's selection.
        assertEquals(Boolean.TRUE, send(PlotterPlasticAppConstants.SHOW_OBJECTS, "t1", new Vector(Arrays.asList(1, 3))).get(id));
        assertEquals(Arrays.asList(1, 3), applet.getSelectedPointsIndex());
        send(PlotterPlasticAppConstants.HIGHLIGHT_OBJECT, "t1", 4);
        assertEquals(Arrays.asList(4), applet.getHighlightedPointsIndex());
        // For a file that does not exist, VOPlot replies FALSE instead of the call failing.
        assertEquals(Boolean.FALSE, send(PlotterPlasticAppConstants.LOAD_VOTABLE, "file:/no/such.xml").get(id));
    }

    @Test
    public void sendVOTableAndShowObjectsReachTheOtherApplication() throws Exception {
        Receiver r = new Receiver();
        // Opening a ServerSocket on port 0 yields a free port number, which is closed again so the
        // WebServer can bind to it.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        WebServer server = new WebServer(port, InetAddress.getByName("127.0.0.1"));
        // $default routes every XML-RPC call to the Receiver's perform with the sender, the
        // message and the arguments.
        server.addHandler("$default", r);
        server.start();
        hub.registerXMLRPC("Receiver", new Vector(), "http://127.0.0.1:" + port + "/");
        SwingUtilities.invokeAndWait(() -> {
            try {
                applet.loadVOTable(new java.net.URL(url), true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        File tmpDir = new File(com.tormeren.utils.JVTUtil.TEMP_DIRECTORY_PATH); // set at the first start
        boolean tmpDirExisted = tmpDir.exists();
        // Sends the loaded table to all applications; the Receiver gets the URL of a file that
        // VOPlot wrote.
        click("All");
        waitFor(() -> r.last != null);
        assertEquals(PlotterPlasticAppConstants.LOAD_VOTABLE_URL, r.last.get(0));
        String sent = (String) ((Vector) r.last.get(1)).get(0);
        String xml = new String(java.nio.file.Files.readAllBytes(new File(new java.net.URI(sent)).toPath()));
        new File(new java.net.URI(sent)).delete();
        // Only a temporary directory that did not exist before this test is removed again.
        if (!tmpDirExisted) new File(tmpDir, "voplot_tmp").delete();
        if (!tmpDirExisted) tmpDir.delete();
        // Splitting on <TR gives one more piece than there are rows, so the written copy holds
        // five rows.
        assertEquals(5, xml.split("<TR").length - 1);
        Thread.sleep(500);
        // Row 2 of the current dataset becomes the selection that the next action sends.
        applet.selectPoint(applet.getCurrentPlotDataIndex(), 2, true);
        click("Show Objects in", 0);
        waitFor(() -> r.last.get(0).equals(PlotterPlasticAppConstants.SHOW_OBJECTS));
        server.shutdown();
        // The objects message names the table by the URL that was sent before, and lists row 2.
        assertEquals(Arrays.asList(PlotterPlasticAppConstants.SHOW_OBJECTS, new Vector(Arrays.asList(sent, new Vector(Arrays.asList(2))))), r.last);
    }

    @Test
    public void showRegisteredApplicationsListsThemAll() throws Exception {
        // understands only a message this test never sends, so the hub never calls its dead callback
        hub.registerXMLRPC("Receiver", new Vector(Arrays.asList(PlotterPlasticAppConstants.LOAD_VOTABLE)), "http://127.0.0.1:1/");
        Thread.sleep(500);
        click("Show registered plastic applications");
        JTable[] table = new JTable[1];
        // Looks for a showing dialog whose first content component is a scroll pane around the
        // table of registered applications.
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0)
                    table[0] = (JTable) ((javax.swing.JScrollPane) ((JDialog) w).getContentPane().getComponent(0)).getViewport().getView();
            return table[0] != null;
        });
        Vector names = new Vector();
        // The Name column is located by its header, so the column order does not matter.
        for (int row = 0; row < table[0].getRowCount(); row++)
            names.add(table[0].getValueAt(row, table[0].getColumnModel().getColumnIndex("Name")));
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(table[0]).dispose());
        // VOPlot and the Receiver must both be listed; other registered applications may be listed
        // as well.
        assertTrue(names.toString(), names.contains("VOPlot") && names.contains("Receiver"));
    }

    @Test
    public void unregisterRemovesVOPlotFromTheHub() throws Exception {
        click("Unregister with plastic hub");
        waitFor(() -> find(applet.getPlotButtonsInstance().getInteropMenu(), "Register with plastic hub").isEnabled());
        // Once the Register item is enabled again, the hub must no longer list the old id.
        assertFalse(hub.getRegisteredIds().contains(id));
        click("Register with plastic hub");
        // Registering again gives an id, not necessarily the old one, that the hub lists.
        String again = registeredId();
        assertTrue(hub.getRegisteredIds().contains(again));
    }

    @Test
    public void unregisteredEventForAnUnknownIdIsAcknowledged() {
        // A notice that an unknown application unregistered is still answered TRUE.
        assertEquals(Boolean.TRUE, send(com.tormeren.plasticclient.CorePlasticAppConstants.APPLICATION_UNREGISTERED, "no-such-app").get(id));
    }

    /** Registering with no hub file fails before a callback server is made; unregistering then still works. */
    @Test
    public void unregisterAfterAFailedRegistrationSucceeds() throws Exception {
        PlasticAppHelper helper = new PlasticAppHelper();
        // A fresh, empty folder as home means no hub file is found.
        System.setProperty("user.home", home.newFolder().getPath());
        try {
            helper.registerWithHub(new PlotterPlasticApp(applet, "ivo://plotter.example/test", "test", null));
            fail("registered without a hub file");
        } catch (java.io.FileNotFoundException e) {
            // Reaching the expected FileNotFoundException, the test then requires that
            // unregistering does not throw.
            helper.unregisterWithHub();
        } finally {
            // Home goes back to the class folder whether or not registration failed, so later
            // tests find the hub file.
            System.setProperty("user.home", home.getRoot().getPath());
        }
    }
}
