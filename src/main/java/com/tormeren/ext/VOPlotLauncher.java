/*
 * Drives a plot component from the command line. main takes a VOTable file path and an optional
 * output path. The constructor builds a panel, gets a VOPlotExternalApp for it from
 * PlotVOApplet.addVOPlot and shows the panel in a frame. It then queues nine steps on the Swing
 * event thread: load the file, select row 0, highlight rows 0 and 1, add two expression columns,
 * overlay two plots, add and set a filter, write a VOTable to _votOut and load two in-memory rows.
 * Every step works through the shared _voExtApp field, which is set once here.
 */
package com.tormeren.ext;

import com.tormeren.applets.PlotVOApplet;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Class to demonstrate an application launching VOPlot and then sending data
 * to it using the VOPlot's external application interface.
 */

public class VOPlotLauncher
{

	/**
	 * Field _voExtApp
	 */
	private VOPlotExternalApp _voExtApp = null;

	/**
	 * Field _panel
	 */
	private JPanel _panel = null;

	/**
	 * Field _votOut: the file writeVOTable writes
	 */
	private String _votOut = null;

	/**
	 * Constructor VOPlotLauncher
	 *
	 * @param fileName
	 * @param votOut file to write the VOTable to; null writes votable.xml in the temporary directory
	 *
	 */
	public VOPlotLauncher( String fileName, String votOut )
	{
		_votOut = votOut != null ? votOut
				: new File( System.getProperty( "java.io.tmpdir" ), "votable.xml" ).getPath();

		try
		{

			_panel = null;
			_voExtApp = null;

			// Made final so the queued load step can capture it. A null name throws here, and the
			// catch at the end prints the error before any step is queued. Whether the file exists
			// is only found out when the load step runs.
			final File file = new File( fileName.trim() );

			_panel = new JPanel();
			_panel.setLayout( new BorderLayout() );
			_voExtApp = PlotVOApplet.addVOPlot( _panel );
			// The frame is shown before any step is queued: a step running on the event thread
			// while this thread shows the frame could deadlock with it.
			createFrame();

			// invokeLater runs Runnables on the event thread in the order they were queued, so the
			// order of these blocks is the order of the steps. Each block prints any Exception and
			// exits with status 0. The helper methods catch their own checked exceptions, so only
			// unchecked ones from them reach that exit.
			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						// A missing or unparsable file raises one of the declared checked
						// exceptions, which the catch below turns into a program exit before any
						// later step runs.
						_voExtApp.loadVOTable( file, true );
						System.out.println( "Info: Loaded VOtable in VOPlot." );

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );

            SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						selectPoints();

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );

            SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						highlightPoints();

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );


			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						addNewColumns();

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );


			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						overlay();

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );


			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						addFilter();

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );


			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						setFilter();

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );


			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						writeVOTable();

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );


			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
						loadDataIntoVOPlot();

					}
					catch ( Exception e )
					{
						System.out.println( "Error: Exception : " + e );
						System.exit( 0 );
					}
				}
			} );
		}
		catch ( Exception e )
		{
			// Only failures while building the panel or frame land here, before any step has been
			// queued, so after the printed trace no step runs.
			e.printStackTrace();
		}
	}

	/**
	 * Method selectPoints
	 *
	 *
	 */
	private void selectPoints()
	{
        // Only row 0 of the table loaded by the previous step is selected.
        _voExtApp.selectPoints( new int[] {0} );
		System.out.println( "Info: Selected point at 0" );
	}

	/**
	 * Method highlightPoints
	 *
	 *
	 */
	private void highlightPoints()
	{
        _voExtApp.highlightPoints( new int[] {0, 1} );
		System.out.println( "Info: Highlighted point at 0, 1" );
	}

	/**
	 * Method addNewColumns
	 *
	 *
	 */
	private void addNewColumns()
	{
        try
        {
        	// The arguments are column name, expression type and expression, so the expression
        	// text also serves as the new column's name. If the first call throws ColumnException,
        	// the second is skipped and the message is printed without ending the program.
        	_voExtApp.addColumn( "$1 + $2", "deg", "$1 + $2" );
        	System.out.println( "Info: added new column '$1 + $2'" );

        	_voExtApp.addColumn( "$1 - $2", "deg", "$1 - $2" );
        	System.out.println( "Info: added new column '$1 - $2'" );
        }
        catch( ColumnException ce )
        {
        	System.out.println( ce );
        }
	}

	/**
	 * Method overlay
	 *
	 *
	 */
	private void overlay()
	{
		try
		{
			// The two plot calls are queued again rather than made here. They run only after the
			// events already waiting when this step runs, which can place them behind the filter,
			// write and load steps.
			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
        				// Plots column 3 against column 4 with both axes logarithmic and overlay
        				// set. A PlotException here ends the program, unlike in the column and
        				// filter steps.
        				_voExtApp.plotColumns( 3, true, 4, true, true );
					}
					catch( PlotException pe )
					{
						System.out.println( pe );
						System.exit( 0 );
					}
				}
			} );

			SwingUtilities.invokeLater( new Runnable()
			{

				/**
				 * Method run
				 *
				 *
				 */
				public void run()
				{
					try
					{
        				_voExtApp.plotColumns( 5, false, 6, false, true );
					}
					catch( PlotException pe )
					{
						System.out.println( pe );
						System.exit( 0 );
					}
				}
			} );
		}
		catch ( Exception e )
		{
		}
	}

	/**
	 * Method addFilter
	 *
	 *
	 */
	private void addFilter()
	{
        try
        {
        	// The same string is given as both the filter's name and its expression, and
        	// setFilter, queued after this step, is passed that string too.
        	_voExtApp.addFilter( "($1 > 0.0)", "($1 > 0.0)" );
        	System.out.println( "Info: added new filter '$1 > 0.0'" );
        }
        catch ( FilterException fe )
        {
        	System.out.println( "Error: " + fe );
        }
	}

	/**
	 * Method setFilter
	 *
	 *
	 */
	private void setFilter()
	{
        try
        {
        	_voExtApp.setFilter( "($1 > 0.0)" );
        }
        catch ( FilterException fe )
        {
        	System.out.println( "Error: " + fe );
        }
	}

	/**
	 * Method writeVOTable
	 *
	 *
	 */
	private void writeVOTable()
	{
        try{
           // A file that cannot be opened raises FileNotFoundException, which is caught below as
           // an IOException.
           final String sVOT = _votOut;

           // The finally closes the stream even if writing fails, and the info line prints only
           // after a successful write and close.
           FileOutputStream fos = new FileOutputStream( sVOT );
           try
           {
               _voExtApp.writeVOTable( fos );
           }
           finally
           {
               fos.close();
           }

           System.out.println( "Info: Writing VOTable to " + sVOT );
        }
		catch( IOException ioe )
        {
        	System.out.println( "Error: IOException : " + ioe );
        }
	}

	/**
	 * Method loadDataIntoVOPlot
	 *
	 *
	 */
	private void loadDataIntoVOPlot()
	{
        ColumnMetaData colMetaData = null;

        Vector columns = new Vector();
        // Seven columns are described, and each row below must list its seven values in this same
        // order. ColumnMetaData keeps "double" and "char" as given and would store any other type
        // as "char".
        colMetaData = new ColumnMetaData( "RecNum", "double", "mag", " " );
        ColumnMetaData recNum = colMetaData;

        colMetaData = new ColumnMetaData( "VMag", "double", "deg", " " );
        ColumnMetaData vmag = colMetaData;

        colMetaData = new ColumnMetaData( "BMag", "double", "mag", " " );
        ColumnMetaData bmag = colMetaData;

        colMetaData = new ColumnMetaData( "RA_Degrees", "double", "deg", "POS_EQ_RA_MAIN" );
        ColumnMetaData ra_degrees = colMetaData;

        colMetaData = new ColumnMetaData( "DEC_Degrees", "double", "deg", "POS_EQ_DEC_MAIN" );
        ColumnMetaData dec_degrees = colMetaData;

        colMetaData = new ColumnMetaData( "RA", "char", "h:m:s", "POS_EQ_RA_MAIN" );
        ColumnMetaData ra = colMetaData;

        colMetaData = new ColumnMetaData( "DEC", "char", "d:m:s", "POS_EQ_DEC_MAIN" );
        ColumnMetaData dec = colMetaData;

        columns.add( recNum );
        columns.add( vmag );
        columns.add( bmag );
        columns.add( ra_degrees );
        columns.add( dec_degrees );
        columns.add( ra );
        columns.add( dec );

        //Add data rows
        Vector rows = new Vector();
        Vector row1 = new Vector();

        Vector row2 = new Vector();

        // Values are passed as strings, including those for the double columns, with one value per
        // column in column order.
        row1.add( "1.0" );
        row1.add( "15.0" );
        row1.add( "16.0" );
        row1.add( "7.8688" );
        row1.add( "77.5366" );
        row1.add( "03 10 57.65" );
        row1.add( "+66 34 02.6" );

        rows.add( row1 );

        row2.add( "2.0" );
        row2.add( "21.0" );
        row2.add( "14.0" );
        row2.add( "21.0974" );
        row2.add( "68.3253" );
        row2.add( "20 17 32.50" );
        row2.add( "+06 23 51.7" );

        rows.add( row2 );

        try
        {
            // replaceData and plot are both true. A PlotException is only printed here and, unlike
            // in the first load step, does not end the program.
            _voExtApp.loadData( columns, rows, true, true );
            System.out.println( "Info: loaded more data in VOPlot." );
        }

        catch ( PlotException pe )
        {
            System.out.println( "Error while loading data in VOPlot: " + pe );
		}
	}

	/**
	 * Method createFrame
	 *
	 *
	 */
	private void createFrame()
	{
		final JFrame frame = new JFrame( "VOPlot frame" );
		// Closing goes only through the listener below, which disposes the frame and calls
		// System.exit, so closing the window also stops any steps still queued.
		frame.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
		frame.addWindowListener( new WindowAdapter()
		{

			/**
			 * Method windowClosing
			 *
			 * @param e
			 *
			 */
			public void windowClosing( WindowEvent e )
			{
				System.out.println( "Info: Frame closed. " );
				frame.dispose();
				System.exit( 0 );
			}
		} );

		frame.getContentPane().add( _panel, BorderLayout.CENTER );
		frame.setSize( 800, 600 );
		frame.setVisible( true );
	}

	/**
	 * Method main
	 *
	 * @param args
	 *
	 */
	public static void main( String[] args )
	{
		// The VOTable file path is required, and the file to write may follow; otherwise the
		// program exits with status 0.
		if( args.length < 1 || args.length > 2 )
		{
			System.out.println( "Please specify a file as the command line argument" );
			System.exit( 0 );
		}

		// main returns once the steps are queued, and the program keeps running on the event
		// thread until a step or the frame's close handler calls System.exit.
		VOPlotLauncher vopl = new VOPlotLauncher( args[0], args.length > 1 ? args[1] : null );
	}

}
