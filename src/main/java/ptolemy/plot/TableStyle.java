package ptolemy.plot;

import java.awt.Color;

/**
 This is a simple container for storing style information for a plot table
*/

public class TableStyle {


    private int _votableID;

    private int _resourceID;

    private int _tableID;
    
    private Color _color;
    
    private int _markerStyle;

    /** Construct the style container with the unique id's
     */
     TableStyle(int voindex, int resindex, int tableindex, Color color) {
        _votableID = voindex;
        _resourceID = resindex;
        _tableID = tableindex;
        _color = color;
    }

    /** Get the VOTable ID in the current session */
    public int getVOTableID() {
        return _votableID;
    }

    /** Get the Resource ID in the current session */
    public int getResourceID() {
        return _resourceID;
    }

    /** Get the TABLE ID in the current session */
    public int getTableID() {
        return _tableID;
    }

    /** Get the color for the table session */
    public Color getColor() {
        return _color;
    }

    /** Get the next marker style, incrementing the stored style afterwards */
    public int getNextMarkerStyle() {
        // Post-increment: calls return 0, 1, 2 and so on.
        return _markerStyle++; 
    }
}
