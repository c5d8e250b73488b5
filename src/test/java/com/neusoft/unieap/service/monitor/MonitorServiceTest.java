/*
 * Starts the application, empties EAP_MONITOR_USER and drives the monitor service. It checks the
 * enabled resources and the connection pool sample, then begins two user sessions and ends one.
 * Last, it waits for the timer to store the ended session so a search can read it back.
 */
package com.neusoft.unieap.service.monitor;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.config.MonitorServiceConfig;
import com.neusoft.unieap.service.monitor.util.ComparableField;
import com.neusoft.unieap.service.monitor.util.ComparableValue;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.List;

/**
 * The "monitor" component of EAPConfig.xml with conf/unieap/monitor/MonitorDefinition.xml: watchers sample the
 * running app, the timer stores the samples of EAP_MONITOR_USER, searches read them back.
 */
public class MonitorServiceTest extends EAPTestCase {
    /**
     * Unwraps one property of a sample row: the row is a ComparableField whose entries are
     * ComparableValue wrappers.
     */
    private static Object value(Object field, String prop) {
        return ((ComparableValue) ((ComparableField) field).get(prop)).getValue();
    }

    public void testWatchersSampleStoreAndAnswerSearches() throws Exception {
        getActionServlet();
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            pm.executeUpdate("delete from EAP_MONITOR_USER");
        } finally {
            pm.close();
        }
        MonitorService service = MonitorServiceConfig.service;
        assertEquals(5, service.getEnabledResources().size());

        List pools = service.getMonitorData("pool");
        assertEquals(1, pools.size());
        assertEquals("UNIEAP", value(pools.get(0), "dsid"));

        service.begin("user", "session-1");
        service.begin("user", "session-2");
        // The huge online time is set on session-2 alone. The loop then requires that any row
        // carrying an onlinetime value reports it as invalid, while rows without one pass.
        service.setProperty("user", "onlinetime", new Long(99999999), "session-2");
        List online = service.getMonitorData("user");
        assertEquals(2, online.size());
        for (int i = 0; i < online.size(); i++) {
            ComparableField row = (ComparableField) online.get(i);
            ComparableValue time = (ComparableValue) row.get("onlinetime");
            assertEquals("over the max of MonitorDefinition.xml", time != null, time != null && !time.isValid());
        }
        service.end("user", "session-1");
        assertEquals(1, service.getMonitorData("user").size());

        List found = null;
        // The timer stores rows on its own schedule, so the search is polled up to 100 times at
        // 100 ms.
        for (int i = 0; i < 100; i++) {
            found = service.search("user", null);
            if (found.size() > 0)
                break;
            Thread.sleep(100);
        }
        assertEquals("saved by the timer", 1, found.size());
        assertTrue(((Number) value(found.get(0), "onlinetime")).longValue() >= 0);
        assertNotNull(value(found.get(0), "begin"));
    }
}
