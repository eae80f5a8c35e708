/*
 * Runs a text console with three modes: built-in system commands (0), remote y3 language (1) and
 * remote shell (2). parseCommand is the single entry point: it picks a handler from the command
 * word and runningMode, and the mode-switch handlers change runningMode and promptStr for later
 * calls. Y3 code goes through the scanner and parser fields. Shell text is sent over an SSH
 * session kept in jshSessComb and reused between commands. Server entries are read from and
 * written to localConfigServers.xml in the process working directory. Handlers return a response
 * string, while remote output is printed to standard output.
 */
package com.brasavel.y3t.telnet.handler;

import com.jcraft.jsch.JSchException;
import com.brasavel.daydatejira.bean.DestinationHost;
import com.brasavel.daydatejira.dto.JshSessCombine;
import com.brasavel.daydatejira.dto.ServerInfoVO;
import com.brasavel.daydatejira.util.SshUtils;
import com.brasavel.docman.compiler2.CodeScan;
import com.brasavel.docman.compiler2.ModelTwoParser;
import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.Token;
import com.brasavel.y3t.utils.EncryptUtil;
import com.brasavel.y3t.utils.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State persists across calls: runningMode with its matching promptStr; currentWorkingFolder, used
 * when a run command names only a file; the scanner and parser used by executeY3Code, where the
 * parser also supplies the current server info for SSH; and jshSessComb, which keeps the session
 * and its target host.
 */
public class Y3CommandHandler {

	/**
	 * One logger per instance. Every failure path here logs only at debug level, so the user sees
	 * a generic message and the details appear only when debug logging is on.
	 */
	Logger logger = LoggerFactory.getLogger(Y3CommandHandler.class);

	// do command of memstat
	private static final String COMMAND_MEMSTAT = "MEMSTAT";

	// do command of help
	private static final String COMMAND_HELP = "HELP";

	// do command of quit
	private static final String COMMAND_QUIT = "QUIT";

	// do command of switching to remote shell mode
	private static final String RSH_MODE_SWITCH = "RSH";

	// do command of switching to system command mode
	private static final String SMD_MODE_SWITCH = "SMD";

	// do command of switching to remote y3 language mode
	private static final String RY3_MODE_SWITCH = "RY3";

	// do command of setting current working folder
	private static final String SMD_SETWORKINGFOLDER = "SETWORKFOLDER";

	// do command of run and execute y3 code
	private static final String SMD_RUN_Y3_CODE = "RUNY3CODE";

	// do command of run and execute shell code
	private static final String SMD_RUN_SHELL_CODE = "RUNSHELLCODE";

	// do command of set server login information
	private static final String SMD_SET_SERVER_LOGIN = "SETSERVERLOGIN";

	// do command of add new server information
	private static final String SMD_ADD_SERVER_INFO = "ADDSERVERINFO";

	// do command of remove server information
	private static final String SMD_REMOVE_SERVER_INFO = "REMOVESERVERINFO";

	// do command of update server information
	private static final String SMD_UPDATE_SERVER_INFO = "UPDATESERVERINFO";

	// do command of list server information
	private static final String SMD_LIST_SERVER_INFO = "LISTSERVERINFO";

	// prefixed string when input or out command
	private String promptStr = ">>>>";

	// current working folder of shell command
	private String currentWorkingFolder = null;

	// 0: system command mode,1: remote y3 language mode, 2:remote shell mode
	private Integer runningMode = 0;

	// code scan instance
	private CodeScan scanner = new CodeScan();

	// code parser instance
	private Parser parser = new Parser();

	// jsch session and chanelexec combine
	private JshSessCombine jshSessComb = new JshSessCombine();

	/**
	 * Tokenizes, parses and interprets the given y3 code.
	 *
	 * @param commandInputted
	 * @return true when the execution is finished
	 */
	public boolean executeY3Code(String commandInputted) throws Exception {
		// y3 code scan
		scanner.setData(commandInputted);
		// initial flag is true
		ArrayList<Token> tokens = scanner.runTokenize(true);
		// parse rules
		parser.refreshParser();
		// This parser field is handed to interpret below and is later read by setupConnection and
		// remote shell mode through getCurrentServerInfoVo, so the server they connect to comes
		// from this object's state.
		parser.setTokens(tokens);
		try {
			// interpret
			scanner.interpret(parser);
		} catch (Exception ex) {
			// The exception is logged and rethrown, so the caller (doUnknownCommand in remote y3
			// mode) builds its own message. The method never returns false: the result is either
			// true or an exception.
			logger.debug("execution of y3 code has error.", ex);
			throw ex;
		}
		// executing or running is finished
		return true;
	}

	/**
	 * Dispatches the raw command line to its handler according to the running
	 * mode.
	 *
	 * @param rawCommand
	 * @return the response text
	 */
	public String parseCommand(String rawCommand) {

		// A null line gives an empty response and leaves the mode unchanged.
		if (rawCommand == null) {
			return "";
		}

		// Trimming means the first space can never be at index 0, and a line such as "help " still
		// matches.
		String command = rawCommand.trim();
		String argument = null;

		// Only system command mode splits off an argument. In modes 1 and 2 the whole line is the
		// command and argument stays null, so y3 or shell text containing spaces reaches
		// doUnknownCommand intact.
		if (runningMode == 0) {
			int breakIndex = command.indexOf(" ");

			// The split happens at the first space only. For example, "runy3code a.y3 /opt/code"
			// gives command "runy3code" and argument "a.y3 /opt/code", which the handler splits
			// again.
			if (breakIndex > 0) {
				argument = command.substring(breakIndex + 1);
				command = command.substring(0, breakIndex);
			}
		}

		// Uppercasing with Locale.US makes command names case-insensitive regardless of the
		// default locale. The original casing survives only in rawCommand.
		command = command.toUpperCase(Locale.US);

		// Built-in commands are recognised in every mode but are refused outside mode 0 with a
		// hint to run SMD. So "help" typed in remote shell mode returns this hint and is not sent
		// to the host.
		if (command.equals(COMMAND_HELP)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run HELP command.";
			}
			return doHELP(argument);
		} else if (command.equals(COMMAND_MEMSTAT)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run MEMSTAT command.";
			}
			return doMEMSTAT(argument);
		} else if (command.equals(COMMAND_QUIT)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run QUIT command.";
			}
			return doQUIT(argument);
		} else if (command.equals(SMD_SETWORKINGFOLDER)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run SetWorkFolder command.";
			}
			return doSetWorkFolder(argument);
		} else if (command.equals(SMD_RUN_Y3_CODE)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run RunY3Code command.";
			}
			return doRunY3Code(argument);
		} else if (command.equals(SMD_RUN_SHELL_CODE)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run RunShellCode command.";
			}
			return doRunShellCode(argument);
		} else if (command.equals(SMD_SET_SERVER_LOGIN)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run SetServerLogin command.";
			}
			return doSetServerLogin(argument);
		} else if (command.equals(SMD_ADD_SERVER_INFO)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run AddServerInfo command.";
			}
			return doAddServerInfo(argument);
		} else if (command.equals(SMD_REMOVE_SERVER_INFO)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run RemoveServerInfo command.";
			}
			return doRemoveServerInfo(argument);
		} else if (command.equals(SMD_UPDATE_SERVER_INFO)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run UpdateServerInfo command.";
			}
			return doUpdateServerInfo(argument);
		} else if (command.equals(SMD_LIST_SERVER_INFO)) {
			if (runningMode != 0) {
				return "Please run SMD command to switch to common command mode to run ListServerInfo command.";
			}
			return doListServerInfo(argument);
		} else if ((runningMode == 0 || runningMode == 1) && command.equals(RSH_MODE_SWITCH)) {
			return doSwitchToRshMode(argument);
		} else if ((runningMode == 1 || runningMode == 2) && command.equals(SMD_MODE_SWITCH)) {
			return doSwitchToSmdMode(argument);
		} else if ((runningMode == 0 || runningMode == 2) && command.equals(RY3_MODE_SWITCH)) {
			return doSwitchToRy3Mode(argument);
		} else {
			// The untrimmed, original-case line is passed on, so y3 code and shell commands keep
			// their case.
			return doUnknownCommand(rawCommand);
		}

	}

	/**
	 * Reports the Runtime free, total and max figures in bytes. With argument "-gc" (any case) it
	 * requests System.gc() and prints the same three figures again for comparison; any other
	 * argument is ignored.
	 */
	private String doMEMSTAT(String argument) {

		StringBuffer resp = new StringBuffer("Current memory statistics:\n");
		resp.append("\t" + "Free Memory: " + Runtime.getRuntime().freeMemory()).append("\n");
		resp.append("\t" + "Total Memory: " + Runtime.getRuntime().totalMemory()).append("\n");
		resp.append("\t" + "Max Memory: " + Runtime.getRuntime().maxMemory()).append("\n");

		if ("-gc".equalsIgnoreCase(argument)) {
			System.gc();

			resp.append("And after System.gc():\n");
			resp.append("\t" + "Free Memory: " + Runtime.getRuntime().freeMemory()).append("\n");
			resp.append("\t" + "Total Memory: " + Runtime.getRuntime().totalMemory()).append("\n");
			resp.append("\t" + "Max Memory: " + Runtime.getRuntime().maxMemory()).append("\n");
		}

		return resp.toString();

	}

	private String doHELP(String argument) {
		StringBuffer resp = new StringBuffer("Currently implemented commands:\n");
		resp.append("Help               display this help menu.\n");
		resp.append("Ry3                switch to remote y3 language mode.\n");
		resp.append("Rsh                switch to remote shell mode.\n");
		resp.append("Smd                switch to system command mode.\n");
		resp.append("SetWorkFolder      set working foler to be speicified folder.\n");
		resp.append("RunY3Code          load y3 code from directory and execute the code.\n");
		resp.append("RunShellCode       load shell code from directory and execute the code.\n");
		resp.append("SetServerLogin     set login information for a certain server by server name and domain name.\n");
		resp.append(
				"AddServerInfo      add a new server by server name and domain name with its ip address and port number.\n");
		resp.append("RemoveServerInfo   remove the specified server by server name and domain name.\n");
		resp.append(
				"UpdateServerInfo   update the specified server by server name and domain name with ip and port.\n");
		resp.append("ListServerInfo     list and display all of the server information.\n");
		resp.append("MemStat            display current memory status, memstat -gc will do memory collection.\n");
		resp.append("Quit               close connection and quit current console application.\n");
		return resp.toString();

	}

	/**
	 * The channel is disconnected before the session, then the holder is set to null, so a
	 * repeated QUIT skips this block and still answers "Bye".
	 */
	private String doQUIT(String argument) {
		StringBuffer resp = new StringBuffer("Bye");
		if (jshSessComb != null) {
			if (jshSessComb.getChannelExec() != null) {
				jshSessComb.getChannelExec().disconnect();
				jshSessComb.setChannelExec(null);
			}
			if (jshSessComb.getJshSession() != null) {
				jshSessComb.getJshSession().disconnect();
				jshSessComb.setJshSession(null);
			}
			jshSessComb = null;
		}
		return resp.toString();

	}

	/**
	 * Accepts only an existing directory. File resolves a relative path against the process
	 * working directory at check time, while the string is stored exactly as given. A failed check
	 * leaves the previous folder in place.
	 */
	private String doSetWorkFolder(String argument) {
		StringBuffer resp = new StringBuffer("");

		// The existence check comes first, so a missing path gets this message and only an
		// existing non-directory reaches the next one.
		if (argument == null || "".equals(argument) || !new File(argument).exists()) {
			resp.append("Can not use empty or non-existing folder information. Please provide folder path information.");
			return resp.toString();
		}

		if (!new File(argument).isDirectory()) {
			resp.append("The folder given is not folder. Please provide existing folder path information.");
			return resp.toString();
		}

		currentWorkingFolder = argument;

		resp.append("Current working folder is set to be: " + currentWorkingFolder);
		return resp.toString();

	}

	/**
	 * Returns true once jshSessComb holds a session for the parser's current server. It returns
	 * false when no server info is set or when opening the session throws; errors are only logged.
	 * Both run commands call it before reading their file.
	 */
	private boolean setupConnection() {
		ServerInfoVO servInfoVo = parser.getCurrentServerInfoVo();

		if (servInfoVo != null) {

			DestinationHost destHost = new DestinationHost(servInfoVo.getIpAddress(), servInfoVo.getSshUserName(),
					servInfoVo.getSshLoginPassword(), servInfoVo.getSshPort(), DestinationHost.STANDARD_TIMEOUT);
			try {
				// A new session is opened when there is none, when it has dropped, or when the
				// target differs by DestinationHost.equals; otherwise the existing session is
				// reused. The old session is disconnected before it is replaced.
				if (jshSessComb.getJshSession() == null || !jshSessComb.getJshSession().isConnected()
						|| !destHost.equals(jshSessComb.getDestHost())) {
					if (jshSessComb.getJshSession() != null) {
						jshSessComb.getJshSession().disconnect();
					}
					jshSessComb.setJshSession(SshUtils.getJSchSession(destHost));
					// The target is stored with the session so the next call can compare against
					// it.
					jshSessComb.setDestHost(destHost);

					System.out.println("Begin to contact remote server. Result will be displayed.");

				} else {
					if (!jshSessComb.getJshSession().isConnected()) {

					} else {

						System.out
								.println("Begin to use current connection to contact remote server. Result will be displayed.");
					}
				}
			} catch (JSchException ex) {
				logger.debug("remote shell execution has error.", ex);
				return false;
			} catch (Exception ex) {
				logger.debug("remote shell execution has error.", ex);
				return false;
			}
		} else {
			logger.debug("Error happens. Current server information is not set.");
			return false;
		}

		return true;
	}

	/**
	 * The argument is either "file", resolved against currentWorkingFolder, or "file folder" with
	 * the folder second. setupConnection must succeed first, even though the file is interpreted
	 * locally by a fresh CodeScan.
	 */
	private String doRunY3Code(String argument) {
		StringBuffer resp = new StringBuffer("");

		if (argument == null || "".equals(argument)) {
			resp.append("Please provide y3 code file name.");
			return resp.toString();
		} else {

			if (!setupConnection()) {
				resp.append("Error happens during setting up network connection!");
				return resp.toString();
			}

			// The split is on single spaces, so tokens after the second are ignored and two spaces
			// in a row yield an empty token. For example, "a.y3  /opt" gives ["a.y3", "", "/opt"],
			// making the folder "".
			String[] arguStrs = argument.split(" ");
			// If length is 1, means only file name is submitted, and need to
			// used working folder set
			if (arguStrs.length == 1) {
				if (currentWorkingFolder == null || "".equals(currentWorkingFolder)) {
					Exception ex = new Exception("Current working folder is emtpy.");
					logger.debug("y3 code scanning and execution has problem", ex);
					resp.append("Y3 code scanning and execution has problem, please check log for detail.");
				} else {
					String workingFolder = currentWorkingFolder;
					String fileName = arguStrs[0];
					// With folder "/opt/code" and file "a.y3" this gives "/opt/code/a.y3" where
					// the separator is "/".
					String fullPathName = workingFolder + File.separator + fileName;
					if (!new File(fullPathName).exists()) {
						resp.append(
								"Y3 code file maybe doesn't exist. Please provide existing file path information.");
						return resp.toString();
					} else if (!new File(fullPathName).isFile()) {
						resp.append("Y3 code file maybe isn't file. Please provide existing file path information.");
						return resp.toString();
					} else {
						try {
							String content = ModelTwoParser.readFile(fullPathName);
							// This local scanner shadows the field, so the scanner and parser
							// state used by executeY3Code is not touched. It is built with flag
							// false, whereas executeY3Code tokenizes with true.
							CodeScan scanner = new CodeScan(content, false);
							scanner.interpret();
						} catch (IOException ex) {
							logger.debug("y3 code scanning and execution has problem", ex);
							resp.append(
									"Y3 code scanning and execution has problem, please check log for detail.");
						} catch (Exception ex) {
							logger.debug("y3 code scanning and execution has problem", ex);
							resp.append(
									"Y3 code scanning and execution has problem, please check log for detail.");
						}
					}
				}

			}
			// If length is larger than 1, it means code file name is provided
			// along with directory
			else if (arguStrs.length > 1) {
				// File name comes first and folder second, the reverse of path order.
				String workingFolder = arguStrs[1];
				String fileName = arguStrs[0];
				String fullPathName = workingFolder + File.separator + fileName;
				if (!new File(fullPathName).exists()) {
					resp.append("Y3 code file maybe doesn't exist. Please provide existing file path information.");
					return resp.toString();
				} else if (!new File(fullPathName).isFile()) {
					resp.append("Y3 code file maybe isn't file. Please provide existing file path information.");
					return resp.toString();
				} else {
					try {
						String content = ModelTwoParser.readFile(fullPathName);
						CodeScan scanner = new CodeScan(content, false);
						scanner.interpret();
					} catch (IOException ex) {
						logger.debug("y3 code scanning and execution has problem", ex);
						resp.append("Y3 code scanning and execution has problem, please check log for detail.");
					} catch (Exception ex) {
						logger.debug("y3 code scanning and execution has problem", ex);
						resp.append("Y3 code scanning and execution has problem, please check log for detail.");
					}
				}
			}

		}

		resp.append("Y3 code specified is finished execution successfully.");
		return resp.toString();
	}

	/**
	 * Follows the same argument and connection rules as doRunY3Code. The file is flattened to one
	 * line and run through SshUtils.runBySsh on the shared session, and its output goes to
	 * standard output rather than into the response.
	 */
	private String doRunShellCode(String argument) {
		StringBuffer resp = new StringBuffer("");

		if (argument == null || "".equals(argument)) {
			resp.append("Please provide shell code file name.");
			return resp.toString();
		} else {

			if (!setupConnection()) {
				resp.append("Error happens during setting up network connection!");
				return resp.toString();
			}

			String[] arguStrs = argument.split(" ");
			// If length is 1, means only file name is submitted, and need to
			// used working folder set
			if (arguStrs.length == 1) {
				if (currentWorkingFolder == null || "".equals(currentWorkingFolder)) {
					Exception ex = new Exception("Current working folder is emtpy.");
					logger.debug("shell code scanning and execution has problem", ex);
					resp.append("Shell code scanning and execution has problem, please check log for detail.");
				} else {
					String workingFolder = currentWorkingFolder;
					String fileName = arguStrs[0];
					String fullPathName = workingFolder + File.separator + fileName;
					if (!new File(fullPathName).exists()) {
						resp.append(
								"shell code file maybe doesn't exist. Please provide existing file path information.");
						return resp.toString();
					} else if (!new File(fullPathName).isFile()) {
						resp.append("shell code file maybe isn't file. Please provide existing file path information.");
						return resp.toString();
					} else {
						try {
							String content = ModelTwoParser.readFile(fullPathName);
							// Flattening steps: tabs become four spaces, CR is removed, each LF
							// becomes ';', then ";;" collapses. "cd /tmp;\r\nls\n" becomes "cd
							// /tmp;\nls\n", then "cd /tmp;;ls;", then "cd /tmp;ls;". replaceAll
							// makes one non-overlapping pass, so ";;;" ends as ";;".
							content = content.replaceAll("\t", "    ");
							content = content.replaceAll("\r", "");
							content = content.replaceAll("\n", ";");
							content = content.replaceAll(";;", ";");
							String result = SshUtils.runBySsh(this.jshSessComb, content);
							System.out.println("Execution result is the following:");
							System.out.println(result);
						} catch (IOException ex) {
							logger.debug("shell code scanning and execution has problem", ex);
							resp.append(
									"Shell code scanning and execution has problem, please check log for detail.");
						} catch (Exception ex) {
							logger.debug("shell code scanning and execution has problem", ex);
							resp.append(
									"Shell code scanning and execution has problem, please check log for detail.");
						}
					}
				}

			}
			// If length is larger than 1, it means code file name is provided
			// along with directory
			else if (arguStrs.length > 1) {
				String workingFolder = arguStrs[1];
				String fileName = arguStrs[0];
				String fullPathName = workingFolder + File.separator + fileName;
				if (!new File(fullPathName).exists()) {
					resp.append("shell code file maybe doesn't exist. Please provide existing file path information.");
					return resp.toString();
				} else if (!new File(fullPathName).isFile()) {
					resp.append("shell code file maybe isn't file. Please provide existing file path information.");
					return resp.toString();
				} else {
					try {
						String content = ModelTwoParser.readFile(fullPathName);
						content = content.replaceAll("\t", "    ");
						content = content.replaceAll("\r", "");
						content = content.replaceAll("\n", ";");
						content = content.replaceAll(";;", ";");
						String result = SshUtils.runBySsh(this.jshSessComb, content);
						System.out.println("Execution result is the following:");
						System.out.println(result);
					} catch (IOException ex) {
						logger.debug("shell code scanning and execution has problem", ex);
						resp.append("Shell code scanning and execution has problem, please check log for detail.");
					} catch (Exception ex) {
						logger.debug("shell code scanning and execution has problem", ex);
						resp.append("Shell code scanning and execution has problem, please check log for detail.");
					}
				}
			}

		}

		resp.append("Shell code specified is finished execution successfully.");
		return resp.toString();

	}

	/**
	 * Sets the prompt and mode; the argument is ignored.
	 */
	private String doSwitchToRshMode(String argument) {

		StringBuffer resp = new StringBuffer("Console is switched to remote shell mode");
		setPromptStr("RSH>>");
		runningMode = 2;
		return resp.toString();

	}

	private String doSwitchToSmdMode(String argument) {

		StringBuffer resp = new StringBuffer("Console is switched to system command mode");
		// ">>>>" matches the initial promptStr, so returning to system mode restores the starting
		// prompt.
		setPromptStr(">>>>");
		runningMode = 0;
		return resp.toString();

	}

	private String doSwitchToRy3Mode(String argument) {

		StringBuffer resp = new StringBuffer("Console is switched to remote y3 language mode");
		setPromptStr("RY3>>");
		runningMode = 1;
		return resp.toString();

	}

	/**
	 * The argument is "host.domain user password". Every server element whose hostName and
	 * domainName both match gets EncryptUtil.encrypt output for user and password, because the
	 * loop does not stop at the first match. The whole file is then rewritten and the cache
	 * reloaded.
	 */
	private String doSetServerLogin(String argument) {
		StringBuffer resp = new StringBuffer("");

		boolean result = true;

		if (argument != null && !"".equals(argument)) {
			String[] argus = argument.split(" ");
			if (argus.length < 3) {
				resp.append("Needs to provide server and domain name with user name and password information.");
				return resp.toString();
			}
			String serverDomainInfo = argus[0];
			String serverUserName = argus[1];
			String serverPassword = argus[2];

			String currDir = System.getProperty("user.dir");

			XmlUtil.XmlCombine xmlComb = XmlUtil.getRootOfDocument(currDir + "/" + "localConfigServers.xml");

			Document document = xmlComb.getDocument();

			Element rootElement = xmlComb.getElement();

			String serverName = "";
			String domainName = "";
			// The split is at the first dot: "web.example.com" gives server "web" and domain
			// "example.com". Without a dot the domain is "", so only entries whose domainName has
			// no text match.
			if (serverDomainInfo.contains(".")) {
				serverName = serverDomainInfo.substring(0, serverDomainInfo.indexOf("."));
				domainName = serverDomainInfo.substring(serverDomainInfo.indexOf(".") + 1);
			} else {
				serverName = serverDomainInfo;
			}

			if (rootElement != null) {
				Iterator<Element> svrItr = rootElement.elementIterator(new QName("server"));
				while (svrItr.hasNext()) {
					Element svrElem = svrItr.next();
					// dom4j element() returns null for a missing child, so each server element
					// needs hostName and domainName children or getStringValue throws
					// NullPointerException.
					Element hostNameElem = svrElem.element("hostName");
					String elemHostName = hostNameElem.getStringValue();
					Element domainNameElem = svrElem.element("domainName");
					String elemDomainName = domainNameElem.getStringValue();
					// Compare host name and domain name to make record is
					// matched correctly
					if (StringUtils.equals(elemHostName, serverName)
							&& StringUtils.equals(elemDomainName, domainName)) {
						Element sshUserNameElem = svrElem.element("sshUserName");
						try {
							sshUserNameElem.setText(EncryptUtil.encrypt(serverUserName));
						} catch (Exception e) {
							// empty string instead
							sshUserNameElem.setText("");
							logger.debug("error happens when encrpyting user name", e);
							resp.append("Error happens when encrpyting user name.");
							return resp.toString();
						}
						Element sshLoginPasswordElem = svrElem.element("sshLoginPassword");
						try {
							sshLoginPasswordElem.setText(EncryptUtil.encrypt(serverPassword));
						} catch (Exception e) {
							// empty string instead
							sshLoginPasswordElem.setText("");
							logger.debug("error happens when encrpyting password", e);
							resp.append("Error happens when encrpyting password.");
							return resp.toString();
						}
					}
				}

				// lets write to a file
				OutputFormat format = OutputFormat.createPrettyPrint();
				format.setEncoding("UTF-8");
				File file = new File(currDir + "/" + "localConfigServers.xml");
				XMLWriter writer = null;
				try {
					writer = new XMLWriter(new FileOutputStream(file), format);
					writer.write(document);
					writer.close();
				} catch (IOException e) {
					result = false;
					logger.debug("error happens when writing document", e);
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e) {
							result = false;
							logger.debug("error happens when writing document", e);
						}
					}
				}
			}

		} else {
			// empty argument supplied, and just return false back
			result = false;
		}

		if (result) {
			resp.append("Server login information is set.");
		} else {
			resp.append("Setting server login information failed.");
		}

		// Reload all of the server information into cache for quickly
		String currDir = System.getProperty("user.dir");
		XmlUtil.XmlCombine xmlComb = XmlUtil.getRootOfDocument(currDir + "/" + "localConfigServers.xml");
		XmlUtil.loadLocalServerInfosToEhCache(xmlComb.getElement());

		return resp.toString();

	}

	/**
	 * The argument is "host.domain ip port", with host and domain split at the first dot as in
	 * doSetServerLogin. IP and port are passed as text to XmlUtil.addNewNodeToServerInfos, extra
	 * tokens are ignored, and any exception yields the error message.
	 */
	private String doAddServerInfo(String argument) {
		StringBuffer resp = new StringBuffer("");

		if (argument != null && !"".equals(argument)) {
			String[] argus = argument.split(" ");
			if (argus.length < 3) {
				resp.append(
						"Needs to provide server and domain name with ip address and port information.");
				return resp.toString();
			}
			String serverDomainInfo = argus[0];
			String serverIpAddress = argus[1];
			String serverPortNumber = argus[2];
			String serverName = "";
			String domainName = "";
			if (serverDomainInfo.contains(".")) {
				serverName = serverDomainInfo.substring(0, serverDomainInfo.indexOf("."));
				domainName = serverDomainInfo.substring(serverDomainInfo.indexOf(".") + 1);
			} else {
				serverName = serverDomainInfo;
			}
			try {
				XmlUtil.addNewNodeToServerInfos(serverName, domainName, serverIpAddress, serverPortNumber);
			} catch (Exception e) {
				logger.debug("error happens when adding server information", e);
				resp.append("Error happens when adding server information.");
				return resp.toString();
			}
		} else {
			resp.append("Error happens when adding server information.");
			return resp.toString();
		}

		resp.append("The new server information is added.");

		return resp.toString();
	}

	/**
	 * Only the first token, "host.domain", is used; anything after it is ignored.
	 */
	private String doRemoveServerInfo(String argument) {
		StringBuffer resp = new StringBuffer("");

		if (argument != null && !"".equals(argument)) {
			String[] argus = argument.split(" ");
			if (argus.length < 1) {
				resp.append("Needs to provide server and domain name when removing.");
				return resp.toString();
			}
			String serverDomainInfo = argus[0];
			String serverName = "";
			String domainName = "";
			if (serverDomainInfo.contains(".")) {
				serverName = serverDomainInfo.substring(0, serverDomainInfo.indexOf("."));
				domainName = serverDomainInfo.substring(serverDomainInfo.indexOf(".") + 1);
			} else {
				serverName = serverDomainInfo;
			}
			try {
				XmlUtil.removeNodeFromServerInfos(serverName, domainName);
			} catch (Exception e) {
				logger.debug("error happens when removing server information", e);
				resp.append("Error happens when removing server information.");
				return resp.toString();
			}
		} else {
			resp.append("Error happens when removing server information.");
			return resp.toString();
		}

		resp.append("The sepcified server information is removed.");

		return resp.toString();
	}

	/**
	 * Takes the same arguments as doAddServerInfo but delegates to
	 * XmlUtil.updateNodeOfServerInfos.
	 */
	private String doUpdateServerInfo(String argument) {
		StringBuffer resp = new StringBuffer("");

		if (argument != null && !"".equals(argument)) {
			String[] argus = argument.split(" ");
			if (argus.length < 3) {
				resp.append(
						"Needs to provide server and domain name with ip address and port number when updating.");
				return resp.toString();
			}

			String serverDomainInfo = argus[0];
			String serverIpAddress = argus[1];
			String serverPortNumber = argus[2];
			String serverName = "";
			String domainName = "";
			if (serverDomainInfo.contains(".")) {
				serverName = serverDomainInfo.substring(0, serverDomainInfo.indexOf("."));
				domainName = serverDomainInfo.substring(serverDomainInfo.indexOf(".") + 1);
			} else {
				serverName = serverDomainInfo;
			}

			try {
				XmlUtil.updateNodeOfServerInfos(serverName, domainName, serverIpAddress, serverPortNumber);
			} catch (Exception e) {
				logger.debug("error happens when updating server information", e);
				resp.append("Error happens when updating server information.");
				return resp.toString();
			}
		} else {
			resp.append("Error happens when updating server information.");
			return resp.toString();
		}

		resp.append("The sepcified server information is updated.");

		return resp.toString();

	}

	/**
	 * With no argument it lists every server with an ID, its 1-based position in the file. With
	 * one token it lists only entries matching host and domain, without ID. With more tokens
	 * neither branch runs, so only the header and footer come back.
	 */
	private String doListServerInfo(String argument) {
		StringBuffer resp = new StringBuffer("");

		resp.append("Begin to search server information in configuration file...\n");

		// Null is mapped to "" so the split and the emptiness check need no null guard.
		String parameter = StringUtils.isEmpty(argument) ? "" : argument;
		String[] argus = parameter.split(" ");

		if (StringUtils.isEmpty(parameter)) {

			String currDir = System.getProperty("user.dir");

			XmlUtil.XmlCombine xmlComb = XmlUtil.getRootOfDocument(currDir + "/" + "localConfigServers.xml");

			Element rootElement = xmlComb.getElement();

			int i = 0;
			if (rootElement != null) {
				Iterator<Element> svrItr = rootElement.elementIterator(new QName("server"));
				while (svrItr.hasNext()) {
					// The counter increments before the element is read, so the first entry shows
					// "ID:1".
					i++;

					Element svrElem = svrItr.next();
					// Every server element must have hostName, domainName, ipAddress and sshPort
					// children, otherwise getStringValue is called on null.
					Element hostNameElem = svrElem.element("hostName");
					String elemHostName = hostNameElem.getStringValue();
					Element domainNameElem = svrElem.element("domainName");
					String elemDomainName = domainNameElem.getStringValue();
					Element ipAddressElem = svrElem.element("ipAddress");
					String elemIpAddress = ipAddressElem.getStringValue();
					Element sshPortElem = svrElem.element("sshPort");
					String elemSshPort = sshPortElem.getStringValue();
					StringBuffer dispResp = new StringBuffer("");
					dispResp.append("ID:").append(i).append(",");
					dispResp.append("Host Name:");
					dispResp.append(elemHostName);
					dispResp.append(",").append("Domain Name:");
					dispResp.append(elemDomainName);
					dispResp.append(",").append("Ip Address:");
					dispResp.append(elemIpAddress);
					dispResp.append(",").append("Port Number:");
					dispResp.append(elemSshPort).append("\n");
					resp.append(dispResp);
				}
			}

		} else if (argus.length == 1) {

			String serverDomainInfo = argus[0];
			String serverName = "";
			String domainName = "";
			if (serverDomainInfo.contains(".")) {
				serverName = serverDomainInfo.substring(0, serverDomainInfo.indexOf("."));
				domainName = serverDomainInfo.substring(serverDomainInfo.indexOf(".") + 1);
			} else {
				serverName = serverDomainInfo;
			}

			String currDir = System.getProperty("user.dir");

			XmlUtil.XmlCombine xmlComb = XmlUtil.getRootOfDocument(currDir + "/" + "localConfigServers.xml");

			Element rootElement = xmlComb.getElement();

			if (rootElement != null) {
				Iterator<Element> svrItr = rootElement.elementIterator(new QName("server"));
				while (svrItr.hasNext()) {
					Element svrElem = svrItr.next();
					Element hostNameElem = svrElem.element("hostName");
					String elemHostName = hostNameElem.getStringValue();
					Element domainNameElem = svrElem.element("domainName");
					String elemDomainName = domainNameElem.getStringValue();
					Element ipAddressElem = svrElem.element("ipAddress");
					String elemIpAddress = ipAddressElem.getStringValue();
					Element sshPortElem = svrElem.element("sshPort");
					String elemSshPort = sshPortElem.getStringValue();
					// Compare host name and domain name to make record is
					// matched correctly
					if (StringUtils.equals(elemHostName, serverName)
							&& StringUtils.equals(elemDomainName, domainName)) {
						StringBuffer dispResp = new StringBuffer("Host Name:");
						dispResp.append(elemHostName);
						dispResp.append(",").append("Domain Name:");
						dispResp.append(elemDomainName);
						dispResp.append(",").append("Ip Address:");
						dispResp.append(elemIpAddress);
						dispResp.append(",").append("Port Number:");
						dispResp.append(elemSshPort).append("\n");
						resp.append(dispResp);
					}
				}
			}
		}

		resp.append("The server information is displayed.");

		return resp.toString();

	}

	/**
	 * Handles any line that is not an accepted built-in or mode switch, acting according to
	 * runningMode.
	 */
	private String doUnknownCommand(String rawCommand) {

		String command = rawCommand.trim();

		StringBuffer resp = new StringBuffer("Done.");
		if (runningMode == 1) {
			// Each line becomes a one-statement program. For example, "x = 1" is run as "Func
			// main()\nx = 1;\nEndFunc".
			if (!command.endsWith(";")) {
				command = command + ";";
			}
			// put the command into main function
			command = "Func main()\n" + command + "\nEndFunc";

			try {
				executeY3Code(command);
			} catch (Exception ex) {
				logger.debug("execution of y3 code has error.", ex);
				resp = new StringBuffer("Y3 code scanning and execution has problem, please check log for detail.");
				return resp.toString();
			}
			return resp.toString();
		} else if (runningMode == 2) {

			// The command was already trimmed, so this catches blank lines. The message is printed
			// and "Done." is still returned.
			if (command == null || "".equals(command.trim())) {
				System.out.println("System doesn't accept empty command.");
				return resp.toString();
			}

			// This is a case-insensitive prefix test, so any line starting with "vi" is refused,
			// such as "vim a.txt" or "view a.txt".
			if (command.toLowerCase().startsWith("vi")) {
				System.out.println(
						"System doesn't accept command of vi or vim to edit file, please use cat something > file.");
				return resp.toString();
			}

			// Server info comes from the parser that executeY3Code feeds; without it nothing is
			// sent.
			ServerInfoVO servInfoVo = parser.getCurrentServerInfoVo();
			if (servInfoVo == null) {
				resp = new StringBuffer(
						"You have not set current server information. Please run UseServer command in RY3 mode to set server information.");
				return resp.toString();
			}

			DestinationHost destHost = new DestinationHost(servInfoVo.getIpAddress(), servInfoVo.getSshUserName(),
					servInfoVo.getSshLoginPassword(), servInfoVo.getSshPort(), DestinationHost.STANDARD_TIMEOUT);
			try {
				// Uses the same reuse rule as setupConnection: reconnect only when there is no
				// session, it has dropped, or the target changed.
				if (jshSessComb.getJshSession() == null || !jshSessComb.getJshSession().isConnected()
						|| !destHost.equals(jshSessComb.getDestHost())) {
					if (jshSessComb.getJshSession() != null) {
						jshSessComb.getJshSession().disconnect();
					}
					jshSessComb.setJshSession(SshUtils.getJSchSession(destHost));
					jshSessComb.setDestHost(destHost);
				}

				System.out.println("Begin to contact remote server. Result will be displayed.");

				// A trailing ';' is added, so "ls -l" is sent as "ls -l;".
				if (!command.endsWith(";")) {
					command = command + ";";
				}

				// Runs on the shared session with UTF-8 and flag false. A null or blank result is
				// shown as "OK".
				String result = SshUtils.execCommandByJSch1(this.jshSessComb, command, "UTF-8", false);
				if (result == null || "".equals(result.trim())) {
					System.out.println("OK");
				} else {
					System.out.println(result);
				}
				System.out.println("End of contacting the remote server.");
			} catch (JSchException ex) {
				logger.debug("remote shell execution has error.", ex);
				resp = new StringBuffer(
						"You haven't set current destination server information or set a wrong information, please use UseServer command to set first.");
				return resp.toString();
			} catch (IOException ex) {
				logger.debug("remote shell execution has error.", ex);
				resp = new StringBuffer("Connection to server has problem.");
				return resp.toString();
			}

			return resp.toString();
		} else if (runningMode == 0) {
			// Both remaining branches answer with the trimmed, original-case line. Any mode
			// outside 0–2 also lands here.
			resp = new StringBuffer("Unknown command: " + command);
			return resp.toString();
		} else {
			resp = new StringBuffer("Unknown command: " + command);
			return resp.toString();
		}

	}

	/**
	 * @return the promptStr
	 */
	public String getPromptStr() {
		return promptStr;
	}

	/**
	 * @param promptStr the promptStr to set
	 */
	public void setPromptStr(String promptStr) {
		this.promptStr = promptStr;
	}

	/**
	 * @return the runningMode
	 */
	public Integer getRunningMode() {
		return runningMode;
	}

	/**
	 * @param runningMode the runningMode to set
	 */
	public void setRunningMode(Integer runningMode) {
		// Unlike the switch handlers, this leaves promptStr unchanged. A value outside 0–2 makes
		// every built-in refused and every switch unavailable, so each line answers "Unknown
		// command".
		this.runningMode = runningMode;
	}

	/**
	 * Splits a dotted name on "\\." because split takes a regex in which a bare "." matches every
	 * character. It prints each part, then the index of the first dot, which is 3 for this sample.
	 */
	public static void main(String[] args) {
		String t = "www.framework.redis.aaa.mmm";
		String[] split1 = t.split("\\.");
		Arrays.stream(split1).forEach(item -> System.out.println(item));
		System.out.println(t.indexOf("."));
	}

}
