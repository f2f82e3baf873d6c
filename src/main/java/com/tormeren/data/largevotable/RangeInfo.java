/*
 * Holds the index of one data file's ranges: a Tree whose list entries are TreeNodes wrapping
 * RangeOffset values, plus an IdGenerator that numbers new offsets. A caller gets a numbered
 * RangeOffset from createRangeOffset, fills it, then adds it at the end of the tree's list or at a
 * given position. Lookups go by list position and read the value of the node stored there.
 */
package com.tormeren.data.largevotable;

import com.tormeren.utils.IdGenerator;

import java.io.Serializable;

public class RangeInfo implements Serializable
{
	private String _fileName;
	private Tree _rangeOffsetTree;
	/**
	 * Supplies the ids given out by createRangeOffset; Tree rebuilds nodes on deserialization by
	 * matching these ids, so offsets in one tree need distinct ids.
	 */
	private IdGenerator _idGenerator;
	
	public RangeInfo(int rangeOffsetCount)
		throws Exception
	{
		try
		{
			_rangeOffsetTree = new Tree(rangeOffsetCount);
			_idGenerator = new IdGenerator();
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to instantiate range info. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}
	
	public String getFileName()
	{
		return _fileName;
	}
	
	public RangeOffset createRangeOffset()
	{
		return new RangeOffset(_idGenerator.getId());
	}
	
	public void addRangeOffset(RangeOffset rangeOffset)
		throws Exception
	{
		try
		{
			TreeNode node = new TreeNode(rangeOffset);
			_rangeOffsetTree.addNode(node);
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to add range offset. \n") + e.getMessage());
			throw e1;
		}
	}
	
	/**
	 * The returned node lets the caller attach left and right children to this offset.
	 */
	public TreeNode addRangeOffset(RangeOffset rangeOffset, int id) //This method returns the reference to RangeOffset node
		throws Exception
	{
		try
		{
			TreeNode node = new TreeNode(rangeOffset);
			_rangeOffsetTree.addNode(node, id);
			return node;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to add range offset. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public RangeOffset getRangeOffset(int rangeId)
		throws Exception
	{
		RangeOffset rangeOffset = null;
		
		try
		{
			rangeOffset = (RangeOffset)_rangeOffsetTree.getNode(rangeId).getValue();
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to get range offset. \n") + e.getMessage());
			throw e1;
		}
		
		return rangeOffset;
	}
	
	public int getRangeCount()
	{
		return _rangeOffsetTree.getNodeCount();
	}
	
	/**
	 * Unlike getRangeCount, this grows by one with each positional add.
	 */
	public int getTotalRangeCount()
	{
		return _rangeOffsetTree.getTotalNodeCount();
	}
	
	public Tree getRangeOffsetTree()
	{
		return _rangeOffsetTree;
	}
}
