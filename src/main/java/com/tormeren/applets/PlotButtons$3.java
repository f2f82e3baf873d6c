/*
 * Forwards mouse-entered and mouse-exited events for _xAxisLogCheckBox to the matching handlers on
 * the PlotButtons it was built with; other mouse events fall through to MouseAdapter's empty
 * defaults.
 */
package com.tormeren.applets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PlotButtons$3 extends MouseAdapter {
    private final PlotButtons plotButtons;

    PlotButtons$3(PlotButtons buttons) {
        plotButtons = buttons;
    }

    public void mouseEntered(MouseEvent event) {
        plotButtons._xAxisLogCheckBox_mouseEntered(event);
    }

    public void mouseExited(MouseEvent event) {
        plotButtons._xAxisLogCheckBox_mouseExited(event);
    }
}
