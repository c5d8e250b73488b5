/*
 * Builds a Spring web application context from the file named by the CONFIG_File child, publishes
 * it as the servlet context's root context, then passes the servlet to SecurityFactory and copies
 * four audit and callback switches into SecurityConfig. The context is refreshed and stored before
 * SecurityFactory.setInstance runs, so it is already published when the factory receives the
 * servlet.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.security.SecurityFactory;

import javax.servlet.http.HttpServlet;

import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Node;

public class SecurityHandler extends AbstractComponent {

    public void dealNode(Node node,HttpServlet servlet,String serverPrefix) throws Exception{
        String securityConf        = DOMTool.getSingleNodeValue(node,"CONFIG_File");

        XmlWebApplicationContext ctx = new XmlWebApplicationContext();
        ctx.setServletContext(servlet.getServletContext());
        ctx.setConfigLocations(new String[] { securityConf });

        // refresh loads the bean definitions from the configured location and creates the beans;
        // before it runs the context holds none.
        ctx.refresh();
        servlet.getServletContext().setAttribute(
                XmlWebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ctx );

        //  handle the securitynode;
        SecurityFactory.setInstance(servlet);

        //  handle the SecurityConfig node;
        SecurityConfig.LOGIN_AUDIT_ENABLED          = DOMTool.getSingleNodeValue(node , "LOGIN_AUDIT_ENABLED" );
        // These flags, like LOGIN_AUDIT_ENABLED above, are stored as the raw strings read from the
        // node, not as parsed booleans.
        SecurityConfig.ORG_AUDIT_ENABLED            = DOMTool.getSingleNodeValue(node , "ORG_AUDIT_ENABLED"   );
        SecurityConfig.PM_AUDIT_ENABLED             = DOMTool.getSingleNodeValue(node , "PM_AUDIT_ENABLED"    );
        SecurityConfig.CALLBACK_ENABLED             = DOMTool.getSingleNodeValue(node , "CALLBACK_ENABLED"    );
    }

     /**
      * Names the cache and org components as the ones this handler depends on.
      */
     public String[] getDependComponents(){
        return( new String[]{"cache","org"});
    }
}
