// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

/** The LINK element. */
public class VOTableLink implements java.io.Serializable {
    String id, contentRole, contentType, title, value, href, gref, action;

    public void setId(String s) { id = s; }
    public void setContentRole(String s) { contentRole = s; }
    public void setContentType(String s) { contentType = s; }
    public void setTitle(String s) { title = s; }
    public void setValue(String s) { value = s; }
    public void setHref(String s) { href = s; }
    public void setGref(String s) { gref = s; }
    public void setAction(String s) { action = s; }
}
