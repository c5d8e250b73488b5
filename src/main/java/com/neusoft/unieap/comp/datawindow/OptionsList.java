/*
 * Collects OptionCell entries in insertion order; the protected accessor lets DWAlternate, in the
 * same package, read them back in that order.
 */
package com.neusoft.unieap.comp.datawindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于配置动态选择下拉框列表
 * 
 */
public final class OptionsList {
	private List list = new ArrayList();;

	public OptionsList() {
		super();
	}

	/**
	 * 添加选择项
	 * 
	 * @param op
	 */
	public void addOptionCell(OptionCell op) {
		list.add(op);
	}

	protected List getOptionCells() {
		return list;
	}
}
