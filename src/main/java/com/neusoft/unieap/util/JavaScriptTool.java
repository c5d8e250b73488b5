/*
 * Turns Java string arrays, string lists and string maps into JavaScript literal text. Each
 * element is appended with a trailing comma, and the last comma is deleted once the collection is
 * non-empty. Element text is inserted as given; isString only adds single quotes around it.
 */
package com.neusoft.unieap.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JavaScriptTool {

	/**
	 * 这是一个通用函数，根据调用者的传入参数来判断对按照什么样的格式组织第一个参数 将一个数组转换为JS数组
	 * 
	 * @param array
	 * @param isString
	 *            为true时每个元素用单引号括起
	 * @return JS数组字符串
	 */
	public static String arrayToJSArray(String[] array, boolean isString) {
		StringBuffer data = new StringBuffer();
		data.append("[");
		for (int i = 0; i < array.length; i++) {
			if (isString) {
				data.append(new StringBuffer("'").append(array[i]).append("',")
						.toString());
			} else {
				data.append(new StringBuffer(String.valueOf(array[i]))
						.append(",").toString());
			}
		}
		// Drops the final comma, so an array of "a" and "b" with isString true gives "['a','b']",
		// and an empty array gives "[]".
		if (array.length > 0) {
			data.deleteCharAt(data.length() - 1);
		}
		data.append("]");
		return data.toString();
	}

	/**
	 * 将一个元素为字符串的List转换为JS数组
	 * 
	 * @param list
	 * @param isString
	 *            为true时每个元素用单引号括起，否则不加标示
	 * @return JS数组字符串
	 */
	public static String listToJSArray(List list, boolean isString) {
		Iterator iter = list.iterator();
		StringBuffer data = new StringBuffer();
		data.append("[");
		while (iter.hasNext()) {
			// Each element is cast to String, so a list holding another type fails with
			// ClassCastException.
			String currentData = (String) iter.next();
			if (isString) {
				data.append(new StringBuffer("'").append(currentData).append(
						"',").toString());
			} else {
				data.append(new StringBuffer(String.valueOf(currentData))
						.append(",").toString());
			}
		}
		if (list.size() > 0) {
			data.deleteCharAt(data.length() - 1);
		}
		data.append("]");
		return data.toString();
	}

	/**
	 * 将一个Map映射转换为 JS 对象
	 * 
	 * @param map
	 * @return JS对象字符串
	 */
	public static String mapToJSObject(Map map) {
		StringBuffer data = new StringBuffer();
		data.append("{");
		Set keys = map.keySet();
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			// Keys and values are both cast to String and written unquoted as key:value, in the
			// map's iteration order.
			String key = (String) iter.next();
			String value = (String) map.get(key);
			data.append(key).append(":").append(value).append(",");
		}
		if (map.size() > 0) {
			data.deleteCharAt(data.length() - 1);
		}
		data.append("}");
		return data.toString();
	}
}
