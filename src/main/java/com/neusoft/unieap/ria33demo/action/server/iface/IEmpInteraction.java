/*
 * Employee operations that take and return IDataCenter objects and report failures as
 * AppException; EmpInteractionImpl implements it.
 */
package com.neusoft.unieap.ria33demo.action.server.iface;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.service.exception.AppException;

public interface IEmpInteraction {
	public IDataCenter save(IDataCenter paramDC)throws AppException;
	
	public IDataCenter query(IDataCenter paramDC)throws AppException;
	
	public IDataCenter queryAll()throws AppException;
	
	public IDataCenter queryWithCondition(IDataCenter paramDC)throws AppException;
	
	/**
	 * Implementations may answer through the DataCenter's code and title instead of a data store.
	 */
	public IDataCenter checkExist(IDataCenter paramDC)throws AppException;
	
	public IDataCenter empQuery(IDataCenter paramDC)throws AppException;
}
