/*
 * Spring factory bean that, once its properties are set, fetches a connection factory from the DRM
 * pool manager and returns that same object on every getObject call. afterPropertiesSet must run
 * first, otherwise getObject returns null. The reported type is the javax.sql.DataSource
 * interface, loaded on first request and cached in a static field.
 */
package com.neusoft.unieap.service.orgnization.datasource;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.util.DBAccessHelper;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * DRM获得数据库连接的工具类
 */
public class DrmDataSource implements FactoryBean, InitializingBean {
	private Object dataSourceObject;		// 保存数据源实例
	private String dataSourceID;			// 数据源名称
	
	public String getDataSourceID() {
		return dataSourceID;
	}
	public void setDataSourceID(String dataSourceID) {
		this.dataSourceID = dataSourceID;
	}
	
	/**
	 * 返回数据源实例 
	 */
	public Object getObject() throws Exception {
		return dataSourceObject;
	}
	
	/**
	 * 返回数据源实例类型
	 */
	public Class getObjectType() {
		if (dataSourceClass == null) {
			try {
				dataSourceClass = Class.forName("javax.sql.DataSource");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage()); 
			} 
		} 
		return dataSourceClass;
	}
	
	/**
	 * 数据源实例是单例模式
	 */
	public boolean isSingleton() {
		return true;
	}
	
	/**
	 * 初始化数据源，未指定数据源名称时使用默认数据源
	 */
	public void afterPropertiesSet() throws Exception {
		// A null or empty ID falls back to DBAccessHelper.EAPSourceName, so both null and ""
		// resolve to the same pool.
		if (dataSourceID != null && !dataSourceID.equals("")) {
			dataSourceObject = DrmSysManager.getPoolManager().getConnectionFactory(dataSourceID);
		} else {
			dataSourceObject = DrmSysManager.getPoolManager().getConnectionFactory(DBAccessHelper.EAPSourceName);
		}
    }

	static Class dataSourceClass;
}
