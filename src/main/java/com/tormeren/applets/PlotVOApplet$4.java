package com.tormeren.applets;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class FrameCloseListener extends WindowAdapter {

    private final JFrame frame;

    /**
     * Creates an instance of FrameCloseListener with the frame to close as parameter
     *
     * @param frame the frame to close
     */
    FrameCloseListener(JFrame frame) {
        this.frame = frame;
    }

    /**
     * Method that is called on closing the window
     *
     * @param evt a WindowEvent instance
     */
    public void windowClosing(WindowEvent evt) {
        // A JFrame only hides on close by default; dispose also releases its native window
        // resources.
        frame.dispose();
    }
}
