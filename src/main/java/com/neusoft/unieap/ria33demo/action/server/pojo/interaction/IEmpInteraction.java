/*
 * Lists the employee operations a client can call; each exchanges an IDataCenter and reports
 * failure as an AppException.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.interaction;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.service.exception.AppException;

public interface IEmpInteraction{
	public IDataCenter save(IDataCenter paramDC) throws AppException;
	public IDataCenter query() throws AppException;
	public IDataCenter queryWithCondition(IDataCenter paramDC) throws AppException;
	public IDataCenter checkExist(IDataCenter paramDC) throws AppException;
	public IDataCenter empQuery(IDataCenter dc) throws AppException;
}
