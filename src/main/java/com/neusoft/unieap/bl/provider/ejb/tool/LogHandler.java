/*
 * Writes each message as one line to standard output.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

public final class LogHandler {
	
	public static void log(String msg){
		System.out.println(msg);
	}
}
