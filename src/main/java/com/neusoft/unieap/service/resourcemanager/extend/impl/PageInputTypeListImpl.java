/*
 * Supplies a fixed code list of four page input types, three with the unieap: prefix plus plain
 * button, each used as both key and label.
 */
package com.neusoft.unieap.service.resourcemanager.extend.impl;

import com.neusoft.unieap.service.resourcemanager.extend.ICodeList;

import java.util.HashMap;
import java.util.Map;

public class PageInputTypeListImpl implements ICodeList{
	public Map getDataStore(){
		Map map = new HashMap();
		
		map.put("unieap:TabPage","unieap:TabPage");
		map.put("unieap:codeList","unieap:codeList");
		map.put("unieap:unieapbutton","unieap:unieapbutton");
		map.put("button","button");
		
		return map;
	}
}
