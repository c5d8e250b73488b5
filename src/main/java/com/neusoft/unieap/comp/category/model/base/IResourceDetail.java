/*
 * Name and title of a resource, plus extra values stored and fetched by string key; getAllKey
 * returns those keys.
 */
package com.neusoft.unieap.comp.category.model.base;

import java.util.Set;

public interface IResourceDetail {

    /**
     * 这个资源的名字
     */
    public void setName(String name);

    public String getName();

    /**
     * 这个资源的标题
     */
    public void setTitle(String title);

    public String getTitle();
    
    public void addObject(String key,Object object);
    
    public void removeObject(String key);
    
    public Object getObject(String key);
    
    public Set getAllKey() ;
    
}
