package com.neusoft.unieap.bl.report;

import java.io.OutputStream;

/**
 * 
 * <p>Description: 报表接口</p>
 *
 */
public interface Report {

	/**
	 * 报表生成函数
	 */
	public abstract void generate();

	/**
	 * 设置输出流
	 * @param os OutputStream
	 */
	public abstract void setOutputStream(OutputStream os);

}
