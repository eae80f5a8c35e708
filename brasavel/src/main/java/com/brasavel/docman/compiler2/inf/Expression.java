package com.brasavel.docman.compiler2.inf;

/**
 * Expression interface
 * 
 * 
 */
public interface Expression {
	/**
	 * get result value
	 * 
	 * @return Value result value
	 */
	public Value evaluate();

	/**
	 * get variable name
	 * 
	 * @return String variable name
	 */
	public String getVariableName();

	/**
	 * set variable value
	 * 
	 * @param v variable value
	 */
	public void setVariableValue(Value v);

	/**
	 * get variable value
	 * 
	 * @return Value variable value
	 */
	public Value getVariableValue();
}
