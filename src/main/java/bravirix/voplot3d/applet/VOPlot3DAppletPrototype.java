/*
 * Opens a Java 3D window that plots the points of a PlotData inside a unit cube with axes, a grid,
 * tick labels and axis labels. The constructor builds the scene through createSceneGraph, which
 * hangs every visible node under one TransformGroup so the initial tilt and the mouse rotation
 * move axes, grid, labels and points together. Keyboard navigation drives the view platform
 * instead, so it moves the viewer rather than the plot. The scene must be complete, key behavior
 * included, before it is compiled and made live, because no capability to add children later is
 * set.
 */
package bravirix.voplot3d.applet;

import com.sun.j3d.utils.applet.MainFrame;
import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import bravirix.voplot3d.data.PlotData;
import bravirix.voplot3d.plot.Axis;
import bravirix.voplot3d.plot.Lines;
import bravirix.voplot3d.plot.UIConstants;
import bravirix.voplot3d.util.PointColorConstants;
import bravirix.voplot3d.util.VOPlot3DUtils;

/**
 * Prototype to plotting by adding line, text, etc.
 */
public class VOPlot3DAppletPrototype extends Applet {

/**
 * Field initializers run before the constructor body, so these points already exist when
 * createSceneGraph reads them.
 */
private PlotData plotData = new PlotData();

	private BranchGroup createSceneGraph() {

		BranchGroup objRoot = new BranchGroup();
		
		 // Create the transform group node, rotated and translated so the
        // axes are viewed at an angle.  Enable the TRANSFORM_WRITE capability
        // so that our behavior code can modify it at runtime.  Add it to the
        // root of the subgraph.
        Transform3D rotateY = new Transform3D();
		Transform3D rotateX = new Transform3D();
		Transform3D translate  = new Transform3D();
		rotateY.rotY( -Math.PI/4.0d );  
		rotateX.rotX( Math.PI/6.0d );
		translate.set( new Vector3d(-0.2,-0.1,-0.6) );
		// The product translate·rotX·rotY acts on a point right to left: first rotY turns the cube
		// by -45 degrees about Y, then rotX tilts it 30 degrees about X, then the shift by (-0.2,
		// -0.1, -0.6) moves it away from the viewer.
		translate.mul( rotateX );
		translate.mul( rotateY );
		TransformGroup objRotate = new TransformGroup( translate );
		// MouseRotate reads and rewrites this transform while the scene is live and compiled,
		// which these two capabilities allow.
		objRotate.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objRotate.setCapability(TransformGroup.ALLOW_TRANSFORM_READ );
		
		Background backg = new Background(1.0f, 1.0f, 1.0f);
        // The white background applies only while the view lies within these bounds, the default
        // sphere of radius 1 around the origin.
        backg.setApplicationBounds(new BoundingSphere());
        objRoot.addChild(backg);
		
		objRoot.addChild(objRotate);

		objRotate.addChild(new Axis());
		addAxisLabels(objRotate);
		addPlotData(objRotate);
		addGrid(objRotate);
		
		// Rotate the object using the mouse.
		MouseRotate myMouseRotate = new MouseRotate();
		myMouseRotate.setTransformGroup(objRotate);
		// The behavior reacts only while the unit sphere at the origin intersects the view's
		// activation region.
		myMouseRotate.setSchedulingBounds(new BoundingSphere());
		objRoot.addChild(myMouseRotate);

		return objRoot;
	}

//Add axis labels to the axis
    private void addAxisLabels(Group group) {

    Appearance textAppear = new Appearance();
    ColoringAttributes textColor = new ColoringAttributes();
    textColor.setColor(UIConstants.BLACK_3F);
    textAppear.setColoringAttributes(textColor);
    Material mat = new Material();
    textAppear.setMaterial(mat);

    //X-axis
    addLabel(UIConstants.X_AXIS, "X", textAppear, group);

    //Y-axis
    addLabel(UIConstants.Y_AXIS, "Y", textAppear, group);

    //Z-axis
    addLabel(UIConstants.Z_AXIS, "Z", textAppear, group);
    
    //add tick labels to the axis
    addTickLabels(group);

    }

private void addTickLabels(Group group){
// Ten labels per axis for 0.1 to 1.0; start grows by repeated float addition, so later values
// carry small rounding error before formatting.
float interval = 0.1f;
	for (int iaxis = 1; iaxis <= 3; iaxis++){
		float start = 0.1f;
		for (int i = 0; i < 10; i++){
			String ticklabel = VOPlot3DUtils.formatNumber(start, "0.0");
		Text2D text2d = new Text2D(ticklabel, UIConstants.BLACK_3F, "Helvetica", UIConstants.TICK_TEXT_SIZE, Font.ITALIC);
		Appearance textAppear = text2d.getAppearance();
		PolygonAttributes polyAttrib = new PolygonAttributes();
	    // Culling off and flipped back-face normals keep each label readable when the mouse turns
	    // the cube around.
	    polyAttrib.setCullFace(PolygonAttributes.CULL_NONE);
	    polyAttrib.setBackFaceNormalFlip(true);
	    textAppear.setPolygonAttributes(polyAttrib);
		
		Transform3D translate = new Transform3D();
		// iaxis 1, 2 and 3 place labels along X, Y and Z; for example the fourth X tick (start
		// about 0.4) sits at (0.4, 0.01, -0.025), just off the axis line.
		if (1 == iaxis){
			translate.set( new Vector3d(start,0.01d,-0.025) );
		}else if ( 2 == iaxis){
			translate.set( new Vector3d(0.01,start,-0.025) );
		}else{
			translate.set( new Vector3d(-0.07,0.025,start) );
		}
		TransformGroup tg = new TransformGroup(translate);
		tg.addChild(text2d);
		group.addChild(tg);
		start += interval;
		}
	}	
}

//Add grid of size 1x1x1
private void addGrid(Group group){
float start = 0.1f;
float interval = 0.1f;

	// Each of the 10 passes uses start from 0.1 to 1.0: the six gray lines sit at that value on
	// the back faces x=0, y=0 and z=0, two crossing lines per face. The six black lines are
	// 0.025-long tick marks at that value on each axis, pointing along both other axes. That makes
	// 120 line nodes in all.
	for (int ix = 0; ix < 10; ix++){
	group.addChild(new Lines(0f,start,0f,0f,start,1f,UIConstants.GRAY_3F) );
	group.addChild(new Lines(0f,0f,start,0f,1f,start,UIConstants.GRAY_3F) );
	group.addChild(new Lines(start,0f,0f,start,0f,1f,UIConstants.GRAY_3F) );
	group.addChild(new Lines(0f,0f,start,1f,0f,start,UIConstants.GRAY_3F) );
	group.addChild(new Lines(0f,start,0f,1f,start,0f,UIConstants.GRAY_3F) );
	group.addChild(new Lines(start,0f,0f,start,1f,0f,UIConstants.GRAY_3F) );
	
	group.addChild(new Lines(start,0f,0f,start,0f,0.025f,UIConstants.BLACK_3F) );
	group.addChild(new Lines(start,0f,0f,start,0.025f,0f,UIConstants.BLACK_3F) );
	group.addChild(new Lines(0f,start,0f,0.025f,start,0f,UIConstants.BLACK_3F) );
	group.addChild(new Lines(0f,start,0f,0f,start,0.025f,UIConstants.BLACK_3F) );
	group.addChild(new Lines(0f,0f,start,0.025f,0f,start,UIConstants.BLACK_3F) );
	group.addChild(new Lines(0f,0f,start,0f,0.025f,start,UIConstants.BLACK_3F) );
	
	start += interval;
	}
}

//Add individual label to the axis
    private void addLabel(short axis, String label, Appearance textAppear, Group group){
	// A new font and extruded Text3D are made per label; the 1-point font gives glyphs about one
	// unit tall, which AXIS_LABEL_SCALE then shrinks.
	Font3D font3D = new Font3D(new Font("Helvetica", Font.PLAIN, 1), new FontExtrusion());
    Text3D textGeom = new Text3D(font3D, new String(label));
	textGeom.setAlignment(Text3D.ALIGN_CENTER);

    	Shape3D textShape = new Shape3D();
    	textShape.setGeometry(textGeom);
    	textShape.setAppearance(textAppear);

    	Transform3D translate = new Transform3D();

		Transform3D scale = new Transform3D();
		scale.set( UIConstants.AXIS_LABEL_SCALE );


    	// An axis value matching none of the three constants leaves translate as identity, so the
    	// label would sit at the origin.
    	if (UIConstants.X_AXIS == axis)
    		translate.set( new Vector3d(UIConstants.AXIS_LABEL_START,-0.08d,0.01) );
    	else if ( UIConstants.Y_AXIS == axis)
    		translate.set( new Vector3d(-0.08,UIConstants.AXIS_LABEL_START,0.01) );
    	else if ( UIConstants.Z_AXIS == axis)
    		translate.set( new Vector3d(-0.08d,-0.08,UIConstants.AXIS_LABEL_START) );

		// Multiplying on the right applies the scale to the text first and the translation after
		// it, so the offsets above are in plot units and are not shrunk.
		translate.mul( scale );		
		
    	TransformGroup tg = new TransformGroup(translate);
    	tg.addChild(textShape);
    	group.addChild(tg);
    }

/**
 * Add data points to the plot object
 * Uses PointColorConstants to manage the point colors and symbol combo
 */
    private void addPlotData(Group group){
    //Each PlotPoint can have its own colors. For now just manage 3 points colorlist
    Appearance app1 = new Appearance();
	ColoringAttributes coloringAttributes1 = new ColoringAttributes( PointColorConstants.POINT_COLORS[0].color, ColoringAttributes.FASTEST);
	app1.setColoringAttributes(coloringAttributes1);

	Appearance app2 = new Appearance();
	ColoringAttributes coloringAttributes2 = new ColoringAttributes( PointColorConstants.POINT_COLORS[1].color, ColoringAttributes.FASTEST);
	app2.setColoringAttributes(coloringAttributes2);

	Appearance app3 = new Appearance();
	ColoringAttributes coloringAttributes3 = new ColoringAttributes( PointColorConstants.POINT_COLORS[2].color, ColoringAttributes.FASTEST);
	app3.setColoringAttributes(coloringAttributes3);
	
	for (int iPoint=0; iPoint<plotData.getNumOfPoints(); iPoint++){
	Point3d point3d = (Point3d)plotData.getData(iPoint);
	Transform3D t3d = new Transform3D();
	// Each marker is built at the origin and moved by its own translation to the data coordinates,
	// which lie in the same 0 to 1 range as the grid.
	t3d.set( new Vector3d(point3d) );
	TransformGroup tg = new TransformGroup(t3d);
	Object o;
	// Markers cycle by index: remainder 0 gives a sphere in the first color, 1 a sphere in the
	// second, 2 a cone in the third, so point 5 is a cone. All markers of one style share one
	// Appearance.
	if (iPoint%3 ==0 ){
		o = new Sphere(0.01f, app1);
	}else if (iPoint%3 ==1 ){
		o = new Sphere(0.01f, app2);
	}else{
		o = new Cone(0.01f, 0.02f, app3);
	}
	tg.addChild( (Node) o);
	group.addChild(tg);
	}
	}


	public VOPlot3DAppletPrototype() {
	
		setLayout(new BorderLayout());
	
		// Get the preferred graphics configuration for the default screen.
		GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
		
		// Create the Canvas3D.
		Canvas3D canvas3D = new Canvas3D(config);
		add("Center", canvas3D);

		// Create a simple scene and attach it to the virtual universe.
		BranchGroup scene = createSceneGraph();
		SimpleUniverse simpleU = new SimpleUniverse(canvas3D);
	
		// This will move the ViewPlatform back a bit
		// so the objects in the scene can be viewed.
		simpleU.getViewingPlatform().setNominalViewingTransform();
	
		// Get the transform group.
		TransformGroup vpTrans = simpleU.getViewingPlatform().getViewPlatformTransform();
	
		// Add key navigator to the scene.
		KeyNavigatorBehavior keyNavBeh = new KeyNavigatorBehavior(vpTrans);
		keyNavBeh.setSchedulingBounds( new BoundingSphere() );
		// Added before compile, because once the branch is live it accepts no new children without
		// the extend capability.
		scene.addChild( keyNavBeh );
	
		scene.compile();
		simpleU.addBranchGraph(scene);
	}
	
	public static void main(String[] args) {
		// MainFrame wraps the applet in a 600x600 window so it can run as a standalone
		// application.
		new MainFrame(new VOPlot3DAppletPrototype(), 600, 600);
	}
}
