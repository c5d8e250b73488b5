/*
 * Copies HTTP_PORT and HTTPS_PORT from the configuration node into SSLConfig as unparsed strings
 * and then marks SSL enabled. Nothing is validated, so an absent element is stored as whatever the
 * lookup returns.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.SSLConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class SSLHandler extends AbstractComponent {

    /**
     * 构造函数
     */
    public SSLHandler() {
        super();
    }

    public void dealNode(Node node, HttpServlet servlet, String packageName) throws Exception {
        String httpPort = DOMTool.getSingleNodeValue(node, "HTTP_PORT");
        String httpsPort = DOMTool.getSingleNodeValue(node, "HTTPS_PORT");
        SSLConfig.HTTP_PORT = httpPort;
        SSLConfig.HTTPS_PORT = httpsPort;

        SSLConfig.isEnabled = true;
    }

    /**
     * 返回依赖组件ID
     */
    public String[] getDependComponents() {
        return null;
    }

}
