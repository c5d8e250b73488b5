/*
 * RPC dispatch action for practise data, backed by the "pracInteraction" interaction object. query
 * parses the request body, passes it to the interaction and writes the returned DataCenter to the
 * response. update passes the parsed body to the interaction and ignores its return value. It then
 * answers with a freshly built DataCenter. Both handlers return null, so the written stream is the
 * entire reply.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.action;

import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.action.RpcDispathAction;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria33demo.action.server.pojo.interaction.IPractiseInteraction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class PractiseAction extends RpcDispathAction {
	public ActionForm query(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Log log = LogFactory.getLog(SystemConfig.logCatagroy);
		log.info("查询开始...");
		IDataCenter dc = DataCenterIOManager.createReader(
				request.getInputStream()).parse();
		IPractiseInteraction pracIT = getIPracInteraction(request);
		// The result must be a concrete DataCenter; any other IDataCenter implementation makes
		// this cast throw ClassCastException.
		dc = (DataCenter) pracIT.query(dc);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response
				.getOutputStream());
		writer.write(dc);

		return null;
	}
	
	public ActionForm update(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
		IPractiseInteraction pracIT = getIPracInteraction(request);
		// If update throws, the exception propagates and no success reply is written.
		pracIT.update(dc);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		// The reply is built independently of the update: code 1 with detail "saved successfully".
		DataCenter dataCenter = new DataCenter();
		dataCenter.setCode(1);
		dataCenter.setDetail("保存成功");
		writer.write(dataCenter);
		return null;
	}

	private IPractiseInteraction getIPracInteraction(HttpServletRequest request) {
		// Looked up by name on every request with that request's application context, so nothing
		// is cached in this action.
		IPractiseInteraction pracInteraction = (IPractiseInteraction) InteractionObjectFactory
				.getInstance().getInteractionObject("pracInteraction",
						this.getAppContext(request));
		return pracInteraction;
	}
}
