/*
 * Runs a label range of parsed statements a fixed number of times, optionally sleeping between
 * passes.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

/**
 * repeat statement class
 * 
 * 
 */
public class RepeatStatement implements Statement {
	private Expression condition = null;
	private Expression gLabel = null;
	private Parser parser = null;
	/**
	 * Stays null with the three-argument constructor, which means no pause.
	 */
	private Expression waitPeriod = null;
	/**
	 * constructor
	 * 
	 * @param vary Expression
	 * @param ToLabelTemp Expression
	 */
	public RepeatStatement(Parser parser, Expression vary, Expression ToLabelTemp) {
		this.condition = vary;
		this.gLabel = ToLabelTemp;
		this.parser = parser;
	}
	
	/**
	 * constructor
	 * 
	 * @param vary Expression
	 * @param ToLabelTemp Expression
	 * @param waitPeriod Expression, wait between repeats in milliseconds
	 */
	public RepeatStatement(Parser parser, Expression vary, Expression ToLabelTemp, Expression waitPeriod) {
		this.condition = vary;
		this.gLabel = ToLabelTemp;
		this.parser = parser;
		this.waitPeriod = waitPeriod;
	}

	/**
	 * execute the repeat statement
	 */
	public void execute() {
		if(this.parser.isFinalEnded()){
			return;
		}
		// The count is evaluated once: 3 gives passes 1, 2 and 3, while zero or a negative value
		// runs nothing. The label is re-evaluated on every pass.
		int varValu = this.condition.evaluate().toInt();
		for (int i = 1; i <= varValu; i++) {
			if (this.gLabel != null) {
				String[] posStrs = this.gLabel.evaluate().toString().split(",");
				int fromPos = parser.labels.get(posStrs[0].toLowerCase()).intValue();
				int toPos = parser.labels.get(posStrs[1].toLowerCase()).intValue();
				for(int j=fromPos;j<=toPos;j++){
					(parser.statements.get(j)).execute();
				}
			}
			// The pause, in milliseconds, follows every pass including the last and is
			// re-evaluated each time; a negative value makes Thread.sleep throw
			// IllegalArgumentException. An interrupt is printed and the loop goes on.
			if(this.waitPeriod != null){
				try {
					Thread.sleep(this.waitPeriod.evaluate().toInt());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
