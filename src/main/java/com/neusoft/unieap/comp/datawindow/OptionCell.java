/*
 * Models one entry of a dynamic drop-down: a value, a display text and an optional map of extra
 * attributes that DWAlternate writes into the option tag. The constructors trim their inputs and
 * turn null into an empty string, while the setters store the argument as given.
 */
package com.neusoft.unieap.comp.datawindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于配置动态选择下拉项显示的文字，值,和属性
 * 
 */
public class OptionCell {
	private String value = "";
	private String text = "";
	private Map extend = null;

	public OptionCell() {
		super();
	}

	/**
	 * 以指定的值初始化OptionCell
	 * 
	 * @param arg
	 */
	public OptionCell(String arg) {
		// With a single argument the trimmed value also serves as the text, so new OptionCell(" A
		// ") gives value and text "A".
		arg = arg == null ? "" : arg.trim();
		value = arg;
		text = value;
	}

	/**
	 * 以指定的值和文字配置初始化OptionCell
	 * 
	 * @param value
	 * @param text
	 */
	public OptionCell(String value, String text) {
		this.value = value == null ? "" : value.trim();
		this.text = text == null ? "" : text.trim();
	}

	/**
	 * 以指定的值，文字，属性初始化OptionCell
	 * 
	 * @param value
	 * @param text
	 * @param map
	 */
	public OptionCell(String value, String text, Map map) {
		this.value = value == null ? "" : value.trim();
		this.text = text == null ? "" : text.trim();
		extend = map;
	}

	/**
	 * 设置动态下拉项的其余信息
	 * 
	 * @param key
	 * @param value
	 */
	public void setOthersExtendsInfo(String key, String value) {
		if (extend == null) {
			extend = new HashMap();
		}
		extend.put(key, value);
	}

	/**
	 * 获取动态下拉项的其余信息
	 * 
	 * @return
	 */
	public Map getOthersExtendsInfo() {
		return extend;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
