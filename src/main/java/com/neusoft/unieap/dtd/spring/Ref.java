package com.neusoft.unieap.dtd.spring;

/**
 * A ref element naming another bean.
 */
public interface Ref {
    public String getBean();
    public void setBean(String bean);
}
