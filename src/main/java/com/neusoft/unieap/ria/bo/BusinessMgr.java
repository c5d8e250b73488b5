/*
 * Contract for services that query, count or update the data stores of a data center and return
 * one.
 */
package com.neusoft.unieap.ria.bo;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.service.exception.AppException;

public interface BusinessMgr  {
	public IDataCenter query(IDataCenter dataCenter) throws AppException;
	public IDataCenter update(IDataCenter dataCenter) throws AppException;
	public IDataCenter count(IDataCenter dataCenter) throws AppException;
}
