/*
 * Declares practise operations: query returns an IDataCenter, while update only writes and returns
 * nothing.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.interaction;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.service.exception.AppException;

public interface IPractiseInteraction {
	public IDataCenter query(IDataCenter dc) throws AppException;
	public void update(IDataCenter dc) throws AppException;
}
