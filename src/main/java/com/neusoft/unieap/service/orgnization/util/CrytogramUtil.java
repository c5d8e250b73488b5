package com.neusoft.unieap.service.orgnization.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encryption of user passwords.
 */
public class CrytogramUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Digests the text (UTF-8) with the named MessageDigest algorithm (MD5, SHA-1, ...) and
	 * returns the digest as lower-case hex, two digits a byte. null stays null.
	 */
	public static String encrypt(String text, String algorithm) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
				out[2 * i + 1] = HEX[digest[i] & 0xf];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
