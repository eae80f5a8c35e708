/*
 * Recursive-descent parser over the token list that CodeScan produces, plus a small interpreter
 * loop. parse must come before run: parse fills statements and labels, and run walks the
 * statements by index. While run is going, statements steer it through setPos and the final-ended
 * flag, which statements such as AssignStatement check before they act. Expressions are built at
 * four precedence levels, lowest first: '=' as equality, then comparisons, then + and -, then *
 * and /, with primary at the bottom. All levels share one cursor, tokenPos. Statements reach back
 * into the parser for variables, the current server and the config map.
 */
package com.brasavel.docman.compiler2;

import com.brasavel.daydatejira.dto.ConfigParamInfoVO;
import com.brasavel.daydatejira.dto.ServerInfoVO;
import com.brasavel.docman.compiler2.expression.FuncEval;
import com.brasavel.docman.compiler2.expression.ListAt;
import com.brasavel.docman.compiler2.expression.Operator;
import com.brasavel.docman.compiler2.expression.Scope;
import com.brasavel.docman.compiler2.expression.Variable;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;
import com.brasavel.docman.compiler2.inf.Value;
import com.brasavel.docman.compiler2.statement.AssignStatement;
import com.brasavel.docman.compiler2.statement.ComplexIfStatement1;
import com.brasavel.docman.compiler2.statement.ComplexIfStatement2;
import com.brasavel.docman.compiler2.statement.CopyFileOnServerStatement;
import com.brasavel.docman.compiler2.statement.DoUntilStatement;
import com.brasavel.docman.compiler2.statement.ForStatement;
import com.brasavel.docman.compiler2.statement.GrabFileFromServerStatement;
import com.brasavel.docman.compiler2.statement.MakeList;
import com.brasavel.docman.compiler2.statement.Print;
import com.brasavel.docman.compiler2.statement.Println;
import com.brasavel.docman.compiler2.statement.PushFileToServerStatement;
import com.brasavel.docman.compiler2.statement.Quit;
import com.brasavel.docman.compiler2.statement.RepeatStatement;
import com.brasavel.docman.compiler2.statement.RshStatement;
import com.brasavel.docman.compiler2.statement.SendMailStatement;
import com.brasavel.docman.compiler2.statement.SimpleIfStatement;
import com.brasavel.docman.compiler2.statement.SleepForStatement;
import com.brasavel.docman.compiler2.statement.UseConfigStatement;
import com.brasavel.docman.compiler2.statement.UseServerStatement;
import com.brasavel.docman.compiler2.statement.WhileStatement;
import com.brasavel.docman.compiler2.type.DoubleType;
import com.brasavel.docman.compiler2.type.IntType;
import com.brasavel.docman.compiler2.type.StringType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser and runner of y3 code: builds the statements of "Func main() ... EndFunc" from the
 * tokens, then runs them in order. Variables, the current server and the configs outlive
 * refreshParser, so the console keeps them from one line to the next.
 */
public class Parser {
	/**
	 * Maps a lower-cased label name to the index the next statement will get. In "a = 1; skip:
	 * Println x;", skip maps to 1. A label at the very end maps to one past the last statement.
	 */
	public Map<String, Integer> labels = new HashMap<String, Integer>();

	/**
	 * Kept in source order; run and setPos address statements by their index in this list.
	 */
	public List<Statement> statements = new ArrayList<Statement>();

	/**
	 * Keys are lower-cased by both Variable and AssignStatement, so names are case-insensitive. A
	 * name that was never assigned evaluates to null.
	 */
	public Map<String, Value> variables = new HashMap<String, Value>();

	private List<Token> tokens = new ArrayList<Token>();

	/**
	 * Read cursor into tokens while parsing. setTokens and refreshParser put it back to 0.
	 */
	private int tokenPos = 0;

	/**
	 * Index of the next statement run will execute.
	 */
	private int pos = 0;

	/**
	 * Once true it stays true until refreshParser or setFinalEnded(false). The run loop keeps
	 * stepping, but statements that check the flag do nothing.
	 */
	private boolean finalEnded = false;

	private ServerInfoVO currentServerInfoVo = null;

	private String currentServerName = null;

	private String currentDomainName = null;

	/**
	 * getCurrentConfigParamInfoMap returns this same map, so callers change it in place.
	 */
	private Map<String, ConfigParamInfoVO> currentConfigParamInfoMap = new HashMap<String, ConfigParamInfoVO>();

	private String currentMailConfigParamKeyName = null;

	/**
	 * Drops tokens, statements, labels, position and the final-ended flag.
	 */
	public void refreshParser() {
		tokens = new ArrayList<Token>();
		statements = new ArrayList<Statement>();
		labels = new HashMap<String, Integer>();
		tokenPos = 0;
		pos = 0;
		finalEnded = false;
	}

	/**
	 * Builds the statements and labels of the program held in the tokens.
	 */
	public void parse() throws Exception {
		// The program must open with the word func (any case), a name, and empty parentheses. The
		// name is read but not kept.
		expectWord("func");
		next(TokenTag.WORD);
		next(TokenTag.LEFT_PAREN);
		next(TokenTag.RIGHT_PAREN);
		// If EndFunc is missing, peek keeps returning the final EOF token, and parseStatement
		// fails on next(WORD). The loop therefore ends with a syntax error instead of spinning.
		while (!isWord(peek(), "endfunc")) {
			parseStatement();
		}
		// Steps over EndFunc itself. After it only EOF may follow, so any text after EndFunc is a
		// syntax error.
		tokenPos++;
		next(TokenTag.EOF);
	}

	/**
	 * Runs the statements from index 0. The position moves on before a statement runs, so a
	 * statement that calls setPos(n) makes statement n the next.
	 */
	public void run() {
		// Starting again from 0 lets the same parsed program be run more than once.
		pos = 0;
		while (pos < statements.size()) {
			Statement statement = statements.get(pos);
			// The loop stops once pos reaches the size, so a setPos to a label recorded at the end
			// of the program ends the run.
			pos++;
			statement.execute();
		}
	}

	private void parseStatement() throws Exception {
		Token token = next(TokenTag.WORD);
		// Lower-casing here makes both keywords and label names case-insensitive.
		String word = token.getText().toLowerCase();
		// A word followed by a colon is a label. It makes no statement, records the current
		// statement count, and needs no semicolon.
		if (peek().getTag() == TokenTag.COLON) {
			tokenPos++;
			labels.put(word, statements.size());
			return;
		}
		Statement statement;
		// Assignment is tested before the keywords, so "print = 1" is an assignment to a variable
		// named print.
		if (peek().getTag() == TokenTag.OPERATOR && "=".equals(peek().getText())) {
			tokenPos++;
			statement = new AssignStatement(this, word, expression());
		} else if ("print".equals(word)) {
			statement = new Print(this, expression());
		} else if ("println".equals(word)) {
			statement = new Println(this, expression());
		} else if ("quit".equals(word)) {
			statement = new Quit(this);
		} else if ("sleepfor".equals(word)) {
			statement = new SleepForStatement(this, expression());
		} else if ("makelist".equals(word)) {
			// MakeList takes a bare name and a string literal, not expressions.
			String name = next(TokenTag.WORD).getText().toLowerCase();
			statement = new MakeList(this, name, next(TokenTag.STRING).getText());
		} else if ("if".equals(word)) {
			statement = parseIf();
		} else if ("while".equals(word)) {
			// The part after Do is any expression; the tests give it a string of two label names
			// such as "body,last".
			Expression cond = expression();
			expectWord("do");
			statement = new WhileStatement(this, cond, expression());
		} else if ("do".equals(word)) {
			Expression range = expression();
			expectWord("until");
			statement = new DoUntilStatement(this, range, expression());
		} else if ("for".equals(word)) {
			Expression cond = expression();
			expectWord("do");
			Expression range = expression();
			expectWord("step");
			// The scanner makes '-' a token of its own, so the sign is read here and glued to the
			// INT text: "Step -1" passes "-1". Only integer steps are accepted.
			String step = "";
			if (peek().getTag() == TokenTag.OPERATOR && "-".equals(peek().getText())) {
				tokenPos++;
				step = "-";
			}
			statement = new ForStatement(this, cond, range, step + next(TokenTag.INT).getText());
		} else if ("repeat".equals(word)) {
			Expression count = expression();
			expectWord("do");
			Expression range = expression();
			// The Wait clause is optional; without it the three-argument constructor is used.
			if (isWord(peek(), "wait")) {
				tokenPos++;
				statement = new RepeatStatement(this, count, range, expression());
			} else {
				statement = new RepeatStatement(this, count, range);
			}
		} else if ("useserver".equals(word)) {
			// arguments pads the list with null, so "UseServer \"web\"" passes null as the second
			// argument.
			List<Expression> args = arguments(1, 2);
			statement = new UseServerStatement(this, args.get(0), args.get(1));
		} else if ("useconfig".equals(word)) {
			statement = new UseConfigStatement(this, expression());
		} else if ("sendmail".equals(word)) {
			// SendMail accepts one to four arguments; any that are missing arrive as null.
			List<Expression> args = arguments(1, 4);
			statement = new SendMailStatement(this, args.get(0), args.get(1), args.get(2), args.get(3));
		} else if ("rsh".equals(word)) {
			statement = new RshStatement(this, expression());
		} else if ("copyfileonserver".equals(word)) {
			List<Expression> args = arguments(2, 2);
			statement = new CopyFileOnServerStatement(this, args.get(0), args.get(1));
		} else if ("grabfilefromserver".equals(word)) {
			List<Expression> args = arguments(2, 2);
			statement = new GrabFileFromServerStatement(this, args.get(0), args.get(1));
		} else if ("pushfiletoserver".equals(word)) {
			List<Expression> args = arguments(2, 2);
			statement = new PushFileToServerStatement(this, args.get(0), args.get(1));
		} else {
			// An unknown leading word, such as Frobnicate, fails here, and the message names that
			// token.
			throw syntaxError(token);
		}
		// A statement is added only after its semicolon is found, so a failed parse never leaves
		// half a statement in the list.
		next(TokenTag.SEMICOLON);
		statements.add(statement);
	}

	private Statement parseIf() throws Exception {
		Expression cond = expression();
		// The Goto form keeps the label text as typed; the semicolon after it is checked back in
		// parseStatement.
		if (isWord(peek(), "goto")) {
			tokenPos++;
			return new SimpleIfStatement(this, cond, next(TokenTag.WORD).getText());
		}
		expectWord("then");
		Expression range = expression();
		// Only one ElseIf is recognised. A second one would sit where the semicolon is expected
		// and raise a syntax error.
		if (isWord(peek(), "elseif")) {
			tokenPos++;
			Expression cond2 = expression();
			expectWord("then");
			Expression range2 = expression();
			if (isWord(peek(), "else")) {
				tokenPos++;
				return new ComplexIfStatement2(this, cond, range, cond2, range2, expression());
			}
			return new ComplexIfStatement2(this, cond, range, cond2, range2);
		}
		if (isWord(peek(), "else")) {
			tokenPos++;
			return new ComplexIfStatement1(this, cond, range, expression());
		}
		return new ComplexIfStatement1(this, cond, range);
	}

	/**
	 * Comma separated expressions, at least min of them; the list is padded with null up to max.
	 */
	private List<Expression> arguments(int min, int max) throws Exception {
		// With min 1 and max 2, the input "web" gives ["web", null]. A third argument after max is
		// not consumed, so its comma then fails the semicolon check.
		List<Expression> args = new ArrayList<Expression>();
		args.add(expression());
		while (args.size() < max && peek().getTag() == TokenTag.COMMA) {
			tokenPos++;
			args.add(expression());
		}
		if (args.size() < min) {
			throw syntaxError(peek());
		}
		while (args.size() < max) {
			args.add(null);
		}
		return args;
	}

	/**
	 * Because parseStatement has already consumed the first '=' as assignment, "a = b = 1" assigns
	 * the equality b = 1 to a.
	 */
	private Expression expression() throws Exception {
		Expression left = comparison();
		while (isOperator("=")) {
			tokenPos++;
			left = new Operator(left, '=', comparison());
		}
		return left;
	}

	private Expression comparison() throws Exception {
		Expression left = additive();
		// Two-character operators arrive as single tokens from the scanner. Comparisons chain to
		// the left, so a < b < c compares the 1/0 result of a < b with c.
		while (isOperator("<") || isOperator(">") || isOperator("<=") || isOperator(">=") || isOperator("<>")) {
			String op = tokens.get(tokenPos++).getText();
			left = new FuncEval(left, op, additive());
		}
		return left;
	}

	private Expression additive() throws Exception {
		Expression left = term();
		// Calling term first makes * and / bind tighter. In 1 + 2 * 3, term builds 2 * 3 before
		// the + is applied.
		while (isOperator("+") || isOperator("-")) {
			char op = tokens.get(tokenPos++).getText().charAt(0);
			left = new Operator(left, op, term());
		}
		return left;
	}

	private Expression term() throws Exception {
		Expression left = primary();
		while (isOperator("*") || isOperator("/")) {
			char op = tokens.get(tokenPos++).getText().charAt(0);
			left = new Operator(left, op, primary());
		}
		return left;
	}

	/**
	 * The token is consumed before its tag is checked, so the error names the token that was
	 * actually read.
	 */
	private Expression primary() throws Exception {
		Token token = tokens.get(tokenPos++);
		switch (token.getTag()) {
		case INT:
			return new IntType(Integer.parseInt(token.getText()));
		case DOUBLE:
			return new DoubleType(Double.parseDouble(token.getText()));
		case STRING:
			return new StringType(token.getText());
		case LEFT_PAREN:
			Expression inner = expression();
			next(TokenTag.RIGHT_PAREN);
			return inner;
		case WORD:
			Variable variable = new Variable(this, token.getText());
			// The index after @ must be an integer literal or a bare word. An expression such as
			// fruits@(n+1) is a syntax error.
			if (peek().getTag() == TokenTag.LISTAT) {
				tokenPos++;
				Token index = tokens.get(tokenPos++);
				if (index.getTag() == TokenTag.INT) {
					return new ListAt(this, variable, new IntType(Integer.parseInt(index.getText())), TokenTag.LISTAT);
				}
				if (index.getTag() == TokenTag.WORD) {
					return new ListAt(this, variable, new Variable(this, index.getText()), TokenTag.LISTAT);
				}
				throw syntaxError(index);
			}
			// A dot between two words builds a Scope holding both names.
			if (peek().getTag() == TokenTag.SCOPE) {
				tokenPos++;
				return new Scope(variable, new Variable(this, next(TokenTag.WORD).getText()), TokenTag.SCOPE);
			}
			return variable;
		default:
			throw syntaxError(token);
		}
	}

	/**
	 * Clamping to the last index means reading past the end keeps returning the final token, which
	 * is EOF for CodeScan output, instead of going out of bounds.
	 */
	private Token peek() {
		return tokens.get(Math.min(tokenPos, tokens.size() - 1));
	}

	private Token next(TokenTag tag) throws Exception {
		Token token = peek();
		if (token.getTag() != tag) {
			throw syntaxError(token);
		}
		tokenPos++;
		return token;
	}

	private void expectWord(String word) throws Exception {
		if (!isWord(peek(), word)) {
			throw syntaxError(peek());
		}
		tokenPos++;
	}

	private boolean isWord(Token token, String word) {
		return token.getTag() == TokenTag.WORD && word.equalsIgnoreCase(token.getText());
	}

	private boolean isOperator(String op) {
		return peek().getTag() == TokenTag.OPERATOR && op.equals(peek().getText());
	}

	/**
	 * The message carries Token.toString, that is the tag and the quoted text, for example WORD
	 * 'Frobnicate'.
	 */
	private Exception syntaxError(Token token) {
		return new Exception("Syntax error at token " + token);
	}

	/**
	 * Resetting the cursor means parse always starts at the first token of the list it is given.
	 */
	public void setTokens(List<Token> tokens) {
		this.tokens = tokens;
		this.tokenPos = 0;
	}

	public Map<String, Value> getVariables() {
		return variables;
	}

	public boolean isFinalEnded() {
		return finalEnded;
	}

	public void setFinalEnded(boolean finalEnded) {
		this.finalEnded = finalEnded;
	}

	public ServerInfoVO getCurrentServerInfoVo() {
		return currentServerInfoVo;
	}

	public void setCurrentServerInfoVo(ServerInfoVO currentServerInfoVo) {
		this.currentServerInfoVo = currentServerInfoVo;
	}

	public void setCurrentServerName(String currentServerName) {
		this.currentServerName = currentServerName;
	}

	public void setCurrentDomainName(String currentDomainName) {
		this.currentDomainName = currentDomainName;
	}

	public Map<String, ConfigParamInfoVO> getCurrentConfigParamInfoMap() {
		return currentConfigParamInfoMap;
	}

	public String getCurrentMailConfigParamKeyName() {
		return currentMailConfigParamKeyName;
	}

	public void setCurrentMailConfigParamKeyName(String currentMailConfigParamKeyName) {
		this.currentMailConfigParamKeyName = currentMailConfigParamKeyName;
	}

	/**
	 * run has already moved pos past the current statement, so a value set here becomes the next
	 * statement. The values in labels fit this directly.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}
}
