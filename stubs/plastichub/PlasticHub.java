// Stand-in for a PLASTIC hub (an outside program); see the class comment.
package plastichub;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;

/**
 * Stand-in for a PLASTIC hub (the message hub through which desktop astronomy tools exchange
 * VOTables and selections). It serves the XML-RPC hub methods that com.tormeren.plasticclient
 * calls on the loopback address, writes the hub file (~/.plastic, or the file that the system
 * property plastic.file names) with plastic.xmlrpc.url, registers applications and forwards each
 * request to the callback servers of the registered applications that understand it.
 * Start: java plastichub.PlasticHub [port]
 */
public class PlasticHub {
    private static final String REGISTERED = "ivo://votech.org/hub/event/ApplicationRegistered";
    private static final String UNREGISTERED = "ivo://votech.org/hub/event/ApplicationUnregistered";

    private static class App {
        String name; Vector messages; XmlRpcClient callback;
    }

    private final Map<String, App> apps = new LinkedHashMap<String, App>();
    private final String hubId = "plastic-hub-" + System.currentTimeMillis();
    private int nextId = 1;
    private WebServer server;
    private File hubFile;

    /** Starts the hub on the given port (0 for a free one) and writes the hub file. */
    public void start(int port) throws Exception {
        if (port == 0) {
            java.net.ServerSocket s = new java.net.ServerSocket(0);
            port = s.getLocalPort();
            s.close();
        }
        server = new WebServer(port, InetAddress.getByName("127.0.0.1"));
        server.addHandler("plastic.hub", this);
        server.start();
        hubFile = new File(System.getProperty("plastic.file",
                new File(System.getProperty("user.home"), ".plastic").getPath()));
        Properties p = new Properties();
        p.setProperty("plastic.xmlrpc.url", "http://127.0.0.1:" + port + "/");
        FileOutputStream out = new FileOutputStream(hubFile);
        p.store(out, "PLASTIC hub stand-in");
        out.close();
        System.out.println("PLASTIC hub stand-in at http://127.0.0.1:" + port + "/ (" + hubFile + ")");
    }

    /** Stops the hub and removes its hub file. */
    public void stop() {
        server.removeHandler("plastic.hub"); // shutdown() leaves the socket answering for a while
        server.shutdown();
        hubFile.delete();
    }

    public String getHubId() {
        return hubId;
    }

    public String registerXMLRPC(String name, Vector messages, String callbackUrl) throws Exception {
        App app = new App();
        app.name = name;
        app.messages = messages;
        app.callback = new XmlRpcClient(new URL(callbackUrl));
        String id;
        synchronized (apps) {
            id = name + "-" + nextId++;
            apps.put(id, app);
        }
        notifyOthers(id, REGISTERED);
        return id;
    }

    public boolean unregister(String id) {
        synchronized (apps) {
            apps.remove(id);
        }
        notifyOthers(id, UNREGISTERED);
        return true;
    }

    public Vector getRegisteredIds() {
        synchronized (apps) {
            return new Vector(apps.keySet());
        }
    }

    public String getName(String id) {
        App app = app(id);
        return app == null ? "" : app.name;
    }

    public Vector getUnderstoodMessages(String id) {
        App app = app(id);
        return app == null ? new Vector() : app.messages;
    }

    public Hashtable request(String sender, String message, Vector args) {
        return requestToSubset(sender, message, args, getRegisteredIds());
    }

    /** Sends the message to each listed application other than the sender that understands it. */
    public Hashtable requestToSubset(String sender, String message, Vector args, Vector recipients) {
        Hashtable results = new Hashtable();
        for (Object o : recipients) {
            String id = (String) o;
            App app = app(id);
            if (app == null || id.equals(sender)
                    || (!app.messages.isEmpty() && !app.messages.contains(message))) {
                continue;
            }
            Vector params = new Vector();
            params.add(sender);
            params.add(message);
            params.add(args);
            try {
                results.put(id, app.callback.execute("plastic.client.perform", params));
            } catch (Exception e) {
                System.err.println("PLASTIC hub stand-in: " + id + " did not answer " + message + ": " + e);
                if (e instanceof java.net.ConnectException) unregister(id); // its callback server is gone
            }
        }
        return results;
    }

    private App app(String id) {
        synchronized (apps) {
            return apps.get(id);
        }
    }

    private void notifyOthers(final String id, final String event) {
        final Vector args = new Vector();
        args.add(id);
        new Thread() {
            public void run() {
                request(id, event, args);
            }
        }.start();
    }

    public static void main(String[] args) throws Exception {
        new PlasticHub().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }
}
