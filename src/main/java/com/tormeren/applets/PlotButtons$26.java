/*
 * Forwards mouse-entered and mouse-exited events for _resetButton to the matching handlers on the
 * PlotButtons it was built with; other mouse events fall through to MouseAdapter's empty defaults.
 */
package com.tormeren.applets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PlotButtons$26 extends MouseAdapter {
    private final PlotButtons plotButtons;

    PlotButtons$26(PlotButtons buttons) {
        plotButtons = buttons;
    }

    public void mouseExited(MouseEvent event) {
        plotButtons._resetButton_mouseExited(event);
    }

    public void mouseEntered(MouseEvent event) {
        plotButtons._resetButton_mouseEntered(event);
    }
}
