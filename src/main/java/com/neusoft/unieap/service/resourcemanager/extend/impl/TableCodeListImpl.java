/*
 * Builds a table code list for one data source. It fetches the data source's table-name-to-label
 * map from the data-filter singleton and wraps each pair in InnerSort. It then sorts the pairs
 * case-insensitively by label and copies them into a new HashMap, which it returns.
 */
package com.neusoft.unieap.service.resourcemanager.extend.impl;

import com.neusoft.unieap.service.resourcemanager.extend.IOnChangeCodeList;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableCodeListImpl implements IOnChangeCodeList {

	private Comparator c = new Comparator() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};

	public Map getDataStore(String onChangeID) {
		// The whole identifier is the data source name; unlike the column list, it is not split on
		// commas.
		String dataSourceName = onChangeID;
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		Map temp = instance.getAllTablesByDSName(dataSourceName);

		List list = getTabSort(temp);
		InnerSort inner = null;
		Map map = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			inner = (InnerSort) list.get(i);
			map.put(inner.getValue(), inner.getCN_Value());
		}
		return map;
	}

	private List getTabSort(Map map) {
		List list = new ArrayList();
		Iterator items = map.keySet().iterator();
		String key = "";
		while (items.hasNext()) {
			key = (String) items.next();
			// Table map values are cast straight to String, so a non-String label throws
			// ClassCastException here.
			list.add(new InnerSort(key, (String) map.get(key)));
		}
		Collections.sort(list, c);
		return list;
	}
}
