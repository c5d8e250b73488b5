/*
 * Holds an option's value and text as an OptionCell, adding no state or behavior of its own.
 */
package com.neusoft.unieap.taglib.combobox;

import com.neusoft.unieap.comp.datawindow.OptionCell;

/**
 * 下拉框的一个选项：值与显示文字(同数据窗口的OptionCell)
 */
public class OptionData extends OptionCell {

	public OptionData(String value, String text) {
		// Both arguments pass straight to OptionCell in the same order, value first.
		super(value, text);
	}
}
