/*
 * Writes an expression's string value to standard output with no line break, so consecutive Print
 * statements continue the same line; nothing is written once the parser is final-ended.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

/**
 * output statement class
 * 
 * 
 */
public class Print implements Statement {
	private Expression expression = null;
	private Parser parser = null;
	/**
	 * constructor
	 * 
	 * @param e Expression
	 */
	public Print(Parser parser, Expression e) {
		this.expression = e;
		this.parser = parser;
	}

	/**
	 * execute the print statement
	 */
	public void execute() {
		if(this.parser.isFinalEnded()){
			return;
		}
		
		System.out.print(this.expression.evaluate().toString());
	}
}
