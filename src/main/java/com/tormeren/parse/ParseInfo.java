package com.tormeren.parse;

import com.tormeren.data.largevotable.VOTable;

import java.io.File;

/**
 * State of one index build shared by the parse handlers: the VOTable being indexed, the resource,
 * table and numeric column being parsed, the row reached and the directory the files go to.
 */
public class ParseInfo {
	private VOTable _votable;
	private String _directory;
	private int _resourceNumber;
	private int _tableNumber;
	private int _numericColumnNumber;
	private int _rowNumber;

	public ParseInfo(VOTable votable, String directory) {
		_votable = votable;
		_directory = directory;
	}

	public VOTable getVOTable() {
		return _votable;
	}

	public int getResourceNumber() {
		return _resourceNumber;
	}

	public int getTableNumber() {
		return _tableNumber;
	}

	public int getNumericColumnNumber() {
		return _numericColumnNumber;
	}

	public void setResourceNumber(int resourceNumber) {
		_resourceNumber = resourceNumber;
	}

	public void setTableNumber(int tableNumber) {
		_tableNumber = tableNumber;
	}

	public void setNumericColumnNumber(int numericColumnNumber) {
		_numericColumnNumber = numericColumnNumber;
	}

	public int getRowNumber() {
		return _rowNumber;
	}

	public void incrementRowNumber() {
		_rowNumber++;
	}

	/**
	 * The path of the named file in the output directory.
	 */
	public String getTotalFileName(String fileName) {
		return new File(_directory, fileName).getPath();
	}
}
