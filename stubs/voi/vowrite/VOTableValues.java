// Stands in for the VOTable writing library voi.vowrite (no package registry serves it).
package voi.vowrite;

/** The VALUES element of a FIELD or PARAM; only its null value is kept. */
public class VOTableValues implements java.io.Serializable {
    String nullValue;

    public void setNull(String s) { nullValue = s; }
    public String getNull() { return nullValue; }
}
