/*
 * Declares setting, reading and listing named attributes at application level.
 */
package com.neusoft.unieap.bo;

import java.util.Enumeration;

public  interface  BOApplication{
 public  void setAttribute(String name,Object object);
 public Object getAttribute(String name);
 public Enumeration getAttributeNames();

}
