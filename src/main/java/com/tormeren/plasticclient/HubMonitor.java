package com.tormeren.plasticclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Monitors whether the hub is alive by requesting its hub id.
 * If the XMLRPC port file is not present, then try again in 10 seconds.
 * If the hub is alive, then keep checking that it is alive every 10 seconds
 * Otherwise if the hub dies, or the XMLRPC port file disappears, then
 * wait until the file is present, read it and then ping hub again.
 */
class HubMonitor implements Runnable
{
	/*-------------------- inner classes -------------------------*/
	interface HubMonitorListener
	{
		void hubStarted();
		void hubDown();
	}//end interface

	/*-------------------- constants -------------------------*/
    private static final long SLEEP_TIME = 10000; // 10 seconds.

	/*-------------------- instance variables -------------------------*/

	private Properties _props;
	private Thread 	   _hubMonitorThread;
	private ArrayList  _helperList = new ArrayList();
     
    /**
     * One monitor and one thread are shared by every PlasticAppHelper in the JVM.
     */
    private static HubMonitor _hubMonitor;

	/*-------------------- constructors -------------------------*/
	private HubMonitor()
	{

	}

	/**
	 * singleton method
	 * @return the hubmonitor
	 */
	public static HubMonitor getHubMonitor()
	{
        if (_hubMonitor == null)
        {
            _hubMonitor = new HubMonitor();
        }
		return _hubMonitor;
	}

	/**
	 * called by thread
	 *
	 */
	public void run()
	{
		// Each pass waits for the .plastic file, confirms the hub answers, polls until it stops
		// answering, then starts over.
		while(!_hubMonitorThread.isInterrupted())
		{

		    while (_props == null)
		    {
                if (_hubMonitorThread.isInterrupted())
			    {
				    return;
			    }
		    	try
			    {
				    //read hub xmlrpc url file
				    _props = readProps();
			    }
			    catch(FileNotFoundException fe)
			    {
				    // A missing file is the normal state before a hub starts, so it is not logged.
				    _props = null;
			    }
			    catch(IOException e)
			    {
				    System.err.println("[PLASTIC] Problem reading .plastic file. Some bad hub might have written it. " + e.getMessage());
				    _props = null;
			    }

			    if(_props == null)
			    {
				    try
				    {
					    Thread.sleep(SLEEP_TIME);
					}
				    catch(InterruptedException i)
				    {
					    return; //thread has been interrupted. So stop.
				    }
				}
			}//end while

			//if we've got this far then the hub should be up. Check it againt every 10 seconds.

			if(echoHub() == true)
			{
				// Sent once on each down-to-up change, not on every poll.
				postHubStartedEvent();


				while(true)
				{
                    if (_hubMonitorThread.isInterrupted())
					{
						return; // thread has been interuppted, wrap it up.
					}
					// Polled every SLEEP_TIME, so a dead hub is noticed up to about 10 s plus one
					// RPC timeout late.
					if (echoHub() == false)
					{
						break;
					}
					try
					{
						Thread.sleep(SLEEP_TIME);
					}
					catch(InterruptedException i)
					{
						return; //thread has been interrupted. So stop.
					}
				}//end while

				//if we've reached here then the hub has gone down.
				// so post an event to PlasticAppHelpers


				//make sure plastic config info is wiped in case the hub writes a bad or dead file when it goes down.
				_props = null;

				// Props are cleared before helpers are told, so the next pass rereads the file the
				// new hub writes.
				postHubDownEvent();

			}
			else
			{
				//if we've reached here then hub not ready yet..
				_props = null;
			}
		}//end while

	}//end method

	/**
	 * interrupt the monitor thread
	 */
	public void stop()
	{
		// The thread sees the flag at the next check or when it sleeps, so it can take up to one
		// RPC call to exit.
		_hubMonitorThread.interrupt();
	}


	/**
	 * @return true if hub echoed, false otherwise
	 */
	private boolean echoHub()
	{
		// Any failure to reach the hub, including a missing URL property, counts as down.
		boolean hubDown = true;

		try
		{
		   	// A missing property gives null, and new URL(null) throws MalformedURLException.
		   	String hubURL = _props.getProperty(Constants.PLASTIC_XML_RPC_URL);

							//create the client
			XmlRpcClient rpcClient = new XmlRpcClient(new URL(hubURL));

							//create the parameter vector
			Vector params = new Vector();

							//execute the request
			Object reply = rpcClient.execute(HubConstants.GET_HUB_ID, params);

							// Check for RPC errors, the hub still answered
			if (reply instanceof XmlRpcException)
			{
				// An error reply still shows the hub is running, so it is not treated as down.
				System.err.println("[PLASTIC] Bad bad Hub");
			}
			hubDown = false;


		}
		catch (MalformedURLException badHub)
		{
			System.err.println("[PLASTIC] Hub should have written a bad bad .plastic file");
			badHub.printStackTrace();
			hubDown = true;
		}
		catch(XmlRpcException xre)
		{
			hubDown = true;
		}
		catch(IOException io)
		{
			hubDown = true;
		}
		catch (Exception e)
		{
			hubDown = true;
		}


		if(hubDown)
		{
			return false;
		}
		else
		{
			return true;
		}

	}//end method


	/**
	 * Obtains properties file from top level user directory (ie ~/.plastic) and returns a Properties object using it
	 */
	static public Properties readProps() throws FileNotFoundException, IOException
	{
		// Reads ~/.plastic with user.home made canonical. FileNotFoundException means no hub file
		// yet, and callers treat that as the hub not running.
		String userHome = null;
		Properties props = null;

		try
		{
			//read props from .plastic file in user.home folder
			userHome = System.getProperty("user.home");

			File plasticFile =
				new File(new File(userHome).getCanonicalPath()
					+ File.separator
					+ Constants.PLASTIC_FILE_NAME);

			props = new Properties();

			FileInputStream fis = new FileInputStream(plasticFile);
			try
			{
				props.load(fis);
			}
			finally
			{
				fis.close();
			}
		}
		catch (FileNotFoundException e)
		{
			props = null;
			throw e;
		}
		catch (IOException e)
		{
			props = null;
			throw e;
		}
		catch (java.lang.SecurityException se)
		{
			throw se;
		}

		// Never null on return, because every failure is rethrown.
		return props;
	}

	/**
	 * sets up the thread and start it.
	 */
	public void start()
	{
		// A thread is made only when none is alive, so repeated calls from several helpers leave
		// one monitor thread.
		if (_hubMonitorThread == null ||
		   !_hubMonitorThread.isAlive())
		{
			_hubMonitorThread = new Thread(this, "HubMonitor");
			// Daemon, so the monitor does not keep the JVM running.
			_hubMonitorThread.setDaemon(true);
			_hubMonitorThread.start();
		}

	}

	/**
	 * add this plastic app helper as a listener of hub events
	 */
	synchronized void addPlasticAppHelper(PlasticAppHelper helper)
	{
        // Duplicates are ignored so each helper is told of an event once.
        if (!_helperList.contains(helper))
        {
		    _helperList.add(helper);
        }
	}
	/**
	 * @param helper the helper to stop notifying
	 */
	synchronized void removePlasticAppHelper(PlasticAppHelper helper)
	{
		_helperList.remove(helper);
	}

	/**
	 * tell all helpers that the hub went down
	 */
	private void postHubDownEvent()
	{
		// The helpers are told outside this monitor's lock: an unregistering helper holds its own
		// lock while it removes itself here, so taking the two in the other order would deadlock.
		Object[] helpers;
		synchronized (this) { helpers = _helperList.toArray(); }
		//notify listeners of event
		for(int i = 0; i < helpers.length; i++)
		{
			((PlasticAppHelper) helpers[i]).postHubDown();
		}
	}

	/**
	 * tell all helpers that the hub started
	 */
	private void postHubStartedEvent()
	{
		// Told outside this monitor's lock, as in postHubDownEvent.
		Object[] helpers;
		synchronized (this) { helpers = _helperList.toArray(); }
		//notify listeners of event
		for(int i = 0; i < helpers.length; i++)
		{
			((PlasticAppHelper) helpers[i]).postHubStarted();
		}
	}
}// end class
