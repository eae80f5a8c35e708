/*
 * Starts an SSH server for tests in the constructor and publishes its port. close puts user.home
 * back and stops the server. The host key is generated in memory and written into a known_hosts
 * file, so clients that check host keys accept this server. user.home is changed for the whole JVM
 * while the server is open, so close must run, and two open instances would clash.
 */
package com.brasavel.y3t;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;

import org.apache.sshd.common.channel.PtyMode;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.InvertedShellWrapper;
import org.apache.sshd.server.shell.ProcessShell;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * An SSH server on a free loopback port: password login, exec commands run by /bin/sh -c, an
 * interactive /bin/sh that, like a terminal, reads CR as a line end, and SFTP. user.home points
 * at a folder whose .ssh/known_hosts holds the server's key for [localhost]:port.
 */
public class SshTestServer implements AutoCloseable {

	public static final String USER = "alice";

	public static final String PASSWORD = "s3cret";

	private final SshServer server = SshServer.setUpDefaultServer();

	private final String userHome = System.getProperty("user.home");

	public final int port;

	public SshTestServer(Path home) throws Exception {
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
		server.setHost("127.0.0.1");
		// Port 0 lets the system choose a free port, which is read back after start.
		server.setPort(0);
		server.setKeyPairProvider(keys);
		// Accepts only the fixed test user name and password.
		server.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
		// Hands each exec request's whole command line to sh -c, so shell syntax such as $((...))
		// and redirections work.
		server.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "/bin/sh", "-c", command).createShell(channel));
		server.setShellFactory(channel -> new InvertedShellWrapper(new ProcessShell("/bin/sh") {
			@Override
			protected Map<PtyMode, Integer> resolveShellTtyOptions(Map<PtyMode, Integer> modes) {
				// Enables only ICRNL, which turns an incoming CR into NL, so lines ended by a bare
				// CR reach sh as whole lines.
				return PtyMode.createEnabledOptions(EnumSet.of(PtyMode.ICRNL));
			}
		}));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		server.start();
		port = server.getPort();
		Path ssh = Files.createDirectories(home.resolve(".ssh"));
		// loadKeys returns the generated pair. The public half of the first key is written in
		// OpenSSH text form.
		String key = PublicKeyEntry.toString(keys.loadKeys(null).iterator().next().getPublic());
		// The bracketed host with its port is the known_hosts form for a port other than 22, and
		// it matches clients that connect to localhost.
		Files.writeString(ssh.resolve("known_hosts"), "[localhost]:" + port + " " + key + "\n");
		System.setProperty("user.home", home.toString());
	}

	@Override
	public void close() throws Exception {
		// Puts user.home back first, then stops the server at once.
		System.setProperty("user.home", userHome);
		server.stop(true);
	}
}
