/*
 * Base for the winclient interactions. It supplies the shared conversion of exceptions into error
 * envelopes and a helper that builds a DataStore by dataset name.
 */
package com.neusoft.unieap.bl.interaction.impl.winclient;

import com.neusoft.unieap.bl.applogic.impl.winclient.CreateDataStoreApplogic;
import com.neusoft.unieap.bl.applogic.winclient.ICreateDataStoreApplogic;
import com.neusoft.unieap.bl.interaction.InteractionObjectBase;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;

public class WinclientInteractionBase extends InteractionObjectBase {
	

	/**
	 * @see com.neusoft.unieap.bl.interaction.InteractionObjectBase#dealException(java.lang.Exception)
	 */
	protected ResponseEnvelope dealException(Exception e) {
		ResponseEnvelope rsev=new ResponseEnvelope();
		// App code 1 marks failure; successful replies from subclasses set 0.
		rsev.getHeader().setAppCode(1);
		// AppException is tested first, so an exception that is of both types takes this branch.
		if (e instanceof AppException)
		{
			AppException appe=(AppException)e;
			rsev.getHeader().setErrCode(appe.getErrCode());
			rsev.getHeader().setMsg(appe.getErrMsg());
			rsev.getHeader().setDetailMsg(appe.getContextMsg());
		}
		else if (e instanceof EAPException)
		{
			EAPException eape=(EAPException)e;
			rsev.getHeader().setErrCode(eape.getErrCode());
			rsev.getHeader().setMsg(eape.getErrMsg());
			rsev.getHeader().setDetailMsg(eape.getContextMsg().toString());
		}
		else
		{
			// For any other exception no error code is set, and the exception message fills both
			// message fields.
			rsev.getHeader().setMsg(e.getMessage());
			rsev.getHeader().setDetailMsg(e.getMessage());
		}
		return rsev;
	}
	protected DataStore createDataStore(String dataSetName)
	{
		// A new logic object is made on each call, unlike the field kept by
		// CreateDataStoreInteraction.
		ICreateDataStoreApplogic createDataStoreApplogic=new CreateDataStoreApplogic();
		DataStore ds=createDataStoreApplogic.create(dataSetName);
		return ds;
	}

}
