package ptolemy.plot;

import com.tormeren.projections.ProjectionDialog;
import com.tormeren.projections.RaDecToGalactic;
import com.tormeren.votable.DataInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class ProjectionPlot extends PlotBox {

	/**
	 * Min X Coordinate
	 */
	private double minX;

	/**
	 * Max X Coordinate
	 */
	private double maxX;

	private double minY;
	private double maxY;
	private boolean inPaintComponent;

	
	/**
	 * Flag used to Determine if the Current Point is the
	 * first point in the list for Connect Point Drawing.
	 */
	private boolean _isFirstPoint = false;

	/**
	 * Previous X Coordinate
	 */
	int _prevX;

	/**
	 * Previous Y Coordinate
	 */
	int _prevY;
		
	protected volatile int _marks = 3;
	private ProjectionDialog projDialog;

	/**
	 * Grid Line Color
	 */
	private static final Color _gridColor = Color.black;

	/**
	 * Plot Point Radius
	 */
	private int _radius = 3;

	/**
	 * Plot Point Diameter
	 */
	private int _diameter = 6;

	/**
	 * Previous Plot Point X Coordinate (%PtPlot Related)
	 */
	private Vector _prevx = new Vector();

	/**
	 * Previous Plot Point Y Coordinate (%PtPlot Related)
	 */
	private Vector _prevy = new Vector();

	/**
	 * Maximum number of supported unique Markers
	 */
	private static final int _MAX_MARKS = 10;

	/**
	 * Latitude step used when tracing a longitude line
	 */
	private static final double _LONGITUDE_INCREMENT = 0.5;

	/**
	 * Longitude step used when tracing a latitude line
	 */
	private static final double _LATITUDE_INCREMENT = 0.5;

	private boolean _showing = false;

	private final Color HIGHLIGHT_COLOR = new Color(0xff0000);

	public synchronized void addLegend( int dataset,
									   int voTableID,
									   int resourceID,
									   int tableID,
									   int xColumn,
									   int yColumn,
									   String legend) {
		// -1 is passed for the extra column argument, which this plot does not use.
		super.addLegend(dataset, voTableID, resourceID, tableID, xColumn, yColumn, -1, legend);
	}
	public synchronized void clear(final boolean format) {
		// The work is passed to deferIfNecessary rather than run directly; fillPlot and the
		// dataset clear do the same.
		deferIfNecessary(new Runnable() {
			public void run() {
				_clear(format);
			}
		});
	}
	
	public synchronized void clear(final int dataset) {
		deferIfNecessary(new Runnable() {
			public void run() {
				_clear(dataset);
			}
		});
	}
	
	public synchronized void fillPlot() {
		deferIfNecessary(new Runnable() {
			public void run() {
				_fillPlot();
			}
		});
	}
	
	/** Selects by projected position, through the dialog, which also selects on the main plot. */
	protected synchronized void _selectPoints(double xlo, double xhi, double ylo, double yhi, boolean select) {
		projDialog.selectPointsWithin(select, xlo, ylo, xhi, yhi);
	}

	/** Points are drawn at their projected galactic position. */
	protected Point2D _drawn(PlotPointInfo p) {
		return getGalacticCoordinate(p);
	}

	/** Shows the sky position under the pointer in the dialog. */
	protected void _showCoordinates(double x, double y) {
		projDialog.showCordinates(x, y);
	}

	public void reInitializePlotDetailsSet(){
		_plotDetailsSet= new PlotDetailsSet();
		_plotStyle.reInitializeColumnListStyle();
	}
	
	
	protected synchronized void _checkDatasetIndex(int dataset) {
		// Negative indices are rejected; larger ones grow the set, adding one empty PlotDetails
		// and one zero entry to each of _prevx and _prevy per missing index, so the three stay the
		// same length.
		if (dataset < 0) {
			throw new IllegalArgumentException(
					"Plot._checkDatasetIndex: Cannot give a negative number for the data set index.");
		}

		while (dataset >= _plotDetailsSet.size()) {
			_plotDetailsSet.addPlotDetail(new PlotDetails());
			_prevx.addElement(new Long(0));
			_prevy.addElement(new Long(0));
		}
	}

	
	public synchronized void addPlotDetail(
										   int dataset,
										   int voTableID,
										   int resourceID,
										   int tableID,
										   int xColumn,
										   int yColumn
	) {
		_checkDatasetIndex(dataset);
		PlotDetails plotDetails =_plotDetailsSet.getPlotDetails(dataset);
		plotDetails.setXColumn(xColumn);
		plotDetails.setYColumn(yColumn);
		plotDetails.setVOTableID(voTableID);
		plotDetails.setResourceID(resourceID);
		plotDetails.setTableID(tableID);
		
		addColorAndMarkerStyle(dataset, voTableID, resourceID, tableID, xColumn, yColumn, -1);
		addLegend(dataset, voTableID, resourceID, tableID, xColumn, yColumn, 
			-1, makeLegendString(voTableID, resourceID, tableID, xColumn, yColumn));
		
	}

	private String makeLegendString(int voTableID, 
									int resourceID,
									int tableID,
									int xColumn,
									int yColumn) {
		// The format is "{voTable.resource+1.table+1}" followed by the table name; voTableID 2,
		// resourceID 0 and tableID 1 give "{2.1.2}" and then the name.
		return new StringBuffer().append("{")
								.append(voTableID).append(".")
								.append(resourceID + 1).append(".")
								.append(tableID + 1).append("").append('}')
								.toString().concat(DataInterface.getTableName(voTableID, resourceID, tableID));

	}
	
	/**
	 * Draws Latitudes per 30 Degrees from (-90 - 90) Degrees
	 * 
	 * @param graphics
	 *            Graphics
	 */
	private void _drawLatitudes(Graphics graphics) {

		double lat = -90;
		for (lat = -90; lat <= 90; lat += 30) {
			// Cleared before every latitude so its line does not join to the end of the previous
			// grid line.
			_isFirstPoint = false;
			// With the view centred on the north pole, the -30 and -60 latitudes are skipped; the
			// south pole case below skips 30 and 60. getMinMaxX applies the same rule, so the
			// computed X range matches the drawn grid.
			if ((projDialog._projection.getCenterLongitude() == 0.0 && projDialog._projection.getCenterLatitude() == 90.0)
				&& (-30 == lat || -60 == lat))
				continue;
			if ((projDialog._projection.getCenterLongitude() == 0.0 && projDialog._projection.getCenterLatitude() == -90.0)
				&& (30 == lat || 60 == lat))
				continue;
			_drawLatitude(graphics, lat);
		}
	}

	/**
	 * Draws a Single Latitude line across all Longitudes
	 * 
	 * @param graphics
	 *            Graphics Object
	 * @param latitude
	 *            Latitude
	 */
	private void _drawLatitude(Graphics graphics, double latitude) {

		boolean first = true;

		for (double long1 = -180; long1 <= 180; long1 += _LATITUDE_INCREMENT) {

			// The projection is shared, mutable state: the longitude and latitude must be set
			// before getX and getY are read.
			projDialog._projection.setLongitude_Latitude(long1, latitude);
			PlotPointInfo plotPointInfo = new PlotPointInfo();
			plotPointInfo.setXValue(projDialog._projection.getX());
			plotPointInfo.setYValue(projDialog._projection.getY());
			if (first) {
				_drawPlotPoint(graphics, 0, 0, plotPointInfo, true, -1);
				minX = projDialog._projection.getX();
				maxX = projDialog._projection.getX();
				first = false;
			} else {
				_drawPlotPoint(graphics, 0, 0, plotPointInfo, true, -1);
			}
			if (minX > projDialog._projection.getX())
				minX = projDialog._projection.getX();
			if (maxX < projDialog._projection.getX())
				maxX = projDialog._projection.getX();
		}
	}

	/**
	 * Draws a Single Longitude line across all Latitudes
	 * 
	 * @param graphics
	 *            Graphics Object
	 * @param longitude
	 *            Longitude
	 */
	private void _drawLongitude(Graphics graphics, double longitude) {

		boolean first = true;

		for (double latitude = -90; latitude <= 90; latitude += _LONGITUDE_INCREMENT) {

			projDialog._projection.setLongitude_Latitude(longitude, latitude);
			PlotPointInfo plotPointInfo = new PlotPointInfo();
			plotPointInfo.setXValue(projDialog._projection.getX());
			plotPointInfo.setYValue(projDialog._projection.getY());
			if (first) {
				_drawPlotPoint(graphics, 0, 0, plotPointInfo, true, -1);
				first = false;
			} else {
				_drawPlotPoint(graphics, 0, 0, plotPointInfo, true, -1);
			}
		}
	}

	/**
	 * Draws Longitudes per 30 Degrees from (-180 - 180) Degrees
	 * 
	 * @param graphics
	 *            Graphics
	 */
	private void _drawLongitudes(Graphics graphics) {

		// Steps of 30 degrees from -180 to 180 give 13 lines, including both -180 and 180.
		for (double long1 = -180; long1 <= 180; long1 += 30) {
			_isFirstPoint = false;
			_drawLongitude(graphics, long1);
		}
		// force the edge to be drawn
		_drawLongitude(graphics, -0.0001);
	}

	/**
	 * Draws a Grid of Latitudes and Longitudes for the projection
	 * 
	 * @param graphics
	 *            Graphics Object
	 */
	public void _drawGrid(Graphics graphics, int i) {

		_isFirstPoint = false;
		_drawLongitudes(graphics);

		_isFirstPoint = false;
		_drawLatitudes(graphics);
	}
	
	protected synchronized void _drawPlot(Graphics graphics, boolean paintAll, Rectangle clip) {
		if (bufferingEnabled) {
			// Once a buffer exists, later paints only copy it until a change (a select, a zoom)
			// makes it stale.
			if (imageBuffer != null && !_stale) {
				graphics.drawImage(imageBuffer, 0,0,Color.BLACK,null);
				return;
			}
			_stale = false;
			// A new buffer is filled with the background colour before the axes, grid and points
			// are drawn onto it.
			imageBuffer = createImage(getWidth(), getHeight());
			imageBufferGraphics = imageBuffer.getGraphics();
			imageBufferGraphics.setColor(getBackground());
			imageBufferGraphics.fillRect(0,0,getWidth(), getHeight());
		}
		// The title is set before the superclass draws the frame, so it shows the current
		// projection.
		setTitle(projDialog._projection.toString());
		if (bufferingEnabled){
			super._drawPlot(imageBufferGraphics, paintAll, clip);
			// Draw the grid lines.
			this._drawGrid(imageBufferGraphics, 0);
		} else {
			super._drawPlot(graphics, paintAll, clip);
			// Draw the grid lines.
			this._drawGrid(graphics, 0);
		}

		int counter = 0;
		// counter is both the dataset index and the column list style index, so the two lists must
		// stay in the same order.
		for (Iterator i = _plotDetailsSet.iterator();i.hasNext();) {
			PlotDetails plotDetails = (PlotDetails)i.next();
			
			int currentmarks;
			if (_plotStyle.getColumnListStyle(counter).isMarksUseDefault()) {
				currentmarks = _plotStyle.getMarks();
			} else {
				currentmarks = _plotStyle.getColumnListStyle(counter).getMarkerStyle();
			}
			int counter2 = 0;
			for (Iterator i2 = plotDetails.iterator();i2.hasNext();) {
				PlotPointInfo plotPointInfo = (PlotPointInfo)i2.next();
				if(plotPointInfo != null){
					//Gets the Galactic Coordinates from the plotPointInfo
					Point2D point = getGalacticCoordinate(plotPointInfo);
					plotPointInfo.setXValue(point.getX());
					plotPointInfo.setYValue(point.getY());
					if (bufferingEnabled){
						_drawPlotPoint(imageBufferGraphics, counter, counter2, plotPointInfo, false, currentmarks);
					} else {
						_drawPlotPoint(graphics, counter, counter2, plotPointInfo, false, currentmarks);
					}
				}
				// Advanced for null entries too, so counter2 stays the point's position in its
				// dataset.
				counter2++;
			}
			counter++;
		}

		_showing = true;
		if (isBufferingEnabled()) {
			graphics.drawImage(imageBuffer, 0,0,Color.BLACK,null);
		}
	}
	
	protected int _drawLegend(Graphics graphics, int upperLeftX, int upperLefty) {
		if (graphics == null) return 0;
		Font previousFont = graphics.getFont();
		graphics.setFont(_labelFont);
		int maxHeight = _labelFontMetrics.getHeight();
		int currentY = upperLefty + maxHeight;
		int maxStringLength = 0;
		for (int i=0;i<_plotStyle.getColumnListStyleSize();i++) {
			ColumnListStyle curStyle = _plotStyle.getColumnListStyle(i);
			// Legends beginning with "Current" are left out of the legend.
			if (curStyle.getLegend() != null && !curStyle.getLegend().startsWith("Current")) {
				int legendColumnNumber = i;
				if (legendColumnNumber >= 0) {
					if (_plotStyle.isUsecolor()) {
						graphics.setColor(curStyle.getColor());
					}
					_drawPoint(
							graphics,
							legendColumnNumber,
							upperLeftX - 3,
							currentY - 3,
							false, false, false,
							_plotStyle.getProjectionMarker(_xMin, _xMax, _yMin,
								_yMax, _plotDetailsSet.getPlotDetails(legendColumnNumber), legendColumnNumber,
								projDialog));
					graphics.setColor(_foreground);
					int curWidth = _labelFontMetrics.stringWidth(curStyle.getLegend());
					if (curWidth > maxStringLength) maxStringLength = curWidth;
					// The text is right-aligned to end 15 pixels left of upperLeftX, with the
					// marker drawn to its right.
					graphics.drawString(
									curStyle.getLegend(),
									upperLeftX - 15 - curWidth,
									currentY);
					currentY += maxHeight;
				}
			}
		}
		graphics.setFont(previousFont);
		// The returned width is the marker and gap allowance (6 + 15), plus the widest legend
		// string, plus 1.
		return 6 + 15 + maxStringLength + 1;
	}
	protected void _drawLatLongPoint(Graphics graphics, long x, long y) {
		Graphics g = graphics;

		int offset = 0;
		boolean pointInPlotBox = ((y <= (_lry - offset))
				  && (y >= (_uly + offset))
				  && (x <= (_lrx - offset))
				  && (x >= (_ulx + offset)));
		g.setColor(new Color(0, 0, 0));
		if (pointInPlotBox) {
			// The flag is true once a previous in-box point of the current grid line is stored.
			// The first in-box point only records its position, and each later in-box point draws
			// a segment from the stored one. Points outside the box are skipped without clearing
			// the flag, so the next in-box point joins to the last stored one.
			if (this._isFirstPoint) {
				g.drawLine(_prevX, _prevY, (int) x, (int) y);
				_prevX = (int) x;
				_prevY = (int) y;
			} else {
				_isFirstPoint = true;
				_prevX = (int) x;
				_prevY = (int) y;
			}
		}
	}

	private void _clear(boolean format) {
		super.clear(format);
		_prevx = new Vector();
		_prevy = new Vector();
		// Only a format clear resets the display state: _showing, the default mark of 3 and the
		// connected setting.
		if (format) {
			_showing = false;
			_marks = 3;
			_plotStyle.setConnected(false);
		}
	}
	
	private void _clear(int dataset) {
		_checkDatasetIndex(dataset);
		_plotDetailsSet.resetPlotDetailElement(dataset);
		repaint();
	}

	private void _drawPlotPoint(
							   Graphics graphics,
							   int dataset,
							   int plotPtNo,
							   PlotPointInfo plotPointInfo,
							   boolean isGrid,
							   int marksInput) {
		Graphics g = graphics;

		long xpixel;
		long ypixel;
		double x;
		double y;
		
		boolean selected = false;
		boolean highlighted = false;
		if (isGrid) {
			g.setColor(_gridColor);
		} else {

			if (_plotStyle.isUsecolor()) {
				g.setColor(super.getColor(dataset));
			} else {
				g.setColor(_foreground);
			}
			selected = plotPointInfo.getSelected();
			highlighted = plotPointInfo.getHighlighted();
		}

		x = plotPointInfo.getXValue();
		y = plotPointInfo.getYValue();

		// Pixel Y grows downward, so data Y is measured up from the lower edge. For example, with
		// _lry = 400, _yMin = -1, _yscale = 100 and y = 0.5, ypixel = 400 - 150 = 250.
		ypixel = ((long) ((long) _lry - ((long) ((y - _yMin) * _yscale))));
		// X is measured right from the left edge: with _ulx = 50, _xMin = -2, _xscale = 100 and x
		// = 0, xpixel = 250.
		xpixel = ((long) ((long) _ulx + ((long) ((x - _xMin) * _xscale))));

		if (isGrid) {
			_drawLatLongPoint(graphics, xpixel, ypixel);
		} else {
			_drawPoint(graphics, dataset, xpixel, ypixel, true, selected, highlighted, marksInput);
		}
	}

	/**
	 * Gets the Galactic Coordinates for the Equatorial Coordinates Specified in
	 * the PlotPointInfo object
	 * 
	 * @param rap
	 *            Coordinates in Equatorial System
	 * @return Galactic Coordinates
	 */
	public Point2D getGalacticCoordinate(PlotPointInfo rap) {

		// The point's X and Y are taken as equatorial coordinates, converted to galactic ones and
		// then projected.
		RaDecToGalactic raGal = new RaDecToGalactic(rap.getXValue(), rap.getYValue());
		projDialog._projection.setLongitude_Latitude(raGal.getGalacticLong(), raGal.getGalacticLat());
		return new Point2D.Double(projDialog._projection.getX(), projDialog._projection.getY());
	}
	
	private void _fillPlot() {
		// Ticks are cleared first; the axes then carry only the projection grid.
		setTicks();
		
		this.getMinMaxX();
		this.getMinMaxY();
		
		_xTop = this.maxX;
		_xBottom = this.minX;
		
		// The Y range is set to twice the projected extent. For example, minY = -1.5 and maxY =
		// 1.5 give -3 to 3.
		_yTop = this.maxY * 2;
		_yBottom = this.minY * 2;
		
		super.fillPlot();
	}
	
	/**
	 * Returns true if the data will be displayed for the specified dataset
	 * as a connected series of points.
	 * @param dataset The index of the dataset (redundant).
	 * @return True if the data will be connected by lines.
	 */
	private boolean _isConnected(int dataset) {
		
		// A negative dataset reads the plot-wide setting and does not grow the dataset list.
		if (dataset < 0) {
			return _plotStyle.isConnected();
		}
		
		// A non-negative dataset index beyond the current size adds empty datasets.
		_checkDatasetIndex(dataset);
		
		ColumnListStyle clStyle = _plotStyle.getColumnListStyle(dataset);
		if (clStyle.isConnectedUseDefault()) {
			return _plotStyle.isConnected();
		} else {
			return clStyle.getConnected();
		}
	}
	
	/**
	 * Invokes the Super Constructor and Stores the Projection Dialog
	 * 
	 * @param projectionDialog
	 */
	public ProjectionPlot(ProjectionDialog projectionDialog) {
		this.projDialog = projectionDialog;
	}

	/**
	 * Finds the minimum and maximum X Coordinate of the boundary Of the
	 * shape of the projection
	 */
	private void getMinMaxX() {

		// The infinity starting values let the first projected X replace both bounds.
		minX = Double.POSITIVE_INFINITY;
		maxX = Double.NEGATIVE_INFINITY;
		double lat = -90;
		for (lat = -90; lat <= 90; lat += 30) {
			if ((projDialog._projection.getCenterLongitude() == 0.0 && projDialog._projection.getCenterLatitude() == 90.0)
				&& (-30 == lat || -60 == lat))
				continue;
			if ((projDialog._projection.getCenterLongitude() == 0.0 && projDialog._projection.getCenterLatitude() == -90.0)
				&& (30 == lat || 60 == lat))
				continue;
			this.getMinMaxLat(lat);
		}
	}

	/**
	 * Iterates over all Longitudes For a Specified Latitude and updates the
	 * X Coordinate range
	 * 
	 * @param latitude
	 *            Latitude
	 */
	private void getMinMaxLat(double latitude) {

		boolean first = true;

		for (double long1 = -180; long1 <= 180; long1 += _LATITUDE_INCREMENT) {

			projDialog._projection.setLongitude_Latitude(long1, latitude);
			if (first) {
				first = false;
			}
			if (minX > projDialog._projection.getX())
				minX = projDialog._projection.getX();
			if (maxX < projDialog._projection.getX())
				maxX = projDialog._projection.getX();
		}
	}

	/**
	 * Iterates over all Latitudes for a Specified Longitude and updates the
	 * Y Coordinate range
	 * 
	 * @param longitude
	 *            Longitude
	 */
	private void getMinMaxLong(double longitude) {

		boolean first = true;

		for (double latitude = -90; latitude <= 90; latitude += _LONGITUDE_INCREMENT) {

			projDialog._projection.setLongitude_Latitude(longitude, latitude);
			if (first) {
				first = false;
			}
			if (minY > projDialog._projection.getY())
				minY = projDialog._projection.getY();
			if (maxY < projDialog._projection.getY())
				maxY = projDialog._projection.getY();
		}
	}

	/**
	 * Finds the minimum and maximum Y Coordinate of the boundary Of the
	 * shape of the projection
	 */
	private void getMinMaxY() {

		// Y bounds are sampled along the same longitude lines as the grid, including the extra
		// -0.0001 edge line.
		minY = Double.POSITIVE_INFINITY;
		maxY = Double.NEGATIVE_INFINITY;
		for (double long1 = -180; long1 <= 180; long1 += 30) {
			this.getMinMaxLong(long1);
		}
		// include the edge
		this.getMinMaxLong(-0.0001);
	}

	/** 
	 * Draws a marker for a point, clipped at the edges of the plot box.
	 * @param graphics 
	 * @param dataset 
	 * @param iXpixel 
	 * @param iYpixel 
	 * @param clip 
	 * @param selected 
	 * @param highlighted 
	 * @param marksInput 
	 */
	protected void _drawPoint(
		Graphics graphics,
		int dataset,
		long iXpixel,
		long iYpixel,
		boolean clip,
		boolean selected,
		boolean highlighted, int marksInput) {
		Graphics g = graphics;

		int offset = 0;
		boolean pointInPlotBox = ((iYpixel <= (_lry - offset))
				  && (iYpixel >= (_uly + offset))
				  && (iXpixel <= (_lrx - offset))
				  && (iXpixel >= (_ulx + offset)));

		if (!clip || pointInPlotBox) {
			int xpos = (int) iXpixel;
			int ypos = (int) iYpixel;
			
			int marks = marksInput;
			
			// When the point lies outside the box, marks is not 3, the dataset is connected and
			// the output is EPS, a horizontal dash 12 pixels wide is drawn instead of a marker.
			if (!pointInPlotBox && marks != 3 && _isConnected(dataset) && graphics instanceof EPSGraphics ) {
				graphics.drawLine(xpos - _radius*2,  ypos, xpos + _radius*2, ypos); // Draw line to mark point, because eps doesnt support clipping
			} else {
				Color pt = g.getColor();
				Color hColor = pt;

				// Highlighting replaces the dataset colour; selection boxes below restore hColor
				// so the marker keeps the highlight.
				if (highlighted) {
					hColor = HIGHLIGHT_COLOR;
					g.setColor(hColor);
				}

				switch (marks) {
					case 0 :
						// The square spans xpos - 6 to xpos (with _radius = 3 and _diameter = 6),
						// so it sits above and to the left of the point rather than centred on it.
						g.fillRect(xpos - _radius*2, ypos - _radius*2, _diameter, _diameter);
						break;
					case 1 :
						if (selected) {
							g.setColor(new Color(0xaaaa));
							g.drawRect(xpos - _radius, ypos - _radius, _radius*2, _radius*2);
							g.setColor(hColor);
						}
						g.fillOval(xpos - 1, ypos - 1, 3, 3);
						break;
					case 2 :
						if (selected) {
							g.setColor(new Color(0xaaaa));
							g.drawRect(xpos - _radius-1, ypos - _radius-1, _radius*2+2, _radius*2+2);
							g.setColor(hColor);
						}
						g.fillOval(xpos - _radius, ypos - _radius, _diameter, _diameter);
						break;
					case 3 :
						if (selected) {
							g.setColor(new Color(0xaaaa));
							g.drawRect(xpos - _radius-1, ypos - _radius-1, _radius*2+2, _radius*2+2);
							g.setColor(hColor);
						}
						
						// Mark 3 uses the dataset's own marker style, 0 to 9; any other value
						// draws nothing.
						int mark = super.getMarkerStyle(dataset);
						Color color = super.getColor(dataset);
						
						if (!highlighted) g.setColor(color);
						
						switch (mark) {
							case 0 : // dot
								g.fillOval(xpos - _radius, ypos - _radius, _diameter, _diameter);
								break;
							case 1 : // diagonal cross
								g.drawLine(xpos - _radius, ypos - _radius, xpos + _radius, ypos + _radius);
								g.drawLine(xpos + _radius, ypos - _radius, xpos - _radius, ypos + _radius);
								break;
							case 2 : // boxed diagonal cross
								g.drawRect(xpos - _radius+1, ypos - _radius+1, _diameter-2, _diameter-2);
								g.drawLine(xpos - _radius+1, ypos - _radius+1, xpos + _radius-1, ypos + _radius-1);
								g.drawLine(xpos + _radius-1, ypos - _radius+1, xpos - _radius+1, ypos + _radius-1);
								break;
							case 3 : // Triangle Up
								{
									int[] xPoints = new int[4];
									int[] yPoints = new int[4];
									xPoints[0] = xpos;
									yPoints[0] = ypos - _radius;
									xPoints[1] = xpos + _radius;
									yPoints[1] = ypos + _radius;
									xPoints[2] = xpos - _radius;
									yPoints[2] = ypos + _radius;
									xPoints[3] = xpos;
									yPoints[3] = ypos - _radius;
									g.fillPolygon(xPoints, yPoints, 4);
								}
								break;
							case 4 : // Diamond (open)
								{
									int[] xPoints = new int[5];
									int[] yPoints = new int[5];
									xPoints[0] = xpos;
									yPoints[0] = ypos - _radius;
									xPoints[1] = xpos + _radius;
									yPoints[1] = ypos;
									xPoints[2] = xpos;
									yPoints[2] = ypos + _radius;
									xPoints[3] = xpos - _radius;
									yPoints[3] = ypos;
									xPoints[4] = xpos;
									yPoints[4] = ypos - _radius;
									g.drawPolygon(xPoints, yPoints, 5);
								}
								break;
							case 5 : // circle
								g.drawOval(xpos - _radius, ypos - _radius, _diameter, _diameter);
								break;
							case 6 : // upright cross
								g.drawLine(xpos, ypos - _radius, xpos, ypos + _radius);
								g.drawLine(xpos - _radius, ypos, xpos + _radius, ypos);
								break;
							case 7 : // square
								g.fillRect(xpos - _radius, ypos - _radius, _diameter, _diameter);
								break;
							case 8 : // triangle up (open)
								{
									int[] xPoints = new int[4];
									int[] yPoints = new int[4];
									xPoints[0] = xpos;
									yPoints[0] = ypos - _radius;
									xPoints[1] = xpos + _radius;
									yPoints[1] = ypos + _radius;
									xPoints[2] = xpos - _radius;
									yPoints[2] = ypos + _radius;
									xPoints[3] = xpos;
									yPoints[3] = ypos - _radius;
									g.drawPolygon(xPoints, yPoints, 4);
								}
								break;
							case 9 : // diamond (filled)
								{
									int[] xPoints = new int[5];
									int[] yPoints = new int[5];
									xPoints[0] = xpos;
									yPoints[0] = ypos - _radius;
									xPoints[1] = xpos + _radius;
									yPoints[1] = ypos;
									xPoints[2] = xpos;
									yPoints[2] = ypos + _radius;
									xPoints[3] = xpos - _radius;
									yPoints[3] = ypos;
									xPoints[4] = xpos;
									yPoints[4] = ypos - _radius;
									g.fillPolygon(xPoints, yPoints, 5);
								}
								break;
						}
						break;
						
					case 4 : // point
					if (selected) {
						g.setColor(new Color(0xaaaa));
						g.drawRect(xpos - 2, ypos - 2, 4, 4);
						g.setColor(hColor);
					}
						g.fillRect(xpos, ypos, 1, 1);
						break;
					default :
						// Unknown mark values draw nothing and restore the incoming colour.
						g.setColor(pt);
						break;
				}
			}
		}
	}
	
	
	/**
	 * Clears the Ticks 
	 */
	public void setTicks(){
			clearXTicks();
			clearYTicks();
	}

	
	///////////////////////////////////////////////////////////////////
	////                         private inner class                ////
	
	/** 
	 * Container of plot formating information.
	 */
	private class Format implements Serializable {
		
		public boolean connected;
		
		public boolean connectedUseDefault = true;
		
		public int marks;
		
		public boolean marksUseDefault = true;
		
	}
}
