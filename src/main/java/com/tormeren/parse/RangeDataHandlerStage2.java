/*
 * Builds the final on-disk range blocks for one numeric column by merging intermediate per-bucket
 * blocks. For each range, createRangeData reads that range's block from every row bucket through
 * readBlock. mergeBlock routes each element into a leaf of an in-memory RangeData tree that
 * mirrors a RangeOffset tree node for node. Each time the running element count reaches the row
 * bucket size, the tree is flushed: to a bucket file while the tree is low, or to the final file
 * once it passes the height limit, after which a new tree is started. writeBlock splits overfull
 * leaves by median or by position, and the write walk then descends into the new children.
 */
package com.tormeren.parse;

import com.tormeren.data.ColumnData;
import com.tormeren.data.Iterator;
import com.tormeren.data.largevotable.ColumnIndex;
import com.tormeren.data.largevotable.Element;
import com.tormeren.data.largevotable.IndexData;
import com.tormeren.data.largevotable.NonVolatileRangeData;
import com.tormeren.data.largevotable.Range;
import com.tormeren.data.largevotable.RangeData;
import com.tormeren.data.largevotable.RangeElement;
import com.tormeren.data.largevotable.RangeInfo;
import com.tormeren.data.largevotable.RangeOffset;
import com.tormeren.data.largevotable.Tree;
import com.tormeren.data.largevotable.TreeNode;
import com.tormeren.data.largevotable.VolatileRangeData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Stack;
import java.util.TreeSet;

public class RangeDataHandlerStage2
{
	/**
	 * Height limit for the in-memory data tree: at or below it a flush goes to the bucket file;
	 * above it the whole tree goes to the final file and a new tree is started.
	 */
	private static final int RANGE_TREE_HEIGHT_LIMIT = 5;
	/**
	 * Supplies the VOTable, resource, table and numeric column indices, and resolves full file
	 * paths.
	 */
	private ParseInfo _parseInfo;
	/**
	 * Byte widths of one entry in the _offset file: a long start offset followed by an int size,
	 * 12 bytes per block.
	 */
	private final short LONG_SIZE = 8;
	private final short INT_SIZE = 4;
	/**
	 * Scratch result of findRangeDataNode; inside mergeBlock it also caches the leaf pair that
	 * took the last element, with null fields meaning no leaf is cached.
	 */
	private NodeCollection _nodeCollection;
	/**
	 * Next slot in the range offset tree; it advances once per finished range and again at each
	 * overflow flush in mergeBlock, so it can run ahead of the range loop index.
	 */
	private int _rangeCountForThisStage;
	/**
	 * Write position in the final file, shared by createRangeData and mergeBlock so every final
	 * write appends after the previous one.
	 */
	private DiskOffset _finalDiskOffset;
	
	public RangeDataHandlerStage2(ParseInfo parseInfo)
	{
		_parseInfo = parseInfo;
	}
	
	/**
	 * Walks the VOTable to the current resource and table; any failure is rethrown as a plain
	 * Exception carrying the cause's message.
	 */
	IndexData getIndexData() throws Exception
    {
    	try
    	{
    		return _parseInfo.getVOTable().getResource(_parseInfo.getResourceNumber()).getTable(_parseInfo.getTableNumber()).getIndexData();    		
    	}
    	catch(Exception e)
    	{
    		throw new Exception("Failed to get IndexData. \n" + e.getMessage());
    	}
    }
	
	/**
	 * Errors from getIndexData are wrapped a second time here, so their messages nest.
	 */
	ColumnIndex getColumnIndex() throws Exception
	{
		try
		{
			return getIndexData().getColumnIndex(_parseInfo.getNumericColumnNumber());
		}
		catch(Exception e)
		{
			throw new Exception("Failed to get ColumnIndex. \n" + e.getMessage());
		}
	}
			
			
	public void createRangeData() throws Exception, OutOfMemoryError
	{
		
		try
		{
			//set starting offset for disk write
			DiskOffset diskOffset = new DiskOffset();
			diskOffset.setOffset(0);
			// The local offset and the field are the same object, so mergeBlock's overflow writes
			// and the end-of-range writes advance one shared position.
			_finalDiskOffset = diskOffset;
			RangeInfo rangeInfo = getColumnIndex().getRangeInfo();
			//get the range file name for this resource table and column that is to be parsed
			String fileName = rangeInfo.getFileName();
			_rangeCountForThisStage = 0;
			
			//iterate through the range information and create the binary
			//file block by block
			for(int i = 0; i < rangeInfo.getRangeCount(); i++)
			{
				//create a new range data node
				RangeData rangeData = new RangeData(new VolatileRangeData());
				// Each range starts as a single-node tree pair: one empty data leaf and one offset
				// node carrying the range limits.
				TreeNode rangeDataNode = new TreeNode(rangeData);
				//create a rangeOffset node for this rangeData node
				RangeOffset rangeOffset = new RangeOffset();
				// The limits are looked up by the slot counter rather than by i, because overflow
				// flushes in mergeBlock add extra slots.
				Range range = getColumnIndex().getRangeInfo().getRangeOffset(_rangeCountForThisStage).getRange();
				// The new offset node gets its own Range object with the same limits.
				rangeOffset.setRange(new Range(range.getLowerLimit(), range.getUpperLimit()));
				TreeNode rangeOffsetNode = new TreeNode(rangeOffset);
				//create counter for the number of rows that have entered this range
				ElementCount elementCount = new ElementCount();
				// Counts elements added since the last flush; it carries across all buckets of
				// this range and only a flush in mergeBlock resets it.
				elementCount.setCount(0);
				
				//go through each block that has been written out and find the block
				//in each bucket that iterates at the same rate
				for(int j = 0; j < getIndexData().getRowBucketCount(); j++)
				{
					RangeData tempRangeData = readBlock(i , j);   //return the elements in this block
					NodeCollection returnNodeCollection = null;
					// mergeBlock may flush and start new roots, so the returned pair must be used
					// for the next bucket and for the final write.
					returnNodeCollection = mergeBlock(rangeDataNode, rangeOffsetNode, tempRangeData, elementCount);
					rangeDataNode = returnNodeCollection.rangeDataNode;
					rangeOffsetNode = returnNodeCollection.rangeOffsetNode;
					
				}
				//write all the rows to the disk
				writeAllUnderTreeNode(rangeDataNode, rangeOffsetNode, diskOffset, fileName, true);
				//delete the intermediate data written in the bucket file
				deleteBucketFile();
				// Stores the finished offset tree in the current slot before the counter moves on.
				getColumnIndex().getRangeInfo().getRangeOffsetTree().setNode(rangeOffsetNode, _rangeCountForThisStage);
				_rangeCountForThisStage++;
			}
			

		}
		catch(OutOfMemoryError oom)
		{
			// Memory errors are rethrown as they are, so callers can catch them separately from
			// the wrapped exceptions.
			throw oom;
		}
		catch(Exception e)
		{
			throw new Exception("Failed to create final range blocks.\n" + e.getMessage());
		}
	

		
	}
	
	/**
	 * Loads the intermediate block for range i and row bucket j: its start and size come from the
	 * _offset file, and its elements from the .tmp file.
	 */
	private RangeData readBlock(int i, int j) throws Exception
	{
		RangeData rangeData = null;
		try
		{
			//find the byte offset that this block starts to read from
			RangeInfo rangeInfo = getColumnIndex().getRangeInfo();
			// Example: with 4 ranges, range 1 in bucket 2 is block 1 + 2 * 4 = 9, whose entry
			// starts at byte 9 * 12 = 108.
			int block = i +  j * rangeInfo.getRangeCount();
			RandomAccessFile offsetFile = new RandomAccessFile(_parseInfo.getTotalFileName(getColumnIndex().getRangeInfo().getFileName()+"_offset"), "r");
	        int arraySize = LONG_SIZE + INT_SIZE;
	        byte offsetArray[] = new byte[arraySize];
	        ByteArrayInputStream bis = new ByteArrayInputStream(offsetArray);
			DataInputStream dis = new DataInputStream(bis);
			offsetFile.seek(block * (LONG_SIZE + INT_SIZE));
	        offsetFile.read(offsetArray);
	        ////get range start offset
	       long startOffset = dis.readLong();
	       /////get range data size
	       int size = dis.readInt();
	       dis.close();
		   dis.close();
			offsetFile.close();
				//create a rangeOffsetObject
			rangeData= new RangeData(new VolatileRangeData());
			
			String rangeFileName = getColumnIndex().getRangeInfo().getFileName();
			// The intermediate data file takes the base name before .cfo with .tmp appended.
			String rangeTempFileName[] = rangeFileName.split(".cfo");
			String tempfileName = new String(rangeTempFileName[0] + ".tmp");
			RangeOffset rangeOffset = new RangeOffset();			
			// Start offset and size tell readRangeData which bytes of the .tmp file form this
			// block.
			rangeOffset.setStartOffset(startOffset);
			rangeOffset.setSize(size);
			/////goto binary storage and extract range blocks
			ParseHelper.readRangeData(tempfileName, _parseInfo, rangeOffset, rangeData);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new Exception("Failed to read intermediate range data block. \n" + e.getMessage());
		}
		return rangeData;
	}
	
	/**
	 * Routes every element of one intermediate block into the matching leaf and flushes when the
	 * running count reaches the row bucket size. It returns the roots in use afterwards, which
	 * differ from the arguments when a flush started a new tree.
	 */
	private NodeCollection mergeBlock(TreeNode rangeDataNode, TreeNode rangeOffsetNode, RangeData tempRangeData, ElementCount elementCount) throws Exception
	{
		try
		{
			Iterator iterator = tempRangeData.iterator();
			// Clearing the cache makes the first element search from the root.
			_nodeCollection = new NodeCollection();
			RangeData rangeData = null;
			while(iterator.hasMore())
			{
				RangeElement element = (RangeElement) iterator.getNext();
				//if this is the first element place it under the origin node
				if(_nodeCollection.rangeDataNode == null)
				{
					// The lookup stores its result in _nodeCollection rather than returning it.
					findRangeDataNode(element, rangeDataNode, rangeOffsetNode);
					rangeData = (RangeData) _nodeCollection.rangeDataNode.getValue();
				}
				else		
				{
					//check if belongs to this node
					RangeOffset rangeOffset = (RangeOffset) _nodeCollection.rangeOffsetNode.getValue(); 
					String dataType = _parseInfo.getVOTable().getResource(_parseInfo.getResourceNumber()).getTable(_parseInfo.getTableNumber()).getColumnDataType(_parseInfo.getNumericColumnNumber());
					double currentData = ColumnData.getColumnValueInDouble(element.getValue(), dataType);
					Range range = rangeOffset.getRange();
					// The cached leaf is reused when the value lies in its closed range, which
					// avoids a new descent from the root.
					if(currentData >= range.getLowerLimit() && currentData <= range.getUpperLimit())
					{
						rangeData = (RangeData) _nodeCollection.rangeDataNode.getValue();
					}
					else //find the node that is supposed to store this
					{
						findRangeDataNode(element, rangeDataNode, rangeOffsetNode);
						rangeData = (RangeData) _nodeCollection.rangeDataNode.getValue();
					}
				}
				

				// Elements are added without a size check; overfull leaves are split only when
				// written.
				rangeData.addElement(element);
				elementCount.incrementCount();
				// The count covers all leaves, so a flush happens every row-bucket-size elements
				// however they are spread across leaves.
				if(elementCount.getCount() == getIndexData().getRowBucketSize())
				{
					// The cached leaf belongs to the tree about to be replaced, so the cache is
					// cleared.
					_nodeCollection = new NodeCollection();  //reset collection
					DiskOffset diskOffset = new DiskOffset();
					diskOffset.setOffset(0);
					// Height is measured before this flush's splits, so a tree can grow past the
					// limit while writing and is only sent to the final file at the next flush.
					if(Tree.getHeight(rangeDataNode) <= RangeDataHandlerStage2.RANGE_TREE_HEIGHT_LIMIT)
					{
						//create a temporary file to write to
						String rangeTempFileName[] = getColumnIndex().getRangeInfo().getFileName().split(".cfo");
						// New leaf data goes to _bucket.tmp because writeBlock still reads earlier
						// leaf contents from _bucket.cfo during this walk; the rename afterwards
						// replaces it.
						String tempFileName = new String(rangeTempFileName[0] + "_bucket.tmp");
						File file = new File(_parseInfo.getTotalFileName(tempFileName));
						// The file is recreated empty so that offsets counted from 0 match
						// positions in it.
						if(file.exists())
							file.delete();
						file.createNewFile();
						writeAllUnderTreeNode(rangeDataNode, rangeOffsetNode, diskOffset, tempFileName, false);
						renameBucketFile();
					}
					else  //time to write the whole tree into disk
					{
						// With the tree too deep, every leaf, merged with its bucket-file data, is
						// written to the final file at the shared offset.
						writeAllUnderTreeNode(rangeDataNode, rangeOffsetNode, _finalDiskOffset, getColumnIndex().getRangeInfo().getFileName(), true);
						//delete the intermediate data written in the bucket file
						deleteBucketFile();
				
						//create a new block
						getColumnIndex().getRangeInfo().getRangeOffsetTree().setNode(rangeOffsetNode, _rangeCountForThisStage);
						_rangeCountForThisStage++;
						RangeOffset rangeOffset = new RangeOffset(); 
						RangeOffset topLevelRangeOffset = (RangeOffset) rangeOffsetNode.getValue();
						rangeOffset.setRange(topLevelRangeOffset.getRange());
						rangeOffsetNode = new TreeNode(rangeOffset);
						getColumnIndex().getRangeInfo().getRangeOffsetTree().addNode(rangeOffsetNode, _rangeCountForThisStage);
					}
					// Rebuilds an empty data tree shaped like the offset tree; after a bucket
					// flush, the earlier leaf contents remain only in the bucket file.
					rangeDataNode = fillTree(rangeOffsetNode);
					elementCount.setCount(0);					
				}
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new Exception("Failed to merge intermediate range data blocks. \n" + e.getMessage());
		}
		// A fresh holder is returned because _nodeCollection is scratch state that later calls
		// overwrite.
		NodeCollection returnNodeCollection = new NodeCollection();
		returnNodeCollection.rangeDataNode = rangeDataNode;
		returnNodeCollection.rangeOffsetNode = rangeOffsetNode;
		return returnNodeCollection;

	}
	
	
	/**
	 * Copies the offset tree's shape into a new data tree with a preorder walk, keeping two stacks
	 * in step. Each new node gets empty volatile data. Returns the data root, or null for a null
	 * offset root.
	 */
	private TreeNode fillTree(TreeNode rangeOffsetNode) throws Exception, OutOfMemoryError
	{
		TreeNode rangeDataRootNode = null;
		if(rangeOffsetNode == null)
			return rangeDataRootNode;
		TreeNode parentRangeOffsetNode = rangeOffsetNode;
		try
		{
		    Stack<TreeNode> rangeOffsetNodeStack = new Stack<TreeNode>();
		    Stack<TreeNode> rangeDataNodeStack = new Stack<TreeNode>();
			// True while descending left; it is set false after a pop, so the next node created
			// becomes the popped node's right child.
			boolean attachLeft = true;
			TreeNode parentRangeDataNode = null;
		
			while(rangeOffsetNode != null || !rangeOffsetNodeStack.isEmpty()) 
			{
			    if (rangeOffsetNode == null) 
			    {
					rangeOffsetNode = rangeOffsetNodeStack.pop();
					rangeOffsetNode = rangeOffsetNode.right();
					parentRangeDataNode = rangeDataNodeStack.pop();
					attachLeft = false;
					// Ends once the stack is drained and no right subtree is left.
					if(rangeOffsetNodeStack.isEmpty() && rangeOffsetNode == null)
						break;
				} 
			    else 
			    {
					rangeOffsetNodeStack.push(rangeOffsetNode);
					RangeData rangeData = new RangeData(new VolatileRangeData());
					TreeNode rangeDataNode = new TreeNode(rangeData);
					// The first node created is the root of the copy.
					if(rangeDataRootNode == null)
						rangeDataRootNode = rangeDataNode;
					if (attachLeft) 
					{ 
						// The root has an empty stack above it, so it is attached to nothing.
						if(!rangeDataNodeStack.isEmpty())
						{
							parentRangeDataNode = rangeDataNodeStack.peek();						
						    parentRangeDataNode.setLeftNode(rangeDataNode);
						}
					} 
					else 
					{
						// parentRangeDataNode was popped together with the offset node whose right
						// child this is.
						parentRangeDataNode.setRightNode(rangeDataNode);
						attachLeft = true;
					}
					rangeDataNodeStack.push(rangeDataNode);
					rangeOffsetNode = rangeOffsetNode.left();
				}
			}
		}
		catch(OutOfMemoryError oom)
		{
			throw oom;
		}
		catch(Exception e)
		{
			throw new Exception("Failed to initialize range data tree. \n" + e.getMessage());
		}
		return rangeDataRootNode;
	}
	
	private TreeNode findRangeOffsetNode(RangeElement element, TreeNode rangeOffsetNode) throws Exception
	{
		double currentData = 0;
		while(true)
		{
			try
			{
				String dataType = _parseInfo.getVOTable().getResource(_parseInfo.getResourceNumber()).getTable(_parseInfo.getTableNumber()).getColumnDataType(_parseInfo.getNumericColumnNumber());
				currentData = ColumnData.getColumnValueInDouble(element.getValue(), dataType);
			}
			catch(Exception e)
			{
				throw e;
			}
			TreeNode leftRangeOffsetNode = rangeOffsetNode.left();
			
			if(leftRangeOffsetNode == null)
			{
				break;
			}
			RangeOffset leftRangeOffset = (RangeOffset) leftRangeOffsetNode.getValue();
			Range leftRange = leftRangeOffset.getRange();
						
			//check if belongs to left of this node
			if(currentData <= leftRange.getUpperLimit())
			{
				rangeOffsetNode = rangeOffsetNode.left();			
			} 
			else
			{
				rangeOffsetNode = rangeOffsetNode.right();				
			}
		}
		
		return rangeOffsetNode;
		
	}
	/**
	 * Walks the offset and data trees in lockstep until the offset node has no left child, which
	 * is a leaf because splits always add both children. It goes left when the value is at most
	 * the left child's upper limit, else right. Example: with a left range of [0, 5], the value 5
	 * goes left and 5.1 goes right.
	 */
	private void findRangeDataNode(RangeElement element, TreeNode rangeDataNode , TreeNode rangeOffsetNode) throws Exception
	{
		double currentData = 0;
		while(true)
		{		
			try
			{
				String dataType = _parseInfo.getVOTable().getResource(_parseInfo.getResourceNumber()).getTable(_parseInfo.getTableNumber()).getColumnDataType(_parseInfo.getNumericColumnNumber());
				currentData = ColumnData.getColumnValueInDouble(element.getValue(), dataType);
			}
			catch(Exception e)
			{
				throw e;
			}
			TreeNode leftRangeOffsetNode = rangeOffsetNode.left();
			
			if(leftRangeOffsetNode == null)
				break;
			RangeOffset leftRangeOffset = (RangeOffset) leftRangeOffsetNode.getValue();	
			
			Range leftRange = leftRangeOffset.getRange();
			
			//check if belongs to left of this node
			if(currentData <= leftRange.getUpperLimit())
			{
				rangeDataNode = rangeDataNode.left();	
				rangeOffsetNode = rangeOffsetNode.left();
				
			} 
			else
			{
				rangeDataNode = rangeDataNode.right();
				rangeOffsetNode = rangeOffsetNode.right();				
			}
		}
		_nodeCollection.rangeDataNode = rangeDataNode;
		_nodeCollection.rangeOffsetNode = rangeOffsetNode;
	}
	
	/**
	 * Turns a leaf into an internal node with two children and divides its in-memory elements
	 * between them, plus its bucket-file elements when there are any. The caller's write walk then
	 * enters and writes the new children.
	 */
	private void splitRangeData(TreeNode rangeDataNode, TreeNode rangeOffsetNode) throws Exception, OutOfMemoryError
	{	
		try
		{
			String dataType = _parseInfo.getVOTable().getLResource(_parseInfo.getResourceNumber()).getLTable(_parseInfo.getTableNumber()).getColumnDataType(_parseInfo.getNumericColumnNumber());
			RangeOffset rangeOffset = (RangeOffset) rangeOffsetNode.getValue();
			Range range = rangeOffset.getRange();
			RangeData leftRangeData = new RangeData(new VolatileRangeData());
			RangeData rightRangeData = new RangeData(new VolatileRangeData());
			
			RangeData parentRangeData = (RangeData) rangeDataNode.getValue();		
			Iterator iterator = parentRangeData.iterator();
			// min and max stay 0 for an empty leaf, which leads to the positional split.
			double max = 0;
			double min = 0;
			//initialize
			if(iterator.hasMore())
			{
				//get next element
				RangeElement rangeElement = (RangeElement) iterator.getNext();
				min = max = ColumnData.getColumnValueInDouble(rangeElement.getValue(), dataType);
			}
			//main iteration	
			while(iterator.hasMore())
			{
				//get next element
				RangeElement rangeElement = (RangeElement) iterator.getNext();
				//get its double value by calling common method to handle different datatypes
				double value = ColumnData.getColumnValueInDouble(rangeElement.getValue(), dataType);
				if(value < min)
					min = value;
				else if(value > max)
					max = value;
			}
			Range leftRange = new Range();
			Range rightRange = new Range();
			boolean randomSplit = false;
			// Values spread by less than 1e-10 cannot be divided by a median, so they are split by
			// position.
			if(Math.abs(min - max) < Math.pow(10, -10))
			{
				//split randomly
				randomSplit = true;
			}
			else //normal split by median
			{
				iterator = parentRangeData.iterator();
				// The TreeSet keeps distinct raw values in natural order, so the median is taken
				// over distinct values. Example: 1, 2, 2, 3, 7 gives {1, 2, 3, 7}, and index 4 / 2
				// = 2 picks 3.
				TreeSet treeSet = new TreeSet();
				while(iterator.hasMore())
				{
					RangeElement rangeElement = (RangeElement) iterator.getNext();
					treeSet.add(rangeElement.getValue());	
				}				
				Object elementCollection[] = new Object[treeSet.size()];
				Object medianValue = null; 
				try
				{
					medianValue = treeSet.toArray(elementCollection)[ treeSet.size() / 2];
				}
				catch(Exception e)
				{
					System.out.println("min: " + min);
					System.out.println("max: " + max);
					System.out.println("treeset size: " + treeSet.size());
					System.out.println("bucket size: " + parentRangeData.getCount());
					if(treeSet.isEmpty())
						System.out.println("tree set is empty..");
					
					treeSet.iterator();
					while(iterator.hasMore())
					{
						RangeElement rangeElement = (RangeElement) iterator.getNext();
						Double value = ColumnData.getColumnValueInDouble(rangeElement.getValue(), dataType);
						System.out.print(value.doubleValue() + " ");	
					}
					System.exit(0);
					
				}
				Double median = ColumnData.getColumnValueInDouble(medianValue, dataType);
			
				// Both ranges include the median as a limit, but splitByMedian sends values equal
				// to it to the left.
				leftRange.setLowerLimit(range.getLowerLimit());
				leftRange.setUpperLimit(median);
				rightRange.setLowerLimit(median);
				rightRange.setUpperLimit(range.getUpperLimit());
			
				splitByMedian(parentRangeData, leftRangeData, rightRangeData, median);
				//if either one of the ranges have all the values then the split did not divide
				// the range
				if(leftRangeData.getCount() == 0 || rightRangeData.getCount() == 0)
				{
					randomSplit = true;
				}
			}
			if(randomSplit)
			{
				// Both children keep the parent's full range, so a later lookup sends any value up
				// to the parent's upper limit to the left child.
				leftRange.setLowerLimit(range.getLowerLimit());
				leftRange.setUpperLimit(range.getUpperLimit());
				rightRange.setLowerLimit(range.getLowerLimit());
				rightRange.setUpperLimit(range.getUpperLimit());
				// Fresh containers drop any partial result from the median attempt.
				leftRangeData = new RangeData(new VolatileRangeData());
				rightRangeData = new RangeData(new VolatileRangeData());
				splitRandom(parentRangeData, leftRangeData, rightRangeData);
			}
			//create range offset for left and right range
			RangeOffset leftRangeOffset = getColumnIndex().getRangeInfo().createRangeOffset();
			leftRangeOffset.setRange(leftRange);
			RangeOffset rightRangeOffset = getColumnIndex().getRangeInfo().createRangeOffset();
			rightRangeOffset.setRange(rightRange);			
			TreeNode leftRangeOffsetNode = new TreeNode(leftRangeOffset);
			TreeNode rightRangeOffsetNode = new TreeNode(rightRangeOffset);
			rangeOffsetNode.setLeftNode(leftRangeOffsetNode);
			rangeOffsetNode.setRightNode(rightRangeOffsetNode);
			
			//make two new nodes with the newly created rangedata
			TreeNode leftTreeNode = new TreeNode(leftRangeData);
			TreeNode rightTreeNode = new TreeNode(rightRangeData);
		
			// Clearing the value marks this as an internal node; its elements now live only in the
			// children.
			rangeDataNode.setValue(null);
			rangeDataNode.setLeftNode(leftTreeNode);
			rangeDataNode.setRightNode(rightTreeNode);
			//merge with data stored on disk
			if(rangeOffset.getSize() != 0)
				MergeDataOnDisk(rangeDataNode, rangeOffsetNode, randomSplit);			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new Exception("Error while splitting by median" + e.getMessage());
		}
	}
	
	/**
	 * Sends each element left when its double value is at most the median, otherwise right,
	 * keeping iteration order.
	 */
	private void splitByMedian(RangeData parentRangeData, RangeData leftRangeData, RangeData rightRangeData, double median) throws Exception, OutOfMemoryError
	{
		try
		{
			Iterator iterator = parentRangeData.iterator();
			String dataType = _parseInfo.getVOTable().getLResource(_parseInfo.getResourceNumber()).getLTable(_parseInfo.getTableNumber()).getColumnDataType(_parseInfo.getNumericColumnNumber());
			RangeElement rangeElement = null;
			while(iterator.hasMore())
			{
				rangeElement = (RangeElement)iterator.getNext();
				Object value = rangeElement.getValue();		
				Double convertedValue = ColumnData.getColumnValueInDouble(value, dataType);
				//compare with median
				if(convertedValue <= median)
				{
					leftRangeData.addElement(rangeElement);            
				}
				else
				{
					rightRangeData.addElement(rangeElement);
				}
				
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}
				
	/**
	 * Reads the leaf's earlier elements from the bucket file and adds them to the new children. A
	 * median split divides them at the left child's upper limit; a random split uses the
	 * positional rule.
	 */
	private void MergeDataOnDisk(TreeNode rangeDataNode, TreeNode rangeOffsetNode, boolean randomSplit) throws Exception, OutOfMemoryError
	{		
		try
		{
			//read from disk from where this set of range data is stored
			RangeOffset rangeOffset = (RangeOffset) rangeOffsetNode.getValue();
			getColumnIndex().getRangeInfo();
			String rangeTempFileName[] = getColumnIndex().getRangeInfo().getFileName().split(".cfo");
			String tempFileName = new String(rangeTempFileName[0] + "_bucket.cfo");
			RangeData tempRangeData = new RangeData(new VolatileRangeData());
			ParseHelper.readRangeData(tempFileName, _parseInfo, rangeOffset, tempRangeData);
		
			RangeData leftRangeData = (RangeData) rangeDataNode.left().getValue();
			RangeData rightRangeData = (RangeData) rangeDataNode.right().getValue();
			if(!randomSplit)
			{
				RangeOffset leftRangeOffset = (RangeOffset) rangeOffsetNode.left().getValue();
				Range leftRange = leftRangeOffset.getRange();
				RangeOffset rightRangeOffset = (RangeOffset) rangeOffsetNode.right().getValue();
				rightRangeOffset.getRange();
				
				String dataType = _parseInfo.getVOTable().getResource(_parseInfo.getResourceNumber()).getTable(_parseInfo.getTableNumber()).getColumnDataType(_parseInfo.getNumericColumnNumber());
				Iterator rangeDataIterator = tempRangeData.iterator();
				while(rangeDataIterator.hasMore())
				{
					RangeElement rangeElement = (RangeElement) rangeDataIterator.getNext();
					Object value = rangeElement.getValue();		
					Double convertedValue = ColumnData.getColumnValueInDouble(value, dataType);
					//compare with median
					if(convertedValue <= leftRange.getUpperLimit())
					{
						leftRangeData.addElement(rangeElement);            
					}
					else
					{
						rightRangeData.addElement(rangeElement);
					}
				}
			}
			else  //split randomly
				splitRandom(tempRangeData, leftRangeData, rightRangeData);
			
		}
		catch(OutOfMemoryError oom)
		{
			throw oom;
		}
		catch(Exception e)
		{
			throw new Exception("Failed to merge range data blocks" + "during split. \n" + e.getMessage());
		}

	}
	
	/**
	 * Puts the first count / 2 elements on the left and the rest on the right; with 5 elements, 2
	 * go left and 3 go right.
	 */
	private void splitRandom(RangeData parentRangeData, RangeData leftRangeData, RangeData rightRangeData) throws Exception, OutOfMemoryError
	{
		int currentCount = 0;
		Iterator iterator = parentRangeData.iterator();
		try
		{
			while(iterator.hasMore())
			{
					RangeElement rangeElement = (RangeElement) iterator.getNext();
					if(currentCount < parentRangeData.getCount() / 2)
						leftRangeData.addElement(rangeElement);
					else
						rightRangeData.addElement(rangeElement);
					currentCount++;
			}
		}
		catch(OutOfMemoryError oom)
		{
			throw oom;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Preorder walk of both trees in lockstep with two stacks, calling writeBlock on every
	 * childless node. Children are read after writeBlock runs, so a leaf split there is entered
	 * and its new children are written, splitting again if still too full.
	 */
	private void writeAllUnderTreeNode(TreeNode rangeDataNode, TreeNode rangeOffsetNode, DiskOffset diskOffset, String fileName, boolean isFinal) throws Exception, OutOfMemoryError
	{
		try
		{
			 if (rangeOffsetNode == null) 
			    	return;
			    Stack<TreeNode> rangeDataNodeStack = new Stack<TreeNode>();
			    Stack<TreeNode> rangeOffsetNodeStack = new Stack<TreeNode>();
			    while (true) 
			    {
			        if (rangeDataNode == null) 
			        {
			        	rangeDataNode = rangeDataNodeStack.pop();
			        	rangeOffsetNode = rangeOffsetNodeStack.pop();
			        	rangeDataNode = rangeDataNode.right();
			        	rangeOffsetNode = rangeOffsetNode.right();
			        	// Stops when the stacks are empty and the popped node has no right
			        	// subtree.
			        	if(rangeDataNodeStack.isEmpty() && rangeDataNode == null)
			        		return;
			        } 
			        else 
			        {
			        	rangeDataNodeStack.push(rangeDataNode);
			        	rangeOffsetNodeStack.push(rangeOffsetNode);
			        	//only leaf nodes hold data to be written
			        	if(rangeDataNode.left() == null && rangeDataNode.right() == null)
			        	{
			        		writeBlock(rangeDataNode, rangeOffsetNode, diskOffset, fileName, isFinal);
			        	}
			            rangeDataNode = rangeDataNode.left();
			            rangeOffsetNode = rangeOffsetNode.left();
			        }
			    }
		}
		catch(OutOfMemoryError oom)
		{
			throw oom;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Writes one leaf, or splits it instead when its in-memory data, or in-memory plus bucket-file
	 * data, exceeds the row bucket size. On a write it records start and size in the offset, plus
	 * compressed size and element count for final writes.
	 */
	private void writeBlock(TreeNode rangeDataNode, TreeNode rangeOffsetNode, DiskOffset diskOffset, String fileName, boolean isFinal) throws Exception, OutOfMemoryError
	{
		RangeData rangeDataFromDisk = null;
		try
		{
			RangeData rangeData = (RangeData) rangeDataNode.getValue();
			if(rangeData.getCount() > getIndexData().getRowBucketSize())
			{
				splitRangeData(rangeDataNode, rangeOffsetNode);
				return;
			}
			else  //doesn't need spliting
			{
				RangeOffset rangeOffset = (RangeOffset) rangeOffsetNode.getValue();				
				//merge data if needed
				if(isFinal)
					rangeDataFromDisk = new RangeData(new NonVolatileRangeData());
				else
					rangeDataFromDisk = new RangeData(new VolatileRangeData());

				// Size 0 means nothing for this leaf is in the bucket file yet.
				if(rangeOffset.getSize() != 0)
				{
					String rangeTempFileName[] = getColumnIndex().getRangeInfo().getFileName().split(".cfo");
					String tempfileName = new String(rangeTempFileName[0] + "_bucket.cfo");
					ParseHelper.readRangeData(tempfileName, _parseInfo, rangeOffset, rangeDataFromDisk);
					// Example: with a bucket size of 1000, 400 in memory and 500 on disk are
					// merged and written, while 400 and 700 cause a split.
					if (rangeData.getCount() + rangeDataFromDisk.getCount() <= getIndexData().getRowBucketSize())
					{
						Iterator iterator = rangeData.iterator();
						while(iterator.hasMore())
						{
							Element element = (Element) iterator.getNext();
							rangeDataFromDisk.addElement(element);
						}
					}

					//if total count>rowbucketsize
					else // exceeds the bucket size, so split this node into two
					{
						splitRangeData(rangeDataNode, rangeOffsetNode);
						return;
					}
				}
				else  //if empty then just set offset to filled range data
				{
					
					if(isFinal)
					{
						Iterator iterator = rangeData.iterator();
						while(iterator.hasMore())
						{
							Element element = (Element) iterator.getNext();
							rangeDataFromDisk.addElement(element);
						}
					}
					else
					{
						// An intermediate write with no disk data writes the in-memory container
						// directly.
						rangeDataFromDisk = rangeData;						
					}
				}
			
			//write out data into binary file
				int dataSize[] = ParseHelper.writeRangeData(fileName, rangeDataFromDisk, _parseInfo, isFinal);
			
				// An empty write records start 0 and size 0 and leaves the disk offset where it
				// was.
				if(dataSize[0] == 0)
				{
					rangeOffset.setStartOffset(0);
					rangeOffset.setSize(dataSize[0]);
					if(isFinal)
						rangeOffset.setCompressedSize(dataSize[1]);
				}	
				else
				{
					rangeOffset.setStartOffset(diskOffset.getOffset());
					rangeOffset.setSize(dataSize[0]);
					if(isFinal)
					{
						rangeOffset.setCompressedSize(dataSize[1]);
						// Example: final blocks with compressed sizes 100, 60 and 80 start at 0,
						// 100 and 160, and leave the offset at 240.
						diskOffset.setOffset(diskOffset.getOffset() + dataSize[1]);	
					}	
					else
						diskOffset.setOffset(diskOffset.getOffset() + dataSize[0]);	
				}	
				if(isFinal)
				{
					rangeOffset.setElementCount(rangeDataFromDisk.getCount());
				}
			}
	
		}
		catch(OutOfMemoryError oom)
		{
			throw oom;
		}
		catch(Exception e)
		{
			throw new Exception("Failed to write range data blocks." + e.getMessage());
		}
		
	}
	/**
	 * Replaces _bucket.cfo with the freshly written _bucket.tmp once every leaf of a bucket flush
	 * has been written.
	 */
	private void renameBucketFile() throws Exception
	{
		try
		{
			String rangeTempFileName[] = getColumnIndex().getRangeInfo().getFileName().split(".cfo");
			String bucketFileName = new String(rangeTempFileName[0] + "_bucket.cfo");
			File file = new File(_parseInfo.getTotalFileName(bucketFileName));
			String tempFileName = new String(rangeTempFileName[0] + "_bucket.tmp");
			File tempFile = new File(_parseInfo.getTotalFileName(tempFileName));
			if(file.exists())
				file.delete();
			tempFile.renameTo(file);	
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	

	
	
	/**
	 * Removes the bucket file once its contents have been merged into the final file.
	 */
	private void deleteBucketFile() throws Exception
	{
		try
		{
			String rangeTempFileName[] = getColumnIndex().getRangeInfo().getFileName().split(".cfo");
			String bucketFileName = new String(rangeTempFileName[0] + "_bucket.cfo");
			File file = new File(_parseInfo.getTotalFileName(bucketFileName));
			if(file.exists())
				file.delete();
		}
		catch(Exception e)
		{
			throw e;
		}
	}
		
	/**
	 * Mutable position holder, so writeBlock can advance an offset that its callers keep using.
	 */
	class DiskOffset
	{
		long _offset;
		
		public long getOffset() 
		{
			return _offset;
		}
		public void setOffset(long offset)
		{
			_offset = offset;
		}
	}
	
	/**
	 * Mutable counter shared by all mergeBlock calls for one range.
	 */
	class ElementCount
	{
		int _count;
		
		public int getCount()
		{
			return _count;
		}
		
		public void setCount(int count)
		{
			_count = count;
		}
		public void incrementCount()
		{
			_count++;
		}

	}	
	/**
	 * Pairs a data node with its matching offset node; it serves as findRangeDataNode's result and
	 * as mergeBlock's return value.
	 */
	class NodeCollection
	{
		public TreeNode rangeDataNode;
		public TreeNode rangeOffsetNode;
		
		public NodeCollection()
		{
			rangeDataNode = null;
			rangeOffsetNode = null;
		}
	}	


}
