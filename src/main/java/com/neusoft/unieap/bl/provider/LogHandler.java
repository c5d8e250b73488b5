/*
 * Writes tagged messages to standard output, each level gated by its own static switch shared
 * across the process; only exception output starts on, so log and debug print nothing until
 * setMssage or setDebug enables them.
 */
package com.neusoft.unieap.bl.provider;

public class LogHandler {
	private static boolean bDebug = false;
	private static boolean bMsg = false;
	private static boolean bException = true;

	/*
	 * @param msg String
	 */

	public static void log(String msg) {
		if (bMsg) {
			System.out.println("<msg>-" + msg);
		}
	}

	/*
	 * @param msg String
	 */
	public static void debug(String msg) {
		if (bDebug) {
			System.out.println("<debug>-" + msg);
		}
	}

	/*
	 * @param msg String
	 */
	public static void exception(String msg) {
		if (bException) {
			System.out.println("<exception>-" + msg);
		}
	}

	public static void setDebug(boolean b) {
		bDebug = b;
	}

	public static void setMssage(boolean b) {
		bMsg = b;
	}

	public static void setException(boolean b) {
		bException = b;
	}
}
