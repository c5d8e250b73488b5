package com.neusoft.unieap.comp.report;

import java.io.OutputStream;

/**
 * 报表对象接口 1. 设置生成报表的输出
 * 2. 生成报表
 */
public interface Report {

	/**
	 * 设置输出流
	 * 
	 * @param os
	 *            java.io.OutputStream
	 */
	public void setOutputStream(OutputStream os);

	/**
	 * 生成报表
	 */
	public void generate();

}
