/*
 * Mutable holder for one resource–category link, passed to createDepend and deleteDepend. Each
 * getter returns what its setter stored, or null until it is set.
 */
package com.neusoft.unieap.comp.category.model.base.impl;

import com.neusoft.unieap.comp.category.model.base.IDepend;

public class BaseDepend implements IDepend {
    /**
     * 资源id
     */
    private String resourceId;
    /**
     * 目录id
     */
    private String categroyId;
    /**
     * 资源类型
     */
    private String resourceType;
    
    private static final long serialVersionUID = 23423231L;
    
    public BaseDepend() {
    }

    

    public String getCategoryId() {
        return categroyId;
    }

    

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }
    /**
     * 设置目录id
     */
    public void setCategoryId(String ids) {
        categroyId=ids;
    }

    

    public void setResourceId(String ids) {
        resourceId=ids;
    }
    /**
     * 设置资源类型.
     */
    public void setResourceType(String ids) {
        this.resourceType=ids;
    }

}
