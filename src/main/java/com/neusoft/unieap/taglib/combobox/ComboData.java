/*
 * Collects option lists for cascading combo boxes and turns them into one XML string. Lists are
 * kept in a HashMap by select id, and `addOption` creates a list the first time an id is used. The
 * two-argument `addOption` stores options under a fixed key whose options are written as plain
 * `entry` elements. Every other key produces `entry_<id>` elements. Option text and value are
 * escaped before output, and select order in the XML follows HashMap iteration, not insertion
 * order.
 */
package com.neusoft.unieap.taglib.combobox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 该类在服务器端创建级联下拉框提供的数据
 */
public class ComboData {

	/**
	 * 定义下拉框的存储结构, combo的key为每一个下拉框的id值, value为ArrayList对象,
	 * 存储下拉框的option数据
	 */
	private Map combo = new HashMap();

	// 双下拉框时的下拉框名称
	private static final String DOUBLE_SELECT_ID = "default_entry";

	/**
	 * 创建一个指定id的下拉框, 已存在的同id下拉框数据会被替换
	 * 
	 * @param selectId
	 *            下拉框的id
	 */
	public void addSelect(String selectId) {
		// Always puts a new empty list, so calling this after `addOption` for the same id discards
		// the options added so far.
		combo.put(selectId, new ArrayList());
	}

	/**
	 * 向指定的下拉框中添加指定的option选项
	 * 
	 * @param selectId
	 *            下拉框对应的id
	 * @param value
	 *            下拉框的数据option值
	 * @param text
	 *            下拉框的options文本显示
	 */
	public void addOption(String selectId, String value, String text) {
		// Creating the list here lets callers skip `addSelect`. A null id is accepted, because
		// HashMap allows a null key.
		if (combo.get(selectId) == null) {
			addSelect(selectId);
		}
		List list = (List) combo.get(selectId);
		list.add(new OptionData(value, text));

	}

	/**
	 * 供双下拉框时使用,若仅仅添加一个下拉框,则调用此方法
	 * 
	 * @param value
	 *            下拉框options的值
	 * @param text
	 *            下拉框options选项的文本显示
	 */
	public void addOption(String value, String text) {
		// Same lazy creation as the keyed overload, but under the fixed default key.
		if (combo.get(DOUBLE_SELECT_ID) == null) {
			addSelect(DOUBLE_SELECT_ID);
		}
		List list = (List) combo.get(DOUBLE_SELECT_ID);
		list.add(new OptionData(value, text));

	}

	/**
	 * 将返回结果转化为XML的格式
	 * 
	 * @return XML字符串
	 */
	public String transformToXml(String encoding) {
		StringBuffer responseXml = new StringBuffer();
		// The encoding is inserted as given. A null encoding is written as the text "null" by
		// `StringBuffer.append`.
		responseXml.append(new StringBuffer("<?xml version=\"1.0\" encoding=\"")
				.append(encoding).append("\"").append("?>\n").toString());
		responseXml.append("<selectChoice>\n");

		// Selects come out in HashMap order, which is unspecified. Options within one select keep
		// the order they were added in.
		Set s = combo.keySet();
		Iterator iter = s.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			List options = (List) combo.get(key);
			Iterator iterator = options.iterator();

			// A select created by `addSelect` that never got an option writes nothing at all.
			while (iterator.hasNext()) {
				OptionData element = (OptionData) iterator.next();
				if (key.equals(DOUBLE_SELECT_ID)) {
					responseXml.append("<entry>\n");
				} else {
					// The map key becomes part of the element name, e.g. key city gives
					// `<entry_city>` … `</entry_city>` around each of its options.
					responseXml.append(new StringBuffer("<entry_").append(key)
							.append(">").append("\n").toString());
				}
				responseXml.append(new StringBuffer("<optionText>")
						.append(escapeXml(element.getText())).append("</optionText>")
						.append("\n").toString());
				responseXml.append(new StringBuffer("<optionValue>")
						.append(escapeXml(element.getValue())).append("</optionValue>")
						.append("\n").toString());
				if (key.equals(DOUBLE_SELECT_ID)) {
					responseXml.append("</entry>\n");
				} else {
					responseXml.append(new StringBuffer("</entry_").append(key)
							.append(">").append("\n").toString());
				}
			}
		}
		responseXml.append("</selectChoice>");

		return responseXml.toString();
	}

	/**
	 * Replaces the five XML special characters with entities, e.g. a<b&c becomes a&lt;b&amp;c.
	 * Null input returns null, which StringBuffer.append writes as the text "null".
	 */
	private static String escapeXml(Object data) {
		if (data == null) {
			return null;
		}
		String s = data.toString();
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
