/*
 * Extends the VOTable writer class with its own Vector of LVOTableResource objects. Resources are
 * appended in call order and read back by zero-based position. Failures are rethrown as plain
 * Exceptions carrying the cause's message.
 */
package com.tormeren.data;

import java.io.Serializable;
import java.util.Vector;

import voi.vowrite.VOTable;

public class LVOTable extends VOTable implements IVOTable, Serializable {
	protected Vector _resourceList;

	public LVOTable() {
		super();
		// initialize attributes
		_resourceList = new Vector(1, 1);
	}

	public void addResource(LVOTableResource resource) throws Exception {
		try {
			_resourceList.add(resource);
		} catch (Exception e) {
			Exception ex = new Exception("Failed to add resource. \n" + e.getMessage());
			throw ex;
		}
	}

	/**
	 * An index outside 0 to count minus one makes Vector.get throw, and that is rewrapped. The
	 * cast holds because addResource accepts only LVOTableResource.
	 */
	public IVOTableResource getLResource(int index) throws Exception {
		LVOTableResource resource = null;
		try {
			resource = (LVOTableResource) _resourceList.get(index);
		} catch (Exception e) {
			Exception ex = new Exception("Failed to get the resource. \n" + e.getMessage());
			throw ex;
		}
		return resource;
	}

	public int getResourceCount() {
		return _resourceList.size();
	}
}
