package bravirix.voplot3d.plot;

import javax.media.j3d.Group;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

/**
 * This class extends AxisLabelCreator and renders  a 3D Text for Y axis label.
 */
public class YAxisLabelCreator extends AxisLabelCreator {

    /**
     * Constructor.
     *
     * @param group  Group to hold this 3D text label.
     */
    public YAxisLabelCreator(Group group) {
        super(group);
    }

    /**
     * Implementation of abstract method from parent class.
     * Add a transformation to move the label to the Y axis area.
     *
     * @param translate    to keep the transformation.
     */
    protected void setLabelPosition(Transform3D translate) {
        translate.set(new Vector3d(XPOSITION, YPOSITION, ZPOSITION));
    }

    /**
     * Set location for the text 3D text.
     * Y axis has to be alogn the Z axis, so we need to turn around 90 degrees along Z axis
     *
     * @param t3d    to keep the transformation.
     */
    protected void setAlignmentAlongAxis(Transform3D t3d) {
        t3d.rotZ(Math.PI / 2);
    }

    /**
     * Return the text alignment for Y axis labels.
     *
     * @return int values to represent the text alignment.
     */
    protected int getTextAlignment() {
        return TEXT_ALIGNMENT;
    }

    public static int TEXT_ALIGNMENT = Text3D.ALIGN_LAST;
    // shift the Y axis label to the left of the Y axis
    private static final double XPOSITION = -0.04;
    private static final double YPOSITION = 0.98;
    private static final double ZPOSITION = 0.01;
}
