package bravirix.voplot3d.plot;

import com.tormeren.applets.VOTableFilter;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import ptolemy.plot.PlotDataDisplayDialog;
import ptolemy.plot.PlotFilterDialog;
import ptolemy.plot.PlotStatisticsDialog;
import ptolemy.plot.PlotTransformerDialog;
import ptolemy.plot.PlotVotableDisplayDialog;
import bravirix.voplot3d.applet.VOPlot3DApplet;
import bravirix.voplot3d.util.VOPlot3DUtils;
import bravirix.voplot3d.util.VOPlot3DVersionInfo;

/**
 * The one listener of every 3D button, column combo box and menu item. The combo boxes only record
 * the chosen column in ButtonItems; the Plot button and the Log boxes draw.
 */
public class PlotButtonListener implements ActionListener {

	public PlotButtonListener(VOPlot3DApplet applet, ButtonItems buttonItems, Plot3D plot3D) {
		_applet = applet;
		_buttonItems = buttonItems;
		_plot3D = plot3D;
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		ButtonItems b = _buttonItems;
		if (src == b.xColumnComboBox) {
			b.setXColumn(b.xColumnComboBox.getSelectedIndex());
		} else if (src == b.yColumnComboBox) {
			b.setYColumn(b.yColumnComboBox.getSelectedIndex());
		} else if (src == b.zColumnComboBox) {
			b.setZColumn(b.zColumnComboBox.getSelectedIndex());
		} else if (src == b.plotColumnsButton) {
			addDataIntoPlot();
		} else if (src == b.loadFileMenuItem) {
			JFileChooser fc = new JFileChooser(_currentDirectory);
			fc.addChoosableFileFilter(new VOTableFilter());
			if (fc.showOpenDialog(_applet) == JFileChooser.APPROVE_OPTION) {
				_currentDirectory = fc.getCurrentDirectory();
				if (_applet.loadVOTable(fc.getSelectedFile().getPath()))
					addDataIntoPlot();
			}
		} else if (src == b.closeVOPlotMenuItem) {
			System.exit(0);
		} else if (src == b.aboutVOPlotMenuItem) {
			JOptionPane.showMessageDialog(_applet, VOPlot3DVersionInfo.ABOUT_VOPLOT, "About VOPlot",
					JOptionPane.INFORMATION_MESSAGE);
		} else if (src == b.lineOfSightMenuItem) {
			new GetEulerAnglesDialogBox(_plot3D);
		} else if (_applet.getPlotData() == null) {
			// the remaining items need loaded data
			return;
		} else if (src == b.resetData || src == b.resetGraphMenuItem) {
			if (_plot3D.resetAxes())
				_plot3D.redrawPlot();
		} else if (src == b.fillData || src == b.fillGraphMenuItem) {
			if (_plot3D.fill())
				_plot3D.redrawPlot();
		} else if (src == b.plotProperties || src == b.plotPropertiesMenuItem) {
			new FormatterDialog(_plot3D, location());
		} else if (src == b.viewVOTableButton || src == b.viewVOTableMenuItem) {
			if (_applet.getShowData())
				new PlotDataDisplayDialog(null, _applet, null);
		} else if (src == b.viewVOTableDataButton || src == b.viewVOTableDataMenuItem) {
			if (_applet.getShowVOTable())
				new PlotVotableDisplayDialog(null, _applet);
		} else if (src == b.plotStatistics || src == b.plotStatisticsMenuItem) {
			new PlotStatisticsDialog(null, _applet);
		} else if (src == b.newColumnButton || src == b.createColumnMenuItem) {
			new PlotTransformerDialog(null, _applet);
		} else if (src == b.newFilterButton || src == b.createFilterMenuItem) {
			new PlotFilterDialog(null, _applet);
		}
	}

	/**
	 * Hands Plot3D the selected X, Y and Z columns of the rows that pass the selected filter, as
	 * log10 where a Log box is ticked, and draws them. With Overlay ticked they become a new
	 * dataset beside the ones drawn before; otherwise they replace them. Plot3D skips the null,
	 * NaN and infinite values (a log of a value at or below 0 is one of these).
	 */
	public void addDataIntoPlot() {
		PlotData pd = _applet.getPlotData();
		if (pd == null)
			return;
		PlotColumn xc = pd.getPlotColumn(_buttonItems.getXColumn());
		PlotColumn yc = pd.getPlotColumn(_buttonItems.getYColumn());
		PlotColumn zc = pd.getPlotColumn(_buttonItems.getZColumn());
		if (xc == null || yc == null || zc == null)
			return;
		// The filter combo lists "None" first and then the table's filters in order.
		PlotFilter filter = pd.getPlotFilter(_buttonItems.userFilterComboBox.getSelectedIndex() - 1);
		boolean logX = _buttonItems.logX.isSelected();
		boolean logY = _buttonItems.logY.isSelected();
		boolean logZ = _buttonItems.logZ.isSelected();

		int dataset = 0;
		if (_buttonItems.overlay.isSelected() && _numOfDatasets > 0)
			dataset = _numOfDatasets;
		else
			_plot3D.clear(false);
		_numOfDatasets = dataset + 1;

		for (int i = 0; i < pd.getNumOfRows(); i++) {
			if (filter == null || filter.getData(i))
				_plot3D.addPoint(dataset, value(xc, i, logX), value(yc, i, logY), value(zc, i, logZ));
		}
		String fileName = new File(location()).getName();
		_plot3D.addLegend(dataset, fileName + " : " + xc.getName() + ", " + yc.getName() + ", " + zc.getName());
		_plot3D.setXLabel(label(xc, logX));
		_plot3D.setYLabel(label(yc, logY));
		_plot3D.setZLabel(label(zc, logZ));
		_plot3D.setTitle(fileName);
		_plot3D.initializeForOverlay();
		_plot3D.drawOverlay();
		_applet.setStatusBarMessage(_plot3D.getNumOfDisplayedPoints() + " points plotted.");
	}

	private String location() {
		return _applet.getVOTable() == null ? "" : _applet.getVOTable().getLocation();
	}

	private static Double value(PlotColumn column, int row, boolean log) {
		Double v = column.getData(row);
		if (v == null || !log)
			return v;
		return new Double(Math.log(v.doubleValue()) * VOPlot3DUtils.LOG10SCALE);
	}

	// "mag [m]", or "log(mag [m])" on a log axis
	private static String label(PlotColumn column, boolean log) {
		String unit = column.getUnit();
		String label = column.getName() + (unit == null || unit.length() == 0 ? "" : " [" + unit + "]");
		return log ? "log(" + label + ")" : label;
	}

	private VOPlot3DApplet _applet = null;
	private ButtonItems _buttonItems = null;
	private Plot3D _plot3D = null;
	private int _numOfDatasets = 0;
	private File _currentDirectory = null;
}
