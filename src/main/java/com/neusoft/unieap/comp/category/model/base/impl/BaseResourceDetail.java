/*
 * Resource detail with a name, a title and a HashMap of extra values under string keys. addObject,
 * getObject and removeObject read and write that one map, and getAllKey and getAttributesNames
 * both expose its keys.
 */
package com.neusoft.unieap.comp.category.model.base.impl;

import com.neusoft.unieap.comp.category.model.base.IResourceDetail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseResourceDetail implements IResourceDetail {
    private String name;
    private String title;
    /**
     * Adding to an existing key replaces its value; HashMap also accepts a null key or value.
     */
    private Map extendMap = new HashMap();

    /**
     * 设置资源名字.
     * @param name JAVA.LANG.STRING
     */
    public void setName(String name) {
        this.name = name;
    }

    

    public String getName() {
        return this.name;
    }

    /**
     * 设置资源标题.
     * @param title JAVA.LANG.STRING
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

   
    /**
     * 添加扩展属性.
     * @param key JAVA.LANG.STRING
     * @param object JAVA.LANG.OBJECT
     */
    public void addObject(String key,Object object) {
        this.extendMap.put(key,object);
    }

    /**
     * 所有的属性关键字.
	 * @return JAVA.UTIL.SET
     */
    public Set getAllKey() {
        // Returns the map's live key view, so removing a key from the set also removes its value.
        return this.extendMap.keySet();
    }

    /**
     * 移除制定关键字的属性.
     * @param key JAVA.LANG.STRING
     */
    public void removeObject(String key) {
        this.extendMap.remove(key);
    }

    /**
     * 获得指定关键字的属性.
     * @param key JAVA.LANG.STRING
	 * @return JAVA.LANG.OBJECT
     */
    public Object getObject(String key) {
        return this.extendMap.get(key);
    }
	/**
	 * Not declared by IResourceDetail. It copies the extra keys into an array in HashMap iteration
	 * order. It returns null, not an empty array, when no extra values exist, for example straight
	 * after construction.
	 */
	public String[] getAttributesNames() {
		if (extendMap==null||extendMap.isEmpty())
			return null;
		Set attributesSet=extendMap.keySet();
		if (attributesSet.size()>0){
			String[] attributes=new String[attributesSet.size()];
			int setCounter=0;
			Iterator keyIt=attributesSet.iterator();
			while (keyIt.hasNext()) {
				attributes[setCounter] = (String)keyIt.next();
				setCounter++ ;
			}
			return attributes;
		}
		return null;
	}
}
