/*
 * Declares the contract for rewriting query, update and delete SQL before it runs: each method
 * receives the source statement, a user object, a DBPersistenceManager and an untyped extra
 * argument, and returns the SQL to execute or throws any Exception.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.drm.DBPersistenceManager;

/**
 * 数据过滤器接口.
 * <li> 此接口中定义了三种操作类型：查询（query）,修改（update）,删除（delete）. 在相应的方法中对源操作SQL进行加工,
 *      从而完成权限控制功能.如:修改某张业务数据表,只能修改与自己出生日期相同的数据.
 * <li> 此接口针对某一个连接有效.
 * @see AbstractDataFilter
 * @see DBPersistenceManager
 */
public interface DataFilter{

	public String doQueryFilter(String srcSelectSQL, Object userObj,DBPersistenceManager dbManager, Object otherArgument) throws Exception;
	public String doUpdateFilter(String srcUpdateSQL, Object userObj,DBPersistenceManager dbManager, Object otherArgument) throws Exception;
	public String doDeleteFilter(String srcDeleteSQL, Object userObj,DBPersistenceManager dbManager, Object otherArgument) throws Exception;
}
