// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

import java.util.Vector;

/** The FIELD element with its DESCRIPTION, VALUES and LINKs. */
public class VOTableField implements java.io.Serializable {
    String id, name, unit, dataType, precision, width, ref, ucd, type, arraySize, description;
    Vector links = new Vector(), values = new Vector();

    public void setId(String s) { id = s; }
    public String getId() { return id; }
    public void setName(String s) { name = s; }
    public String getName() { return name; }
    public void setUnit(String s) { unit = s; }
    public String getUnit() { return unit; }
    public void setDataType(String s) { dataType = s; }
    public String getDataType() { return dataType; }
    public void setPrecision(String s) { precision = s; }
    public String getPrecision() { return precision; }
    public void setWidth(String s) { width = s; }
    public String getWidth() { return width; }
    public void setRef(String s) { ref = s; }
    public String getRef() { return ref; }
    public void setUcd(String s) { ucd = s; }
    public String getUcd() { return ucd; }
    public void setType(String s) { type = s; }
    public String getType() { return type; }
    public void setArraySize(String s) { arraySize = s; }
    public String getArraySize() { return arraySize; }
    public void setDescription(String s) { description = s; }
    public void addLink(VOTableLink l) { links.add(l); }
    public void addAllLink(Vector v) { links.addAll(v); }
    public void addValues(VOTableValues v) { values.add(v); }
    public VOTableValues getValues(int i) { return (VOTableValues) values.get(i); }
    public int getNumOfValues() { return values.size(); }
}
