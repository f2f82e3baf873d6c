package bravirix.voplot3d.plot;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * Base class for axis labels. Any derived axis label, like a label along
 * the X, Y, and Z axis, must implement the abstract methods.
 */

public abstract class AxisLabelCreator {

    protected BranchGroup _axisLabelBranch = null;
    protected BranchGroup _axisLabelGroup = null;
    private Appearance _textAppear = null;

    protected String _label = " ";

    /**
     * Calls the overridable setLabelPosition, getTextAlignment and setAlignmentAlongAxis through
     * setLabel before any subclass constructor body runs, so overrides must not depend on subclass
     * fields.
     */
    public AxisLabelCreator(Group group){
        _axisLabelBranch = new BranchGroup();
        // Extend, read and write capabilities let labels be added and removed after this branch is
        // attached to a live scene.
        _axisLabelBranch.setCapability(Group.ALLOW_CHILDREN_EXTEND );
        _axisLabelBranch.setCapability(BranchGroup.ALLOW_DETACH);
        _axisLabelBranch.setCapability(Group.ALLOW_CHILDREN_READ );
        _axisLabelBranch.setCapability(Group.ALLOW_CHILDREN_WRITE );

        // The first time add the branchGroup _axisLabelBranch to the given
        // group. This group will then remain under that group. The
        // follow ups will have _axisLabelGroup group created and attached to
        // _axisLabelBranch, replacing the previous one.
        // See setLabel() method.
        if (group != null) {
            group.addChild(_axisLabelBranch);
        } else {
            // With a null group the branch is still built but is never attached to any scene.
            System.out.println("Group is null in AxisLabelCreator");
        }
        // Must run before setLabel, which hands _textAppear to every new text shape.
        setLabelAppearance();
        setLabel(_label);
    }

    private void clearExistingLabel() {
        _axisLabelBranch.removeAllChildren();
    }

	private void createLabelGroup() {
		_axisLabelGroup = new BranchGroup();
		// Detach capability lets clearExistingLabel remove this group while its parent is live.
		_axisLabelGroup.setCapability(BranchGroup.ALLOW_DETACH);
	}

    public void setLabel(String label) {
    	clearExistingLabel();
		createLabelGroup();

        // A null label becomes " " and an over-long one is cut (see truncateLabel).
        label = truncateLabel(label);

        // Create the fontExtrusion geometry
        Font3D font3D = new Font3D(new Font("Helvetica", Font.BOLD, 1), new FontExtrusion());
        Text3D textGeom = new Text3D(font3D, label);
        textGeom.setAlignment(getTextAlignment());

        // Create a shape node for the text
        Shape3D textShape = new Shape3D();
        textShape.setGeometry(textGeom);
        textShape.setAppearance(_textAppear);

        // We will specify move here.  Calculate the location.
        Transform3D translate = new Transform3D();
        //Scale down the text.
        Transform3D scale = new Transform3D();
        scale.set(UIConstants.AXIS_LABEL_SCALE);

        //Position before scaling.
		setLabelPosition(translate);
        // The product translate * scale * rotate applies the rotation first, then the 0.04 scale,
        // then the translation. The position is therefore not scaled, and text from the 1-point
        // font ends up about 0.04 units tall.
        translate.mul(scale);

        //Rotate the text based on the axis
        Transform3D rotate = new Transform3D();
        setAlignmentAlongAxis(rotate);

        translate.mul(rotate);

        TransformGroup tg = new TransformGroup(translate);
        tg.addChild(textShape);

        _axisLabelGroup.addChild(tg);

        _axisLabelBranch.addChild(_axisLabelGroup);

        // Stored after truncation, so getLabel returns the text actually drawn.
        _label = label;
    }

    /**
     * Truncate the given label if length exceeds limit.
     * @param label to check.
     * @return label, truncated if already length exceeds limit.
     */
    private String truncateLabel(String label) {
        if (label == null)
            return " ";

        if (label.length() > MAX_LABEL_LENGTH){
            // Keeps MAX_LABEL_LENGTH-1 characters, so a 50-character label becomes its first 39.
            String shortLabel = label.substring(0,MAX_LABEL_LENGTH-1);
            return shortLabel;
        }
        return label;
    }

    /**
     * Set the position of label.
     * @param transform 3D rep. of the position.
     */

    protected abstract void setLabelPosition(Transform3D transform);

    /**
     * Return the alignment of label.
     * @return Text3D alignment of the label.
     */

    protected abstract int getTextAlignment();

    /**
     * The default does nothing and leaves the rotation as identity, so the text keeps its default
     * orientation.
     */
    protected void setAlignmentAlongAxis(Transform3D transform) {
    }

    /**
     * Set the prop: of label appearance.
     */

    private void setLabelAppearance() {
        // Create the appearance and colour of each text
        _textAppear = new Appearance();
        ColoringAttributes textColor = new ColoringAttributes();
        textColor.setColor(UIConstants.BLACK_3F);
        _textAppear.setColoringAttributes(textColor);
        _textAppear.setMaterial(new Material());
    }

    /**
     * Get the text assigned to this axis.
     * @return label.
     */
    public String getLabel(){
        return _label;
    }

    /**
     * Constant depicting the maximum length permissible for axis label.
     */

    public static final int MAX_LABEL_LENGTH = 40;
}
