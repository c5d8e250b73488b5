package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.TabpageConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * 描述： TabpageConfig.xml处理handler
 */
public class TabpageConfigHandler implements Component {

    /* （非 Javadoc）
     * <p>描述：处理TabpageConfig.xml对应的TabpageConfig</p>
     * @param node TabpageConfig节点
     * @param servlet
     * @param appName
     * @throws Exception
     * @see com.neusoft.unieap.config.Component#dealNode(org.w3c.dom.Node, javax.servlet.http.HttpServlet, java.lang.String)
     */
    public void dealNode(Node node, HttpServlet servlet, String appName)
            throws Exception {
        // Both namespace values are copied as they stand into static fields. Each call overwrites
        // the previous values.
        TabpageConfig.TABPAGE_XMLNS = DOMTool.getSingleNodeValue(node,"TABPAGE_XMLNS");
        TabpageConfig.OTHER_XMLNS = DOMTool.getSingleNodeValue(node,"OTHER_XMLNS");
    }

}
