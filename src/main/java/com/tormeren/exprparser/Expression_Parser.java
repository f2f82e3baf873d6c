/*
 * parseExpression reads the whole stream into text and then descends from binary(0), one call
 * level per precedence row, down to unary, which reads prefix operators, parentheses, function
 * calls and numeric literals. Every step shares the text and the pos cursor, and eat skips
 * whitespace before it matches a token. Each node is made by node, which links children and
 * parents both ways.
 */
package com.tormeren.exprparser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Recursive-descent parser for one expression of numbers, operators and functions. It builds the
 * SimpleNode tree whose node ids SimpleNode.eval switches on, and types every node 6 (double) so
 * that int and double operands are combined as double.
 */
public class Expression_Parser
{
	/** Binary operators by precedence, lowest first; a longer operator stands before its prefix. */
	private static final String[][] OPERATORS = { {"||"}, {"&&"}, {"==", "!="},
			{"<=", ">=", "<", ">"}, {"+", "-"}, {"*", "/", "%"} };
	/**
	 * Parallel to OPERATORS, row by row and entry by entry, giving the ids listed in jjtNodeName.
	 * For example, "<=" maps to 8 (LE) and "<" maps to 6 (LT).
	 */
	private static final int[][] OPERATOR_IDS = { {2}, {3}, {4, 5}, {8, 9, 6, 7}, {10, 11}, {12, 13, 14} };
	/** Function names in node id order from 17; toradians and todegrees are read without the s. */
	private static final String[] FUNCTIONS = { "abs", "exp", "dexp", "ceil", "floor", "log", "ln",
			"pow", "random", "round", "sqrt", "acos", "asin", "atan", "atan2", "cos", "sin", "tan",
			"toradian", "todegree" };

	private InputStream stream;
	private String text;
	private int pos;

	public Expression_Parser(InputStream stream)
	{
		this.stream = stream;
	}

	/** Parses the whole stream and returns the root node. */
	public SimpleNode parseExpression() throws ExpressionEvalException, IOException
	{
		// The stream is read to its end in one call and decoded with the platform default charset.
		text = new String(stream.readAllBytes());
		pos = 0;
		// The top expression is wrapped in a node with id 0 (Root). Anything left after trailing
		// whitespace is a syntax error, so "1 2" fails at position 3.
		SimpleNode root = node(0, binary(0));
		skipSpaces();
		if (pos < text.length())
		{
			throw error();
		}
		return root;
	}

	private SimpleNode binary(int level) throws ExpressionEvalException
	{
		if (level == OPERATORS.length)
		{
			return unary();
		}
		SimpleNode n = binary(level + 1);
		for (int k = 0; k < OPERATORS[level].length; k++)
		{
			if (eat(OPERATORS[level][k]))
			{
				n = node(OPERATOR_IDS[level][k], n, binary(level + 1));
				// Resetting k to -1 rescans every operator of this level after each match, which
				// makes the level left-associative. "1-2-3" becomes Sub(Sub(1,2),3).
				k = -1;
			}
		}
		return n;
	}

	private SimpleNode unary() throws ExpressionEvalException
	{
		// The prefix operators bind tighter than any binary operator, so "-2*3" parses as
		// Mul(Neg(2),3).
		if (eat("-"))
		{
			return node(15, unary());
		}
		if (eat("!"))
		{
			return node(16, unary());
		}
		// Parentheses add no node of their own; the inner tree is returned as it is.
		if (eat("("))
		{
			SimpleNode n = binary(0);
			expect(")");
			return n;
		}
		int start = pos;
		if (pos < text.length() && Character.isLetter(text.charAt(pos)))
		{
			while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos)))
			{
				pos++;
			}
			// Names are lowercased, so "SQRT" and "sqrt" are the same function.
			String name = text.substring(start, pos).toLowerCase();
			if (name.equals("toradians") || name.equals("todegrees"))
			{
				name = name.substring(0, name.length() - 1);
			}
			// indexOf returns -1 for an unknown name, which gives an id below 17. For example,
			// "sqrt" is at index 10, giving id 27 (Sqrt).
			int id = 17 + Arrays.asList(FUNCTIONS).indexOf(name);
			if (id < 17)
			{
				// pos is moved back so that the error reports where the name starts.
				pos = start;
				throw error();
			}
			expect("(");
			ArrayList args = new ArrayList();
			// A ")" right after "(" gives an empty argument list, as in "random()".
			if (!eat(")"))
			{
				do
				{
					args.add(binary(0));
				}
				while (eat(","));
				expect(")");
			}
			// Pow (24) and Atan2 (31) take exactly two arguments and Random (25) takes none. Ceil
			// (20) and Floor (21) take one or two, and every other function takes exactly one.
			int n = args.size();
			// Ceil and Floor with two arguments are min and max.
			boolean ok = (id == 24 || id == 31) ? n == 2 : (id == 25) ? n == 0
					: (n == 1 || (n == 2 && (id == 20 || id == 21)));
			if (!ok)
			{
				throw new ExpressionEvalException("Wrong number of arguments to " + name);
			}
			return node(id, (SimpleNode[]) args.toArray(new SimpleNode[n]));
		}
		// Digits and dots are consumed together. The exponent below is only read when at least one
		// of them came first.
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
		{
			pos++;
		}
		// "2.5e-3" consumes all six characters: the three before the e, then the e, the sign and
		// the digit.
		if (pos > start && pos < text.length() && Character.toLowerCase(text.charAt(pos)) == 'e')
		{
			pos++;
			if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
			{
				pos++;
			}
			while (pos < text.length() && Character.isDigit(text.charAt(pos)))
			{
				pos++;
			}
		}
		String literal = text.substring(start, pos);
		// An empty literal means no token could start here, as with ")" in "1 + )".
		if (literal.length() == 0)
		{
			throw error();
		}
		// An all-digit literal becomes an IntegerLiteral (37). One with a dot or an exponent
		// becomes a FloatLiteral (38), and its text is kept as the node's value.
		SimpleNode n = node(literal.matches("\\d+") ? 37 : 38);
		n.value(literal);
		return n;
	}

	private SimpleNode node(int id, SimpleNode... children)
	{
		SimpleNode n = new SimpleNode(this, id);
		n.setType((byte) 6);
		for (int i = 0; i < children.length; i++)
		{
			n.jjtAddChild(children[i], i);
			children[i].jjtSetParent(n);
		}
		return n;
	}

	private boolean eat(String token)
	{
		skipSpaces();
		if (text.startsWith(token, pos))
		{
			pos += token.length();
			return true;
		}
		return false;
	}

	private void expect(String token) throws ExpressionEvalException
	{
		if (!eat(token))
		{
			throw error();
		}
	}

	private void skipSpaces()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
		{
			pos++;
		}
	}

	private ExpressionEvalException error()
	{
		// Positions are reported from 1, so an error at pos 0 reads "position 1".
		return new ExpressionEvalException("Syntax error at position " + (pos + 1) + " in " + text);
	}
}
