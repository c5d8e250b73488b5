/*
 * Pages an in-memory list of rows for an eXtremeComponents table. The request becomes a
 * TableLimit, and the rows are filtered with FilterPredicate and sorted by the requested bean
 * property. The slice for the current page is then appended to the caller's list, and the filtered
 * total is returned. Filtering and sorting never reorder or shrink the list held by the instance.
 */
package com.neusoft.unieap.example.demo.action.staffer;

import com.neusoft.unieap.example.demo.bo.staffer.FilterPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.comparators.NullComparator;
import org.apache.commons.collections.comparators.ReverseComparator;
import org.extremecomponents.table.context.Context;
import org.extremecomponents.table.context.HttpServletRequestContext;
import org.extremecomponents.table.limit.Sort;
import org.extremecomponents.table.limit.TableLimit;
import org.extremecomponents.table.limit.TableLimitFactory;

public class GridUtil {
	List records = null;

	public GridUtil(List rds) {
		records = rds;
	}

	/**
	 * Filtering runs before sorting and paging so that setRowAttributes receives the filtered
	 * total. The copy into a new ArrayList keeps Collections.sort from reordering records itself,
	 * because filterRows hands back the same collection when no filter applies.
	 */
	private int getRows(TableLimit tableLimit, List emptyrows, int rowCount) {

		Collection allrows = filterRows(tableLimit, records);
		allrows = sortRows(tableLimit, new ArrayList(allrows));
		tableLimit.setRowAttributes(allrows.size(), rowCount);


		emptyrows.addAll(currentRows(tableLimit,allrows));
		return allrows.size();
	}

	public List getRows() {
		return records;
	}

	/**
	 * Builds the limit from the request's parameters. The return value is the row count after
	 * filtering, not the page size, and emptyrows gains only the rows of the current page.
	 */
	public int getRows(HttpServletRequest request, List emptyrows, int rowCount) {

		Context context = new HttpServletRequestContext(request);
		TableLimitFactory tl = new TableLimitFactory(context);
		return getRows(new TableLimit(tl), emptyrows, rowCount);
	}

	static Collection filterRows(TableLimit tableLimit, Collection rows) {

		boolean filtered = tableLimit.isFiltered();
		boolean cleared = tableLimit.isCleared();

		// Only an active filter that has not been cleared narrows the rows; otherwise the input
		// comes back untouched.
		if ((filtered && !cleared) == false)
			return rows;

		if (filtered) {
			Collection collection = new ArrayList();
			FilterPredicate filterPredicate = new FilterPredicate(tableLimit);
			CollectionUtils.select(rows, filterPredicate, collection);
			return collection;
		}

		return rows;
	}
	static Collection sortRows(TableLimit tableLimit, Collection rows) {
	
			boolean sorted = tableLimit.isSorted();
			if (sorted == false) 
				return rows;
						
			Sort sort = tableLimit.getSort();
			
			String property = sort.getProperty();
			String sortOrder = sort.getSortOrder();
			
			if (sortOrder.equals("asc")) {
			BeanComparator comparator = new BeanComparator(property, new NullComparator());
			Collections.sort((List)rows, comparator);
			}
			 else if (sortOrder.equals("desc")) {
			BeanComparator reversedNaturalOrderBeanComparator = new BeanComparator(property, new ReverseComparator(new NullComparator()));
			Collections.sort((List)rows, reversedNaturalOrderBeanComparator);
			}
			
			return rows;
			
		}
		
	/**
	 * When the start index lies at or past the end of the rows, every row is returned rather than
	 * an empty page. Otherwise indexes from rowStart up to rowEnd are copied, so rows must be the
	 * List produced by sortRows.
	 */
	static Collection currentRows(TableLimit limit, Collection rows) {
			
			if (limit.getRowStart() >= rows.size()) return rows;
			
			Collection results = new ArrayList();
			for (int i = limit.getRowStart(); i < limit.getRowEnd(); i++) {
				Object bean = ((List)rows).get(i);
				results.add(bean);
			}
			
			return results;
			
		}

}
