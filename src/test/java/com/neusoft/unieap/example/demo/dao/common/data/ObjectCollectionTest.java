package com.neusoft.unieap.example.demo.dao.common.data;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * The collection's main: three rows, the second removed, the rest moved up.
 */
public class ObjectCollectionTest extends TestCase {

	public void testMainRemovesTheSecondRow() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ObjectCollection.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String out = printed.toString("UTF-8");
		assertTrue(out, out.indexOf(": 2") > 0 && out.indexOf(": THREE") > 0);
	}
}
