// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

import java.util.Vector;

/** The VOTABLE element: its attributes, DESCRIPTION, DEFINITIONS and INFOs (RESOURCEs are written by the caller). */
public class VOTable implements java.io.Serializable {
    String id, version, description;
    VOTableDefinitions definitions;
    Vector infos = new Vector();

    public void setID(String s) { id = s; }
    public String getID() { return id; }
    public void setVersion(String s) { version = s; }
    public String getVersion() { return version; }
    public void setDescription(String s) { description = s; }
    public String getDescription() { return description; }
    public void setDefinitions(VOTableDefinitions d) { definitions = d; }
    public VOTableDefinitions getDefinitions() { return definitions; }
    public void addInfo(VOTableInfo i) { infos.add(i); }
    public void addAllInfo(Vector v) { infos.addAll(v); }
    public VOTableInfo getInfo(int i) { return (VOTableInfo) infos.get(i); }
}
