/*
 * Tests cache synchronization against the local MariaDB unieap database once the action servlet
 * has started the application. A test moves a type's row in UP_CACHEOBJECT_TIMESTAMP later, as
 * another node's change would, and runs CacheTask once. It then checks that the cache reloaded and
 * that CacheTaskUtil.isUpdate reports nothing pending. tearDown resets the non-codelist stamps and
 * the changed code name, so each test starts from the seed data.
 */
package com.neusoft.unieap.comp.cacheSynchronize;

import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.test.EAPTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The "cacheSynchronize" component of EAPConfig.xml: its CacheTask reloads a cache type whose
 * UP_CACHEOBJECT_TIMESTAMP row another node changed, and CacheTaskUtil stamps a change of this node.
 */
public class CacheTaskTest extends EAPTestCase {

    private Connection c;

    protected void setUp() throws Exception {
        super.setUp();
        // One connection serves the whole test, both for its updates and for tearDown's resets.
        c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
        getActionServlet();
    }

    protected void tearDown() throws Exception {
        // Only the non-codelist rows, which the updater test moves forward, are set back. Codelist
        // stamps stay as the task recorded them.
        c.createStatement().executeUpdate("UPDATE UP_CACHEOBJECT_TIMESTAMP SET UPDATE_TIME = '2005-01-01 00:00:00' WHERE TYPE NOT LIKE 'codelist%'");
        c.createStatement().executeUpdate("UPDATE UP_CODELIST SET CODENAME = '男' WHERE CODEKIND = 'AAC004' AND CODEVALUE = '1'");
        c.close();
        super.tearDown();
    }

    public void testTaskReloadsAKindChangedElsewhere() throws Exception {
        assertEquals("true", CacheSynchronizeConfig.isEnabled);
        Statement st = c.createStatement();
        st.executeUpdate("UPDATE UP_CODELIST SET CODENAME = '男性' WHERE CODEKIND = 'AAC004' AND CODEVALUE = '1'");
        // Changing the table alone leaves the cache as it was; the old name stays until the stamp
        // moves.
        assertEquals("男", CodeListManager.getCodeListCache().getCodeName("AAC004", "1"));
        st.executeUpdate("UPDATE UP_CACHEOBJECT_TIMESTAMP SET UPDATE_TIME = '2030-01-02 10:20:30' WHERE TYPE = 'codelist_AAC004'");
        new CacheTask().run();
        assertEquals("男性", CodeListManager.getCodeListCache().getCodeName("AAC004", "1"));
        // After the run the task holds the new stamp, so no type is reported as changed any more.
        assertEquals(java.util.Collections.EMPTY_LIST, CacheTaskUtil.isUpdate());
    }

    /** A stamped type that this node holds no status for is reloaded, and does not stop the other types' check. */
    public void testTaskReloadsBesideATypeWithNoStatusInMemory() throws Exception {
        // Removes the in-memory status of another type. remove returns the old value so that
        // finally can put it back.
        Object status = CacheSynchronizeConfig.allCacheStatus.remove("codelist_CBAC011");
        try {
            c.createStatement().executeUpdate("UPDATE UP_CACHEOBJECT_TIMESTAMP SET UPDATE_TIME = '2030-01-02 10:20:31' WHERE TYPE = 'codelist_AAC004'");
            assertTrue(CacheTaskUtil.isUpdate("codelist_AAC004"));
            new CacheTask().run();
            assertFalse(CacheTaskUtil.isUpdate("codelist_AAC004"));
            assertEquals(java.util.Collections.EMPTY_LIST, CacheTaskUtil.isUpdate());
        } finally {
            // Restores the entry only if the run did not already create one.
            if (CacheSynchronizeConfig.allCacheStatus.get("codelist_CBAC011") == null)
                CacheSynchronizeConfig.allCacheStatus.put("codelist_CBAC011", status);
        }
    }

    /** The menu, org, data security and page types go to their updaters, which reload and take the new stamp. */
    public void testTaskHandsTheOtherTypesToTheirUpdaters() throws Exception {
        MenuRepository repository = MenuRepositoryUtil.getRepository("demo");
        repository.delMenu(repository.getMenuFromAll("demo.codelist"));
        assertNull(repository.getMenuFromAll("demo.codelist"));
        // Moves the four other stamped types at once, which the size check below confirms.
        c.createStatement().executeUpdate("UPDATE UP_CACHEOBJECT_TIMESTAMP SET UPDATE_TIME = '2030-01-02 10:20:30' WHERE TYPE NOT LIKE 'codelist%'");
        assertEquals(4, CacheTaskUtil.isUpdate().size());
        new CacheTask().run();
        assertEquals(java.util.Collections.EMPTY_LIST, CacheTaskUtil.isUpdate());
        assertNotNull(repository.getMenuFromAll("demo.codelist"));
    }

    public void testUpdateCacheStampsTheType() throws Exception {
        CacheTaskUtil.updateCache("codelist_CBAC011", null);
        ResultSet rs = c.createStatement().executeQuery(
            "SELECT UPDATE_TIME FROM UP_CACHEOBJECT_TIMESTAMP WHERE TYPE = 'codelist_CBAC011'");
        assertTrue(rs.next());
        // Only checks that the stamp lies within 13 hours of now, not an exact time.
        assertTrue(Math.abs(rs.getTimestamp(1).getTime() - System.currentTimeMillis()) < 13 * 3600 * 1000L);
        // A locally stamped change is recorded for this node as well, so it is not then seen as a
        // change from elsewhere.
        assertFalse(CacheTaskUtil.isUpdate("codelist_CBAC011"));
    }
}
