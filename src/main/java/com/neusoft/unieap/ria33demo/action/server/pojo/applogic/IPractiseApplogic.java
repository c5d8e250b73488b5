/*
 * Contract for reading the combined Practise and Company grid and writing a store's changes back
 * to both.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.applogic;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.service.exception.AppException;

public interface IPractiseApplogic {
	
	public IDataCenter query(IDataCenter dc) throws AppException;
	
	/**
	 * 通过DataStore更新数据库
	 * @param ds
	 * @throws AppException
	 */
	public void update(DataStore ds) throws AppException;
	
}
