package bravirix.voplot3d.plot;

import com.sun.j3d.utils.geometry.Text2D;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 * This class draws the ticks for Y axis.
 */
public class YGridTickPlotter extends AxisGridTickPlotter {
    /**
     * Constructor.
     *
     * @param axisCalc the value provider class.
     */
    public YGridTickPlotter(AxisCalculator axisCalc) {
        super(axisCalc);
    }

    /**
     * Draw the tick marks, labels, and grids for Y axis.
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
                    group.addChild(new Lines(0.0, gridPosition, 0.0, 0.0, gridPosition, 1.0, UIConstants.GRAY_3F));
                    group.addChild(new Lines(0.0, gridPosition, 0.0, 1.0, gridPosition, 0.0, UIConstants.GRAY_3F));

                    // add tick lines
                    group.addChild(new Lines(0.0f, gridPosition, 0.0f, 0.0f, gridPosition, UIConstants.TICK_LENGTH, UIConstants.BLACK_3F));
                    group.addChild(new Lines(0.0f, gridPosition, 0.0f, UIConstants.TICK_LENGTH, gridPosition, 0.0f, UIConstants.BLACK_3F));

                    // add tick label
                    if (itick == numOfTicks - 1) {
                        if (_axisCalc.getExponent() != 0) {
                            tickLabel = getLastTickLabel(tickLabel);
                        }
                    }

                    /**
                     * use the position of the origin, the first tick position and
                     * the length of the tick mark to determine if the tick label
                     * should be drawn into the plot area
                     */
                    if (itick == 0) {
                        if (gridPosition < DIGIT_HEIGHT) {
                            int length = tickLabel.length();
                            double ytickLength = length * UIConstants.WIDTH_OF_8_FONT_SIZE_12 + 0.01;
                            if (ytickLength > _firstXPosition) {
                                continue;
                            }
                        }
                    }

                    Text2D text2d = createTickText(tickLabel);

                    Transform3D translate = new Transform3D();
                    translate.set(new Vector3d(UIConstants.YTICK_X, gridPosition, UIConstants.YTICK_Z));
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
     * Set the x value of the first tick.
     * if the y value of the first tick is very close to the origin
     * and the length of the tick label string is larger that the x
     * value of the first tick, the tick label should not be drawn into
     * the plot area.
     *
     * @param position double x value of the first tick.
     */
    public void setFirstTickXPosition(double position) {
        _firstXPosition = position;
    }

    // height for digit with font size 12
    public static final double DIGIT_HEIGHT = 0.05;
    // the first tick label
    private double _firstXPosition = 0.0;
}
