/*
 * Runs y3 server statements against a local SshTestServer. Before each test the config is copied
 * to a temp folder, and the handler's own commands point the "local" server at the test port and
 * set its login. The SSH server runs commands on this machine, so "remote" paths are just temp
 * paths here. The tests cover Rsh, copying and transferring files, rsh mode, SshUtils, running
 * scripts and the ssh client mode in a child JVM.
 */
package com.brasavel.y3t.telnet.handler;

import static com.brasavel.y3t.ConsoleFixture.capture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.brasavel.daydatejira.bean.DestinationHost;
import com.brasavel.daydatejira.dto.JshSessCombine;
import com.brasavel.daydatejira.util.SshUtils;
import com.brasavel.y3t.ConsoleFixture;
import com.brasavel.y3t.SshTestServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SshJobsTest {

	@TempDir
	Path dir;

	@TempDir
	Path home;

	SshTestServer server;

	Y3CommandHandler handler = new Y3CommandHandler();

	@BeforeEach
	void start() throws Exception {
		ConsoleFixture.startIn(dir);
		server = new SshTestServer(home);
		// These commands rewrite the copied servers file and, through its reload, the cache.
		handler.parseCommand("UpdateServerInfo local localhost " + server.port);
		handler.parseCommand("SetServerLogin local " + SshTestServer.USER + " " + SshTestServer.PASSWORD);
	}

	@AfterEach
	void stop() throws Exception {
		// close puts user.home back, then the fixture puts user.dir back.
		server.close();
		ConsoleFixture.restore();
	}

	/** Runs y3 lines in RY3 mode after choosing the server, and gives what they printed. */
	String y3(String lines) throws Exception {
		// Enters RY3 mode before each run. UseServer selects the entry prepared in start.
		handler.parseCommand("ry3");
		return capture(() -> handler.parseCommand("UseServer \"local\"; " + lines));
	}

	@Test
	void rshPrintsTheCommandOutput() throws Exception {
		// 6 * 7 prints as 42 only if sh evaluated the command on the server.
		assertTrue(y3("Rsh \"echo sum $((6 * 7))\";").contains("sum 42\n"));
	}

	@Test
	void copyFileOnServer() throws Exception {
		Files.writeString(dir.resolve("a.txt"), "copied");
		y3("CopyFileOnServer \"" + dir.resolve("a.txt") + "\", \"" + dir.resolve("b.txt") + "\";");
		assertEquals("copied", Files.readString(dir.resolve("b.txt")));

		// A fresh handler has no server chosen, so CopyFileOnServer ends the script. Only the
		// ending message is printed, the Println after it never runs, and c.txt is never created.
		Y3CommandHandler fresh = new Y3CommandHandler();
		fresh.parseCommand("ry3");
		String out = capture(() -> fresh.parseCommand("CopyFileOnServer \"" + dir.resolve("a.txt") + "\", \"" + dir.resolve("c.txt")
				+ "\"; Println \"after\";"));
		assertEquals("Final Ending! Server information value is not found!\n", out);
		assertFalse(Files.exists(dir.resolve("c.txt")));
	}

	@Test
	void grabAndPushFiles() throws Exception {
		Path remote = Files.createDirectories(home.resolve("remote"));
		Files.writeString(remote.resolve("r.txt"), "from server");
		Files.writeString(dir.resolve("l.txt"), "to server");
		y3("GrabFileFromServer \"" + remote.resolve("r.txt") + "\", \"" + dir.resolve("got.txt") + "\";"
				+ " PushFileToServer \"" + dir.resolve("l.txt") + "\", \"" + remote.resolve("pushed.txt") + "\";");
		assertEquals("from server", Files.readString(dir.resolve("got.txt")));
		assertEquals("to server", Files.readString(remote.resolve("pushed.txt")));
	}

	@Test
	void rshModeRunsCommandsAndRemembersCd() throws Exception {
		// An empty script only selects the server, so rsh mode has a destination.
		y3("");
		handler.parseCommand("rsh");
		assertTrue(capture(() -> handler.parseCommand("echo hi")).contains("\nhi\n"));
		// cd replies with the new folder path, and the next ls runs in that folder, where the
		// copied config file lies.
		assertTrue(capture(() -> handler.parseCommand("cd " + dir)).contains("Current folder path is: " + dir + "\n"));
		assertTrue(capture(() -> handler.parseCommand("ls")).contains("localConfigServers.xml"));
	}

	@Test
	void sshUtilsRunACommandOnAUsedChannelAndACdWithoutSeparator() throws Exception {
		Session session = SshUtils.getJSchSession(new DestinationHost("localhost", SshTestServer.USER, SshTestServer.PASSWORD, server.port, 60000));
		JshSessCombine comb = new JshSessCombine();
		comb.setJshSession(session);
		// A cd with nothing after it is answered with the folder path rather than with command
		// output.
		assertEquals("Current folder path is: " + dir, SshUtils.execCommandByJSch1(comb, "cd " + dir, "UTF-8", false));

		// This channel has already run "true". execCommandByJSch must still run the new command
		// and return its output.
		ChannelExec ran = (ChannelExec) session.openChannel("exec");
		ran.setCommand("true");
		ran.connect();
		assertEquals("second\n", SshUtils.execCommandByJSch(session, ran, "echo second", "UTF-8"));
		session.disconnect();
	}

	@Test
	void rshModeWithAWrongPasswordSaysSoAndGoesOn() throws Exception {
		// A wrong password makes rsh lines answer with the "haven't set" message instead of
		// failing, and smd still switches mode afterwards.
		handler.parseCommand("SetServerLogin local " + SshTestServer.USER + " wrong");
		y3("");
		handler.parseCommand("rsh");
		assertTrue(handler.parseCommand("echo hi").startsWith("You haven't set current destination server information or set a wrong"));
		assertEquals("Console is switched to system command mode", handler.parseCommand("smd"));
	}

	@Test
	void runShellCodeFromTheWorkFolder() throws Exception {
		Path out = dir.resolve("out.txt");
		// The two lines write and then append, so the file holds both lines in order only if the
		// whole script ran.
		Files.writeString(dir.resolve("two.sh"), "echo first > " + out + "\necho second >> " + out + "\n");
		y3("");
		handler.parseCommand("smd");
		// RunShellCode then resolves the bare file name against this work folder.
		handler.parseCommand("SetWorkFolder " + dir);
		assertEquals("Shell code specified is finished execution successfully.", handler.parseCommand("RunShellCode two.sh"));
		assertEquals("first\nsecond\n", Files.readString(out));
	}

	@Test
	void runY3CodeFromAFolder() throws Exception {
		Path folder = Files.createDirectories(home.resolve("scripts"));
		Files.writeString(folder.resolve("job.y3"), "Func main()\n  UseServer \"local\";\n  Rsh \"echo job ran\";\nEndFunc\n");
		y3("");
		handler.parseCommand("smd");
		String[] resp = new String[1];
		// The reply comes back from parseCommand, while the Rsh output is printed and captured.
		String out = capture(() -> resp[0] = handler.parseCommand("RunY3Code job.y3 " + folder));
		assertEquals("Y3 code specified is finished execution successfully.", resp[0]);
		assertTrue(out.contains("job ran\n"), out);
	}

	@Test
	void sshClientModeRunsTypedLines() throws Exception {
		// Runs Main as an SSH client with host, port, "ssh", user and password. Standard input
		// goes to the interactive shell and "exit" ends it. The input text itself never contains
		// "typed-2", so the check passes only on the shell's evaluated output.
		Process process = ConsoleFixture.startJava(dir, "echo typed-$((1 + 1))\nexit\n", "com.brasavel.y3t.telnet.Main",
				"localhost", String.valueOf(server.port), "ssh", SshTestServer.USER, SshTestServer.PASSWORD);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		String out = new String(process.getInputStream().readAllBytes());
		assertTrue(out.contains("typed-2"), out);
		assertEquals(0, process.exitValue());
	}
}
