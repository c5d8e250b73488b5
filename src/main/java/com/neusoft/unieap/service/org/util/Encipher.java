package com.neusoft.unieap.service.org.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Turns a person's password into the form kept in the store (PSN_PWD, LDAP) and back.
 */
public class Encipher {

	private static final String ENCODING = "UTF-8";

	/**
	 * null stays null.
	 */
	public static String EncodePasswd(String password) {
		if (password == null) {
			return null;
		}
		try {
			return Base64.getEncoder().encodeToString(password.getBytes(ENCODING));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Reverses EncodePasswd; null stays null.
	 */
	public static String DecodePasswd(String password) {
		if (password == null) {
			return null;
		}
		try {
			return new String(Base64.getDecoder().decode(password), ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
