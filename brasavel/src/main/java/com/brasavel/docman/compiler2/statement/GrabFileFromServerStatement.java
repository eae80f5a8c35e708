/*
 * Downloads a file from the parser's current server to a local path over SSH. The remote and local
 * paths are evaluated from expressions when the statement runs, and connection details come from
 * parser.getCurrentServerInfoVo(). Missing server info sets the parser's final-ended flag and
 * returns. A JSch or SFTP failure is logged at debug level and reported on the console, but leaves
 * the script running. A session that was opened is disconnected afterwards.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * grab file statement class for server file operation
 * 
 * 
 */
public class GrabFileFromServerStatement implements Statement {
	Logger logger = LoggerFactory.getLogger(GrabFileFromServerStatement.class);
	private Expression expressionLocalFilePath = null;
	private Expression expressionRemoteFilePath = null;
	private Parser parser = null;
	/**
	 * constructor
	 * 
	 * @param remoteFilePath Expression
	 * @param localFilePath Expression
	 */
	public GrabFileFromServerStatement(Parser parser, Expression remoteFilePath, Expression localFilePath) {
		// The constructor takes the remote path before the local one, the reverse of the field
		// order.
		this.expressionLocalFilePath = localFilePath;
		this.expressionRemoteFilePath = remoteFilePath;
		this.parser = parser;
	}
	/**
	 * execute the grab file statement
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
		
		DestinationHost destHost = new DestinationHost(parser.getCurrentServerInfoVo().getIpAddress(), parser.getCurrentServerInfoVo().getSshUserName(),
				parser.getCurrentServerInfoVo().getSshLoginPassword(), parser.getCurrentServerInfoVo().getSshPort(), DestinationHost.STANDARD_TIMEOUT);
		Session session = null;
		try {
			session = SshUtils.getJSchSession(destHost);
			SshUtils.fileDownload(session, remoteFilePathName, localFilePathName);
			// The success message is printed only when fileDownload returns without throwing.
			System.out.println(new StringBuilder("Server file of ").append(remoteFilePathName)
					.append(" is copied to the folder of ")
					.append(localFilePathName).append(" successfully.").toString());
		} catch (JSchException ex) {
			// Only the debug log keeps the stack trace; the console gets a fixed message without
			// the paths.
			logger.debug("y3compilation error", ex);
			System.out
					.println("Server file is not copied to the destination folder because of error, source file could be not found or detination folder has no permission to write, please check log.");
		} catch (SftpException ex) {
			logger.debug("y3compilation error", ex);
			System.out
					.println("Server file is not copied to the destination folder because of error, source file could be not found or detination folder has no permission to write, please check log.");
		} finally {
			// Disconnecting in finally releases the session whether the download succeeded or
			// threw.
			if (session != null) {
				session.disconnect();
			}
		}
	}

}
