package bravirix.voplot3d.plot;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.PolygonAttributes;

/**
 * This class is a helper to the covert the X,Y and Z value coordinates into
 * 3D {0..1}, {0...1}.
 *
 */
public abstract class AxisGridTickPlotter {

protected AxisCalculator _axisCalc = null;
protected static final String EXPONENT_SCALE_SUFFIX = " x10^";

/**
 * Package-private, so only classes in this package can call it. getLastTickLabel uses axisCalc
 * without a check, so it must not be null.
 */
AxisGridTickPlotter( AxisCalculator axisCalc ){
	_axisCalc = axisCalc;
}

public abstract BranchGroup drawGridLinesAndTicks();
	
/**
 * Creates a Text2D tick label.
 * Face culling is turned off and back face normals are flipped
 * so the label stays visible from both sides.
 */
protected Text2D createTickText(String tickLabel) {

Text2D text2d = new Text2D(tickLabel, UIConstants.BLACK_3F, "Helvetica", UIConstants.TICK_TEXT_SIZE, Font.ITALIC);
Appearance textAppear = text2d.getAppearance();
PolygonAttributes polyAttrib = new PolygonAttributes();
polyAttrib.setCullFace(PolygonAttributes.CULL_NONE);
polyAttrib.setBackFaceNormalFlip(true);
textAppear.setPolygonAttributes(polyAttrib);

return text2d;
}

/**
 * Only the label passed in gets the suffix: "8" with exponent -4 becomes "8 x10^-4", and exponent
 * 0 still yields " x10^0".
 */
protected String getLastTickLabel(String tickLabel){

// Append the axis exponent to the label
StringBuffer tickLabelbuffer  = new StringBuffer();
tickLabelbuffer.append(tickLabel).append(EXPONENT_SCALE_SUFFIX).append(_axisCalc.getExponent());
tickLabel = tickLabelbuffer.toString();
return tickLabel;
}
}
