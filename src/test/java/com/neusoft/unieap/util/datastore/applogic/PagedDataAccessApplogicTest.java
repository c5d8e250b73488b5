/*
 * Checks how PagedDataAccessApplogic splits a data store's SQL into its select list and how it
 * sums a page. The main's sample output must match a fixed list, and a nested query must keep its
 * inner commas and FROMs inside their column. A page of three prices from a proxied ValueDataSet
 * must sum to an exact decimal total. SQL with no FROM must be refused with
 * IllegalArgumentException "SQL Error".
 */
package com.neusoft.unieap.util.datastore.applogic;

import com.neusoft.unieap.test.MainOutput;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.ValueDataSet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * The select list a data store's SQL is split into (what the sum columns rest on), as the main
 * prints its sample's: commas and FROMs inside parentheses stay in their column.
 */
public class PagedDataAccessApplogicTest extends TestCase {

    public void testMainPrintsTheSelectList() throws Exception {
        // This is the sample's expected output, and it includes the word "form" exactly as the
        // sample prints it.
        assertEquals("[tt, (select count(1) form emp where id>20) as count, from22 as jj]",
                MainOutput.of(PagedDataAccessApplogic.class).trim());
        DataStore ds = new DataStore();
        // The whole query is wrapped in parentheses, nvl has an inner comma, and the subquery has
        // its own FROM. The expected list has three columns, each kept whole.
        ds.setSql("(select ename, nvl(sal, 0) as sal, (select count(1) from emp e where e.mgr = m.id) as n from emp m)");
        assertEquals(Arrays.asList(new String[] {"ename", "nvl(sal, 0) as sal",
                "(select count(1) from emp e where e.mgr = m.id) as n"}),
                PagedDataAccessApplogic.newInstance().getSQLColMetaData(ds));
    }

    /** The footer's sum of a page of prices is their decimal total. */
    public void testPageSumOfPricesIsTheirDecimalTotal() throws Exception {
        final String[] prices = { "19.99", "0.10", "0.20" };
        DataStore ds = new DataStore();
        ds.setPageSumcols("1");
        ds.setDataSet((ValueDataSet) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ValueDataSet.class }, new InvocationHandler() {
                    // row starts before the first row. moveFirst resets it, next advances it and
                    // says whether a row exists, and getString returns the current price whatever
                    // its arguments.
                    int row = -1;

                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("moveFirst"))
                            row = -1;
                        else if (m.getName().equals("next"))
                            return Boolean.valueOf(++row < prices.length);
                        else if (m.getName().equals("getString"))
                            return prices[row];
                        return null;
                    }
                }));
        // 19.99 + 0.10 + 0.20 gives exactly 20.29.
        assertEquals("20.29", PagedDataAccessApplogic.newInstance().getPageRowSum(ds));
    }

    public void testSqlWithoutFromIsRefused() {
        DataStore ds = new DataStore();
        // There is no FROM, so no select list can be split off.
        ds.setSql("select 1");
        try {
            PagedDataAccessApplogic.newInstance().getSQLColMetaData(ds);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("SQL Error", e.getMessage());
        }
    }
}
