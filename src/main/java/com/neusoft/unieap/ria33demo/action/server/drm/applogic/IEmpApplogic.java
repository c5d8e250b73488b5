/*
 * Employee operations contract: generic, full and AND-filtered queries, an existence check and
 * saving changes, all over IDataStore and failing through AppException.
 */
package com.neusoft.unieap.ria33demo.action.server.drm.applogic;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.service.exception.AppException;

public interface IEmpApplogic {

	/**
	 * 通用的查询功能，自任意属性组合。(使用Drm方式)
	 */
	public IDataStore query(IDataStore dataStore) throws AppException;

	/**
	 * 查询所有员工信息。（使用Drm方式）
	 */
	public IDataStore queryAll() throws AppException;

	/**
	 * 具有查询条件的查询，查询条件都是以AND的方式连接
	 */
	public IDataStore queryWithCondition(String empNo, String empName, String deptNo) throws AppException;

	/**
	 * 记录不存在时返回true
	 */
	public boolean checkExist(String empNo) throws AppException;

	/**
	 * 保存记录的变更
	 */
	public void save(IDataStore dataStore) throws AppException;

}
