/*
 * List value for the script, holding its items as strings and converting them to integers or
 * doubles on request. Scalar conversions return 0, and the variable accessors do nothing.
 */
package com.brasavel.docman.compiler2.type;

import com.brasavel.docman.compiler2.inf.Value;

import java.util.ArrayList;
import java.util.List;

public class ListType implements Value {
	public static final String SEPERATOR = " ";
	private List<String> list = null;

	public ListType(String listStr) {
		// Splits on each single space, so "1 2 3" gives three items, "1  2" gives "1", "" and "2",
		// and an empty string gives one empty item.
		String[] listStrs = listStr.split(SEPERATOR);
		this.list = new ArrayList<String>();
		for (int i = 0; i < listStrs.length; i++) {
			this.list.add(listStrs[i]);
		}
	}

	public ListType(List<String> list) {
		this.list = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			// Items are copied, so later changes to the passed list do not affect this value; null
			// or empty input gives an empty list.
			this.list.addAll(list);
		}
	}

	public Value evaluate() {
		return this;
	}

	public String getVariableName() {
		return null;
	}

	public Value getVariableValue() {
		return null;
	}

	public void setVariableValue(Value value) {

	}

	public int toInt() {
		return 0;
	}

	public double toDouble() {
		return 0;
	}

	public List<String> toStringList() {
		// Returns the internal list itself, so a caller that modifies it changes this value.
		return this.list;
	}

	public List<Integer> toIntList() {
		List<Integer> intList = new ArrayList<Integer>();
		for (String item : this.list) {
			// Each item is parsed on its own, so an empty item, such as one left by a double
			// space, throws NumberFormatException.
			intList.add(Integer.parseInt(item));
		}
		return intList;
	}

	public List<Double> toDoubleList() {
		List<Double> doubleList = new ArrayList<Double>();
		for (String item : this.list) {
			doubleList.add(Double.parseDouble(item));
		}
		return doubleList;
	}
}
