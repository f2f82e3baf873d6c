// Stands in for the interface of the Aladin sky atlas (cds.tools.ExtApp) through which Aladin and
// VOPlot hand each other VOTables and object selections; objects are named by their _OID values.
package cds.tools;

import java.io.InputStream;

public interface ExtApp {
    /** Loads a VOTable sent by the application app (null when the sender is not an ExtApp). */
    void loadVOTable(ExtApp app, InputStream in);

    void setVisible(boolean flag);

    /** Shows (highlights) the objects with these OIDs; null clears. */
    void showVOTableObject(String[] oid);

    /** Selects the objects with these OIDs. */
    void selectVOTableObject(String[] oid);
}
