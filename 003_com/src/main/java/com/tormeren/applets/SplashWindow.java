/*
 * Shows an undecorated window owned by the given frame and closes it after a delay. The window has
 * a logo on a black panel to the left, and a bold title above read-only about text in the center.
 * The constructor builds, centers and shows the window on the calling thread. A background thread
 * then sleeps for waitTime milliseconds and hides and disposes the window on the Swing event
 * thread. Setup failures are caught and only reported on standard output.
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

class SplashWindow extends JWindow  {

  private JPanel _mainPanel = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private ImageIcon _VOIIcon = new ImageIcon(this.getClass().getResource(
      "/ptolemy/plot/img/voi.gif"));
  private JPanel _centerPanel = new JPanel();
  private JTextArea jTextArea1 = new JTextArea();
  /**
   * Read once when the class is loaded and shared by every instance.
   */
  private static final String _aboutBoxText = AboutDialog.getVOPlotInfo();
  private static final String _titleString = "\n\n  VOMegaPlot (VOTable Plotting tool)\n";
  private JPanel _logoPanel = new JPanel();
  private JLabel _VOILogoLabel = new JLabel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JTextArea jTextArea2 = new JTextArea();
  public SplashWindow(Frame f,int waitTime) {
    super(f);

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
      jTextArea2.setText(_titleString);
      getContentPane().add(_mainPanel);
      _mainPanel.add(_centerPanel, java.awt.BorderLayout.CENTER);
      _centerPanel.add(jTextArea1, java.awt.BorderLayout.CENTER);
      _centerPanel.add(jTextArea2, java.awt.BorderLayout.NORTH);
      _mainPanel.add(_logoPanel, java.awt.BorderLayout.WEST);
      _logoPanel.add(_VOILogoLabel, java.awt.BorderLayout.CENTER);

      Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
      setSize (dimScreen.width / 3, dimScreen.height / 2);
      // pack() resizes the window to its contents' preferred size, so the centering below uses the
      // packed size.
      pack();
      // Centers the window: a 1280x1024 screen and a 400x300 window give a location of (440, 362).
      setLocation(
        dimScreen.width / 2 - (getSize()).width / 2,
        dimScreen.height / 2 - (getSize()).height / 2);

      // Copied to a final local so the anonymous Runnable can read it.
      final int pause = waitTime;
      final Runnable closerRunner = new Runnable() {
        public void run() {
          setVisible(false);
          dispose();
        }
      };

      Runnable waitRunner=new Runnable(){
          public void run(){
            try {
              Thread.sleep(pause);
              // Closing runs on the event thread, and invokeAndWait blocks this thread until it
              // finishes.
              SwingUtilities.invokeAndWait(closerRunner);
            }
            catch(Exception ex) {
              ex.printStackTrace();
              // can catch InvocationTargetException
              // can catch InterruptedException
            }
          }
        };

      // Shown before the timer thread starts, so the delay counts from when the window appears.
      setVisible(true);

      Thread splashThread=new Thread(waitRunner, "SplashThread");
      splashThread.start();

    } catch (Exception err) {
      System.out.println("Error displaying Splash screen.");
    }
  }

}
