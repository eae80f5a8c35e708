/*
 * Tests the SendMail statement against GreenMail SMTPS and SMTP servers on free loopback ports.
 * Each test copies the config files into a temp folder and points the params file's send port, and
 * sometimes its SSL flag, at GreenMail. It then reloads and runs a y3 script in RY3 mode. Failed
 * sends land on QueueUtil's mail queue, which is emptied before each test because it may still
 * hold mails from earlier ones.
 */
package com.brasavel.y3t.telnet.handler;

import static com.brasavel.y3t.ConsoleFixture.capture;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasavel.daydatejira.util.QueueUtil;
import com.brasavel.docman.compiler2.dto.Mail;
import com.brasavel.y3t.ConsoleFixture;
import com.brasavel.y3t.telnet.Main;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SendMailTest {

	@TempDir
	Path dir;

	/**
	 * Port 0 on both setups lets each pick a free port, which getSmtps and getSmtp report later.
	 */
	GreenMail greenMail = new GreenMail(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS),
			new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP) });

	Y3CommandHandler handler = new Y3CommandHandler();

	String sendMail;

	@BeforeAll
	static void trustGreenMail() throws Exception {
		// GreenMail ships its keystore as a resource. Copying it to a file and naming that file as
		// the JVM trust store, before any SSL connection, lets the SMTPS handshake succeed.
		Path store = Files.createTempFile("greenmail", ".p12");
		try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
			Files.write(store, in.readAllBytes());
		}
		System.setProperty("javax.net.ssl.trustStore", store.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	@BeforeEach
	void start() throws Exception {
		ConsoleFixture.startIn(dir);
		greenMail.setUser("y3t@localhost", "y3t@localhost", "secret");
		greenMail.start();
		Files.writeString(dir.resolve("report.txt"), "the report");
		// Passes four quoted arguments: to, cc, bcc and the attachment path, ended by ';'.
		sendMail = "SendMail \"to@localhost\", \"cc@localhost\", \"bcc@localhost\", \"" + dir.resolve("report.txt") + "\";";
		// Switches the handler to RY3 mode, so later lines are parsed as y3 statements.
		handler.parseCommand("ry3");
		// Keeps taking the top mail until none is left, so the queue starts empty.
		while (QueueUtil.getTopMail() != null) {
		}
	}

	@AfterEach
	void stop() {
		greenMail.stop();
		ConsoleFixture.restore();
	}

	/** Points the mail config of the params file at the port, and loads the files as at start. */
	void useMailPort(int port) throws Exception {
		Path params = dir.resolve("localConfigParams.xml");
		// Replaces only the exact text of a 465 send port in the copied file.
		Files.writeString(params, Files.readString(params).replace("<sendEmailPort>465<", "<sendEmailPort>" + port + "<"));
		// Reloads so the cache sees the rewritten port.
		Main.loadBasicInfos();
	}

	@Test
	void sendMailDeliversTheFileToAllAddresses() throws Exception {
		useMailPort(greenMail.getSmtps().getPort());
		handler.parseCommand("UseConfig \"mail\"; " + sendMail);
		// Expects three deliveries, one per to, cc and bcc mailbox, each a copy of the same
		// message.
		assertTrue(greenMail.waitForIncomingEmail(10000, 3));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(3, received.length);
		MimeMessage mail = received[0];
		assertTrue(mail.getSubject().endsWith("[M001]Your required file is attached in this email! :)"));
		assertArrayEquals(new InternetAddress[] { new InternetAddress("to@localhost") }, mail.getRecipients(Message.RecipientType.TO));
		assertArrayEquals(new InternetAddress[] { new InternetAddress("cc@localhost") }, mail.getRecipients(Message.RecipientType.CC));
		// The bcc address never appears in the delivered headers.
		assertNull(mail.getRecipients(Message.RecipientType.BCC));
		BodyPart attachment = ((MimeMultipart) mail.getContent()).getBodyPart(0);
		assertTrue(attachment.getFileName().endsWith("report.txt"));
		assertEquals("the report", new String(attachment.getInputStream().readAllBytes()));
		// A delivered mail must leave nothing on the queue.
		assertNull(QueueUtil.getTopMail());
	}

	@Test
	void sendMailWithoutSslUsesPlainSmtp() throws Exception {
		Path params = dir.resolve("localConfigParams.xml");
		// With SSL off, the sender must use plain SMTP, so the port is the plain server's port.
		Files.writeString(params, Files.readString(params).replace("<isSendEmailSSL>true<", "<isSendEmailSSL>false<"));
		useMailPort(greenMail.getSmtp().getPort());
		handler.parseCommand("UseConfig \"mail\"; " + sendMail);
		assertTrue(greenMail.waitForIncomingEmail(10000, 3));
		assertNull(QueueUtil.getTopMail());
	}

	@Test
	void aMailThatFailsIsQueued() throws Exception {
		// A just-freed port makes the send fail with a connection error.
		int deadPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			deadPort = socket.getLocalPort();
		}
		useMailPort(deadPort);
		handler.parseCommand("UseConfig \"mail\"; " + sendMail);
		// The failed mail is queued with its first receiver and its attachment path.
		Mail queued = QueueUtil.getTopMail();
		assertEquals("to@localhost", queued.getReceiverAddress());
		assertEquals(dir.resolve("report.txt").toString(), queued.getAttchFilePathList().get(0));
	}

	@Test
	void anUnknownConfigEndsTheScriptAndSendsNothing() throws Exception {
		useMailPort(greenMail.getSmtps().getPort());
		String out = capture(() -> handler.parseCommand("UseConfig \"nomail\"; " + sendMail));
		// An unknown config name ends the script at UseConfig with a single line of output, and
		// nothing is sent or queued.
		assertEquals("Final Ending! Config param information value is not found!\n", out);
		assertEquals(0, greenMail.getReceivedMessages().length);
		assertNull(QueueUtil.getTopMail());
	}
}
