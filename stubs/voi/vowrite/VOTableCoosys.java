// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

/** The COOSYS element. */
public class VOTableCoosys implements java.io.Serializable {
    String id, equinox, epoch, system;

    public void setID(String s) { id = s; }
    public void setEquinox(String s) { equinox = s; }
    public String getEquinox() { return equinox; }
    public void setEpoch(String s) { epoch = s; }
    public void setSystem(String s) { system = s; }
}
