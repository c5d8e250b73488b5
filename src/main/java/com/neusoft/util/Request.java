/*
 * Defines a contract for holding a web request's named string parameters and named object
 * attributes, each with single or bulk setters, lookup, name enumeration and removal.
 */
package com.neusoft.util;

import java.util.Enumeration;
import java.util.HashMap;

/*
A Web request.
*/
   
public interface Request
{
  
  public void setParameter(String paramname, Object paramvalue);
  public void setParameters(HashMap params);
  public String getParameter(String paramname);
  /**
   * Multi-valued counterpart of getParameter.
   */
  public String[] getParameterValues(String paramname);
  public Enumeration getParameterNames();
  public void removeParameter(String paramname);
  
  public void setAttribute(String attrname, Object attrvalue);
  public void setAttributes(HashMap attrs);
  public Object getAttribute(String attrname);
  public Enumeration getAttributeNames();
  public void removeAttribute(String attrname);
  
}
