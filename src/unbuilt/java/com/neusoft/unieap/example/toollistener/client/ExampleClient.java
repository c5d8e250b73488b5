/*
 * Stand-alone client that logs in to the listener on localhost port 8080. It then sends a
 * CustomData with the request key "example" and prints the fields of the CustomData it gets back.
 */
package com.neusoft.unieap.example.toollistener.client;

import com.neusoft.unieap.example.toollistener.CustomData;
import com.neusoft.unieap.service.toollistener.client.ServerDelegate;

public class ExampleClient {

	public ExampleClient() throws Exception {
		ServerDelegate delegate = new ServerDelegate("localhost", "8080", "/eapdomain/toollistener");
		boolean loginSucc = delegate.login("demouser", "demouser");
		// The request is sent only after a successful login. A failed login ends the constructor
		// without any output.
		if (loginSucc) {
			
			Object rtnObj = delegate.request("example", new CustomData("This is a test"));
			
			if (rtnObj == null) {
				System.out.println("return null");
				return;
			}
			
			if (rtnObj instanceof CustomData) {
				CustomData data = (CustomData) rtnObj;
				data.printMemo();
				data.printDatas();
				data.printStrs();
			}
		}
	}
	
	public static void main(String[] args) {
		try {
			new ExampleClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
