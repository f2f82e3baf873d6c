/*
 * Stand-ins, on the loopback address, for the three servers that the cone search (jalnoto) uses:
 *  /registry  the registry of cone-search services (HTTP GET, answers the SimpleResource list
 *             that PerformJalnoTo parses, listing the cone-search service below);
 *  /sesame    the CDS Sesame name resolver (SOAP, sesame(name, resultType), answers Sesame's XML
 *             with <jpos>; names from the small list NAMES, anything else is not found);
 *  /cone      a Simple Cone Search service (HTTP GET with RA, DEC, SR in degrees, or RA/DEC
 *             sexagesimal; answers the rows of the local VOTable TABLE within SR of RA/DEC).
 * Start: java standins.ConeSearchStandIns [port]; it prints the settings the program needs.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConeSearchStandIns {

    static final String[][] NAMES = {{"M31", "00:42:44.33 +41:16:07.5"}, {"M33", "01:33:50.90 +30:39:36.8"},
            {"M1", "05:34:31.94 +22:00:52.2"}};

    static final String TABLE = """
            <?xml version="1.0" encoding="UTF-8"?>
            <VOTABLE version="1.1">
             <RESOURCE name="LocalStars">
              <TABLE name="LocalStars">
               <FIELD name="ID" datatype="char" arraysize="*" ucd="ID_MAIN"/>
               <FIELD name="RA" datatype="double" unit="deg" ucd="POS_EQ_RA_MAIN"/>
               <FIELD name="DEC" datatype="double" unit="deg" ucd="POS_EQ_DEC_MAIN"/>
               <FIELD name="Vmag" datatype="float" unit="mag" ucd="PHOT_JHN_V"/>
               <DATA><TABLEDATA>
                <TR><TD>S1</TD><TD>10.71799</TD><TD>41.31205</TD><TD>12.1</TD></TR>
                <TR><TD>S2</TD><TD>11.14418</TD><TD>41.06784</TD><TD>13.4</TD></TR>
                <TR><TD>S3</TD><TD>9.50295</TD><TD>40.93777</TD><TD>11.7</TD></TR>
                <TR><TD>S4</TD><TD>10.68471</TD><TD>42.36875</TD><TD>14.0</TD></TR>
                <TR><TD>S5</TD><TD>14.00922</TD><TD>41.22091</TD><TD>10.9</TD></TR>
                <TR><TD>S6</TD><TD>0.06204</TD><TD>-31.34690</TD><TD>12.8</TD></TR>
                <TR><TD>S7</TD><TD>358.94392</TD><TD>-31.63801</TD><TD>13.3</TD></TR>
                <TR><TD>S8</TD><TD>0.00104</TD><TD>-32.94236</TD><TD>11.2</TD></TR>
                <TR><TD>S9</TD><TD>2.43791</TD><TD>-29.49785</TD><TD>12.5</TD></TR>
               </TABLEDATA></DATA>
              </TABLE>
             </RESOURCE>
            </VOTABLE>
            """;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8077);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("Cone search stand-ins running. Start the program with:\n  -Djalnoto.registry.url="
                + base + "/registry -Dsesame.url=" + base + "/sesame");
    }

    /** Starts the three stand-ins on the loopback address (port 0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/registry", ex -> reply(ex, 200, registry(server.getAddress().getPort())));
        server.createContext("/sesame", ex -> {
            try {
                Element op = first(parse(ex.getRequestBody().readAllBytes())
                        .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0));
                // Only the first argument of the call, the name, is read: resultType is ignored
                // and the answer is always Sesame's XML with jpos, whereas the real Sesame chooses
                // the format of its answer from resultType.
                String answer = sesame(first(op).getTextContent().trim());
                reply(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv="
                        + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><ns1:sesameResponse"
                        + " xmlns:ns1=\"urn:Sesame\"><return>" + answer.replace("&", "&amp;").replace("<", "&lt;")
                        + "</return></ns1:sesameResponse></soapenv:Body></soapenv:Envelope>");
            } catch (Exception e) {
                // A failure here is answered with a bare fault element and status 500, not with
                // the soapenv:Fault inside a SOAP Envelope that a SOAP 1.1 service sends, so a
                // SOAP client may not read it as a fault.
                reply(ex, 500, "<fault>" + e + "</fault>");
            }
        });
        server.createContext("/cone", ex -> {
            try {
                reply(ex, 200, cone(ex.getRequestURI().getRawQuery()));
            } catch (Exception e) {
                // A missing or unreadable RA, DEC or SR is answered with status 400 and a plain
                // text message, unlike the Simple Cone Search standard, which reports errors in a
                // VOTable holding an INFO or PARAM named Error.
                reply(ex, 400, "Bad cone search request: " + e);
            }
        });
        server.start();
        return server;
    }

    static String registry(int port) {
        String[][] tags = {{"Title", "Local stars (stand-in cone search)"}, {"ShortName", "LocalStars"},
                {"Publisher", "localhost"}, {"Creator", "localhost"}, {"Subject", "<string>stars</string>"},
                {"Description", "Nine stars near M31 and near RA 0, DEC -31.6"}, {"Contributor", ""},
                {"Date", "2024-01-01"}, {"Version", "1.0"}, {"Identifier", "ivo://localhost/stars"},
                {"ReferenceURL", "http://127.0.0.1:" + port + "/"}, {"ServiceURL", "http://127.0.0.1:" + port + "/cone?"},
                {"ContactName", "localhost"}, {"ContactEmail", "root@localhost"}, {"Type", "Catalog"},
                {"CoverageSpatial", "AllSky"}, {"CoverageSpectral", "<string>Optical</string>"},
                {"CoverageTemporal", ""}, {"EntrySize", "0.0"}, {"MaxSR", "180"}, {"MaxRecords", "1000"},
                {"ContentLevel", "<string>Research</string>"}, {"Facility", ""}, {"Instrument", "<string></string>"},
                {"ServiceType", "CONE"}, {"validationLevel", "2"}};
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<ArrayOfSimpleResource xmlns=\"http://www.us-vo.org\">\n <SimpleResource>\n");
        for (String[] t : tags) s.append("  <" + t[0] + ">" + t[1] + "</" + t[0] + ">\n");
        return s.append(" </SimpleResource>\n</ArrayOfSimpleResource>\n").toString();
    }

    static String sesame(String name) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Sesame>\n<Target>\n<name>"
                + name.replace("&", "&amp;").replace("<", "&lt;") + "</name>\n");
        for (String[] n : NAMES) {
            if (n[0].equalsIgnoreCase(name.replace(" ", ""))) {
                return s.append("<Resolver name=\"local list\">\n<jpos>" + n[1] + "</jpos>\n</Resolver>\n</Target>\n</Sesame>\n").toString();
            }
        }
        return s.append("<INFO>*** Nothing found ***</INFO>\n</Target>\n</Sesame>\n").toString();
    }

    static String cone(String query) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(kv.substring(0, i).toUpperCase(), URLDecoder.decode(kv.substring(i + 1), "UTF-8").trim());
        }
        double ra = angle(p.get("RA"), 15), dec = angle(p.get("DEC"), 1), sr = Double.parseDouble(p.get("SR"));
        Document doc = parse(TABLE.getBytes("UTF-8"));
        NodeList fields = doc.getElementsByTagName("FIELD");
        int raCol = -1, decCol = -1;
        for (int i = 0; i < fields.getLength(); i++) {
            String ucd = ((Element) fields.item(i)).getAttribute("ucd");
            if (ucd.equals("POS_EQ_RA_MAIN")) raCol = i;
            if (ucd.equals("POS_EQ_DEC_MAIN")) decCol = i;
        }
        NodeList rows = doc.getElementsByTagName("TR");
        for (int i = rows.getLength() - 1; i >= 0; i--) {
            NodeList cells = ((Element) rows.item(i)).getElementsByTagName("TD");
            double r = Double.parseDouble(cells.item(raCol).getTextContent());
            double d = Double.parseDouble(cells.item(decCol).getTextContent());
            if (distance(ra, dec, r, d) > sr) rows.item(i).getParentNode().removeChild(rows.item(i));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toString("UTF-8");
    }

    /** Decimal degrees, or sexagesimal ("h:m:s", "d m s") times unit (15 for RA). */
    static double angle(String s, double unit) {
        String[] parts = s.split("[:\\s]+");
        if (parts.length == 1) return Double.parseDouble(s);
        double v = 0;
        for (int i = parts.length - 1; i >= 0; i--) v = Math.abs(Double.parseDouble(parts[i])) + v / 60;
        return (s.startsWith("-") ? -v : v) * unit;
    }

    /** Angular distance in degrees between two positions given in degrees (haversine). */
    static double distance(double ra1, double dec1, double ra2, double dec2) {
        double a = Math.pow(Math.sin(Math.toRadians(dec2 - dec1) / 2), 2) + Math.cos(Math.toRadians(dec1))
                * Math.cos(Math.toRadians(dec2)) * Math.pow(Math.sin(Math.toRadians(ra2 - ra1) / 2), 2);
        return Math.toDegrees(2 * Math.asin(Math.min(1, Math.sqrt(a))));
    }

    static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    static Element first(Node n) {
        for (n = n.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) return (Element) n;
        return null;
    }

    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
