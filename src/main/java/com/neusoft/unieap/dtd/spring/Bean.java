package com.neusoft.unieap.dtd.spring;

import java.util.List;

/**
 * A bean element: id, class and its property elements.
 */
public interface Bean {
    public String getId();
    public void setId(String id);
    public String getXmlclass();
    public void setXmlclass(String xmlclass);
    public List getPropertyList();
    public void addProperty(Property property);
}
