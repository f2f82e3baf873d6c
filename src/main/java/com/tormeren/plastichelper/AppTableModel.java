package com.tormeren.plastichelper;

import com.tormeren.plasticclient.PlasticAppHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.apache.xmlrpc.XmlRpcException;

/**
 * This class represents the data relevant to a PlasticAppHelper.  
 * The Swing table used in the plasticHelper UI plugs directly into this class 
 * as its model.
 */
public class AppTableModel extends AbstractTableModel {

	/** PlasticHub representation  (contains the methods for message passing) */
	private PlasticAppHelper _plasticAppHelper;
	

	/** 
	 * List of info about each app which has successfully registered with the 
	 * PlasticHub.  Contents of this list populate the table.
	 */
	private ArrayList _plasticAppsInfo = new ArrayList(); 
	
	/**
	 * List of Methods which return the details that PlasticHelperr knows about
	 * each connected application (i.e. the column names).
	 */
	private ArrayList _gettersInAppInfo = new ArrayList();

	/**
	 * List of the names which appear in the list of  application names.  Note
	 * that these must be unique to avoid confusion; so as we add an app, we 
	 * will have to check whether there is already another app which has the 
	 * same name -- if so we must choose another unique name for the app.
	 * BUGS: Currently we do not clear the list if all apps unregister, so new
	 * apps which register 'renumber' up to the highest that has ever registered 
	 * since plashicHelper was started.  Minor cosmetic problem (that users may 
	 * never notice).
	 */
	private ArrayList _appNames = new ArrayList();

	/** Used to cache the results of the reflection Class lookup on appinfo. */
	static Class cachedAppInfoClass;
	
	
	
	/**
	 * Constructs a new instance with the relevant plasticAppHelper.
	 * @param plasticAppHelper
	 * @throws SecurityException etc.
	 */
	public AppTableModel(PlasticAppHelper plasticAppHelper) throws SecurityException, 
			ClassNotFoundException{
		super();
		
		_plasticAppHelper = plasticAppHelper;
		
		// Build up list of the functions in appinfo which start with get -- use
		// as the column name labels in the table display.
		Class appInfoClass = cachedAppInfoClass;
		// The reflected class is cached in a static field, so only the first construction does the
		// lookup. A lookup failure is rethrown as an Error rather than a checked exception.
		if (appInfoClass == null){
			try{
				appInfoClass = Class.forName("com.tormeren.plastichelper.AppInfo");
			} catch (ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedAppInfoClass = appInfoClass;
		}
				// Columns are every public method whose name starts with "get", except getClass.
				// For AppInfo that gives three: SupportedMessages, Id and Name. getMethods returns
				// them in no fixed order, so the column order is not guaranteed.
				Method[] methods = appInfoClass.getMethods();
				for (int i=0; i<methods.length;i++){
					String methodName = methods[i].getName();
					if (methodName.startsWith("get") && !methodName.equals("getClass")){
						_gettersInAppInfo.add(methods[i]);
					}
				}
	}

	
	/**
	 * Number of columns in table, one for each getter in AppInfo.
	 */
	public int getColumnCount() {
		return _gettersInAppInfo.size();
	}

	/**
	 * Number of rows in table, corresponds to the number of apps that have 
	 * successfully downloaded themselves into the grimy foot of the Plastic 
	 * Hub.
	 */
	public int getRowCount() {
		return _plasticAppsInfo.size();
	}

	/**
	 * Returns name of a column in the table -- this will be the name of the 
	 * method in AppInfo which returns that item of data (usually "getThing",
	 * so column name will be everything after "get").
	 */
	public String getColumnName(int colIndex){
		String methodName = ((Method)_gettersInAppInfo.get(colIndex)).getName();
		// Strips the prefix, so "getName" becomes the column title "Name".
		return methodName.substring("get".length());
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Method method = (Method)_gettersInAppInfo.get(columnIndex);
		try {
			// Getters take no arguments, hence the null argument array. If reflection fails, the
			// trace is printed and the cell shows null.
			return method.invoke(_plasticAppsInfo.get(rowIndex), null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Populates the application table with information about each of the 
	 * running applications that is stored in the PlasticHub.
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 * @throws SecurityException 
	 * @throws XmlRpcException 
	 */
	public synchronized void populate() throws SecurityException, FileNotFoundException, IOException, XmlRpcException {
			
			// Get ids of connected applications.
			Map ids = _plasticAppHelper.getRegisteredApplications();
			// Names are assigned in the map's iteration order, so which duplicate keeps the bare
			// name depends on that order.
			Iterator keySetIterator = ids.keySet().iterator();
			
			// Empty the list of names.
			_appNames.clear();
			
			while (keySetIterator.hasNext()){
				String id = (String)keySetIterator.next();
				String name = (String)ids.get(id);
				String newName = name;
				int instanceCount = 1;
				// Make sure new name is not clashing with existing name...
				while (_appNames.contains(newName)){
					// The suffix restarts at 1 for each app. Three apps all named "Foo" become
					// "Foo", "Foo1" and "Foo2".
					newName = ""+name+instanceCount;
					instanceCount++;
				}
				// ...but record our new, unique name on the list.
				_appNames.add(newName);
				
				// Next determine which messages each app understands and create
				// relevant data transfer object
				List supportedMessages = null;
				// Any exception or null result becomes an empty list, so an AppInfo never holds
				// null messages.
				try {
					supportedMessages = _plasticAppHelper.getUnderstoodMessages(id);
					// ensure we don't have nulls in the list
					if (supportedMessages == null) supportedMessages = new ArrayList();
				} catch (Exception e) {
					// (implementations may not have immplemented this method, 
					// spurious List to avoid null!)
					supportedMessages = new ArrayList();
				}

				AppInfo appInfo = new AppInfo(id,newName,supportedMessages);
				
				// Now add it to local vector that stores the data of all the apps.
				_plasticAppsInfo.add(appInfo);
			}
			
			fireTableRowsInserted(0,_plasticAppsInfo.size()-1);

	}
	
	/**
	 * Add new application to this collection of application data.
	 */
	public synchronized void addNewApplication(String newID) throws SecurityException, FileNotFoundException, IOException, XmlRpcException{
		String name = _plasticAppHelper.getName(newID);

		List supportedMessages = null;
		try {
			supportedMessages = _plasticAppHelper.getUnderstoodMessages(newID);
			// ensure we don't have nulls in the list
			if (supportedMessages == null) supportedMessages = new ArrayList();
		} catch (Exception e) {
			// (implementations may not have immplemented this method, 
			// spurious List to avoid null!)
			supportedMessages = new ArrayList();
		}
		// An id already in the table is ignored, though its name and messages have still been
		// fetched.
		if (! contains(newID)){
			String newName = name;
			// Guard against the app not returning a name!
			if (name.trim().equals("")){
				// For a blank name, the id takes its place in the name list so that blank names
				// never collide with each other.
				_appNames.add(newID);
			}else{
				int instanceCount = 1;
				// Make sure new name is not clashing with existing name...
				while (_appNames.contains(newName)){
					newName = ""+name+instanceCount;
					instanceCount++;
				}
				// ...but record our new, unique name on the list.
				_appNames.add(newName);
			}
			
			_plasticAppsInfo.add(new AppInfo(newID,newName,supportedMessages) );
			fireTableRowsInserted(_plasticAppsInfo.size()-1, _plasticAppsInfo.size()-1);
		}
	}

	public boolean contains(String newID){
		// This works because AppInfo.equals compares ids only.
		return _plasticAppsInfo.contains(new AppInfo(newID,null,null));
	}
	
	/**
	 * Remove an application from our table data.
	 * @param appID PlasticID of the application.
	 */
	public synchronized void remove(String appID){
		AppInfo dummyAppInfo  = new AppInfo(appID, null, null);
		// The same index is used to remove from _appNames, so both lists must stay in the same
		// order. An unknown id gives -1, and the call then returns without changing anything.
		int modelIndex = _plasticAppsInfo.indexOf(dummyAppInfo);
		if (modelIndex < 0){
			return;
		}
		
		// eliminate from name list
		_appNames.remove(modelIndex);
		
		/// eliminate from the stuff we used to show in the table.
		_plasticAppsInfo.remove(dummyAppInfo);
		
		// Listeners are notified only after both lists have shrunk, so getRowCount is already
		// correct when they query it.
		fireTableRowsDeleted(modelIndex,modelIndex);	
	}

	/**
	 * Returns local data structure containing information about the selected
	 * plastic application.
	 * @param i index of row into data.
	 */
	public synchronized AppInfo get(int i){
		return (AppInfo)(_plasticAppsInfo.get(i));
	}
	
	/**
	 * Clear all the connected applications.
	 */
	public synchronized void clear(){
		if (_plasticAppsInfo.size() > 0){
			// The last index is taken before clearing, because the size is 0 afterwards.
			int lastRow = _plasticAppsInfo.size()-1;
			_plasticAppsInfo.clear();
			fireTableRowsDeleted(0,lastRow);
		}
	}
	
}
