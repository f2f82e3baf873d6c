package com.tormeren.asciicomponents;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Modal dialog that is used to load, remove and manage the panels of the
 * ascii input steps.
 */
public class MainAsciiDialog extends JDialog {

    // Main panels used within the dialog.
	private JPanel mainFilePanel = new JPanel(); 
    private JPanel contentPane;
	private Border appBorder;
	private GridBagLayout asciiGrid = new GridBagLayout();
	
   /**
     *Dialog constructor. Sets the contents based on the passed panel.
     */
    public MainAsciiDialog(JPanel aPanel) {
        // Modal, so show() blocks its caller until the dialog is disposed.
        setModal(true);
        initializeComponent(aPanel);
        
    }
    
   /**
    * Adds the passed panel, sets layout, size, etc.
    */
    private void initializeComponent(JPanel initialPanel) {
	try {
			// Get the content pane for the frame. It will be returned as
			// a container instance but is actually a JPanel.
	    	contentPane = (JPanel)getContentPane();
	    	contentPane.setLayout(new BorderLayout());
	    	setResizable(false);
	    	setPanel(initialPanel);
			mainFilePanel.setVisible(true);
			contentPane.setVisible(true);
			setTitle("Ascii Input Information");
			setLocation(new Point(30, 30));
			setSize(new Dimension(600, 550));
			// Closing the window disposes the dialog, which also ends the modal wait in
			// Controller.start.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	    } catch (Exception e) {
			e.printStackTrace();
		}
    }


    private void addComponent(Container container, Component component,
                              int gridx, int gridy, int gridwidth, 
							  int gridheight) {
		component.setBounds(gridx,gridy,gridwidth,gridheight);
		container.add(component);
    }  

	/**
	 * Swaps in a step panel and drops the previous one. revalidate and repaint are needed because
	 * the contents change while the dialog may already be visible.
	 */
	public void setPanel(JPanel aPanel) {
		  		mainFilePanel.removeAll();
		  		mainFilePanel.setLayout(new BorderLayout());
		  		mainFilePanel.add(aPanel,"Center");	
		    	contentPane.add(mainFilePanel,"Center");
				mainFilePanel.setVisible(true);		
				mainFilePanel.revalidate();
				mainFilePanel.repaint();				
	}
    
}
