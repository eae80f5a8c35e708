/*
 * Keeps two XML config files and EhCacheUtil in step. getRootOfDocument parses a file, and the two
 * load methods turn its server or param elements into value objects handed to the cache. Add,
 * update and remove each follow the same steps. They reread localConfigServers.xml from user.dir
 * and change the dom4j tree. They then write it back pretty-printed in UTF-8 and reload the server
 * cache from that tree, so the cache follows every edit. Server logins are read through
 * EncryptUtil.decrypt.
 */
package com.brasavel.y3t.utils;

import com.brasavel.daydatejira.dto.ConfigParamInfoVO;
import com.brasavel.daydatejira.dto.ServerInfoVO;
import com.brasavel.daydatejira.util.EhCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes localConfigServers.xml and localConfigParams.xml, and loads them into
 * EhCacheUtil.
 */
public class XmlUtil {

	private static final Logger logger = LoggerFactory.getLogger(XmlUtil.class);

	private static final String SERVERS_FILE = "localConfigServers.xml";

	/**
	 * A document with its root element.
	 */
	public static class XmlCombine {
		private Document document;

		private Element element;

		public XmlCombine(Document document, Element element) {
			this.document = document;
			this.element = element;
		}

		public Document getDocument() {
			return document;
		}

		public Element getElement() {
			return element;
		}
	}

	/**
	 * @return the document and its root; both null when the file can not be read
	 */
	public static XmlCombine getRootOfDocument(String path) {
		try {
			// Catches a missing file and bad XML alike below and logs them instead of throwing
			// them.
			Document document = new SAXReader().read(new File(path));
			return new XmlCombine(document, document.getRootElement());
		} catch (Exception e) {
			logger.warn("can not read " + path, e);
			// With both fields null, the load methods return at once on this result.
			return new XmlCombine(null, null);
		}
	}

	/**
	 * Clears the tree so its nodes can be reclaimed. A null document, as returned by a failed
	 * read, is ignored.
	 */
	public static void disposeRootOfDocument(Document document, Element root) {
		if (document != null) {
			document.clearContent();
		}
	}

	/**
	 * Puts each server into the cache's server map in place of what it held. The login is
	 * decrypted where it is not empty.
	 */
	public static void loadLocalServerInfosToEhCache(Element root) {
		if (root == null) {
			return;
		}
		// Clears the map first, so servers that are no longer in the file drop out before each
		// element is handed to setServerInfoVoValue.
		LinkedHashMap<String, ServerInfoVO> serverMap = EhCacheUtil.getServerMapValue();
		serverMap.clear();
		for (Iterator<Element> itr = root.elementIterator("server"); itr.hasNext();) {
			Element svrElem = itr.next();
			ServerInfoVO servInfoVo = new ServerInfoVO();
			servInfoVo.setHostName(svrElem.elementTextTrim("hostName"));
			servInfoVo.setDomainName(svrElem.elementTextTrim("domainName"));
			servInfoVo.setIpAddress(svrElem.elementTextTrim("ipAddress"));
			// sshPort must hold an integer. A missing or non-numeric value throws
			// NumberFormatException, which ends the load with the map only partly refilled.
			servInfoVo.setSshPort(Integer.parseInt(svrElem.elementTextTrim("sshPort")));
			// elementTextTrim gives null for a missing child and "" for an empty one. decrypt
			// passes both through unchanged.
			servInfoVo.setSshUserName(decrypt(svrElem.elementTextTrim("sshUserName")));
			servInfoVo.setSshLoginPassword(decrypt(svrElem.elementTextTrim("sshLoginPassword")));
			EhCacheUtil.setServerInfoVoValue(servInfoVo);
		}
	}

	/**
	 * Empty or null text is returned as it is, so a server added with empty login children keeps
	 * empty login fields. Text that fails to decrypt is logged and kept as written.
	 */
	private static String decrypt(String text) {
		if (StringUtils.isEmpty(text)) {
			return text;
		}
		try {
			return EncryptUtil.decrypt(text);
		} catch (Exception e) {
			logger.warn("can not decrypt a server login, it is kept as written", e);
			return text;
		}
	}

	/**
	 * Puts each param into the cache under its paramCode.
	 */
	public static void loadLocalParamInfosToEhCache(Element root) {
		if (root == null) {
			return;
		}
		// Nothing is cleared here, unlike the server load. Each param is simply passed on to
		// setConfigParamInfoVoValue.
		for (Iterator<Element> itr = root.elementIterator("param"); itr.hasNext();) {
			Element paramElem = itr.next();
			ConfigParamInfoVO cpiv = new ConfigParamInfoVO();
			cpiv.setId(paramElem.elementTextTrim("id"));
			cpiv.setParamCode(paramElem.elementTextTrim("paramCode"));
			cpiv.setParamName(paramElem.elementTextTrim("paramName"));
			cpiv.setParamValue(paramElem.elementTextTrim("paramValue"));
			// Boolean.parseBoolean gives false for a missing value. The SSL flags below use
			// toBoolean instead, which keeps a missing value as null.
			cpiv.setMailConfig(Boolean.parseBoolean(paramElem.elementTextTrim("isMailConfig")));
			cpiv.setSenderEmailAddress(paramElem.elementTextTrim("senderEmailAddress"));
			cpiv.setLoginEmailAccount(paramElem.elementTextTrim("loginEmailAccount"));
			cpiv.setLoginEmailPassword(paramElem.elementTextTrim("loginEmailPassword"));
			cpiv.setReceiveEmailServer(paramElem.elementTextTrim("receiveEmailServer"));
			cpiv.setIsReceiveEmailSSL(toBoolean(paramElem.elementTextTrim("isReceiveEmailSSL")));
			// Non-numeric text throws NumberFormatException from Integer.valueOf.
			cpiv.setReceiveEmailPort(toInteger(paramElem.elementTextTrim("receiveEmailPort")));
			cpiv.setSendEmailServer(paramElem.elementTextTrim("sendEmailServer"));
			cpiv.setIsSendEmailSSL(toBoolean(paramElem.elementTextTrim("isSendEmailSSL")));
			cpiv.setSendEmailPort(toInteger(paramElem.elementTextTrim("sendEmailPort")));
			EhCacheUtil.setConfigParamInfoVoValue(cpiv);
		}
	}

	private static Boolean toBoolean(String text) {
		// Empty or missing text becomes null, so "not set" stays apart from false. Any other text
		// is true only when it equals "true", ignoring case.
		return StringUtils.isEmpty(text) ? null : Boolean.valueOf(text);
	}

	private static Integer toInteger(String text) {
		return StringUtils.isEmpty(text) ? null : Integer.valueOf(text);
	}

	/**
	 * Adds a server with empty login children. The port is not checked: a non-numeric port is
	 * saved first, and the reload's parseInt then throws.
	 */
	public static void addNewNodeToServerInfos(String serverName, String domainName, String ipAddress, String port)
			throws Exception {
		Document document = readServerInfos();
		Element svrElem = document.getRootElement().addElement("server");
		svrElem.addElement("hostName").setText(serverName);
		svrElem.addElement("domainName").setText(domainName);
		svrElem.addElement("ipAddress").setText(ipAddress);
		svrElem.addElement("sshPort").setText(port);
		svrElem.addElement("sshUserName");
		svrElem.addElement("sshLoginPassword");
		writeServerInfos(document);
	}

	public static void updateNodeOfServerInfos(String serverName, String domainName, String ipAddress, String port)
			throws Exception {
		Document document = readServerInfos();
		// Changes every server that matches both hostName and domainName, so duplicates all get
		// the new address and port. When nothing matches, the file is still rewritten with its
		// content unchanged.
		for (Element svrElem : findServers(document, serverName, domainName)) {
			svrElem.element("ipAddress").setText(ipAddress);
			svrElem.element("sshPort").setText(port);
		}
		writeServerInfos(document);
	}

	public static void removeNodeFromServerInfos(String serverName, String domainName) throws Exception {
		Document document = readServerInfos();
		// Removes from the list collected beforehand rather than while walking the element list,
		// so the removals do not disturb the walk.
		for (Element svrElem : findServers(document, serverName, domainName)) {
			document.getRootElement().remove(svrElem);
		}
		writeServerInfos(document);
	}

	/**
	 * StringUtils.equals treats two nulls as equal, so a null name matches a server that lacks
	 * that child.
	 */
	private static List<Element> findServers(Document document, String serverName, String domainName) {
		List<Element> found = new ArrayList<Element>();
		for (Element svrElem : document.getRootElement().elements("server")) {
			if (StringUtils.equals(svrElem.elementTextTrim("hostName"), serverName)
					&& StringUtils.equals(svrElem.elementTextTrim("domainName"), domainName)) {
				found.add(svrElem);
			}
		}
		return found;
	}

	private static File serverInfosFile() {
		// Resolves against user.dir on every call, so changing that property moves later reads and
		// writes.
		return new File(System.getProperty("user.dir") + "/" + SERVERS_FILE);
	}

	private static Document readServerInfos() throws Exception {
		return new SAXReader().read(serverInfosFile());
	}

	/**
	 * Writes the document back to localConfigServers.xml and reloads the cache from it.
	 */
	private static void writeServerInfos(Document document) throws Exception {
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		// The stream is closed before the reload, so the cache is refreshed only after a write
		// that did not throw.
		try (FileOutputStream out = new FileOutputStream(serverInfosFile())) {
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(document);
			writer.flush();
		}
		// Reloads from the tree just written rather than rereading the file.
		loadLocalServerInfosToEhCache(document.getRootElement());
	}
}
