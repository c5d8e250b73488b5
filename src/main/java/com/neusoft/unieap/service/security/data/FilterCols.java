package com.neusoft.unieap.service.security.data;

import java.util.Vector;

/**
 * 列过滤类
 * 
 */
public class FilterCols extends FilterBase {
	private Vector cols = null;

	/**
	 * 设置列名
	 * 
	 * @param cols
	 *            列名
	 */
	protected void setCols(Vector cols) {
		// Keeps the caller's Vector itself, so later changes to it show here.
		this.cols = cols;
	}

	/**
	 * 获取列名
	 * 
	 * @return
	 */
	protected Vector getCols() {
		return this.cols;
	}
}
