/*
 * Holds a list of binary-tree roots, each a TreeNode over a RangeOffset, and gives it a custom
 * serialized form. writeObject stores, for each of the first _finalCount roots, its node count
 * followed by its values in preorder and then inorder; readObject reads the same layout, and
 * buildTree rebuilds each tree's shape from the two orders by matching RangeOffset ids.
 */
package com.tormeren.data.largevotable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

public class Tree implements Serializable
{
	private Vector _treeNodeList;
	private int _treeNodeIndex;
	private int _count;
	/**
	 * _count keeps the size given at construction; _finalCount starts equal, grows with each
	 * positional insert, and sets how many roots are written and read.
	 */
	private int _finalCount;
	
	public Tree(int nodeCount)
		throws Exception
	{
		try
		{
			// The argument is only an initial capacity; the list itself starts empty.
			_treeNodeList = new Vector(nodeCount);
			_treeNodeIndex = 0;
			_count = nodeCount;
			_finalCount = nodeCount;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to instantiate range info. \n") + e.getMessage());
			throw e1;
		}
	}
	
	public void addNode(TreeNode node)
	{
		_treeNodeList.add(node);
	}
	
	public void addNode(TreeNode node, int id)
	{
		// Inserts at position id, shifting later roots up one place, so positions held for those
		// roots change.
		_treeNodeList.add(id, node);
		_finalCount++;
	}
	public TreeNode getNode(int id)
	{
		return (TreeNode)_treeNodeList.get(id);
	}
	
	public void setNode(TreeNode node, int id)
	{
		_treeNodeList.setElementAt(node, id);
	}
	
	public int getNodeCount()
	{
		return _count;
	}
	
	public int getTotalNodeCount()
	{
		return _finalCount;
	}
	
	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		try
		{
			out.writeInt(_treeNodeIndex);
			out.writeInt(_count);
			out.writeInt(_finalCount);
			
			TreeNode treeNode;
			
			// Reads positions 0 to _finalCount-1, so the list must hold at least that many roots;
			// a null root is written as a count of 0 with no values and reads back as null.
			for(int cnt=0;cnt<_finalCount;cnt++)
			{
				treeNode = (TreeNode)_treeNodeList.get(cnt);
				writeTree(treeNode, out);
			}
		}
		catch(IOException e)
		{
			IOException e1 = new IOException(("Failed to serialize instance of Tree class. \n") + e.getMessage());
			throw e1;
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to serialize instance of Tree class. \n") + e.getMessage());
			throw new IOException(e1.getMessage());
		}
	}
	
	private void writeTree(TreeNode treeNode, ObjectOutputStream out)
		throws Exception
	{
		try
		{
			// The count goes first so buildTree can size its arrays before reading the two value
			// sequences.
			int nodeCount = getNodeCount(treeNode);
			out.writeInt(nodeCount);
			
			writePreorder(treeNode, out);
			writeInorder(treeNode, out);
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	private int getNodeCount(TreeNode treeNode)
		throws Exception
	{
		int count = 0;
	
		if(treeNode == null) 
		{
			return count;
		}

		try
		{
			Stack stack = new Stack();

			// Iterative traversal: walk left pushing each node, then pop one and move to its right
			// child; it ends when the stack is empty and no right child remains, so each node is
			// pushed exactly once.
			while(true)
			{
				while(treeNode != null)
				{
					stack.push(treeNode);
					count++;
					treeNode = treeNode.left();
				}

				treeNode = (TreeNode)stack.pop();
				treeNode = treeNode.right();

				if(stack.isEmpty() == true && treeNode == null)
				{
					break;
				}
			}
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to get total no. of nodes present in the tree. \n") + e.getMessage());
			throw e1;
		}
		
		return count;
	}
	
	private void writePreorder(TreeNode treeNode, ObjectOutputStream out)
		throws Exception
	{
		if(treeNode == null) 
		{
			return;
		}

		try
		{
			Stack stack = new Stack();

			while(true)
			{
				while(treeNode != null)
				{
					stack.push(treeNode);
					// Writing on push gives preorder: a node, then its left subtree, then its
					// right.
					out.writeObject(treeNode.getValue());
					treeNode = treeNode.left();
				}

				treeNode = (TreeNode)stack.pop();
				treeNode = treeNode.right();

				if(stack.isEmpty() == true && treeNode == null)
				{
					break;
				}
			}
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to write tree nodes in preorder fashion. \n") + e.getMessage());
			throw e1;
		}
	}
	
	private void writeInorder(TreeNode treeNode, ObjectOutputStream out)
		throws Exception
	{
		if(treeNode == null) 
		{
			return;
		}

		try
		{
			Stack stack = new Stack();

			while(true)
			{
				while(treeNode != null)
				{
					stack.push(treeNode);
					treeNode = treeNode.left();
				}

				treeNode = (TreeNode)stack.pop();
				// Writing on pop gives inorder: left subtree, node, right subtree.
				out.writeObject(treeNode.getValue());
				treeNode = treeNode.right();

				if(stack.isEmpty() == true && treeNode == null)
				{
					break;
				}
			}
		}
		catch(Exception e)
		{
			Exception e1 = new Exception(("Failed to write tree nodes in inorder fashion. \n") + e.getMessage());
			throw e1;
		}
	}
	
	private void readObject(ObjectInputStream in)
		throws IOException
	{
		try
		{
			_treeNodeIndex = in.readInt();
			_count = in.readInt();
			_finalCount = in.readInt();
			_treeNodeList = new Vector(_finalCount);
			
			TreeNode treeNode;
			
			for(int cnt=0;cnt<_finalCount;cnt++)
			{
				treeNode = buildTree(in);
				_treeNodeList.add(treeNode);
			}
		}
		catch(IOException e)
		{
			IOException e1 = new IOException(("Failed to deserialize instance of Tree class. \n") + e.getMessage());
			throw e1;
		}
		catch(Exception e)
		{
			IOException e1 = new IOException(("Failed to deserialize instance of Tree class. \n") + e.getMessage());
			throw new IOException(e1.getMessage());
		}
	}
	
	private TreeNode buildTree(ObjectInputStream in)
		throws Exception
	{
		TreeNode rootNode = null;
		
		try
		{
			int nodeCount = in.readInt();
			
			// Values must be RangeOffsets, since their ids drive the rebuild; visitedList marks
			// inorder positions already placed.
			RangeOffset preOrderList[] = new RangeOffset[nodeCount];
			RangeOffset inOrderList[] = new RangeOffset[nodeCount];
			boolean visitedList[] = new boolean[nodeCount];
			
			for(int cnt=0;cnt<nodeCount;cnt++)
			{
				preOrderList[cnt] = (RangeOffset)in.readObject();
			}
			
			for(int cnt=0;cnt<nodeCount;cnt++)
			{
				inOrderList[cnt] = (RangeOffset)in.readObject();
			}		
			
			for(int cnt=0;cnt<nodeCount;cnt++)
			{
				visitedList[cnt] = false;
			}
			
			RangeOffset prevRangeOffset = null;
			RangeOffset currentRangeOffset = null;
			TreeNode prevNode = null;
			TreeNode currentNode = null;
			TreeNode node;
			
			// Each preorder value is either the left child of the previous node or the right child
			// of an earlier one. Example: preorder ids 1,2,3 with inorder 2,1,3: 1 becomes the
			// root; 2 precedes 1 in inorder, so it is 1's left child; 3 follows 2, so
			// getParentNode picks the nearest visited node left of 3 in inorder, id 1, and 3
			// becomes its right child.
			for(int cnt=0;cnt<nodeCount;cnt++)
			{
				currentRangeOffset = preOrderList[cnt];
				currentNode = node = new TreeNode(currentRangeOffset);
				
				if(prevRangeOffset == null)
					rootNode = node;
				else
				{
					if(checkIfLeftSon(prevRangeOffset, currentRangeOffset, inOrderList) == true)
					{
						prevNode.setLeftNode(currentNode);
					}
					else
					{
						node = getParentNode(rootNode, inOrderList, currentRangeOffset, visitedList);
						node.setRightNode(currentNode);
					}
				}
				
				setVisited(inOrderList, visitedList, currentRangeOffset);
				prevRangeOffset = currentRangeOffset;
				prevNode = currentNode;
			}
			
			return rootNode;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	private boolean checkIfLeftSon(RangeOffset prevRangeOffset, RangeOffset currentRangeOffset, RangeOffset inOrderList[])
	{
		int id;
		boolean isLeftSon = false;
		
		// Whichever id appears first in inorder decides: the current one first means it lies left
		// of the previous node, which in preorder makes it that node's left child.
		for(int cnt=0;cnt<inOrderList.length;cnt++)
		{
			id = inOrderList[cnt].getId();
			
			if(currentRangeOffset.getId() == id)
			{
				isLeftSon = true;
				break;
			}
			else if(prevRangeOffset.getId() == id)
			{
				isLeftSon = false;
				break;
			}
		}
		
		return isLeftSon;
	}
	
	private TreeNode getParentNode(TreeNode treeNode, RangeOffset inOrderList[], RangeOffset currentRangeOffset, boolean visitedList[])
		throws Exception
	{
		TreeNode returnNode = null;
		int id = -1;
		int rootId = -1;
		
		try{
			for(id=0;id<inOrderList.length;id++)
			{
				rootId = inOrderList[id].getId();
				
				if(currentRangeOffset.getId() == rootId)
					break;
			}
			
			// Steps back from the current value's inorder position to the nearest visited one; the
			// nodes in between are the current node's left subtree, not yet placed, so that
			// visited node is its parent.
			id--;
			rootId = 0;
			
			for(;id>=0;id--)
			{
				if(visitedList[id] == true)
				{
					rootId = inOrderList[id].getId();
					break;
				}
			}

			Stack stack = new Stack();

			while(true)
			{
				while(treeNode != null)
				{
					stack.push(treeNode);
					
					// Matches by id and keeps walking the whole tree, so with duplicate ids the
					// last match in traversal order is returned.
					if(rootId == (((RangeOffset)treeNode.getValue()).getId()))
						returnNode = treeNode; 
						
					treeNode = treeNode.left();
				}

				treeNode = (TreeNode)stack.pop();
				treeNode = treeNode.right();
			

				if(stack.isEmpty() == true && treeNode == null)
				{
					break;
				}
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		return returnNode;
	}
	
	private void setVisited(RangeOffset inOrderList[], boolean visitedList[], RangeOffset currentRangeOffset)
	{
		for(int cnt=0;cnt<inOrderList.length;cnt++)
		{
			if(currentRangeOffset.getId() == inOrderList[cnt].getId())
			{
				visitedList[cnt] = true;
				break;
			}
		}
	}
	
	public static int getHeight(TreeNode treeNode)
	{
		// An empty tree has height -1 and a single node has height 0.
		if (treeNode == null)
			return -1;
		else
		{
			return Math.max(getHeight(treeNode.left()),getHeight(treeNode.right())) + 1;
		}
	}   		
}
