/*
 * Test code list for a multi-select attribute with the fixed keys M and F; each call builds a new
 * HashMap, so a caller's edits never reach later calls.
 */
package com.neusoft.unieap.service.orgnization.extend.impl;

import com.neusoft.unieap.service.orgnization.extend.ICodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试多选属性
 */
public class MiltiSelectImpl implements ICodeList {

	public Map getDataStore() {
		Map miltiSelectCode = new HashMap();
		miltiSelectCode.put("M", "多选1");
		miltiSelectCode.put("F", "多选2");
		return miltiSelectCode;
	}

}
