/*
 * Runs one of two ranges of already-parsed statements, chosen by an integer condition where any
 * non-zero value counts as true. Each label expression evaluates to text "first,last". Both names
 * are lowercased and looked up in parser.labels to get positions in parser.statements, and every
 * statement between them, both ends included, executes in order. A null label for the chosen
 * branch runs nothing, and the three-argument constructor leaves the else label null.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

/**
 * if then else statement class
 * 
 * 
 */
public class ComplexIfStatement1 implements Statement {
	private Expression condition = null;
	private Expression gLabel = null;
	private Expression gLabelOther = null;
	private Parser parser = null;

	/**
	 * constructor
	 * 
	 * @param cond
	 *            Expression
	 * @param ToLabelTemp
	 *            Expression
	 * @param ToLabelOtherTemp
	 *            Expression
	 */
	public ComplexIfStatement1(Parser parser, Expression cond,
			Expression ToLabelTemp, Expression ToLabelOtherTemp) {
		this.condition = cond;
		this.gLabel = ToLabelTemp;
		this.gLabelOther = ToLabelOtherTemp;
		this.parser = parser;
	}

	/**
	 * constructor
	 * 
	 * @param cond
	 *            Expression
	 * @param ToLabelTemp
	 *            Expression
	 */
	public ComplexIfStatement1(Parser parser, Expression cond,
			Expression ToLabelTemp) {
		this.condition = cond;
		this.gLabel = ToLabelTemp;
		this.gLabelOther = null;
		this.parser = parser;
	}

	/**
	 * execute the if statement
	 */
	public void execute() {
		if (parser.isFinalEnded()) {
			return;
		}
		int boolValu = this.condition.evaluate().toInt();
		if (boolValu != 0) {
			if (this.gLabel != null) {
				String[] posStrs = this.gLabel.evaluate().toString().split(",");
				// Example: "Start,Done" looks up "start" and "done"; if they map to 4 and 6,
				// statements 4, 5 and 6 run. Text without a comma leaves posStrs with one element,
				// so posStrs[1] throws.
				int fromPos = parser.labels.get(posStrs[0].toLowerCase()).intValue();
				int toPos = parser.labels.get(posStrs[1].toLowerCase()).intValue();
				for(int i=fromPos;i<=toPos;i++){
					(parser.statements.get(i)).execute();
				}
			}
		} else {
			if (this.gLabelOther != null) {
				String[] posStrs = this.gLabelOther.evaluate().toString().split(",");
				int fromPos = parser.labels.get(posStrs[0].toLowerCase()).intValue();
				int toPos = parser.labels.get(posStrs[1].toLowerCase()).intValue();
				for(int i=fromPos;i<=toPos;i++){
					(parser.statements.get(i)).execute();
				}
			}
		}
	}
}
