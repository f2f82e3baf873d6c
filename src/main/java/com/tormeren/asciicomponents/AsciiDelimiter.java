/*
 * Builds the step of the ASCII import where the user picks the column delimiter while viewing the
 * file's lines, numbered from 1, in a read-only area. All state lives in Controller.asciiToVO: the
 * constructor reads the lines and the current delimiter from it to preselect a radio button. OK
 * writes the chosen delimiter back, has it count the columns and resets its metadata before moving
 * to the MetaData panel. Back moves to the AsciiHeader panel without storing anything, and only
 * the Other choice takes a typed character.
 */
package com.tormeren.asciicomponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AsciiDelimiter extends JPanel
{
	/**
	 * Read-only view of the file's lines, filled by displayData.
	 */
	private JTextArea dataTextArea              = new JTextArea                                           () ;
	private JLabel	  specifyColumnLabel		= new JLabel                                              ("       Specify The Column Delimiter:") ;
	/**
	 * All radio buttons share this group, so at most one delimiter is selected at a time.
	 */
	private ButtonGroup group					= new ButtonGroup                                         () ;
	private JRadioButton tabBtn					= new JRadioButton                                        ("Tab") ;
	private JRadioButton pipeBtn            	= new JRadioButton                                        ("Pipe") ;
	private JRadioButton semicolonBtn			= new JRadioButton                                        ("SemiColon") ;
	private JRadioButton colonBtn               = new JRadioButton                                        ("Colon") ;
	private JRadioButton spaceBtn				= new JRadioButton                                        ("Space") ;
	private JRadioButton otherBtn               = new JRadioButton                                        ("Other      - ") ;
	private JRadioButton commaBtn               = new JRadioButton                                        ("Comma") ;
	private JLabel	  headerLineLabel			= new JLabel                                              ("Enter The Header Line:") ;
	private JLabel	  specifyCharacterLabel		= new JLabel                                              ("specify character") ;
	private JTextField specifyCharacterField	= new JTextField                                          ("") ;
	private JTextField dataTextField            = new JTextField                                          () ;
	private JButton    okBtn					= new JButton                                             ("OK") ;
	private JButton    backBtn					= new JButton                                             ("Back") ;
    private JPanel    asciiPanel				= new JPanel                                              () ;
	private JPanel    dataPanel					= new JPanel                                              (new FlowLayout()) ;
	private JScrollPane fileScroll;
    private JPanel    mainPanel					= new JPanel                                              (new GridLayout(3,1)) ;
    private JPanel    buttonPanel               = new JPanel                                              () ;
	private GridBagLayout asciiGrid				= new GridBagLayout                                       () ;
	private JPanel	  labelPanel				= new JPanel                                              () ;
	
	public AsciiDelimiter()
	{
	    setLayout(new BorderLayout());
	    dataTextArea.setBackground(Color.white);
        dataTextArea.setEditable(false);
        dataTextArea.setForeground(new Color(49, 101, 49));
        dataTextArea.setBorder(BorderFactory.createLineBorder(new Color(49, 101, 49)));

        fileScroll = new JScrollPane(dataTextArea, 
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            fileScroll.setPreferredSize(new Dimension(550, 300));
        
		
		// Radio grid: row 0 holds Tab, Pipe, SemiColon, Comma and a filler panel; row 1 holds
		// Colon, Space, Other, the hint label, the character field and a filler. The first column
		// gets a left inset of 20, every cell a bottom inset of 10, and the wide right insets on
		// the fillers and the field pad the row ends.
		asciiPanel.setLayout(asciiGrid);
		
		GridBagConstraints gridBagCons = new GridBagConstraints();
		
		// gridBagCons is reused for every cell, so each cell sets gridx, gridy and insets again,
		// while fill and weightx carry over to all of them.
		gridBagCons.fill = gridBagCons.HORIZONTAL;
		labelPanel.setLayout(new GridLayout(2,1));
		gridBagCons.weightx = 0.5;
	
		labelPanel.add(specifyColumnLabel);
		
		gridBagCons.gridx = 0;
		gridBagCons.gridy = 0;
		gridBagCons.insets = new Insets(0,20,10,0);
		asciiPanel.add(tabBtn,gridBagCons);
		group.add(tabBtn);
		
		gridBagCons.gridx = 1;
		gridBagCons.gridy = 0;
		gridBagCons.insets = new Insets(0,0,10,0);
		asciiPanel.add(pipeBtn,gridBagCons);
		group.add(pipeBtn);
		
		gridBagCons.gridx = 2;
		gridBagCons.gridy = 0;
		gridBagCons.insets = new Insets(0,0,10,0);
		asciiPanel.add(semicolonBtn,gridBagCons);
		group.add(semicolonBtn);
		
		gridBagCons.gridx = 3;
		gridBagCons.gridy = 0;
		gridBagCons.insets = new Insets(0,0,10,0);
		asciiPanel.add(commaBtn,gridBagCons);
		group.add(commaBtn);
		
		gridBagCons.gridx = 4;
		gridBagCons.gridy = 0;
		gridBagCons.insets = new Insets(0,0,10,100);
		asciiPanel.add(new JPanel(),gridBagCons);
		group.add(commaBtn);
		
		gridBagCons.gridx = 0;
		gridBagCons.gridy = 1;
		gridBagCons.insets = new Insets(0,20,10,0);
		asciiPanel.add(colonBtn,gridBagCons);
		group.add(colonBtn);
		
		gridBagCons.gridx = 1;
		gridBagCons.gridy = 1;
		gridBagCons.insets = new Insets(0,0,10,0);
		asciiPanel.add(spaceBtn,gridBagCons);
		group.add(spaceBtn);
	
		gridBagCons.gridx = 2;
		gridBagCons.gridy = 1;
		gridBagCons.insets = new Insets(0,0,10,0);
		asciiPanel.add(otherBtn,gridBagCons);
		group.add(otherBtn);
	
		gridBagCons.gridx = 3;
		gridBagCons.gridy = 1;
		gridBagCons.insets = new Insets(0,0,10,0);
		asciiPanel.add(specifyCharacterLabel,gridBagCons);
		
		gridBagCons.gridx = 4;
		gridBagCons.gridy = 1;
		gridBagCons.insets = new Insets(0,0,10,90);
		asciiPanel.add(specifyCharacterField,gridBagCons);
		
		gridBagCons.gridx = 5;
		gridBagCons.gridy = 1;
		gridBagCons.insets = new Insets(0,0,10,100);
		asciiPanel.add(new JPanel(),gridBagCons);
		group.add(commaBtn);


		labelPanel.add(asciiPanel);
		add(labelPanel,BorderLayout.NORTH);
		dataPanel.add(fileScroll);
		add(dataPanel,BorderLayout.CENTER);
		
		
		// GridLayout fills cells in add order, so the empty flow panel takes the top row and the
		// Back and OK buttons the bottom row.
		JPanel buttonGroupPanel = new JPanel(new GridLayout(2,1));
		JPanel  panel = new JPanel(new FlowLayout());		
			
		gridBagCons.gridx 		= 0;
		gridBagCons.gridy 		= 0;
		buttonGroupPanel.add(panel,gridBagCons);
		 
		buttonPanel.add(backBtn);
		buttonPanel.add(okBtn);
		
		gridBagCons.gridx 		= 0;
		gridBagCons.gridy 		= 1;
		buttonGroupPanel.add(buttonPanel,gridBagCons);
		
		add(buttonGroupPanel,BorderLayout.SOUTH);
		
		setVisible(true);	
		addActionListeners();
		
		displayData();
		// Order matters here: setPreviousInfo runs before the Other listener is attached, so
		// restoring Other does not fire that listener, and setPreviousInfo has to enable the field
		// itself.
		specifyCharacterField.setEnabled(false);
		setPreviousInfo();
		otherBtn.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Every select or deselect of Other empties the field, which is then enabled
					// only while Other is selected.
					specifyCharacterField.setText("");
					if(e.getSource() == otherBtn)
					{
						if(otherBtn.isSelected()) {
							specifyCharacterField.setEnabled(true);
						} else {
							specifyCharacterField.setEnabled(false);
						}
					}
				}
		});
			
	}

	/**
	 * Maps the delimiter stored in Controller.asciiToVO to its button; any character other than
	 * tab, pipe, semicolon, colon, space or comma selects Other and enables the field.
	 */
	private void setPreviousInfo()
	{
		char ch = Controller.asciiToVO.getDelimeter();
		if(ch == '\t') tabBtn.setSelected(true);
		else if(ch == '|') pipeBtn.setSelected(true);
		else if(ch == ';') semicolonBtn.setSelected(true);
        else if(ch == ':') colonBtn.setSelected(true);
        else if(ch == ' ') spaceBtn.setSelected(true);
		else if(ch == ',') commaBtn.setSelected(true);
		else {
				otherBtn.setSelected(true);
				specifyCharacterField.setEnabled(true);
			 }

		
	}

	private void addActionListeners()
	{
		okBtn.setActionCommand("ok");
		okBtn.addActionListener(new ASCIIDeLimiterListener());
			
		backBtn.setActionCommand("back");
		backBtn.addActionListener(new ASCIIDeLimiterListener());
	}
	
	private void displayData()
	{
		// Numbers each line from 1 up to the first null entry, so the array is expected to hold a
		// null after the last line. Example: {"a", "b", null} shows "1:  a" and "2:  b".
		String tmp[] = Controller.asciiToVO.readCommentAndDataLines();
		int i = 0;
		while(tmp[i] != null)
		{
			dataTextArea.append(""+(i+1)+":  "+tmp[i]+"\n");
			++i;
		}
	}

	/**
	 * Returns 1 when Other is chosen with a blank field, after showing an error and storing
	 * nothing. Otherwise it stores the delimiter, has asciiToVO recount the columns with it, and
	 * returns 0.
	 */
	private int setDelimiter()
	{
		if (tabBtn.isSelected())
		{
			Controller.asciiToVO.setDelimeter('\t');
		}
		else if(pipeBtn.isSelected())
		{
			Controller.asciiToVO.setDelimeter('|');
		}
		else if(semicolonBtn.isSelected())
		{
			Controller.asciiToVO.setDelimeter(';');
		}
        else if(colonBtn.isSelected())
        {
            Controller.asciiToVO.setDelimeter(':');
        }
        else if(spaceBtn.isSelected())
        {
            Controller.asciiToVO.setDelimeter(' ');
        }
		else if(commaBtn.isSelected())
		{
			Controller.asciiToVO.setDelimeter(',');
		}
		else if(otherBtn.isSelected())
		{    
			// Surrounding whitespace is trimmed and only the first character is kept: "  ab "
			// gives 'a', and a field holding only spaces counts as blank.
			String ch = specifyCharacterField.getText().trim();
			if(ch.length() == 0) {
				JOptionPane.showMessageDialog(this,"Incorrect Delimiter", "Error", JOptionPane.ERROR_MESSAGE);
				return 1;
			} else {
				Controller.asciiToVO.setDelimeter(ch.charAt(0));
			}
		}
		Controller.asciiToVO.findNoOfCols_delim();
		return 0;
	}

	class ASCIIDeLimiterListener implements ActionListener
	{
		
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// OK stays on this panel if the delimiter is rejected; otherwise the metadata held
				// by asciiToVO is reset after the new delimiter is stored and before the MetaData
				// panel is built.
				if("ok".equals(e.getActionCommand())) {
					// Sets the delimiter based on the selection panel.
					// Takes care of the validation also.
					if(setDelimiter() == 1)
						return;
						
					Controller.asciiToVO.resetMetaData();
					Controller.getNextAsciiPanel(new MetaData());
				} else if("back".equals(e.getActionCommand())) {
					// Back leaves the stored delimiter unchanged.
					Controller.getNextAsciiPanel(new AsciiHeader());
				}
			} catch(Exception ee) {
				// Failures from the controller are only printed.
				ee.printStackTrace();
			}
		}
	}
}
