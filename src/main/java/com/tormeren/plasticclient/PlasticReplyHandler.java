package com.tormeren.plasticclient;

import java.util.Map;

/**
 * WARNING used internall my Plastic Client API (obviously) - application developers can ignore this class
 */
public class PlasticReplyHandler
{
	/**
	 * Holds the caller's map itself, not a copy, so both see the same entries.
	 */
	protected Map _replyMap;

	/**
	 * @param replyMap The map to set.
	 */
	public void setReplyMap(Map replyMap)
	{
		_replyMap = replyMap;
	}
}
