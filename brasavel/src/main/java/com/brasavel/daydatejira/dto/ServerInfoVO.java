/*
 * Plain holder for one server's host name, domain, IP address and ssh login, filled through
 * setters and read back through getters, with no checks or logic of its own. Because it extends
 * BaseVO it is Serializable, which lets it sit in the cache that UseServer reads in the tests.
 */
package com.brasavel.daydatejira.dto;

/**
 * One server of localConfigServers.xml. EhCacheUtil caches it under hostName followed by
 * domainName.
 */
public class ServerInfoVO extends BaseVO {
	/**
	 * Fixed serial version, so a stored copy still reads back as long as the field set stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String hostName;

	private String domainName;

	private String ipAddress;

	/**
	 * A primitive int, so a port that was never set reads as 0 rather than null.
	 */
	private int sshPort;

	private String sshUserName;

	private String sshLoginPassword;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	public String getSshUserName() {
		return sshUserName;
	}

	public void setSshUserName(String sshUserName) {
		this.sshUserName = sshUserName;
	}

	public String getSshLoginPassword() {
		return sshLoginPassword;
	}

	public void setSshLoginPassword(String sshLoginPassword) {
		this.sshLoginPassword = sshLoginPassword;
	}
}
