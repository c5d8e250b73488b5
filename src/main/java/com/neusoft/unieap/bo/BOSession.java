/*
 * Declares a session attribute store: set, get, list names and remove by name.
 */
package com.neusoft.unieap.bo;

import java.util.Enumeration;

public interface BOSession {
    public  void setAttribute(String name,Object value);
    public  Object  getAttribute(String name);
    public  Enumeration getAttributeNames();
    public  void   removeAttribute(String name);
}
