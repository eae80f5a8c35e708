package com.brasavel.daydatejira.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.brasavel.daydatejira.bean.DestinationHost;
import com.brasavel.daydatejira.dto.JshSessCombine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.apache.commons.io.IOUtils;

/**
 * Ssh utilities, main for SSH connection management, including single command
 * execution and shell command execution. File transfer.
 * 
 */
public class SshUtils {

	public static final String ENCODING_UTF8 = "UTF-8";

	/**
	 * Create session by JSch library
	 * 
	 * @param destHost
	 * @return
	 * @throws JSchException
	 */
	public static Session getJSchSession(DestinationHost destHost)
			throws JSchException {
		// Host keys are checked against ~/.ssh/known_hosts only when that file exists. With
		// StrictHostKeyChecking set to "yes", connect() fails for any host whose key is not
		// already listed there.
		JSch jsch = new JSch();
		String knownHosts = System.getProperty("user.home") + File.separator
				+ ".ssh" + File.separator + "known_hosts";
		if (new File(knownHosts).isFile()) {
			jsch.setKnownHosts(knownHosts);
		}
		Session session = jsch.getSession(destHost.getUsername(),
				destHost.getHost(), destHost.getPort());
		session.setPassword(destHost.getPassword());
		session.setConfig("StrictHostKeyChecking", "yes");

		// The timeout is set before connect() so that it also covers the connection handshake.
		session.setTimeout(destHost.getTimeout());
		session.connect();

		return session;
	}

	/**
	 * Execute a single command and read its output with the given charset
	 * 
	 * @param session
	 * @param command
	 * @param resultEncoding
	 *            - charset encoding
	 * @return - command output
	 * @throws IOException
	 * @throws JSchException
	 */
	public static String execCommandByJSch(Session session, String command,
			String resultEncoding) throws IOException, JSchException {
		return execCommandByJSch(session, null, command, resultEncoding, false);
	}

	public static String execCommandByJSch(Session session,
			ChannelExec channelExec, String command, String resultEncoding)
			throws IOException, JSchException {
		return execCommandByJSch(session, channelExec, command, resultEncoding,
				false);
	}

	/**
	 * Check command channel, if channel is closed, will recreate it
	 * 
	 * @param session
	 * @param channelExec
	 * @param command
	 * @param resultEncoding
	 * @param isNeedToRefreshConnect
	 * @return
	 * @throws JSchException
	 * @throws IOException
	 */
	public static String execCommandByJSch(Session session,
			ChannelExec channelExec, String command, String resultEncoding,
			boolean isNeedToRefreshConnect) throws IOException, JSchException {
		ChannelExec channel = channelExec;
		// An exec channel runs one command only, so one that is already connected is not reused.
		if (channelExec == null || channelExec.isClosed() || channelExec.isConnected()) {
			channel = (ChannelExec) session.openChannel("exec");
		}
		// The input stream is taken before connect() so that the start of the command's output is
		// captured.
		InputStream in = channel.getInputStream();
		channel.setCommand(command);
		channel.setErrStream(System.err);

		if (!channel.isConnected()) {
			channel.connect();
		}

		// This reads until end of stream, so it blocks until the remote command finishes.
		String result = IOUtils.toString(in, resultEncoding);

		if (isNeedToRefreshConnect) {
			channel.disconnect();
		}

		return result;
	}

	/**
	 * Parse path, execute command, get path, then combine all commands with
	 * same result path, now is only working for "cd" command.
	 * 
	 * @param jshSessComb
	 * @param command
	 * @param resultEncoding
	 * @return
	 * @throws IOException
	 * @throws JSchException
	 */
	public static String execCommandByJSch1(JshSessCombine jshSessComb,
			String command, String resultEncoding,
			boolean isNeedToRefreshConnect) throws IOException, JSchException {
		ChannelExec channel = jshSessComb.getChannelExec();
		// An exec channel runs one command only, so one whose command has ended is not reused.
		if (channel == null || channel.isClosed() || channel.isEOF()) {
			channel = (ChannelExec) jshSessComb.getJshSession().openChannel(
					"exec");
		}
		InputStream in = channel.getInputStream();
		// This is for remember path parsing
		if (jshSessComb != null && jshSessComb.getLastFolderPath() != null
				&& !"".equals(jshSessComb.getLastFolderPath())) {
			// Each exec channel starts in a fresh shell, so the remembered folder is re-entered
			// first. From then on every command starts with "cd ", and its last output line is
			// always taken as the new folder.
			command = "cd " + jshSessComb.getLastFolderPath() + ";" + command;
		}

		String commandHeader = null;
		boolean isUsedCdCmd = false;
		int breakIndex = command.indexOf(" ");
		if (breakIndex > 0) {
			commandHeader = command.substring(0, breakIndex);
			if ("cd".equalsIgnoreCase(commandHeader)) {
				// The appended pwd makes the resulting folder the last line of the output.
				command += command.endsWith(";") ? "pwd;" : ";pwd;";
				isUsedCdCmd = true;
			}
		}

		channel.setCommand(command);
		channel.setErrStream(System.err);

		if (channel == null || channel.isClosed() || !channel.isConnected()
				|| isNeedToRefreshConnect) {
			channel.connect();
			jshSessComb.setChannelExec(channel);
		}

		String result = IOUtils.toString(in, resultEncoding);
		// This is for remember path parsing
		String[] resultParts = result.split("\n");
		int resultPartsLength = resultParts.length;
		if (isUsedCdCmd) {
			jshSessComb.setLastFolderPath(resultParts[resultPartsLength - 1]);
			resultParts[resultPartsLength - 1] = "Current folder path is: "
					+ resultParts[resultPartsLength - 1];
		}

		StringBuffer resultBuff = new StringBuffer("");
		Iterator<String> resultStrIter;
		// The LinkedHashSet keeps the first occurrence of each line in its original order. For
		// example, "a\nb\na" becomes "a\nb", with no newline after the last line.
		LinkedHashSet<String> resultPartsUniquefy = new LinkedHashSet<String>();
		resultPartsUniquefy.addAll(Arrays.asList(resultParts));
		resultStrIter = resultPartsUniquefy.iterator();
		int position = 0;
		while (resultStrIter.hasNext()) {
			if (position == resultPartsUniquefy.size() - 1) {
				resultBuff.append(resultStrIter.next());
			} else {
				resultBuff.append(resultStrIter.next()).append("\n");
			}
			position++;
		}

		if (isNeedToRefreshConnect) {
			channel.disconnect();
			jshSessComb.setChannelExec(channel);
		}

		// The raw output, duplicates included, is stored, while the return value is the
		// deduplicated text.
		jshSessComb.setResult(result);
		return resultBuff.toString();
	}

	public static String execCommandByShell(Session session, String command)
			throws IOException, JSchException {
		String result = "";

		ChannelShell channelShell = (ChannelShell) session
				.openChannel("shell");
		InputStream inputStream = channelShell.getInputStream();// 从远端到达的所有数据都能够从这个流中读取到
		channelShell.setPty(true);
		channelShell.connect();

		OutputStream outputStream = channelShell.getOutputStream();// 写入该流的所有数据都将发送到远程端。
		PrintWriter printWriter = new PrintWriter(outputStream);
		printWriter.println(command);
		// Without exit the remote shell stays open, the channel never closes and the loop below
		// never ends.
		printWriter.println("exit");// 执行完命令后执行exit命令，否则留在log in后的命令行
		printWriter.flush();

		byte[] tmp = new byte[1024];
		// available() does not block, so this polls once a second until the remote side closes the
		// channel. Output is only printed, and the returned string is always empty.
		while (true) {
			// 看看是否有数据
			while (inputStream.available() > 0) {
				int i = inputStream.read(tmp, 0, 1024);
				if (i < 0) {
					break;
				}
				String s = new String(tmp, 0, i, Charset.forName(ENCODING_UTF8));
				// A pager prompt is answered with a space so that it prints the next page instead
				// of waiting.
				if (s.indexOf("--More--") >= 0) {
					outputStream.write((" ").getBytes());
					outputStream.flush();
				}
				System.out.println(s);
			}
			if (channelShell.isClosed()) {
				System.out.println("exit-status:"
						+ channelShell.getExitStatus());
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (Exception ee) {
			}
		}
		outputStream.close();
		inputStream.close();

		channelShell.disconnect();
		// The caller's session is disconnected as well, so it cannot be reused after this call.
		session.disconnect();
		System.out.println("DONE");

		return result;
	}

	/**
	 * Execute commands, and disconnect
	 * 
	 * @param session
	 * @param commands
	 * @return
	 * @throws IOException
	 * @throws JSchException
	 */
	public static String execCommandByShell(Session session, String[] commands)
			throws IOException, JSchException {
		return execCommandByShellForRunBySsh(session, commands, true);
	}

	/**
	 * Execute commands at same time
	 * 
	 * @param jshSessComb
	 * @param commands
	 * @return
	 * @throws IOException
	 * @throws JSchException
	 */
	public static String execCommandByShell(JshSessCombine jshSessComb,
			String[] commands) throws IOException, JSchException {
		String result = "";

		ChannelShell channelShell = null;
		if (jshSessComb.getChannelShell() != null
				&& !jshSessComb.getChannelShell().isClosed()) {
			channelShell = jshSessComb.getChannelShell();
		} else {
			channelShell = (ChannelShell) jshSessComb.getJshSession()
					.openChannel("shell");
		}
		InputStream inputStream = channelShell.getInputStream();// 从远端到达的所有数据都能够从这个流中读取到
		jshSessComb.setInputStream(inputStream);

		// A "dumb" terminal type tells remote programs not to send cursor-control sequences.
		channelShell.setPtyType("dumb");
		channelShell.setPty(true);
		// A shell channel kept from an earlier call is already connected and is used as it is.
		if (!channelShell.isConnected()) {
			channelShell.connect();
		}

		OutputStream outputStream = channelShell.getOutputStream();// 写入该流的所有数据都将发送到远程端。
		jshSessComb.setOutputStream(outputStream);

		PrintWriter printWriter = new PrintWriter(outputStream);
		boolean isNeedToCloseSession = false;
		for (int i = 0; i < commands.length; i++) {
			// An "exit" anywhere in the batch makes this call close the streams, the channel and
			// the whole session afterwards.
			if ("exit".equalsIgnoreCase(commands[i])) {
				isNeedToCloseSession = true;
			}
			printWriter.println(commands[i]);
		}
		printWriter.flush();
		byte[] tmp = new byte[1024];

		// Print result for current command
		while (inputStream.available() > 0) {
			int i = inputStream.read(tmp, 0, 1024);
			if (i < 0) {
				break;
			}
			String s = new String(tmp, 0, i, Charset.forName(ENCODING_UTF8));
			if (s.indexOf("--More--") >= 0) {
				outputStream.write((" ").getBytes());
				outputStream.flush();
			}

			if (s != null && !"".equals(s)) {
				System.out.println(s);
			}
		}
		if (channelShell.isClosed()) {
			System.out.println("exit-status:" + channelShell.getExitStatus());
			return "Channel is closed!";
		} else {
			if (isNeedToCloseSession) {
				outputStream.close();
				inputStream.close();

				channelShell.disconnect();
				jshSessComb.getJshSession().disconnect();
			} else {
				// Set channel shell to global
				jshSessComb.setChannelShell(channelShell);
			}
		}

		return result;
	}

	public static void close(Session session) throws Exception {
		if (session != null && session.isConnected()) {
			session.disconnect();
			// This clears only the local parameter. The caller's reference keeps pointing at the
			// disconnected session.
			session = null;
		}
	}

	/**
	 * Get file from remote host
	 * 
	 * @param session
	 * @param src
	 * @param dst
	 * @throws JSchException
	 * @throws SftpException
	 */
	public static void fileDownload(Session session, String src, String dst)
			throws JSchException, SftpException {
		ChannelSftp channelSftp = (ChannelSftp) session.openChannel("sftp");
		channelSftp.connect();
		channelSftp.get(src, dst);
		channelSftp.quit();
		channelSftp.disconnect();
	}

	public static void fileUpload(Session session, String uploadFilePath,
			String directory) throws JSchException, SftpException,
			FileNotFoundException {
		ChannelSftp channelSftp = (ChannelSftp) session.openChannel("sftp");
		channelSftp.connect();
		// OVERWRITE replaces an existing remote file instead of failing or appending.
		channelSftp.put(uploadFilePath, directory, ChannelSftp.OVERWRITE);
		channelSftp.quit();
		channelSftp.disconnect();
	}

	/***
	 * 上传单个文件.
	 * 
	 * @param session
	 * @param uploadFile
	 *            要上传的文件,包括路径
	 * @param targetFile
	 *            文件上传到远程服务器的位置,包括新的文件名
	 * @throws FileNotFoundException
	 * @throws SftpException
	 */
	public static void fileUpload(Session session, File uploadFile,
			String targetFile) throws JSchException, SftpException,
			FileNotFoundException {

		ChannelSftp channelSftp = (ChannelSftp) session.openChannel("sftp");
		channelSftp.connect();
		FileInputStream in = new FileInputStream(uploadFile);
		try {
			channelSftp.put(in, targetFile, ChannelSftp.OVERWRITE);
		} finally {
			IOUtils.closeQuietly(in);
		}
		channelSftp.quit();
		channelSftp.disconnect();
	}

	/**
	 * 上传文件
	 * 
	 * @param session
	 *            session会话
	 * @param localPath
	 *            本地文件路径（支持单个文件以及文件模糊匹配，例如：本地就算是这样的文件多个存在的话，路径可这样写：/files/file85*.txt）
	 * @param localFile
	 *            本地文件名称，file85*.txt（支持单个文件以及文件模糊匹配，例如：本地就算是这样的文件多个存在的话，文件名可这样写：file85*.txt）
	 * @param remotePath
	 *            远程文件存放路径，例如：/home/user/（上传的文件存放在这个路径下）
	 * @throws Exception
	 */
	public static void putFile(Session session, String localPath,
			String localFile, String remotePath) throws Exception {

		Channel chan = session.openChannel("sftp");
		chan.connect();
		ChannelSftp con = (ChannelSftp) chan;

		String remoteFile = null;
		if (remotePath != null && remotePath.trim().length() > 0) {
			// mkdir throws if the folder already exists, so the error is ignored and the upload
			// still goes ahead.
			try {
				con.mkdir(remotePath);
			} catch (Exception e) {
			}
			// The "/." suffix makes the target a directory, so files keep their local names.
			remoteFile = remotePath + "/.";
		} else
			remoteFile = ".";

		String file = null;
		if (localFile != null && localFile.trim().length() != 0) {
			file = localFile;
		} else {
			// With no file name given, every file in localPath is uploaded.
			file = "*";
		}

		// For example, "/files" and "file85*.txt" give "/files/file85*.txt", and the wildcard can
		// match several local files.
		if (localPath != null && localPath.trim().length() > 0) {
			if (localPath.endsWith("/"))
				file = localPath + file;
			else
				file = localPath + "/" + file;
		}
		con.put(file, remoteFile, ChannelSftp.OVERWRITE);
		con.quit();
		chan.disconnect();
	}

	public static String runBySsh(JshSessCombine jshSessComb, String commands) {

		try {
			System.out.println("Begin to do ssh commands......");

			Session session = jshSessComb.getJshSession();
			System.out.println("Finished login, begin to do ssh commands......");
			/*
			 * Determine the commands to be executed.
			 */
			String execCommands = commands;
			if (execCommands.length() > 0) {
				// Tabs become spaces, CRs are dropped and newlines become ";", so a multi-line
				// script becomes one list of commands. For example, "ls\r\npwd\n" becomes
				// "ls;pwd;" and then ["ls", "pwd"], because split drops the trailing empty piece.
				// An empty piece between two ";" is still sent as an empty line.
				execCommands = execCommands.replaceAll("\t", "    "); // One
																	// tab is
																	// replaced
																	// by 4
																	// white
																	// spaces.
				execCommands = execCommands.replaceAll("\r", "");
				execCommands = execCommands.replaceAll("\n", ";");

				if (commands.endsWith(";")) { // Remove the trailing separator.
					execCommands = execCommands.substring(0,
							execCommands.length() - 1);
				}
				/*
				 * Split into single commands.
				 */
				String[] execCommandsArray = execCommands.split(";");
				// false keeps the session open for later calls on the same jshSessComb.
				execCommandByShellForRunBySsh(session, execCommandsArray, false);
			}

			System.out.println("Finished doing ssh commands.");
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	/**
	 * Execute commands, and disconnect if needed
	 * 
	 * @param session
	 * @param commands
	 * @param isNeedToCloseSession
	 * @return
	 * @throws IOException
	 * @throws JSchException
	 */
	public static String execCommandByShellForRunBySsh(Session session,
			String[] commands, boolean isNeedToCloseSession) throws IOException,
			JSchException {
		String result = "";

		ChannelShell channelShell = (ChannelShell) session
				.openChannel("shell");
		InputStream inputStream = channelShell.getInputStream();// 从远端到达的所有数据都能够从这个流中读取到
		channelShell.setPty(true);
		channelShell.connect();

		OutputStream outputStream = channelShell.getOutputStream();// 写入该流的所有数据都将发送到远程端。
		PrintWriter printWriter = new PrintWriter(outputStream);

		for (int i = 0; i < commands.length; i++) {
			printWriter.println(commands[i]);
		}
		// The loop below ends only when the channel closes, which depends on this exit reaching
		// the remote shell.
		printWriter.println("exit");// 执行完命令后执行exit命令，否则留在log in后的命令行
		printWriter.flush();

		byte[] tmp = new byte[1024];
		while (true) {
			// 看看是否有数据
			while (inputStream.available() > 0) {
				int i = inputStream.read(tmp, 0, 1024);
				if (i < 0) {
					break;
				}
				// This decodes with the platform default charset, not ENCODING_UTF8 as the other
				// shell methods do.
				String s = new String(tmp, 0, i);
				if (s.indexOf("--More--") >= 0) {
					outputStream.write((" ").getBytes());
					outputStream.flush();
				}

				if (s != null && !"".equals(s)) {
					System.out.println(s);
				}
			}
			if (channelShell.isClosed()) {
				System.out.println("exit-status:"
						+ channelShell.getExitStatus());

				// When false, the session stays connected, but the shell channel has already been
				// closed by the remote exit.
				if (isNeedToCloseSession) {
					outputStream.close();
					inputStream.close();

					channelShell.disconnect();
					session.disconnect();
				}
				System.out.println("DONE");
				return result;
			}
			try {
				Thread.sleep(500);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}
}
