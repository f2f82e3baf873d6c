package bravirix.voplot3d.plot;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Group;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import bravirix.voplot3d.util.AxesRange;
import bravirix.voplot3d.util.LegendIcons;
import bravirix.voplot3d.util.PointColorConstants;
import bravirix.voplot3d.util.VOPlot3DUtils;

public class Plot3D {

	/**
	 * Initialize with the ButtonItems
	 * Create an instance of the 3D Graph
	 * Set up the label creators and the empty plot panels
	 * @param buttonItems1
	 */
	public Plot3D(ButtonItems buttonItems1) {

		try {

			//set up the 3D Graph
			_graph3D = new Graph3D(buttonItems1);

			datasets.clear();	
			_fillDatasetNum = 0;
			rangeLastDataset = rangeDataset0;
			isRangeGiven = false;

			//initialize labels for the Axes
			_xaxisLabelCreator = new XAxisLabelCreator(_graph3D.getTransformRoot());
			_yaxisLabelCreator = new YAxisLabelCreator(_graph3D.getTransformRoot());
			_zaxisLabelCreator = new ZAxisLabelCreator(_graph3D.getTransformRoot());

			initialize();

			//accessing ICONS loads the LegendIcons class
			LegendIcons.ICONS.isEmpty();

		} catch (Exception ex) {
			// On failure the cause is passed on to the caller instead of returning a partly built plot.
			throw new RuntimeException(ex);
		}
	}

	private void checkForOverlay() {

		// The overlay setup runs once. It repeats only after clearLegend resets _overlaySetupDone.
		if (!_overlaySetupDone && (datasets.size() > 1)) {
			_overlayManager.show();
			_fillDatasetNum = 0;
			rangeLastDataset = rangeDataset0;
			_overlaySetupDone = true;
		}
	}

	/**
	 * repaint the Plot Panel and the Legend panel
	 */
	private void splitMainPlotPanel() {
		_mainPanel.updateUI();
	}

	/**
	 * 
	 * @param dataset
	 * add a non-displayed, empty dataset - as needed
	 */
	public void addEmptyDataset (int dataset) {
		
		if (dataset < 0 || dataset > MAX_DATASETS) {
			return;
		}
		
		checkDatasetIndex(dataset);
	}
	
	/**
	 * Add the Legend
	 * @param dataset
	 * @param legend
	 */
	public void addLegend(int dataset, String legend) {

		if (dataset > MAX_DATASETS) { 
			return; 
		}

		//add the legend for the dataset
		if (_overlayManager != null) {

			int shape = getShape(dataset);

			// add the legend for this dataset to the legend display
			_overlayManager.addLegend(dataset, legend, shape);
		}
	}

	private boolean checkIfPointCanBePlotted(Double pt) {

		//exclude the NaN, -inf, inf points
		if (pt == null) {
			return false; 
		} else {
			double ptVal = pt.doubleValue();
			if ((ptVal == Double.NEGATIVE_INFINITY) || 
					(ptVal == Double.POSITIVE_INFINITY) || 
					Double.isNaN(ptVal)) {  
				return false;
			}
		}
		return true;
	}

	/**
	 * Add a point to a dataset
	 * If the dataset is not initialized, initialize it.
	 * @param dataset
	 * @param pointX
	 * @param pointY
	 * @param pointZ
	 */
	public void addPoint(int dataset, Double pointX, Double pointY, Double pointZ) {

		// Indices 0 through MAX_DATASETS inclusive are accepted, so up to 16 datasets. Other
		// indices are ignored without notice.
		if (dataset < 0 || dataset > MAX_DATASETS) {
			return;
		}

		checkDatasetIndex(dataset);

		// The dataset slot is created before this check, so a point rejected for null, NaN or
		// infinity still makes its dataset exist.
		if (!checkIfPointCanBePlotted(pointX) || 
			!checkIfPointCanBePlotted(pointY) || 
			!checkIfPointCanBePlotted(pointZ)) {
			return; //skip plotting the NaN
		}
		
		
		Vector plotPoints = (Vector) datasets.get(dataset);
		PlotPoint point = new PlotPoint(pointX, pointY, pointZ);
		plotPoints.add(point);
		_numOfPointsAdded++;

		double x = pointX.doubleValue();
		double y = pointY.doubleValue();
		double z = pointZ.doubleValue();

		//set the range
		if (x < _xmin) {
			_xmin = x;
		}
		if (x > _xmax) {
			_xmax = x;
		}
		if (y < _ymin) {
			_ymin = y;
		}
		if (y > _ymax) {
			_ymax = y;
		}
		if (z < _zmin) {
			_zmin = z;
		}
		if (z > _zmax) {
			_zmax = z;
		}

		// Only dataset 0 points refresh rangeDataset0, and it takes the shared extent, which
		// includes points of any other dataset added earlier.
		if (dataset == 0) { 
			rangeDataset0.setRange(_xmin, _xmax, _ymin, _ymax, _zmin, _zmax);
		}
		
		this.pointsAdded = true;
	}

	/**
	 * Clear the old points
	 * Remove All Children from the BranchGroups
	 */
	public void clear(boolean auto) {

		// The counters reset even when nothing was added. In that case the grid, labels and
		// datasets are kept.
		_numOfPointsAdded = 0;
		_numOfDisplayedPoints = 0; 
		
		if (!pointsAdded) {
			return;
		}

		clearGrid();

		rangeDataset0 = new AxesRange();
		rangeLastDataset = rangeDataset0;
		rangeCurrentDataset = null;

		if (_overlaySetupDone) {
			clearLegend();
		}

		clearAllPoints();

		// With no given range, the next plot scales to the newly added points.
		isRangeGiven = false;

		clearLabels();

		datasets.clear();

		// The extents go back to their inverted start so the next points define the range.
		initiatizeRanges();

		_fillDatasetNum = 0;
		pointsAdded = false;
	}

	public void drawOverlay() {

		try {
			redrawPlot();
			
			if (this._overlaySetupDone) {
				//redraw the UI components : legend, title, labels, buttons etc
				splitMainPlotPanel();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isRangeEqual(double newxMin, double newxMax, double newyMin, double newyMax, double newzMin, double newzMax) {

		boolean rangeSame = true;

		/**
		 * check if the Range is equal to the saved range
		 */
		double[] rangeX = getXRange();
		double[] rangeY = getYRange();
		double[] rangeZ = getZRange();

		if ((rangeX[0] != newxMin) || 
				(rangeX[1] != newxMax) || (rangeY[0] != newyMin) || 
				(rangeY[1] != newyMax) || (rangeZ[0] != newzMin) || 
				(rangeZ[1] != newzMax)) {
			rangeSame = false;
		}

		return rangeSame; 
	}

	/**
	 * Clean up before re-rendering the plot.
	 * Scale the points according to the range - minimum value of each axis
	 */
	public void redrawPlot() {

		clearGrid();
		clearAllPoints();
		plot();
	}

	/**
	 * Clear the Labels to empty strings
	 */
	private void clearLabels() { 

		setXLabel(""); 
		setYLabel(""); 
		setZLabel("");
	}

	/**
	 * Clear and reset the overlay elements
	 * hide the legend panel
	 */
	private void clearLegend() {

		_overlaySetupDone = false;
		// remove the legend, and set the Axes up as for a single dataset
		_overlayManager.hide();

		_fillDatasetNum = 0;
		rangeLastDataset = rangeDataset0;

		//re-paint the 3D Plot Panel and the Legend Panel
		_mainPanel.updateUI();
	}
	
	/**
	 * set the X axis label
	 * @param xlabel
	 */
	public void setXLabel(String xlabel) { 
		_xaxisLabelCreator.setLabel(xlabel);
	}

	/**
	 * return the X Label
	 * @return
	 */
	public String getXLabel() { 
		return _xaxisLabelCreator.getLabel();
	}

	/**
	 * Set the Y axis Label
	 * @param ylabel
	 */
	public void setYLabel(String ylabel) { 
		_yaxisLabelCreator.setLabel(ylabel);
	}

	/**
	 * return the Y Axis label
	 * @return
	 */
	public String getYLabel() { 
		return _yaxisLabelCreator.getLabel(); 
	}

	/**
	 * set the Z axis Label
	 * @param zlabel
	 */
	public void setZLabel(String zlabel) { 
		_zaxisLabelCreator.setLabel(zlabel);
	}

	/**
	 * return the Z axis Label
	 * @return
	 */
	public String getZLabel() { 
		return _zaxisLabelCreator.getLabel();
	}

	/**
	 * set the plot title.
	 * if the title is null, show a blank
	 * if longer than 60 chars display the first 59 only
	 * @param title
	 */
	public void setTitle(String title) {

		if (title == null) {
			title = " ";
		}

		// Titles over 60 chars keep only the first 59. For example, a 75-char title becomes 59
		// chars.
		if (title.length() > 60) {
			title = title.substring(0,59);
		}

		_plotTitle = title;

		// The leading space is added for display only, and getTitle returns the title without it.
		_titleLabel.setText(" " + _plotTitle);
	}

	/**
	 * return the plot title
	 * @return
	 */
	public String getTitle() {
		return _plotTitle;
	}

	/**
	 * the number of points displayed
	 * @return
	 */
	public int getNumOfDisplayedPoints() {
		return _numOfDisplayedPoints;
	}

	/**
	 * return the number of points added
	 * @return
	 */
	public int getNumOfPointsAdded() {
		return _numOfPointsAdded;
	}

	/**
	 * Check if the dataset exists, and initialize it
	 * @param dataset
	 */
	private void checkDatasetIndex(int dataset) {

		// The list grows with empty Vectors up to the index and never shrinks. For example, size 1
		// and index 3 adds three Vectors, so datasets 1 and 2 exist but are empty.
		while (datasets.size() < dataset + 1) {
			Vector dataPoints = new Vector();
			datasets.add(dataPoints);
		}
	}

	/**
	 * draw an empty plot (an initialized grid)
	 */
	public void drawEmptyPlot() {

		try {
			drawDefaultGridLines();
			addDefaultLabels();
			addDefaultTicks();

			if(!_graph3D.isLive()){
				_graph3D.compile();
			} 

		}catch (Exception ex) {
			ex.printStackTrace();
		} 

	}

	/**
	 * add default axes labels
	 */
	private void addDefaultLabels() {
		setXLabel("X Axis");
		setYLabel("Y Axis");
		setZLabel("Z Axis");
	}

	private void addDefaultTicks() {
    
    try {
      //labels
      BranchGroup group = new BranchGroup();
      // ALLOW_DETACH lets clearGrid remove this group from the live _gridGroup.
      group.setCapability(BranchGroup.ALLOW_DETACH);
      group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
      
      float interval = 0.1f;
      
      // Each axis gets ten labels from 0.1 to 1.0. Because start accumulates in float, the "0.0"
      // format hides the rounding drift.
      for (int iaxis=1; iaxis <= 3; iaxis++) {
        
        float start = 0.1f;

        for (int i=0; i < 10; i++) {

          String ticklabel = VOPlot3DUtils.formatNumber(start, "0.0");
  
          Text2D text2d = new Text2D(ticklabel, UIConstants.BLACK_3F, "Helvetica", UIConstants.TICK_TEXT_SIZE, Font.ITALIC);
          
          Appearance textAppear = text2d.getAppearance();
          PolygonAttributes polyAttrib = new PolygonAttributes();
          // Text2D is a one-sided quad. Disabling culling and flipping back normals keeps labels
          // visible when the plot is rotated to view them from behind.
          polyAttrib.setCullFace(PolygonAttributes.CULL_NONE);
          polyAttrib.setBackFaceNormalFlip(true);
          textAppear.setPolygonAttributes(polyAttrib);
          
          Transform3D translate = new Transform3D();
          if (1 == iaxis) {
            translate.set(new Vector3d(start,0.01,-0.025));
          } else if (2 == iaxis) {
            translate.set(new Vector3d(0.01,start,-0.025));
          } else {
            translate.set(new Vector3d(-0.07d, 0.025d, start));
          }
          
          TransformGroup tg = new TransformGroup(translate);
          tg.addChild(text2d);
          group.addChild(tg);
          
          start += interval;
        }
      }
      
      _gridGroup.addChild(group);
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

	public void cleanup() {
		_graph3D.cleanup();
	}

	/**
	 * remove all point 
	 */
	private void clearAllPoints() {

		// Removing children from live groups works because each group was made with ALLOW_DETACH.
		for (int idataset = 0; idataset < _datasetGroups.size(); 
		idataset++) {

			BranchGroup datasetGroup = (BranchGroup)
			_datasetGroups.get(idataset);

			if (datasetGroup != null) { 
				datasetGroup.removeAllChildren();
			}
		}

		if (_plotPoints != null) { 
			_plotPoints.removeAllChildren();
		}

		_datasetGroups.clear();
	}

	public void initializeForOverlay() {

		try {
			if (datasets.size() > 1) { 
				checkForOverlay();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The datapoints for each dataset are scaled to [0,1]
	 * Only plot the points within the range of the axes
	 * 
	 * Each dataset has a separate BranchGroup. 
	 * - the individual branchgroup is added to the _datasetGroups vector, to keep track of them for clean-up
	 * - Each point in the same dataset is a separate child of the same BranchGroup, drawn with the same point style
	 * - All the branchgroups containing individual datasets are added to the _plotPoints grouping group.
	 */
	public void plot() {

		try {
			//use all axes if the range is not set
			double xmin = _xmin; 
			double ymin = _ymin; 
			double zmin = _zmin; 
			double xmax = _xmax; 
			double ymax = _ymax; 
			double zmax = _zmax; 

			if (isRangeGiven) {
				xmin = xLowGiven;
				ymin = yLowGiven;
				zmin = zLowGiven;
				xmax = xHighGiven;
				ymax = yHighGiven;
				zmax = zHighGiven;
			}

			_xaxisCalc = new XAxisCalculator(xmin, xmax);
			_yaxisCalc = new YAxisCalculator(ymin, ymax);
			_zaxisCalc = new ZAxisCalculator(zmin, zmax);

			double xcalcmin = _xaxisCalc.getMinimumValue();
			double xscale = _xaxisCalc.getScale();

			double ycalcmin = _yaxisCalc.getMinimumValue();
			double yscale = _yaxisCalc.getScale();

			double zcalcmin = _zaxisCalc.getMinimumValue();
			double zscale = _zaxisCalc.getScale();

			// With no range given, the data extent is saved as the given range so later range
			// checks and resets start from it. The calculators above were already built, so this
			// draw is unaffected.
			if (!isRangeGiven) {
				storeGivenRange();
			}
			
			// The grid is drawn before the pointsAdded check so an empty plot still gets axes for
			// the current range.
			drawGridLines();
			_numOfDisplayedPoints = 0;
			
			if (!pointsAdded) { return; }

			for (int idataset = 0; idataset < datasets.size(); idataset++) {

				Vector points = (Vector) datasets.get(idataset);
				Appearance appearance = getAppearance(idataset);

				BranchGroup datasetGroup = null;
				datasetGroup = createRemovableBranchGroup();

				// This insert assumes _datasetGroups was emptied first, as redrawPlot does through
				// clearAllPoints. Otherwise groups from the previous pass shift to later
				// positions.
				_datasetGroups.insertElementAt(datasetGroup, idataset);

				BranchGroup datasetPointsGroup = createRemovableBranchGroup();

				float pointSize = getPointSize(points.size());
				int shape = getShape(idataset);

				int pointsNotPlotted = 0;

				for (int ipoint = 0; ipoint < points.size(); ipoint++) {

					PlotPoint point = (PlotPoint) points.get(ipoint);
					// Values map onto the unit cube. For example, with a calculated minimum of 10
					// and a scale of 0.05, the value 30 lands at 1.0 and 31 lands at 1.05, which
					// is skipped below.
					double xpos = (point.x - xcalcmin) * xscale;
					double ypos = (point.y - ycalcmin) * yscale;
					double zpos = (point.z - zcalcmin) * zscale;

					// Out-of-range points stay in the dataset and are only left out of this draw,
					// so a wider range later shows them again.
					if ((xpos < 0) || (xpos > 1) || 
							(ypos < 0) || (ypos > 1) || 
							(zpos < 0) || (zpos > 1)) {
						pointsNotPlotted++;
					} else {

						/**
						 * All points in one dataset have the same Shape and the same Appearance
						 */
						Group pointShape = getPointStyle(appearance, pointSize, shape);
						_addPoint(datasetPointsGroup, pointShape, xpos, ypos, zpos);
						_numOfDisplayedPoints++;
					}
				}
				datasetGroup.addChild(datasetPointsGroup);
				_plotPoints.addChild(datasetGroup);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	private int getNumOfChildren(Group g) {

		// Reading the children of a live group needs ALLOW_CHILDREN_READ, which
		// createRemovableBranchGroup sets.
		Enumeration e = g.getAllChildren();
		int numOfPointChildren = 0;

		while (e.hasMoreElements()) {
			e.nextElement();
			numOfPointChildren++;
		}
		return numOfPointChildren;
	}

	private void drawGridLines() {

		if (_gridGroup == null) {

			_gridGroup = createGridBranchGroup();

		} else {

			_gridGroup.removeAllChildren();
		}

		drawXGridLines(_xaxisCalc);
		// Y must follow X here, because drawXGridLines sets _firstXTick and the Y plotter uses it
		// to place its first tick.
		drawYGridLines(_yaxisCalc);
		drawZGridLines(_zaxisCalc);
	}

	private BranchGroup createGridBranchGroup() {

		if (_gridGroup == null) {
			_gridGroup = createRemovableBranchGroup();
		}
		return _gridGroup;
	}

	private BranchGroup createPlotPointsBranchGroup() {
		if (_plotPoints == null) {
			_plotPoints = createRemovableBranchGroup();
		}
		return _plotPoints;
	}

	/**
	 * Capabilities must be set before a group becomes live or compiled. ALLOW_DETACH lets the
	 * group be removed from a live parent, and ALLOW_CHILDREN_EXTEND lets points or grid pieces be
	 * added after it is live.
	 */
	private BranchGroup createRemovableBranchGroup() {

		BranchGroup bGroup = new BranchGroup();
		bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		bGroup.setCapability(BranchGroup.ALLOW_DETACH);
		return bGroup;
	}

	private void drawDefaultGridLines() {

		try {
			
			BranchGroup group = new BranchGroup();
			group.setCapability(BranchGroup.ALLOW_DETACH);
			group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			float start = 0.1f;
			float interval = 0.1F;
			// Ten steps of 0.1 draw grid lines on the x=0, y=0 and z=0 faces of the unit cube,
			// plus ticks 0.025 long along each axis. The last step reaches the cube edge at 1.0.
			for (int ix=0; ix < 10; ix++) {
				//plane x
				group.addChild(new Lines(0,start,0,0,start,1,UIConstants.GRAY_3F));
				group.addChild(new Lines(0,0,start,0,1,start,UIConstants.GRAY_3F));
				//plane y
				group.addChild(new Lines(start,0,0,start,0,1,UIConstants.GRAY_3F));
				group.addChild(new Lines(0,0,start,1,0,start,UIConstants.GRAY_3F));
				//plane z
				group.addChild(new Lines(0,start,0,1,start,0,UIConstants.GRAY_3F));
				group.addChild(new Lines(start,0,0,start,1,0,UIConstants.GRAY_3F));

				//ticks
				group.addChild(new Lines(start,0f,0f,start,0f,0.025f,UIConstants.BLACK_3F));
				group.addChild(new Lines(start,0f,0f,start,0.025f,0f,UIConstants.BLACK_3F));

				group.addChild(new Lines(0f,start,0f,0.025f,start,0f,UIConstants.BLACK_3F));
				group.addChild(new Lines(0f,start,0f,0f,start,0.025f,UIConstants.BLACK_3F));

				group.addChild(new Lines(0f,0f,start,0.025f,0f,start,UIConstants.BLACK_3F));
				group.addChild(new Lines(0f,0f,start,0f,0.025f,start,UIConstants.BLACK_3F));      

				start += interval;
			}
			
			
			_gridGroup.addChild(group);
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Initialize the Plot3D component to an empty plot
	 * add Title
	 * add the _gridGroup and the _plotPoint group
	 */
	private void initialize() {

		initiatizeRanges();

		initializeTitle();

		if (_gridGroup == null) {
			_gridGroup = createGridBranchGroup();
		}
		// _gridGroup and _plotPoints are attached once here and afterwards are only emptied and
		// refilled, never replaced.
		_graph3D.getTransformRoot().addChild(_gridGroup);

		if (_plotPoints == null) {
			_plotPoints = createPlotPointsBranchGroup();

		}
		//add the groups BEFORE making the BranchGroups live
		_graph3D.getTransformRoot().addChild(_plotPoints);
	}

	/**
	 * Create the main panel
	 * Create and add the Title panel to hold the graph
	 * Also add the legend panel 
	 */
	private void initializeTitle() {

		_mainPanel = new JPanel(new BorderLayout());
		_mainPanel.setBackground(UIConstants.BACKGROUND_APPLET_COLOR);

		JPanel titlePanel = new JPanel();

		_titleLabel = new JLabel("", SwingConstants.CENTER);
		titlePanel.setBackground(UIConstants.BACKGROUND_TITLE_COLOR);
		Font titleFont = new Font("Helvetica", Font.BOLD, UIConstants.TITLE_FONT_SIZE);
		_titleLabel.setFont(titleFont);
		_titleLabel.setText("                                                                No VOTable loaded.                                                                                ");

		titlePanel.add(_titleLabel);
		titlePanel.setBorder(BorderFactory.createEtchedBorder());

		dummyFillerPanel = new JPanel(new BorderLayout());
		dummyFillerPanel.add(titlePanel, BorderLayout.NORTH);
		dummyFillerPanel.add(_graph3D, BorderLayout.CENTER);

		dummyFillerPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

		// This relies on _overlayManager being created by its field initializer, which runs before
		// the constructor body.
		_legendPanel = _overlayManager.getLegendPanel();

		_mainPanel.add(dummyFillerPanel, BorderLayout.CENTER);
		_mainPanel.add(_legendPanel, BorderLayout.EAST);
	}

	private void initiatizeRanges() {

		_xmin = Double.MAX_VALUE;
		_ymin = Double.MAX_VALUE;
		_zmin = Double.MAX_VALUE;
		_xmax = -1 * Double.MAX_VALUE;
		_ymax = -1 * Double.MAX_VALUE;
		_zmax = -1 * Double.MAX_VALUE;
	}

	/**
	 * Remove the grid points and lines and ticks
	 */
	private void clearGrid() {

		if (_gridGroup != null) {
			_gridGroup.removeAllChildren();
		}
	}

	/**
	 * Draw a set of Lines at intervals corresponding to the value increments for the axis
	 * - Calculate the position of the line 
	 * - Draw the gridlines at the correct position
	 * @param axisCalc
	 */
	private void drawXGridLines(AxisCalculator axisCalc) {

		try {
			XGridTickPlotter xgridtickPlotter = new XGridTickPlotter(axisCalc);
			_gridGroup.addChild(xgridtickPlotter.drawGridLinesAndTicks());

			//set the position of the first tick to set the first tick of the Y axis
			_firstXTick = xgridtickPlotter.getFirstTickXPosition();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draw a set of Lines at intervals corresponding to the value increments for the axis
	 * - Calculate the position of the line 
	 * - Draw the gridlines at the correct position
	 * - the first line is at the same offset as the first line of the X axis
	 * @param axisCalc
	 */
	private void drawYGridLines(AxisCalculator axisCalc) {

		try {
			YGridTickPlotter ygridtickPlotter = new YGridTickPlotter(axisCalc);
			ygridtickPlotter.setFirstTickXPosition(_firstXTick);
			_gridGroup.addChild(ygridtickPlotter.drawGridLinesAndTicks());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draw a set of Lines at intervals corresponding to the value increments for the axis
	 * - Calculate the position of the line 
	 * - Draw the gridlines at the correct position
	 * @param axisCalc
	 */
	private void drawZGridLines(AxisCalculator axisCalc) {

		try {
			ZGridTickPlotter zgridtickPlotter = new ZGridTickPlotter(axisCalc);
			_gridGroup.addChild(zgridtickPlotter.drawGridLinesAndTicks());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each point is plotted with the specified shape and the specified appearance
	 * 
	 * @param datasetGroup
	 * @param shape
	 * @param xpos
	 * @param ypos
	 * @param zpos
	 */
	private void _addPoint(BranchGroup datasetGroup, Group shape, double xpos, double ypos, double zpos) {

		Point3d point3d = new Point3d(xpos, ypos, zpos);
		Transform3D t3d = new Transform3D();
		t3d.set(new Vector3d(point3d));
		TransformGroup tg = new TransformGroup(t3d);
		tg.addChild(shape);
		datasetGroup.addChild(tg);
	}

	/**
	 * get the coloring attributes for each dataset, based on the dataset number
	 * the colors repeat once all point colors are used
	 * @param dataset
	 * @return
	 */
	private Appearance getAppearance(int dataset) {

		ColoringAttributes coloringAttributes = null;

		try {
			// Colors cycle, so with n colors dataset n reuses color 0.
			int datasetColorIndex = dataset % PointColorConstants.POINT_COLORS.length;
			coloringAttributes = new ColoringAttributes(PointColorConstants.POINT_COLORS[datasetColorIndex].color, 0);
		} catch (Exception ex) {
			coloringAttributes = new ColoringAttributes(PointColorConstants.POINT_COLORS[0].color, 0);
		}

		//make the appearance
		Appearance appr = new Appearance();
		appr.setColoringAttributes(coloringAttributes);
		return appr;
	}

	/**
	 * get the shape for the point, based on the dataset index
	 * a new shape is used each time all point colors have been used
	 * @param dataset
	 * @return
	 */
	private int getShape(int dataset) {

		int shape = 0; 

		try {
			// With n point colors, datasets 0 to n-1 use POINT_SHAPES[0], datasets n to 2n-1 use
			// POINT_SHAPES[1], and so on. For example, with 5 colors dataset 7 gets shape index 1
			// and, in getAppearance, color index 2.
			int shapeIndex = dataset / PointColorConstants.POINT_COLORS.length;

			if (shapeIndex > UIConstants.POINT_SHAPES.length) {
				shape = UIConstants.POINT_SHAPES[0]; 
			} else {
				shape = UIConstants.POINT_SHAPES[shapeIndex];      
			}

		} catch (Exception ex) {
			shape = 0;
		}

		return shape;
	}

	/**
	 * For each dataset, the shape is specified BESIDES the appearance
	 * each point in the dataset is represented by the same shape
	 * @param appr
	 * @param size
	 * @param shape
	 * @return
	 */
	private Group getPointStyle(Appearance appr, float size, int shape) {

		Group pointShape = null; 

		// Only 0 gives a sphere. Every other shape value draws a cone with radius size and height
		// twice that.
		if (shape == 0) {
			pointShape = new Sphere(size, appr);        
		} else {
			//use the Cone shape;
			pointShape = new Cone(size,2 * size,appr);
		}
		return pointShape;
	}

	/**
	 * Revise the point size for larger plots, so that they scale properly
	 * fewer than 100 = 0.015f, more than 1000 = 0.005f, otherwise 0.01f
	 * @param numOfPoints
	 * @return
	 */
	private float getPointSize(long numOfPoints) {

		float size = UIConstants.DEFAULT_POINT_SIZE;

		// At the boundaries, 99 points give 0.015f, 100 to 1000 points give 0.01f, and 1001 points
		// give 0.005f. The count includes points later left out as out of range.
		if (numOfPoints < 100) {
			size = UIConstants.LARGE_POINT_SIZE;
		} else if (numOfPoints > 1000) {
			size = UIConstants.SMALL_POINT_SIZE;
		}
		return size;
	}

	public JPanel getPlotArea() {
		return _mainPanel;
	}

	private void storeOrigRange() {
		xLowOrig = _xmin;
		yLowOrig = _ymin;
		zLowOrig = _zmin;
		xHighOrig = _xmax;
		yHighOrig = _ymax;
		zHighOrig = _zmax;
	}

	private void storeGivenRange() {
		xLowGiven = _xmin;
		yLowGiven = _ymin;
		zLowGiven = _zmin;
		xHighGiven = _xmax;
		yHighGiven = _ymax;
		zHighGiven = _zmax;
	}
	
	/**
	 * Any one setter turns on the given range for all three axes, so an axis that was not set
	 * keeps its previous given values. The Orig fields capture the data extent at call time.
	 */
	public void setXRange(double xMin, double xMax) {
		
		isRangeGiven = true;
		
		xLowGiven = xMin;
		xHighGiven = xMax;
		
		xLowOrig = _xmin;
		xHighOrig = _xmax;
	}
	
	public void setYRange(double yMin, double yMax) {
		
		isRangeGiven = true;
		
		yLowGiven = yMin;
		yHighGiven = yMax;
		
		yLowOrig = _ymin;
		yHighOrig = _ymax;
	}
	
	public void setZRange(double zMin, double zMax) {
		
		isRangeGiven = true;
		
		zLowGiven = zMin;
		zHighGiven = zMax;
		
		zLowOrig = _zmin;
		zHighOrig = _zmax;
	}
	
	/**
	 * if more than one dataset is added :
	 *   - keep track of which dataset is the current dataset
	 *   - save the current range to rangeCurrentDataset
	 *   - if the range is different : set it as the given range
	 *     and return true to redraw the plot
	 * @return
	 */
	public boolean fill() {
		
		// This is the index of the last dataset, and -1 when there are no datasets.
		_fillDatasetNum = datasets.size() - 1;
		
		if (rangeCurrentDataset == null) { 
			rangeCurrentDataset = new AxesRange();
		}
		
		rangeCurrentDataset.setRange(_xmin, _xmax, _ymin, _ymax, _zmin, _zmax);
		
		//check if range of new dataset matches
		if (isRangeEqual (_xmin, _xmax, _ymin, _ymax, _zmin, _zmax)) { 
			return false;
		}
		
		// These setters mark the range as given. Returning true tells the caller to redraw.
		setXRange(_xmin, _xmax); setYRange(_ymin, _ymax); setZRange(_zmin, _zmax);
		
		return true;
	}
	
	public boolean resetAxes() {
		
		if (!_overlaySetupDone) { return false; }
		
		// With no recorded range, or when the last fill was for dataset 0, the axes go back to
		// dataset 0's range.
		if ((rangeCurrentDataset == null) || (_fillDatasetNum == 0)) {
			rangeLastDataset = rangeDataset0;
		} else {
			
			// If datasets were added since the last fill, the current range becomes the saved last
			// range. Otherwise the current range is restored from the saved one.
			if (datasets.size() - 1 > _fillDatasetNum) {
				rangeLastDataset = new AxesRange(rangeCurrentDataset);
			} else {
				rangeCurrentDataset = new AxesRange(rangeLastDataset);
			}
		}
		
		setXRange(rangeLastDataset.getXMin(), rangeLastDataset.getXMax()); 
		setYRange(rangeLastDataset.getYMin(), rangeLastDataset.getYMax()); 
		setZRange(rangeLastDataset.getZMin(), rangeLastDataset.getZMax());
		
		return true;
	}
	
	public double[] getXRange(){
		return getRange(_xaxisCalc);
	}
	
	public double[] getYRange() {
		return getRange(_yaxisCalc);
	}
	
	public double[] getZRange() {
		return getRange(_zaxisCalc);
	}
	
	/**
	 * Until points are added and an axis calculator exists, every axis reports the unit range {0,
	 * 1}.
	 */
	private double[] getRange(AxisCalculator axisCalc) {
		double[] range = null; 
		
		if(axisCalc != null && pointsAdded) {
			range = axisCalc.getRangeWithoutPadding();
		} else {
			range = new double[] {0,1};
		}
		
		return range;
	}
	
	public Graph3D getGraph3D() {
	  return _graph3D;
	}

	//statics
	public static final int MAX_DATASETS = 15;

	//ranges
	private double _xmin = Double.MAX_VALUE;
	/**
	 * These start inverted, with min at the largest double and max at the most negative finite
	 * double, so the first plotted point sets both ends. initiatizeRanges restores the same state.
	 */
	private double _ymin = Double.MAX_VALUE;
	private double _zmin = Double.MAX_VALUE;
	private double _xmax = -1.0f * Double.MAX_VALUE;
	private double _ymax = -1.0f * Double.MAX_VALUE;
	private double _zmax = -1.0f * Double.MAX_VALUE;

	private boolean pointsAdded = false;
	private boolean _xlog = false;
	private boolean _ylog = false;
	private boolean _zlog = false;

	//datasets
	private java.util.Vector datasets = new Vector();

	//axis calculators
	private XAxisCalculator _xaxisCalc = null;
	private YAxisCalculator _yaxisCalc = null;
	private ZAxisCalculator _zaxisCalc = null;

	private Graph3D _graph3D = null;

	//Branch Groups
	private BranchGroup _plotPoints = null;
	/**
	 * This holds one BranchGroup per dataset, in dataset order, rebuilt by each plot.
	 */
	private Vector _datasetGroups = new Vector();

	//Grid and other stuff
	private BranchGroup _gridGroup = null;

	private XAxisLabelCreator _xaxisLabelCreator = null;
	private YAxisLabelCreator _yaxisLabelCreator = null;
	private ZAxisLabelCreator _zaxisLabelCreator = null;

	private JLabel _titleLabel = null;
	private JPanel _mainPanel = null;

	//number of points plotted
	private int _numOfPointsAdded = 0;
	private int _numOfDisplayedPoints = 0;

	//overlay manager
	private boolean _overlaySetupDone = false;
	private OverlayManager _overlayManager = new OverlayManager();
	private JPanel _legendPanel = null;
	private JPanel dummyFillerPanel = null;

	private String _plotTitle = "";

	//set the range
	private double xLowGiven = 0; 
	private double yLowGiven = 0; 
	private double zLowGiven = 0;
	private double xHighGiven = 0; 
	private double yHighGiven = 0; 
	private double zHighGiven = 0;  
	
	private double xLowOrig = 0; 
	private double yLowOrig = 0; 
	private double zLowOrig = 0;
	private double xHighOrig = 0; 
	private double yHighOrig = 0; 
	private double zHighOrig = 0;  
	
	private AxesRange rangeDataset0 = new AxesRange();

	private AxesRange rangeLastDataset = new AxesRange();
	private AxesRange rangeCurrentDataset = new AxesRange(); 

	private double _xminLastDataset = 0d;
	private double _yminLastDataset = 0d;
	private double _zminLastDataset = 0d;
	private double _xmaxLastDataset = 1d;
	private double _ymaxLastDataset = 1d;
	private double _zmaxLastDataset = 1d;

	private int _fillDatasetNum = 0;
	private double _firstXTick = 0d;
	private boolean isRangeGiven = false;

}
