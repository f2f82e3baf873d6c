/*
 * Serializable holder for one value of any type, stored and returned unchanged.
 */
package com.tormeren.data.largevotable;

import java.io.Serializable;

public class Element implements Serializable {
	private Object _value;

	public void setValue(Object value) {
		_value = value;

	}

	public Object getValue() {
		return _value;
	}

}
