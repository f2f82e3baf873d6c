/*
 * Puts VOPlot into a JPanel inside a JFrame through PlotVOApplet.addVOPlot. It then drives VOPlot
 * through the returned VOPlotExternalApp with a scripted sequence of load, select, column, plot,
 * filter and data calls, pausing between steps. All steps run in the constructor on the calling
 * thread, and any exception stops the rest of the sequence.
 */
package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.tormeren.ext.ColumnMetaData;
import com.tormeren.ext.VOPlotExternalApp;

/**
 Test class that embeds VOPlot in a panel of a frame and drives it
 through the VOPlotExternalApp methods (the VOTable file is the argument).
*/
public class VOPlotLauncher
{
	public static void main(String[] args)
	{
		// Exactly one argument is accepted; otherwise the message is printed and the JVM exits
		// with status 0.
		if( args.length != 1 )
		{
			System.out.println( "Please specify a VOTable file as the command line argument" );
			System.exit( 0 );
		}
		VOPlotLauncher voPlotLauncher = new VOPlotLauncher( args[0] );
	}

	private void delay( long timeInSeconds )
	{
		try {
				// Seconds are converted to milliseconds as a long; an interrupt ends the pause
				// early and is ignored.
				Thread.sleep( timeInSeconds * 1000 );
			}
		catch( InterruptedException exception ) { }
	}

	public VOPlotLauncher( String fileName )
	{
		JPanel panel = null;
		VOPlotExternalApp voExtApp = null;
		
		try {
			panel = new JPanel();
			panel.setLayout( new BorderLayout() );
			// The VOPlotExternalApp returned here is the only handle used for every later call.
			voExtApp = PlotVOApplet.addVOPlot( panel );
			
			JFrame jFrame = new JFrame("VOPlot frame");
			jFrame.getContentPane().add( panel, BorderLayout.CENTER );
			
			jFrame.pack();
			jFrame.setVisible( true );
			// Closing the frame ends the whole JVM, not just the window.
			jFrame.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit( 0 );
					}
				}
			);
			
			voExtApp.loadVOTable( new File( fileName ), true );
			delay( 3 );
			
			voExtApp.selectPoints( new int [] { 0, 1, 2, 3 } );
			voExtApp.highlightPoints( new int[] { 3, 4, 5, 6 } );
			delay( 3 );
			
			voExtApp.addColumn( "$1 + $2", "deg", "$1 + $2" );
			voExtApp.addColumn( "$1 + $3", "deg", "$1 + $3" );
			
			voExtApp.plotColumns( 3, false, 2, false, true );
			voExtApp.plotColumns( 2, false, 3, false, true );
			delay( 3 );
		
			// The name comes first and must be under 15 characters.
			voExtApp.addFilter( "($1>0)&&($2<0)", "($1 > 0.0) && ($2 < 0.0)" );
			voExtApp.setFilter( "($1>0)&&($2<0)" );
			delay( 5 );
			
			// loadData receives one Vector per row, each holding one string per ColumnMetaData entry
			// of metaData, in order. The two columns below give three rows.
			Vector metaData = new Vector();
			ColumnMetaData columnInfo1 = new ColumnMetaData( "RA", "double", "deg", " " );
			ColumnMetaData columnInfo2 = new ColumnMetaData( "DEC", "double", "deg", " " );
			
			metaData.add( columnInfo1 );
			metaData.add( columnInfo2 );
			
			Vector data = new Vector();
			Vector col1 = new Vector();
			Vector col2 = new Vector();

			col1.add( "1.0" );
			col1.add( "2.0" );
			col1.add( "3.0" );

			col2.add( "7.9" );
			col2.add( "8.9" );
			col2.add( "18.9" );

			// Row i takes entry i of each column, giving (1.0, 7.9), (2.0, 8.9) and (3.0, 18.9).
			// col2 must have at least col1.size() entries, or get throws an exception.
			for( int i = 0; i < col1.size(); i++ )
			{
				Vector row = new Vector();
				row.add( col1.get( i ) );
				row.add( col2.get( i ) );
				data.add( row );
			}
			voExtApp.loadData( metaData, data, true, true );
			voExtApp.showFullRange();

			jFrame.setVisible( true );
		}
		catch( FileNotFoundException exception )
		{
			System.out.println("VOTable file not found");
		}
		catch( Exception exception )
		{
			System.out.println( "Error: " + exception );
		}          // end-try-catch
	}
}
