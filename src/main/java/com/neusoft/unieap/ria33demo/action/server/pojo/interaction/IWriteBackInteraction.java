/*
 * Declares one save operation that takes the client's IDataCenter and returns the IDataCenter
 * produced in answer.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.interaction;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.service.exception.AppException;

public interface IWriteBackInteraction {
	public IDataCenter save(IDataCenter paramDC) throws AppException;
}
