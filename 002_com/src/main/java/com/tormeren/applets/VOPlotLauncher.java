package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 Test class that embeds VOPlot in a panel of a frame and drives it
 through the VOPlotExternalApps methods.
*/
public class VOPlotLauncher
{
	public static void main(String[] args)
	{
		VOPlotLauncher voPlotLauncher = new VOPlotLauncher();
	}

	/**
	 * The argument is in seconds: delay(3) sleeps 3000 ms. An interrupt ends the wait early and is
	 * ignored.
	 */
	private void delay( long timeInSeconds )
	{
		try {
				Thread.sleep( timeInSeconds * 1000 );
			}
		catch( InterruptedException exception ) { }
	}

	public VOPlotLauncher()
	{
		JPanel panel = null;
		VOPlotExternalApps voExtApp = null;
		
		try {
			// The file is opened first, so a missing file jumps to the catch before any window is
			// built.
			InputStream inputStream = new FileInputStream( "E:/CVS/VO/src/jvt_1_1_x/samplevotables/Votable1.xml");
			
			panel = new JPanel();
			panel.setLayout( new BorderLayout() );
			// addVOPlot embeds VOPlot into the panel and returns the handle used for every later
			// call.
			voExtApp = PlotVOApplet.addVOPlot( panel );
			
			JFrame jFrame = new JFrame("VOPlot frame");
			jFrame.getContentPane().add( panel, BorderLayout.CENTER );
			
			jFrame.pack();
			jFrame.setVisible( true );
			jFrame.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit( 0 );
					}
				}
			);
			
			// Each delay leaves the previous step visible before the next one changes the plot.
			voExtApp.loadVOTable( inputStream, false );
			delay( 3 );
			
			voExtApp.selectPoints( new int [] { 0, 1, 2, 3 } );
			voExtApp.highlightPoints( new int[] { 3, 4, 5, 6 } );
			delay( 3 );
			
			voExtApp.addColumn( "$1 + $2", "deg", "$1 + $2" );
			voExtApp.addColumn( "$1 + $3", "deg", "$1 + $3" );
			
			voExtApp.plotColumns( 3, false, 2, false, true );
			voExtApp.plotColumns( 2, false, 3, false, true );
			delay( 3 );
		
			voExtApp.addFilter( "($1 > 0.0) && ($2 < 0.0)", "($1 > 0.0) && ($2 < 0.0)" );
			voExtApp.setFilter( "($1 > 0.0) && ($2 < 0.0)" );
			delay( 5 );
			
			// loadData receives one Vector per column, in the same order as the ColumnInfo entries
			// in metaData. Here that gives three rows with values held as strings.
			Vector metaData = new Vector();
			// "double" is one of the accepted types and is kept as given.
			ColumnInfo columnInfo1 = new ColumnInfo( "RA", "double", "deg", " " );
			ColumnInfo columnInfo2 = new ColumnInfo( "DEC", "double", "deg", " " );
			
			metaData.add( columnInfo1 );
			metaData.add( columnInfo2 );
			
			Vector data = new Vector();
			Vector col1 = new Vector();
			Vector col2 = new Vector();

			col1.add( "1.0" );
			col1.add( "2.0" );
			col1.add( "3.0" );

			data.add( col1 );

			col2.add( "7.9" );
			col2.add( "8.9" );
			col2.add( "18.9" );

			data.add( col2 );
			voExtApp.loadData( metaData, data, true );
			voExtApp.showFullRange();

			jFrame.setVisible( true );
		}
		catch( FileNotFoundException exception )
		{
			System.out.println("VOTable file not found");
		}          // end-try-catch
	}
}
