/*
 * Bundles one JSch SSH session with its exec or shell channel, that channel's input and output
 * streams, the target host, the last command result and a remembered folder path, so they can be
 * passed between calls as one object. Every field starts null and changes only through its setter.
 * Nothing here opens, connects or closes them, so whoever fills the holder owns their lifecycle.
 */
package com.brasavel.daydatejira.dto;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.Session;
import com.brasavel.daydatejira.bean.DestinationHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class JshSessCombine implements Serializable {

	private static final long serialVersionUID = -3850902031261733823L;
	
	private Session jshSession = null;
	
	private ChannelExec channelExec = null;
	
	private ChannelShell channelShell = null;
	
	private InputStream inputStream = null;
	
	private OutputStream outputStream = null;
	
	/**
	 * Stays null until setResult is called; nothing here fills it from the streams.
	 */
	private String result = null;
	
	private DestinationHost destHost = null;
	
	/**
	 * Null until set; nothing here checks that the path exists on the host.
	 */
	private String lastFolderPath = null;

	public Session getJshSession() {
		return jshSession;
	}

	public void setJshSession(Session jshSession) {
		this.jshSession = jshSession;
	}

	public ChannelExec getChannelExec() {
		return channelExec;
	}

	public void setChannelExec(ChannelExec channelExec) {
		this.channelExec = channelExec;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public DestinationHost getDestHost() {
		return destHost;
	}

	public void setDestHost(DestinationHost destHost) {
		this.destHost = destHost;
	}

	public String getLastFolderPath() {
		return lastFolderPath;
	}

	public void setLastFolderPath(String lastFolderPath) {
		this.lastFolderPath = lastFolderPath;
	}

	public ChannelShell getChannelShell() {
		return channelShell;
	}

	public void setChannelShell(ChannelShell channelShell) {
		this.channelShell = channelShell;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}
	
}
