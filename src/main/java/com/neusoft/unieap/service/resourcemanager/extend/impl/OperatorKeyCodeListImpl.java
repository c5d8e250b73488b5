/*
 * Supplies a fixed code list mapping operator codes "0", "2" and "3" to Chinese labels for select,
 * update and delete.
 */
package com.neusoft.unieap.service.resourcemanager.extend.impl;

import com.neusoft.unieap.service.resourcemanager.extend.ICodeList;

import java.util.HashMap;
import java.util.Map;

public class OperatorKeyCodeListImpl implements ICodeList{
	public Map getDataStore(){
		Map map = new HashMap();
		map.put("0","选择");
		map.put("2","更新");
		map.put("3","删除");
		return map;
	}
}
