package com.neusoft.unieap.example.toollistener.server;

import com.neusoft.unieap.example.toollistener.CustomData;
import com.neusoft.unieap.test.ToolListenerTestCase;

/**
 * The "example" type of the tool listener's mapping, sent as ExampleClient sends it.
 */
public class ExampleCommandTest extends ToolListenerTestCase {

	private Object call(Object param) throws Exception {
		return call("example", null, param);
	}

	public void testEchoesTheClientsDataWithItsMemo() throws Exception {
		assertEquals("Your memo is : This is a test", ((CustomData) call(new CustomData("This is a test"))).getMemo());
		assertEquals("Your data is not instance of CustomData", ((CustomData) call("text")).getMemo());
		assertEquals("You must send data to server", ((CustomData) call(null)).getMemo());
	}
}
