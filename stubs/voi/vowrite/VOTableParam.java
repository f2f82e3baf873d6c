// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

import java.util.Vector;

/** The PARAM element with its DESCRIPTION, VALUES and LINKs. */
public class VOTableParam implements java.io.Serializable {
    String id, name, unit, dataType, precision, width, ref, ucd, value, arraySize, description;
    VOTableValues values;
    Vector links = new Vector();

    public void setId(String s) { id = s; }
    public void setName(String s) { name = s; }
    public void setUnit(String s) { unit = s; }
    public void setDataType(String s) { dataType = s; }
    public void setPrecision(String s) { precision = s; }
    public void setWidth(String s) { width = s; }
    public void setRef(String s) { ref = s; }
    public void setUcd(String s) { ucd = s; }
    public void setValue(String s) { value = s; }
    public void setArraySize(String s) { arraySize = s; }
    public void setDescription(String s) { description = s; }
    public void setValues(VOTableValues v) { values = v; }
    public void addLink(VOTableLink l) { links.add(l); }
    public void addAllLink(Vector v) { links.addAll(v); }
}
