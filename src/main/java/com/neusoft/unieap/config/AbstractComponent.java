/*
 * Base for components that need no teardown: destroy does nothing and getType reports
 * COMPONENT_SYSTEM.
 */
package com.neusoft.unieap.config;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public abstract class AbstractComponent implements Component {
    public void destroy(Node config, HttpServlet servlet) throws Exception {
    }
    
    public int getType(){
        return COMPONENT_SYSTEM;
    }
    
    
}
