/*
 * Holds a column's start and end positions together with a second pair of previous start and end
 * positions. Each setter only stores its value, and nothing here links the two pairs.
 */
package com.tormeren.asciicomponents;

public class SingleColInfo {
	private int _startPos;
	private int _endPos;
	private int _prevStartPos;
	private int _prevEndPos;

	public void setStartPos(int startPos) {
		_startPos = startPos;
	}

	public void setEndPos(int endPos) {
		_endPos = endPos;
	}

	public int getStartPos() {
		return _startPos;
	}

	public int getEndPos() {
		return _endPos;
	}

	public void setPrevStartPos(int prevStartPos) {
		_prevStartPos = prevStartPos;
	}

	public void setPrevEndPos(int prevEndPos) {
		_prevEndPos = prevEndPos;
	}

	public int getPrevStartPos() {
		return _prevStartPos;
	}

	public int getPrevEndPos() {
		return _prevEndPos;
	}


}
