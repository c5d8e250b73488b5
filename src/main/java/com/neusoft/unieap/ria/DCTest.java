/*
 * Struts dispatch handlers read a data center from the request body and pass it to a business
 * manager. The manager is fetched by name from InteractionObjectFactory, and the resulting data
 * center is written back to the response. Load handlers run query and then count, and save
 * handlers run update. The "PoJo" variants ask for "BusinessMgrPoJo" instead of "BusinessMgr".
 * Three further handlers throw unconditionally. Every handler returns null, so Struts forwards
 * nowhere and the written body is the whole reply.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.action.RpcDispathAction;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria.io.impl.DataCenterReaderImpl;
import com.neusoft.unieap.ria.io.impl.DataCenterWriterImpl;
import com.neusoft.unieap.service.exception.AppException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DCTest extends RpcDispathAction {
	/*method=testLoad*/
	public ActionForward testLoad(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		InputStream in = null;
		IDataCenter dc = null;
		in = request.getInputStream();
		// The IO manager picks the reader for the stream, and parse turns the request body into
		// the data center the client sent.
		DataCenterReader r = DataCenterIOManager.createReader(in);
		dc = r.parse();
		BusinessMgr dcDao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgr", getAppContext(request));
		// Query fills the stores, then count runs on the object query returned. Both results are
		// reassigned because either call may hand back a different data center.
		dc = dcDao.query(dc);
		dc = dcDao.count(dc);

		DataCenterWriter writer = DataCenterIOManager
		   .createWriter(response.getOutputStream());
	   // The writer needs the concrete DataCenter type, so a manager returning another IDataCenter
	   // implementation would cause a ClassCastException here.
	   writer.write((DataCenter) dc);
	   return null;
	}
	/*method=testLoadPoJo*/
	public ActionForward testLoadPoJo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		InputStream in = null;
		IDataCenter dc = null;
		in = request.getInputStream();
		DataCenterReader r = DataCenterIOManager.createReader(in);
		dc = r.parse();
		BusinessMgr dcDao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgrPoJo", getAppContext(request));
		dc = dcDao.query(dc);
		dc = dcDao.count(dc);

		DataCenterWriter writer = DataCenterIOManager
		   .createWriter(response.getOutputStream());
	   writer.write((DataCenter) dc);
	   return null;
	}
	/*method=testSave*/
	public ActionForward testSave(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		InputStream in = null;
		in = request.getInputStream();

		// Save builds the reader implementation directly rather than asking DataCenterIOManager
		// for one.
		DataCenterReaderImpl r = new DataCenterReaderImpl(in);
		IDataCenter dc = r.parse();
		BusinessMgr dcDao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgr", getAppContext(request));
		// The return value of update is not kept, so the client receives the parsed object dc with
		// whatever update changed on it in place.
		dcDao.update(dc);

		DataCenterWriter writer = new DataCenterWriterImpl(response.getOutputStream());
		writer.write((DataCenter)dc);

	   return null;
	}
	/*method=testSavePoJo*/
	public ActionForward testSavePoJo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		InputStream in = null;
		in = request.getInputStream();

		DataCenterReaderImpl r = new DataCenterReaderImpl(in);
		IDataCenter dc = r.parse();
		BusinessMgr dcDao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgrPoJo", getAppContext(request));
		dcDao.update(dc);

		DataCenterWriter writer = new DataCenterWriterImpl(response.getOutputStream());
		writer.write((DataCenter)dc);

	   return null;
	}
	/*method=testCommonException*/
	public ActionForward testCommonException(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String str = null;
		// str is null, so substring throws NullPointerException before println runs.
		System.out.println(str.substring(3));
		return null;
	}
	/*method=testOutArrayException*/
	public ActionForward testOutArrayException(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		List l = new ArrayList();
		// The list is empty, so get(0) throws IndexOutOfBoundsException.
		System.out.println(l.get(0));
		return null;
	}
	/*method=testAppException*/
	public ActionForward testAppException(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The method's throws Exception clause lets this AppException leave to the dispatch
		// action's caller.
		throw new AppException("AppException异常信息");
	}
}
