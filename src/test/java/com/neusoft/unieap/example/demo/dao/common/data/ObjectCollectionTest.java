package com.neusoft.unieap.example.demo.dao.common.data;

import com.neusoft.unieap.test.MainOutput;

import junit.framework.TestCase;

/**
 * The collection's main: three rows, the second removed, the rest moved up.
 */
public class ObjectCollectionTest extends TestCase {

	public void testMainRemovesTheSecondRow() throws Exception {
		String out = MainOutput.of(ObjectCollection.class);
		assertTrue(out, out.indexOf(": 2") > 0 && out.indexOf(": THREE") > 0);
	}
}
