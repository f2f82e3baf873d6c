/*
 * PlotStyle holds plot-wide display settings (default marker style, colour use, grid, connected
 * and impulse flags) and a list of per-column ColumnListStyle entries, where a column's position
 * in the list is its columnId. Colours and marker indices for new columns come from fixed
 * palettes, chosen by counters that only grow and wrap by modulo; reInitializeColumnListStyle
 * resets the counters and the list together. getMarker and getProjectionMarker count how many
 * filtered points fall inside the current world window. If more than 100000 are visible they
 * switch the column to marker style 4, otherwise to style 3 or the shared default, and they write
 * that choice back into the column's style. The bulk setters walk the list by index, so any array
 * argument must be at least as long as the list.
 */
package ptolemy.plot;

import com.tormeren.projections.ProjectionDialog;
import com.tormeren.projections.RaDecToGalactic;
import com.tormeren.votable.DataInterface;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

public class PlotStyle {
    
    /**
     * Visible-point count above which a column is drawn with marker style 4; exactly 100000 points
     * does not trigger the switch.
     */
    private static final long THRESHOLD_VALUE = 100000;
	/**
	 * Palette cycled by getNextColor; with 11 entries the twelfth column wraps back to the first
	 * colour.
	 */
	public static final Color[] _colors = { new Color(0x0000FF),
			new Color(0x008000), new Color(0x800080), new Color(0xFFA500),
			new Color(0x000000), new Color(0x53868B), new Color(0xFF7F50),
			new Color(0x45AB1F), new Color(0x90422D), new Color(0xA0A0A0),
			new Color(0xFF00FF) };

    /**
     * Positions are meaningful: getMarker returns 3 and 4 as bare numbers, so reordering this list
     * changes which style those numbers select.
     */
    public static final ArrayList _firstLevelMarkerStyles = new ArrayList();
    static {
        _firstLevelMarkerStyles.add("none");       // 0
        _firstLevelMarkerStyles.add("points");     // 1
        _firstLevelMarkerStyles.add("dots");       // 2
        _firstLevelMarkerStyles.add("various");    // 3
        _firstLevelMarkerStyles.add("pixels");     // 4
    }

    /**
     * getNextMarker returns an index into this 10-entry list, not the string itself.
     */
    public static final ArrayList _secondLevelMarkerStyles = new ArrayList();
    static {
        _secondLevelMarkerStyles.add("filled circle"); // 0 
        _secondLevelMarkerStyles.add("cross");         // 1
        _secondLevelMarkerStyles.add("square");        // 2
        _secondLevelMarkerStyles.add("filled triangle"); // 3
        _secondLevelMarkerStyles.add("diamond");       // 4
        _secondLevelMarkerStyles.add("circle");        // 5
        _secondLevelMarkerStyles.add("plus sign");     // 6
        _secondLevelMarkerStyles.add("filled square"); // 7
        _secondLevelMarkerStyles.add("triangle");      // 8
        _secondLevelMarkerStyles.add("filled diamond"); // 9
    }
    /**
     * default marker style, an index into _firstLevelMarkerStyles
     * 0 = none;
     * 1 = points;
     * 2 = dots;
     * 3 = various;
     */
    private int _marks = 3;
    
    /**
     * specifies if colors shall be used
     */
    private boolean _usecolor = true;
    
    /**
     * Holds ColumnListStyle objects; a column's index here is the columnId used by every
     * per-column getter and setter.
     */
    private ArrayList _columnListStyles = new ArrayList();
    
    /**
     * Both counters only grow, and the modulo is applied when a value is read, so they do not need
     * to wrap themselves.
     */
    private int _colorCount = 0;
    private int _markerCount = 0;
    
    /**
     * specifies whether the gridlines are to display
     */
    private boolean _grid = true;
    
    /**
     * possible to specify if we are connected
     */
    private boolean _connected = false;
    
    /**
     * possible to specify if we have got impulses.
     */
    private boolean _impulses = false;
    
    public void addColumnListStyle(ColumnListStyle colliststyle) {
        _columnListStyles.add(colliststyle);
    }
    
    public int getColumnListStyleSize() {
        return _columnListStyles.size();
    }
    
    public ColumnListStyle getColumnListStyle(int index) {
        return (ColumnListStyle) _columnListStyles.get(index);
    }
    
    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from
     * getColumnListStyles still holds the old entries.
     */
    public void reInitializeColumnListStyle() {
        _columnListStyles = new ArrayList();
        _markerCount = 0;
        _colorCount = 0;
    }
    
    public Color getNextColor() {
        // Example: with _colorCount at 12, 12 % 11 = 1 selects the second colour and the counter
        // becomes 13.
        return _colors[_colorCount++ % _colors.length];
    }
    
    public int getNextMarker() {
        return _markerCount++ % _secondLevelMarkerStyles.size();
    }
    /**
     * Chooses the marker style for one column from how many of its points are visible in the given
     * window, storing the decision in the column's style unless a plot formatter set it.
     */
    public int getMarker(double minWorldx,double maxWorldx, double minWorldy, double maxWorldy, PlotDetails plottedInfo, int columnId, boolean xLog, boolean yLog) {
  	
    	long count = 0;
    	ColumnListStyle colliststyle = getColumnListStyle(columnId);
    	// A style set through the plot formatter is returned as is, and no counting happens.
    	if (colliststyle.isThroughPlotFormatter()) {
			if (colliststyle.isMarksUseDefault()) {
				return _marks;
			} else {
				return colliststyle.getMarkerStyle();
			}
		}
    	
		// On log axes the bounds arrive as log10 values; exp(v * ln 10) = 10^v turns them back
		// into data units (2 becomes 100) to match the raw column values.
		if (xLog) {
			minWorldx = Math.exp(minWorldx * Math.log(10));
			maxWorldx = Math.exp(maxWorldx * Math.log(10));
		}
		if (yLog) {
			minWorldy = Math.exp(minWorldy * Math.log(10));
			maxWorldy = Math.exp(maxWorldy * Math.log(10));
		}
    	
    	Point2D.Double point = (Point2D.Double) DataInterface.getMinMaxValues(
				plottedInfo.getVOTableID(), plottedInfo.getResourceID(),
				plottedInfo.getTableID(), plottedInfo.getXColumn());
		double colminx = point.x;
		double colmaxx = point.y;

		point = (Point2D.Double) DataInterface.getMinMaxValues(plottedInfo
				.getVOTableID(), plottedInfo.getResourceID(), plottedInfo
				.getTableID(), plottedInfo.getYColumn());

		double colminy = point.x;
		double colmaxy = point.y;
		
		// Shortcut: with no filter (index -1) and the column's full range inside the window, every
		// row is visible, so the table row count replaces the point loop.
		if (!(plottedInfo.getFilterIndex() == -1 && colminx >= minWorldx
				&& colmaxx <= maxWorldx && colminy >= minWorldy && colmaxy <= maxWorldy)) {
			for (Iterator iter = plottedInfo.iterator(); iter.hasNext();) {
				PlotPointInfo p = (PlotPointInfo) iter.next();
				if (p != null) {
					double xval = p.getXValue();
					double yval = p.getYValue();
					// Only points that pass the filter are counted; null entries are skipped.
					if (p.getFilterValue()) {
						if ((xval >= minWorldx) && (xval <= maxWorldx)
								&& (yval >= minWorldy)
								&& (yval <= maxWorldy)) {
							count++;
						}
					}
				}
			}
		} else {
			count = DataInterface.getNumOfRows(plottedInfo.getVOTableID(),
					plottedInfo.getResourceID(), plottedInfo.getTableID());
		}
		
		// Example: 150000 visible points gives 4, and clearing the default flag keeps later calls
		// on the per-column value.
		if (count > THRESHOLD_VALUE) {

			colliststyle.setMarkerStyle(4);
			colliststyle.setMarksUseDefault(false);
			return 4;

		} else {
			// Below the threshold, a column that follows the default gets the shared _marks, and
			// any other column is set to style 3 whatever it held before.
			if (colliststyle.isMarksUseDefault()) {
				return _marks;
			} else {
				colliststyle.setMarkerStyle(3);
				colliststyle.setMarksUseDefault(false);
				return colliststyle.getMarkerStyle();
			}
		}
    }
    
	/**
	 * Same rule as getMarker, but every point is projected before the bounds check, and there is
	 * no shortcut. There is no plot-formatter early return here.
	 */
	public int getProjectionMarker(double minWorldx, double maxWorldx,
			double minWorldy, double maxWorldy, PlotDetails plottedInfo,
			int columnId, ProjectionDialog pd) {

		long count = 0;

		ColumnListStyle colliststyle = getColumnListStyle(columnId);
		// Projected corners do not bound the other projected points, so every point is walked.
		for (Iterator iter = plottedInfo.iterator(); iter.hasNext();) {
			PlotPointInfo p = (PlotPointInfo) iter.next();
			if (p != null) {
				// Each point is converted to galactic coordinates and projected before it is
				// compared with the window, which is in projected units.
				Point2D projected = getGalacticCoordinate(p, pd);
				double xval = projected.getX();
				double yval = projected.getY();
				if (p.getFilterValue()) {
					if ((xval >= minWorldx) && (xval <= maxWorldx)
							&& (yval >= minWorldy)
							&& (yval <= maxWorldy)) {
						count++;
					}
				}
			}
		}
		if (count > THRESHOLD_VALUE) {

			colliststyle.setMarkerStyle(4);
			colliststyle.setMarksUseDefault(false);
			return 4;

		} else {
			if (colliststyle.isMarksUseDefault()) {
				return _marks;
			} else {
				colliststyle.setMarkerStyle(3);
				colliststyle.setMarksUseDefault(false);
				return colliststyle.getMarkerStyle();
			}

		}
	}
	
	/**
	 * Treats the point's x and y as right ascension and declination. As a side effect it sets the
	 * dialog's shared projection to this point's galactic longitude and latitude before reading
	 * the projected x and y.
	 */
	public Point2D getGalacticCoordinate(PlotPointInfo p, ProjectionDialog pd){
		
		RaDecToGalactic radec = new RaDecToGalactic(p.getXValue(), p.getYValue());
		pd._projection.setLongitude_Latitude(radec.getGalacticLong(), radec.getGalacticLat());
		return  new Point2D.Double(pd._projection.getX(), pd._projection.getY());
		
		
	}   
	
	public int getSecondLevelMarker(int columnId) {
	    return getColumnListStyle(columnId).getSecondLevelMarks();
	}
	
	public Color getColor(int columnId) {
	    return ((ColumnListStyle) _columnListStyles.get(columnId)).getColor();
	}

    /**
     * Two styles count as the same column when all six identifiers compare equal with ==; colour
     * and marker are ignored.
     */
    public boolean isAlreadyAdded(ColumnListStyle colliststyle) {
        for (int i = 0; i < _columnListStyles.size(); i++) {
            ColumnListStyle actual = (ColumnListStyle) _columnListStyles.get(i);

            if ((colliststyle.getVOTableId() == actual.getVOTableId())
                    && (colliststyle.getResourceId() == actual.getResourceId())
                    && (colliststyle.getTableId() == actual.getTableId())
                    && (colliststyle.getColumnXId() == actual.getColumnXId())
                    && (colliststyle.getColumnYId() == actual.getColumnYId())
                    && (colliststyle.getFilterId() == actual.getFilterId())
                    ) return true;
        }
        return false;
    }

    public int getMarks() {
        return _marks;
    }
    
    public void setMarks(int marks) {
        _marks = marks;
    }
    
    public boolean isUsecolor() {
        return _usecolor;
    }
    
    public void setUseColor(boolean marks) {
        _usecolor = marks;
    }
    
    public boolean isGrid() {
        return _grid;
    }
    
    public void setGrid(boolean marks) {
        _grid = marks;
    }
    
    public void setMarksUseDefault(boolean marks) {
        // Applies one flag to every column currently in the list.
        for (int i =0; i < _columnListStyles.size(); i++) {
            ((ColumnListStyle)_columnListStyles.get(i)).setMarksUseDefault(marks);
        }
    }
    
    public void setThroughPlotFormatter(boolean marks) {
        for (int i =0; i < _columnListStyles.size(); i++) {
            ((ColumnListStyle)_columnListStyles.get(i)).setThroughPlotFormatter(marks);
        }
    }
    
    /**
     * The array is read by list position; if it is shorter than the list, this throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setMarksUseDefault(boolean[] marks) {
        for (int i =0; i < _columnListStyles.size(); i++) {
            ((ColumnListStyle)_columnListStyles.get(i)).setMarksUseDefault(marks[i]);
        }
    }
    
    public void setThroughPlotFormatter(boolean[] marks) {
        for (int i =0; i < _columnListStyles.size(); i++) {
            ((ColumnListStyle)_columnListStyles.get(i)).setThroughPlotFormatter(marks[i]);
        }
    }
    /**
     * Returns a snapshot in list order that can later be passed back to
     * setMarksUseDefault(boolean[]) to restore the flags.
     */
    public boolean[] getMarksUseDefault() {
        boolean[] marksuseDefault = new boolean[getColumnListStyleSize()];
        for (int i =0; i < getColumnListStyleSize(); i++) {
           marksuseDefault[i] = getColumnListStyle(i).isMarksUseDefault();
        }
        return marksuseDefault;
    }
    public boolean[] getThroughPlotFormatter() {
        boolean[] throughFormatter = new boolean[getColumnListStyleSize()];
        for (int i =0; i < getColumnListStyleSize(); i++) {
           throughFormatter[i] = getColumnListStyle(i).isThroughPlotFormatter();
        }
        return throughFormatter;
    }
    /**
     * Sets the flag for one column only; the index must exist in the list.
     */
    public void setThroughPlotFormatter(boolean throughPlotFormatter, int i) {
        ((ColumnListStyle)_columnListStyles.get(i)).setThroughPlotFormatter(throughPlotFormatter);    
    }
    /**
     * Returns the live list, so changes made by the caller affect this style directly.
     */
    public ArrayList getColumnListStyles() {
        return _columnListStyles;
    }
    
    /**
     * Lets a caller restore the marker cycle position, for example after rebuilding the list.
     */
    public void setMarkerCount(int count) {
        _markerCount = count;
    }
    
    public int getMarkerCount() {
        return _markerCount;
    }
    
    public void setColorCount(int count) {
        _colorCount = count;
    }
    
    public int getColorCount() {
        return _colorCount;
    }
    
    /**
     * Removing an entry shifts every later column down by one index, so columnIds held elsewhere
     * may then refer to a different column.
     */
    public void removeColumnListStyle(int localId) {
        _columnListStyles.remove(localId);
    }
    
    public boolean isConnected() {
        return _connected;
    }
    
    public void setConnected(boolean connected) {
        _connected = connected;
    }
    
    public boolean isImpulses() {
        return _impulses;
    }
    
    public void setImpulses(boolean impulses) {
        _impulses = impulses;
    }

}
