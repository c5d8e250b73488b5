/*
 * Forwards practise requests to the injected IPractiseApplogic, which must be set before use.
 * query passes the whole DataCenter on and hands the same one back.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.interaction;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria33demo.action.server.pojo.applogic.IPractiseApplogic;
import com.neusoft.unieap.service.exception.AppException;

public class PractiseInteractionImpl implements IPractiseInteraction{

	private IPractiseApplogic pracApplogic;
	public IDataCenter query(IDataCenter dc) throws AppException {
		pracApplogic.query(dc);
		return dc;
	}
	public IPractiseApplogic getPracApplogic() {
		return pracApplogic;
	}
	public void setPracApplogic(IPractiseApplogic pracApplogic) {
		this.pracApplogic = pracApplogic;
	}
	public void update(IDataCenter dc) throws AppException {
		// Only the store named unionDS is saved, and it must be a DataStore or the cast throws.
		DataStore ds = (DataStore)dc.getDataStore("unionDS");
		pracApplogic.update(ds);
	}
}
