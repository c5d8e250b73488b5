/*
 * Base for handlers that supplies an empty dealNode and a no-argument destroy, leaving the
 * remaining Component methods to subclasses.
 */
package com.neusoft.unieap.config;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public abstract class AbstractHandler implements Component {
    public void dealNode(Node config, HttpServlet servlet, String moduleName) throws Exception {
    }

    public void destroy()
            throws Exception {
    }

}
