/*
 * Holds a list of service configurations and hands it out only as an iterator; the constructor
 * keeps the given list itself in place of the initial empty one.
 */
package com.neusoft.unieap.taglib.commontab.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 某个目录下所有服务的配置(ServiceConfig)
 */
public class BusinessConfiguration implements Serializable
{
    private List configs = new ArrayList();

    public BusinessConfiguration(List configs)
    {
        this.configs = configs;
    }

    public Iterator getAllConfig()
    {
        return configs.iterator();
    }
}
