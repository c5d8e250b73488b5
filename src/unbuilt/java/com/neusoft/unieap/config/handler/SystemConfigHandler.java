/*
 * Copies system-wide settings from the config node into static SystemConfig fields: the web
 * application name, the request decoding switch, the OS path, the default database date and money
 * formats, and the default object factory names.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

public class SystemConfigHandler implements Component {
    
    private Log log = LogFactory.getLog(SystemConfigHandler.class);

    /**
     * @see Component#dealNode(org.w3c.dom.Node,
     *      javax.servlet.http.HttpServlet,
     *      java.lang.String)
     */
    public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
        SystemConfig.webAppName = DOMTool.getSingleNodeValue(node, "WEB_APP_NAME");

        // A missing WEB_APP_NAME becomes the empty string, so the field is never null after this
        // method.
        if (SystemConfig.webAppName == null) {
            SystemConfig.webAppName = "";
        }
        
        log.info("WEB_APP_NAME =" + SystemConfig.webAppName);

        String temp = DOMTool.getSingleNodeValue(node, "REQUEST_DECODE");

        // Only the word false, in any case, switches decoding off; any other value, or none,
        // leaves isRequestDecode as it was.
        if ((temp != null) && temp.equalsIgnoreCase("false")) {
            SystemConfig.isRequestDecode = false;
        }

        // Unlike WEB_APP_NAME, these values get no default and are stored exactly as DOMTool
        // returns them.
        SystemConfig.oPSysPath = DOMTool.getSingleNodeValue(node, "OP_SYS_PATH");

        SystemConfig.DbDefaultDateFormat = DOMTool.getSingleNodeValue(node, "DB_DEFAULT_DATE_FORMAT");

        SystemConfig.DbDefaultMoneyFormat = DOMTool.getSingleNodeValue(node, "DB_DEFAULT_MONEY_FORMAT");

        SystemConfig.DefaultInteractionObjectFactory = DOMTool.getSingleNodeValue(node,
                                                                                  "DEFAULT_INTERACTION_OBJECT_FACTORY");

        SystemConfig.DefaultApplogicObjectFactory = DOMTool.getSingleNodeValue(node,
                                                                               "DEFAULT_APPLOGIC_OBJECT_FACTORY");
    }
}
