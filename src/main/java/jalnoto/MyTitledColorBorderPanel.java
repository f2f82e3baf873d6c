/*
 * Wraps a given panel in a titled line border on a single background colour. One-space labels pad
 * the panel on the west and east inside the border, and on the west, east and south outside it.
 * The three-argument constructor uses a fixed RGB(125,145,160) border colour. The four-argument
 * constructor takes the border colour instead and builds the same layout.
 */
package jalnoto;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class MyTitledColorBorderPanel extends JPanel {
  
  /**
   * Inner panel that carries the titled border, with the caller's panel in its centre; it sits in
   * the centre of this outer panel.
   */
  JPanel tempPane  = new JPanel(new BorderLayout());

  public MyTitledColorBorderPanel(JPanel pane_, Color color, String title) {
    tempPane.setBackground(color);
    tempPane.setBorder(new TitledBorder(new LineBorder(new Color(125,145,160)), title));
    tempPane.add(new JLabel(" "), BorderLayout.WEST);
    tempPane.add(new JLabel(" "), BorderLayout.EAST);
    tempPane.add(pane_, BorderLayout.CENTER);

    setLayout(new BorderLayout());
    setBackground(color);
    add(new JLabel(" "), BorderLayout.SOUTH);
    add(new JLabel(" "), BorderLayout.WEST);
    add(new JLabel(" "), BorderLayout.EAST);
    add(tempPane, BorderLayout.CENTER);
  }

  public MyTitledColorBorderPanel(JPanel pane_, Color color,
                                  Color borderColor, String title) {
    tempPane.setBackground(color);
    tempPane.setBorder(new TitledBorder(new LineBorder(borderColor), title));
    tempPane.add(new JLabel(" "), BorderLayout.WEST);
    tempPane.add(new JLabel(" "), BorderLayout.EAST);
    tempPane.add(pane_, BorderLayout.CENTER);

    setLayout(new BorderLayout());
    setBackground(color);
    add(new JLabel(" "), BorderLayout.SOUTH);
    add(new JLabel(" "), BorderLayout.WEST);
    add(new JLabel(" "), BorderLayout.EAST);
    add(tempPane, BorderLayout.CENTER);
  }
}
