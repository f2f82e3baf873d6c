package com.tormeren.applets;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Legend of a density plot: the range of points per cell that each shade stands for.
 */
public class ColorCount extends JPanel {

	private JLabel[] _labels = new JLabel[0];

	/**
	 * upperLimit[i] is the largest count of shade i; shade 0 (empty cells) is 0, and shade i
	 * covers upperLimit[i - 1] + 1 to upperLimit[i].
	 */
	public void updateCount(int[] upperLimit) {
		if (_labels.length != upperLimit.length) {
			removeAll();
			setLayout(new GridLayout(upperLimit.length, 1));
			_labels = new JLabel[upperLimit.length];
			for (int i = 0; i < upperLimit.length; i++) {
				_labels[i] = new JLabel();
				add(_labels[i]);
			}
		}
		for (int i = 0; i < upperLimit.length; i++) {
			_labels[i].setText(i == 0 ? "0" : (upperLimit[i - 1] + 1) + " - " + upperLimit[i]);
		}
		revalidate();
	}
}
