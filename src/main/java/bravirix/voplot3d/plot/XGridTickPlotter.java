package bravirix.voplot3d.plot;

import com.sun.j3d.utils.geometry.Text2D;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 * This class draws the ticks for X axis.
 */
public class XGridTickPlotter extends AxisGridTickPlotter {
    /**
     * Constructor.
     *
     * @param axisCalc the value provider class.
     */
    public XGridTickPlotter(AxisCalculator axisCalc) {
        super(axisCalc);
    }

    /**
     * Draw the tick marks, labels, and grids for X axis.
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

                    if (itick == 0) {
                        _firstTickPosition = gridPosition;
                    }

                    String tickLabel = _axisCalc.getTickLabel(itick);

                    // add grid lines
                    group.addChild(new Lines(gridPosition, 0.0, 0.0, gridPosition, 0.0, 1.0, UIConstants.GRAY_3F));
                    group.addChild(new Lines(gridPosition, 0.0, 0.0, gridPosition, 1.0, 0.0, UIConstants.GRAY_3F));

                    // add tick lines
                    group.addChild(new Lines(gridPosition, 0.0f, 0.0f, gridPosition, 0.0f, UIConstants.TICK_LENGTH, UIConstants.BLACK_3F));
                    group.addChild(new Lines(gridPosition, 0.0f, 0.0f, gridPosition, UIConstants.TICK_LENGTH, 0.0f, UIConstants.BLACK_3F));

                    // add tick label
                    if (itick == numOfTicks - 1) {
                        if (_axisCalc.getExponent() != 0) {
                            tickLabel = getLastTickLabel(tickLabel);
                        }
                    }
                    Text2D text2d = createTickText(tickLabel);

                    Transform3D translate = new Transform3D();
                    // the position now is based on the tick value
                    double xposition = gridPosition;

                    translate.set(new Vector3d(xposition, UIConstants.XTICK_Y, UIConstants.XTICK_Z));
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
     * Get the start position of the axis/first tick.
     * @return double the position of the first tick.
     */
    public double getFirstTickXPosition() {
        return _firstTickPosition;
    }


    // first tick position
    private double _firstTickPosition = 0.1;
}
