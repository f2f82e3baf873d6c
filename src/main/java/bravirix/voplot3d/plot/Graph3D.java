package bravirix.voplot3d.plot;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.Panel;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 * This class renders the 3D Plot. This class sets up a Simple Universe as a
 * Canvas3D content branch and compiles and adds the sceneRoot to the Universe.
 * 
 */

public class Graph3D extends Panel {

    /**
     * This is the constructor for Graph3D class.
     * 
     * @param buttonItems
     *            the button items used by the mouse rotate handler.
     */

    public Graph3D(ButtonItems buttonItems) {
        // Any exception is printed and then rethrown, so no partly built panel is returned.
        try {
            _boundingSphere = new BoundingSphere();
            _sceneRoot = new BranchGroup();

            // setting the layout for the placement of the canvas
            this.setLayout(new BorderLayout());

            GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();

            _canvas3D = new Canvas3D(config);
            this.add("Center", _canvas3D);

            // _boundingSphere and _sceneRoot must exist before this call, because
            // createSceneGraph() uses both. This call also sets _transformRoot, _translate and
            // _myMouseRotate, which the accessors return.
            createSceneGraph(_sceneRoot, buttonItems);

            // adding the Scene Graph to the Universe.
            _simpleU = new SimpleUniverse(_canvas3D);
            // Moves the viewer back along +Z so that objects near the origin are in view.
            _simpleU.getViewingPlatform().setNominalViewingTransform();

            // adding key navigation capability to the view.
            TransformGroup vpTrans = _simpleU.getViewingPlatform().getViewPlatformTransform();
            // Key navigation moves the view platform rather than _transformRoot. It therefore does
            // not change the Euler angles held by the mouse handler.
            VOPlotKeyNavigatorBehavior keyNavBeh = new VOPlotKeyNavigatorBehavior(vpTrans, .1f);
            keyNavBeh.setSchedulingBounds(_boundingSphere);
            // Children must be added before compile() makes the root live, because a live
            // BranchGroup accepts no new children without extra capabilities.
            _sceneRoot.addChild(keyNavBeh);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException("Could not create the 3D view.", ex);
        }
    } // end of constructor

    /**
     * This method compiles the SceneRoot and then adds it to the Universe. It
     * is more efficient to compile sceneGraph, before adding it to the
     * Universe.
     *  
     */

    public void compile() {
        // Call this only once, after construction. Once addBranchGraph() has run the root is live,
        // and compiling it again throws; here that exception is only printed.
        try {
            _sceneRoot.compile();
            _simpleU.addBranchGraph(_sceneRoot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    } // end of compile()

    /**
     * Accessor method to get the SceneRoot for this class.
     *  
     */
    public BranchGroup getSceneRoot() {
        return _sceneRoot;
    } // end of getSceneRoot()

    /**
     * Accessor method to get the TransformRoot for this class.
     *  
     */
    public TransformGroup getTransformRoot() {
        return _transformRoot;
    } // end of getTransformRoot()

    /**
     * Accessor method to get the Transform3D for this class.
     *  
     */
    public Transform3D getTransform3D() {
        // This is the combined translate and rotate transform. The same object is passed to
        // CaptureMouseRotate and used by the Euler dialog. Changes to it show only after they are
        // written into getTransformRoot().
        return _translate;
    } // end of getTransform3D()

    /**
     * Accessor method to get the CaptureMouseRotate for this class.
     *  
     */
    public CaptureMouseRotate getCaptureMouseRotate() {
        return _myMouseRotate;
    } // end of getCaptureMouseRotate()

    /**
     * An API to cleanup the universe. It removes all views attached to this
     * universe as well as the content branch graph and the locales. It is
     * possible to reuse this universe by attaching a new view and adding
     * another content branch graph to it.
     *  
     */

    public void cleanup() {
        try {
            _simpleU.cleanup();
        } catch (Exception ex) {
            System.out.println("Exception while cleaning up.");
            ex.printStackTrace();
        }
    } // end of cleanup()

    /**
     * Whether this node is live, i.e. SceneGraph in the Canvas is visible.
     * 
     * return true when sceneRoot is live. false otherwise.
     *  
     */
    public boolean isLive() {
        return _sceneRoot.isLive();
    } // end of isLive()

    /**
     * Creates the SceneGraph.
     *  
     */
    private BranchGroup createSceneGraph(BranchGroup _sceneRoot, ButtonItems buttonItems) {
        try {
            _rotateY = new Transform3D();
            _rotateX = new Transform3D();
            _translate = new Transform3D();

            // t3d relative to previous rotation.
            _rotateY.rotY(-Math.PI / 4.0d);
            _rotateX.rotX(Math.PI / 6d);
            _translate.set(new Vector3d(-0.2, -0.1, -0.6));
            _translate.mul(_rotateX);
            _translate.mul(_rotateY);

            // the transform can be read and written on the fly as the
            // observer moves, and children can be added to the group.
            _transformRoot = new TransformGroup(_translate);
            // Write access lets the mouse handler and the Euler dialog change the transform after
            // the scene is live. Read access lets the current transform be read back.
            _transformRoot.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            _transformRoot.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            _transformRoot.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

            // setting the background for this canvas.
            Background backg = new Background(UIConstants.BACKGROUND_COLOR);
            // The background and both behaviours use the default bounds, a unit sphere at the
            // origin. They act only while the view's activation region meets that sphere.
            backg.setApplicationBounds(_boundingSphere);
            _sceneRoot.addChild(backg);

            // the transformRoot applies its transform to all its child nodes.
            _sceneRoot.addChild(_transformRoot);

            /**
             * Adding the coordinate system.
             */
            _transformRoot.addChild(new Axis());
            
            /**
             * Handler for the Mouse Drag Events.
             *  
             */
            _myMouseRotate = new CaptureMouseRotate(buttonItems, _translate);
            // The handler writes to this group, starting from the same _translate object that was
            // passed to its constructor.
            _myMouseRotate.setTransformGroup(_transformRoot);
            _myMouseRotate.setSchedulingBounds(_boundingSphere);

            _sceneRoot.addChild(_myMouseRotate);

        } catch (Exception ex) {
            throw new IllegalStateException("Could not create the 3D scene.", ex);
        }
        return _sceneRoot;

    } // end of createSceneGraph()

    /**
     * Package-private; other classes reach it through getCaptureMouseRotate().
     */
    CaptureMouseRotate _myMouseRotate = null;

    private SimpleUniverse _simpleU = null;

    private Canvas3D _canvas3D = null;

    private BranchGroup _sceneRoot = null;

    private TransformGroup _transformRoot = null;

    private Transform3D _rotateY, _rotateX, _translate;

    private BoundingSphere _boundingSphere = null;

} // end of class Graph3D
