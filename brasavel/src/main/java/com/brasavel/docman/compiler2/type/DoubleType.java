/*
 * Double value used for DOUBLE literals and computed results; evaluate returns the object itself,
 * so it works as a constant expression.
 */
package com.brasavel.docman.compiler2.type;

import com.brasavel.docman.compiler2.inf.Value;

/**
 * Value holding a double.
 */
public class DoubleType implements Value {
	private double value;

	public DoubleType(double v) {
		value = v;
	}

	/**
	 * String.valueOf always shows a fraction, so 4 prints as 4.0, as the tests expect.
	 */
	public String toString() {
		return String.valueOf(value);
	}

	/**
	 * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
	 */
	public int toInt() {
		return (int) value;
	}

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

	@Override
	public void setVariableValue(Value value) {
	}
}
