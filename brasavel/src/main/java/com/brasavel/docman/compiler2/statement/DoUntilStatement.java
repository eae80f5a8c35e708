package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

/**
 * do until statement class
 * 
 * 
 */
public class DoUntilStatement implements Statement {
	private Expression condition = null;
	private Expression gLabel = null;
	private Parser parser = null;

	/**
	 * constructor
	 * 
	 * @param cond Expression
	 * @param ToLabelTemp Expression
	 */
	public DoUntilStatement(Parser parser, Expression ToLabelTemp, Expression cond) {
		// Arguments come as label then condition, the reverse order of the other loop statements.
		this.condition = cond;
		this.gLabel = ToLabelTemp;
		this.parser = parser;
	}

	/**
	 * execute the do until statement
	 */
	public void execute() {
		if (this.parser.isFinalEnded()) {
			return;
		}
		// The body always runs at least once. It repeats while the condition is zero and stops at
		// the first non-zero result or once the script is final-ended.
		int boolValu = 1;
		do {
			if (this.gLabel != null) {
				String[] posStrs = this.gLabel.evaluate().toString().split(",");
				int fromPos = parser.labels.get(posStrs[0].toLowerCase()).intValue();
				int toPos = parser.labels.get(posStrs[1].toLowerCase()).intValue();
				for(int i=fromPos;i<=toPos;i++){
					(parser.statements.get(i)).execute();
				}
			}
			boolValu = this.condition.evaluate().toInt();
		} while (boolValu == 0 && !this.parser.isFinalEnded());
	}
}
