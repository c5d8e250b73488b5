/*
 * Gives JavaMail one fixed user name and password for SMTP login.
 */
package com.neusoft.unieap.comp.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 需要认证的smtp服务器的用户名和密码.
 */
public class SmtpAuthenticator extends Authenticator {
	private String name;

	private String password;

	public SmtpAuthenticator(String name, String password) {
		this.name = name;
		this.password = password;
	}

	/**
	 * JavaMail calls this on demand, and each call returns the constructor's pair.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(name, password);
	}
}
