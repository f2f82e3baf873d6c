package ptolemy.gui;

/** Told the name of a Query entry whose value has changed. */
public interface QueryListener {
    void changed(String name);
}
