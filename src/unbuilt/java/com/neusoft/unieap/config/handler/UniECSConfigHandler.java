/*
 * Copies the UNIECS_XML value of the configuration node into the static UniECSConfig.UNIECS_XML
 * field; the servlet and application name are not used.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.UniECSConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * 描述： UniECSConfig.xml的handler
 */
public class UniECSConfigHandler implements Component{
    public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
        UniECSConfig.UNIECS_XML=DOMTool.getSingleNodeValue(node,"UNIECS_XML");
    }
}
