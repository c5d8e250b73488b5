/*
 * Demonstrates a tool-listener client. The constructor logs in through a ServerDelegate, sends a
 * CustomData under the key "example", and prints the CustomData that comes back. The server must
 * already be running before the client starts. main logs any exception from the exchange.
 */
package com.neusoft.unieap.example.toollistener.client;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.example.toollistener.CustomData;
import com.neusoft.unieap.service.toollistener.client.ServerDelegate;

import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: ExampleClient.java
 * </p>
 * <p>
 * 请求客户端：例子
 * </p>
 * <p>
 * 使用方法：
 * </p>
 * <p>
 * 先启动Server端，再执行这个请求客户端
 * </p>
 */

public class ExampleClient {
	
	public ExampleClient() throws Exception{
        //创建ToolListener的客户端代理
		ServerDelegate delegate = new ServerDelegate(); // toollistener.properties: where the running app listens
		// If login fails, nothing is sent and the constructor returns quietly.
		if(delegate.login("zhangsan","<password>")){
			//请求的key为"example",发送的参数为CustomData对象:返回的对象为CustomData对象
			Object rtnObj = delegate.request("example", new CustomData("This is a test"));
			// A null reply prints a notice. A reply of any type other than CustomData is ignored.
			if(rtnObj == null){
				System.out.println("return null");
			}else if(rtnObj instanceof CustomData){
				CustomData data = (CustomData) rtnObj;
				data.printMemo();
				data.printDatas();
				data.printStrs();
			}
		}
	}
	
	/**
	 * 启动
	 */
	public static void main(String[] args) {
		try {
			new ExampleClient();
		}catch (Exception ex){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
		}
	} 

}
