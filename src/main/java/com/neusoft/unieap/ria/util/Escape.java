package com.neusoft.unieap.ria.util;

/**
 * The escape() of the client's script, so that a digest of the escaped data matches the one
 * computed in the browser.
 */
public class Escape {
	private static final String SAFE = "@*_+-./";

	public static String escape(String src) {
		StringBuffer buf = new StringBuffer(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| SAFE.indexOf(c) >= 0) {
				buf.append(c);
			} else if (c < 256) {
				buf.append('%');
				if (c < 16)
					buf.append('0');
				buf.append(Integer.toHexString(c).toUpperCase());
			} else {
				buf.append("%u");
				String h = Integer.toHexString(c).toUpperCase();
				for (int j = h.length(); j < 4; j++)
					buf.append('0');
				buf.append(h);
			}
		}
		return buf.toString();
	}
}
