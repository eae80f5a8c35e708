package com.brasavel.docman.compiler2;

/**
 * Kinds of the tokens of y3 source.
 */
public enum TokenTag {
	WORD, INT, DOUBLE, STRING, OPERATOR, LISTAT, SCOPE, COMMA, SEMICOLON, COLON, LEFT_PAREN, RIGHT_PAREN, EOF
}
