package com.tormeren.applets;

import com.tormeren.utils.JVTUtil;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
			
    /**
     * ComponentListener added to the Applet, to ensure that component inside
     * Applet gets resized whenever Applet is resized.
     */
			
	class PlotVOApplet$1 extends ComponentAdapter {
		private final PlotVOApplet voApplet;
		
		PlotVOApplet$1(PlotVOApplet voApplet) {
			this.voApplet = voApplet;
		}

		/**
		 * This resizes the plot to a fixed fraction of the component's width and height,
		 * truncating to int, then repaints.
		 */
		public void componentResized(ComponentEvent ce) {
			Component c = ce.getComponent();

			int width = c.getWidth();
			int height = c.getHeight();

			voApplet.plot().setSize((int)(width * JVTUtil.WIDTH_PERCENTAGE), 
							(int)(height * JVTUtil.HEIGHT_PERCENGAGE));

			voApplet.plot().repaint();
		}                // end-componentResized(ComponentEvent)
	}
