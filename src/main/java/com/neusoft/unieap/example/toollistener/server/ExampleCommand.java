/*
 * Handles one client request on the server side. It reads the object the client sent. If it is a
 * CustomData, it prints the object's contents, prefixes its memo and sends the same object back.
 * Otherwise it replies with a new CustomData that holds a hint message.
 */
package com.neusoft.unieap.example.toollistener.server;

import com.neusoft.unieap.example.toollistener.CustomData;
import com.neusoft.unieap.service.toollistener.server.DefaultCommand;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 接收客户端请求的例子Command
 * 
 */
public class ExampleCommand extends DefaultCommand {
	
	public void execute(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Object obj = super.readInputObject(request);

		//从客户端接收到的数据
		if (obj == null) {
			System.out.println("data from client not found");
			//向客户端发送提示数据
			super.writeOutputObject(response, new CustomData("You must send data to server"));
			// Returns early so that a missing object is never type-checked or echoed back.
			return;
		}

		if (obj instanceof CustomData) {
			CustomData data = (CustomData) obj;
			
			data.printMemo();
			data.printDatas();
			data.printStrs();
			
			data.setMemo(new StringBuffer().append("Your memo is : ").append(data.getMemo()).toString());
			
			//把客户端发送过来的数据，反馈给客户端
			super.writeOutputObject(response, data);
		} else {
			//向客户端发送提示数据
			super.writeOutputObject(response, new CustomData("Your data is not instance of CustomData"));
		}
	}

}
