package ptolemy.plot;

import com.tormeren.votable.DataInterface;

import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * One plotted x/y column pair of a table addressed by votable, resource and table ids. It also
 * holds per-row sets of selected, highlighted and to-be-plotted points, keyed by Integer row
 * index.
 */
public class PlotDetails {
	private int _votableID;
	private int _resourceID;
	private int _tableID;
	private int _xColumn;
	private int _yColumn;
	//Set of selected points
	private HashSet _selectedPoints = new HashSet();
	//Set of highlighted points
	private HashSet _highlightedPoints = new HashSet();
	/**
	 * -1 means no filter column, so ColumnIterator skips filtering.
	 */
	private int _filterColumnIndex = -1;
	//Indicator to define if an ErrorBar needs to be created for the 
	//PlotDetail being represented by this object.
	private boolean _showErrorBar = false;

	//Flag indicating wether or not tobeplotted has been enabled for this
	//plot detail object
	private boolean _toBePlottedEnabled = false;
	//List of points selected to be plotted
	private HashSet _toBePlottedList = new HashSet();

	public void addSelectedPoint(Integer rowIndex) {
		if(!_selectedPoints.contains(rowIndex)) {
			_selectedPoints.add(rowIndex);
		}
	}
	public int getVOTableID() {
		return _votableID;
	}
	public int getXColumn() {
		return _xColumn;
	}
	public int getYColumn() {
		return _yColumn;
	}
	public int getColumnDataSize() {
		return DataInterface.getNumOfRows(_votableID, _resourceID, _tableID);
	}
	public Object getMinMaxX() {
		return DataInterface.getMinMaxValues(_votableID, _resourceID, _tableID, _xColumn);
	}
	public Object getMinMaxY() {
		return DataInterface.getMinMaxValues(_votableID, _resourceID, _tableID, _yColumn);
	}
	public void setXColumn(int xCol) {
		_xColumn = xCol;
	}
	public void setYColumn(int yCol) {
		_yColumn = yCol;
	}
	public void setVOTableID(int votableID) {
		_votableID = votableID;
	}
	public int getFilterIndex() {
		return _filterColumnIndex;
	}
	public void setFilterIndex(int filterIndex) {
		_filterColumnIndex = filterIndex;
	}
	public Iterator iterator() {
		return new ColumnIterator();

	}
	/**
	 * Walks the data, filter and error iterators in step, one row per call, so _index stays equal
	 * to the row number used as the key in the point sets.
	 */
	class ColumnIterator implements Iterator {
		private Iterator _dataIterator = null;
		private Iterator _errorIterator = null;
		private Iterator _filterIterator = null;
		private boolean _isFilter = false;
		private int _index = 0;
		private boolean _isFirstPointToPlot = true;

		public ColumnIterator() {
			_dataIterator = DataInterface.getColumnIterator(_votableID,_resourceID,_tableID,_xColumn,_yColumn);
			if(_filterColumnIndex !=-1) {
				_filterIterator = DataInterface.getFilterIterator(_votableID, _resourceID, _tableID, _filterColumnIndex);
				_isFilter = true;
			}
			//Retrieves the error value both for the upper and lower bounds of the data range.
			_errorIterator = DataInterface.getErrorBoundsIterator(_votableID, _resourceID, _tableID, _yColumn);
		}

		public boolean hasNext() {
			if(_dataIterator != null) {
				if(_dataIterator.hasNext()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns null for a null or NaN point instead of skipping it, so callers must accept null
		 * elements. _index still advances: if row 2 is NaN, the next point returned is row 3.
		 */
		public Object next() {
			//using _dataIterator because its the first iterator passed.
			if(_dataIterator.hasNext()) {
				PlotPointInfo value = null;
				Point2D.Double temp = (Point2D.Double) _dataIterator.next();
				//Dont process any point for which the x or y value is null or not a number.
				if(temp == null || Double.isNaN(temp.getX()) || Double.isNaN(temp.getY())) {
					//Advance the error and filter iterators to keep them aligned
					if(_errorIterator!=null && _errorIterator.hasNext()) {
						_errorIterator.next();
					}
					if(_isFilter) {
						if(_filterIterator.hasNext()) {
							_filterIterator.next();
						}
					}
					_index++;
					return null;
				}
				value = new PlotPointInfo();
				value.setXValue(temp.getX());
				value.setYValue(temp.getY());

				if(_isFilter) {
					// The filter column is expected to have one Boolean per data row.
					value.setFilterValue((Boolean)_filterIterator.next());
				}
				if(_errorIterator != null) {
					Point2D.Double errorTemp = (Point2D.Double)_errorIterator.next();
					//Handles  the cases when only one of the error values has been provided in
					//the set to be pushed. 
					//A missing error value is given as NaN.
					if(Double.isNaN(errorTemp.getX())) {
						// A missing bound collapses onto the y value. With y 3.0, a NaN low bound
						// and a high bound of 5.0, the error bar runs from 3.0 to 5.0.
						value.setYLowEB(value.getYValue());
					}else {
						value.setYLowEB(errorTemp.getX());
					}
					if(Double.isNaN(errorTemp.getY())) {
						value.setYHighEB(value.getYValue());
					}else {
						value.setYHighEB(errorTemp.getY());
					}
				}
				//setPlotPointProperties will se the appropriate properties depending 
				//upon wether or not the current index is present in the selected or
				//highlighted sets.
				setPlotPointProperties(value, _index);
				_index++;
				return value;
			}else {
				throw new NoSuchElementException();
			}

		}
		public void remove() {
			throw new UnsupportedOperationException("Remove not supported in ColumnIterator");
		}
	}
	/**
	 * setPlotPointProperties sets the selected, highlighted and
	 * to-be-plotted flags of a point from the stored sets.
	 * 
	 * @param pointInfo
	 * @param index
	 */

	public void setPlotPointProperties(PlotPointInfo pointInfo, int index) {
		// Integer equality by value lets a fresh Integer match the stored keys.
		if(_selectedPoints.contains(new Integer(index))) {
			pointInfo.setSelected(true);			
		}else {
			pointInfo.setSelected(false);
		}
		if(_highlightedPoints.contains(new Integer(index))) {
			pointInfo.setHighlighted(true);
		}else {
			pointInfo.setHighlighted(false);
		}
		// When to-be-plotted is disabled, the point's toBePlotted flag is left untouched.
		if(_toBePlottedEnabled) {
			if(_toBePlottedList.contains(new Integer(index))) {
				pointInfo.setToBePlotted(true);
			}else {
				pointInfo.setToBePlotted(false);
			}
		}
	}
	/**
	 * @return Returns the resourceID.
	 */
	public int getResourceID() {
		return _resourceID;
	}
	/**
	 * @param resourceID The resourceID to set.
	 */
	public void setResourceID(int resourceID) {
		_resourceID = resourceID;
	}
	/**
	 * @return Returns the tableID.
	 */
	public int getTableID() {
		return _tableID;
	}
	/**
	 * @param tableID The tableID to set.
	 */
	public void setTableID(int tableID) {
		_tableID = tableID;
	}
	/**
	 * @return Returns the highlightedPoints.
	 */
	public HashSet getHighlightedPoints() {
		return _highlightedPoints;
	}
	/**
	 * @param highlightedPoints The highlightedPoints to set.
	 */
	public void setHighlightedPoints(HashSet highlightedPoints) {
		// Stores the given set itself, so later changes made by the caller show up here.
		_highlightedPoints = highlightedPoints;
	}
	/**
	 * @return Returns the selectedPoints.
	 */
	public HashSet getSelectedPoints() {
		return _selectedPoints;
	}
	/**
	 * @param selectedPoints The selectedPoints to set.
	 */
	public void setSelectedPoints(HashSet selectedPoints) {
		// Stores the given set itself, as setHighlightedPoints does.
		_selectedPoints = selectedPoints;
	}
	/**
	 * @return Returns the showErrorBar.
	 */
	public boolean isShowErrorBar() {
		return _showErrorBar;
	}
	/**
	 * @param showErrorBar The showErrorBar to set.
	 */
	public void setShowErrorBar(boolean showErrorBar) {
		_showErrorBar = showErrorBar;
	}
	public boolean isToBePlottedEnabled() {
		return _toBePlottedEnabled;
	}
	public void setToBePlottedEnabled(boolean enabled) {
		_toBePlottedEnabled = enabled;
	}
	public HashSet getToBePlottedList() {
		return _toBePlottedList;
	}
	public void setToBePlottedList(HashSet plotList) {
		_toBePlottedList = plotList;
	}
	

}
