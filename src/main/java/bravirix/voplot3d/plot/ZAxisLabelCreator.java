package bravirix.voplot3d.plot;

import javax.media.j3d.Group;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

/**
 * This class extends AxisLabelCreator and renders  a 3D Text for Z axis label.
 */
public class ZAxisLabelCreator extends AxisLabelCreator {

    /**
     * Constructor.
     *
     * @param group  Group to hold this 3D text label.
     */
    public ZAxisLabelCreator(Group group) {
        super(group);
    }

    /**
     * Implementation of abstract method from parent class.
     * Add a transformation to move the label to the Z axis area.
     *
     * @param translate    to keep the transformation.
     */
    protected void setLabelPosition(Transform3D translate) {
        translate.set(new Vector3d(XPOSITION, YPOSITION, ZPOSITION));
    }

    /**
     * Set location for the text 3D text.
     * Z axis has to be alogn the Z axis, so we need to  turn around 90 degrees along Y axis
     *
     * @param t3d    to keep the transformation.
     */
    protected void setAlignmentAlongAxis(Transform3D t3d) {
        t3d.rotY(Math.PI / 2);
    }

    /**
     * Return the text alignment for Z axis labels.
     *
     * @return int values to represent the text alignment.
     */
    protected int getTextAlignment() {
        return TEXT_ALIGNMENT;
    }

    public static int TEXT_ALIGNMENT = Text3D.ALIGN_FIRST;

    // shift the Z axis label along (-x, -y, z)
    private static final double XPOSITION = -0.04;
    private static final double YPOSITION = -0.04;
    private static final double ZPOSITION = UIConstants.AXIS_LABEL_START;
}
