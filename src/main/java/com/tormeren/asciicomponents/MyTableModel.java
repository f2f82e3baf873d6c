package com.tormeren.asciicomponents;

/**
 * Table model of the metadata wizard. Mode 1 is the editable metadata grid (column 0, the column
 * number, is fixed; columns 0, 3, 4 and 5 hold Integers); mode 2 is the read-only data preview.
 */
public class MyTableModel extends jalnoto.MyTableModel {

	private int _mode;

	public MyTableModel(int mode) {
		_mode = mode;
	}

	public Class getColumnClass(int col) {
		return _mode == 1 && (col == 0 || col == 3 || col == 4 || col == 5) ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return _mode == 1 && col != 0;
	}
}
