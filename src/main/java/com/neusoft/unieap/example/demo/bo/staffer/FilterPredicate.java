/*
 * Commons Collections Predicate that Presidents.filterRows passes to CollectionUtils.select,
 * checking one row against every filter held by the table limit.
 */
package com.neusoft.unieap.example.demo.bo.staffer;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.Predicate;
import org.extremecomponents.table.limit.Filter;
import org.extremecomponents.table.limit.TableLimit;

/**
 * eXtremeTable的过滤条件：行的每个被过滤属性都含有过滤值时选中该行
 */
public class FilterPredicate implements Predicate {

	private TableLimit tableLimit;

	public FilterPredicate(TableLimit tableLimit) {
		this.tableLimit = tableLimit;
	}

	public boolean evaluate(Object bean) {
		// Filters are reread from the TableLimit on each evaluate call, and a null array keeps
		// every row.
		Filter[] filters = tableLimit.getFilterSet().getFilters();
		for (int i = 0; filters != null && i < filters.length; i++) {
			String value;
			try {
				// BeanUtils reads the property as a String, including Map keys; any failure, such
				// as an unknown property, rejects the row instead of propagating.
				value = BeanUtils.getProperty(bean, filters[i].getProperty());
			} catch (Exception e) {
				return false;
			}
			// Case-sensitive substring test: the filter value Adams matches John Adams at index 5,
			// while adams does not.
			if (value == null || value.indexOf(filters[i].getValue()) < 0)
				return false;
		}
		return true;
	}
}
