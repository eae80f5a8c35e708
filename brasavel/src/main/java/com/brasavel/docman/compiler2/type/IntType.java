/*
 * Integer value used for INT literals and for the 1 or 0 result of comparisons; evaluate returns
 * the object itself.
 */
package com.brasavel.docman.compiler2.type;

import com.brasavel.docman.compiler2.inf.Value;

/**
 * Value holding a int.
 */
public class IntType implements Value {
	private int value;

	public IntType(int v) {
		value = v;
	}

	public String toString() {
		return String.valueOf(value);
	}

	public int toInt() {
		return value;
	}

	/**
	 * Widening an int to double is exact, so FuncEval's comparisons lose nothing for ints.
	 */
	public double toDouble() {
		return value;
	}

	public Value evaluate() {
		return this;
	}

	@Override
	public String getVariableName() {
		return null;
	}

	@Override
	public Value getVariableValue() {
		return null;
	}

	/**
	 * Not a variable, so a write is ignored.
	 */
	@Override
	public void setVariableValue(Value value) {
	}
}
