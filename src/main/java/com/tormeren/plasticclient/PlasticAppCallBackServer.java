package com.tormeren.plasticclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Contains a call back server that receives incoming messages from the hub
 * and passes them onto the appropriate plastic application
 */
public class PlasticAppCallBackServer
{
	/*------------------- instance variables -------------------*/
	private PlasticApp _plasticApp;
    
    /**
     * Replaced by the port the OS picks; if setup fails the constructor throws, naming this port.
     */
    private int _port = 1000;

    private WebServer _webServer;

	/**
	 * Constructor for call back server, starts the server on a free port.
	 * @param plasticApp
	 * @throws XmlRpcException
	 * @throws IOException
	 */
	public PlasticAppCallBackServer(PlasticApp plasticApp)
		throws XmlRpcException, IOException
	{
		_plasticApp = plasticApp;

		boolean done = false;

        try
        {
            // create new server sock to allocate a free port
            ServerSocket sock = new ServerSocket(0);
			_port = sock.getLocalPort();
			sock.close();
            // Bound to localhost only, so only a local hub can call back.
            _webServer = new WebServer(_port, InetAddress.getByName("localhost"));
            
	        // "$default" routes un-prefixed method names to the app object, so the hub's perform
	        // call reaches PlasticApp.perform.
	        _webServer.addHandler("$default", _plasticApp);
	        _webServer.start();
	        
	        done = true;
        }
        catch (Exception e)
        {
        	if (e instanceof IOException)
        	{
        		throw (IOException) e;
        	}
        	IOException ioe = new IOException("Unable to start call back server on port " + _port + ": " + e);
        	ioe.initCause(e);
        	throw ioe;
        }

	}

	/**
	 * Gets the URL of the call back interface
	 * @return the call back url
	 */
	public String getCallBackURL()
	{
		String url = "http://localhost:" +
			_port + "/";

		return url;
	}

	/**
	 * stop the xmlrpc server
	 */
	public void stop()
	{
		_webServer.shutdown();
	}

}
