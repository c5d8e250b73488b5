/*
 * Struts dispatch action for employee data. Each public method reads a data center from the
 * request body, except queryAll, which reads nothing. It then passes that data to the matching
 * method of the IEmpInteraction bound as "empInteraction" and writes the returned data center to
 * the response. The action holds no fields, and the interaction object is looked up again on every
 * call with the request's application context. Every handler returns null, so the written body is
 * the whole response and no forward follows.
 */
package com.neusoft.unieap.ria33demo.action.server.drm.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria33demo.action.server.iface.IEmpInteraction;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EmpAction extends EAPDispatchAction {

	public ActionForward query(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, Exception {
		IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
		IEmpInteraction empInteraction = this.getEmpInteraction(request);
		// The reply is the data center returned by the interaction, not the parsed request.
		IDataCenter rdc =empInteraction.query(dc);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(rdc);
		return null;
	}

	public ActionForward queryAll(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, Exception {
		IEmpInteraction empInteraction = this.getEmpInteraction(request);
		// No request body is read here; the interaction decides what to return.
		IDataCenter dc =empInteraction.queryAll();
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}

	public ActionForward queryWithCondition(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
		IEmpInteraction empInteraction = this.getEmpInteraction(request);
		IDataCenter rdc =empInteraction.queryWithCondition(dc);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(rdc);
		return null;
	}

	public ActionForward checkExist(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
		IEmpInteraction empInteraction = this.getEmpInteraction(request);
		IDataCenter rdc =empInteraction.checkExist(dc);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(rdc);
		return null;
	}

	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
		IEmpInteraction empInteraction = this.getEmpInteraction(request);
		// dc is replaced by the saved result, so any values the save fills in reach the client.
		dc=empInteraction.save(dc);
		DataCenterWriter writer =DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}
	
	/**
	 * Looks up the interaction again per request; the cast throws ClassCastException if the bound
	 * object is not an IEmpInteraction.
	 */
	private IEmpInteraction getEmpInteraction(HttpServletRequest request) throws IOException, Exception {
		return (IEmpInteraction)InteractionObjectFactory.getInstance().getInteractionObject("empInteraction", getAppContext(request));
	}

}
