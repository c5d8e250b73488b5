package com.neusoft.unieap.ria.util;

/**
 * The text form of a message digest, to compare with the one the client sends.
 */
public class Digest {
	public static String byte2hex(byte[] b) {
		StringBuffer hs = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			String s = Integer.toHexString(b[i] & 0xFF);
			if (s.length() == 1)
				hs.append('0');
			hs.append(s);
		}
		return hs.toString().toUpperCase();
	}
}
