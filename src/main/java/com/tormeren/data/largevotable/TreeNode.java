/*
 * Binary tree node holding one value with left and right links; Tree builds and walks these. Its
 * custom serialization writes only the value, so a node read back alone has null links, and Tree
 * restores shape from its own preorder and inorder lists.
 */
package com.tormeren.data.largevotable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TreeNode implements Serializable
{
	private Object _value;
	private TreeNode _left;
	private TreeNode _right;
	
	public TreeNode(Object value)
	{
		_value = value;
		_left = null;
		_right = null;
	}
	
	public void setValue(Object value)
	{
		_value = value;
	}
	
	public void setLeftNode(TreeNode node)
	{
		_left = node;
	}
	
	public void setRightNode(TreeNode node)
	{
		_right = node;
	}
	
	public Object getValue()
	{
		return _value;
	}
	
	public TreeNode left()
	{
		return _left;
	}
	
	public TreeNode right()
	{
		return _right;
	}
	
	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		try
		{
			out.writeObject(_value);
		}
		catch(IOException e)
		{
			throw e;
		}
	}
	
	private void readObject(ObjectInputStream in)
		throws IOException
	{
		try
		{
			_value = in.readObject();
		}
		catch(IOException e)
		{
			throw e;
		}
		catch(ClassNotFoundException e)
		{
			// A missing class is reported as IOException to fit readObject's signature.
			throw new IOException(e.getMessage());
		}
	}
}
