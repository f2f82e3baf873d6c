package com.tormeren.exprparser;

/**
 * A node of the tree that Expression_Parser builds; SimpleNode is the only kind.
 */
public interface Node
{
	public void jjtOpen();
	public void jjtClose();
	public void jjtSetParent(Node n);
	public Node jjtGetParent();
	public void jjtAddChild(Node n, int i);
	public Node jjtGetChild(int i);
	public int jjtGetNumChildren();
}
