/*
 * Wraps DataStore creation as a request/response call. It reads the dataset name from the request,
 * builds the DataStore and returns it under "datastore" with app code 0, or returns an error
 * envelope from dealException.
 */
package com.neusoft.unieap.bl.interaction.impl.winclient;

import com.neusoft.unieap.bl.applogic.impl.winclient.CreateDataStoreApplogic;
import com.neusoft.unieap.bl.applogic.winclient.ICreateDataStoreApplogic;
import com.neusoft.unieap.bl.interaction.winclient.ICreateDataStoreInteraction;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;

public class CreateDataStoreInteraction
	extends WinclientInteractionBase
	implements ICreateDataStoreInteraction {

	/**
	 * One logic instance is created per interaction object and reused for every create call.
	 */
	private ICreateDataStoreApplogic createDataStoreApplogic=new CreateDataStoreApplogic();;

	public ResponseEnvelope create(RequestEnvelope rqev) {

		ResponseEnvelope rsev = new ResponseEnvelope();
		String datasetName=(String)rqev.getBody().getParameter("datasetName");
		DataStore ds=null;
		try {
			ds=createDataStoreApplogic.create(datasetName);
		} catch (Exception e) {
			return dealException(e);
		}
		rsev.getHeader().setAppCode(0);
		rsev.getBody().addParameter("datastore",ds);
		return rsev;
	}

}
