/*
 * Receives PLASTIC messages sent to the plotter and lets the core CorePlasticApp answer first.
 * When the core returns null, the message URI picks a handler that unpacks the arguments and
 * forwards them to the applet's PlasticController. Each handler returns Boolean.TRUE on success
 * and Boolean.FALSE when the controller throws PlasticClientException. An unrecognised message
 * gives null.
 */
package com.tormeren.plastichelper;

import com.tormeren.applets.PlotVOApplet;
import com.tormeren.plasticclient.CorePlasticApp;
import com.tormeren.plasticclient.PlasticClientException;

import java.util.List;
import java.util.Vector;

public class PlotterPlasticApp extends CorePlasticApp {
	private PlotVOApplet _pva;

	private PlasticController _plasticController;

	public PlotterPlasticApp (PlotVOApplet pva, String ivorn, String name,
			String iconURL) {
		super(ivorn, name, iconURL);
		_pva = pva;
		_plasticController = pva.getPlasticController();
	}

	public Vector getSupportedMessages() {
		return PlotterPlasticAppConstants.getSupportedMessages();
	}

	public Object perform(String senderURI, String messageURI, Vector args) {
		Object returnValue;
		// A non-null answer means the core class handled the message, so it is returned without
		// checking the plotter's own messages.
		if ((returnValue = super.perform (senderURI, messageURI, args)) != null) {
			return returnValue;
		}
		if (messageURI.equals (PlotterPlasticAppConstants.LOAD_VOTABLE_URL)) {
			// need to call a function on the controller
			returnValue = loadVOTable (senderURI, args);
		} else if (messageURI.equals (PlotterPlasticAppConstants.LOAD_VOTABLE)) {
			// it is ok this plastic url for loading votable with file
			returnValue = loadVOTable (senderURI, args);
		} else if (messageURI.equals (PlotterPlasticAppConstants.SHOW_OBJECTS)) {
			returnValue = showObjects (args);
		} else if (messageURI.equals (PlotterPlasticAppConstants.HIGHLIGHT_OBJECT)) {
			returnValue = highlightObject(args);
		}
		return returnValue;
	}

	private Object highlightObject(Vector args) {
		try {
			String votableId = (String) args.get (0);
			Integer pointIndex = (Integer) args.get (1);
			// A missing point index is acknowledged with TRUE without highlighting anything.
			if (pointIndex == null) {
				return Boolean.TRUE;
			}
			System.out.println (votableId);
			_plasticController.highlightObjects(votableId, pointIndex);
			return Boolean.TRUE;
		} catch (PlasticClientException e) {
			System.err.println ("[Plastic] Error while highlighting object: "
					+ e.getMessage ());
			return Boolean.FALSE;
		}	
	}

	private Object showObjects(Vector args) {
		try {
			String votableId = (String) args.get (0);
			List pointIndexes = (List) args.get (1);
			System.out.println (votableId);
			_plasticController.showObjects(votableId, pointIndexes);
			return Boolean.TRUE;
		} catch (PlasticClientException e) {
			System.err.println ("[Plastic] Error while selecting: "
					+ e.getMessage ());
			return Boolean.FALSE;
		}
	}

	private Object loadVOTable(String senderURI, Vector args) {
		try {
			String votableURL = (String) args.get (0);
			String votableId = null;
			// With exactly two arguments the second is the table id; otherwise the URL doubles as
			// the id, so a one-argument load still gets an id.
			if(args.size() == 2) {
				votableId = (String) args.get (1);
			} else
			{
				votableId = votableURL;
			}
			System.out.println (votableURL);
			System.out.println (votableId);
			_plasticController.loadVOTable(senderURI, votableURL, votableId);
			return Boolean.TRUE;
		} catch (PlasticClientException e) {
			System.err.println ("[Plastic] Error while loading: "
					+ e.getMessage ());
			return Boolean.FALSE;
		}
	}
}
