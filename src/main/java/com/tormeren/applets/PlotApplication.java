/*
 * Runs the applet as a desktop program. main creates this object, and the constructor creates and
 * starts the applet, places it in a maximized frame and then gives the applet a reference back to
 * this object. Closing the window goes through close(), which stops the applet and ends the JVM.
 */
package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Standalone application frame hosting the VOPlot applet.
 */
public class PlotApplication {

    private PlotVOApplet voApplet;
    private JFrame frame = new JFrame("VOPlot");

    /**
     * set title to passed string
     * @param t: Title to be set
     */
    public void setTitle(String t) {
        frame.setTitle(t);
    }

    //Construct the frame
    public PlotApplication() {
        System.out.println("VOPlot v1.4 is starting...");
        voApplet = new PlotVOApplet();
        voApplet.start();
        frame.getContentPane().add(voApplet, BorderLayout.CENTER);
        PlotVOApplet.printVOPlotInfo();

        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        voApplet.resizePlot();
        frame.pack();
        // This is set after pack, so the frame opens maximized.
        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        frame.setVisible(true);
        frame.repaint();
        // The back-reference is handed over only after the frame is visible.
        voApplet.setPlotApplication(this);
        frame.setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource("/ptolemy/plot/smallImg/voplotlogo.gif")));//NOI18N
    }

    /**
     * @return the applet shown in this frame
     */
    public PlotVOApplet getPlotVOApplet() {
        return voApplet;
    }

    /**
     * close VOPlot
     */
    public void close() {
        System.out.println("VOPlot is closing.");
        voApplet.stop();
        // This ends the whole JVM, not just this window.
        System.exit(0);
    }

    //Main method
    public static void main(String[] args) {
        // Any exception thrown while building the frame is printed, and main then returns.
        try {
            new PlotApplication();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
            System.out.println("Exception occured : " + ex.toString());
        }
    }
}
