/*
 * Passes the module configuration node to EAPComponentService.initConfig under the STRUTS-CONFIG
 * key, and declares no dependency on other components.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class ModuleConfigHandler extends AbstractComponent {

    public void dealNode(Node xml, HttpServlet servlet, String appName) throws Exception {
        //模块和模块包含的分发器配置
        EAPComponentService.initConfig(xml, "STRUTS-CONFIG");
    }

    public String[] getDependComponents() {

        return null;
    }

}
