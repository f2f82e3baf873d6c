package com.tormeren.utils;

import java.io.Serializable;

/**
 * Hands out successive ids 0, 1, 2, ... Kept with the index it numbers, so it is serializable.
 */
public class IdGenerator implements Serializable {
	private int _nextId = 0;

	public int getId() {
		return _nextId++;
	}
}
