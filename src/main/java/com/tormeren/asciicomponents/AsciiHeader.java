/*
 * Shows the leading lines of the loaded ASCII file, numbered from 1, above four fields. In them
 * the user gives the line numbers of the header, datatype and ucd lines and of the first data
 * line. The constructor builds the layout, wires the OK button and fills the text area from the
 * shared converter held by Controller.asciiToVO. It then refills the fields from the numbers
 * already stored there. On OK the four fields are parsed and checked in order and written to the
 * converter; only when all pass does the listener move the wizard on to an AsciiDelimiter panel.
 */
package com.tormeren.asciicomponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AsciiHeader extends JPanel{
	private JTextArea dataTextArea =new JTextArea(); 	
	
	private JLabel headerLineLabel = new JLabel("Enter the header line:");
	private JTextField headerTextField = new  JTextField();
	
	private JLabel datatypeLineLabel = new  JLabel("Enter the datatype line:");
	private JTextField datatypeTextField = new  JTextField();
	
	private JLabel ucdLineLabel = new  JLabel("Enter the ucd line:");
	private JTextField ucdField = new  JTextField();
	
	private JLabel dataLineLabel = new  JLabel("Enter the Data line:");
	/**
	 * Starts at "1", but setPreviousInfo overwrites it at the end of the constructor.
	 */
	private JTextField dataTextField = new  JTextField("1");
	private JLabel infoLabel = new JLabel("Note: Enter '0' if not present");
		
		private JButton okBtn = new JButton("OK");
		
		//*****************Panel for the ascii*******************//
	private JPanel asciiPanel  = new JPanel();
	
	private JPanel dataPanel = new JPanel();
	
	private JScrollPane fileScroll;
	
	private GridBagLayout asciiGrid =new GridBagLayout();
	
	private JPanel buttonPanel = new JPanel(new FlowLayout());

	/**
	 * Captured once when the panel is built; setHeaderUnitInfo and displayData go through this
	 * reference, while setPreviousInfo and the listener read Controller.asciiToVO again.
	 */
	AsciiToVo asciiToVo = Controller.asciiToVO;
	
		
	public AsciiHeader() {
	setLayout(new BorderLayout());
	dataTextArea.setBackground(Color.white);
	dataTextArea.setEditable(false);
	dataTextArea.setForeground(new Color(49,101,49));
	dataTextArea.setBorder(BorderFactory.createLineBorder(new Color(49,101,49)));
	dataTextArea.setBorder(BorderFactory.createLineBorder(new Color(49,101,49)));
	fileScroll= new JScrollPane(dataTextArea, 
								JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
								JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	fileScroll.setPreferredSize(new Dimension(550, 300));
	dataTextArea.setEnabled(true);
	dataPanel.add(fileScroll);
	add(dataPanel,BorderLayout.NORTH);
	
	asciiPanel.setLayout(asciiGrid);
	// One constraints object is reused for every add, so anchor, fill and weightx carry over to
	// later components unless set again; only gridx, gridy and insets are set for each one.
	GridBagConstraints constraint = new GridBagConstraints();
	constraint.fill = GridBagConstraints.HORIZONTAL; //2
	infoLabel.setFont(new Font("Serif", Font.ITALIC, 15));
	
	constraint.gridx = 0;
	constraint.gridy = 0;
	constraint.weightx = .1;
	constraint.anchor = GridBagConstraints.LINE_START;
	constraint.insets = new Insets(0,50,5,0);
	asciiPanel.add(headerLineLabel,constraint);
	
	constraint.gridx = 1;
	constraint.gridy = 0;
	constraint.weightx = .1;
	constraint.insets = new Insets(5,20,5,90);
	asciiPanel.add(headerTextField,constraint);
	
	constraint.gridx = 2;
	constraint.gridy = 0;
	constraint.weightx = .8;
	constraint.anchor = GridBagConstraints.LINE_END;
	constraint.insets = new Insets(0,0,5,90);
	// Empty panel in a third column of the first row; it takes no input and only occupies layout
	// space.
	asciiPanel.add(new JPanel (),constraint);
	
	constraint.gridx = 0;
	constraint.gridy = 1;
	constraint.anchor = GridBagConstraints.LINE_START;
	constraint.insets = new Insets(5,50,5,0);
	asciiPanel.add(datatypeLineLabel,constraint);
	
	constraint.gridx = 1;
	constraint.gridy = 1;
	constraint.insets = new Insets(5,20,5,90);
	asciiPanel.add(datatypeTextField,constraint);
	
	constraint.gridx = 0;
	constraint.gridy = 2;
	constraint.anchor = GridBagConstraints.LINE_START;
	constraint.insets = new Insets(5,50,5,0);
	asciiPanel.add(ucdLineLabel,constraint);
	
	constraint.gridx = 1;
	constraint.gridy = 2;
	constraint.insets = new Insets(5,20,5,90);
	asciiPanel.add(ucdField,constraint);
	
	constraint.gridx = 0;
	constraint.gridy = 3;
	constraint.anchor = GridBagConstraints.LINE_START;
	constraint.insets = new Insets(5,50,5,5);
	asciiPanel.add(dataLineLabel,constraint);
	
	constraint.gridx = 1;
	constraint.gridy = 3;
	constraint.insets = new Insets(5,20,5,90);
	asciiPanel.add(dataTextField,constraint);
	
	constraint.gridx = 0;
	constraint.gridy = 4;
	constraint.anchor = GridBagConstraints.LINE_START;
	constraint.insets = new Insets(5,50,5,5);
	asciiPanel.add(infoLabel,constraint);
	
	add(asciiPanel,BorderLayout.CENTER);

	buttonPanel.add(okBtn);
	add(buttonPanel,BorderLayout.SOUTH);
	

	addListeners();
	
		displayData();
	
	show();
	// Runs last so the line numbers already stored in the converter replace the initial field
	// texts.
	setPreviousInfo();
	} 
	
	

	/**
	 * Copies the four stored line numbers into the fields. A value of 0 or below shows as "0",
	 * which the info label tells the user means not present, except the first data line, which
	 * falls back to "1"; a stored heading line of 3 shows "3".
	 */
	private void setPreviousInfo() {
	 	int headingLineNo = Controller.asciiToVO.getHeadingLineNo();
	 	int datatypeLineNo = Controller.asciiToVO.getDatatypeLineNo();
	 	int ucdLineNo = Controller.asciiToVO.getUcdLineNo();
	 	int firstDataLineNo = Controller.asciiToVO.getFirstDataLineNo();
	 	if(headingLineNo<=0)
	 	{
			headerTextField.setText("0");
			
	  	}
	 	else
	 	{
	 		headerTextField.setText(new Integer(headingLineNo).toString());	
	 	}
	 	if(datatypeLineNo<=0)
	 	{
			datatypeTextField.setText("0");
			
	 	}
		else
	 	{
	 		datatypeTextField.setText(new Integer(datatypeLineNo).toString());	
		}
	 	if(ucdLineNo<=0)
	 	{
			ucdField.setText("0");
		}
	 	else
	 	{
	 		ucdField.setText(new Integer(ucdLineNo).toString());
	 	}
	 	if(firstDataLineNo<=0)
	 	{
			dataTextField.setText("1");
			
		}
		else
		{
		 		dataTextField.setText(new Integer(firstDataLineNo).toString());
		}
	 	
	 	
	}
	
	private void addListeners() {
		okBtn.setActionCommand("ok");
		okBtn.addActionListener(new AsciiHeaderListener());
	}


	/**
	 * Appends each entry from readCommentAndDataLines as "n:  text" with n counting from 1, so the
	 * third entry shows as "3:  ...", the same number the user types. The loop stops at the first
	 * null entry, so the returned array must hold a null after its last line.
	 */
	private void displayData()
	{
		String data[] = asciiToVo.readCommentAndDataLines();
		int i=0;
		while(data[i]!=null)
		{
			dataTextArea.append((i+1)+":  " + data[i++]+"\n");
		}
	}
	
	
	
	

	/**
	 * Returns 0 when all four fields parse and pass the check, 1 otherwise. Fields are handled in
	 * the order header, datatype, ucd, data, and each number is written to the converter as soon
	 * as it parses. The header and unit lines are read right after their numbers are set, so a
	 * later failure leaves the earlier values already stored. A failing field gets an error
	 * dialog, is cleared and takes focus.
	 */
	private int setHeaderUnitInfo() {
		int firstDataNo;
		int count=0;
		int headerNo= -1;
		int datatypeNo=-1;
		int dataNo=-1;
		int ucdNo=-1;
		
		try{
			headerNo = Integer.parseInt(headerTextField.getText());
		}catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this,"Incorrect header line number","Error",JOptionPane.ERROR_MESSAGE);
			headerTextField.setText("");
			headerTextField.requestFocus();
			return 1;			
		}
		asciiToVo.setHeadingLineNo(headerNo);
		asciiToVo.readHeadingLine();
	try{
		datatypeNo = Integer.parseInt(datatypeTextField.getText());
	}catch (NumberFormatException ex) {
		JOptionPane.showMessageDialog(this,"Incorrect unit line number","Error",JOptionPane.ERROR_MESSAGE);
		datatypeTextField.setText("");
		datatypeTextField.requestFocus();
		return 1;
	}
	asciiToVo.setDatatypeLineNo(datatypeNo);
		asciiToVo.readUnitLine();
		
	try{
		ucdNo = Integer.parseInt(ucdField.getText());
	}catch (NumberFormatException ex) {
		JOptionPane.showMessageDialog(this,"Incorrect ucd line number","Error",JOptionPane.ERROR_MESSAGE);
		ucdField.setText("");
		ucdField.requestFocus();
		return 1;
	}
	asciiToVo.setUcdLineNo(ucdNo);
	
	try{
		dataNo = Integer.parseInt(dataTextField.getText());
	}catch (NumberFormatException ex) {
		JOptionPane.showMessageDialog(this,"Incorrect data line number","Error",JOptionPane.ERROR_MESSAGE);
		dataTextField.setText("");
		dataTextField.requestFocus();
		return 1;
	}
	// The data line must be strictly greater than each of the other three; with header 2, datatype
	// 3 and ucd 0, a data line of 3 is rejected and 4 accepted.
	if(dataNo> headerNo && dataNo> datatypeNo && dataNo>ucdNo)
	{
		// With no header, datatype or ucd line (all 0 or below), the first data line is stored as
		// 1 whatever was typed; data 4 with the other three at 0 stores 1.
		if(headerNo<=0 && datatypeNo<=0 && ucdNo<=0)
		{
			firstDataNo= 1;
		}
		else 
		{
			// The stored first data line is the typed value. With header 2, datatype 3, ucd 0 and
			// data 5 typed, 5 is stored.
			firstDataNo=dataNo;
		}
		asciiToVo.setFirstDataLineNo(firstDataNo);
		asciiToVo.setDelimeter('\t');
		asciiToVo.findTableType();
		asciiToVo.setTableType(1);
		return 0;
	}
	else
	{
		JOptionPane.showMessageDialog(this,"Data line number should be greater than header, datatype or ucd line no.","Error",JOptionPane.ERROR_MESSAGE);
		dataTextField.setText("");
		dataTextField.requestFocus();
		return 1;
	}
	}
	
	
	 //actionPerformed method that provides an action, when action occurs, to the user interface componentes
	class AsciiHeaderListener implements ActionListener
	{
		//method of interface ActionListener
		public void actionPerformed( ActionEvent event )
		{
			if ("ok".equals(event.getActionCommand() )) {
					
					
					// A nonzero result means a field was rejected; the user stays on this panel
					// with that field cleared and focused.
					if(setHeaderUnitInfo()!=0)
						return;	
					Controller.asciiToVO.findTableType();
					
					// Reached only after all four numbers are stored in the converter.
					Controller.getNextAsciiPanel(new AsciiDelimiter());
			}
		}
	}
		
}
