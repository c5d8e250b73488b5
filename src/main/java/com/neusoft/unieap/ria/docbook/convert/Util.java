package com.neusoft.unieap.ria.docbook.convert;

/**
 * Text helpers for the DocBook output.
 */
public class Util {
	/**
	 * Escapes a source line for the DocBook XML, before the convertors add their own tags.
	 */
	public static String translate(String s) {
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}
}
