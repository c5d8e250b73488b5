/*
 * Struts dispatch action exposing employee operations over HTTP. Most handlers parse the request
 * body into an IDataCenter, fetch the "empPojoInteraction" interaction object, and call the method
 * of the same name. Each handler then writes the returned DataCenter directly to the response
 * stream. Every handler returns null, so Struts performs no forward and the serialized DataCenter
 * is the whole response. The interaction is looked up again on each request using that request's
 * application context. It is typed by the pojo-package IEmpInteraction, whose query takes no
 * arguments.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria33demo.action.server.pojo.interaction.IEmpInteraction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

	public class EmpAction extends EAPDispatchAction{
		/**
		 * Unlike the other handlers, query does not read the request body; it calls the
		 * no-argument query and logs under SystemConfig.logCatagroy.
		 */
		public ActionForward query(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
			Log log = LogFactory.getLog(SystemConfig.logCatagroy);
			log.info("业务日志...");
			IEmpInteraction empInteraction = getIEmpInteraction(request);
			IDataCenter dc = empInteraction.query();
			// The writer is bound to the response output stream, so the serialized DataCenter
			// becomes the HTTP body.
			DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
			writer.write(dc);
			return null;
		}
		
		public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
			Log log = LogFactory.getLog(SystemConfig.logCatagroy);
			log.info("业务日志...");
			// dc is replaced by save's result, so the client receives the interaction's reply, not
			// its own submitted data.
			IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
			IEmpInteraction empInteraction = getIEmpInteraction(request);
			dc = empInteraction.save(dc);
			DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
			return null;
		}
		
		public ActionForward queryWithCondition(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
			IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
			IEmpInteraction empInteraction = getIEmpInteraction(request);
			dc = empInteraction.queryWithCondition(dc);
			DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
			return null;
		}
		/**
		 * Follows the same parse, delegate and write sequence as queryWithCondition, sending back
		 * whatever empQuery returns.
		 */
		public ActionForward empQuery(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
			IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
			IEmpInteraction empInteraction = getIEmpInteraction(request);
			dc = empInteraction.empQuery(dc);
			DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
			return null;
		}
		public ActionForward checkExist(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
			IDataCenter dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
			IEmpInteraction empInteraction = getIEmpInteraction(request);
			dc = empInteraction.checkExist(dc);
			DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
			return null;
		}
		
		private IEmpInteraction getIEmpInteraction(HttpServletRequest request){
			// The factory is asked by name on each call, so changing which object backs
			// "empPojoInteraction" changes every handler here at once.
			IEmpInteraction empInteraction = (IEmpInteraction)InteractionObjectFactory.getInstance().getInteractionObject("empPojoInteraction",this.getAppContext(request));
			return empInteraction;
		}
	}
