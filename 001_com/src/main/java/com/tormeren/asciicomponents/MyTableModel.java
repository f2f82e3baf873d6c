package com.tormeren.asciicomponents;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the metadata wizard. Mode 1 is the editable metadata grid (column 0, the column
 * number, is fixed; columns 0, 3, 4 and 5 hold Integers); mode 2 is the read-only data preview.
 */
public class MyTableModel extends AbstractTableModel {

	private int _mode;

	private Object[][] _data = new Object[0][0];

	private String[] _colNames = new String[0];

	public MyTableModel(int mode) {
		_mode = mode;
	}

	/**
	 * Sets the number of rows and columns; every cell starts empty.
	 */
	public void initiallize(int rows, int cols) {
		_data = new Object[rows][cols];
	}

	public void setColNames(String[] colNames) {
		_colNames = colNames;
	}

	public int getRowCount() {
		return _data.length;
	}

	public int getColumnCount() {
		return _colNames.length;
	}

	public String getColumnName(int col) {
		return _colNames[col];
	}

	public Class getColumnClass(int col) {
		return _mode == 1 && (col == 0 || col == 3 || col == 4 || col == 5) ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return _mode == 1 && col != 0;
	}

	public Object getValueAt(int row, int col) {
		return _data[row][col];
	}

	public void setValueAt(Object value, int row, int col) {
		_data[row][col] = value;
		fireTableCellUpdated(row, col);
	}
}
