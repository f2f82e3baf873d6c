/*
 * Gathers the columns of one table: numeric plot columns, boolean filter columns and general
 * display columns, each kept in insertion order and reached by position. The row count is read
 * from the first plot column, or failing that the first display column. deletePointAt removes a
 * row from all three lists together so the rows stay aligned. A hidden id column named by
 * OBJECT_ID can be generated with one id string per row. That column is found by name, with its
 * position cached in _objectIDColIndex.
 */
package com.tormeren.votable;

import java.util.ArrayList;

import voi.vowrite.VOTableField;

public class PlotData implements java.io.Serializable {

	public static final String OBJECT_ID = "_OID";
	public static final String OBJECT_UCD = "ID_NUMBER";

	/**
	 * UCD associated with ASCII and
	 * VOTable data columns that must
	 * be associated with the data in
	 * other columns, thus must be
	 * treated "as data."
	 */
	public static final String[] UCD_MATCH = {
		"ERROR",
		"NOTE",
		"NUMBER",
		"RECORD",
		"REMARKS",
		"UNITS",
		"WEIGHT"
	};

	/**
	 * Means "these are also associated
	 * with the real data, thus should
	 * be treated "as data."
	 */
	public static final String[] UCD_STARTS_WITH = {
		"CODE_", // ==> CODE_NAME
		// a real "result":
		"DYN_", // ==> DYN_RANGE
		// could be a data label or quality bit:
		"ID_", // ==> ID_NAME or QUALITY
		// could be a URI associated with the data in a row:
		"REFER_" // ==> REFER_URI
	};

	/**
	 * Treated "as data" too.
	 */
	public static final String[] UCD_ENDS_WITH = { "_CODE", // ==>
	// PHYS_SOURCE_CODE,
	// PHOT_FILT_CODE,
	// SRC_UNCERTAINTY_CODE,
	// etc.
		"_ID" // ==> PHYS_SOURCE_ID
	};

	private ArrayList _plotColumnList;
	private ArrayList _plotFilterList;
	private ArrayList _generalDataList;
	
	private int _numOfRows = 0;
	private String _catalogueName;	
	/**
	 * Transient, so default serialization skips it and a deserialized instance starts with null
	 * metadata.
	 */
	private transient VOTableMetaData _voTableMetaData;
	/**
	 * -1 means the id column has not been found yet.
	 */
	private int _objectIDColIndex; 

	public PlotData() {
		_plotColumnList = new ArrayList();
		_plotFilterList = new ArrayList();
		_generalDataList = new ArrayList();
		_objectIDColIndex = -1;
	}

	public void addPlotColumn(PlotColumn plotColumn) {
		if (null != plotColumn)
			_plotColumnList.add(plotColumn);
	}
	
	public DataDisplayColumn getObjectIDColumn() {
		DataDisplayColumn ddc = null;
		
		// While the cache is unset, this searches by name and caches the first match. Once it is
		// set, the column at that position is returned while in range, without checking its name
		// again.
		if (-1 == _objectIDColIndex) 
			for (int i=0; i<_generalDataList.size(); i++) {
				ddc = (DataDisplayColumn) _generalDataList.get(i);
				if (OBJECT_ID.equals(ddc.getName()) ) {
					_objectIDColIndex = i;
					return ddc;						
				}					
			}
		else 
			if (_objectIDColIndex>=0 && _objectIDColIndex<_generalDataList.size()) {
				return (DataDisplayColumn) _generalDataList.get(_objectIDColIndex);					
			}	
		// Reached when no column has the id name, which leaves the cache at -1 so the next call
		// searches again.
		return null;
	}
	
	public void addDataDisplayColumn(DataDisplayColumn generalDataColumn) {
		if (null != generalDataColumn)
			_generalDataList.add(generalDataColumn);
	}

	public void addPlotFilter(PlotFilter plotFilter) {
		if (null != plotFilter)
			_plotFilterList.add(plotFilter);
	}

	public int getNumOfPlotColumns() {
		return (_plotColumnList.size());
	}
	
	public int getNumOfDataDisplayColumns() {
		return (_generalDataList.size());
	}

	public int getNumOfFilters() {
		return (_plotFilterList.size());
	}

	public int getNumOfRows() {
		// With no columns, the last computed count is returned, 0 for a new instance.
		if (getNumOfPlotColumns() > 0)
			_numOfRows = getPlotColumn(0).getNumOfRows();
		else if (getNumOfDataDisplayColumns()>0)
				_numOfRows = getDataDisplayColumn(0).getNumOfRows();
		
		return this._numOfRows;
	};

	/**
	 * @param index
	 */
	public PlotFilter getPlotFilter(int index) {
		if (index >= 0 && index < _plotFilterList.size())
			return (PlotFilter) _plotFilterList.get(index);
		else
			return null;
	}

	/**
	 * @param index
	 */
	public PlotColumn getPlotColumn(int index) {
		if (index >= 0 && index < _plotColumnList.size())
			return (PlotColumn) _plotColumnList.get(index);
		else
			return null;
	}
	
	/**
	 * @param index
	 */
	public DataDisplayColumn getDataDisplayColumn(int index) {
		if (index >= 0 && index < _generalDataList.size())
			return (DataDisplayColumn) _generalDataList.get(index);
		else
			return null;
	}
	
	/**
	 * @return Returns the _catalogueName.
	 */
	public String getCatalogueName() {
		return _catalogueName;
	}
	
	/**
	 * @param catalogueName the catalogueName to set
	 */
	public void setCatalogueName(String catalogueName) {
		_catalogueName = catalogueName;
	}
	
	public VOTableMetaData getVOTableMetaData() {
		return _voTableMetaData;
	}

	public void setVOTableMetaData(VOTableMetaData voTableMetaData) {
		_voTableMetaData = voTableMetaData;
	}

	/**
	 * generates an id column
	 */
	public boolean generateObjectIDColumn() {
		try {
			DataDisplayColumn ddc = new DataDisplayColumn();
			ddc.setName(OBJECT_ID);
			ddc.setUCD(OBJECT_UCD);
			ddc.createInstance(this.getNumOfRows());
			for (int i=0; i<getNumOfRows(); i++) {
				// Values are the row numbers as text, so a 3-row table gets "0", "1" and "2".
				ddc.addData(""+i, i);
			}
			
			VOTableField vf = new VOTableField();
			vf.setName(OBJECT_ID);
			vf.setUcd(OBJECT_UCD);
			vf.setType("hidden");
			vf.setDataType("char");
			ddc.setVOField(vf);
			// The column is appended last, so with 4 display columns it lands at index 4. The
			// cache is filled by the next lookup by name.
			addDataDisplayColumn(ddc);
			
			return true;											
			
		} catch (Exception fe) {
			// A failure is reported as false and the column is not added.
			fe.printStackTrace();
			return false;
		}
	}		
	
	public int getObjectIDColumnIndex() {
		if (-1 == _objectIDColIndex)
			for (int i=0; i<_generalDataList.size(); i++) 
				if (OBJECT_ID.equals(((DataDisplayColumn)_generalDataList.get(i)).getName())) {
					_objectIDColIndex = i;
					return _objectIDColIndex;
				}		
		
		return _objectIDColIndex;  		
	}
	
	public void deletePointAt(int selectedIndex) {
		// Each list removes the same row so positions keep lining up across all columns.
		for (int i=0; i<_plotColumnList.size(); i++) 
			((PlotColumn) _plotColumnList.get(i)).remove(selectedIndex);
		
		for (int i=0; i<_plotFilterList.size(); i++) 
			((PlotFilter) _plotFilterList.get(i)).remove(selectedIndex);
		
		for (int i=0; i<_generalDataList.size(); i++) 
			((DataDisplayColumn) _generalDataList.get(i)).remove(selectedIndex);
	}
}
