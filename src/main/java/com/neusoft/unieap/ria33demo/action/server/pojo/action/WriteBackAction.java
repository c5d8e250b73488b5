/*
 * Struts action with a single save handler. It parses the request body into an IDataCenter, hands
 * it to a WriteBackInteractionImpl and writes the returned IDataCenter to the response. It returns
 * null so Struts does no forward.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria33demo.action.server.pojo.interaction.IWriteBackInteraction;
import com.neusoft.unieap.ria33demo.action.server.pojo.interaction.WriteBackInteractionImpl;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WriteBackAction extends EAPDispatchAction {
	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws IOException,Exception{
		IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
		// Unlike the other actions, the implementation is constructed directly instead of through
		// InteractionObjectFactory. Each request gets a new instance, and no application context
		// is supplied.
		IWriteBackInteraction interaction = new WriteBackInteractionImpl();
		IDataCenter res = interaction.save(dc);
		// The response body is whatever save returned, not the submitted data.
		DataCenterIOManager.createWriter(response.getOutputStream()).write(res);
		return null;
	}
}
