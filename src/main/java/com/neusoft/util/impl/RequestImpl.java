/*
 * Keeps request parameters and attributes in two HashMaps, with no servlet container behind them.
 * A parameter may be stored as a String[], a String or any other object. The readers normalise it:
 * a non-array value is wrapped as its toString in a one-element array, and the single-value getter
 * takes the first element.
 */
package com.neusoft.util.impl;

import com.neusoft.util.Request;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Request的实现：参数与属性各存于一个HashMap；参数值为String或String[]
 */
public class RequestImpl implements Request {

    protected HashMap parameters = new HashMap();

    protected HashMap attributes = new HashMap();

    public void setParameter(String paramname, Object paramvalue) {
        parameters.put(paramname, paramvalue);
    }

    public void setParameters(HashMap params) {
        // Copies entry by entry through setParameter, so every key must be a String or the cast
        // fails; parameters with other names stay.
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            setParameter((String) entry.getKey(), entry.getValue());
        }
    }

    public String getParameter(String paramname) {
        String[] values = getParameterValues(paramname);
        return values == null || values.length == 0 ? null : values[0];
    }

    /**
     * After setParameter("id", 5) this returns {"5"}; after setParameter("ids", new String[0]),
     * getParameter("ids") gives null.
     */
    public String[] getParameterValues(String paramname) {
        Object value = parameters.get(paramname);
        if (value == null)
            return null;
        if (value instanceof String[])
            return (String[]) value;
        return new String[] { value.toString() };
    }

    public Enumeration getParameterNames() {
        // The enumeration walks the live key set, so adding or removing parameters while
        // enumerating makes its iterator fail.
        return Collections.enumeration(parameters.keySet());
    }

    public void removeParameter(String paramname) {
        parameters.remove(paramname);
    }

    public void setAttribute(String attrname, Object attrvalue) {
        attributes.put(attrname, attrvalue);
    }

    public void setAttributes(HashMap attrs) {
        attributes.putAll(attrs);
    }

    public Object getAttribute(String attrname) {
        return attributes.get(attrname);
    }

    public Enumeration getAttributeNames() {
        return Collections.enumeration(attributes.keySet());
    }

    public void removeAttribute(String attrname) {
        attributes.remove(attrname);
    }
}
