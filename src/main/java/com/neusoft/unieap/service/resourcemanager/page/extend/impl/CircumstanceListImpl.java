/*
 * Returns a fresh list of four fixed strings on every call, ignoring the menu name, so callers may
 * modify it without affecting later calls.
 */
package com.neusoft.unieap.service.resourcemanager.page.extend.impl;

import com.neusoft.unieap.service.resourcemanager.page.extend.ICircumstanceList;

import java.util.ArrayList;
import java.util.List;

public class CircumstanceListImpl implements ICircumstanceList {
	public List getCircumstanceList(String menuName) {
		List list = new ArrayList();
		list.add("\u00b3\u00a1\u00be\u00b01");
		list.add("\u00b3\u00a1\u00be\u00b02");
		list.add("\u00b3\u00a1\u00be\u00b03");
		list.add("\u00b3\u00a1\u00be\u00b04");
		return list;
	}
}
