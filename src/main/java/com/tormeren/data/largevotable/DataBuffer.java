/*
 * Passes ElementLists between threads one column at a time. Each column of the given ColumnList
 * gets its own Queue at the same position. put, get and hasMore find that queue by matching column
 * ids. DataThread fills it with x and y lists, and get takes one out through the queue's remove.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.Column;
import com.tormeren.data.ColumnList;
import com.tormeren.utils.Queue;

public class DataBuffer {
	private ColumnList _columnList;

	private Queue[] _queueList;

	/**
	 * One queue is made per column here, and the array size is fixed at the list's count at this
	 * moment.
	 */
	public DataBuffer(ColumnList columnList) {
		_columnList = columnList;
		_queueList = new Queue[_columnList.getCount()];
		for (int i = 0; i < _columnList.getCount(); i++) {
			_queueList[i] = new Queue(1);
		}
	}

	public ElementList get(Column column) throws Exception {
		ElementList elementList = null;
		try {
			int columnIndex = this.getColumnIndex(column);
			Queue queue = _queueList[columnIndex];
			elementList = (ElementList) queue.remove();
		} catch (Exception e) {
			throw e;
		}
		return elementList;
	}

	public void put(Column column, ElementList elementList) throws Exception {
		try {
			int columnIndex = this.getColumnIndex(column);
			Queue queue = _queueList[columnIndex];
			queue.add(elementList);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the negation of the queue's isEmpty result, so it is true when data is waiting for this column.
	 */
	public boolean hasMore(Column column) throws Exception {
		boolean isEmpty = false;
		try {
			int columnIndex = this.getColumnIndex(column);
			isEmpty = _queueList[columnIndex].isEmpty();
		} catch (Exception e) {
			throw e;
		}
		return !isEmpty;
	}

	/**
	 * Linear search by column id, where the first match wins. A column not in the list gives -1,
	 * which makes the array access in every caller throw ArrayIndexOutOfBoundsException.
	 */
	private int getColumnIndex(Column column) {
		int columnIndex = -1;
		for (int i = 0; i < _columnList.getCount(); i++) {
			if (column.getColumnID() == _columnList.getColumn(i).getColumnID()) {
				columnIndex = i;
				break;
			}
		}
		return columnIndex;
	}
}
