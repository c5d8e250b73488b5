package com.neusoft.unieap.dtd.spring;

/**
 * A prop element of props: a key and its text.
 */
public interface Prop {
    public String getKey();
    public void setKey(String key);
    public String getValue();
    public void setValue(String value);
}
