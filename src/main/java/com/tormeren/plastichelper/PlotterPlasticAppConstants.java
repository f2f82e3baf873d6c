/*
 * Holds the PLASTIC message URIs that the plotter handles and advertises. getSupportedMessages
 * returns the core message list with these four URIs appended, and PlasticMenuUpdater checks other
 * applications' lists against the same constants.
 */
package com.tormeren.plastichelper;

import com.tormeren.plasticclient.CorePlasticAppConstants;

import java.util.Vector;

class PlotterPlasticAppConstants {
    public static final String LOAD_VOTABLE = "ivo://votech.org/votable/load";
    public static final String LOAD_VOTABLE_URL = "ivo://votech.org/votable/loadFromURL";
    public static final String SHOW_OBJECTS = "ivo://votech.org/votable/showObjects";
    public static final String HIGHLIGHT_OBJECT = "ivo://votech.org/votable/highlightObject";
    
    public static Vector getSupportedMessages () { 
        // The core list is taken first and the plotter messages are added to it, so the advertised
        // list covers both sets.
        Vector supportedMessages = CorePlasticAppConstants.getSupportedMessages ();
            supportedMessages.add (LOAD_VOTABLE);
            supportedMessages.add (LOAD_VOTABLE_URL);
            supportedMessages.add (SHOW_OBJECTS);
            supportedMessages.add (HIGHLIGHT_OBJECT);
        return supportedMessages;
    }
    
}
