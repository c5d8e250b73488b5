/*
 * Backs BOApplication with a ServletContext and passes each call straight through, so attributes
 * are shared by the whole web application and are visible to servlet code that uses the same
 * context.
 */
package com.neusoft.unieap.bo;

import java.util.Enumeration;

import javax.servlet.ServletContext;

public class BOApplicationImpl implements BOApplication {
    protected ServletContext application = null;

    public BOApplicationImpl(ServletContext servletContext) {
        this.application = servletContext;
    }

    public void setAttribute(String name,Object object){
        application.setAttribute(name,object);
    }
    public Object getAttribute(String name){
        return application.getAttribute(name);
    }
    public Enumeration getAttributeNames(){
        return  application.getAttributeNames();
    }

}
