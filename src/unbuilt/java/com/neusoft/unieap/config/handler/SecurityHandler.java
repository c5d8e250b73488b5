/*
 * Builds a Spring web application context from the CONFIG_File location, publishes it in the
 * servlet context as the root web application context, then hands the servlet to SecurityFactory.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.security.SecurityFactory;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Node;

public class SecurityHandler implements Component {
  private Log log = LogFactory.getLog("SecurityHandler");


  public void dealNode(Node node, HttpServlet servlet, String prefix) throws Exception {
    String configFile = DOMTool.getSingleNodeValue(node, "CONFIG_File");

    XmlWebApplicationContext ctx = new XmlWebApplicationContext();

    ctx.setServletContext(servlet.getServletContext());
    ctx.setConfigLocations(new String[] {configFile});
    ctx.refresh();
    // Spring's WebApplicationContextUtils looks up the root context under this attribute, and it
    // is set before SecurityFactory.setInstance runs.
    servlet.getServletContext().setAttribute(XmlWebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ctx);
    SecurityFactory.setInstance(servlet);
  }
}
