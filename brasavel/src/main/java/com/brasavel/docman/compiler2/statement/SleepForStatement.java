/*
 * Pauses the script thread for the number of milliseconds the expression evaluates to, unless the
 * parser has already reached its final end.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

/*******************************************************************************
 * 功能描述 ：设置在脚本执行中的停止时间
 ******************************************************************************/
public class SleepForStatement implements Statement {
	private Expression expression;
	private Parser parser;

	public SleepForStatement(Parser parser, Expression e) {
		expression = e;
		this.parser = parser;
	}

	public void execute() {
		if (!this.parser.isFinalEnded())
			try {
				Thread.sleep(expression.evaluate().toInt());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}
}
