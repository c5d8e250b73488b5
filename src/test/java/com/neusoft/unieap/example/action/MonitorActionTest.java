package com.neusoft.unieap.example.action;

import com.neusoft.unieap.test.EAPTestCase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The monitor example on the earlier monitor: MonitorAction reads its definition from its fixed
 * E:/cq视图/.../EAPDomain path under the working folder, here a link to a folder holding the shipped
 * WEB-INF/conf/unieap/monitor/example/MonitorDefinition.xml, and shows the stored rows by property title.
 */
public class MonitorActionTest extends EAPTestCase {

    public void testShowsTheStoredRowsByTitle() throws Exception {
        Path domain = Paths.get("E:/cq视图/UniEAP_2_0_Src_Dev_2/UniEAP_2_0_DEV_VOB/UniEAPService/EAPDomain");
        Path folder = Files.createTempDirectory("EAPDomain");
        Path conf = Files.createDirectories(folder.resolve("WEB-INF/conf/unieap/monitor"));
        Files.copy(Paths.get("src/main/webapp/WEB-INF/conf/unieap/monitor/example/MonitorDefinition.xml"),
                conf.resolve("MonitorDefinition.xml"));
        Files.createDirectories(domain.getParent());
        Files.createSymbolicLink(domain, folder);
        try {
            setRequestPathInfo("/example/monitor.do");
            addRequestParameter("method", "monitor");
            addRequestParameter("resid", "action");
            addRequestParameter("signal", "monitor_action");
            addRequestParameter("forwardJSP", "monitor");
            actionPerform();
            verifyForward("monitor");
        } finally {
            delete(Paths.get("E:"));
            delete(folder);
        }
        List rows = (List) getRequest().getAttribute("monitor_action");
        Map byName = new TreeMap();
        for (int i = 0; i < rows.size(); i++)
            byName.put(((Map) rows.get(i)).get("名称"), rows.get(i));
        assertEquals("[query, save]", byName.keySet().toString());
        Map query = (Map) byName.get("query");
        assertEquals("com.neusoft.unieap.example.action.DWQueryAction", query.get("类"));
        assertEquals("[名称, 开始, 类, 结束]", new TreeMap(query).keySet().toString());
    }

    /** Deletes the tree, links themselves and not what they point to. */
    private static void delete(Path root) throws Exception {
        List paths = new ArrayList();
        for (java.util.Iterator i = Files.walk(root).iterator(); i.hasNext();)
            paths.add(i.next());
        Collections.reverse(paths);
        for (int i = 0; i < paths.size(); i++)
            Files.delete((Path) paths.get(i));
    }
}
