package com.brasavel.docman.compiler2;

import java.util.ArrayList;

/**
 * Scanner of y3 source. It turns the text into tokens and hands them to a Parser to run.
 */
public class CodeScan {
	private String data = "";

	private boolean isInitial = true;

	private ArrayList<Token> tokens = new ArrayList<Token>();

	public CodeScan() {
	}

	public CodeScan(String data, boolean isInitial) {
		this.data = data;
		this.isInitial = isInitial;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Scans the data set before.
	 *
	 * @param isInitial true drops the tokens of an earlier scan first
	 * @return the tokens, ending with EOF
	 */
	public ArrayList<Token> runTokenize(boolean isInitial) throws Exception {
		if (isInitial) {
			tokens = new ArrayList<Token>();
		}
		int i = 0;
		int len = data.length();
		while (i < len) {
			char c = data.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (Character.isLetter(c) || c == '_') {
				while (i < len && (Character.isLetterOrDigit(data.charAt(i)) || data.charAt(i) == '_')) {
					i++;
				}
				tokens.add(new Token(data.substring(start, i), TokenTag.WORD));
			} else if (Character.isDigit(c)) {
				while (i < len && Character.isDigit(data.charAt(i))) {
					i++;
				}
				TokenTag tag = TokenTag.INT;
				if (i + 1 < len && data.charAt(i) == '.' && Character.isDigit(data.charAt(i + 1))) {
					i++;
					while (i < len && Character.isDigit(data.charAt(i))) {
						i++;
					}
					tag = TokenTag.DOUBLE;
				}
				tokens.add(new Token(data.substring(start, i), tag));
			} else if (c == '"') {
				int end = data.indexOf('"', i + 1);
				if (end < 0) {
					throw new Exception("Unterminated string at position " + i);
				}
				tokens.add(new Token(data.substring(i + 1, end), TokenTag.STRING));
				i = end + 1;
			} else if (c == '<' && i + 1 < len && (data.charAt(i + 1) == '=' || data.charAt(i + 1) == '>')
					|| c == '>' && i + 1 < len && data.charAt(i + 1) == '=') {
				i += 2;
				tokens.add(new Token(data.substring(start, i), TokenTag.OPERATOR));
			} else {
				i++;
				tokens.add(new Token(String.valueOf(c), tagOf(c)));
			}
		}
		tokens.add(new Token("", TokenTag.EOF));
		return tokens;
	}

	private TokenTag tagOf(char c) throws Exception {
		switch (c) {
		case '+':
		case '-':
		case '*':
		case '/':
		case '=':
		case '<':
		case '>':
			return TokenTag.OPERATOR;
		case '@':
			return TokenTag.LISTAT;
		case '.':
			return TokenTag.SCOPE;
		case ',':
			return TokenTag.COMMA;
		case ';':
			return TokenTag.SEMICOLON;
		case ':':
			return TokenTag.COLON;
		case '(':
			return TokenTag.LEFT_PAREN;
		case ')':
			return TokenTag.RIGHT_PAREN;
		default:
			throw new Exception("Unknown character '" + c + "' in y3 code");
		}
	}

	/**
	 * Parses the parser's tokens and runs the statements.
	 */
	public void interpret(Parser parser) throws Exception {
		parser.parse();
		parser.run();
	}

	/**
	 * Scans the data given to the constructor and runs it with a new Parser.
	 */
	public void interpret() throws Exception {
		Parser parser = new Parser();
		parser.setTokens(runTokenize(isInitial));
		interpret(parser);
	}
}
