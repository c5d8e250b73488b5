/*
 * RPC actions that read a data center from the request body and pass it to the business manager
 * registered as BusinessMgrPoJo. Each writes a data center back as the response. testLoadPoJo runs
 * a query and then a count, testSavePoJo applies updates, and doCount only counts. All three
 * return null, so the written stream is the full response.
 */
package com.neusoft.unieap.ria33demo.action;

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

public class PojoAction extends RpcDispathAction{
		public ActionForward testLoadPoJo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
			InputStream in = null ;
			IDataCenter dc = null;
			in = request.getInputStream();
			
			DataCenterReader r  = DataCenterIOManager.createReader(in);
			dc = r.parse();
			BusinessMgr dcDao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgrPoJo",getAppContext(request));
			
			//运行数据查询
			
			dc = dcDao.query(dc);
			// count receives the data center returned by query, not the parsed request, and its
			// result is what gets written.
			dc = dcDao.count(dc);
			DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
			// The cast expects count to return a DataCenter; any other IDataCenter implementation
			// would throw ClassCastException.
			writer.write((DataCenter)dc);
			return null;
		}
		
		public ActionForward testSavePoJo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
			IDataCenter dc = null;
			// Builds the reader and writer implementations directly, where the other two methods
			// go through DataCenterIOManager.
			DataCenterReaderImpl r = new DataCenterReaderImpl(request.getInputStream());
			dc = r.parse();
			BusinessMgr dcDao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgrPoJo",getAppContext(request));
			//运行数据更新
			dcDao.update(dc);
			// update's return value is ignored and the parsed request object is written back, so
			// only changes update makes in place show up in the response.
			DataCenterWriter writer = new DataCenterWriterImpl(response.getOutputStream());
			writer.write((DataCenter)dc);
			return null;
		}
		
	public ActionForward doCount(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
			IDataCenter dc = null;
			dc = DataCenterIOManager.createReader(request.getInputStream()).parse();
			BusinessMgr dao = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgrPoJo",getAppContext(request));
			//运行数据计数
			dc = dao.count(dc);
			DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
			writer.write(dc);
			return null;
		}
}
