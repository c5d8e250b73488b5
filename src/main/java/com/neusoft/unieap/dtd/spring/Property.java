package com.neusoft.unieap.dtd.spring;

/**
 * A property element with a value, ref, map, props or list.
 */
public interface Property {
    public String getName();
    public void setName(String name);
    public String getValue();
    public void setValue(String value);
    public Ref getRef();
    public void setRef(Ref ref);
    public SpringMap getMap();
    public void setMap(SpringMap map);
    public Props getProps();
    public void setProps(Props props);
    public SpringList getList();
    public void setList(SpringList list);
}
