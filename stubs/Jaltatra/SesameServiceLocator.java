/*
 * Stands in for Jaltatra.SesameServiceLocator of the generated web-service client of the CDS Sesame
 * name resolver. getSesame() gives a port that posts the SOAP call sesame(name, resultType) to the
 * address in the setting "sesame.url" (by default the resolver's own address) and returns the
 * text of the answer.
 */
package Jaltatra;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.ServiceException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SesameServiceLocator {

    public SesameService getSesame() throws ServiceException {
        final URL address;
        try {
            address = new URL(System.getProperty("sesame.url", "http://cdsws.u-strasbg.fr/axis/services/Sesame"));
        } catch (java.net.MalformedURLException e) {
            throw new ServiceException(e);
        }
        return new SesameService() {
            public String sesame(String name, String resultType) throws RemoteException {
                try {
                    HttpURLConnection c = (HttpURLConnection) address.openConnection();
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                    c.setRequestProperty("SOAPAction", "\"\"");
                    String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv="
                            + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><ns1:sesame xmlns:ns1=\"urn:Sesame\">"
                            + "<name>" + escape(name) + "</name><resultType>" + escape(resultType)
                            + "</resultType></ns1:sesame></soapenv:Body></soapenv:Envelope>";
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                    f.setNamespaceAware(true);
                    Element e = (Element) f.newDocumentBuilder().parse(c.getInputStream())
                            .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
                    e = firstElement(firstElement(e)); // the response element, then its return value
                    return e == null ? null : e.getTextContent();
                } catch (Exception e) {
                    throw new RemoteException("Sesame call failed", e);
                }
            }

            // Unlike the generated client, where each operation is sent to the service, every
            // method here except sesame(name, resultType) throws RemoteException without sending
            // anything.
            public String sesame(String name, String resultType, boolean all) throws RemoteException {
                throw new RemoteException("not supported");
            }

            public String sesame(String name, String resultType, boolean all, String service) throws RemoteException {
                throw new RemoteException("not supported");
            }

            public String sesameXML(String name) throws RemoteException {
                throw new RemoteException("not supported");
            }

            public String sesame(String name) throws RemoteException {
                throw new RemoteException("not supported");
            }

            public String getAvailability() throws RemoteException {
                throw new RemoteException("not supported");
            }
        };
    }

    static Element firstElement(Node n) {
        for (n = n == null ? null : n.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
