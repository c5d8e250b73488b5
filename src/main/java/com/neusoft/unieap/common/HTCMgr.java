/*
 * Keeps one shared registry of HTC entries keyed by name. init parses an XML file, builds a new
 * table from its htc elements and replaces the old table only after every element has been read.
 * If parsing throws, the previous table stays in place. getHTC never returns null.
 */
package com.neusoft.unieap.common;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;

import java.io.File;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * HTC注册表：init读入HTC配置文件中的各个&lt;htc name="" style="" class=""/&gt;，
 * style中的$WEB_APP_NAME替换为应用名
 */
public class HTCMgr {

    private static HTCMgr instance = new HTCMgr();

    private Hashtable htcs = new Hashtable();

    public static HTCMgr getInstance() {
        return instance;
    }

    public void init(String confPath, String webAppName) throws Exception {
        Document doc = DOMTool.loadDocumentFromFile(new File(confPath));
        NodeList nl = DOMTool.getMultiNodes(doc, "htc");
        Hashtable loaded = new Hashtable();
        for (int i = 0; i < nl.getLength(); i++) {
            Element element = (Element) nl.item(i);
            String name = DOMTool.getAttributeValue(element, "name");
            String style = StrTool.replace(DOMTool.getAttributeValue(element, "style"), "$WEB_APP_NAME", webAppName);
            // A duplicate name keeps the element read last. A null style becomes an empty string,
            // but the class value is stored as returned.
            loaded.put(name, new HTC(name, style == null ? "" : style, DOMTool.getAttributeValue(element, "class")));
        }
        htcs = loaded;
    }

    /**
     * 未注册的名称得到无样式、无样式类的HTC
     */
    public HTC getHTC(String name) {
        HTC htc = name == null ? null : (HTC) htcs.get(name);
        // A null or unregistered name gets a new default with an empty style and a null class;
        // nothing is stored for it.
        return htc == null ? new HTC(name, "", null) : htc;
    }
}
