// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

import java.util.Vector;

/** The DEFINITIONS element: COOSYS and PARAM elements of the whole VOTABLE. */
public class VOTableDefinitions implements java.io.Serializable {
    Vector coosys = new Vector(), params = new Vector();

    public void addCoosys(VOTableCoosys c) { coosys.add(c); }
    public void addAllCOOSYS(Vector v) { coosys.addAll(v); }
    public VOTableCoosys getCOOSYS(int i) { return (VOTableCoosys) coosys.get(i); }
    public void addParam(VOTableParam p) { params.add(p); }
    public void addAllParam(Vector v) { params.addAll(v); }
}
