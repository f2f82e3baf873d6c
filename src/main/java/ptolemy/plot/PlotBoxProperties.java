/*
 * Keeps a serializable snapshot of a plot's settings and data so the plot can be stored and
 * rebuilt. setPlotBoxProperties copies the title, labels, ranges, ticks, colours and style flags
 * from the plot box, applet and button panel, and keeps those three objects for later addPlotInfo
 * calls. addPlotInfo, addPlotData and addFilterData then record per-dataset selections, data
 * columns and filter masks in lists whose searches are bounded by the counters noPlotsAsYet,
 * NoCols and NoFils. writeObject and readObject stream the fields in one fixed order, branching on
 * Histogram and dataGiven, so the two must always be changed together.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class PlotBoxProperties implements Serializable {

	// information about the plotbox
	private PlotBox pb;

	private PlotVOApplet pva;

	
	private PlotButtons buttons;

	private String Title;

	private String XLabel;

	private String YLabel = new String();

	/**
	 * Copied from the applet and serialized, but no shown method reads it back out.
	 */
	private int NoPlots; // number of plots

	/**
	 * Counts the entries in _plotPoints; addPlotData and getPlotData scan only the first NoCols
	 * entries, so it must move together with that list.
	 */
	private int NoCols; // number of columns plotted

	/**
	 * Set to index + 1 when addPlotInfo appends an entry, and it bounds the replace search; it is
	 * not serialized, so it is 0 after readObject.
	 */
	private int noPlotsAsYet; // no of different plots

	/**
	 * Counts the entries in _plotFilterData; clearAll resets neither this counter nor that list,
	 * so filters survive a clear.
	 */
	private int NoFils = 0; // number of different filter columns

	private String Marks = new String("dots");

	private boolean Grid;

	private boolean Colors = true;

	private boolean Overlay;

	private boolean Histogram = false;

	private boolean Impulses;

	private boolean Connected = false;

	private int Height;

	private int Width = 0;

	private double[] XRange;

	private double[] YRange = { -1.0, 1.0 };

	private Vector[] XTicks;

	private Vector[] YTicks;

	private Color Background;

	private Color Foreground;

	// only for histograms
	private double BinWidth = -1.0;

	// added to indicate whether data has been passed
	private boolean dataGiven;

	// information about column names and other basic details
	private ArrayList _plotInfo = new ArrayList();

	// store data from the actual columns
	private ArrayList _plotPoints = new ArrayList();

	// arraylist of filters used
	private ArrayList _plotFilterData = new ArrayList();

	// methods
	public int getPlotInfoSize() {
		return _plotInfo.size();
	}

	/**
	 * Must run before addPlotInfo. BinWidth is read only from a Histogram, and Marks, Impulses and
	 * Connected only from a Plot, so any other box keeps the field initializer values. NoCols is
	 * reset to 0 but _plotPoints is not cleared.
	 */
	public void setPlotBoxProperties(PlotVOApplet pva, PlotBox pb, PlotButtons buttons) {
		this.pb = pb;
		this.pva = pva;
		this.buttons= buttons;
		this.Title = this.pb.getTitle();
		this.XLabel = this.pb.getXLabel();
		this.YLabel = this.pb.getYLabel();
		this.NoPlots = this.pva.getNumPlots();
		this.Grid = this.pb.getGrid();
		this.Colors = this.pb.getColor();
		this.Overlay = this.pva.toOverlay();
		this.Histogram = this.pva.isHistogram();
		this.Height = this.pva.getAppletHeight();
		this.Width = this.pva.getAppletWidth();

		this.XRange = this.pb.getXRange();
		this.YRange = this.pb.getYRange();
		this.XTicks = this.pb.getXTicks();
		this.YTicks = this.pb.getYTicks();
		this.Background = this.pva.getBackColor();
		this.Foreground = this.pva.getForeColor();

		if (this.pb instanceof Histogram) {
			this.BinWidth = ((Histogram) pb).getBinWidth();
		}

		if(this.pb instanceof Plot) {
			Plot temp = (Plot)this.pb;
			this.Marks = temp.getMarksStyle();
			this.Impulses = temp.getImpulses();
			this.Connected = temp.getConnected();
		}

		// Stays false until addPlotData stores a column; while it is false, writeObject leaves out
		// _plotPoints.
		this.dataGiven = false;
		this.NoCols = 0;

	}

	/**
	 * Builds a PlotInfo from the current button and applet selections for dataset index. Index 0
	 * gets no legend, and at index 1 the existing entry at position 0 is given legend 0 as well.
	 * An entry whose getDataset() equals index is replaced; otherwise the new one is appended,
	 * e.g. index 0 then 1 gives noPlotsAsYet 1, then 2.
	 */
	public void addPlotInfo(int index) {
		PlotInfo temp = new PlotInfo();

		temp.addSelectedXColName(buttons.getSelectedXColumn());
		temp.addSelectedYColName(buttons.getSelectedYColumn());
		temp.addSelectedFilterName(buttons.getSelectedFilter());
		temp.addCatalogueIndex(pva.getCurrentPlotDataIndex());
		if (index ==1) {
			((PlotInfo) _plotInfo.get(0)).addLegend(pb.getLegend(0));
		}
		if (index >=1) {
			temp.addLegend(pb.getLegend(index));
		}
		temp.addXLog(buttons.isLogX());
		temp.addYLog(buttons.isLogY());
		
		temp.addSelectedXColIndex(buttons.getSelectedXIndex());
		temp.addSelectedYColIndex(buttons.getSelectedYIndex());
		temp.setCooSysIndex(buttons.getSelectedCooSysIndex());
		for (int i = 0; i < noPlotsAsYet; i++) {
			if (((PlotInfo) _plotInfo.get(i)).getDataset() == index) {
				_plotInfo.set(i, temp);
				return;
			}
		}
		noPlotsAsYet = index + 1;

		_plotInfo.add(temp);
	}

	public PlotInfo getPlotInfo(int index) {
		return (PlotInfo) _plotInfo.get(index);
	}

	/**
	 * When a column with the same index is already stored, the call returns without change, so the
	 * first data given for an index is kept.
	 */
	public void addPlotData(int index, Double[] data) {
		for (int i = 0; i < NoCols; i++) {
			if (((PlotPoints) _plotPoints.get(i)).getIndex() == index) {
				return;
			}
		}
		PlotPoints vp = new PlotPoints();
		vp.addData(index, data);
		_plotPoints.add(vp);
		++NoCols;
		dataGiven = true;
	}

	/**
	 * Returns null when no stored column has this index.
	 */
	public PlotPoints getPlotData(int index) {
		for (int i = 0; i < NoCols; i++) {
			if (((PlotPoints) _plotPoints.get(i)).getIndex() == index) {
				return (PlotPoints) _plotPoints.get(i);
			}
		}
		return null;
	}

	/**
	 * Filters are keyed by name through equals; a repeated name is ignored and the first mask is
	 * kept.
	 */
	public void addFilterData(String name, boolean[] data) {
		for (int i = 0; i < NoFils; i++) {
			if (((PlotFilterData) _plotFilterData.get(i)).getFilterName()
					.equals(name)) {
				return;
			}
		}
		PlotFilterData vg = new PlotFilterData();
		vg.addFilterData(name, data);
		_plotFilterData.add(vg);
		++NoFils;
	}

	public PlotFilterData getFilterData(String name) {
		for (int i = 0; i < NoFils; i++) {
			if (((PlotFilterData) _plotFilterData.get(i)).getFilterName()
					.equals(name)) {
				return (PlotFilterData) _plotFilterData.get(i);
			}
		}
		return null;
	}

	/**
	 * Leaves dataGiven as it was, so after an earlier addPlotData, writeObject still writes the
	 * now-empty points list.
	 */
	public void clearAll() {
		_plotInfo.clear();
		_plotPoints.clear();
		noPlotsAsYet = 0;
		NoCols = 0;
	}

	public void clearData() {
		_plotPoints.clear();
		NoCols = 0;
	}

	public String getTitle() {
		return this.Title;
	}

	public String getXLabel() {
		return this.XLabel;
	}

	public String getYLabel() {
		return this.YLabel;
	}

	public boolean isGrid() {
		return this.Grid;
	}

	public boolean getColor() {
		return this.Colors;
	}

	public boolean toOverlay() {
		return this.Overlay;
	}

	public boolean isHistogram() {
		return this.Histogram;
	}

	public int getHeight() {
		return this.Height;
	}

	public int getWidth() {
		return this.Width;
	}

	public double[] getXRange() {
		return this.XRange;
	}

	public double[] getYRange() {
		return this.YRange;
	}

	public double getBinWidth() {
		return this.BinWidth;
	}

	// For xTicks & yTicks ((Vector[])[vectorDouble,VectorString])
	public String getXTicks() {
		String ticks = new String();
		if (this.XTicks == null)
			return ticks;
		else {
			for (int i = 0; i < this.XTicks[1].size(); i++) {
				ticks += (this.XTicks[1].get(i) + " "
						+ this.XTicks[0].get(i) + ", ");
			}
		}
		return ticks;
	}

	/**
	 * Same as getXTicks, using YTicks[1] as labels and YTicks[0] as positions.
	 */
	public String getYTicks() {
		String ticks = new String();
		if (this.YTicks == null)
			return ticks;
		else {
			for (int i = 0; i < this.YTicks[1].size(); i++) {
				ticks += (this.YTicks[1].get(i) + " "
						+ this.YTicks[0].get(i) + ", ");
			}
		}
		return ticks;
	}

	public Color getBackColor() {
		return this.Background;
	}

	public Color getForeColor() {
		return this.Foreground;
	}

	public String getMarks() {
		return this.Marks;
	}

	public boolean isConnected() {
		return this.Connected;
	}

	public boolean isImpulses() {
		return this.Impulses;
	}

	/**
	 * The write order here is the exact read order in readObject; adding, removing or reordering a
	 * field on one side corrupts every value read after it.
	 */
	private void writeObject(ObjectOutputStream out)
			throws IOException {
		out.writeObject(this.Title);
		out.writeObject(this.XLabel);
		out.writeObject(this.YLabel);
		out.writeInt(this.NoPlots);
		out.writeInt(this.NoCols);
		out.writeInt(this.NoFils);
		out.writeBoolean(this.Grid);
		out.writeBoolean(this.Colors);
		out.writeBoolean(this.Overlay);
		out.writeBoolean(this.Histogram);
		out.writeInt(this.Height);
		out.writeInt(this.Width);
		out.writeObject(this.XRange);
		out.writeObject(this.YRange);
		out.writeObject(this.XTicks);
		out.writeObject(this.YTicks);
		out.writeObject(this.Background);
		out.writeObject(this.Foreground);
		out.writeBoolean(this.dataGiven);
		out.writeObject(_plotInfo);
		out.writeObject(_plotFilterData);

		// not a histogram
		if (!this.Histogram) {
			out.writeObject(this.Marks);
			out.writeBoolean(this.Impulses);
			out.writeBoolean(this.Connected);
		} else {
			out.writeDouble(this.BinWidth);
		}
		if (this.dataGiven) {
			out.writeObject(_plotPoints);
		}
	}

	/**
	 * Field initializers do not run when an object is deserialized. Fields skipped by the branches
	 * therefore keep Java defaults: Marks is null for a histogram and BinWidth is 0.0 otherwise.
	 * _plotPoints starts as an empty list when dataGiven is false.
	 */
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// Reads back in writeObject's order; noPlotsAsYet is not restored.
		this.Title = (String) in.readObject();
		this.XLabel = (String) in.readObject();
		this.YLabel = (String) in.readObject();
		this.NoPlots = in.readInt();
		this.NoCols = in.readInt();
		this.NoFils = in.readInt();
		this.Grid = in.readBoolean();
		this.Colors = in.readBoolean();
		this.Overlay = in.readBoolean();
		this.Histogram = in.readBoolean();
		this.Height = in.readInt();
		this.Width = in.readInt();
		this.XRange = (double[]) in.readObject();
		this.YRange = (double[]) in.readObject();
		this.XTicks = (Vector[]) in.readObject();
		this.YTicks = (Vector[]) in.readObject();
		this.Background = (Color) in.readObject();
		this.Foreground = (Color) in.readObject();
		this.dataGiven = in.readBoolean();
		this._plotInfo = (ArrayList) in.readObject();
		this._plotFilterData = (ArrayList) in.readObject();

		// not a histogram
		if (!this.Histogram) {
			this.Marks = (String) in.readObject();
			this.Impulses = in.readBoolean();
			this.Connected = in.readBoolean();
		} else {
			this.BinWidth = in.readDouble();
		}
		if (this.dataGiven) {
			this._plotPoints = (ArrayList) in.readObject();
		} else {
			this._plotPoints = new ArrayList();
		}
	}
}
