/*
 * String value for the script that converts to numbers on demand and treats yes/no words as the
 * flags that conditions test.
 */
package com.brasavel.docman.compiler2.type;

import com.brasavel.docman.compiler2.inf.Value;

/*******************************************************************************
 * 功能描述 ：Value的String实现类
 ******************************************************************************/
public class StringType implements Value {
	private String value;

	public StringType(String v) {
		value = v;
	}

	public String toString() {
		return value;
	}

	public int toInt() {
		// The match is case-insensitive: "Y" or "Yes" gives 1, "N" or "No" gives 0, and anything
		// else goes to Integer.parseInt, so "42" gives 42 and "abc" throws NumberFormatException.
		return ("Y".equalsIgnoreCase(value) || "Yes".equalsIgnoreCase(value)) ? 1
				: "N".equalsIgnoreCase(value) || "No".equalsIgnoreCase(value) ? 0
						: Integer.parseInt(value);
	}

	public Value evaluate() {
		return this;
	}

	public double toDouble() {
		// There is no yes/no mapping here, so "Y" throws while "2.5" gives 2.5.
		return Double.parseDouble(value);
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
