package com.neusoft.unieap.comp.statement.script;

import java.util.Map;

/**
 * 脚本处理的接口
 * 
 * 
 */
public interface ScriptProvider {

	/**
	 * 执行SQL转换操作.
	 * 
	 * @param statmentName
	 * @param script
	 * @param attributes
	 * @return
	 */
	public String execute(String statmentName, String script, Map attributes) throws Throwable;

	/**
	 * 释放资源
	 *
	 */
	public void release();
}
