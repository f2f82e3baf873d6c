package com.tormeren.data.largevotable;

import com.tormeren.data.ColumnList;

import java.util.Stack;
import java.util.Vector;

/**
 * The range blocks of the x and the y column that meet a zoom rectangle, handed out as x/y pairs:
 * every y block with the first x block, then every y block with the next x block, and so on.
 */
public class ZoomOffset
{
	private Vector _xRangeOffsets;
	private Vector _yRangeOffsets;
	private int _pairIndex = 0;

	public ZoomOffset(RangeInfo xRangeInfo, RangeInfo yRangeInfo, ColumnList columnList,
			double xmin, double xmax, double ymin, double ymax)
		throws Exception
	{
		_xRangeOffsets = getLeaves(xRangeInfo, xmin, xmax);
		_yRangeOffsets = getLeaves(yRangeInfo, ymin, ymax);
	}

	/**
	 * True when the range meets [min, max].
	 */
	public static boolean checkRange(double min, double max, Range range)
	{
		return range.getLowerLimit() <= max && range.getUpperLimit() >= min;
	}

	/**
	 * Returns a new {x block, y block} array, or null when every pair has been given. The same
	 * x block object is repeated for consecutive pairs.
	 */
	public RangeOffset[] getNextOffsets()
	{
		int ySize = _yRangeOffsets.size();
		if (ySize == 0 || _pairIndex >= _xRangeOffsets.size() * ySize)
			return null;
		RangeOffset[] pair = { (RangeOffset)_xRangeOffsets.get(_pairIndex / ySize),
				(RangeOffset)_yRangeOffsets.get(_pairIndex % ySize) };
		_pairIndex++;
		return pair;
	}

	public Vector getXRangeOffsets()
	{
		return _xRangeOffsets;
	}

	public Vector getYRangeOffsets()
	{
		return _yRangeOffsets;
	}

	/**
	 * The leaves of every range tree, left to right, whose range meets [min, max].
	 */
	private static Vector getLeaves(RangeInfo rangeInfo, double min, double max)
		throws Exception
	{
		Vector leaves = new Vector();
		Stack stack = new Stack();
		for (int i = rangeInfo.getRangeCount() - 1; i >= 0; i--)
			stack.push(rangeInfo.getRangeOffsetTree().getNode(i));
		while (!stack.isEmpty())
		{
			TreeNode node = (TreeNode)stack.pop();
			if (node == null)
				continue;
			if (node.left() == null && node.right() == null)
			{
				RangeOffset rangeOffset = (RangeOffset)node.getValue();
				if (checkRange(min, max, rangeOffset.getRange()))
					leaves.add(rangeOffset);
			}
			else
			{
				stack.push(node.right());
				stack.push(node.left());
			}
		}
		return leaves;
	}
}
