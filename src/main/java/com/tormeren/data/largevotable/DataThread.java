/*
 * Background producer that loads data for the first two columns of a ColumnList, x at position 0
 * and y at position 1, and puts it into a shared DataBuffer. In file mode it loads the same row
 * bucket for both columns for each row offset handed out by a FileRowOffset, until that returns
 * -1. In zoom mode it loads range blocks for each pair of RangeOffsets from a ZoomOffset, until
 * that returns null. The constructor used must match typeOfData, since each one sets up only the
 * state its own mode reads.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.Column;
import com.tormeren.data.ColumnList;

class DataThread extends Thread {
	private static final int FILE_DATA = 1;

	private static final int ZOOM_DATA = 2;

	private RangeOffset[] prevRangeOffset = null;
	private RangeOffset[] rangeOffset = null;
	private RowOffset[] rowOffset = null;

	private int rowIndex = -1;

	private FileRowOffset _fileRowOffset = null;
	private ZoomOffset _zoomRangeOffset = null;

	private Column _xColumn = null;
	private Column _yColumn = null;

	private DataBuffer _dataBuffer;
	private int _typeOfData;
	private VOTable _votable;

	/**
	 * Meant for FILE_DATA (1). A typeOfData other than 1 or 2 makes run end without doing
	 * anything.
	 */
	public DataThread(VOTable votable, FileRowOffset fileRowOffset, ColumnList columnList, int typeOfData,
			DataBuffer dataBuffer) {

		_xColumn = columnList.getColumn(0);
		_yColumn = columnList.getColumn(1);
		_dataBuffer = dataBuffer;
		_typeOfData = typeOfData;
		_fileRowOffset = fileRowOffset;
		_votable = votable;
	}

	public DataThread(VOTable votable, ZoomOffset zoomOffset, ColumnList columnList, int typeOfData,
			DataBuffer dataBuffer) {
		_xColumn = columnList.getColumn(0);
		_yColumn = columnList.getColumn(1);
		_dataBuffer = dataBuffer;
		_typeOfData = typeOfData;
		_zoomRangeOffset = zoomOffset;
		prevRangeOffset = new RangeOffset[2];
		_votable = votable;

	}

	public void run() {
		try {
			ElementList xElementList = null;
			ElementList yElementList = null;

			if (_typeOfData == FILE_DATA) {
				while ((rowIndex = _fileRowOffset.getNextRowOffset()) != -1) {
					xElementList = FetchFileData.loadRowData(_votable, _xColumn, rowIndex);
					yElementList = FetchFileData.loadRowData(_votable, _yColumn, rowIndex);
					_dataBuffer.put(_xColumn, xElementList);
					_dataBuffer.put(_yColumn, yElementList);
				}

			} else if (_typeOfData == ZOOM_DATA) {

				while ((rangeOffset = _zoomRangeOffset.getNextOffsets()) != null) {

					// Offsets are compared by reference. When the same RangeOffset object comes
					// back, nothing is reloaded and the list loaded before is put again.
					if (prevRangeOffset[0] != null) {
						if (rangeOffset[0] != prevRangeOffset[0]) {
							xElementList = FetchFileData.loadRangeData(_votable, _xColumn, rangeOffset[0]);
							prevRangeOffset[0] = rangeOffset[0];
						}
					} else {
						xElementList = FetchFileData.loadRangeData(_votable, _xColumn, rangeOffset[0]);
						prevRangeOffset[0] = rangeOffset[0];
					}
					_dataBuffer.put(_xColumn, xElementList);

					if (prevRangeOffset[1] != null) {
						if (rangeOffset[1] != prevRangeOffset[1]) {
							yElementList = FetchFileData.loadRangeData(_votable, _yColumn, rangeOffset[1]);
							prevRangeOffset[1] = rangeOffset[1];
						}
					} else {
						yElementList = FetchFileData.loadRangeData(_votable, _yColumn, rangeOffset[1]);
						prevRangeOffset[1] = rangeOffset[1];
					}
					_dataBuffer.put(_yColumn, yElementList);

					// From here on, prevRangeOffset is the array last returned by getNextOffsets,
					// not the two-slot array made in the constructor.
					prevRangeOffset = rangeOffset;
				}
			}
		} catch (Exception e) {
			// Any failure ends the loop and is only printed, so nothing more is put into the
			// buffer.
			e.printStackTrace();
		}
	}

}
