/*
 * Runs an if / else-if / else chain over label ranges of already-parsed statements. The first
 * condition that evaluates to a non-zero int picks its label; if both are zero, the else label is
 * used. The five-argument constructor leaves the else label null, so nothing runs in that case. A
 * label evaluates to "first,last", both names are lowercased and looked up in parser.labels, and
 * the statements at those positions in parser.statements, inclusive, execute in order. Nothing
 * happens once the parser is final-ended.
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
public class ComplexIfStatement2 implements Statement {
	private Expression condition1 = null;
	private Expression condition2 = null;
	private Expression gLabel1 = null;
	private Expression gLabel2 = null;
	private Expression gLabelOther = null;
	private Parser parser = null;

	/**
	 * constructor
	 * 
	 * @param cond1
	 *            Expression
	 * @param ToLabelTemp1
	 *            Expression
	 * @param cond2
	 *            Expression
	 * @param ToLabelTemp2
	 *            Expression
	 */
	public ComplexIfStatement2(Parser parser, Expression cond1,
			Expression ToLabelTemp1, Expression cond2, Expression ToLabelTemp2) {
		this.condition1 = cond1;
		this.condition2 = cond2;
		this.gLabel1 = ToLabelTemp1;
		this.gLabel2 = ToLabelTemp2;
		this.parser = parser;
	}

	/**
	 * constructor
	 * 
	 * @param cond1
	 *            Expression
	 * @param ToLabelTemp1
	 *            Expression
	 * @param cond2
	 *            Expression
	 * @param ToLabelTemp2
	 *            Expression
	 * @param ToLabelOther
	 *            Expression
	 */
	public ComplexIfStatement2(Parser parser, Expression cond1,
			Expression ToLabelTemp1, Expression cond2, Expression ToLabelTemp2,
			Expression ToLabelOther) {
		this.condition1 = cond1;
		this.condition2 = cond2;
		this.gLabel1 = ToLabelTemp1;
		this.gLabel2 = ToLabelTemp2;
		this.parser = parser;
		this.gLabelOther = ToLabelOther;
	}

	/**
	 * execute the if statement
	 */
	public void execute() {
		if (this.parser.isFinalEnded()) {
			return;
		}
		// Both conditions are evaluated before either is tested, so the second one is evaluated
		// even when the first branch is taken.
		int boolValu1 = this.condition1.evaluate().toInt();
		int boolValu2 = this.condition2.evaluate().toInt();
		if (boolValu1 != 0) {
			if (this.gLabel1 != null) {
				String[] posStrs = this.gLabel1.evaluate().toString().split(",");
				// If "a,b" maps to positions 2 and 5, statements 2 through 5 run; text with no
				// comma makes posStrs[1] throw ArrayIndexOutOfBoundsException.
				int fromPos = parser.labels.get(posStrs[0].toLowerCase()).intValue();
				int toPos = parser.labels.get(posStrs[1].toLowerCase()).intValue();
				for(int i=fromPos;i<=toPos;i++){
					(parser.statements.get(i)).execute();
				}
			}
		} else {
			// Reached only when the first condition is zero; a non-zero second condition with a
			// null second label runs nothing and also skips the else range.
			if (boolValu2 != 0) {
				if (this.gLabel2 != null) {
					String[] posStrs = this.gLabel2.evaluate().toString().split(",");
					int fromPos = parser.labels.get(posStrs[0].toLowerCase()).intValue();
					int toPos = parser.labels.get(posStrs[1].toLowerCase()).intValue();
					for(int i=fromPos;i<=toPos;i++){
						(parser.statements.get(i)).execute();
					}
				}
			} else if (this.gLabelOther != null) {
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
