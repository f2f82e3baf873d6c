/*
 * Forwards every resize of the component it is registered on to the applet's resizePlot, passing
 * no event data along.
 */
package com.tormeren.applets;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SecondPlotResizeListener extends ComponentAdapter {

    private final PlotVOApplet applet;


    SecondPlotResizeListener(PlotVOApplet applet) {
        this.applet = applet;
    }

    public void componentResized(ComponentEvent evt) {
        applet.resizePlot();
    }
}
