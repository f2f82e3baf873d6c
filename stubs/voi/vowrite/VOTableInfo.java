// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

/** The INFO element. */
public class VOTableInfo implements java.io.Serializable {
    String id, name, value, content;

    public void setID(String s) { id = s; }
    public void setName(String s) { name = s; }
    public String getName() { return name; }
    public void setValue(String s) { value = s; }
    public void setContent(String s) { content = s; }
}
