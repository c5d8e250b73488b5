/*
 * Static factories named for the toolbar's add, start and search listeners. The constructor and
 * every method throw java.lang.Error and return nothing. Because TestToolBar's init calls all
 * three factories, building a TestToolBar ends with that Error.
 */
package com.neusoft.unieap.service.monitor.test;

import java.awt.event.ActionListener;

public class ActionManager {
    public ActionManager() {
        super();
        throw new Error("Unresolved compilation problems: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n\tMonitorInfo cannot be resolved to a type\n\tThe method getMonitorData(String) is undefined for the type MonitorManager\n");
    }

    public static ActionListener getAddAction(final TestFrame frame) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static ActionListener getStartAction(final TestFrame frame) {
        throw new Error("Unresolved compilation problems: \n\tMonitorInfo cannot be resolved to a type\n\tThe method getMonitorData(String) is undefined for the type MonitorManager\n");
    }

    public static ActionListener getSearchAction(final TestFrame frame) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
