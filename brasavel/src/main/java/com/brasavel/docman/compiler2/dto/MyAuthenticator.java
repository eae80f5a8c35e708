package com.brasavel.docman.compiler2.dto;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Gives the mail session the login of one mail account.
 */
public class MyAuthenticator extends Authenticator {
	private String account;

	private String password;

	public MyAuthenticator(String account, String password) {
		this.account = account;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(account, password);
	}
}
