/*
 * Evaluates an expression parse tree: each node keeps its children, its literal text and a numeric
 * result-type code, and computes its value on demand. Nodes are linked through jjtAddChild and
 * jjtSetParent, literal nodes get their text through value, and each node gets its type code
 * through setType; these must all be in place before eval runs. eval switches on the node's id and
 * recursively evaluates the children it needs. For binary numeric operators it reads the
 * children's type codes to pick how wide the arithmetic or comparison is, and it returns boxed
 * numbers, Strings or Booleans. dump prints the tree one node per line, indented by depth.
 */
package com.tormeren.exprparser;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;

public class SimpleNode implements Node
{
	/**
	 * Each node holds its own pair of Boolean results, and the logical and comparison cases return
	 * these instances instead of boxing a new value each time.
	 */
	private java.lang.Boolean trueObject, falseObject;
	/**
	 * The reciprocal of ln 10, so ln(x) times this factor gives log base 10; for example ln(1000)
	 * ≈ 6.9078, and times ≈0.4343 gives ≈3.0.
	 */
	private static final double _LOG10SCALE =
					(1.0/ Math.log(10.0));

	protected Node parent;
	/**
	 * Stays null until the first child is added; slot i holds the child added at index i, and
	 * slots that were skipped stay null.
	 */
	protected Node[] children;
	/**
	 * Selects both the entry printed by toString and the case taken in eval.
	 */
	protected int id;
	protected Expression_Parser parser;
	/**
	 * Raw literal text; eval parses it only for ids 37 and 38.
	 */
	public String nodeVal;
	/**
	 * A parent's eval reads this code on its children to choose arithmetic width, with a higher
	 * code meaning a wider numeric type for codes 1 to 7; it stays 0 until setType is called.
	 */
	public byte m_nodeType;

	{
		// Runs before either constructor body, so every node has both Boolean results ready.
		trueObject = new java.lang.Boolean(true);
		falseObject = new java.lang.Boolean(false);
	}

	public SimpleNode(int i) {
		// The id fixes which eval case this node takes for its whole life.
		id = i;
	}

	public SimpleNode(Expression_Parser p, int i) {
		this(i);
		// Delegates to the id-only constructor first, then keeps the parser reference.
		parser = p;
	}

	public void jjtOpen() {
	}

	public void jjtClose() {
	}

	public void jjtSetParent(Node n) {
		parent = n;
	}

	public Node jjtGetParent()
	{
		return parent;
	}

	public void jjtAddChild(Node n, int i) {
		// The array grows to exactly i + 1 slots, copying the existing entries; for example,
		// adding index 3 to a two-slot array yields four slots with index 2 left null.
		if (children == null) {
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node c[] = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i) {
		// There is no bounds check, so an index outside the array throws
		// ArrayIndexOutOfBoundsException, and a NullPointerException is thrown before any child
		// has been added.
		return children[i];
	}

	public int jjtGetNumChildren() {
		// Returns the array length, so null slots left by out-of-order adds are counted; a node
		// without children reports 0.
		return (children == null) ? 0 : children.length;
	}

	public String toString() {
		// An id outside the name table's range throws ArrayIndexOutOfBoundsException.
		return Expression_ParserTreeConstants.jjtNodeName[id];
	}

	public String toString(String prefix)
	{
		// The type code is appended as a number straight after the name; for example, prefix "  "
		// and code 3 gives two spaces, the node name, then 3.
		return prefix + toString()+m_nodeType;
	}

	/** Override this method if you want to customize how the node dumps out its children. */
	public void dump(String prefix)
	{
		// Pre-order walk: a node is printed before its children, and each level adds one space to
		// the prefix.
		System.out.println(toString(prefix));
		if (children != null)
		{
			for (int i = 0; i < children.length; ++i)
			{
				// The cast requires every child to be a SimpleNode; null slots are skipped instead
				// of printed.
				SimpleNode n = (SimpleNode) children[i];
				if (n != null)
				{
				   n.dump(prefix + " ");
				}
			}
		}
	}


	//set the value of the literals
	public void value(String val)
	{
		// Stored unparsed; a bad number only surfaces later as an ExpressionEvalException from
		// eval.
		nodeVal = val;
	}

	public void setType(byte varType)
	{
		// Must be set on the children before their parent's eval runs, since the parent reads it
		// to choose the comparison or arithmetic path.
		m_nodeType = varType;
	}

	/*
	 * m_nodeType codes: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double,
	 * 7 BigDecimal, 9 String, 11 Date, 12 Timestamp
	 */
	public Object eval()
			throws ExpressionEvalException
	{
		// Each case evaluates its children by recursion, so the cost grows with the size of the
		// subtree; a child that returns the wrong boxed type fails with a ClassCastException.
		switch(id)
		{
			case 0:
				// Passes the single child's value through unchanged.
				return ((SimpleNode)jjtGetChild(0)).eval();
			case 2: // ||
			{
				// Short-circuits: the right child is evaluated only when the left one is false,
				// and its Boolean is then returned as is.
				if( ((Boolean)((SimpleNode) jjtGetChild(0)).eval()).booleanValue() )
				{
					return trueObject;
				}
				else
				{
					return (Boolean)((SimpleNode) jjtGetChild(1)).eval();
				}
			}
			case 3: // &&
			{
				// Short-circuits: the right child is not evaluated once the left one is false.
				if( !((Boolean)((SimpleNode) jjtGetChild(0)).eval()).booleanValue() )
				{
					return falseObject;
				}
				else
				{
					if( !((Boolean)((SimpleNode) jjtGetChild(1)).eval()).booleanValue() )
					{
						return falseObject;
					}
					else
					{
						return trueObject;
					}
				}
			}
			case 4: // ==
			{
				// The type test below reads only the left child's code; a code of 9, 11 or 12
				// sends both operands down the String, Date or Timestamp path.
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2= (SimpleNode)jjtGetChild(1);

				/* for numbers, put the wider type in operand1 */
				if (operand1.m_nodeType < 8)
				{
					// The swap makes operand1 the wider type, so both values are compared at that
					// width; for example, int 2 (code 3) against double 2.0 (code 6) swaps and
					// compares 2.0 == 2.0, giving true.
					if (operand1.m_nodeType < operand2.m_nodeType)
					{
						SimpleNode temp = operand1;
						operand1 = operand2;
						operand2 = temp;
					}

					// Because equality is symmetric, evaluating after the swap does not change the
					// result.
					Number i = (Number) operand1.eval();
					Number j = (Number) operand2.eval();
					switch(operand1.m_nodeType)
					{
						case 1:
						{
							// Comparing at byte width truncates each value, so this branch holds
							// only when both operands are byte-coded.
							if (i.byteValue() == j.byteValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 2:
						{
							if (i.shortValue() == j.shortValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 3:
						{
							if (i.intValue() == j.intValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 4:
						{
							if (i.longValue() == j.longValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 5:
						{
							if (i.floatValue() == j.floatValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 6:
						{
							if (i.doubleValue() == j.doubleValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 7:
						{
							// Building each BigDecimal from toString keeps the decimal text, so a
							// Double 0.1 becomes exactly 0.1; compareTo ignores scale, so 2.0 and
							// 2.00 are equal.
							if (new BigDecimal(i.toString()).compareTo(new BigDecimal(j.toString())) == 0)
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
					}
				}
				if (operand1.m_nodeType == 9)
				{
					// String compareTo is case-sensitive and compares UTF-16 code units, so "a"
					// and "A" are not equal.
					if (( (String) operand1.eval() )
							.compareTo( (String) operand2.eval()) == 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 11)
				{
					if (( (java.util.Date) operand1.eval() )
							.compareTo( (java.util.Date) operand2.eval()) == 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 12)
				{
					// Timestamp compareTo includes nanoseconds, so two values in the same
					// millisecond can still differ.
					if (( (Timestamp) operand1.eval() )
							.compareTo( (Timestamp) operand2.eval()) == 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
			}
			case 5: // !=
			{
				// Mirrors the equality case with each test negated.
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2= (SimpleNode)jjtGetChild(1);

				/* for numbers, put the wider type in operand1 */
				if (operand1.m_nodeType < 8)
				{
					if (operand1.m_nodeType < operand2.m_nodeType)
					{
						SimpleNode temp = operand1;
						operand1 = operand2;
						operand2 = temp;
					}

					Number i = (Number) operand1.eval();
					Number j = (Number) operand2.eval();
					switch(operand1.m_nodeType)
					{
						case 1:
						{
							if (i.byteValue() != j.byteValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 2:
						{
							if (i.shortValue() != j.shortValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 3:
						{
							if (i.intValue() != j.intValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 4:
						{
							if (i.longValue() != j.longValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 5:
						{
							if (i.floatValue() != j.floatValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 6:
						{
							if (i.doubleValue() != j.doubleValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 7:
						{
							if (new BigDecimal(i.toString()).compareTo(new BigDecimal(j.toString())) != 0)
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
					}
				}
				if (operand1.m_nodeType == 9)
				{
					if (( (String) operand1.eval() )
							.compareTo( (String) operand2.eval()) != 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 11)
				{
					if (( (java.util.Date) operand1.eval() )
							.compareTo( (java.util.Date) operand2.eval()) != 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 12)
				{
					if (( (Timestamp) operand1.eval() )
							.compareTo( (Timestamp) operand2.eval()) != 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
			}
			case 6: // <
			{
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2= (SimpleNode)jjtGetChild(1);

				/* for numbers, put the wider type in operand1 */
				if (operand1.m_nodeType < 8)
				{
					// The values are evaluated before the swap, so i stays the left operand and j
					// the right one; the swap only picks the width. For example, int 3 < double
					// 2.5 compares 3.0 < 2.5 as doubles, giving false.
					Number i = (Number) operand1.eval();
					Number j = (Number) operand2.eval();
					if (operand1.m_nodeType < operand2.m_nodeType)
					{
						SimpleNode temp = operand1;
						operand1 = operand2;
						operand2 = temp;
					}

					switch(operand1.m_nodeType)
					{
						case 1:
						{
							if (i.byteValue() < j.byteValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 2:
						{
							if (i.shortValue() < j.shortValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 3:
						{
							if (i.intValue() < j.intValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 4:
						{
							if (i.longValue() < j.longValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 5:
						{
							if (i.floatValue() < j.floatValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 6:
						{
							if (i.doubleValue() < j.doubleValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 7:
						{
							// As in equality, both values go through their decimal text before the
							// ordered BigDecimal comparison.
							if (new BigDecimal(i.toString()).compareTo(new BigDecimal(j.toString())) < 0)
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
					}
				}
				if (operand1.m_nodeType == 9)
				{
					// Strings are ordered lexicographically, so "10" < "9" is true.
					if (( (String) operand1.eval() )
							.compareTo( (String) operand2.eval()) < 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 11)
				{
					if (( (java.util.Date) operand1.eval() )
							.compareTo( (java.util.Date) operand2.eval()) < 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 12)
				{
					if (( (Timestamp) operand1.eval() )
							.compareTo( (Timestamp) operand2.eval()) < 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
			}
			case 7: // >
			{
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2= (SimpleNode)jjtGetChild(1);

				/* for numbers, put the wider type in operand1 */
				if (operand1.m_nodeType < 8)
				{
					// Same layout as the less-than case: left is evaluated into i, right into j,
					// and the swap afterwards only sets the width.
					Number i = (Number) operand1.eval();
					Number j = (Number) operand2.eval();
					if (operand1.m_nodeType < operand2.m_nodeType)
					{
						SimpleNode temp = operand1;
						operand1 = operand2;
						operand2 = temp;
					}

					switch(operand1.m_nodeType)
					{
						case 1:
						{
							if (i.byteValue() > j.byteValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 2:
						{
							if (i.shortValue() > j.shortValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 3:
						{
							if (i.intValue() > j.intValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 4:
						{
							if (i.longValue() > j.longValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 5:
						{
							if (i.floatValue() > j.floatValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 6:
						{
							if (i.doubleValue() > j.doubleValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 7:
						{
							if (new BigDecimal(i.toString()).compareTo(new BigDecimal(j.toString())) > 0)
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
					}
				}
				if (operand1.m_nodeType == 9)
				{
					if (( (String) operand1.eval() )
							.compareTo( (String) operand2.eval()) > 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 11)
				{
					if (( (java.util.Date) operand1.eval() )
							.compareTo( (java.util.Date) operand2.eval()) > 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 12)
				{
					if (( (Timestamp) operand1.eval() )
							.compareTo( (Timestamp) operand2.eval()) > 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
			}
			case 8: // <=
			{
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2= (SimpleNode)jjtGetChild(1);

				/* for numbers, put the wider type in operand1 */
				if (operand1.m_nodeType < 8)
				{
					// Evaluation happens before the swap, so i <= j keeps the source order.
					Number i = (Number) operand1.eval();
					Number j = (Number) operand2.eval();
					if (operand1.m_nodeType < operand2.m_nodeType)
					{
						SimpleNode temp = operand1;
						operand1 = operand2;
						operand2 = temp;
					}

					switch(operand1.m_nodeType)
					{
						case 1:
						{
							if (i.byteValue() <= j.byteValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 2:
						{
							if (i.shortValue() <= j.shortValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 3:
						{
							if (i.intValue() <= j.intValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 4:
						{
							if (i.longValue() <= j.longValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 5:
						{
							if (i.floatValue() <= j.floatValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 6:
						{
							if (i.doubleValue() <= j.doubleValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 7:
						{
							if (new BigDecimal(i.toString()).compareTo(new BigDecimal(j.toString())) <= 0)
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
					}
				}
				if (operand1.m_nodeType == 9)
				{
					if (( (String) operand1.eval() )
							.compareTo( (String) operand2.eval()) <= 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 11)
				{
					if (( (java.util.Date) operand1.eval() )
							.compareTo( (java.util.Date) operand2.eval()) <= 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 12)
				{
					if (( (Timestamp) operand1.eval() )
							.compareTo( (Timestamp) operand2.eval()) <= 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}

			}
			case 9: // >=
			{
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2= (SimpleNode)jjtGetChild(1);

				/* for numbers, put the wider type in operand1 */
				if (operand1.m_nodeType < 8)
				{
					// Evaluation happens before the swap, so i >= j keeps the source order.
					Number i = (Number) operand1.eval();
					Number j = (Number) operand2.eval();
					if (operand1.m_nodeType < operand2.m_nodeType)
					{
						SimpleNode temp = operand1;
						operand1 = operand2;
						operand2 = temp;
					}

					switch(operand1.m_nodeType)
					{
						case 1:
						{
							if (i.byteValue() >= j.byteValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 2:
						{
							if (i.shortValue() >= j.shortValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 3:
						{
							if (i.intValue() >= j.intValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 4:
						{
							if (i.longValue() >= j.longValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 5:
						{
							if (i.floatValue() >= j.floatValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 6:
						{
							if (i.doubleValue() >= j.doubleValue())
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
						case 7:
						{
							if (new BigDecimal(i.toString()).compareTo(new BigDecimal(j.toString())) >= 0)
							{
								return trueObject;
							}
							else
							{
								return falseObject;
							}
						}
					}
				}
				if (operand1.m_nodeType == 9)
				{
					if (( (String) operand1.eval() )
							.compareTo( (String) operand2.eval()) >= 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 11)
				{
					if (( (java.util.Date) operand1.eval() )
							.compareTo( (java.util.Date) operand2.eval()) >= 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
				if (operand1.m_nodeType == 12)
				{
					if (( (Timestamp) operand1.eval() )
							.compareTo( (Timestamp) operand2.eval()) >= 0)
					{
						return trueObject;
					}
					else
					{
						return falseObject;
					}
				}
			}
			case 14: // %
			{
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2 = (SimpleNode)jjtGetChild(1);

				// Both operands are truncated to int whatever their type codes, and the result is
				// always an Integer; for example, 7.9 % 2 becomes 7 % 2 = 1, and a divisor that
				// truncates to 0 throws ArithmeticException.
				Number i = (Number) operand1.eval();
				Number j = (Number) operand2.eval();

				int iResult = i.intValue();
				int jResult = j.intValue();
				return new Integer(iResult % jResult);

			}
			case 10: // +
			{
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2 = (SimpleNode)jjtGetChild(1);

				/* for proper conversion,
				 * we need operand1 to have higher precedence
				 * than operand2
				 */

				if (operand1.m_nodeType < 8)
				{
					// Swapping before evaluation is harmless here because numeric addition is
					// commutative.
					if (operand1.m_nodeType < operand2.m_nodeType)
					{
						SimpleNode temp = operand1;
						operand1 = operand2;
						operand2 = temp;
					}

					Number i = (Number) operand1.eval();
					Number j = (Number) operand2.eval();

					switch(operand1.m_nodeType)
					{
						case 1:
						{
							// The sum is cast back to the operand width, so it wraps on overflow:
							// byte 100 + 100 gives -56.
							return new Byte((byte) ( i.byteValue() + j.byteValue()) );
						}
						case 2:
						{
							return new Short((short) ( i.shortValue() + j.shortValue()) );
						}
						case 3:
						{
							// int addition also wraps silently: Integer.MAX_VALUE + 1 gives
							// Integer.MIN_VALUE.
							return new Integer( i.intValue() + j.intValue() );
						}
						case 4:
						{
							return new Long( i.longValue() + j.longValue() );
						}
						case 5:
						{
							return new Float( i.floatValue() + j.floatValue() );
						}
						case 6:
						{
							return new Double( i.doubleValue() + j.doubleValue() );
						}
						case 7:
						{
							// Exact decimal sum of the two values' text forms, with no rounding.
							return new BigDecimal(i.toString()).add(new BigDecimal(j.toString()));
						}
					}
				}

				if (operand1.m_nodeType == 9)
				{

					// Concatenation is chosen by the left child's code alone; the right value must
					// then also be a String.
					String i = (String) operand1.eval();
					String j = (String) operand2.eval();

					// A null operand is appended as the text "null".
					return new StringBuffer().append(i).append(j).toString();

				}

			}
			case 11: // -
			{

				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2 = (SimpleNode)jjtGetChild(1);

				/* for proper conversion,
				 * we need operand1 to have higher precedence
				 * than operand2
				 */

				Number i = (Number) operand1.eval();
				// Both values are read before the swap, so i - j keeps the source order; for
				// example, int 5 minus double 2.5 takes the double path and returns 2.5. This case
				// has no String branch, so every operand is cast to Number.
				Number j = (Number) operand2.eval();
				if (operand1.m_nodeType < operand2.m_nodeType)
				{
					SimpleNode temp = operand1;
					operand1 = operand2;
					operand2 = temp;
				}


				switch(operand1.m_nodeType)
				{
					case 1:
					{
						return new Byte((byte) ( i.byteValue() - j.byteValue()) );
					}
					case 2:
					{
						return new Short((short) ( i.shortValue() - j.shortValue()) );
					}
					case 3:
					{
						return new Integer( i.intValue() - j.intValue() );
					}
					case 4:
					{
						return new Long( i.longValue() - j.longValue() );
					}
					case 5:
					{
						return new Float( i.floatValue() - j.floatValue() );
					}
					case 6:
					{
						return new Double( i.doubleValue() - j.doubleValue() );
					}
					case 7:
					{
						return new BigDecimal(i.toString()).subtract(new BigDecimal(j.toString()));
					}
				}
			}
			case 12: // *
			{

				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2 = (SimpleNode)jjtGetChild(1);

				/* for proper conversion,
				 * we need operand1 to have higher precedence
				 * than operand2
				 */

				if (operand1.m_nodeType < operand2.m_nodeType)
				{
					// Multiplication is commutative, so swapping before evaluation leaves the
					// product unchanged.
					SimpleNode temp = operand1;
					operand1 = operand2;
					operand2 = temp;
				}

				Number i = (Number) operand1.eval();
				Number j = (Number) operand2.eval();

				switch(operand1.m_nodeType)
				{
					case 1:
					{
						// Products are cast back to the operand width; byte 16 * 16 = 256 becomes
						// 0.
						return new Byte((byte) ( i.byteValue() * j.byteValue()) );
					}
					case 2:
					{
						return new Short((short) ( i.shortValue() * j.shortValue()) );
					}
					case 3:
					{
						return new Integer( i.intValue() * j.intValue() );
					}
					case 4:
					{
						return new Long( i.longValue() * j.longValue() );
					}
					case 5:
					{
						return new Float( i.floatValue() * j.floatValue() );
					}
					case 6:
					{
						return new Double( i.doubleValue() * j.doubleValue() );
					}
					case 7:
					{
						return new BigDecimal(i.toString()).multiply(new BigDecimal(j.toString()));
					}
				}
			}
			case 13: // /
			{
				SimpleNode operand1 = (SimpleNode)jjtGetChild(0);
				SimpleNode operand2 = (SimpleNode)jjtGetChild(1);

				/* for proper conversion,
				 * we need operand1 to have higher precedence
				 * than operand2
				 */

				Number i = (Number) operand1.eval();
				// As with subtraction, evaluation comes before the swap so the dividend stays on
				// the left.
				Number j = (Number) operand2.eval();
				if (operand1.m_nodeType < operand2.m_nodeType)
				{
					SimpleNode temp = operand1;
					operand1 = operand2;
					operand2 = temp;
				}


				switch(operand1.m_nodeType)
				{
					case 1:
					{
						// Integer-width division truncates toward zero (7 / 2 gives 3), and a zero
						// divisor throws ArithmeticException.
						return new Byte((byte) ( i.byteValue() / j.byteValue()) );
					}
					case 2:
					{
						return new Short((short) ( i.shortValue() / j.shortValue()) );
					}
					case 3:
					{
						return new Integer( i.intValue() / j.intValue() );
					}
					case 4:
					{
						return new Long( i.longValue() / j.longValue() );
					}
					case 5:
					{
						// Float and double division by zero does not throw; it yields Infinity or
						// NaN.
						return new Float( i.floatValue() / j.floatValue() );
					}
					case 6:
					{
						return new Double( i.doubleValue() / j.doubleValue() );
					}
					case 7:
					{
						// The quotient is kept to 5 decimal places with half-up rounding: 2 / 3
						// gives 0.66667, and 1 / 8 gives 0.12500.
						return new BigDecimal(i.toString()).divide(new BigDecimal(j.toString()),
								5, BigDecimal.ROUND_HALF_UP);
					}
				}
			}
			case 15: // unary minus
			{
				SimpleNode operand = (SimpleNode)jjtGetChild(0);
				Number i = (Number) operand.eval();
				// The width comes from the child's own type code, since no second operand exists.
				switch(operand.m_nodeType)
				{
					case 1:
					{
						// Negating byte -128 gives 128, which casts back to -128; int and long
						// behave the same way at their minimum values.
						return new Byte((byte) ( i.byteValue() * -1) );
					}
					case 2:
					{
						return new Short((short) ( i.shortValue() * -1) );
					}
					case 3:
					{
						return new Integer( i.intValue() * -1 );
					}
					case 4:
					{
						return new Long( i.longValue() * -1 );
					}
					case 5:
					{
						return new Float( i.floatValue() * -1 );
					}
					case 6:
					{
						return new Double( i.doubleValue() * -1 );
					}
					case 7:
					{
						return new BigDecimal(i.toString()).negate();
					}
				}
			}
			case 37: // integer literal
				try
				{
					// Parses nodeVal as a decimal int; text out of range, such as "3000000000",
					// fails with NumberFormatException.
					return new Integer(nodeVal);
				}
				catch(java.lang.NumberFormatException e)
				{
					// The parse failure's text becomes the message of the evaluation exception.
					throw new ExpressionEvalException(
									e.toString());
				}
			case 38: // floating point literal
				try
				{
					// Parsed with Double's rules, so forms such as "1e3" and "NaN" are accepted.
					return new Double(nodeVal);
				}
				catch(java.lang.NumberFormatException e)
				{
					throw new ExpressionEvalException(
									e.toString());
				}
			case 16: // !
			{
				// The child must produce a Boolean; its value is inverted.
				if( !((Boolean)((SimpleNode) jjtGetChild(0)).eval()).booleanValue() )
				{
					return trueObject;
				}
				else
				{
					return falseObject;
				}
			}

			case 17: // Abs
				{
					// From here to the end, every function converts its arguments to double and
					// returns a Double, whatever the children's type codes.
					double i =  ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					return new Double(Math.abs(i));
				}
			case 18: // Exp
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					return new Double(Math.exp(i));
				}
			case 19: // Dexp
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// Ten raised to the argument: 2 gives 100.0, and -1 gives 0.1.
					return new Double(Math.pow(10 , i));
				}
			case 20: // Ceil
				{
					// The child count picks the function: one child gives ceiling (2.1 → 3.0); any
					// other count uses the first two children and returns the smaller (3 and 7 →
					// 3.0).
					if(jjtGetNumChildren() == 1)
					{
						double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
						return new Double(Math.ceil(i));
					}
					else //2 children : min
					{
						SimpleNode arg0 = (SimpleNode)jjtGetChild(0);
						SimpleNode arg1 = (SimpleNode)jjtGetChild(1);

						Object arg0OBJvalue = arg0.eval();
						Object arg1OBJvalue = arg1.eval();

						double arg0DBLvalue = ( (Number)arg0OBJvalue ).doubleValue();
						double arg1DBLvalue = ( (Number)arg1OBJvalue ).doubleValue();

						return new Double( Math.min(arg0DBLvalue , arg1DBLvalue) );
					}
				}
			case 21: // Floor
				{
					// One child gives floor (2.9 → 2.0); any other count uses the first two
					// children and returns the larger (3 and 7 → 7.0).
					if(jjtGetNumChildren() == 1)
					{
						double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
						return new Double(Math.floor(i));
					}
					else//2 children : max
					{
						SimpleNode arg0 = (SimpleNode)jjtGetChild(0);
						SimpleNode arg1 = (SimpleNode)jjtGetChild(1);

						Object arg0OBJvalue = arg0.eval();
						Object arg1OBJvalue = arg1.eval();

						double arg0DBLvalue = ( (Number)arg0OBJvalue ).doubleValue();
						double arg1DBLvalue = ( (Number)arg1OBJvalue ).doubleValue();

						return new Double( Math.max(arg0DBLvalue , arg1DBLvalue) );
					}
				}
			case 22: // Log
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// Base-10 logarithm through the natural log; 0 gives -Infinity and a negative
					// argument gives NaN.
					return new Double(Math.log(i)* _LOG10SCALE);
				}
			case 23: // Ln
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// Natural log; ln(e) ≈ 1.0, and negative input gives NaN.
					return new Double(Math.log(i));
				}
			case 24: // Pow
				{

					SimpleNode arg0 = (SimpleNode)jjtGetChild(0);
					SimpleNode arg1 = (SimpleNode)jjtGetChild(1);

					Object arg0OBJvalue = arg0.eval();
					Object arg1OBJvalue = arg1.eval();

					double arg0DBLvalue = ( (Number)arg0OBJvalue ).doubleValue();
					double arg1DBLvalue = ( (Number)arg1OBJvalue ).doubleValue();

					// The first child is the base and the second is the exponent: 2 and 10 give
					// 1024.0.
					return new Double( Math.pow(arg0DBLvalue , arg1DBLvalue) );

				}
			case 25: // Random
				{
					// Reads no children; the result is in [0, 1) and differs on every evaluation.
					return new Double(Math.random());
				}
			case 26: // Round
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// Math.round on a double returns a long, rounding halves upward: 2.5 gives 3
					// and -2.5 gives -2. That long is boxed as a Double, for example 3.0.
					return new Double(Math.round(i));
				}
			case 27: // Sqrt
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// A negative argument gives NaN instead of throwing.
					return new Double(Math.sqrt(i));
				}

			case 28: // Acos
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// Inputs outside [-1, 1] give NaN; the result is in radians.
					return new Double(Math.acos(i));
				}
			case 29: // Asin
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					return new Double(Math.asin(i));
				}
			case 30: // Atan
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					return new Double(Math.atan(i));
				}
			case 31: // Atan2
				{
					SimpleNode arg0 = (SimpleNode)jjtGetChild(0);
					SimpleNode arg1 = (SimpleNode)jjtGetChild(1);

					Object arg0OBJvalue = arg0.eval();
					Object arg1OBJvalue = arg1.eval();

					double arg0DBLvalue = ( (Number)arg0OBJvalue ).doubleValue();
					double arg1DBLvalue = ( (Number)arg1OBJvalue ).doubleValue();

					// The first child is y and the second is x, so (1, 1) gives π/4 ≈ 0.7854; the
					// quadrant follows the signs of both.
					return new Double( Math.atan2(arg0DBLvalue , arg1DBLvalue) );
				}
			case 32: // Cos
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// Trigonometric functions expect radians; toRadian can convert degrees first.
					return new Double(Math.cos(i));
				}
			case 33: // Sin
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					return new Double(Math.sin(i));
				}
			case 34: // Tan
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					return new Double(Math.tan(i));
				}
			case 35: // toRadian
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// Degrees to radians: 180 gives π ≈ 3.14159.
					return new Double(Math.toRadians(i));
				}
			case 36: // toDegree
				{
					double i = ( (Number)((SimpleNode)jjtGetChild(0)).eval() ).doubleValue();
					// Radians to degrees: π gives 180.0.
					return new Double(Math.toDegrees(i));
				}
		}

		// Any id that no case handles ends here.
		throw new ExpressionEvalException("Invalid operator");
	}
	private boolean isNumber(int type)
	{
		// Reports true for the JDBC numeric codes from java.sql.Types, both integer and decimal
		// kinds; any other code gives false.
		switch(type)
		{
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return true;
		}
		return false;
	}

	private boolean isString(int type)
	{
		// True only for the three JDBC character codes listed.
		switch(type)
		{
			case Types.VARCHAR:
			case Types.CHAR:
			case Types.LONGVARCHAR:
				return true;
		}
		return false;
	}

	private boolean isBoolean(int type)
	{
		// Only the JDBC BIT code counts as boolean here.
		switch(type)
		{
			case Types.BIT:
				return true;
		}
		return false;
	}


	private String operatorToString(int operator)
	{
		// Every code from 2 through 36 returns a freshly allocated String, and any other code
		// returns null.
		switch(operator)
		{
			case 2 :
				return new String("||");

			case 3 :
				return new String("&&");

			case 4 :
				return new String("==");
			case 5 :
				return new String("!=");
			case 6 :
				return new String("<");
			case 7 :
				return new String(">");
			case 8 :
				return new String(">=");
			case 9 :
				return new String("<=");

			case 10 :
				return new String("+");
			case 11 :
				return new String("-");
			case 12 :
				return new String("*");
			case 13 :
				return new String("/");
			case 14 :
				return new String("%");

			case 15 :
				return new String("(-)");
			case 16:
				return new String("!");


				//Math Functions
			case 17:
				return new String("Abs");
			case 18:
				return new String("Exp");
			case 19:
				return new String("Dexp");
			case 20:
				return new String("Ceil");
			case 21:
				return new String("Floor");
			case 22:
				return new String("Log");
			case 23:
				return new String("Ln");
			case 24:
				return new String("Pow");
			case 25:
				return new String("Random");
			case 26:
				return new String("Round");
			case 27:
				return new String("Sqrt");

			case 28:
				return new String("Acos");
			case 29:
				return new String("Asin");
			case 30:
				return new String("Atan");
			case 31:
				return new String("Atan2");

			case 32:
				return new String("Cos");
			case 33:
				return new String("Sin");
			case 34:
				return new String("Tan");
			case 35:
				return new String("toRadian");
			case 36:
				return new String("toDegree");


		}
		return null;
	}


}
