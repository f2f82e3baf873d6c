/*
 * Resets the histogram plot's image buffer each time the dialog frame is resized, provided
 * buffering is enabled on the plot.
 */
package com.tormeren.applets;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class HistogramResizeListener extends ComponentAdapter {
	  final HistogramDialog histogramDialog;
                     HistogramResizeListener(final HistogramDialog jTabRes) {
		histogramDialog=jTabRes;
            }
            public void componentResized(final ComponentEvent ce) {
                // HistogramDialog's constructor turns buffering on, so this check passes unless
                // buffering is turned off later.
                if(histogramDialog._histogramPlot.isBufferingEnabled())
                {
                    histogramDialog._histogramPlot.resetImageBuffer();
                }
            } // componentResized()
 };
