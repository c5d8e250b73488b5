/*
 * Test code list for a sex attribute, mapping M and F to labels; a fresh HashMap is built on every
 * call.
 */
package com.neusoft.unieap.service.orgnization.extend.impl;

import com.neusoft.unieap.service.orgnization.extend.ICodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试性别属性
 */
public class SexCodeListImpl implements ICodeList{

	public Map getDataStore() {
		Map sexCode = new HashMap();
		sexCode.put("M", "男");
		sexCode.put("F", "女");
		return sexCode;
	}

}
