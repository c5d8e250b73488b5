/*
 * Serves a fixed list of six president records, each a HashMap keyed by name, nickname and term,
 * to an extremecomponents table one page at a time. The request-based getRows builds a TableLimit
 * from the request and passes it to the private getRows. That method filters, sorts a copy,
 * records the row total on the limit and appends the current page to the caller's list. The static
 * list is built once at class load and no method here writes to it.
 */
package com.neusoft.unieap.example.demo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class CopyOfPresidents {
    /**
     * Six entries in insertion order, which is the order an unsorted page shows.
     */
    static List presidents = null;

    static {
        presidents = new ArrayList();

        Map president = new HashMap();
        president.put("name", "George Washington");
        president.put("nickname", "Father of His Country");
        president.put("term", "1789-1797");
        presidents.add(president);

        president = new HashMap();
        president.put("name", "John Adams");
        president.put("nickname", "Atlas of Independence");
        president.put("term", "1797-1801");
        presidents.add(president);

        president = new HashMap();
        president.put("name", "Thomas Jefferson");
        president.put("nickname", "Man of the People, Sage of Monticello");
        president.put("term", "1801-09");
        presidents.add(president);
        
        president = new HashMap();
        president.put("name", "James Madison");
        president.put("nickname", "Father of the Constitution");
        president.put("term", "1809-17");
        presidents.add(president);

        president = new HashMap();
        president.put("name", "James Monroe");
        president.put("nickname",
                     "The Last Cocked Hat, Era-of-Good-Feelings President");
        president.put("term", "1817-25");
        presidents.add(president);

        president = new HashMap();
        president.put("name", "John Adams1");
        president.put("nickname", "Old Man Eloquent");
        president.put("term", "1825-29");
        presidents.add(president);
   
    }

    /**
     * Order matters: filter first so the total counts only matching rows, and sort before paging
     * so the page is cut from sorted order. Row attributes are set before currentRows because it
     * reads the limit's row start and end. Returns the filtered total, not the page size: with no
     * filter this is 6.
     */
    private static int getRows(TableLimit tableLimit, List emptyrows,
		int rowCount) {
        	//presidents为元素数据
        	Collection allrows = filterRows(tableLimit, presidents);
        	// The copy keeps Collections.sort from reordering the shared list, which filterRows
        	// returns unchanged when no filter applies.
        	allrows = sortRows(tableLimit, new ArrayList(allrows));
        	tableLimit.setRowAttributes(allrows.size(), rowCount);
        	emptyrows.addAll(currentRows(tableLimit, allrows));
        	return allrows.size();
    	}
    /**
     * Hands out the shared list itself, so a caller's changes appear in every later page.
     */
    public static List getRows(){
    	return presidents;
    }

    public static int getRows(HttpServletRequest request, List emptyrows,
        int rowCount) {
        Context context = new HttpServletRequestContext(request);

        TableLimitFactory tl = new TableLimitFactory(context);

        return getRows(new TableLimit(tl), emptyrows, rowCount);
    }

    /**
     * Rows are narrowed only when the limit is filtered and not cleared; matches go into a new
     * list.
     */
    static Collection filterRows(TableLimit tableLimit, Collection rows) {
        boolean filtered = tableLimit.isFiltered();
        boolean cleared = tableLimit.isCleared();

        if (filtered && !cleared) {
            if (filtered) {
                Collection collection = new ArrayList();
                FilterPredicate filterPredicate = new FilterPredicate(tableLimit);
                CollectionUtils.select(rows, filterPredicate, collection);

                return collection;
            }

            return rows;
        }

        return rows;
    }

    /**
     * Sorts the given list in place. The no-argument NullComparator puts nulls after other values,
     * and desc reverses that. Any other order string leaves the list as it is.
     */
    static Collection sortRows(TableLimit tableLimit, Collection rows) {
        boolean sorted = tableLimit.isSorted();

        if (!sorted) {
            return rows;
        }

        Sort sort = tableLimit.getSort();
        String property = sort.getProperty();
        String sortOrder = sort.getSortOrder();

        if (sortOrder.equals("asc")) {
            BeanComparator comparator = new BeanComparator(property,
                    new NullComparator());
            Collections.sort((List) rows, comparator);
        } else if (sortOrder.equals("desc")) {
            BeanComparator reversedNaturalOrderBeanComparator = new BeanComparator(property,
                    new ReverseComparator(new NullComparator()));
            Collections.sort((List) rows, reversedNaturalOrderBeanComparator);
        }

        return rows;
    }

    /**
     * Copies indexes rowStart to rowEnd minus one, so six rows with start 5 and end 6 give one
     * row. A start at or past the size returns the whole collection.
     */
    static Collection currentRows(TableLimit limit, Collection rows) {
        if (limit.getRowStart() >= rows.size()) {
            return rows;
        }

        Collection results = new ArrayList();

        for (int i = limit.getRowStart(); i < limit.getRowEnd(); i++) {
            Object bean = ((List) rows).get(i);
            results.add(bean);
        }

        return results;
    }
}
