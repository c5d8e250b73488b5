/*
 * Contract for configuration components: dealNode processes a DOM config node for a servlet and
 * module, destroy tears down, getType returns COMPONENT_SYSTEM or COMPONENT_BIZ, and
 * getDependComponents returns names.
 */
package com.neusoft.unieap.config;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public interface Component {

    public static final int COMPONENT_SYSTEM = 0;
    public static final int COMPONENT_BIZ = 1;

    public void dealNode(Node config, HttpServlet servlet, String moduleName)
            throws Exception;

    public void destroy(Node config, HttpServlet servlet)
            throws Exception;

    public int getType();
    
    public String[] getDependComponents();
}
