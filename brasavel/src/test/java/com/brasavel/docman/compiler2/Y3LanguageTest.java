/*
 * End-to-end tests of the y3 scanner, parser and statements. Each case wraps a body in Func main()
 * ... EndFunc, runs it, and compares what it printed. Output is caught by swapping System.out, so
 * other code printing at the same time would end up in the same buffer.
 */
package com.brasavel.docman.compiler2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasavel.daydatejira.dto.ConfigParamInfoVO;
import com.brasavel.daydatejira.dto.ServerInfoVO;
import com.brasavel.daydatejira.util.EhCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class Y3LanguageTest {

	/** Scans and runs the statements inside Func main() as the console does, returning what they printed. */
	static String run(String body) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer before the buffer is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			CodeScan scanner = new CodeScan();
			scanner.setData("Func main()\n" + body + "\nEndFunc");
			Parser parser = new Parser();
			parser.setTokens(scanner.runTokenize(true));
			scanner.interpret(parser);
		} finally {
			// Restoring in finally means a thrown syntax error cannot leave System.out redirected.
			System.setOut(out);
		}
		// Line endings are normalised so the expected strings can use \n on any platform.
		return buffer.toString().replace("\r\n", "\n");
	}

	@Test
	void printsValuesAndArithmetic() throws Exception {
		assertEquals("7\n2.5\nhello\nab", run("Println 7; Println 2.5; Println \"hello\"; Print \"a\"; Print \"b\";"));
		// With a = 2, "7 / a" prints 3, so dividing two ints drops the fraction.
		assertEquals("5\n-1\n6\n3\n", run("a = 2; b = 3; Println a + b; Println a - b; Println a * b; Println 7 / a;"));
		// Mixing an int with a double gives a double: 1 + 2.5 prints 3.5. "(1 + 1) * 6 + 2 * 1"
		// gives 14, which checks precedence and parentheses.
		assertEquals("4.0\n1.25\n3.5\n0.5\n14\n", run("x = 2.5; Println x + 1.5; Println x / 2; Println 1 + x;"
				+ " Println x - 2; Println (1 + 1) * 6 + 2 * 1;"));
	}

	@Test
	void branches() throws Exception {
		// When the condition holds, Goto jumps to the label. Otherwise control falls through to
		// the next statement.
		String goTo = "If a = 1 Goto skip; Println \"not skipped\"; skip: Println \"end\";";
		assertEquals("end\n", run("a = 1; " + goTo));
		assertEquals("not skipped\nend\n", run("a = 2; " + goTo));

		// Quit right after the If stops the main flow, so the labelled lines print only when the
		// chosen branch runs them.
		String thenElse = "If a > 1 Then \"t,t\" Else \"e,e\"; Quit; t: Println \"then\"; e: Println \"else\";";
		assertEquals("then\n", run("a = 2; " + thenElse));
		assertEquals("else\n", run("a = 1; " + thenElse));

		// a = 0 takes the first branch. a = 1 fails a < 1 but passes a <> 2. a = 2 fails both and
		// reaches Else.
		String elseIf = "If a < 1 Then \"r1,r1\" ElseIf a <> 2 Then \"r2,r2\" Else \"r3,r3\"; Quit;"
				+ " r1: Println \"one\"; r2: Println \"two\"; r3: Println \"three\";";
		assertEquals("one\n", run("a = 0; " + elseIf));
		assertEquals("two\n", run("a = 1; " + elseIf));
		assertEquals("three\n", run("a = 2; " + elseIf));
	}

	@Test
	void loops() throws Exception {
		// The body prints i, then the last label increments it, until i <= 3 fails. MakeList
		// splits on spaces, so index 1 is the second item, banana.
		assertEquals("1\n2\n3\nbanana\n", run("i = 1; While i <= 3 Do \"body,last\";"
				+ " MakeList fruits \"apple banana cherry\"; Println fruits@1; Quit;"
				+ " body: Println i; last: i = i + 1;"));
		assertEquals("once\n", run("Do \"b,b\" Until 1 = 1; Quit; b: Println \"once\";"));
		// Step 2 from 1 up to 5 visits 1, 3 and 5. Step -1 with >= counts 3 down to 2.
		assertEquals("1\n3\n5\n", run("i = 1; For i <= 5 Do \"b,b\" Step 2; Quit; b: Println i;"));
		assertEquals("3\n2\n", run("i = 3; For i >= 2 Do \"b,b\" Step -1; Quit; b: Println i;"));
		// The test expects three waits of 100 ms, which must take at least 300 ms in all.
		long start = System.currentTimeMillis();
		assertEquals("x\nx\nx\n", run("Repeat 3 Do \"b,b\" Wait 100; Quit; b: Println \"x\";"));
		assertTrue(System.currentTimeMillis() - start >= 300);

		// A Quit inside the loop body must stop the loop after its first pass. The preemptive
		// 5-second limit turns an endless loop into a failure instead of a hang.
		String quitInBody = "; Quit; b: Println i; Quit; l: i = i + 1;";
		assertEquals("1\n", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("i = 1; Do \"b,l\" Until i > 3" + quitInBody)));
		assertEquals("1\n", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("i = 1; While i <= 3 Do \"b,l\"" + quitInBody)));
	}

	@Test
	void listsAndScopes() throws Exception {
		// Fruits, fruits and FRUITS name one list, and the index can be a variable (N holds 2). An
		// unassigned scope a.b prints as a.b.
		assertEquals("apple\ncherry\na.b\n", run("MakeList Fruits \"apple banana cherry\"; n = 2;"
				+ " Println fruits@0; Println FRUITS@N; Println a.b;"));
	}

	@Test
	void quitStopsLaterStatementsAndSleepForWaits() throws Exception {
		// After Quit nothing more prints, and even the assignment before the last Println has no
		// effect.
		assertEquals("before\n", run("Println \"before\"; Quit; Println \"after\"; a = 1; Println a;"));
		long start = System.currentTimeMillis();
		run("SleepFor 200;");
		assertTrue(System.currentTimeMillis() - start >= 200);
	}

	@Test
	void useServerAndUseConfigReadTheCache() throws Exception {
		// The cache is filled directly, so UseServer and UseConfig find their entries without
		// reading any configuration files.
		EhCacheUtil.createCache();
		ServerInfoVO server = new ServerInfoVO();
		server.setHostName("web");
		server.setDomainName("example");
		EhCacheUtil.setServerInfoVoValue(server);
		ConfigParamInfoVO config = new ConfigParamInfoVO();
		config.setParamCode("mail");
		EhCacheUtil.setConfigParamInfoVoValue(config);

		String out = run("UseServer \"web\", \"example\"; UseConfig \"mail\"; Println \"go on\";");
		assertTrue(out.contains("Read information of web to system memory."));
		assertTrue(out.contains("Setted config param of ConfigParamInfoVO [id=null, paramCode=mail"));
		assertTrue(out.endsWith("go on\n"));

		// When a cache entry is missing, the Final Ending message is printed and the following
		// Println never runs.
		assertEquals("Final Ending! Server information value is not found!\n", run("UseServer \"none\"; Println \"x\";"));
		assertEquals("Final Ending! Config param information value is not found!\n", run("UseConfig \"none\"; Println \"x\";"));
	}

	@Test
	void syntaxErrorsThrow() {
		Exception ex = assertThrows(Exception.class, () -> run("Println 1; Frobnicate 2;"));
		assertTrue(ex.getMessage().contains("Frobnicate"));
		// A missing semicolon and an unterminated string both raise an exception instead of
		// running.
		assertThrows(Exception.class, () -> run("Println 1"));
		assertThrows(Exception.class, () -> run("Println \"open;"));
	}
}
