/*
 * Ends the script by setting the parser's final-ended flag; statements that check that flag then
 * return without doing anything.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Statement;

/**
 * quit statement class
 * 
 * 
 */
public class Quit implements Statement {

	private Parser parser = null;
	/**
	 * constructor
	 * 
	 */
	public Quit(Parser parser) {

		this.parser = parser;
	}
	/**
	 * execute the quit statement
	 */
	public void execute() {
		this.parser.setFinalEnded(true);
	}
}
