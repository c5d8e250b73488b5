/*
 * Handles a data-center RPC request. dataLoadDrm parses the request body into a DataCenter and
 * looks up the BusinessMgr interaction object for this application context. It runs query and then
 * count on the result, each call receiving the previous call's output, and writes the final
 * DataCenter back to the response stream.
 */
package com.neusoft.unieap.ria_manager.orgnization.util;

import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.action.RpcDispathAction;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.io.DataCenterWriter;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StatementAction extends RpcDispathAction{

	public ActionForward dataLoadDrm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		InputStream in = null;
		IDataCenter dc = null;
		in = request.getInputStream();
		DataCenterReader r = DataCenterIOManager.createReader(in);
		dc = r.parse ();
		BusinessMgr dcDao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgr",getAppContext(request));
		// count runs on the DataCenter returned by query, not on the one that was parsed, so the
		// reply carries both results.
		dc = dcDao.query(dc);
		dc = dcDao.count(dc);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		// The cast expects the BusinessMgr to return the DataCenter implementation. Returning null
		// afterwards means Struts does no forward.
		writer.write((DataCenter)dc);
		
		return null;
	}
	
	
}
