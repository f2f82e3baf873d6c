package com.tormeren.applets;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;

/** Test helper: starts the applet and shows it in a frame, as PlotApplication does. */
public class AppletFrame {
    public static JFrame show(PlotVOApplet applet, int width, int height) {
        applet.start();
        JFrame f = new JFrame();
        f.getContentPane().add(applet);
        f.setSize(width, height);
        f.setVisible(true);
        return f;
    }

    /** Adds every component of the given type under c, menus included, to found. */
    public static <T> List<T> find(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof JMenu) for (Component m : ((JMenu) c).getMenuComponents()) find(m, type, found);
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) find(k, type, found);
        return found;
    }
}
