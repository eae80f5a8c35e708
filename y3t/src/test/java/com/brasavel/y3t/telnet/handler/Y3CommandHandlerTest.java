/*
 * Tests drive Y3CommandHandler by passing command strings to parseCommand and checking the reply
 * text, the localConfigServers.xml file in a temporary folder, and the server entries in
 * EhCacheUtil. ConsoleFixture.startIn(dir) runs before each test and ConsoleFixture.restore after
 * it. The tests cover help and memory output, the working folder, adding, updating, listing and
 * removing servers, dotted names, encrypted logins, switching between the system, ry3 and rsh
 * modes, and a piped run of Main in a child JVM.
 */
package com.brasavel.y3t.telnet.handler;

import static com.brasavel.y3t.ConsoleFixture.capture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasavel.daydatejira.dto.ServerInfoVO;
import com.brasavel.daydatejira.util.EhCacheUtil;
import com.brasavel.y3t.ConsoleFixture;
import com.brasavel.y3t.utils.EncryptUtil;
import com.brasavel.y3t.utils.XmlUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.dom4j.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Y3CommandHandlerTest {

	@TempDir
	Path dir;

	/**
	 * JUnit Jupiter makes a new test instance for each test method, so each test gets a fresh
	 * handler and starts in system mode.
	 */
	Y3CommandHandler handler = new Y3CommandHandler();

	@BeforeEach
	void start() throws Exception {
		// The tests read localConfigServers.xml from dir and expect a server named local listed as
		// ID 1, so the fixture must leave such a file there.
		ConsoleFixture.startIn(dir);
	}

	@AfterEach
	void restore() {
		ConsoleFixture.restore();
	}

	/**
	 * Reads the raw file text on every call, so a check made after a command sees the file as that
	 * command left it.
	 */
	String servers() throws Exception {
		return Files.readString(dir.resolve("localConfigServers.xml"));
	}

	@Test
	void helpMemStatAndUnknownCommands() {
		assertTrue(handler.parseCommand("help").startsWith("Currently implemented commands:\nHelp "));
		String stat = handler.parseCommand("MemStat");
		// Without the -gc flag the reply must not have the section that follows a System.gc()
		// call.
		assertTrue(stat.contains("Free Memory: ") && !stat.contains("after System.gc()"));
		assertTrue(handler.parseCommand("memstat -gc").contains("And after System.gc():"));
		assertEquals("Unknown command: frobnicate", handler.parseCommand("frobnicate"));
	}

	@Test
	void setWorkFolder() throws Exception {
		assertEquals("Current working folder is set to be: " + dir, handler.parseCommand("SetWorkFolder " + dir));
		// A path to a regular file is refused, and so is a missing argument.
		assertTrue(handler.parseCommand("SetWorkFolder " + dir.resolve("localConfigServers.xml"))
				.startsWith("The folder given is not folder."));
		assertTrue(handler.parseCommand("SetWorkFolder").startsWith("Can not use empty or non-existing folder"));
	}

	@Test
	void addUpdateListAndRemoveServers() throws Exception {
		assertEquals("The new server information is added.", handler.parseCommand("AddServerInfo web 127.0.0.5 2222"));
		assertTrue(servers().contains("<hostName>web</hostName>"));
		// A null domain looks up a server added under a name with no dot.
		assertEquals("127.0.0.5", EhCacheUtil.getServerInfoVoValue("web", null).getIpAddress());

		assertEquals("The sepcified server information is updated.", handler.parseCommand("UpdateServerInfo web 127.0.0.6 2223"));
		assertTrue(servers().contains("<ipAddress>127.0.0.6</ipAddress>") && servers().contains("<sshPort>2223</sshPort>"));
		assertEquals(2223, EhCacheUtil.getServerInfoVoValue("web", null).getSshPort());

		assertTrue(handler.parseCommand("ListServerInfo web")
				.contains("Host Name:web,Domain Name:,Ip Address:127.0.0.6,Port Number:2223\n"));
		String all = handler.parseCommand("ListServerInfo");
		// A full listing numbers the servers: local from the fixture is 1 and web, added here, is
		// 2.
		assertTrue(all.contains("ID:1,Host Name:local,") && all.contains("ID:2,Host Name:web,"));

		assertEquals("The sepcified server information is removed.", handler.parseCommand("RemoveServerInfo web"));
		assertFalse(servers().contains("<hostName>web</hostName>"));
		assertEquals(null, EhCacheUtil.getServerInfoVoValue("web", null));

		// With only three arguments the port is missing, so the command is refused.
		assertEquals("Needs to provide server and domain name with ip address and port information.",
				handler.parseCommand("AddServerInfo web 127.0.0.5"));
	}

	@Test
	void aNameWithADotIsServerAndDomainAndNamesMatchWhole() throws Exception {
		// The part before the dot becomes hostName and the part after it becomes domainName.
		handler.parseCommand("AddServerInfo web.example 127.0.0.5 2222");
		// webserver starts with web, so it shows whether a lookup matches the whole name or only a
		// prefix.
		handler.parseCommand("AddServerInfo webserver 127.0.0.7 22");
		assertTrue(servers().contains("<hostName>web</hostName>") && servers().contains("<domainName>example</domainName>"));
		handler.parseCommand("UpdateServerInfo web.example 127.0.0.6 2223");
		assertEquals("127.0.0.6", EhCacheUtil.getServerInfoVoValue("web", "example").getIpAddress());
		assertEquals("Begin to search server information in configuration file...\nHost Name:web,Domain Name:example,Ip Address:127.0.0.6,"
				+ "Port Number:2223\nThe server information is displayed.", handler.parseCommand("ListServerInfo web.example"));

		handler.parseCommand("SetServerLogin web.example alice s3cret");
		handler.parseCommand("SetServerLogin web bob b0b");
		assertEquals("alice", EhCacheUtil.getServerInfoVoValue("web", "example").getSshUserName());
		// Setting a login for web must not touch webserver.
		assertFalse("bob".equals(EhCacheUtil.getServerInfoVoValue("webserver", null).getSshUserName()));
		assertFalse(handler.parseCommand("ListServerInfo web").contains("webserver"));

		handler.parseCommand("RemoveServerInfo web.example");
		assertFalse(servers().contains("<hostName>web</hostName>"));
		// Removing web.example must leave the webserver entry in the file.
		assertTrue(servers().contains("<hostName>webserver</hostName>"));
	}

	@Test
	void setServerLoginStoresItEncrypted() throws Exception {
		assertEquals("Server login information is set.", handler.parseCommand("SetServerLogin local alice s3cret"));
		// Takes the first server element in the file, which is local.
		Element server = XmlUtil.getRootOfDocument(dir.resolve("localConfigServers.xml").toString()).getElement().element("server");
		// Neither the user name nor the password may appear as plain text anywhere in the file.
		assertFalse(servers().contains("alice") || servers().contains("s3cret"));
		assertEquals("s3cret", EncryptUtil.decrypt(server.elementText("sshLoginPassword")));
		// The cached entry for local, looked up with an empty domain, holds the plain user name
		// and password.
		ServerInfoVO cached = EhCacheUtil.getServerInfoVoValue("local", "");
		assertEquals("alice", cached.getSshUserName());
		assertEquals("s3cret", cached.getSshLoginPassword());
		assertTrue(handler.parseCommand("SetServerLogin local alice").startsWith("Needs to provide"));
	}

	@Test
	void ry3LinesKeepVariablesAndUseServer() throws Exception {
		handler.parseCommand("AddServerInfo web 127.0.0.5 2222");
		// After ry3, each line is run as a y3 language statement.
		assertEquals("Console is switched to remote y3 language mode", handler.parseCommand("ry3"));
		assertEquals("RY3>>", handler.getPromptStr());
		// a keeps its value across calls, so Println a * 2 prints 5 * 2 = 10 to standard output,
		// which capture collects.
		assertEquals("Done.", handler.parseCommand("a = 5"));
		assertEquals("10\n", capture(() -> handler.parseCommand("Println a * 2;")));
		assertEquals("Read information of web to system memory.\n", capture(() -> handler.parseCommand("UseServer \"web\"")));
	}

	@Test
	void modesSwitchAndRefuseCommands() throws Exception {
		// In system mode smd is not a known command, so only ry3 and rsh can switch mode from
		// here.
		assertEquals("Unknown command: smd", handler.parseCommand("smd"));
		handler.parseCommand("ry3");
		// In ry3 mode, system commands such as help are refused.
		assertTrue(handler.parseCommand("help").startsWith("Please run SMD command"));
		assertEquals("Console is switched to remote shell mode", handler.parseCommand("rsh"));
		assertEquals("RSH>>", handler.getPromptStr());
		assertTrue(handler.parseCommand("ls").startsWith("You have not set current server information."));
		// Mode names are matched without regard to case: RY3 and Smd both switch.
		assertEquals("Console is switched to remote y3 language mode", handler.parseCommand("RY3"));
		assertEquals("Console is switched to system command mode", handler.parseCommand("Smd"));
		assertEquals(">>>>", handler.getPromptStr());
		assertEquals("Bye", handler.parseCommand("quit"));
	}

	@Test
	void consoleMainRunsPipedCommands() throws Exception {
		// Starts Main in a separate JVM with help and quit piped to its standard input.
		Process process = ConsoleFixture.startJava(dir, "help\nquit\n", "com.brasavel.y3t.telnet.Main");
		// waitFor returns false if the child has not ended within 60 seconds.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.exitValue());
		// The prompt is printed with no newline, so the help text follows it directly; out is
		// passed as the failure message.
		assertTrue(out.contains(">>>>Currently implemented commands:") && out.endsWith("Bye\n"), out);
	}
}
