/*
 * Binds a variable named by one label to a ListType built from a second label, and later fetches a
 * list back into result. The variable is stored at construction time, so it exists in the parser's
 * variables before any statement executes.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Statement;
import com.brasavel.docman.compiler2.type.ListType;

/**
 * Makelist statement class that represents of the making list.
 * 
 * 
 */
public class MakeList implements Statement {
	private Parser parser = null;
	private String gLabel = null;
	private String gLabelRight = null;
	private ListType result = null;

	/**
	 * constructor
	 * 
	 * @param gLabel
	 *            String
	 * @param gLabelRight
	 *            String
	 */
	public MakeList(Parser parser, String gLabel, String gLabelRight) {
		this.gLabel = gLabel;
		this.gLabelRight = gLabelRight;
		this.parser = parser;
		ListType listValu = new ListType(this.gLabelRight);
		this.parser.getVariables().put(this.gLabel.toLowerCase(), listValu);
	}

	/**
	 * execute the Makelist statement
	 */
	public void execute() {
		// Looks up gLabelRight as given, without lowercasing, rather than the gLabel key stored by
		// the constructor; a value that is not a ListType makes the cast throw. The final-ended
		// flag is not checked here.
		this.result = (ListType) parser.getVariables().get(this.gLabelRight);
	}

	public Parser getParser() {
		return parser;
	}

	public void setParser(Parser parser) {
		this.parser = parser;
	}

	public String getgLabel() {
		return gLabel;
	}

	public void setgLabel(String gLabel) {
		this.gLabel = gLabel;
	}

	public ListType getResult() {
		return result;
	}

	public void setResult(ListType result) {
		this.result = result;
	}

	public String getgLabelRight() {
		return gLabelRight;
	}

	public void setgLabelRight(String gLabelRight) {
		this.gLabelRight = gLabelRight;
	}
}
