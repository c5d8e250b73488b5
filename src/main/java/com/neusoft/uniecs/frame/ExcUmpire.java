/*
 * Prints framework diagnostics to standard output as two lines: a severity label chosen by a
 * numeric code followed by the message, then a resolution line.
 */
package com.neusoft.uniecs.frame;

public class ExcUmpire
{
	private static final String ERROR = "错误";
	private static final String WARN = "警告";
	private static final String FORBID = "禁止";
	private static final String NOTE = "注意";
	private static final String SETTLE = "解决";
	/**
	 * Maps 0, 1 and 2 to the ERROR, WARN and FORBID labels. Any other code, such as 5 or -1, gets
	 * NOTE.
	 */
	private static String getType(int seq)
	{
		String type = null;
		switch (seq)
		{
			case 0:
				type = ERROR;
				break;
			case 1:
				type = WARN;
				break;
			case 2:
				type = FORBID;
				break;
			default:
				type = NOTE;
				break;
		}
		return type.concat(": ");
	}
	
	public static void out(int seq, String msg, String settle)
	{
		// Null texts print as empty rather than as the word null.
		if (msg == null) msg = "";
		if (settle == null) settle = "";
		System.out.println(
			getType(seq)
			.concat(msg));
		System.out.println(
			SETTLE
			.concat(": ")
			.concat(settle));
	}
	
	/**
	 * Prints the same two lines as the three-argument form.
	 */
	public static void out(Throwable exp, int seq, String msg, String settle)
	{
		out(seq, msg, settle);
	}
}
