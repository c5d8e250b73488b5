package com.neusoft.unieap.riaclient.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 代表元数据的属性集合,其中每一个属性为一个MetaDataAttribute对象
 */
public class MetaDataAttributes {
	/**
	 * Keyed by attribute name, so setting an attribute with an existing name replaces the earlier
	 * one.
	 */
	private Map attrs = new HashMap();
	/**
	 * 设置元数据属性集中的一个属性
	 * @param attr MetaDataAttribute对象
	 */
	public void setAttribute(MetaDataAttribute attr){
		attrs.put(attr.getName(), attr);
	}
	/**
	 * 通过属性名称获取元数据属性对象
	 * @param name 属性名称
	 * @return MetaDataAttribute对象
	 */
	public MetaDataAttribute getAttribute(String name){
		return (MetaDataAttribute)attrs.get(name);
	}
	/**
	 * 获取元数据的所有属性
	 * @return 返回属性集，其中每一个属性为一个MetaDataAttribute对象
	 */
	public Map getAttributes(){
		return this.attrs;
	}
}
