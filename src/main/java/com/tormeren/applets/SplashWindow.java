/*
 * Builds an undecorated window showing a logo on the left and a title above about-box text,
 * centres it on screen and shows it at once. A background thread sleeps for the given pause, then
 * hides and disposes the window on the event dispatch thread. The constructor returns without
 * waiting, and the window closes itself with no further call from the caller.
 */
package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
    SplashWindow -  shows a logo screen over the applet main screen
 */
class SplashWindow extends JWindow {

    private JPanel _mainPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The leading slash makes getResource resolve the path from the classpath root instead of this
     * class's package.
     */
    private ImageIcon _VOIIcon = new ImageIcon(this.getClass().getResource("/ptolemy/plot/img/voi.gif"));
    private JPanel _centerPanel = new JPanel();
    private JTextArea jTextArea1 = new JTextArea();
    /**
     * Static, so the about text is fetched once when the class initialises and shared by every
     * splash.
     */
    private static final String _aboutBoxText = AboutDialog.getVOPlotInfo();
    private static final String _titleString = "\n\n  VOPlot (VOTable Plotting tool)\n";
    private JPanel _logoPanel = new JPanel();
    private JLabel _VOILogoLabel = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JTextArea jTextArea2 = new JTextArea();

    /**
     * pauseMillis is how long, in milliseconds, the window stays visible before closing itself.
     */
    public SplashWindow(Frame frame, int pauseMillis) {
        super(frame);
        try {

            _mainPanel.setLayout(borderLayout1);
            jTextArea1.setBackground(Color.lightGray);
            jTextArea1.setEditable(false);
            jTextArea1.setText(_aboutBoxText);
            this.setForeground(Color.lightGray);
            _VOILogoLabel.setForeground(Color.lightGray);
            _VOILogoLabel.setIcon(_VOIIcon);
            _logoPanel.setLayout(borderLayout2);
            _centerPanel.setLayout(borderLayout3);
            _logoPanel.setBackground(Color.black);
            _logoPanel.setForeground(Color.lightGray);
            jTextArea2.setBackground(Color.lightGray);
            jTextArea2.setFont(new java.awt.Font("Dialog", 1, 12));
            jTextArea2.setEditable(false);
            jTextArea2.setText("\n\n  VOPlot (VOTable Plotting tool)\n");
            this.getContentPane().add(_mainPanel);
            _mainPanel.add(_centerPanel, BorderLayout.CENTER);
            _centerPanel.add(jTextArea1, BorderLayout.CENTER);
            _centerPanel.add(jTextArea2, BorderLayout.NORTH);
            _mainPanel.add(_logoPanel, BorderLayout.WEST);
            _logoPanel.add(_VOILogoLabel, BorderLayout.CENTER);

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setSize(screenSize.width / 3, screenSize.height / 2);
            // pack replaces the size set just above with the preferred size, so the centring below
            // uses the packed size; for a 1920x1080 screen and a 600x400 window the location is
            // (660, 340).
            this.pack();
            setLocation(screenSize.width / 2 - getSize().width / 2, screenSize.height / 2 - getSize().height / 2);
            // Anonymous classes can only capture final locals, hence this copy.
            final int pause = pauseMillis;
            final Runnable closerRunner = new Runnable() {
                public void run() {
                    setVisible(false);
                    dispose();
                }
            };
            // waits for the pause, then closes the splash on the event thread
            Runnable waitRunner = new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(pause);
                        // invokeAndWait blocks this thread until the window is disposed; an
                        // interrupt or failure there is only printed.
                        SwingUtilities.invokeAndWait(closerRunner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Shown before the thread starts, so the pause is counted from when the splash
            // appears.
            setVisible(true);
            Thread splashThread = new Thread(waitRunner, "SplashThread");
            splashThread.start();
        } catch (Exception e) {
            System.out.println("Error displaying Splash screen.");
        }
    }
}
