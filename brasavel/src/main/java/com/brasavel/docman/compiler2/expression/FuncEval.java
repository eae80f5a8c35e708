/*
 * Built by Parser.comparison for each comparison operator. It evaluates the left side, then the
 * right, and turns both into doubles before comparing.
 */
package com.brasavel.docman.compiler2.expression;

import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Value;
import com.brasavel.docman.compiler2.type.IntType;

/**
 * Comparison of two values as doubles: &lt; &gt; &lt;= &gt;= or &lt;&gt;. It gives IntType 1 when it
 * holds and 0 otherwise.
 */
public class FuncEval implements Expression {
	private Expression left;
	private String op;
	private Expression right;

	public FuncEval(Expression left, String op, Expression right) {
		this.left = left;
		this.op = op;
		this.right = right;
	}

	public Expression getLeft() {
		return left;
	}

	@Override
	public Value evaluate() {
		double lval = left.evaluate().toDouble();
		double rval = right.evaluate().toDouble();
		boolean holds;
		switch (op) {
		case "<":
			holds = lval < rval;
			break;
		case ">":
			holds = lval > rval;
			break;
		case "<=":
			holds = lval <= rval;
			break;
		case ">=":
			holds = lval >= rval;
			break;
		// Every other operator text, "<>" in practice, means not-equal. For example, 1 <> 2 gives
		// IntType 1.
		default:
			holds = lval != rval;
		}
		return new IntType(holds ? 1 : 0);
	}

	/**
	 * A comparison is not backed by any variable, so this gives null, and setVariableValue ignores
	 * its argument.
	 */
	@Override
	public String getVariableName() {
		return null;
	}

	@Override
	public Value getVariableValue() {
		return null;
	}

	@Override
	public void setVariableValue(Value value) {
	}
}
