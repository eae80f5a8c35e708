/*
 * Conditional jump for the script: when the condition is non-zero, the parser's position moves to
 * the statement index recorded for the label, which is looked up lowercased.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

public class SimpleIfStatement implements Statement {
	private Expression condition = null;
	private String gLabel = null;
	private Parser parser = null;

	public SimpleIfStatement(Parser parser, Expression cond, String label) {
		condition = cond;
		gLabel = label;
		this.parser = parser;
	}

	public void execute() {
		if (!this.parser.isFinalEnded()) {
			// An unknown label skips the condition entirely, so nothing is evaluated and no jump
			// happens; a condition string of "Yes" gives 1 and jumps.
			if (this.parser.labels.containsKey(gLabel.toLowerCase())) {
				int val = condition.evaluate().toInt();
				if (val != 0)
					this.parser.setPos(this.parser.labels.get(gLabel
							.toLowerCase()).intValue());
			}
		}
	}
}
