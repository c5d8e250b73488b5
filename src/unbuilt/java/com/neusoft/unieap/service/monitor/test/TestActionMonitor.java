/*
 * A Monitor whose constructor and all five methods throw java.lang.Error. Creating it, or calling
 * begin, end, getMonitorKey, getSearchKey or getSearchResult, never returns normally.
 */
package com.neusoft.unieap.service.monitor.test;

import com.neusoft.unieap.service.monitor.Monitor;

import java.util.Map;

public class TestActionMonitor implements Monitor {

    public TestActionMonitor() {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
    }

    public void begin(Map baseConf, Object value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void end(Map baseConf, Object value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getMonitorKey(Object source) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getSearchKey() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void getSearchResult(Map record, Map searchMap) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
