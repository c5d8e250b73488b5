/*
 * Holds a ref's bean name, which is null when the source ref had neither bean nor local.
 */
package com.neusoft.unieap.dtd.spring;

public class RefImpl implements Ref {

    private String bean;

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }
}
