/*
 * Contract for saving one client store and returning a data center with the results.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.applogic;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.service.exception.AppException;

public interface IWriteBackApplogic {
	IDataCenter save(IDataStore dc1) throws AppException;
}
