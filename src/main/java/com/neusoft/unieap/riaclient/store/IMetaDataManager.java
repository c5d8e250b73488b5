/*
 * Supplies property metadata for a bean class given by name.
 */
package com.neusoft.unieap.riaclient.store;

import com.neusoft.unieap.riaclient.model.MetaDataAttributes;

/**
 * 元数据管理器接口 作用：提供元数据的查询和加载等
 *
 */
public interface IMetaDataManager {

	// 初始化加载的数据
	public void init();

	public MetaDataAttributes getMetaData(String pojo);
}
