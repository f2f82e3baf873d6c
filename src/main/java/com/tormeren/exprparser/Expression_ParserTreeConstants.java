package com.tormeren.exprparser;

/**
 * Node names, indexed by the node ids that SimpleNode.eval switches on.
 */
public interface Expression_ParserTreeConstants
{
	public String[] jjtNodeName = {
		"Root", "void", "Or", "And", "EQ", "NE", "LT", "GT", "LE", "GE",
		"Add", "Sub", "Mul", "Div", "Mod", "Neg", "Not",
		"Abs", "Exp", "Dexp", "Ceil", "Floor", "Log", "Ln", "Pow", "Random", "Round", "Sqrt",
		"Acos", "Asin", "Atan", "Atan2", "Cos", "Sin", "Tan", "toRadian", "toDegree",
		"IntegerLiteral", "FloatLiteral"};
}
