package com.tormeren.applets;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Resizes that arrive while getPlotPanelHolder() returns null are ignored; otherwise every plot's
 * image buffer is dropped.
 */
class ImageBufferResetListener extends ComponentAdapter {

    private final PlotVOApplet applet;


    ImageBufferResetListener(PlotVOApplet applet) {
        this.applet = applet;
    }

    public void componentResized(ComponentEvent evt) {
        // image buffers no longer match the new size, so drop them
        if (applet._buttons.getPlotPanelHolder() != null) {
            applet._buttons.getPlotPanelHolder().resetImageBufferForAllPlots();
        }
    }
}
