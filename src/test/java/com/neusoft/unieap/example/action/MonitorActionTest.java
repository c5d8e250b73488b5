package com.neusoft.unieap.example.action;

import com.neusoft.unieap.test.EAPTestCase;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The monitor example on the earlier monitor: MonitorAction reads its definition from the web app's
 * WEB-INF/conf/unieap/monitor/example/MonitorDefinition.xml and shows the stored rows by property title.
 */
public class MonitorActionTest extends EAPTestCase {

    public void testShowsTheStoredRowsByTitle() throws Exception {
        setRequestPathInfo("/example/monitor.do");
        addRequestParameter("method", "monitor");
        addRequestParameter("resid", "action");
        addRequestParameter("signal", "monitor_action");
        addRequestParameter("forwardJSP", "monitor");
        actionPerform();
        verifyForward("monitor");
        List rows = (List) getRequest().getAttribute("monitor_action");
        Map byName = new TreeMap();
        for (int i = 0; i < rows.size(); i++)
            byName.put(((Map) rows.get(i)).get("名称"), rows.get(i));
        assertEquals("[query, save]", byName.keySet().toString());
        Map query = (Map) byName.get("query");
        assertEquals("com.neusoft.unieap.example.action.DWQueryAction", query.get("类"));
        assertEquals("[名称, 开始, 类, 结束]", new TreeMap(query).keySet().toString());
    }
}
