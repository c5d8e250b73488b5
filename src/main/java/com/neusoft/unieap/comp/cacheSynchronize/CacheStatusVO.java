package com.neusoft.unieap.comp.cacheSynchronize;

import java.io.Serializable;

/**
 * 缓存状态: the last update time known on this node for one cache type.
 */
public class CacheStatusVO implements Serializable {

    private String type;

    /** yyyy-MM-dd HH:mm:ss */
    private String updateTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
