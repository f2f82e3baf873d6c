/*
 * Builds a Shape3D made of one straight segment between two 3D points, with both ends given the
 * same color. The geometry is created once in the constructor and is not changed afterwards.
 */
package bravirix.voplot3d.plot;

import javax.media.j3d.Geometry;
import javax.media.j3d.IndexedLineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * This gives a single coloured line between two points.
 *  
 */

public class Lines extends Shape3D {

    public Lines(double x1, double y1, double z1, double x2, double y2, double z2, Color3f linecolor) {

        setGeometry(createGeometry(x1, y1, z1, x2, y2, z2, linecolor));
    } // end of constructor

    private Geometry createGeometry(double x1, double y1, double z1, double x2, double y2, double z2, Color3f linecolor) {

        // Vertex count 2 and index count 2 describe a single segment; the COLOR_3 format lets each
        // vertex carry an RGB color.
        IndexedLineArray axisLines = new IndexedLineArray(2,
                IndexedLineArray.COORDINATES | IndexedLineArray.COLOR_3, 2);

        axisLines.setCoordinate(0, new Point3d(x1, y1, z1));
        axisLines.setCoordinate(1, new Point3d(x2, y2, z2));

        axisLines.setCoordinateIndex(0, 0);
        axisLines.setCoordinateIndex(1, 1);

        // Both vertices get the same color, so the segment is one flat color with no gradient
        // along it.
        axisLines.setColor(0, linecolor);
        axisLines.setColor(1, linecolor);

        return axisLines;

    } // end of make line

} // end of class Line.
