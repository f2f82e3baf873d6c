// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

import java.util.Vector;

/** The TABLE element: attributes, DESCRIPTION, FIELDs, PARAMs and LINKs (rows are streamed by VOTableStreamWriter). */
public class VOTableTable implements java.io.Serializable, Cloneable {
    String id, name, ref, description;
    Vector fields = new Vector(), params = new Vector(), links = new Vector();

    public void setId(String s) { id = s; }
    public String getId() { return id; }
    public void setName(String s) { name = s; }
    public String getName() { return name; }
    public void setRef(String s) { ref = s; }
    public void setDescription(String s) { description = s; }
    public String getDescription() { return description; }
    public void addField(VOTableField f) { fields.add(f); }
    public VOTableField getField(int i) { return (VOTableField) fields.get(i); }
    public int getNumOfField() { return fields.size(); }
    public void addParam(VOTableParam p) { params.add(p); }
    public void addLink(VOTableLink l) { links.add(l); }
    public void addAllLink(Vector v) { links.addAll(v); }

    /** A copy of the same class with its own FIELD, PARAM and LINK lists, so fields added to it stay off this table. */
    public Object clone() {
        try {
            VOTableTable t = (VOTableTable) super.clone();
            t.fields = new Vector(fields);
            t.params = new Vector(params);
            t.links = new Vector(links);
            return t;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
