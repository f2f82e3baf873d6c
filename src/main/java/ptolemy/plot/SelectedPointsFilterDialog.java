/*
 * Opens a modal dialog that turns a set of table row indices into a new named, user-created plot
 * filter. The constructor stores the applet and rows, builds the layout in init, then shows the
 * dialog; because it is modal, setVisible blocks until the dialog is disposed. OK validates the
 * typed name, writes one Boolean per table row into a new PlotFilter, adds it to the applet's plot
 * data and closes; Cancel closes with no change.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotVOApplet;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SelectedPointsFilterDialog extends JDialog {
	private JButton _okButton = new JButton("  OK  ");

	private JButton _cancelButton = new JButton("Cancel");

	private JLabel _enterFilterName = new JLabel(" Enter Filter Name: ");

	private JTextField _filterName = new JTextField("", 15);

	private JPanel _mainPanel = new JPanel(new BorderLayout());

	private JPanel _buttonPanel = new JPanel(new FlowLayout());

	private JPanel _inputPanel = new JPanel(new BorderLayout());

	private PlotVOApplet _plotApplet = null;

	/** Rows of the current table that the new filter marks. */
	private ArrayList _rows;

	public SelectedPointsFilterDialog(PlotVOApplet pva) {
		// Uses the points currently selected in the applet as the filter's rows.
		this(pva, pva.getSelectedPointsIndex());
	}

	public SelectedPointsFilterDialog(PlotVOApplet pva, ArrayList rows) {

		try {
			_plotApplet = pva;
			_rows = rows;
			init();
			pack();
			// Any exception from building or showing the dialog is only printed, so the caller
			// gets no signal of failure.
			setVisible(true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void init() {

		TitledBorder titledBorder =
			new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
					165, 163, 151)), "");

		// Disable the windows close button
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Since the close button does nothing, the dialog can only be closed by Cancel or by an OK
		// whose name passes validation.
		this.setModal(true);
		this.setTitle("Creating filter of selected plot points");
		this.getContentPane().setLayout(new BorderLayout());

		JPanel fillerCenterPanel = new JPanel();
		fillerCenterPanel.add(new JLabel("    "));

		_inputPanel.add(_enterFilterName, BorderLayout.WEST);
		_inputPanel.add(_filterName, BorderLayout.CENTER);
		_inputPanel.add(fillerCenterPanel, BorderLayout.EAST);

		_inputPanel.setBorder(titledBorder);

		_buttonPanel.add(_okButton);
		_buttonPanel.add(_cancelButton);

		_mainPanel.add(_inputPanel, BorderLayout.NORTH);
		_mainPanel.add(_buttonPanel, BorderLayout.SOUTH);

		_okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// A rejected name returns false, so the dialog stays open and the user can type
				// another name.
				if (_okButton_actionPerformed(e)) {
					SelectedPointsFilterDialog.this.dispose();
				}
			}
		});

		_cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				_cancelButton_actionPerformed(e);
			}
		});

		this.getContentPane().add(_mainPanel, BorderLayout.CENTER);

		//		 center the window on the screen
		this.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Centers the packed dialog; for example, a 1920x1080 screen and a 400x100 dialog give the
		// location (760, 490).
		this.setLocation((screenSize.width / 2) - (this.getSize().width / 2),
				(screenSize.height / 2) - (this.getSize().height / 2));
	}

	void _cancelButton_actionPerformed(ActionEvent e) {
		this.dispose();
	}


	private boolean _okButton_actionPerformed(ActionEvent e) {

		String colName = _filterName.getText();
		PlotData pd = _plotApplet.getPlotData();

		System.out.println("Debug: New filter name = " + colName);

		// Check to see if the input filter column name is legal.
		PlotFilter newPF = new PlotFilter();
		// A result of 0 means the name is accepted; any other value indexes the matching text in
		// PlotFilterDialog.errorMessages.
		int errorNum = PlotFilterDialog.checkFilterNameValid(_plotApplet, colName);
		if (errorNum != 0) {
			JOptionPane.showMessageDialog(null, PlotFilterDialog.errorMessages[errorNum],
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Set the name of the new filter.
		newPF.setName(colName);
		// Add the rows to the filter: one Boolean per row, so the filter length equals the row
		// count. For example, 5 rows with rows [1, 3] give false, true, false, true, false.
		newPF.createInstance(pd.getNumOfRows());
		for (int i = 0; i < pd.getNumOfRows(); i++) {
			// contains compares by equals, so a row is marked only if _rows holds an Integer with
			// that index.
			newPF.addData(new Boolean(_rows.contains(new Integer(i))), i);
		}
		// Set the user-created flag.
		newPF.setUserCreated(true);
		// Add the new plot filter to the plot.
		pd.addPlotFilter(newPF);
		// The filter is added to the plot data before the data is handed back to the applet.
		_plotApplet.setPlotData(pd, true);

		JOptionPane.showMessageDialog(null, "Successfully added filter " + colName,
				"Added filter", JOptionPane.INFORMATION_MESSAGE);

		return true;
	}

}
