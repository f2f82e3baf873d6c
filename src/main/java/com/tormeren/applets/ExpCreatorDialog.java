/*
 * Builds a calculator-style keypad dialog: one etched panel holds digits, parentheses and the four
 * arithmetic operators, and a second holds function names such as sin() and pow(). A horizontal
 * Box places the two panels side by side. The constructor calls jbInit once, which labels every
 * button, fixes both grids at four rows by four columns, and adds the buttons in the order that
 * decides where each one appears.
 */
package com.tormeren.applets;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
  *
  * This class shows a keypad for expressions with keywords such as sin, cos etc.
  */

public class ExpCreatorDialog extends JDialog {
  private Box jHorizontalBox1 = Box.createHorizontalBox();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JButton jButton3 = new JButton();
  private JButton jButton4 = new JButton();
  private JButton jButton5 = new JButton();
  private JButton jButton6 = new JButton();
  private JButton jButton7 = new JButton();
  private JButton jButton8 = new JButton();
  private JButton jButton9 = new JButton();
  private JButton jButton10 = new JButton();
  private JButton jButton11 = new JButton();
  private JButton jButton12 = new JButton();
  private GridLayout gridLayout2 = new GridLayout();
  private JButton jButton14 = new JButton();
  private JButton jButton15 = new JButton();
  private JButton jButton16 = new JButton();
  private JButton jButton18 = new JButton();
  private JButton jButton19 = new JButton();
  private JButton jButton20 = new JButton();
  private JButton jButton21 = new JButton();
  private JButton jButton22 = new JButton();
  private JButton jButton23 = new JButton();
  private JButton jButton24 = new JButton();
  private JButton jButton25 = new JButton();
  private JButton jButton26 = new JButton();
  private JButton jButton27 = new JButton();
  private JButton jButton28 = new JButton();
  private JButton jButton29 = new JButton();
  private JButton jButton30 = new JButton();
  private JButton jButton31 = new JButton();
  private JButton jButton32 = new JButton();

  /**
   * Any exception from jbInit is printed and swallowed, so construction still returns a dialog,
   * possibly with only part of its layout built.
   */
  public ExpCreatorDialog( JFrame frame, String title, boolean modal ) {

    // The third argument is the literal false, so the dialog is created modeless and owned by
    // frame.
    super ( frame, title, false );
    try {
      jbInit();
    
  } catch ( Exception ex ) {
      
      ex.printStackTrace();
    }
  }

  /**
   * Empty constructor.
   */
  
  public ExpCreatorDialog() {

    // With a null owner, Swing gives the dialog a shared hidden frame as its owner; the title is
    // empty.
    this( null, "", false );
  }
  
  /**
   *  Initialization code.
   */
  
  private void jbInit() throws Exception {

    // On closing, the windowClosing listener below runs first and hides and disposes the dialog;
    // the DISPOSE_ON_CLOSE operation then runs as well.
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    this.addWindowListener(
      new WindowAdapter() {

        public void windowClosing(WindowEvent e)
        {
          setVisible( false );
          dispose();
        }
      }
    );  
    
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setLayout(gridLayout1);
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setLayout(gridLayout2);
    // Rows and columns are both 4, with 20-pixel gaps. Because rows is nonzero, GridLayout fills
    // cells left to right, row by row, so the add order below decides each button's cell.
    gridLayout1.setColumns(4);
    gridLayout1.setHgap(20);
    gridLayout1.setRows(4);
    gridLayout1.setVgap(20);
    jButton1.setToolTipText("");
    jButton1.setText("+");
    jButton2.setText(")");
    jButton3.setText("(");
    jButton4.setText("0");
    jButton5.setText("-");
    jButton6.setText("3");
    jButton7.setText("2");
    jButton8.setText("1");
    jButton9.setText("*");
    jButton10.setText("6");
    jButton11.setText("5");
    jButton12.setText("4");
    // The function grid has the same 4 by 4 shape but receives only 14 buttons: GridLayout derives
    // (14 + 4 - 1) / 4 = 4 columns, so its last row holds two buttons and two empty cells.
    gridLayout2.setColumns(4);
    gridLayout2.setHgap(20);
    gridLayout2.setRows(4);
    gridLayout2.setVgap(20);
    jButton14.setText("ln()");
    jButton15.setText("cos()");
    jButton16.setText("asin()");
    jButton18.setText("acos()");
    jButton19.setText("toradians()");
    jButton20.setText("dexp()");
    jButton21.setText("todegrees()");
    jButton22.setText("exp()");
    jButton23.setText("/");
    jButton24.setText("9");
    jButton25.setText("8");
    jButton26.setText("7");
    jButton27.setText("tan()");
    jButton28.setText("sqrt()");
    jButton29.setText("atan()");
    jButton30.setText("pow()");
    jButton31.setText("sin()");
    jButton32.setText("log()");
    // The Box sits in the centre of the content pane and lays out the digit panel and the function
    // panel left to right, in the order they are added.
    this.getContentPane().add(jHorizontalBox1, BorderLayout.CENTER);
    jHorizontalBox1.add(jPanel2, null);
    // In this order the 16 buttons form the rows 7 8 9 /, then 4 5 6 *, then 1 2 3 -, then 0 ( )
    // +.
    jPanel2.add(jButton26, null);
    jPanel2.add(jButton25, null);
    jPanel2.add(jButton24, null);
    jPanel2.add(jButton23, null);
    jPanel2.add(jButton12, null);
    jPanel2.add(jButton11, null);
    jPanel2.add(jButton10, null);
    jPanel2.add(jButton9, null);
    jPanel2.add(jButton8, null);
    jPanel2.add(jButton7, null);
    jPanel2.add(jButton6, null);
    jPanel2.add(jButton5, null);
    jPanel2.add(jButton4, null);
    jPanel2.add(jButton3, null);
    jPanel2.add(jButton2, null);
    jPanel2.add(jButton1, null);
    jHorizontalBox1.add(jPanel3, null);
    // The rows come out as log() sin() pow() atan(), then sqrt() tan() exp() todegrees(), then
    // dexp() toradians() acos() asin(), then cos() ln().
    jPanel3.add(jButton32, null);
    jPanel3.add(jButton31, null);
    jPanel3.add(jButton30, null);
    jPanel3.add(jButton29, null);
    jPanel3.add(jButton28, null);
    jPanel3.add(jButton27, null);
    jPanel3.add(jButton22, null);
    jPanel3.add(jButton21, null);
    jPanel3.add(jButton20, null);
    jPanel3.add(jButton19, null);
    jPanel3.add(jButton18, null);
    jPanel3.add(jButton16, null);
    jPanel3.add(jButton15, null);
    jPanel3.add(jButton14, null);
  }
}
