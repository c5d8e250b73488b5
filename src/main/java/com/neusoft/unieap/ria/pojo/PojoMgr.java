package com.neusoft.unieap.ria.pojo;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.dao.ISession;
import com.neusoft.unieap.service.exception.AppException;

public interface PojoMgr {

	/**
	 * 操作（查询）数据。
	 * 
	 * @param ds
	 * @return
	 * @throws AppException
	 */
	IDataStore[] query(IDataStore ds) throws AppException;

	/**
	 * 更新数据。
	 * 
	 * @param store
	 * @throws AppException
	 */
	void update(IDataStore store) throws AppException;

	/**
	 * 进行统计类计算。
	 * 
	 * @param ds
	 * @return
	 * @throws AppException
	 */
	IDataStore doCount(IDataStore ds) throws AppException;

	/**
	 * 获取元数据信息。
	 * 
	 * @param ds
	 * @return
	 */
	IMetaData getMetaData(IDataStore ds);
	
	ISession getSession(String poolName);
}
