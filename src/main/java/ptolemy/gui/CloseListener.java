package ptolemy.gui;

import java.awt.Window;

/** Contents of a dialog or frame that want to know, once, that it closed and by which button. */
public interface CloseListener {
    void windowClosed(Window window, String button);
}
