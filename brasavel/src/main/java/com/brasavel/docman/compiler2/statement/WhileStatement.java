package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

public class WhileStatement implements Statement {
	private Expression condition = null;
	private Expression gLabel = null;
	private Parser parser = null;

	public WhileStatement(Parser parser, Expression cond,
			Expression ToLabelTemp) {
		super();
		this.condition = cond;
		this.gLabel = ToLabelTemp;
		this.parser = parser;
	}

	/**
	 * The condition is re-evaluated before each pass, and a Quit in the body ends the loop. The
	 * label expression must give "start,end", with both labels matched lowercased. For example,
	 * "a,b" with a at 3 and b at 5 runs statements 3, 4 and 5 directly.
	 */
	public void execute() {
		if (!this.parser.isFinalEnded())
			for (int boolValu = this.condition.evaluate().toInt(); boolValu != 0
					&& !this.parser.isFinalEnded(); boolValu = this.condition
					.evaluate().toInt()) {
				if (this.gLabel != null) {
					String[] posStrs = this.gLabel.evaluate().toString().split(
							",");
					int fromPos = this.parser.labels.get(posStrs[0]
							.toLowerCase());
					int toPos = this.parser.labels.get(posStrs[1]
							.toLowerCase());
					for (int i = fromPos; i <= toPos; i++) {
						this.parser.statements.get(i).execute();
					}
				}
			}
	}
}
