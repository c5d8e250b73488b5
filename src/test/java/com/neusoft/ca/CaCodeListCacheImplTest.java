/*
 * Checks that naming CaCodeListCacheImpl as the codelist component's cache class makes
 * CodeListManager hand out a cache holding the database's codes. The test edits the parsed
 * EAPConfig.xml in memory and feeds that element to CodeListConfigHandler. It restores the static
 * class name in finally, so later tests see the earlier value.
 */
package com.neusoft.ca;

import com.neusoft.unieap.comp.codelist.CodeListCache;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.config.handler.CodeListConfigHandler;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.File;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * CaCodeListCacheImpl as the codelist component's CODECACHE_CLASS: the code list comes from the
 * table AA10 (db/services.sql).
 */
public class CaCodeListCacheImplTest extends EAPTestCase {

    public void testLoadsTheCodesOfAA10() throws Exception {
        NodeList components = DOMTool.loadDocumentFromFile(new File("src/main/webapp/WEB-INF/conf/unieap/EAPConfig.xml"))
                .getElementsByTagName("component");
        Element node = null;
        // The loop keeps the last component named codelist; with none, node stays null and the
        // next line throws.
        for (int i = 0; i < components.getLength(); i++) {
            if ("codelist".equals(((Element) components.item(i)).getAttribute("name"))) node = (Element) components.item(i);
        }
        DOMTool.setNodeValue(node.getElementsByTagName("CODECACHE_CLASS").item(0), CaCodeListCacheImpl.class.getName());
        String configured = CodeListConfig.codeCacheClassName;
        try {
            new CodeListConfigHandler().dealNode(node, getActionServlet(), "");
            CodeListCache cache = CodeListManager.getCodeListCache();
            assertEquals("蒙古族", cache.getCodeName("AAC005", "02"));
            assertEquals("民政系统代码库", cache.getDefaultCodeList().getComment());
        } finally {
            CodeListConfig.codeCacheClassName = configured;
        }
    }
}
