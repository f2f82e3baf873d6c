package ptolemy.plot;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ptolemy.gui.ComponentDialog;

///////////////////////////////////////////////////////////////
//ProjectionPlotFormatter

/** 
This ProjectionPlotFormatter class opens a dialog with formatting
utilities for the 2D projection plots.

@see PlotFormatter
*/

public class ProjectionPlotFormatter extends JPanel {

	ProjectionPlot _plot;

	public ProjectionPlotFormatter(final ProjectionPlot _projectionPlot) {

		super();
		_plot = _projectionPlot;

	}

	/**
	 * Invoke a modal dialog to control the formatting of the plot.
	 * 
	 */
	public void openModal() {

		String[] buttons =
			new String[] {
				"Apply", "Cancel" };
		// Outside a Frame, frame stays null and the dialog has no owner.
		Container toplevel = _plot.getTopLevelAncestor();
		Frame frame = null;

		if (toplevel instanceof Frame) {
			frame = (Frame) toplevel;
		}
		JTabbedPane jTabbedPane = new JTabbedPane();

		JPanel advancedPanel = new JPanel();
		advancedPanel.setBorder(null);
		AdvancedProjectionPlotFormatter _advancedProjectionPlotFormatter =
			new AdvancedProjectionPlotFormatter(_plot);
		advancedPanel.add(_advancedProjectionPlotFormatter);
		jTabbedPane.addTab("Markers and Colors", advancedPanel);

		// Create the dialog and handle its actions.
		ComponentDialog dialog =
			new ComponentDialog(frame, "Set plot format", jTabbedPane, buttons);

		// buttonPressed() is read right after construction, so this relies on the dialog having
		// closed by then. Closing it any other way neither applies nor cancels.
		if (dialog.buttonPressed().equals("Apply")) {
			_advancedProjectionPlotFormatter.apply();
		}
		else if (dialog.buttonPressed().equals("Cancel")) {
			_advancedProjectionPlotFormatter.cancel();
		}

	}
}
