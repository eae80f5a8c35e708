package com.brasavel.docman.compiler2;

/**
 * One token of y3 source: its text and its kind.
 */
public class Token {
	private String text;

	private TokenTag tag;

	public Token(String text, TokenTag tag) {
		this.text = text;
		this.tag = tag;
	}

	public String getText() {
		return text;
	}

	public TokenTag getTag() {
		return tag;
	}

	@Override
	public String toString() {
		return tag + " '" + text + "'";
	}
}
