/*
 * Holds one service entry, made of an id, a type string and two class-name strings. All four are
 * set only by the constructor and read back through getters, and there are no setters, so an
 * instance does not change after creation.
 */
package com.neusoft.unieap.taglib.commontab.support;

import java.io.Serializable;

/**
 * 一个服务的配置：ID、类型(0-POJO，1-EJB)及对应的类名
 */
public class ServiceConfig implements Serializable
{
    private String id;
    private String type;
    private String ejb;
    private String pojo;

    public ServiceConfig(String id, String type, String ejb, String pojo)
    {
        this.id = id;
        this.type = type;
        this.ejb = ejb;
        this.pojo = pojo;
    }

    public String getID() { return id; }

    public String getType() { return type; }

    public String getEJB() { return ejb; }

    public String getPOJO() { return pojo; }
}
