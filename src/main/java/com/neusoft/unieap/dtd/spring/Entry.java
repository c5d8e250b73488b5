package com.neusoft.unieap.dtd.spring;

/**
 * An entry element of a map: a key with a value or a ref.
 */
public interface Entry {
    public String getKey();
    public void setKey(String key);
    public String getValue();
    public void setValue(String value);
    public Ref getRef();
    public void setRef(Ref ref);
}
