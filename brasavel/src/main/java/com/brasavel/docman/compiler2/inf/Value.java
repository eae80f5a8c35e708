package com.brasavel.docman.compiler2.inf;

/**
 * value interface
 * 
 * 
 */
public interface Value extends Expression {
	/**
	 * get string value
	 * 
	 * @return String String value
	 */
	public String toString();

	/**
	 * get int value
	 * 
	 * @return int int value
	 */
	public int toInt();

	/**
	 * get double value
	 * 
	 * @return double double value
	 */
	public double toDouble();
}
