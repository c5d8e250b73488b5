/*
 * In-memory demo table of six Maps keyed name, nickname and term, held in one static list that
 * every caller shares. The request form of getRows builds a TableLimit from the request
 * parameters. The private form then filters with FilterPredicate, copies the result into a new
 * list and sorts the copy. It lets the limit compute its row window from the filtered count and
 * copies that window into the caller's list. The count returned is the filtered total, not the
 * page size.
 */
package com.neusoft.unieap.example.extremeTable;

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

public class Presidents {
    /**
     * Filled once by the static block; getRows() returns this same reference, so removals made
     * through it change what every later query sees.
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
        president.put("nickname", "The Last Cocked Hat, Era-of-Good-Feelings President");
        president.put("term", "1817-25");
        presidents.add(president);

        president = new HashMap();
        // This name repeats the second entry, so a sort by name meets two equal keys;
        // Collections.sort is stable and keeps them in list order.
        president.put("name", "John Adams");
        president.put("nickname", "Old Man Eloquent");
        president.put("term", "1825-29");
        presidents.add(president);
    }

    private static int getRows(TableLimit tableLimit, List emptyrows, int rowCount) {
        // The filter result is copied before sorting because filterRows returns the static list
        // itself when no filter applies, and sortRows would otherwise reorder it in place.
        Collection allrows = sortRows(tableLimit, new ArrayList(filterRows(tableLimit, presidents)));

        // Must come before currentRows, which reads the row start and end that this call sets from
        // the filtered size and rowCount.
        tableLimit.setRowAttributes(allrows.size(), rowCount);

        // Appends rather than replaces, so the caller normally passes an empty list.
        emptyrows.addAll(currentRows(tableLimit, allrows));

        return allrows.size();
    }

    public static List getRows() {
        return presidents;
    }

    /**
     * A new TableLimit is built on each call from the request's parameters through
     * HttpServletRequestContext.
     */
    public static int getRows(HttpServletRequest request, List emptyrows, int rowCount) {
    	Context context = new HttpServletRequestContext(request);
        TableLimitFactory tl = new TableLimitFactory(context);
    	return getRows(new TableLimit(tl), emptyrows, rowCount);
    }

    static Collection filterRows(TableLimit tableLimit, Collection rows) {
        boolean filtered = tableLimit.isFiltered();
        boolean cleared = tableLimit.isCleared();

        // Without an active, uncleared filter, the input collection comes back unchanged.
        if (!filtered || cleared) {
            return rows;
        }

        if (filtered) {
            Collection collection = new ArrayList();
            FilterPredicate filterPredicate = new FilterPredicate(tableLimit);
            // select adds each row that FilterPredicate.evaluate accepts to the new list, keeping
            // the original order.
            CollectionUtils.select(rows, filterPredicate, collection);
            return collection;
        }

        return rows;
    }

    static Collection sortRows(TableLimit tableLimit, Collection rows) {
        boolean sorted = tableLimit.isSorted();
        // An unsorted request keeps the filtered order, which for the full list is the order of
        // the static block.
        if (!sorted) {
            return rows;
        }

        Sort sort = tableLimit.getSort();
        String property = sort.getProperty();
        String sortOrder = sort.getSortOrder();

        // BeanComparator reads Map entries by key, here name, nickname or term; NullComparator
        // puts null values after non-null ones, ReverseComparator flips the whole order for desc,
        // and any other sortOrder leaves the list as it is.
        if (sortOrder.equals("asc")) {
            BeanComparator comparator = new BeanComparator(property, new NullComparator());
            // Sorts the list in place, but getRows passes a copy, so the static list keeps its
            // order.
            Collections.sort((List)rows, comparator);
        } else if (sortOrder.equals("desc")) {
            BeanComparator reversedNaturalOrderBeanComparator =
                new BeanComparator(property, new ReverseComparator(new NullComparator()));
            Collections.sort((List)rows, reversedNaturalOrderBeanComparator);
        }

        return rows;
    }

    static Collection currentRows(TableLimit limit, Collection rows) {
        // When the start is at or beyond the row count, the whole collection is returned; for a
        // filter that matches nothing, start 0 and size 0 return the empty list.
        if (limit.getRowStart() >= rows.size()) {
            return rows;
        }

        Collection results = new ArrayList();
        // The end is exclusive and must not exceed rows.size(): with six rows, start 5 and end 6
        // copy index 5 only. The cast needs rows to be a List, which getRows guarantees.
        for (int i = limit.getRowStart(); i < limit.getRowEnd(); i++) {
            Object bean = ((List)rows).get(i);
            results.add(bean);
        }

        return results;
    }
}
