package com.tormeren.plasticclient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * This class provides support for managing the client side of the PLASTIC standard.
 * It provides methods for registeration and unregisteration with the hub.
 */

public class PlasticAppHelper
{
	/*------------------- instance variables -------------------*/
	private List _notificationListeners = new ArrayList();
    
    private XmlRpcClient _rpcClient;
    
    private PlasticAppCallBackServer _callBackServer;
            
    private HubMonitor _hubMonitor;
    
    private String _appId;
    
    private PlasticApp _plasticApp;
    
    /**
     * Kept even when registration fails, so the monitor can retry on hub start. _plasticApp is set
     * only after success.
     */
    private PlasticApp _plasticAppToBeRegistered;

    
	/**
	 * Registers plastic application with hub. Hub will be monitored to check if it dies. If it does told will wait until it starts so
	 * it can re-register the apps. This process will continue until the user unregisters with the hub.
	 * @param plasticApp
	 * @throws SecurityException
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws XmlRpcException
	 */
    public synchronized void registerWithHub(PlasticApp plasticApp) 
		throws SecurityException, FileNotFoundException, IOException, XmlRpcException
    {
        // Switching to a different app unregisters the old one first. The same app, already
        // registered, returns at once.
        if (_plasticApp != null && _plasticApp != plasticApp)
        {
           unregisterWithHub();
        }
        else
        {
            if (appRegistered(plasticApp))
            {
                return;
            }
        }


        // save plastic app reg details in case the plastic hub isn't up and we need to register later
        _plasticAppToBeRegistered = plasticApp;
        
        // Set before contacting the hub so hub callbacks can reach this helper's listeners.
        plasticApp.setPlasticHelper(this);
        
        try
        {
            //read props from .plastic file in user.home folder
            Properties props = HubMonitor.readProps();
            
            String rpcUrl = props.getProperty(Constants.PLASTIC_XML_RPC_URL);
            
            //create the client
            _rpcClient = new XmlRpcClient(new URL(rpcUrl));
            
            //create the parameter vector
            Vector params = new Vector();
            
            // The parameter order must be name, supported messages, callback URL to match
            // registerXMLRPC.
            params.add(plasticApp.getName());
            params.add(plasticApp.getSupportedMessages());

            
            //create the call back server
            _callBackServer = new PlasticAppCallBackServer(plasticApp);

            // add the callback url
            String callBackUrl = _callBackServer.getCallBackURL();
            
            System.out.println("Call Back url sent:\n " + callBackUrl);
            params.add(callBackUrl);
                    
            //execute the request
            Object reply = _rpcClient.execute(HubConstants.REGISTER_XML_RPC, params);
            
            // Check for RPC errors
            if (reply instanceof XmlRpcException)
                throw (XmlRpcException) reply;
            
            // This hub-assigned id is sent with every later request and with unregister.
            _appId = (String) reply;

            System.out.println("Received Plastic id: " + _appId);
            
            // Set last, so any failure above leaves the app unregistered and postHubStarted will
            // retry.
            _plasticApp = plasticApp;
        }
        finally
        {
            // Runs even when the hub is down or the file is missing, so registration is retried
            // once a hub appears. The exception still reaches the caller.
            _hubMonitor = HubMonitor.getHubMonitor();       
            _hubMonitor.addPlasticAppHelper(this);
            _hubMonitor.start();
        }
    }//end method registerWithHub

    
    /**
     * @param plasticApp
     * @return true if this app is the currently registered one
     */
    private synchronized boolean appRegistered(PlasticApp plasticApp)
    {
        // Compares by identity, not equals.
        if (_plasticApp != null && _plasticApp == plasticApp)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * 
     * Un-Registers with the hub.
     * @throws IOException
     * @throws XmlRpcException
     */
    public synchronized void unregisterWithHub() throws IOException, XmlRpcException
    {
        try
        {         
            // stop the hub monitor notifying this helper so it does not re-register the app
            _hubMonitor.removePlasticAppHelper(this);
            
            // Stops the shared monitor thread, which affects every helper.
            _hubMonitor.stop();
            
            // Cleared so that a later hub start does not re-register.
            _plasticAppToBeRegistered = null;
            
            // Not registered, for example because the hub was down: no RPC is made, but the
            // finally block still stops the callback server.
            if (_plasticApp == null)
            {
                return;
            }
            
            // Cleared before the RPC, so the helper counts as unregistered even if the call fails.
            _plasticApp = null;
            
            //create the parameter vector
            Vector params = new Vector();
            params.add(_appId);

            //execute the request
            Object reply = _rpcClient.execute(HubConstants.UNREGISTER, params);


            // Check for RPC errors
            if (reply instanceof XmlRpcException)
                throw (XmlRpcException) reply;
        }
        finally
        {
            // The callback server, once made, is stopped even when the unregister call fails.
            if (_callBackServer != null)
                _callBackServer.stop();
        }        
    }//end method unregisterWithHub
    
    /**
     * Get the id that was allocated to this application upon registration
     * @return the application id
     */
    public String getAppID()
    {
        // Null before the first registration. It is not cleared by unregistering.
        return _appId;
    }
	
    /**
     * Asynchronous rpc request.
     * @param methodURI
     * @param methodArgs
     * @param replyHandler
     */
    public synchronized void request(final String methodURI,
                         	  		final Vector methodArgs, 
                         	  		final AsyncCallback replyHandler)
    {
        //create the parameter vector
        final Vector params = new Vector();
        // Parameter order: sender id, message URI, message arguments.
        params.add(_appId);
        params.add(methodURI);
        params.add(methodArgs);
     
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                Exception ex = null;
                Object reply = null;
                
                try
                {
		            //execute the request
		            reply = _rpcClient.execute(HubConstants.REQUEST, params);

		             // Check for RPC errors
		            if (reply instanceof XmlRpcException)
		                ex = (Exception) reply;
                }
                catch(XmlRpcException xre)
                {
                    ex = xre;
                }
                catch(IOException io)
                {
                    ex = io;
                }
                
                //call the handler
                if (replyHandler != null)
                {
                    if (ex != null)
                        replyHandler.handleError(ex, null, HubConstants.REQUEST);
                    else
                        replyHandler.handleResult(reply, null, HubConstants.REQUEST);                        
                }
            
            }//end method
        };
        
        // A new thread per request, so this returns at once. The handler runs on that thread, and
        // with a null handler the reply is dropped.
        new Thread(runnable).start();
        
    }//end method request

    
    /**
     * Asynchronous requestToSubset request
     * @param receiverList
     * @param methodURI
     * @param methodArgs
     * @param replyHandler
     * @throws XmlRpcException
     * @throws IOException
     */
    public synchronized void requestToSubset(final Vector receiverList,
			  		                 final String methodURI,
                         	  		 	 final Vector methodArgs, 
                         	  		 	 final AsyncCallback replyHandler)
    throws XmlRpcException, IOException
    {
        //create the parameter vector
        final Vector params = new Vector();
        params.add(_appId);
        params.add(methodURI);
        params.add(methodArgs);
        // Receivers go last, after the same three parameters as request.
        params.add(receiverList);

        Runnable runnable = new Runnable()
        {
            public void run()
            {
                Exception ex = null;
                Object reply = null;
                
                try
                {
		            //execute the request
		            reply = _rpcClient.execute(HubConstants.REQUEST_TO_SUBSET, params);

		             // Check for RPC errors
		            if (reply instanceof XmlRpcException)
		                ex = (Exception) reply;
                }
                catch(XmlRpcException xre)
                {
                    ex = xre;
                }
                catch(IOException io)
                {
                    ex = io;
                }
                
                //call the handler
                if (replyHandler != null)
                {
                    if (ex != null)
                        replyHandler.handleError(ex, null, HubConstants.REQUEST_TO_SUBSET);
                    else
                        replyHandler.handleResult(reply, null, HubConstants.REQUEST_TO_SUBSET);                        
                }
            
            }//end inner method
        };//end inner class
        
        // A new thread per request, so this returns at once. The handler runs on that thread, and
        // with a null handler the reply is dropped.
        new Thread(runnable).start();
                
    }//end method requestToSubset
    
    /**
     * Add in method to allow users to implement actions when the hub fires events.
     * Examine PlasticAppHelper for all the events that are fired.
     */
    public synchronized void addNotificationListener(NotificationListener nl)
    {
        // Duplicates are ignored so a listener is told of an event once.
        if (!_notificationListeners.contains(nl))
        {
            _notificationListeners.add(nl);
        }
    }
    /**
     * Stop notifying the given listener.
     */
    public synchronized void removeNotificationListener(NotificationListener nl)
    {
        _notificationListeners.remove(nl);
    }
    

    /**
	 * Called when the hub is started - re-registers the app
	 */
	synchronized void postHubStarted()
	{
	    // Exceptions are swallowed. If registration fails, no listener hears hubStarted, and the
	    // next hub start tries again.
	    try
	    {
		    //re-register application if not already registered
		    if(!appRegistered(_plasticAppToBeRegistered))
	        {
	        	// Re-adding to the monitor and starting it again are harmless: duplicates are
	        	// skipped and a live thread is kept.
	        	registerWithHub(_plasticAppToBeRegistered);

                // notify clients
		        for (int i = 0; i < _notificationListeners.size(); i++)
		        {
		        	((NotificationListener) _notificationListeners.get(i)).hubStarted();
		        }
	        }
	    }
	    catch (Exception e)
	    {
	    }
	}


	/**
	 * Called when the hub stops
	 */
	synchronized void postHubDown()
	{
	    // unlink from plastic app
	    _plasticApp = null;

		// Listeners run on the caller's thread while this helper's lock is held.
		for (int i = 0; i < _notificationListeners.size(); i++)
		{
			((NotificationListener) _notificationListeners.get(i)).hubDown();
		}
	}

	
	/**
	 * @param newAppId
	 */
	synchronized void postApplicationRegistered(final String newAppId)
	{

		// Listeners run on the callback server thread while this helper's lock is held.
		for (int i = 0; i < _notificationListeners.size(); i++)
		{
			((NotificationListener) _notificationListeners.get(i)).applicationRegistered(newAppId);
		}
	}

	/**
	 * @param newAppId
	 */
	synchronized void postApplicationUnregistered(final String newAppId)
	{
		for (int i = 0; i < _notificationListeners.size(); i++)
		{
			((NotificationListener) _notificationListeners.get(i)).applicationUnregistered(newAppId);
		}
	}

	/**
	 * @throws IOException
	 * @throws XmlRpcException
	 */
	public static Map getRegisteredApplications()
		throws SecurityException, FileNotFoundException, IOException, XmlRpcException
	{
	    //read props from .plastic file in user.home folder
        Properties props = HubMonitor.readProps();
        
        // A missing property gives null, and new URL(null) throws MalformedURLException.
        String rpcUrl = props.getProperty(Constants.PLASTIC_XML_RPC_URL);
        
        //create the client
        XmlRpcClient rpcClient = new XmlRpcClient(new URL(rpcUrl));
        
        //create the parameter vector
        Vector params = new Vector();
        
        // execute the request
        Object reply = rpcClient.execute(HubConstants.GET_REGISTERED_IDS, params);
        
        if (reply instanceof XmlRpcException)
        {
        	throw(XmlRpcException) reply;
        }

        // The reply is taken to be a list of String ids.
        List ids = (List) reply;
        
        // now get the applications names for each (apps are identified by id).
        HashMap idNames = new HashMap();
        for (int i = 0; i < ids.size(); i++)
        {
           String id = (String) ids.get(i);
           // Each id costs one more file read and one more hub call.
           String name = getName(id);
           idNames.put(id, name);
        }
       
        // Maps id to name. The name is "" where the hub answered with an error.
        return idNames;
	}

	/**
	 * @param appId
	 * @return the name of the application, or an empty string
	 * @throws XmlRpcException
	 */
	public static String getName(String appId)
				throws SecurityException,
					FileNotFoundException,
					IOException,
					XmlRpcException
	{
	    //read props from .plastic file in user.home folder
        Properties props = HubMonitor.readProps();
        
        String rpcUrl = props.getProperty(Constants.PLASTIC_XML_RPC_URL);
        
        //create the client
        XmlRpcClient rpcClient = new XmlRpcClient(new URL(rpcUrl));
        
        //create the parameter vector
        Vector params = new Vector();
        
	        // This replaces the vector above. The only parameter is appId.
	        params = new Vector();
	        params.add(appId);
	        
	        //execute the request
	        Object reply = rpcClient.execute(HubConstants.GET_NAME, params);

	        // Check for RPC errors
	        String name;
	        
	        // An error returned as a value becomes ""; transport errors are still thrown.
	        if (!(reply instanceof XmlRpcException))
	        	name = (String) reply;
	        else
	        	name = "";
	        
	      return name;
	}

	
    /**
     * @param appId
     * @return the messages understood by the application, or null
     * @throws SecurityException
     * @throws FileNotFoundException
     * @throws IOException
     * @throws XmlRpcException
     */
    public static List getUnderstoodMessages(String appId)
    			throws SecurityException, FileNotFoundException, IOException, XmlRpcException
    {
        //read props from .plastic file in user.home folder
        Properties props = HubMonitor.readProps();
        
        String rpcUrl = props.getProperty(Constants.PLASTIC_XML_RPC_URL);
        
        //create the client
        XmlRpcClient rpcClient = new XmlRpcClient(new URL(rpcUrl));
        
        //create the parameter vector
        Vector params = new Vector();
        
	        params = new Vector();
	        params.add(appId);
	        
	        //execute the request
	        Object reply = rpcClient.execute(HubConstants.GET_UNDERSTOOD_MESSAGES, params);

	        // Check for RPC errors
	        List messages = null;
	        
	        // Null when the hub returns an error value.
	        if (!(reply instanceof XmlRpcException))
	        	messages = (List) reply;
	        
	        return messages;
    }

}// end class
