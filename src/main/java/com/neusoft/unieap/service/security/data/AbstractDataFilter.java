/*
 * Gives each of the three DataFilter operations a pass-through default that returns the source SQL
 * string unchanged and ignores the user object, persistence manager and extra argument, so a
 * subclass overrides only the operations it must restrict.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.drm.DBPersistenceManager;

/** 
 * 数据过滤器抽象类.
 * <li> 提供函数<code>doQueryFilter</code>,<code>doUpdateFilter</code>,<code>doDeleteFilter</code> 的缺省实现.
 * <li> 在继承此类的子类中可以重载以上三个函数,来根据实际业务需求创建过滤功能.
 * @see DataFilter
 */
public abstract class AbstractDataFilter implements DataFilter{

	public String doQueryFilter(String srcSelectSQL, Object userObj,DBPersistenceManager dbManager, Object otherArgument) throws Exception{
		return srcSelectSQL;
	}

	public String doUpdateFilter(String srcUpdateSQL, Object userObj,DBPersistenceManager dbManger, Object otherArgument) throws Exception{
		return srcUpdateSQL;
	}

	public String doDeleteFilter(String srcDeleteSQL, Object userObj,DBPersistenceManager dbManager, Object otherArgument) throws Exception{
		return srcDeleteSQL;
	}
}
