/*
 * Created by Parser.parseStatement for "name = expr". Each execute evaluates the expression again
 * and overwrites the variable's entry in the parser.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

/**
 * assign statement class: stores the value of the expression under the lower-cased name
 */
public class AssignStatement implements Statement {
	private String name;
	private Expression expression;
	private Parser parser;

	public AssignStatement(Parser parser, String name, Expression e) {
		this.name = name.toLowerCase();
		this.expression = e;
		this.parser = parser;
	}

	public void execute() {
		// Once the final-ended flag is set the assignment is skipped, even though run keeps
		// stepping through later statements.
		if (this.parser.isFinalEnded()) {
			return;
		}
		this.parser.getVariables().put(this.name, this.expression.evaluate());
	}
}
