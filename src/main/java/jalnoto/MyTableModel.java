package jalnoto;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of a fixed size; its cells hold whatever <code>setValueAt</code> puts in.
 */
public class MyTableModel extends AbstractTableModel {

	private Object[][] _data = new Object[0][0];

	private String[] _colNames = new String[0];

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

	public Object getValueAt(int row, int col) {
		return _data[row][col];
	}

	public void setValueAt(Object value, int row, int col) {
		_data[row][col] = value;
		fireTableCellUpdated(row, col);
	}
}
