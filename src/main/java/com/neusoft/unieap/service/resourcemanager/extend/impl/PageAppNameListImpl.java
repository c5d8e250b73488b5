/*
 * Supplies a fixed code list of two page application names, example and console, each used as both
 * key and label.
 */
package com.neusoft.unieap.service.resourcemanager.extend.impl;

import com.neusoft.unieap.service.resourcemanager.extend.ICodeList;

import java.util.HashMap;
import java.util.Map;

public class PageAppNameListImpl implements ICodeList{
	public Map getDataStore(){
		Map map = new HashMap();
		
		map.put("example","example");
		map.put("console","console");
		return map;
	}
}
