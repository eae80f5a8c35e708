package com.brasavel.docman.compiler2.dto;

/**
 * The two names of a scope expression, written as left.right.
 */
public class ScopeDto {
	private String left;

	private String right;

	public ScopeDto(String left, String right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public String toString() {
		return left + "." + right;
	}
}
