package bravirix.voplot3d.plot;

import javax.media.j3d.Group;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

/**
 * This class extends AxisLabelCreator and renders  a 3D Text for X axis label.
 */
public class XAxisLabelCreator extends AxisLabelCreator {

    /**
     * Constructor.
     *
     * @param group  Group to hold this 3D text label.
     */
    public XAxisLabelCreator(Group group) {
        super(group);
    }

    /**
     * Implementation of abstract method from parent class.
     * Add a transformation to move the label to the X axis area.
     *
     * @param translate    to keep the transformation.
     */
    protected void setLabelPosition(Transform3D translate) {
        translate.set(new Vector3d(XPOSITION, YPOSITION, ZPOSITION));
    }

    /**
     * Return the text alignment for X axis labels.
     *
     * @return int values to represent the text alignment.
     */
    protected int getTextAlignment() {
        return TEXT_ALIGNMENT;
    }

    public static int TEXT_ALIGNMENT = Text3D.ALIGN_LAST;
    private static final double XPOSITION = UIConstants.AXIS_LABEL_START;
    private static final double YPOSITION = -0.06;
    private static final double ZPOSITION = 0.01;
}
