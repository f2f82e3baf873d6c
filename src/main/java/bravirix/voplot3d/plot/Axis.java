/*
 * Draws the fixed frame of the plot as one black Shape3D: the three axes from the origin to 1
 * along X, Y and Z, plus the outer edges of the unit squares in the planes x=0, y=0 and z=0. This
 * gives the same unit cube that the applet's grid fills. The constructor calls createGeometry,
 * which also sets a 2-pixel line appearance on the shape.
 */
package bravirix.voplot3d.plot;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.IndexedLineArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

public class Axis extends Shape3D {
/**
	 * Draws Axis
	 */
	public Axis(){
	setGeometry(createGeometry());
	}

	private Geometry createGeometry() {
	
		try {
			// Index pairs make 18/2 = 9 segments over the seven vertices set below; for example
			// indices (0,3) join (1,0,0) to the origin for the X axis, and (1,6) then (6,2) trace
			// two edges of the x=0 square.
			IndexedLineArray axisLines = new IndexedLineArray(10, LineArray.COORDINATES | LineArray.COLOR_3, 18);

			axisLines.setCoordinate( 0, new Point3f( 1f, 0f, 0f ) );
			axisLines.setCoordinate( 1, new Point3f( 0f, 1f, 0f ) );
			axisLines.setCoordinate( 2, new Point3f( 0f, 0f, 1f ) );
			axisLines.setCoordinate( 3, new Point3f( 0f, 0f, 0f ) );
			axisLines.setCoordinate( 4, new Point3f( 1f, 1f, 0f ) );
			axisLines.setCoordinate( 5, new Point3f( 1f, 0f, 1f ) );
			axisLines.setCoordinate( 6, new Point3f( 0f, 1f, 1f ) );
	
			axisLines.setCoordinateIndex(0,0);
			axisLines.setCoordinateIndex(1,3);
			axisLines.setCoordinateIndex(2,1);
			axisLines.setCoordinateIndex(3,3);
			axisLines.setCoordinateIndex(4,2);
			axisLines.setCoordinateIndex(5,3);
			axisLines.setCoordinateIndex(6,1);
			axisLines.setCoordinateIndex(7,6);
			axisLines.setCoordinateIndex(8,6);
			axisLines.setCoordinateIndex(9,2);
			axisLines.setCoordinateIndex(10,1);
			axisLines.setCoordinateIndex(11,4);
			axisLines.setCoordinateIndex(12,4);
			axisLines.setCoordinateIndex(13,0);
			axisLines.setCoordinateIndex(14,2);
			axisLines.setCoordinateIndex(15,5);
			axisLines.setCoordinateIndex(16,5);
			axisLines.setCoordinateIndex(17,0);
	
			axisLines.setColor(1, UIConstants.BLACK_3F );
			axisLines.setColor(2, UIConstants.BLACK_3F );
			axisLines.setColor(3, UIConstants.BLACK_3F );
			axisLines.setColor(0, UIConstants.BLACK_3F );
			axisLines.setColor(4, UIConstants.BLACK_3F );
			axisLines.setColor(5, UIConstants.BLACK_3F );
			axisLines.setColor(6, UIConstants.BLACK_3F );
			axisLines.setColor(7, UIConstants.BLACK_3F );
			axisLines.setColor(8, UIConstants.BLACK_3F );
			axisLines.setColor(9, UIConstants.BLACK_3F );
			
			LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineWidth( 2.0f );
			Appearance app = new Appearance();
			app.setLineAttributes(lineAttributes);
			setAppearance(app);

			return axisLines;
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
