/*
 * Adds nothing: the constructor hands the TableLimit to the staffer FilterPredicate, whose
 * evaluate does all the matching.
 */
package com.neusoft.unieap.example.extremeTable;

import org.extremecomponents.table.limit.TableLimit;

/**
 * 本包Presidents的过滤条件，同demo.bo.staffer.FilterPredicate
 */
public class FilterPredicate extends com.neusoft.unieap.example.demo.bo.staffer.FilterPredicate {

	public FilterPredicate(TableLimit tableLimit) {
		super(tableLimit);
	}
}
