/*
 * Test code list for a unit-type enumeration, mapping the string keys "1" and "2" to labels; each
 * call returns a new HashMap.
 */
package com.neusoft.unieap.service.orgnization.extend.impl;

import com.neusoft.unieap.service.orgnization.extend.ICodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试一下枚举类型
 */
public class UnitTypeCodeListImpl implements ICodeList {

	public Map getDataStore() {
		Map typeCode = new HashMap();
		typeCode.put("1", "经办机构");
		typeCode.put("2", "部门");
		return typeCode;
	}

}
