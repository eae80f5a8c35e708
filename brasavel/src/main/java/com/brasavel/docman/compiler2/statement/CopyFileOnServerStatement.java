/*
 * Copies a file from one path to another on the parser's current server by running a "cp" shell
 * command over SSH. Both paths come from expressions evaluated at execution time, and the
 * connection details come from parser.getCurrentServerInfoVo(). Missing server info or a null
 * session sets the parser's final-ended flag, so later statements that check it do nothing. JSch
 * or IO exceptions are only printed and leave the script running. A session that was opened is
 * disconnected in the finally block.
 */
package com.brasavel.docman.compiler2.statement;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.brasavel.daydatejira.bean.DestinationHost;
import com.brasavel.daydatejira.dto.ServerInfoVO;
import com.brasavel.daydatejira.util.SshUtils;
import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * copy file statement class for server file operation
 * 
 * 
 */
public class CopyFileOnServerStatement implements Statement {
	private Expression expressionFilePathNameFrom = null;
	private Expression expressionFilePathNameTo = null; 
	private Parser parser = null;
	/**
	 * constructor
	 * 
	 * @param filePathNameFrom Expression
	 * @param filePathNameTo Expression
	 */
	public CopyFileOnServerStatement(Parser parser, Expression filePathNameFrom, Expression filePathNameTo) {
		this.expressionFilePathNameFrom = filePathNameFrom;
		this.expressionFilePathNameTo = filePathNameTo;
		this.parser = parser;
	}
	/**
	 * execute the copy file statement
	 */
	public void execute() {
		// Held at true here, so each failure branch that tests it sets final-ended.
		boolean isNotTest = true;
		if(parser.isFinalEnded()){
			return;
		}
		String filePathNameFrom = expressionFilePathNameFrom.evaluate().toString();
		String filePathNameTo = expressionFilePathNameTo.evaluate().toString();
		
		ServerInfoVO servInfoVo = parser.getCurrentServerInfoVo();
		if(servInfoVo == null){
			parser.setFinalEnded(true);
			System.out.println("Final Ending! Server information value is not found!");
			return;
		}else{
			parser.setCurrentServerInfoVo(servInfoVo);
		}
		
		// Paths go in verbatim with one space between them: from "/data/a.txt" and to
		// "/data/b.txt" give "cp /data/a.txt /data/b.txt".
		StringBuffer command = new StringBuffer("");
		command.append("cp ").append(filePathNameFrom).append(" ").append(filePathNameTo);

		DestinationHost destHost = new DestinationHost(parser.getCurrentServerInfoVo().getIpAddress(), parser.getCurrentServerInfoVo().getSshUserName(),
				parser.getCurrentServerInfoVo().getSshLoginPassword(), parser.getCurrentServerInfoVo().getSshPort(), DestinationHost.STANDARD_TIMEOUT);
		Session sess = null;
		try {
			// A null session is handled in the else branch below, which prints the host name and
			// ends the script.
			sess = SshUtils.getJSchSession(destHost);
			if (sess != null) {
				if(StringUtils.isNotEmpty(command.toString())){
					SshUtils.execCommandByJSch(sess, command.toString(), "UTF-8");
				}else{
					System.out.println("Can not run empty shell command!");
					if(isNotTest){
						parser.setFinalEnded(true);
					}
				}
			}else{
				System.out.println(new StringBuilder("Can not setup connection with the server of ")
					.append(parser.getCurrentServerInfoVo().getHostName()).toString());
				if(isNotTest){
					parser.setFinalEnded(true);
				}
			}
		} catch (JSchException e) {
			// Connection and IO errors are reported on the console only; final-ended stays
			// unchanged, so execution continues with the next statement.
			System.out.println("Error happens in connecting server by ssh.");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("Error happens in connecting server by io.");
			e.printStackTrace();
		} finally {
			if (sess != null) {
				sess.disconnect();
			}
		}
	}
}
