/*
 * Contract for a request-like object with two separate keyed stores: parameters, read back as
 * String or String[], and attributes, read back as Object. Each store has single and HashMap bulk
 * setters, a name enumeration and removal.
 */
package com.neusoft.unieap.misc;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * <p>
 * 请求接口，包括Parameter和Attribute操作
 * </p>
 */

public interface Request {
    public void setParameter(String key, Object value);

    public void setParameters(HashMap map);

    public String getParameter(String key);

    public String[] getParameterValues(String key);

    public Enumeration getParameterNames();

    public void removeParameter(String key);

    public void setAttribute(String key, Object value);

    public void setAttributes(HashMap map);

    public Object getAttribute(String key);

    public Enumeration getAttributeNames();

    public void removeAttribute(String key);
}
