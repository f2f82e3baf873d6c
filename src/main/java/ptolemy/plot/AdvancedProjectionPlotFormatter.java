/*
 * Edits a working copy of each dataset's colour and second-level marker index for the plot. The
 * constructor reads the colours and markers from the plot, one entry per legend colour. The combo
 * box and colour button then change only the entry at the selected dataset index, and showDataset
 * shows that entry in the controls. apply writes every entry back to the plot and redraws it.
 */
package ptolemy.plot;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that chooses the marker (used when the marks are "various") and the color of each dataset
 * of a ProjectionPlot. The choices reach the plot only on apply().
 */
class AdvancedProjectionPlotFormatter extends JPanel {
	private ProjectionPlot _plot;
	private Vector _colors;
	private int[] _markers;
	private JComboBox _datasetsComboBox = new JComboBox();
	private JComboBox _markerStylesComboBox = new JComboBox(PlotStyle._secondLevelMarkerStyles.toArray());
	private JButton _colorChooserButton = new JButton("Choose...");

	AdvancedProjectionPlotFormatter(ProjectionPlot plot) {
		super(new GridLayout(3, 2, 5, 5));
		_plot = plot;
		_colors = plot.getLegendColors();
		// The legend strings are read at the same indexes, so the plot must have at least as many
		// legend strings as colours.
		_markers = new int[_colors.size()];
		Vector legends = plot.getLegendStrings();
		for (int i = 0; i < _markers.length; i++) {
			// The stored value is later used as a combo index, so it must lie within the range of
			// _secondLevelMarkerStyles or setSelectedIndex throws.
			_markers[i] = plot.getMarkerStyle(i);
			_datasetsComboBox.addItem(legends.get(i));
		}
		add(new JLabel("Dataset"));
		add(_datasetsComboBox);
		add(new JLabel("Marker"));
		add(_markerStylesComboBox);
		add(new JLabel("Color"));
		add(_colorChooserButton);
		_datasetsComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDataset();
			}
		});
		_markerStylesComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int i = _datasetsComboBox.getSelectedIndex();
				if (i >= 0) _markers[i] = _markerStylesComboBox.getSelectedIndex();
			}
		});
		_colorChooserButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int i = _datasetsComboBox.getSelectedIndex();
				if (i < 0) return;
				Color c = JColorChooser.showDialog(AdvancedProjectionPlotFormatter.this, "Choose Color",
						(Color) _colors.get(i));
				// A null result means the chooser was cancelled, so the old colour is kept, and
				// showDataset repaints the button either way.
				if (c != null) _colors.set(i, c);
				showDataset();
			}
		});
		// The first legend added is selected automatically, so this shows dataset 0. With no
		// datasets the index is -1, which disables both controls.
		showDataset();
	}

	private void showDataset() {
		int i = _datasetsComboBox.getSelectedIndex();
		_markerStylesComboBox.setEnabled(i >= 0);
		_colorChooserButton.setEnabled(i >= 0);
		if (i < 0) return;
		_markerStylesComboBox.setSelectedIndex(_markers[i]);
		_colorChooserButton.setBackground((Color) _colors.get(i));
	}

	void apply() {
		_plot.setLegendColors(_colors);
		for (int i = 0; i < _markers.length; i++) {
			// Markers go through the column list style rather than a plot setter, so
			// resetImageBuffer is needed before repaint to redraw the cached image.
			_plot._plotStyle.getColumnListStyle(i).setSecondLevelMarks(_markers[i]);
		}
		_plot.resetImageBuffer();
		_plot.repaint();
	}

	/** Nothing has reached the plot before apply(), so there is nothing to undo. */
	void cancel() {
	}
}
