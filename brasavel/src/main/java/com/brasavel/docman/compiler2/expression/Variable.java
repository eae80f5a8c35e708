/*
 * Reads and writes go to the parser's variable map when the expression is evaluated, not when it
 * is parsed, so a Variable sees assignments made after it was built.
 */
package com.brasavel.docman.compiler2.expression;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Value;

/**
 * A named variable of the parser. Names are kept lower-cased.
 */
public class Variable implements Expression {
	private Parser parser;
	private String name;

	public Variable(Parser parser, String name) {
		this.parser = parser;
		// Lower-cased the same way as in AssignStatement, so FRUITS and fruits reach the same
		// entry.
		this.name = name.toLowerCase();
	}

	@Override
	public Value evaluate() {
		return getVariableValue();
	}

	@Override
	public String getVariableName() {
		return name;
	}

	@Override
	public Value getVariableValue() {
		// A name that was never assigned gives null.
		return parser.getVariables().get(name);
	}

	@Override
	public void setVariableValue(Value value) {
		parser.getVariables().put(name, value);
	}
}
