package bravirix.voplot3d.applet;

import com.sun.j3d.utils.applet.MainFrame;
import com.tormeren.ext.VOTableParseException;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataInterface;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.VOTable;
import com.tormeren.votable.VOTableResource;
import com.tormeren.votable.VOTableTable;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import bravirix.voplot3d.plot.ButtonItems;
import bravirix.voplot3d.plot.ButtonsControl;
import bravirix.voplot3d.plot.InternalDataAccess;
import bravirix.voplot3d.plot.MenuControl;
import bravirix.voplot3d.plot.Plot3D;
import bravirix.voplot3d.plot.PlotButtonListener;
import bravirix.voplot3d.util.StatusBarMessages;
import bravirix.voplot3d.util.VOPlot3DUtils;
import bravirix.voplot3d.util.VOPlot3DVersionInfo;

/**
 * The 3D VOTable plotter: the plot, the control panel and menus, a status bar, and the table
 * they show. The data dialogs take it as InternalDataAccess and switch to their 3D form on its
 * simple class name, which must stay VOPlot3DApplet. The 3D plot has no point selection, so the
 * selection members are empty.
 */
public class VOPlot3DApplet extends JApplet implements InternalDataAccess {

	public void init() {
		_plot3D = new Plot3D(_buttonItems);
		_plotListener = new PlotButtonListener(this, _buttonItems, _plot3D);
		ButtonsControl buttonsControl = new ButtonsControl(this, _buttonItems, _plotListener);
		MenuControl menuControl = new MenuControl(this, _buttonItems, _plotListener);
		setJMenuBar(menuControl.getMenuBar());

		JVTUtil.usePlainFont(_statusBar);
		_statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_plot3D.getPlotArea(), BorderLayout.CENTER);
		getContentPane().add(buttonsControl, BorderLayout.EAST);
		getContentPane().add(_statusBar, BorderLayout.SOUTH);
		setStatusBarMessage(StatusBarMessages.ROTATE_GRAPH);
		_plot3D.drawEmptyPlot();
	}

	public void destroy() {
		_plot3D.cleanup();
	}

	public void setStatusBarMessage(String message) {
		_statusBar.setText(" " + message);
	}

	/**
	 * Parses the VOTable file or URL and shows its first table that has numeric columns, with the
	 * default X, Y and Z columns selected. On failure the message is shown and false returned.
	 */
	public boolean loadVOTable(String fileName) {
		setStatusBarMessage("Parsing VOTable. Please wait.");
		JVTUtil.showWaitCursor(this);
		String error = "Could not load votable from '" + fileName + "'.";
		try {
			VOTable votable = DataInterface.loadVOTable(fileName);
			if (votable != null)
				error = "No numeric columns to plot in '" + fileName + "'.";
			for (int i = 0; votable != null && i < votable.getVOTableResourceCount(); i++) {
				VOTableResource resource = votable.getVOTableResource(i);
				for (int j = 0; j < resource.getVOTableTableCount(); j++) {
					PlotData pd = resource.getVOTableTable(j).getPlotData();
					if (pd == null || pd.getNumOfPlotColumns() <= 0)
						continue;
					if (null == pd.getObjectIDColumn())
						pd.generateObjectIDColumn();
					_votable = votable;
					_resource = resource;
					_table = resource.getVOTableTable(j);
					setPlotData(pd, true);
					int[] cols = VOPlot3DUtils.getDefaultPlotCol(pd);
					JComboBox[] combos = { _buttonItems.xColumnComboBox, _buttonItems.yColumnComboBox,
							_buttonItems.zColumnComboBox };
					// an axis with no default column takes the next column in order
					for (int k = 0; k < 3; k++)
						combos[k].setSelectedIndex(cols[k] >= 0 ? cols[k] : Math.min(k, pd.getNumOfPlotColumns() - 1));
					setStatusBarMessage("Loaded VOTable '" + fileName + "'.");
					return true;
				}
			}
		} catch (VOTableParseException e) {
			System.out.println(e);
		} finally {
			JVTUtil.showDefaultCursor(this);
		}
		setStatusBarMessage(error);
		JOptionPane.showMessageDialog(this, error, "Error !!", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Fills the column and filter combo boxes from the data, keeping the selected names that are
	 * still there; the new column and new filter dialogs call it after adding one.
	 */
	public void setPlotData(PlotData data, boolean isReset) {
		_plotData = data;
		ButtonItems b = _buttonItems;
		Object x = b.xColumnComboBox.getSelectedItem(), y = b.yColumnComboBox.getSelectedItem(),
				z = b.zColumnComboBox.getSelectedItem(), filter = b.userFilterComboBox.getSelectedItem();
		b.emptyXYZDropLists();
		// the first entry, "None", stays
		while (b.userFilterComboBox.getItemCount() > 1)
			b.userFilterComboBox.removeItemAt(1);
		String[] names = getColumnNames();
		for (int i = 0; i < names.length; i++) {
			b.xColumnComboBox.addItem(names[i]);
			b.yColumnComboBox.addItem(names[i]);
			b.zColumnComboBox.addItem(names[i]);
		}
		for (int i = 0; data != null && i < data.getNumOfFilters(); i++)
			b.userFilterComboBox.addItem(data.getPlotFilter(i).getName());
		b.xColumnComboBox.setSelectedItem(x);
		b.yColumnComboBox.setSelectedItem(y);
		b.zColumnComboBox.setSelectedItem(z);
		b.userFilterComboBox.setSelectedItem(filter);
	}

	public PlotData getPlotData() {
		return _plotData;
	}

	public String[] getColumnNames() {
		String[] names = new String[getNumOfColumns()];
		for (int i = 0; i < names.length; i++)
			names[i] = _plotData.getPlotColumn(i).getName();
		return names;
	}

	public int getNumOfColumns() {
		return _plotData == null ? 0 : _plotData.getNumOfPlotColumns();
	}

	public String[] getFilterNames() {
		String[] names = new String[_buttonItems.userFilterComboBox.getItemCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = (String) _buttonItems.userFilterComboBox.getItemAt(i);
		return names;
	}

	public String getSelectedFilter() {
		return (String) _buttonItems.userFilterComboBox.getSelectedItem();
	}

	public String getSelectedXColumn() {
		return (String) _buttonItems.xColumnComboBox.getSelectedItem();
	}

	public String getSelectedYColumn() {
		return (String) _buttonItems.yColumnComboBox.getSelectedItem();
	}

	public String getSelectedZColumn() {
		return (String) _buttonItems.zColumnComboBox.getSelectedItem();
	}

	public boolean isLogX() {
		return _buttonItems.logX.isSelected();
	}

	public boolean isLogY() {
		return _buttonItems.logY.isSelected();
	}

	public boolean isLogZ() {
		return _buttonItems.logZ.isSelected();
	}

	public double[] getXRange() {
		return _plot3D.getXRange();
	}

	public double[] getYRange() {
		return _plot3D.getYRange();
	}

	public double[] getZRange() {
		return _plot3D.getZRange();
	}

	public VOTable getVOTable() {
		return _votable;
	}

	public VOTableResource getResource() {
		return _resource;
	}

	public VOTableTable getTable() {
		return _table;
	}

	public void setShowData(boolean showData) {
		_showData = showData;
	}

	public boolean getShowData() {
		return _showData;
	}

	public void setShowVOTable(boolean showVOTable) {
		_showVOTable = showVOTable;
	}

	public boolean getShowVOTable() {
		return _showVOTable;
	}

	public ArrayList getSelectedPointsIndex() {
		return new ArrayList();
	}

	public ArrayList getHighlightedPointsIndex() {
		return new ArrayList();
	}

	public void addToSelectedPoints(String[] tableNames, boolean addSelection) {
	}

	public void selectPoints(String[] plotSelections) {
	}

	public boolean isAladinInvoked() {
		return false;
	}

	public boolean isExternalApplication() {
		return false;
	}

	public boolean isHistogram() {
		return false;
	}

	public boolean isWebApp() {
		return false;
	}

	public static void main(String[] args) {
		VOPlot3DVersionInfo.print3DVOPlotInfo();
		// MainFrame hosts the applet in a window, as for the prototype.
		new MainFrame(new VOPlot3DApplet(), 900, 700);
	}

	private ButtonItems _buttonItems = new ButtonItems();
	private Plot3D _plot3D = null;
	private PlotButtonListener _plotListener = null;
	private JLabel _statusBar = new JLabel();
	private PlotData _plotData = null;
	private VOTable _votable = null;
	private VOTableResource _resource = null;
	private VOTableTable _table = null;
	// true while the data / VOTable dialog may be opened; each dialog clears it while it is shown
	private boolean _showData = true;
	private boolean _showVOTable = true;
}
