/*
 * Stand-in (stubs/) for the old JSSE provider class com.sun.net.ssl.internal.ssl.Provider, which
 * JDK 17 no longer has and no registry serves. It is an empty provider named SunJSSE: registering
 * it beside the JDK's own SunJSSE is refused as a duplicate name, so the JDK's SSL implementation
 * is used unchanged.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
	private static final long serialVersionUID = 1L;

	public Provider() {
		super("SunJSSE", "17", "Stand-in for the JDK's SunJSSE provider");
	}
}
