package com.brasavel.docman.compiler2.inf;

/**
 * statement interface
 * 
 * 
 */
public interface Statement {
	/**
	 * execution of the statement
	 */
	public void execute();
}
