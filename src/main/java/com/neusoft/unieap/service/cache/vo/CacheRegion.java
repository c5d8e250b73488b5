package com.neusoft.unieap.service.cache.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 缓存分区: its name, the params of its configuration, and the keys and group names it holds.
 */
public class CacheRegion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Map parameters;

    /** CacheKey of each entry */
    private List cachekeys;

    private Map groupNames;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map getParameters() {
        return parameters;
    }

    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }

    public List getCachekeys() {
        return cachekeys;
    }

    public void setCachekeys(List cachekeys) {
        this.cachekeys = cachekeys;
    }

    public Map getGroupNames() {
        return groupNames;
    }

    public void setGroupNames(Map groupNames) {
        this.groupNames = groupNames;
    }
}
