/*
 * Adds one extreme-components table column for each key of the first map in the list stored under
 * the request attribute "monitor_action". Each column uses the key as both its property and its
 * title.
 */
package com.neusoft.unieap.example.monitor.autocolumn;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.core.AutoGenerateColumns;
import org.extremecomponents.table.core.TableModel;

/**
 * 根据监控数据的键自动增加列
 */
public class AutoGenerateColumnsformonitoraction implements AutoGenerateColumns {

	public void addColumns(TableModel model) {
		List data = (List) model.getContext().getRequestAttribute("monitor_action");

		// Only the first row's keys are read, so every later row is expected to use the same keys.
		// An empty or absent list fails here.
		Map prop = (Map) data.get(0);
		Iterator it = prop.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Column column = new Column(model);
			column.setProperty(key);
			column.setTitle(key);
			model.getColumnHandler().addAutoGenerateColumn(column);
		}
	}
}
