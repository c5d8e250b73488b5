/*
 * Builds a column code list for one table. It reads a data source and table name from the
 * identifier and fetches that table's column map from the data-filter singleton. Each value in
 * that map is itself a map. The class collects column name and convertFieldName pairs, sorts them
 * case-insensitively by label, and writes the labels back as plain strings.
 */
package com.neusoft.unieap.service.resourcemanager.extend.impl;

import com.neusoft.unieap.service.resourcemanager.extend.IOnChangeCodeList;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColumnCodeListImpl implements IOnChangeCodeList {

	private Comparator c = new Comparator() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};

	public Map getDataStore(String onChangeID) {

		// Expects "dataSource,tableName", e.g. "ds1,USERS" yields ds1 and USERS; input without a
		// comma throws ArrayIndexOutOfBoundsException at arr[1].
		String[] arr = onChangeID.split(",");
		String dataSource = arr[0];
		String tableName = arr[1];

		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		Map map = instance.getColumns(dataSource, tableName);

		List list = getColSort(map);
		InnerSort inner = null;

		for (int i = 0; i < list.size(); i++) {
			inner = (InnerSort) list.get(i);
			// Replaces each entry's nested column map with its convertFieldName string, so the map
			// returned is the fetched map itself, keyed by column name.
			map.put(inner.getValue(), inner.getCN_Value());
		}
		return map;
	}

	private List getColSort(Map map) {
		List list = new ArrayList();
		Iterator items = map.keySet().iterator();
		String key = "";
		while (items.hasNext()) {
			key = (String) items.next();
			// Each column value must be a Map; its convertFieldName entry becomes the label used
			// for sorting.
			list.add(new InnerSort(key, (String) ((Map) map.get(key))
					.get("convertFieldName")));
		}
		Collections.sort(list, c);
		return list;
	}
}
