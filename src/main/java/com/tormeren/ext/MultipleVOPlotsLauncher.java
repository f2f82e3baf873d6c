/*
 * Shows a small window holding one "Launch VOPlot" button. Each click calls launchVOPlot, which
 * builds a fresh panel, hands it to PlotVOApplet.addVOPlot and shows it in its own 800x600 frame.
 * main only constructs the window, and the constructor's jbInit wires the button to the click
 * handler. No state is shared between clicks, so several plot frames can be open at once and each
 * one closes on its own.
 */
package com.tormeren.ext;

import com.tormeren.applets.PlotVOApplet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Class to demonstrate how additional VOPlot components can be added to a third party
 * application.
 */

public class MultipleVOPlotsLauncher
    extends JFrame
{

    /**
     * Field launchVOPlotButton
     */
    private JButton launchVOPlotButton = new JButton();

    /**
     * Constructor MultipleVOPlotsLauncher
     *
     */
    public MultipleVOPlotsLauncher()
    {
        // A failure while building the window is printed, and the constructor still returns with a
        // partly built frame.
        try
        {
            jbInit();
        }

        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }


	/**
	 * Method main
	 *
	 * @param args
	 *
	 */
    public static void main( String[] args )
    {
        MultipleVOPlotsLauncher vopl = new MultipleVOPlotsLauncher();
    }

	/**
	 * Method jbInit
	 *
	 *
	 */
    private void jbInit() throws Exception
    {
        launchVOPlotButton.setText( "Launch VOPlot" );
        launchVOPlotButton.addActionListener ( new ActionListener()
        {

			/**
			 * Method actionPerformed
			 *
			 * @param e
			 *
			 */
            public void actionPerformed( ActionEvent e )
            {
                launchVOPlotButton_actionPerformed( e );
            }
        } );

        this.getContentPane().add( launchVOPlotButton, BorderLayout.SOUTH );
        // pack runs after the window is shown, so it resizes the visible window to fit the button.
        this.setVisible( true );
        this.pack();
    }

	/**
	 * Method launchVOPlotButton_actionPerformed
	 *
	 * @param e
	 *
	 */
    void launchVOPlotButton_actionPerformed( ActionEvent e )
    {
        launchVOPlot();
    }

	/**
	 * Method launchVOPlot
	 *
	 *
	 */
    public static void launchVOPlot()
    {
        VOPlotExternalApp voExtApp_1 = null;
        VOPlotExternalApp voExtApp_2 = null;

        JPanel vPanel = new JPanel();
        vPanel.setLayout( new BorderLayout() );
        voExtApp_1 = PlotVOApplet.addVOPlot( vPanel );

        final JFrame frame = new JFrame( "VOPlot frame" );
        // Closing goes only through the listener below, which disposes this plot frame without
        // exiting, so the launcher window and any other plot frames stay open.
        frame.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
        frame.addWindowListener ( new WindowAdapter() {
            public void windowClosing( WindowEvent e ) {
                System.out.println( "Frame closed " );
                frame.dispose();
            }
        } );
        frame.getContentPane().add( vPanel, BorderLayout.CENTER );
        frame.setSize( 800, 600 );
        frame.setVisible( true );

    }


}
