// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

import java.util.Vector;

/** The RESOURCE element without its child RESOURCEs and TABLEs (written by the caller). */
public class VOTableResource implements java.io.Serializable {
    String id, name, type, description;
    Vector infos = new Vector(), coosys = new Vector(), params = new Vector(), links = new Vector();

    public void setId(String s) { id = s; }
    public String getId() { return id; }
    public void setName(String s) { name = s; }
    public String getName() { return name; }
    public void setType(String s) { type = s; }
    public void setDescription(String s) { description = s; }
    public void addInfo(VOTableInfo i) { infos.add(i); }
    public void addAllInfo(Vector v) { infos.addAll(v); }
    public VOTableInfo getInfo(int i) { return (VOTableInfo) infos.get(i); }
    public void addCoosys(VOTableCoosys c) { coosys.add(c); }
    public void addAllCOOSYS(Vector v) { coosys.addAll(v); }
    public VOTableCoosys getCOOSYS(int i) { return (VOTableCoosys) coosys.get(i); }
    public void addParam(VOTableParam p) { params.add(p); }
    public void addAllParam(Vector v) { params.addAll(v); }
    public void addLink(VOTableLink l) { links.add(l); }
    public void addAllLink(Vector v) { links.addAll(v); }
}
