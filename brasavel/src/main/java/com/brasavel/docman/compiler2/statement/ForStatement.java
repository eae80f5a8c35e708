/*
 * Runs a label range of parsed statements repeatedly while a condition is non-zero, adding a fixed
 * step to the condition's left-hand variable after each pass. The condition must be a FuncEval
 * whose left side names the loop variable held in parser.variables.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.expression.FuncEval;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;
import com.brasavel.docman.compiler2.type.IntType;

/**
 * for statement class
 * 
 * 
 */
public class ForStatement implements Statement {
	private Expression condition = null;
	private Expression gLabel = null;
	private String stepValue = null;
	private Parser parser = null;

	/**
	 * constructor
	 * 
	 * @param cond Expression
	 * @param ToLabelTemp Expression
	 * @param StepValueTemp String
	 */
	public ForStatement(Parser parser, Expression cond, Expression ToLabelTemp,
			String StepValueTemp) {
		this.condition = cond;
		this.gLabel = ToLabelTemp;
		this.stepValue = StepValueTemp;
		this.parser = parser;
	}

	/**
	 * execute the for statement
	 */
	public void execute() {
		if(this.parser.isFinalEnded()){
			return;
		}
		
		// Tested before the first pass, so a zero condition runs the body no times; final-ended is
		// checked only once, above the loop.
		int boolValu = this.condition.evaluate().toInt();
		while (boolValu != 0) {
			if (this.gLabel != null) {
				String[] posStrs = this.gLabel.evaluate().toString().split(",");
				int fromPos = parser.labels.get(posStrs[0].toLowerCase()).intValue();
				int toPos = parser.labels.get(posStrs[1].toLowerCase()).intValue();
				for(int i=fromPos;i<=toPos;i++){
					(parser.statements.get(i)).execute();
				}
			}
			// advance the loop variable (left side of the condition) by the step value
			parser.variables.put(
					((FuncEval) this.condition).getLeft().getVariableName(),
					new IntType(
							parser.variables.get(
									((FuncEval) this.condition).getLeft()
											.getVariableName()).toInt()
									+ Integer.parseInt(this.stepValue)));
			// Example: with i at 1, step "2" and a condition that is non-zero while i is at most
			// 5, passes run at 1, 3 and 5, then i becomes 7 and the loop stops.
			boolValu = this.condition.evaluate().toInt();
		}
	}
}
