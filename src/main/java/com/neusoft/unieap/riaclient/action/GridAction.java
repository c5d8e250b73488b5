/*
 * Serves the grid control's remote calls. Each public dispatch method turns the servlet request
 * into a request envelope, looks up an IGridDAO interaction object by name for the request's
 * application context, calls one DAO operation and writes the returned response envelope to the
 * response as JSON. query, paging and order share the private load helper, and only query adds the
 * statistics step. An EAPException from wrapping or from the DAO is logged by its error message
 * and rethrown, so nothing is written in that case. Every handler returns null because the body is
 * already written and no Struts forward follows.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.riaclient.store.IGridDAO;
import com.neusoft.unieap.riaclient.util.DataCenterUtil;
import com.neusoft.unieap.riaclient.util.RiaUtil;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 与表格控件对于的Acton
 * 
 */
public class GridAction extends EAPDispatchAction{
	/**
	 * Created per instance from the runtime class, so a subclass logs under its own class name.
	 */
	private Log logger = LogFactory.getLog(this.getClass());
	/**
	 * 查询参数
	 * 
	 * 返回查询结果与总页数等统计信息。
	 */
	public ActionForward query(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		// Passing true adds the statistics step to the load; paging and order below pass false and
		// skip it.
		return load(request, response,true);
	}

	/**
	 * 分页参数
	 * 
	 * 返回查询结果。
	 */
	public ActionForward paging(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		return load(request, response,false);
	}

	/**
	 * 排序参数
	 * 
	 * 返回查询结果
	 */
	public ActionForward order(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		return load(request, response,false);
	}

	/**
	 * 往数据库中保存数据
	 */
	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		RequestEnvelope rqev = null;
		ResponseEnvelope rsev = null;
		try {
			rqev = DataCenterUtil.wrapped(request);
			IGridDAO dao = (IGridDAO) InteractionObjectFactory.getInstance().getInteractionObject("RIAGridDAO",
					getAppContext(request));
			rsev = dao.save(rqev);
		} catch (EAPException e) {
			logger.error(e.getErrMsg());
			throw e;
		}
		// Reached only when wrapping and the save succeed; any exception above leaves the response
		// unwritten.
		String dc = DataCenterUtil.unwrapped(rsev, true);
		RiaUtil.writerJsonText2Page(response, dc);
		return null;
	}
	
	public ActionForward sendBE(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		
		// Always throws an EAPException, so this dispatch writes no JSON and the error propagates
		// to the caller of the dispatch method.
		throw new EAPException("业务异常抛出!!!");
	}

	private ActionForward load(HttpServletRequest request, HttpServletResponse response,boolean isLoadStatistics) throws Exception {
		RequestEnvelope rqev = null;
		ResponseEnvelope rsev = null;
		try {
			rqev = DataCenterUtil.wrapped(request);
			//IGridDAO用于操作查询数据库的接口
			IGridDAO dao = (IGridDAO) InteractionObjectFactory.getInstance().getInteractionObject("RIAGridDAO",
					getAppContext(request));
			//加载数据，用rsev保存
			rsev = dao.load(rqev);
			// Statistics are computed from the same request envelope, but the envelope serialized
			// below is the one returned by dao.load.
			if(isLoadStatistics){
				String customStatistics = request.getParameter("customStatistics");
				// Without a customStatistics parameter the default DAO computes statistics.
				// Otherwise the parameter names another interaction object:
				// customStatistics=myStats looks up myStats in the same application context.
				if(customStatistics == null){
					dao.loadStatistics(rqev);
				}else{
					IGridDAO s = (IGridDAO) InteractionObjectFactory.getInstance().getInteractionObject(customStatistics,
							getAppContext(request));
					s.loadStatistics(rqev);
				}
			}
		} catch (EAPException e) {
			logger.error(e.getErrMsg());
			throw e;
		}
		String dc = DataCenterUtil.unwrapped(rsev, true);
		RiaUtil.writerJsonText2Page(response, dc);
		return null;
	}
	
	
	/**
	 * 获得合计,统计信息
	 */
	public ActionForward loadStatistics(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		RequestEnvelope rqev = null;
		ResponseEnvelope rsev = null;
		String customStatistics = request.getParameter("customStatistics");
		try {
			rqev = DataCenterUtil.wrapped(request);
			customStatistics = request.getParameter("customStatistics");
			// Falls back to RIAGridDAO when the parameter is absent, which matches the choice load
			// makes for a query.
			IGridDAO dao = (IGridDAO) InteractionObjectFactory.getInstance().getInteractionObject(customStatistics ==null? "RIAGridDAO": customStatistics,
					getAppContext(request));
			rsev = dao.loadStatistics(rqev);
		} catch (EAPException e) {
			logger.error(e.getErrMsg());
			throw e;
		}
		String dc = DataCenterUtil.unwrapped(rsev, true);
		RiaUtil.writerJsonText2Page(response, dc);
		return null;
	}
	
	/**
	 * 获得第一行记录信息
	 */
	public ActionForward loadFristRow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		RequestEnvelope rqev = null;
		ResponseEnvelope rsev = null;
		try {
			rqev = DataCenterUtil.wrapped(request);
			IGridDAO dao = (IGridDAO) InteractionObjectFactory.getInstance().getInteractionObject("RIAGridDAO",
					getAppContext(request));
			// Like loadMetadata below, this always uses the default RIAGridDAO, and no parameter
			// selects another DAO.
			rsev = dao.loadFristRow(rqev);
		} catch (EAPException e) {
			logger.error(e.getErrMsg());
			throw e;
		}
		String dc = DataCenterUtil.unwrapped(rsev, true);
		RiaUtil.writerJsonText2Page(response, dc);
		return null;
	}

	
	/**
	 * 获得表的元数据信息
	 */
	public ActionForward loadMetadata(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		RequestEnvelope rqev = null;
		ResponseEnvelope rsev = null;
		try {
			rqev = DataCenterUtil.wrapped(request);
			IGridDAO dao = (IGridDAO) InteractionObjectFactory.getInstance().getInteractionObject("RIAGridDAO",
					getAppContext(request));
			rsev = dao.loadMetadata(rqev);
		} catch (EAPException e) {
			logger.error(e.getErrMsg());
			throw e;
		}
		// Serialized with the same true flag as every other handler here, so all grid responses
		// share one JSON form.
		String dc = DataCenterUtil.unwrapped(rsev, true);
		RiaUtil.writerJsonText2Page(response, dc);	
		return null;
	}

}
