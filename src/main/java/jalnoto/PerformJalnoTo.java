package jalnoto;

import Jaltatra.SesameServiceLocator;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.ServiceException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is the Class in which the specified cone search takes place.
 * {@link getRegistryXml getRegistryXml()} method queries the NVO registry for the list of cone search services available
 * at the registry
 *
 * {@link parseRegistryXml parseRegistryXml()} parses the XML
 * <p> <code>Using Date in the code is just to print out in the message prompt the time taken for the above mentioned process</code>
 *
 *
 */


public class PerformJalnoTo {
    /**
     * The SimpleResource element being read; getStringArray reads from it, so it must be set
     * before any getStringArray call.
     */
    private Element _simpleResourceNode = null;
    private JalnoToWindow _csw;
    /**
     * Constructor
     *
     * @param csw instance of JalnoToWindow object of the GUI on which inputs by the user wil be made
     */
    public PerformJalnoTo(JalnoToWindow csw) {
        _csw = csw;
        Date d = new Date();
        long start = d.getTime();

        //lets first delete all previous temp files if any
        File f = new File(csw.getRegistry_Path() + File.separator + "REGISTRY");
        // Only files whose names start with "temp_" are removed; registry.xml stays, so it can be
        // reused when no fresh download happens below.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                if ((files[i].getName()).startsWith("temp_")) {
                    files[i].delete();
                }
            }

        }

        // The flag is static and shared by every instance, so the registry is downloaded only when
        // an earlier attempt failed; otherwise the registry.xml already on disk is parsed.
        if (JalnoToWindow.isErrorWhileRetrievingServices()) {
            try {
                getRegistryXml();
                JalnoToWindow.setErrorWhileRetrievingServices(false);

            } catch (Exception e) {
                System.out.println(e.getMessage());
                csw.setMessageLabelText("Error while retrieving cone search services. \nProbably a connection error");
                // Setting the flag again makes the parse step below skip, and the next instance
                // retries the download.
                JalnoToWindow.setErrorWhileRetrievingServices(true);
            }
        }
        // Any parse failure sets the flag, so the next instance downloads a fresh copy instead of
        // reparsing the same file.
        if (!JalnoToWindow.isErrorWhileRetrievingServices()) {
            try {
                parseRegistryXml();
            } catch (ParserConfigurationException pce) {
                csw.setMessageLabelText("Error while parsing cone search service list. \nClose and try again");
                System.out.println(pce.getMessage());
                JalnoToWindow.setErrorWhileRetrievingServices(true);
            } catch (FactoryConfigurationError fce) {
                csw.setMessageLabelText("Error while parsing cone search service list. \nClose and try again");
                System.out.println(fce.getMessage());
                JalnoToWindow.setErrorWhileRetrievingServices(true);
            } catch (SAXException se) {
                csw.setMessageLabelText("Error while parsing cone search service list. \nClose and try again");
                System.out.println(se.getMessage());
                JalnoToWindow.setErrorWhileRetrievingServices(true);
            } catch (IOException ioe) {
                csw.setMessageLabelText("Error while parsing cone search service list. \nClose and try again");
                System.out.println(ioe.getMessage());
                JalnoToWindow.setErrorWhileRetrievingServices(true);
            }
        }

        Date e = new Date();
        long end = e.getTime();
        long timediff = end - start;
        // For example, 90500 ms gives 90.5 seconds, or about 1.508 minutes.
        double time = timediff/1000.0;
        System.out.println("Time taken ->"+timediff+"milli seconds or"+time+"seconds or"+(time/60)+"minutes.");

    }

    /**
     * connects to {@link "http://nvo.stsci.edu/voregistry/registry.asmx" http://nvo.stsci.edu/voregistry/registry.asmx}
     * and gets XML containing list of cone search services
     * <p> the downloaded XML is kept in the REGISTRY sub-directory under the registry path</p>
     *
     * @throws IOException
     */

    public void getRegistryXml() throws IOException {
        DataInputStream d = null;
        FileOutputStream fout = null;
        // One-byte buffer: every loop pass copies a single byte until read returns -1 at end of
        // stream.
        byte[] b = new byte[1];

        // The setting "jalnoto.registry.url" points at another registry (e.g. a local stand-in).
        URL url = new URL(System.getProperty("jalnoto.registry.url",
                "http://nvo.stsci.edu/voregistry/registry.asmx/QueryRegistry?predicate=ServiceType%20like%20'CONE'"));
        URLConnection s = url.openConnection();
        s.connect();
        d = new DataInputStream(s.getInputStream());
        try {
            // The REGISTRY directory must already exist; an existing registry.xml is overwritten.
            fout = new FileOutputStream(_csw.getRegistry_Path() + File.separator + "REGISTRY" + File.separator + "registry.xml");


            //reading data from datainputstream and writing to file
            while (-1 != d.read(b, 0, 1)) {
                fout.write(b, 0, 1);
            }
        } finally {
            try {
                d.close();
            } finally {
                if (fout != null) {
                    fout.close();
                }
            }
        }
    }
    
    /**
     * Parses REGISTRY/registry.xml to get various XML node values
     *
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws IOException
     * @throws SAXException
     */
    public void parseRegistryXml() throws ParserConfigurationException, FactoryConfigurationError, SAXException, IOException {
        File regxml;
        DocumentBuilderFactory dbf;
        DocumentBuilder db;
        Document doc;
        NodeList allsr;
        DitJalnoToRegistryNode dcsrn[];
        regxml = new File(_csw.getRegistry_Path() + File.separator + "REGISTRY" + File.separator + "registry.xml");
        dbf = DocumentBuilderFactory.newInstance();
        // the registry file comes from the network, so external entities are not resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // A parser that does not support one of these features throws
        // ParserConfigurationException, which the constructor reports as a parse error.
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);
        db = dbf.newDocumentBuilder();

        doc = db.parse(regxml);
        allsr = doc.getElementsByTagName("SimpleResource");//allSR contains information about all services
        // One entry per SimpleResource element, in document order.
        dcsrn = new DitJalnoToRegistryNode[allsr.getLength()];//array of "DitJalnoToRegistryNode" type to store info about each service available at the registry
            
        for (int u = 0; u < allsr.getLength(); u++) {

            dcsrn[u] = new DitJalnoToRegistryNode();
            // Must come before the getStringArray calls below, which read the element stored here.
            _simpleResourceNode = (Element) allsr.item(u);

            
            
            // Single-valued fields keep only the first value; Subject, CoverageSpectral,
            // ContentLevel and Instrument keep all of them.
            dcsrn[u].setTitle(getStringArray("Title")[0]);
            dcsrn[u].setShortName(getStringArray("ShortName")[0]);
            dcsrn[u].setPublisher(getStringArray("Publisher")[0]);
            dcsrn[u].setCreator(getStringArray("Creator")[0]);

            dcsrn[u].setSubject(getStringArray("Subject"));

            dcsrn[u].setDescription(getStringArray("Description")[0]);
            dcsrn[u].setContributor(getStringArray("Contributor")[0]);
            dcsrn[u].setDate(getStringArray("Date")[0]);            
            dcsrn[u].setVersion(getStringArray("Version")[0]);
            dcsrn[u].setIdentifier(getStringArray("Identifier")[0]);
            dcsrn[u].setReferenceURL(getStringArray("ReferenceURL")[0]);
            dcsrn[u].setServiceURL(getStringArray("ServiceURL")[0]);
            dcsrn[u].setContactName(getStringArray("ContactName")[0]);
            dcsrn[u].setContactEmail(getStringArray("ContactEmail")[0]);
            dcsrn[u].setType(getStringArray("Type")[0]);
            dcsrn[u].setCoverageSpatial(getStringArray("CoverageSpatial")[0]);
            dcsrn[u].setCoverageSpectral(getStringArray("CoverageSpectral"));
            dcsrn[u].setCoverageTemporal(getStringArray("CoverageTemporal")[0]);
            dcsrn[u].setEntrySize(getStringArray("EntrySize")[0]);
            dcsrn[u].setMaxSR(getStringArray("MaxSR")[0]);
            dcsrn[u].setMaxRecords(getStringArray("MaxRecords")[0]);
            dcsrn[u].setContentLevel(getStringArray("ContentLevel"));
            dcsrn[u].setFacility(getStringArray("Facility")[0]);
            dcsrn[u].setInstrument(getStringArray("Instrument"));
            dcsrn[u].setServiceType(getStringArray("ServiceType")[0]);
            // Tag lookup is case-sensitive, so this matches only the lowercase spelling.
            dcsrn[u].setValidationLevel(getStringArray("validationLevel")[0]);

        }
        // The window gets the array only after every service is parsed; an exception in the loop
        // leaves it without the new array.
        _csw.setDitJalnoToRegistryNode(dcsrn);

        
    }

    /**
     * utility function to get string representation(s) for a particular node name passed
     *
     * @param nodename name of the node of which value is to be retrieved
     * @return String[] representing the singular/plural registry XML node values
     */
    public String[] getStringArray(String nodename) {

        NodeList l1 = null;
        Element e = null;
        String[] sa;


        // Searches all descendants and takes the first match. Each SimpleResource must contain
        // this tag, otherwise e is null.
        e = (Element) this._simpleResourceNode.getElementsByTagName(nodename).item(0);

        l1 = e.getElementsByTagName("string");
        //l1 gets node for all nested string nodes of this node
        //e.g Title has <string>Name<string>

        if (l1.getLength() == 0) {//check required for nodes having their string value in plain e.g Version
            // The result always has at least one element, which the callers' [0] relies on.
            sa = new String[1];
            sa[0] = gdat(e);
        } else {
            sa = new String[l1.getLength()];
            for (int u = 0; u < l1.getLength(); u++) {
                sa[u] = gdat((Element) l1.item(u));
            }
        }
        return sa;

    }

    /**
     * utility function for retrieving node value
     *
     * @param e element to be processed for which value is to be retured
     * @return String representing corresponding element's value
     */
    public static String gdat(Element e) {//gdat means get data as string

        // Only the first child is examined, so an empty element gives "". If the first child is a
        // comment, its text is returned.
        Node n = e.getFirstChild();
        String s = "";
        if (n instanceof CharacterData) {
            CharacterData cd = (CharacterData) n;
            s = cd.getData().trim();
        } else {
            s = "".trim();
        }
        return s;//e.g for Name gives df for <string>df</string>
    }

    /**
     * Sends the name to the Sesame service and returns {ra, de}. Both are null when the response
     * has no <jpos> element.
     */
    public static String[] getResolvesnames(String objectname) throws ServiceException, RemoteException {
        
        SesameServiceLocator sl = new SesameServiceLocator();
        Jaltatra.Sesame si = sl.getSesame();
        String response = si.sesame(objectname,"x");

        Vector vresponse = new Vector();
        String ra = null, de = null;
        if (response.indexOf("<jpos>") > 0) {
            // 6 is the length of "<jpos>". For "<jpos>10.68 +41.27</jpos>", ra becomes "10.68" and
            // de becomes "+41.27".
            ra = response.substring(response.indexOf("<jpos>") + 6, response.indexOf("</jpos>"));
            String resti = response.substring(response.indexOf("</jpos>") + 8);
            vresponse.add(ra);
            // Runs of spaces count as one separator. A position with only one token makes the
            // second nextToken throw.
            StringTokenizer st = new StringTokenizer(ra.trim(), " ");
            ra = st.nextToken();
            de = st.nextToken();
        }

        return new String[]{ra, de};

    }

}
