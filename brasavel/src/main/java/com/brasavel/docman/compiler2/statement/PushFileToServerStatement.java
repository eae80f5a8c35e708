/*
 * Uploads a local file to a path on the parser's current server over SSH. Both paths are evaluated
 * from expressions when the statement runs, and the host, user, password and port come from
 * parser.getCurrentServerInfoVo(). Missing server info sets the parser's final-ended flag and
 * returns before any connection is tried. A JSch error, a missing local file or an SFTP error only
 * prints a stack trace and leaves the script running. A session that was opened is disconnected
 * afterwards.
 */
package com.brasavel.docman.compiler2.statement;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.brasavel.daydatejira.bean.DestinationHost;
import com.brasavel.daydatejira.dto.ServerInfoVO;
import com.brasavel.daydatejira.util.SshUtils;
import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

import java.io.FileNotFoundException;

/**
 * push file statement class for server file operation
 * 
 * 
 */
public class PushFileToServerStatement implements Statement {
	private Expression expressionLocalFilePath = null;
	private Expression expressionRemoteFilePath = null;
	private Parser parser = null;
	/**
	 * constructor
	 * 
	 * @param localFilePath Expression
	 * @param remoteFilePath Expression
	 */
	public PushFileToServerStatement(Parser parser, Expression localFilePath, Expression remoteFilePath) {
		this.expressionLocalFilePath = localFilePath;
		this.expressionRemoteFilePath = remoteFilePath;
		this.parser = parser;
	}
	/**
	 * execute the push file statement
	 */
	public void execute() {
		if(parser.isFinalEnded()){
			return;
		}
		String localFilePathName = expressionLocalFilePath.evaluate().toString();
		String remoteFilePathName = expressionRemoteFilePath.evaluate().toString();
		
		ServerInfoVO servInfoVo = parser.getCurrentServerInfoVo();
		if(servInfoVo == null){
			parser.setFinalEnded(true);
			System.out.println("Final Ending! Server information value is not found!");
			return;
		}else{
			parser.setCurrentServerInfoVo(servInfoVo);
		}
		
		// Uses the standard timeout defined by DestinationHost; the same server info record
		// supplies every connection field.
		DestinationHost destHost = new DestinationHost(parser.getCurrentServerInfoVo().getIpAddress(), parser.getCurrentServerInfoVo().getSshUserName(),
				parser.getCurrentServerInfoVo().getSshLoginPassword(), parser.getCurrentServerInfoVo().getSshPort(), DestinationHost.STANDARD_TIMEOUT);
		
		
		Session session = null;
		try {
			session = SshUtils.getJSchSession(destHost);
			// Argument order is local then remote, matching the constructor.
			SshUtils.fileUpload(session, localFilePathName, remoteFilePathName);
		} catch (JSchException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SftpException e) {
			e.printStackTrace();
		} finally {
			if (session != null) {
				session.disconnect();
			}
		}
	}
}
