package com.tormeren.applets;

import com.tormeren.utils.JVTUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;

 /**
  *
  * This class is the main class that creates the applet.
  *
  * @see    PlotVOApplet
  */
public class PlotApplication {
    PlotVOApplet voApplet;
 
private Frame frame = new Frame( "VOPlot" );
  
  public void setTitle(String title) {
    frame.setTitle(title);
  }

  /** Constructor */
  public PlotApplication()
  {
    PrintStream out = System.out;
    out.println("VOPlot v1.2 is starting...");
    voApplet = new PlotVOApplet();
    // The applet is started here before it is added to the frame, because no browser calls start()
    // for it.
    voApplet.start();
    frame.add( voApplet, BorderLayout.CENTER );
    PlotVOApplet.printVOPlotInfo();
    
    /* Add a window listener so you can close the application */
    frame.addWindowListener(
    new WindowAdapter() {
      public void windowClosing( WindowEvent window )
      {
        close();
      }                // end-windowClosing( WindowEvent )
    }
  );
   
  // just give the place where we have to resize the applet according to the
  // window size.
  voApplet.getContentPane().addComponentListener(
      new ComponentAdapter() {
        public void componentResized(ComponentEvent ce) {
          Component c = ce.getComponent();

          int width = c.getWidth();
          int height = c.getHeight();
          // This runs before setSize, so it reports the old plot size against the new content-pane
          // size.
          System.out.println("Width percentage = " + (PlotVOApplet.plot().getWidth() / (double) width) + 
                             ", Height percentage = " + (PlotVOApplet.plot().getHeight() / (double) height));
          
          // The plot keeps a fixed fraction of the content pane in each direction. The int casts
          // truncate toward zero.
          PlotVOApplet.plot().setSize((int)(width * JVTUtil.WIDTH_PERCENTAGE), 
								(int)(height * JVTUtil.HEIGHT_PERCENGAGE));

          PlotVOApplet.plot().repaint();
          // Lays the applet out again so the new plot size takes effect.
          voApplet.validate();
        }                // end-componentResized(ComponentEvent)
      }
  );

  // Pack must come before setVisible, or the frame opens without the applet's preferred size.
  frame.pack();                // Pack() the frame to maintain the 
                               // preferred size as given by the applet.

  SplashWindow splash = new SplashWindow( frame, 5000 );
  frame.setVisible( true );
  voApplet.setPlotApplication(PlotApplication.this);
  frame.setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource(JVTUtil.SMALL_IMAGE_PATH + "voplotlogo.gif")));
  
  } //  end-PlotApplication()
    
  public void close()
  {
    System.out.println("VOPlot is closing.");
    // Stops the applet before System.exit, since exit ends the JVM and nothing after it runs.
    voApplet.stop();
    System.exit( 0 );
  }                // end-close()

  /** @param args the command line arguments */
  public static void main( String[] args )
  {
    // A failure while building the application is only printed, and no window appears.
    try {
      PlotApplication application = new PlotApplication();
    
    }
    catch( Exception ex ) { ex.printStackTrace(); }
  }
}
