/*
 * On a window-closing event, calls addRemoveToolbar on the PlotButtons given at construction;
 * other window events keep WindowAdapter's empty defaults.
 */
package com.tormeren.applets;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PlotButtons$54 extends WindowAdapter {
    private final PlotButtons plotButtons;

    PlotButtons$54(PlotButtons buttons) {
        plotButtons = buttons;
    }

    public void windowClosing(WindowEvent event) {
        plotButtons.addRemoveToolbar();
    }
}
