/*
 * Runs a shell command, given as an expression, on the parser's current server over an ssh session
 * and prints what it returns. execute reads shared parser state: it returns at once once the
 * script is final-ended, ends the script when no current server info is set, and otherwise builds
 * a DestinationHost from that info, opens a session, runs the command and disconnects. Ssh and io
 * exceptions print a message and a stack trace without ending the script.
 */
package com.brasavel.docman.compiler2.statement;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.brasavel.daydatejira.bean.DestinationHost;
import com.brasavel.daydatejira.util.SshUtils;
import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * run remote shell(Rsh) statement class
 * 
 * 
 */
public class RshStatement implements Statement {
	private Expression expression = null;
	private Parser parser = null;

	/**
	 * constructor
	 * 
	 * @param e
	 *            Expression
	 */
	public RshStatement(Parser parser, Expression e) {
		this.expression = e;
		this.parser = parser;
	}

	/**
	 * execute the remote shell statement
	 */
	public void execute() {
		// Kept false here, so a missing session or an empty command only prints a message and the
		// script continues.
		boolean isNotTest = false;
		if (this.parser.isFinalEnded()) {
			return;
		}

		// A statement built without an expression does nothing.
		if (this.expression == null) {
			return;
		}

		// The command is evaluated before the server check, so its expression runs even when the
		// script then ends.
		String command = this.expression.evaluate().toString();
		if (parser.getCurrentServerInfoVo() == null) {
			parser.setFinalEnded(true);
			System.out.println("Final Ending! Server information value is not found!");
			return;
		}
		System.out.println(new StringBuilder("Ready to run command of ").append(command).append(" on server.").toString());
		DestinationHost destHost = new DestinationHost(parser.getCurrentServerInfoVo().getIpAddress(), parser.getCurrentServerInfoVo().getSshUserName(),
				parser.getCurrentServerInfoVo().getSshLoginPassword(), parser.getCurrentServerInfoVo().getSshPort(), DestinationHost.STANDARD_TIMEOUT);
		Session sess = null;
		try {
			// A session that comes back null is handled in the else branch below, not as an
			// exception.
			sess = SshUtils.getJSchSession(destHost);
			if (sess != null) {
				if (StringUtils.isNotEmpty(command)) {
					// The command output, read as UTF-8, is printed as returned.
					String response = SshUtils.execCommandByJSch(sess, command, "UTF-8");
					System.out.println(response);
				} else {
					System.out.println("Can not run empty shell command!");
					if (isNotTest) {
						parser.setFinalEnded(true);
					}
				}
			} else {
				System.out.println(new StringBuilder("Can not setup connection with the server of ").append(parser.getCurrentServerInfoVo().getHostName()).toString());
				if (isNotTest) {
					parser.setFinalEnded(true);
				}
			}
		} catch (JSchException e) {
			System.out.println("Error happens in connecting server by ssh.");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("Error happens in connecting server by io.");
			e.printStackTrace();
		} finally {
			// Runs after success or a caught exception alike, so an opened session is always
			// closed.
			if (sess != null) {
				sess.disconnect();
			}
		}
		return;
	}
}
