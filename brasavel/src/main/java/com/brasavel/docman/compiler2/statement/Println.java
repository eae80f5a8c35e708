/*
 * Writes an expression's string value to standard output followed by a line separator, skipping
 * the output once the parser is final-ended. The expression is evaluated only when output happens.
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
public class Println implements Statement
{
  private Expression expression;
  private Parser parser;
  /**
   * constructor
   * @param e Expression
   */
  public Println(Parser parser, Expression e)
  {
    this.expression = e;
    this.parser = parser;
  }

  /**
   * execute the print statement
   */
  public void execute()
  {
	if(this.parser.isFinalEnded()){
		return;
	}
	  
    System.out.println(this.expression.evaluate().toString());
  }
}
