/*
 * Keeps six lookup tables that link PLASTIC identifiers to VO Plot's own table indices, and uses
 * them to pass point selections in both directions between VO Plot and other PLASTIC applications.
 * Incoming requests (loadVOTable, showObjects, highlightObjects) do their work on the Swing event
 * dispatch thread through invokeAndWait and report failures as PlasticClientException. Outgoing
 * traffic starts with writeVOTable, which saves the current table to a temporary file and records
 * its URI under a votable_resource_table_filter key. putInFileReceiverMap then records who
 * received that file, and showSelectedObjectsInOtherApps uses both records, plus the sender
 * records of received tables, to send the selected point indexes. The two clearPlasticStructures
 * methods drop the entries for one table or for all tables.
 */
package com.tormeren.plastichelper;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotPanel;
import com.tormeren.applets.PlotPanelHolder;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.plasticclient.PlasticAppHelper;
import com.tormeren.plasticclient.PlasticClientException;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.VOTableWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.xmlrpc.XmlRpcException;

import ptolemy.plot.Plot;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDetails;
import ptolemy.plot.PlotDetailsSet;
import ptolemy.plot.PlotPointInfo;
import ptolemy.plot.ProjectionPlot;

/**
 * Handles most of PLASTIC capabilities of VO Plot
 * Maintains required structures
 */
public class PlasticController {
	/**
	 * Owning applet; every UI lookup here (plot buttons, active panel, projection dialog) and
	 * every table load goes through it.
	 */
	private PlotVOApplet _pva;
	/**
	 * Null until setPlasticAppHelper is called; showObjectsInOtherApps dereferences it, so it must
	 * be set before any selection is sent out.
	 */
	private PlasticAppHelper _plasticAppHelper;
	//stores PDI/filter string for each sent plastic file uri
	private HashMap _sentFilePDIFilterMap = new HashMap();
	//stores plastic file uris for PDI/filter pair
	private HashMap _pdiFilterSentFileMap = new HashMap();
	//stores plastic app ids for each plastic file uri -- to whom votable
	//is sent
	private HashMap _fileReceiverMap = new HashMap();
	//stores plastic ids of senders of votables
	private HashMap _dataInterfaceIdSenderIdMap = new HashMap();
	//stores VOTable id in VO Plot for received votables
	private HashMap _receivedVOTableIdDataInterfaceIdMap = new HashMap();
	//stores plastic ids of received votables
	private HashMap _dataInterfaceIdReceivedVOTableIdMap = new HashMap();

	public PlasticController(PlotVOApplet pva){
		_pva = pva;
	}
	
	/**
	 * Add to structure that stores votable id and sender|receiver
	 */
	public boolean addToPlasticMap(String senderURI, String votableURL,
			String votableId) throws MalformedURLException {
		URL url = new URL(votableURL);
		votableURL = new StringBuffer(url.getProtocol()).append("://").append(url.getHost()).append(":").append(url.getPort()).
		append("/").append(url.getFile()).toString();
		// -1 means no loaded table matched, so nothing is recorded and false is returned; a later
		// showObjects for this votableId then looks in the sent-file map instead.
		int dataInterfaceId = DataInterface.getVOTableId(votableURL);
		if(dataInterfaceId != -1){
	    	// Three entries are written together: PLASTIC id to table index, table index back to
	    	// PLASTIC id, and table index to sender. Together they let selections on this table be
	    	// routed back to its sender under the sender's own id.
	    	_receivedVOTableIdDataInterfaceIdMap.put(votableId, new Integer(dataInterfaceId));
	        _dataInterfaceIdReceivedVOTableIdMap.put(new Integer(dataInterfaceId), votableId);
	        _dataInterfaceIdSenderIdMap.put(new Integer(dataInterfaceId), senderURI);
	        return true;
		}
		System.err.println("[Plastic] Error: Could not update plastic map");
		return false;
	}

	/**
	 * Select specified objects by plastic
	 */
	public void showObjects(final String votableId, final List pointIndexes) throws PlasticClientException {
		// Runs on the event dispatch thread because it changes plot state and repaints; an
		// exception thrown inside run comes out of invokeAndWait and is wrapped by the catch
		// below.
		ExtendedRunnable runnable = new ExtendedRunnable() {
			public void run() {
				Object obj = _receivedVOTableIdDataInterfaceIdMap.get(votableId);
				int dataInterfaceVOTableId = -1;
				int dataInterfaceResourceId = -1;
				int dataInterfaceTableId = -1;
				int dataInterfaceFilterId = -1;
				// There are two id sources. A PLASTIC id of a received table maps to its table
				// index alone, so resource, table and filter stay -1. A file URI that VO Plot sent
				// maps to a full key such as 3_0_1_-1, which is split on underscores into votable,
				// resource, table and filter ids; the token -1 parses back to -1.
				if(obj == null){
				    //if plastic file uri was sent
				    obj = _sentFilePDIFilterMap.get(votableId);
				    StringTokenizer stk = new StringTokenizer((String)obj, "_");
				    dataInterfaceVOTableId = Integer.parseInt(stk.nextToken());
				    dataInterfaceResourceId = Integer.parseInt(stk.nextToken());
				    dataInterfaceTableId = Integer.parseInt(stk.nextToken());
				    dataInterfaceFilterId = Integer.parseInt(stk.nextToken());
				}else{
				    //plastic id for a received votable
				    dataInterfaceVOTableId = ((Integer)obj).intValue();
				}
				// Only the active panel is searched; selections on other panels are left as they
				// are.
				PlotPanelHolder pph = _pva.getPlotButtonsInstance().getPlotPanelHolder();
				PlotPanel pp = pph.getActivePanel();
				PlotBox plot = pp.getPlot();
				//what if it is a multiD? haven't tackled that yet
					if(plot instanceof ptolemy.plot.Plot){
						PlotDetailsSet pds = plot.getPlotDetailsSet();
						boolean repaint = false;
						// Match rule: for a received table (resource, table and filter all -1),
						// every PlotDetails of that votable matches. For a sent file, resource and
						// table must match, and the filter matches when either side is -1 or both
						// are equal. For example, key 3_0_1_-1 matches a PlotDetails of table
						// 3/0/1 with filter 2.
						for(int j=0; j<pds.size(); j++){
							PlotDetails pd = pds.getPlotDetails(j);
							if((pd.getVOTableID()==dataInterfaceVOTableId && dataInterfaceResourceId==-1 && dataInterfaceTableId==-1 && dataInterfaceFilterId==-1) 
									|| (pd.getVOTableID()==dataInterfaceVOTableId && pd.getResourceID()==dataInterfaceResourceId && pd.getTableID()==dataInterfaceTableId && (dataInterfaceFilterId==-1 || pd.getFilterIndex()==-1 || dataInterfaceFilterId==pd.getFilterIndex()))){
							    // The new set replaces the old selection rather than adding to it,
							    // so points selected before this request become unselected.
							    HashSet newSelectedSet = new HashSet();
							    Iterator pdIterator = pd.iterator();
							    // ptInd counts every point in iteration order, including points
							    // hidden by the filter or not to be plotted, so incoming indexes
							    // are row positions in the whole table. Only visible rows among
							    // them get selected: indexes [0, 2] with row 2 filtered out select
							    // only 0.
							    int ptInd = 0;
							    while(pdIterator.hasNext()){
								PlotPointInfo ppInfo = (PlotPointInfo)pdIterator.next();
								if(ppInfo.getFilterValue() && ppInfo.isToBePlotted()){
								    if(pointIndexes.contains(new Integer(ptInd))){
								    	newSelectedSet.add(new Integer(ptInd));
								    }
								}
								ptInd++;
							    }
							    pd.setSelectedPoints(newSelectedSet);
							    // When the position dialog is open it is given the same selection
							    // and repainted, so it agrees with the plot.
							    if(pp == pph.getActivePanel() && _pva.isPositionDialogOpen()){
								_pva.getProjectionDialog().updateSelectedPoints();
								_pva.getProjectionDialog().repaintPlot();
							    }
							    repaint = true;
							}
						}
						
				      if(repaint){
					      // With buffering enabled, the buffered image is reset before repaint so
					      // the new selection is drawn.
					      if(plot.isBufferingEnabled()){
					         plot.resetImageBuffer();
						  }
						  plot.repaint();
					}
				}
			}
		};
		try {
			// Blocks the calling thread until run has finished; it must not be called from the
			// event dispatch thread, where invokeAndWait throws an Error.
			SwingUtilities.invokeAndWait(runnable);
			if(runnable.getException() != null){
				Exception e = runnable.getException();
				throw new PlasticClientException(e);
			}
		} catch (Exception e) {
			throw new PlasticClientException(e);
		}
	}

	/**
	 * Write current table to a temporary VOTable file and return its uri
	 * @throws Exception
	 */
	public String writeVOTable() throws Exception {
        // Reads the current choice from the plot buttons: votable, resource, table and filter.
        PlotButtons pb = _pva.getPlotButtonsInstance();
        int votableId = pb.getVOIndex();
        int resourceId = pb.getResourceComboSelectedIndex();
        int tableId = pb.getTableComboSelectedIndex();
        int filterId = pb.getSelectedFilterIndex();
        // The filter index is decremented, so a selected index 0 becomes -1. Below, -1 means no
        // filter: no filter name is added to the file name, and -1 is stored in the key.
        filterId--;
        try{
        	// mkdir creates one level only, so the temp directory is made first and its voplot_tmp
        	// subdirectory second.
        	File voplotDir = new File(JVTUtil.TEMP_DIRECTORY_PATH);
			if(!voplotDir.exists()){
				voplotDir.mkdir();
			}
        	File plasticDir = new File(new StringBuffer(voplotDir.getCanonicalPath()).append(File.separator).append("voplot_tmp").toString());
        	if(!plasticDir.exists()){
        		plasticDir.mkdir();
        	}
        	//make name
        	String tableName = DataInterface.getLocation(votableId);
        	//check for url
        	try{
        		// Constructing a URL serves as the test. If it parses, the last path segment
        		// becomes the name, after any trailing slash is dropped. Otherwise the location is
        		// treated as a local path and File.getName is used.
        		new URL(tableName);
        		//assume if it doesn't give an error, it is url
        		if(tableName.endsWith("/"))
        			tableName = tableName.substring(0, tableName.length()-1);
        		tableName = tableName.substring(tableName.lastIndexOf("/")+1);
        	}catch(Exception ex){
        		//local file
        		tableName = new File(tableName).getName();
        	}
        	//take of extension if existing
        	int dotIndex = tableName.lastIndexOf('.');
        	// An extension is stripped only when the dot is neither the first nor the last
        	// character, so names like .hidden or name. keep all their text.
        	if(dotIndex > 0 && dotIndex < (tableName.length()-1))
        		tableName = tableName.substring(0, dotIndex);
        	//add filter name
        	if(filterId != -1){
        		tableName = new StringBuffer(tableName).append("_").append(DataInterface.getFilterName(votableId, resourceId, tableId, filterId)).toString();
        	}
        	//add timestamp
        	tableName = new StringBuffer(tableName).append(System.currentTimeMillis()).toString();
        	//new extension
        	tableName = new StringBuffer(tableName).append(".xml").toString();
        	String fileName = new StringBuffer(plasticDir.getCanonicalPath()).append(File.separator).append(tableName).toString();
        	// createNewFile returns false if the file already exists; the FileOutputStream below
        	// writes over it in either case.
        	new File(fileName).createNewFile();
        	// The stream is closed in finally, so the file handle is released even when writing
        	// throws; the writer gets the decremented filterId, which is -1 for no filter.
        	OutputStream out = new BufferedOutputStream(new FileOutputStream(fileName));
        	try{
        		VOTableWriter writer = 
        		new VOTableWriter(votableId, resourceId, tableId);
        		writer.getDataInVOTableFormat(out, filterId);
        		out.flush();
        	}finally{
        		out.close();
        	}
        	//update plastic structures
        	File file = new File(fileName);
        	URI fileURI = file.toURI();
        	// The key uses the same decremented filterId and the votable_resource_table_filter
        	// format that the selection code rebuilds from PlotDetails.
        	String pdiString = makePDIString(votableId, resourceId, tableId, filterId);
        	String fileURIString = fileURI.toString();
        	// One key can own several file URIs because each call writes a new file, so the
        	// reverse map holds a Vector. The returned URI is the id that showObjects and
        	// highlightObjects later look up in _sentFilePDIFilterMap.
        	_sentFilePDIFilterMap.put(fileURIString, pdiString);
        	Vector fileURIs = (Vector)_pdiFilterSentFileMap.get(pdiString);
        	if(fileURIs == null){
        		fileURIs = new Vector();
        		_pdiFilterSentFileMap.put(pdiString, fileURIs);
        	}
        	fileURIs.add(fileURIString);
        	return fileURIString;
		}
		catch(Exception e){
			throw e;
		}
	}

	/**
	 * Builds keys like 3_0_1_-1. The same format is built inline in both
	 * showSelectedObjectsInOtherApps methods and parsed in showObjects, highlightObjects and
	 * checkPDIFBelongsToVOTable, so any change to it must be made in all of them.
	 */
	private String makePDIString(int votableId, int resourceId, int tableId,
			int filterId) {
		return new StringBuffer().append(votableId).append("_").append(resourceId).append("_").append(tableId)
			.append("_").append(filterId).toString();
	}
	
	/**
	 * Highlight selected objects in other plastic apps
	 */
	public void showSelectedObjectsInOtherApps(PlotBox plt) {
		// A null plot, or a plot type other than Plot and ProjectionPlot, is ignored.
		if(plt != null && (plt instanceof Plot || plt instanceof ProjectionPlot)){
			PlotDetailsSet pds = plt.getPlotDetailsSet();
			// filePtsMap is keyed by a key's Vector of file URIs, so PlotDetails that share one
			// key pool their selected points. votablePointsToSenderMap pools points per received
			// table index.
			HashMap filePtsMap = new HashMap();
			HashMap votablePointsToSenderMap = new HashMap();
			int votableId;
			int resourceId;
			int tableId;
			int filterId;
			PlotDetails pd;
			Vector fileURIs;
			HashSet hs;
			
			//iterate over the set
			for(int i=0; i<pds.size(); i++){
				pd = pds.getPlotDetails(i);
				votableId = pd.getVOTableID();
				resourceId = pd.getResourceID();
				tableId = pd.getTableID();
				filterId = pd.getFilterIndex();
				String pdiKey = new StringBuffer().append(votableId).append("_").append(resourceId).append("_").append(tableId).
			    append("_").append(filterId).toString();
				// Sent side: the selected points of every PlotDetails whose key was written out
				// are merged without duplicates, so {1,4} and {4,7} give 1, 4 and 7 once each.
				if(_pdiFilterSentFileMap.containsKey(pdiKey)){
					//check if we sent this votable to somebody
					fileURIs = (Vector)_pdiFilterSentFileMap.get(pdiKey);
					if(!filePtsMap.containsKey(fileURIs))
						filePtsMap.put(fileURIs, new Vector());
					//update selected set
					Vector combSet = (Vector)filePtsMap.get(fileURIs);
					hs = pd.getSelectedPoints();
					Iterator hsIte = hs.iterator();
					Object pt;
					while(hsIte.hasNext()){
						pt = hsIte.next();
						if(!combSet.contains(pt))
							combSet.add(pt);
					}
				}
				Integer votableIdObj = new Integer(votableId);
				// Received side: separately from the sent side, a table that came from another app
				// also collects its selected points so they can be returned to its sender.
				if(_dataInterfaceIdSenderIdMap.containsKey(votableIdObj)){
					//we received this -- go back to the sender
					Vector combSet = (Vector)votablePointsToSenderMap.get(votableIdObj);
					if(combSet == null){
						combSet = new Vector();
						votablePointsToSenderMap.put(votableIdObj, combSet);
					}
					hs = pd.getSelectedPoints();
					Iterator hsIte = hs.iterator();
					Object pt;
					while(hsIte.hasNext()){
						pt = hsIte.next();
						if(!combSet.contains(pt))
							combSet.add(pt);
					}
				}
			}
			//send to plastic apps
			Vector appIds = null;
			String fileURI = null;
			Iterator ite = filePtsMap.keySet().iterator();
			// Each URI is sent only to the apps recorded for it by putInFileReceiverMap, and URIs
			// with no recorded receiver are skipped. All URIs of one key get the same merged point
			// list.
			while(ite.hasNext()){
				fileURIs = (Vector)ite.next();
				Iterator fileURIsIte = fileURIs.iterator();
				while(fileURIsIte.hasNext()){
					fileURI = (String)fileURIsIte.next();
					appIds = (Vector)_fileReceiverMap.get(fileURI);
					if(appIds != null)
						try {
							showObjectsInOtherApps(appIds, fileURI, (Vector)filePtsMap.get(fileURIs));
						} catch (Exception e) {
							// A failed send is logged and the loop goes on with the remaining
							// URIs.
							e.printStackTrace();
							System.err.println("[PLASTIC] Error: Could not send selected points ");
						}
				}
			}
			//plastic ids of received votables
			ite = votablePointsToSenderMap.keySet().iterator();
			while(ite.hasNext()){
				// The sender gets the points under its own PLASTIC id for the table, taken from
				// the received-id map, not under a local file URI.
				Integer votableId1 = (Integer)ite.next();
				String senderURI = (String)_dataInterfaceIdSenderIdMap.get(votableId1);
				appIds = new Vector();
				appIds.add(senderURI);
				fileURI = (String)_dataInterfaceIdReceivedVOTableIdMap.get(votableId1);
				try {
					showObjectsInOtherApps(appIds, fileURI, (Vector)votablePointsToSenderMap.get(votableId1));
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PLASTIC] Error: Could not send selected points ");
				}
			}
		}
		
	}
	
	/**
	 * Maps plastic file uri to plastic app id for receiver
	 * of table
	 * @param fileURI
	 * @param appId
	 */
	public void putInFileReceiverMap(String fileURI, String appId){
		// There is no duplicate check: if the same app is reported twice for a URI, it is stored
		// twice and appears twice in the receiver list.
		Vector appIds = (Vector)_fileReceiverMap.get(fileURI);
		if(appIds == null){
		    appIds = new Vector();
		    _fileReceiverMap.put(fileURI, appIds);
		}
		appIds.add(appId);
	}
	
	public void setPlasticAppHelper(PlasticAppHelper appHelper){
		_plasticAppHelper = appHelper;
	}
	
	/**
	 * Load the votable on the event dispatch thread and
	 * add to plastic data structures
	 */
	public void loadVOTable(final String senderURI, final String votableURL,
			final String votableId) throws PlasticClientException {
		// Both the load and the map update run on the event dispatch thread; any exception is
		// stored in _exception and rethrown in the calling thread as PlasticClientException.
		ExtendedRunnable runnable = new ExtendedRunnable() {
			public void run() {
			    try {
					_pva.loadVOTable(new URL(votableURL), true);
					// Runs after the load, so DataInterface can find the new table by its URL; a
					// false return is only logged inside addToPlasticMap.
					addToPlasticMap(senderURI, votableURL, votableId);
				} catch (Exception e) {
					_exception = e;
				}
			}
		};
		try {
			SwingUtilities.invokeAndWait(runnable);
			if(runnable.getException() != null){
				Exception e = runnable.getException();
				throw new PlasticClientException(e);
			}
		} catch (Exception e) {
			throw new PlasticClientException(e);
		}
	}
	
	/**
	 * Handles exceptions raised in the thread
	 */
	public class ExtendedRunnable implements Runnable{
		/**
		 * Set by subclasses inside run and read by the calling thread once invokeAndWait has
		 * returned, which is after run has finished.
		 */
		protected Exception _exception;
		public void run(){
		}
		public Exception getException(){
			return _exception;
		}
	}

	/**
	 * Highlight specific object
	 * @throws PlasticClientException
	 */
	public void highlightObjects(final String votableId, final int pointIndex) throws PlasticClientException {
		ExtendedRunnable runnable = new ExtendedRunnable() {
			public void run() {
				Object obj = _receivedVOTableIdDataInterfaceIdMap.get(votableId);
				int dataInterfaceVOTableId = -1;
				int dataInterfaceResourceId = -1;
				int dataInterfaceTableId = -1;
				int dataInterfaceFilterId = -1;
				if(obj == null){
				    //if plastic file uri was sent
				    obj = _sentFilePDIFilterMap.get(votableId);
				    // An unknown id ends the request before anything is cleared, so existing
				    // highlights stay.
				    if(obj == null)
				    	return;
				    StringTokenizer stk = new StringTokenizer((String)obj, "_");
				    dataInterfaceVOTableId = Integer.parseInt(stk.nextToken());
				    dataInterfaceResourceId = Integer.parseInt(stk.nextToken());
				    dataInterfaceTableId = Integer.parseInt(stk.nextToken());
				    dataInterfaceFilterId = Integer.parseInt(stk.nextToken());
				}else{
				    //plastic id for a received votable
				    dataInterfaceVOTableId = ((Integer)obj).intValue();
				}
				PlotPanelHolder pph = _pva.getPlotButtonsInstance().getPlotPanelHolder();
				PlotPanel pp = pph.getActivePanel();
				PlotBox plot = pp.getPlot();
				//what if it is a multiD? haven't tackled that yet
				if(plot instanceof ptolemy.plot.Plot){
			       PlotDetailsSet pds = plot.getPlotDetailsSet();
			       boolean repaint = false;
			       for(int j=0; j<pds.size(); j++){
			           PlotDetails pd = pds.getPlotDetails(j);
			           // Highlights on every PlotDetails of the active plot are cleared first,
			           // whether it matches or not, so at most one point per matching PlotDetails
			           // stays highlighted.
			           if(pd.getHighlightedPoints().size()>0){
			               pd.setHighlightedPoints(new HashSet());
						   repaint = true;
			           }
			           // Uses the same match rule as showObjects.
			           if((pd.getVOTableID()==dataInterfaceVOTableId && dataInterfaceResourceId==-1 && dataInterfaceTableId==-1 && dataInterfaceFilterId==-1) 
			                || (pd.getVOTableID()==dataInterfaceVOTableId && pd.getResourceID()==dataInterfaceResourceId && pd.getTableID()==dataInterfaceTableId && (dataInterfaceFilterId==-1 || pd.getFilterIndex()==-1 || dataInterfaceFilterId==pd.getFilterIndex()))){
			           	   // Without a filter the point always passes; otherwise DataInterface
			           	   // decides whether this point passes the filter of this PlotDetails.
			           	   boolean filterValue = false;
			           	   if(pd.getFilterIndex() == -1){
			           	   		filterValue = true;
						   }else{
			           			filterValue = DataInterface.getFilterValue(pd.getVOTableID(), pd.getResourceID(),
			           				pd.getTableID(), pd.getFilterIndex(), pointIndex);
						   }
						   if(filterValue){
							   HashSet toBePlottedSet = pd.getToBePlottedList();
							   Integer pointIndexObj = new Integer(pointIndex);
							   // While the to-be-plotted set is enabled, a point outside it is not
							   // highlighted; continue moves to the next PlotDetails and leaves
							   // this one cleared.
							   if(pd.isToBePlottedEnabled() && !toBePlottedSet.contains(pointIndexObj))
								   continue;
			                   HashSet newHighlightedSet = new HashSet();
			                   newHighlightedSet.add(new Integer(pointIndex));
			                   pd.setHighlightedPoints(newHighlightedSet);
			                   repaint = true;
			                   if(pp == pph.getActivePanel() && _pva.isPositionDialogOpen()){
			            	   	   // Keeps an open position dialog in step with the highlight on
			            	   	   // the plot.
			            	   	   _pva.getProjectionDialog().highlightPoint(pd.getVOTableID(), pd.getResourceID(),
				           			pd.getTableID(), pointIndex, true);
			            	   	   _pva.getProjectionDialog().repaintPlot();
			                   }
			           		}
			           }
			       }
			       if(repaint){
			           if(plot.isBufferingEnabled()){
				       plot.resetImageBuffer();
				   }
			           plot.repaint();
			       }
			}
			}
		};
		try {
			SwingUtilities.invokeAndWait(runnable);
			if(runnable.getException() != null){
				Exception e =runnable.getException();
				throw new PlasticClientException(e);
			}
		} catch (Exception e) {
			throw new PlasticClientException(e);
		}
	}

	/**
	 * Send objects in subset to other apps
	 * @throws IOException 
	 * @throws XmlRpcException 
	 */
	public void showObjectsInOtherApps(Vector appIds, String fileURI,
			Vector points) throws XmlRpcException, IOException {
		// The message carries two arguments in this order: the table's URI or PLASTIC id, then the
		// Vector of point indexes.
		Vector methodArgs = new Vector();
		methodArgs.add(fileURI);
		methodArgs.add(points);
		Vector receiverLIst = appIds; 
		// Exceptions from the request reach the caller; both showSelectedObjectsInOtherApps
		// methods catch and log them for each send.
		_plasticAppHelper.requestToSubset(receiverLIst, "ivo://votech.org/votable/showObjects", methodArgs, null);
	}

	/**
	 * Highlight selected objects in the given plastic app only
	 */
	public void showSelectedObjectsInOtherApps(String appId, PlotBox plt) {
		// Same flow as the method above, but restricted to appId: only files and received tables
		// linked to that app contribute points, and every message goes to that app alone.
		if(plt != null && (plt instanceof Plot || plt instanceof ProjectionPlot)){
			PlotDetailsSet pds = plt.getPlotDetailsSet();
			HashMap filePtsMap = new HashMap();
			HashMap votablePointsToSenderMap = new HashMap();
			int votableId;
			int resourceId;
			int tableId;
			int filterId;
			PlotDetails pd;
			Vector fileURIs;
			HashSet hs;
			
			//iterate over the set
			for(int i=0; i<pds.size(); i++){
				pd = pds.getPlotDetails(i);
				votableId = pd.getVOTableID();
				resourceId = pd.getResourceID();
				tableId = pd.getTableID();
				filterId = pd.getFilterIndex();
				String pdiKey = new StringBuffer().append(votableId).append("_").append(resourceId).append("_").append(tableId).
			    append("_").append(filterId).toString();
				if(_pdiFilterSentFileMap.containsKey(pdiKey)){
					//check if we sent this votable to this app
					fileURIs = (Vector)_pdiFilterSentFileMap.get(pdiKey);
					Iterator fileURIsIte = fileURIs.iterator();
					boolean appIdOK = false;
					// A key's points are gathered if any of its file URIs went to appId; the
					// sending loop below still checks each URI on its own.
					while(fileURIsIte.hasNext()){
						Vector receiverAppIds = (Vector)_fileReceiverMap.get(fileURIsIte.next());
						if(receiverAppIds != null && receiverAppIds.contains(appId))
							appIdOK = true;
					}
					if(appIdOK){
						if(!filePtsMap.containsKey(fileURIs))
							filePtsMap.put(fileURIs, new Vector());
						//update selected set
						Vector combSet = (Vector)filePtsMap.get(fileURIs);
						hs = pd.getSelectedPoints();
						Iterator hsIte = hs.iterator();
						Object pt;
						while(hsIte.hasNext()){
							pt = hsIte.next();
							if(!combSet.contains(pt))
								combSet.add(pt);
						}
					}
				}
				Integer votableIdObj = new Integer(votableId);
				// A received table contributes only when appId is the app it came from.
				if(_dataInterfaceIdSenderIdMap.containsKey(votableIdObj) && appId.equals(_dataInterfaceIdSenderIdMap.get(votableIdObj))){
					//we received this -- go back to the sender
					Vector combSet = (Vector)votablePointsToSenderMap.get(votableIdObj);
					if(combSet == null){
						combSet = new Vector();
						votablePointsToSenderMap.put(votableIdObj, combSet);
					}
					hs = pd.getSelectedPoints();
					Iterator hsIte = hs.iterator();
					Object pt;
					while(hsIte.hasNext()){
						pt = hsIte.next();
						if(!combSet.contains(pt))
							combSet.add(pt);
					}
				}
			}
			//send to plastic apps
			Vector appIds = null;
			String fileURI = null;
			Iterator ite = filePtsMap.keySet().iterator();
			while(ite.hasNext()){
				fileURIs = (Vector)ite.next();
				Iterator fileURIsIte = fileURIs.iterator();
				// The receiver list is always appId alone.
				appIds = new Vector();
				appIds.add(appId);
				while(fileURIsIte.hasNext()){
					fileURI = (String)fileURIsIte.next();
					Vector receiverAppIds = (Vector)_fileReceiverMap.get(fileURI);
					if(receiverAppIds != null && receiverAppIds.contains(appId))
						try {
							showObjectsInOtherApps(appIds, fileURI, (Vector)filePtsMap.get(fileURIs));
						} catch (Exception e) {
							e.printStackTrace();
							System.err.println("[PLASTIC] Error: Could not send selected points ");
						}
				}
			}
			//plastic ids of received votables
			ite = votablePointsToSenderMap.keySet().iterator();
			while(ite.hasNext()){
				Integer votableId1 = (Integer)ite.next();
				appIds = new Vector();
				appIds.add(appId);
				fileURI = (String)_dataInterfaceIdReceivedVOTableIdMap.get(votableId1);
				try {
					showObjectsInOtherApps(appIds, fileURI, (Vector)votablePointsToSenderMap.get(votableId1));
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PLASTIC] Error: Could not send selected points ");
				}
			}
		}
		
	}
	
	/**
	 * Clear all plastic structures
	 */
	public void clearPlasticStructures(){
		// Empties all six maps; files already written to voplot_tmp stay on disk.
		_sentFilePDIFilterMap.clear();
		_pdiFilterSentFileMap.clear();
		_fileReceiverMap.clear();
		_dataInterfaceIdSenderIdMap.clear();
		_receivedVOTableIdDataInterfaceIdMap.clear();
		_dataInterfaceIdReceivedVOTableIdMap.clear();
	}
	
	/**
	 * Clear plastic structures for removed votable
	 * @param votableIndex
	 */
	public void clearPlasticStructures(int votableIndex) {
		// Entries are removed through the iterator, because removing from the map directly while
		// iterating its key set would fail.
		Iterator sFPDIFKeyIte = _sentFilePDIFilterMap.keySet().iterator();
		String plasticVotId;
		String pdiF;
		Vector fileURIs;
		while(sFPDIFKeyIte.hasNext()){
			plasticVotId = (String)sFPDIFKeyIte.next();
			pdiF = (String)_sentFilePDIFilterMap.get(plasticVotId);
			if(checkPDIFBelongsToVOTable(pdiF, votableIndex)){
				_fileReceiverMap.remove(plasticVotId);
				sFPDIFKeyIte.remove();
				// Keeps the reverse map in step: the URI leaves its key's Vector, and a key with
				// no URIs left is dropped.
				fileURIs = (Vector)_pdiFilterSentFileMap.get(pdiF);
				fileURIs.remove(plasticVotId);
				if(fileURIs.size() == 0)
					_pdiFilterSentFileMap.remove(pdiF);
			}
		}
		// Received-side entries are keyed by table index, so they are removed directly; the
		// PLASTIC id returned by the first removal is the key for the other map.
		Integer votableIdObj = new Integer(votableIndex);
		_dataInterfaceIdSenderIdMap.remove(votableIdObj);
		String receivedVotPlasticId = (String)_dataInterfaceIdReceivedVOTableIdMap.remove(votableIdObj);
		if(receivedVotPlasticId != null)
			_receivedVOTableIdDataInterfaceIdMap.remove(receivedVotPlasticId);
	}
	
	private boolean checkPDIFBelongsToVOTable(String pdiF, int votableIndex) {
		// Compares the number before the first underscore as an integer, so 12_0_0_-1 belongs to
		// table 12 but not to table 1.
		if(Integer.parseInt(pdiF.substring(0, pdiF.indexOf('_')))==votableIndex)
			return true;
		return false;
	}
}
