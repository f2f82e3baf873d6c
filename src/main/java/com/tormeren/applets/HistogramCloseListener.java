/*
 * Routes a HistogramDialog's window-closing event to its _close method, so the applet's open flag
 * is cleared before disposal.
 */
package com.tormeren.applets;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HistogramCloseListener extends WindowAdapter {
    final HistogramDialog histogramDialog;
    HistogramCloseListener(final HistogramDialog jTabRes) {
	histogramDialog = jTabRes;
    }
    
	public void windowClosing(final WindowEvent e) {
		histogramDialog._close();
	} // windowClosing()
};
