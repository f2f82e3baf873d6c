package bravirix.voplot3d.plot;

import com.sun.j3d.utils.geometry.Text2D;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 * This class draws the ticks for Z axis.
 */
public class ZGridTickPlotter extends AxisGridTickPlotter {
    /**
     * Constructor.
     *
     * @param axisCalc the value provider class.
     */
    public ZGridTickPlotter(AxisCalculator axisCalc) {
        super(axisCalc);
    }

    /**
     * Draw the tick marks, labels, and grids for Z axis.
     */
    public BranchGroup drawGridLinesAndTicks() {
        BranchGroup group = new BranchGroup();
        group.setCapability(BranchGroup.ALLOW_DETACH);
        group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        try {
            int numOfTicks = _axisCalc.getNumOfTicks();
            for (int itick = 0; itick < numOfTicks; itick++) {
                if (_axisCalc.getTickPosition(itick) != null) {
                    double gridPosition = _axisCalc.getTickPosition(itick).doubleValue();
                    String tickLabel = _axisCalc.getTickLabel(itick);

                    // add grid lines
                    group.addChild(new Lines(0.0, 0.0, gridPosition, 0.0, 1.0, gridPosition, UIConstants.GRAY_3F));
                    group.addChild(new Lines(0.0, 0.0, gridPosition, 1.0, 0.0, gridPosition, UIConstants.GRAY_3F));

                    // add tick lines
                    group.addChild(new Lines(0.0f, 0.0f, gridPosition, 0.0f, UIConstants.TICK_LENGTH, gridPosition, UIConstants.BLACK_3F));
                    group.addChild(new Lines(0.0f, 0.0f, gridPosition, UIConstants.TICK_LENGTH, 0.0f, gridPosition, UIConstants.BLACK_3F));

                    // add tick label
                    if (itick == numOfTicks - 1) {
                        if (_axisCalc.getExponent() != 0) {
                            tickLabel = getLastTickLabel(tickLabel);
                        }
                    }
                    Text2D text2d = createTickText(tickLabel);
                    double xTranslate = getXTranslationForTick(tickLabel);
                    Transform3D translate = new Transform3D();
                    translate.set(new Vector3d(xTranslate, UIConstants.ZTICK_Y, gridPosition));

                    TransformGroup tg = new TransformGroup(translate);
                    tg.addChild(text2d);
                    group.addChild(tg);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return group;
    }

    /**
     * Add exponent of number to tick mark label if nesessary.
     *
     * @param tickLabel tick label.
     * @return String new tick label with exponent.
     */
    protected String getLastTickLabel(String tickLabel) {
        StringBuffer tickLabelbuffer = new StringBuffer();
        tickLabelbuffer.append("10^").append(_axisCalc.getExponent()).append("x ").append(tickLabel);
        tickLabel = tickLabelbuffer.toString();
        return tickLabel;
    }

    // shift the label left of the axis by its estimated width
    private double getXTranslationForTick(String tickLabel) {
        int length = tickLabel.length();
        return -(length * UIConstants.WIDTH_OF_8_FONT_SIZE_12 + 0.01);
    }
}
