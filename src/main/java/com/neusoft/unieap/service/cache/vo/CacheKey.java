/*
 * Holds the three parts that identify one entry in a multi-level cache as plain mutable bean
 * properties: region name, group name and the entry's own key. It implements Serializable, so an
 * instance can be serialized only if the object stored as its key is serializable too.
 */
package com.neusoft.unieap.service.cache.vo;

import java.io.Serializable;

/**
 * 多级缓存中缓存项的键值。
 * 每一个缓存项的键值包括三个部分：缓存的分区名，组别名，对象的key值。
 */
public class CacheKey implements Serializable{
    
    /**
     * 序列化标识
     */
    private static final long serialVersionUID = 1L;

   /**
     * 分区名称。
     */
    private String regionName;

    /**
     * 组别名。
     */
    private String groupName;

    /**
     * 缓存对象的key值
     */
    private Object key;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Object getKey() {
        return key;
    }

    /**
     * Any object can be the key, and it is stored by reference as given, including null.
     */
    public void setKey(Object key) {
        this.key = key;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
    
}
