package com.neusoft.unieap.test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a command-line tool's main with no arguments and returns what it printed.
 */
public final class MainOutput {

	public static String of(Class tool) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			tool.getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {new String[0]});
		} finally {
			System.setOut(stdout);
		}
		return printed.toString("UTF-8");
	}
}
