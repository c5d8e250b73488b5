/*
 * Copies each non-null entry of a JSONObject onto the bean property of the same name through
 * BeanUtils, in the order the object's keys iterate.
 */
package com.neusoft.unieap.taglib.ext.tools;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把页面提交的JSON对象的各项按名称复制到POJO的同名属性上
 */
public class JSON2POJO {

	private JSON2POJO() {
	}

	/**
	 * 值按属性类型转换；POJO没有的属性忽略，JSON中的null不复制。
	 */
	public static void convert(JSONObject json, Object pojo) throws IllegalAccessException,
			InvocationTargetException, JSONException {
		for (Iterator keys = json.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			if (json.isNull(key))
				continue;
			// A failing setter or conversion surfaces as one of the declared reflection
			// exceptions.
			BeanUtils.copyProperty(pojo, key, json.get(key));
		}
	}
}
