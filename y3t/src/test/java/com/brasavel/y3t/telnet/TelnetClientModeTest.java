/*
 * Runs Main in a child JVM against a one-shot socket peer on loopback and feeds the typed lines as
 * standard input. Each test checks both the bytes the peer receives and what the child prints.
 * Mode "" and mode "telnet" must behave the same. The last test points Main at a freed port and
 * expects the refusal to be reported.
 */
package com.brasavel.y3t.telnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasavel.y3t.ConsoleFixture;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class TelnetClientModeTest {

	@TempDir
	Path dir;

	/** A telnet peer: greets, reads one line, answers it and closes; gives the line as it arrived. */
	static String serve(ServerSocket server) throws Exception {
		// Accepts one client. Closing the socket at the end of the try is what ends the child's
		// session.
		try (Socket socket = server.accept()) {
			OutputStream out = socket.getOutputStream();
			out.write("Welcome to the test peer\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int c;
			// Reads up to and including the first LF, so the returned text shows the exact line
			// ending the client sent.
			while ((c = in.read()) >= 0) {
				line.write(c);
				if (c == '\n') {
					break;
				}
			}
			String text = line.toString(StandardCharsets.US_ASCII);
			// trim drops the CR LF before the line is echoed back.
			out.write(("You said: " + text.trim() + "\r\n").getBytes(StandardCharsets.US_ASCII));
			out.flush();
			return text;
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "", "telnet" })
	void sendsTheTypedLineAndEndsWhenTheServerCloses(String mode) throws Exception {
		ConsoleFixture.copyConfig(dir);
		// Opens a loopback-only socket with backlog 1 on a free port. The peer runs on another
		// thread so the child can connect to it.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> {
				try {
					return serve(server);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			String port = String.valueOf(server.getLocalPort());
			Process process = mode.isEmpty()
					? ConsoleFixture.startJava(dir, "hello peer\n", "com.brasavel.y3t.telnet.Main", "localhost", port)
					: ConsoleFixture.startJava(dir, "hello peer\n", "com.brasavel.y3t.telnet.Main", "localhost", port, mode);
			// Standard input held "hello peer\n", yet the peer must receive the line ended by CR
			// LF.
			assertEquals("hello peer\r\n", received.get(60, TimeUnit.SECONDS));
			// Passes only if the child exits by itself after the peer closes.
			assertTrue(process.waitFor(60, TimeUnit.SECONDS));
			String out = new String(process.getInputStream().readAllBytes());
			assertTrue(out.contains("Welcome to the test peer") && out.contains("You said: hello peer"), out);
			assertEquals(0, process.exitValue());
		}
	}

	@Test
	void aPortWhereNothingListensIsReported() throws Exception {
		ConsoleFixture.copyConfig(dir);
		int port;
		// Opening and closing a server socket yields a port on which nothing listens.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process process = ConsoleFixture.startJava(dir, "", "com.brasavel.y3t.telnet.Main", "localhost", String.valueOf(port));
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		String out = new String(process.getInputStream().readAllBytes());
		assertTrue(out.contains("Try to connect to server by telnet channel:") && out.contains("Connection refused"), out);
	}
}
