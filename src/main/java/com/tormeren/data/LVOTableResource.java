/*
 * Extends the VOTable writer's resource with its own Vector of LVOTableTable objects. Tables are
 * appended in call order and read back by zero-based position. Failures are rewrapped as plain
 * Exceptions with the cause's message.
 */
package com.tormeren.data;

import java.io.Serializable;
import java.util.Vector;

import voi.vowrite.VOTableResource;

public class LVOTableResource extends VOTableResource implements IVOTableResource, Serializable {
	protected Vector _tableList;

	public LVOTableResource() {
		super();
		// initialize attributes
		_tableList = new Vector(1, 1);
	}

	public void addTable(LVOTableTable table) throws Exception {
		try {
			_tableList.add(table);
		} catch (Exception e) {
			Exception ex = new Exception("Failed to add table. \n" + e.getMessage());
			throw ex;
		}
	}

	/**
	 * An index outside 0 to count minus one makes Vector.get throw, and that is rewrapped. Only
	 * LVOTableTable items can be stored, so the cast holds.
	 */
	public IVOTableTable getLTable(int index) throws Exception {
		LVOTableTable table = null;
		try {
			table = (LVOTableTable) _tableList.get(index);
		} catch (Exception e) {
			Exception ex = new Exception("Failed to get the table. \n" + e.getMessage());
			throw ex;
		}
		return table;
	}

	public int getTableCount() {
		return _tableList.size();
	}
}
