/*
 * Struts dispatch action that reads a data center from the request body and passes it to a
 * business manager looked up by the name "BusinessMgrPoJo" with the request's application context.
 * It then writes a data center back as the response body. loadPojo runs a query followed by a
 * count. savePojo runs an update and echoes the parsed data center.
 */
package com.neusoft.unieap.ria33demo.action.model;

import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.action.RpcDispathAction;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria.io.impl.DataCenterReaderImpl;
import com.neusoft.unieap.ria.io.impl.DataCenterWriterImpl;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModelPojoAction extends RpcDispathAction {

	public ModelPojoAction() {
		super();
	}

	public ActionForward loadPojo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		InputStream in = null;
		IDataCenter dc = null;

		in = request.getInputStream();
		DataCenterReader r = DataCenterIOManager.createReader(in);
		dc = r.parse();
		BusinessMgr dcDao = (BusinessMgr) InteractionObjectFactory
				.getInstance().getInteractionObject("BusinessMgrPoJo",
						getAppContext(request));
		dc = dcDao.query(dc);
		// count receives the data center returned by query, so the two calls must stay in this
		// order for the written result to carry both.
		dc = dcDao.count(dc);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response
				.getOutputStream());
		// The cast throws ClassCastException if the business manager returns another IDataCenter
		// implementation.
		writer.write((DataCenter) dc);
		// Returning null tells Struts not to forward anywhere, so the bytes written above are the
		// whole response.
		return null;
	}

	public ActionForward savePojo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		InputStream in = null;
		IDataCenter dc = null;
		in = request.getInputStream();
		DataCenterReaderImpl r = new DataCenterReaderImpl(in);
		dc = r.parse();
		BusinessMgr dcDao = (BusinessMgr) InteractionObjectFactory
				.getInstance().getInteractionObject("BusinessMgrPoJo",
						getAppContext(request));
		// The return value of update is discarded, so the response echoes the parsed dc with only
		// the changes update makes to that same object.
		dcDao.update(dc);

		DataCenterWriter writer = new DataCenterWriterImpl(response
				.getOutputStream());
		writer.write((DataCenter) dc);
		return null;
	}

}
