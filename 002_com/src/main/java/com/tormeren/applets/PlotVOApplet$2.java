package com.tormeren.applets;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
     * ComponentListener that resizes the plot of the Applet whenever the
     * component it is added to is resized.
     */
			
	class PlotVOApplet$2 extends ComponentAdapter {
		private final PlotVOApplet voApplet;
		
		PlotVOApplet$2(PlotVOApplet voApplet) {
			this.voApplet = voApplet;
		}

		/**
		 * Sizing rules live in resizePlot; this listener only triggers it on each resize.
		 */
		public void componentResized(ComponentEvent ce) {
			voApplet.resizePlot();
		}
	}
