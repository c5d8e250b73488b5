package com.neusoft.unieap.util.datastore.applogic;

import com.neusoft.unieap.test.MainOutput;
import com.neusoft.unieap.util.datastore.DataStore;

import java.util.Arrays;

import junit.framework.TestCase;

/**
 * The select list a data store's SQL is split into (what the sum columns rest on), as the main
 * prints its sample's: commas and FROMs inside parentheses stay in their column.
 */
public class PagedDataAccessApplogicTest extends TestCase {

    public void testMainPrintsTheSelectList() throws Exception {
        assertEquals("[tt, (select count(1) form emp where id>20) as count, from22 as jj]",
                MainOutput.of(PagedDataAccessApplogic.class).trim());
        DataStore ds = new DataStore();
        ds.setSql("(select ename, nvl(sal, 0) as sal, (select count(1) from emp e where e.mgr = m.id) as n from emp m)");
        assertEquals(Arrays.asList(new String[] {"ename", "nvl(sal, 0) as sal",
                "(select count(1) from emp e where e.mgr = m.id) as n"}),
                PagedDataAccessApplogic.newInstance().getSQLColMetaData(ds));
    }

    public void testSqlWithoutFromIsRefused() {
        DataStore ds = new DataStore();
        ds.setSql("select 1");
        try {
            PagedDataAccessApplogic.newInstance().getSQLColMetaData(ds);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("SQL Error", e.getMessage());
        }
    }
}
