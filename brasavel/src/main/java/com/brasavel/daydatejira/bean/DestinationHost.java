package com.brasavel.daydatejira.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * An ssh target: host, login and port, with the session timeout in milliseconds. Two hosts with
 * equal fields are equal, so a live session to the same target can be reused.
 */
public class DestinationHost implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int STANDARD_TIMEOUT = 60000;

	private String host;

	private String username;

	private String password;

	private int port;

	private int timeout;

	public DestinationHost(String host, String username, String password, int port, int timeout) {
		this.host = host;
		this.username = username;
		this.password = password;
		this.port = port;
		this.timeout = timeout;
	}

	public String getHost() {
		return host;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getPort() {
		return port;
	}

	public int getTimeout() {
		return timeout;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DestinationHost)) {
			return false;
		}
		DestinationHost other = (DestinationHost) obj;
		return port == other.port && timeout == other.timeout && Objects.equals(host, other.host)
				&& Objects.equals(username, other.username) && Objects.equals(password, other.password);
	}

	@Override
	public int hashCode() {
		return Objects.hash(host, username, password, port, timeout);
	}
}
