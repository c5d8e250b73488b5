/*
 * Struts dispatch actions that page, query, save and remove data windows kept as session
 * attributes. Each paging action gets the request's single data window, writes an error message if
 * it is missing, gives the window the request and response helpers, then calls its paging method.
 * query rebuilds the window's filter from posted XML and replaces its data store.
 * updateDataWindows saves every posted window in one transaction and then reloads their pages.
 * Each action that returns gives a null forward.
 */
package com.neusoft.unieap.action;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.Transaction;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataSetImpl;
import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.datawindow.DataWindowException;
import com.neusoft.unieap.datawindow.DataWindowQuery;
import com.neusoft.unieap.datawindow.impl.DataWindowImpl;
import com.neusoft.unieap.datawindow.impl.DataWindowQueryImpl;
import com.neusoft.unieap.debug.DataSetAssistant;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;
import com.neusoft.util.DOMTool;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.SequencedHashMap;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;

public class DsSessionMgrAction extends EAPDispatchAction
{

	public DsSessionMgrAction()
	{
	}

	public ActionForward reloadCurrentPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataWindow dw = requestUtil.getSingleDataWindow();
		
		// A missing window is reported to the client as a message instead of an exception, and the
		// action ends.
		if(dw==null){
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		
		// The helpers are set before the paging call so the window uses this request's helpers
		// rather than those left from an earlier call.
		setPageParameter(dw, requestUtil, responseUtil);
		dw.currentPage();
		return null;
	}

	/**
	 * Skips a null window; the window gets the RequestUtil and ResponseUtil wrappers, typed as
	 * Object, not the raw servlet objects.
	 */
	private void setPageParameter(DataWindow dw, Object request, Object response)
	{
		if (dw != null)
		{ 
			dw.setRequest(request);
			dw.setResponse(response);
		}
	}

	public ActionForward loadFirstPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataWindow dw = requestUtil.getSingleDataWindow();
	
		if(dw==null){
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		
		setPageParameter(dw, requestUtil, responseUtil);
		dw.firstPage();
		return null;
	}

	public ActionForward loadPreviousPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataWindow dw = requestUtil.getSingleDataWindow();
	
		if(dw==null){
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		
		setPageParameter(dw, requestUtil, responseUtil);
		dw.previousPage();
		return null;
	}

	public ActionForward loadNextPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataWindow dw = requestUtil.getSingleDataWindow();
		
		if(dw==null){
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		
		setPageParameter(dw, requestUtil, responseUtil);
		dw.nextPage();
		return null;
	}

	public ActionForward loadLastPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataWindow dw = requestUtil.getSingleDataWindow();
		if(dw==null){
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		// A row count of -1 means the total is unknown (the message ties this to rsCountRequired
		// being false), so the last page can't be found; unlike the null check, this case throws
		// DataWindowException.
		if (dw.getRowCount() == -1)
		{
			System.out.println("DataSet中rsCountRequired定义为false，末页不可用");
			throw new DataWindowException("DataSet中rsCountRequired定义为false，末页不可用");
		} else
		{
			setPageParameter(dw, requestUtil, responseUtil);
			dw.lastPage();
			return null;
		}
	}

	public ActionForward loadPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		DataWindow dw = requestUtil.getSingleDataWindow();
	
		if(dw==null){
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		
		// A missing or non-numeric pageNo throws NumberFormatException; an out-of-range value is
		// ignored, so with 5 total pages a pageNo of 0 or 6 changes and writes nothing.
		int pageNo = Integer.parseInt(requestUtil.getParameter("pageNo"));
		if (pageNo > 0 && pageNo <= dw.getTotalPageCounts())
		{
			setPageParameter(dw, requestUtil, responseUtil);
			dw.setPageNo(pageNo);
			dw.currentPage();
		}
		return null;
	}

	public ActionForward query(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		
		DataWindow dw = requestUtil.getSingleDataWindow();
		if(dw==null){
			responseUtil.writeErrorMsg("原数据已丢失，请重新查询");
			return null;
		}
		
		String dwName = requestUtil.getParameter("dwName");
		// The filter XML is posted per window under dwQueryXml_<dwName>, for example
		// dwQueryXml_orders for dwName "orders", and is parsed as UTF-8 before the try.
		String dwQueryXml = requestUtil.getParameter("dwQueryXml_" + dwName);
		Document doc = DOMTool.loadDocumentFromStr(dwQueryXml, "UTF-8");
		DBPersistenceManager pm = getPersistenceManager();
		DataWindowQuery query = new DataWindowQueryImpl(pm, dw);
		try
		{
			query.updateFilterAndParasWithXml(doc);
			// A new query always starts again from page 1.
			query.setPageNo(1);
			LargeResult lr = query.executeWithLargeResult(2);
			// The page size is held as text in the DataSet info; a non-numeric value throws
			// NumberFormatException, which the OPException catch does not handle.
			lr.setPageSize(Integer.parseInt(dw.getDataWindowMetaData().getDataSetInfo().getPageSize()));
			dw.setDataStore(lr);			
			
		} catch (OPException e)
		{
			// Only OPException is handled here: pm is closed, the message with its stack is sent,
			// and the window keeps its previous data store.
			responseUtil.writeErrorMsg(OPException.getMessageWithStack(e));
			if (pm != null)
			{
				pm.close();
			}
			return null;
		}
		// On success the whole window is written back to the client before pm is closed.
		responseUtil.writeDataObjs(dw);
		if (pm != null)
		{
			pm.close();
		}
		return null;
	}

	private DataSet getDataSetFromDataWindow(DataWindow dw)
	{
		if (dw == null)
			return null;
		else
		{
			// Only DataWindowImpl is supported; any other DataWindow type throws
			// ClassCastException here.
			DataWindowImpl dwImpl = (DataWindowImpl) dw;
			return dwImpl.getPageDataSet();
		}
	}

	protected void addDSRequestToDataWindows(DataWindow dws[], RequestUtil requestUtil)
	{
		DataSetAssistant dsa = null;
		for (int i = 0; i < dws.length; i++) 
		{
			// Only windows with an assistant are changed: the assistant's request is rebuilt from
			// this HTTP request and attached to the window's DataSetImpl; updateDataWindows calls
			// this after begin and before makePersistentAll.
			dsa = (DataSetAssistant) dws[i].getAssistent();
			if (dsa != null) 
			{
				dsa.setDSARequest(requestUtil.getDSARequest(dsa));
				((DataSetImpl) dws[i].getDataSet()).setDSA(dsa);
			}
		}
	}

	public ActionForward updateDataWindows(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		String dataSetRefresh = requestUtil.getParameter("dataSetRefresh");
		
		SequencedHashMap dataWindows = null;
		try {
			// A failure while building the windows from the request is reported and ends the
			// action before any transaction starts.
			dataWindows = requestUtil.getDataWindows(responseUtil);
		} catch (Exception e) {
			responseUtil.writeErrorMsg(OPException.getProcessedMessage(e));
			return null;
		}
		
		// Windows and their page DataSets are taken by index in the map's sequence, so dsets[i]
		// always belongs to dws[i].
		DataWindow dws[] = new DataWindow[dataWindows.size()];
		DataSet dsets[] = new DataSet[dataWindows.size()];
		for (int i = 0; i < dws.length; i++)
		{
			dws[i] = (DataWindow) dataWindows.getValue(i);
			dsets[i] = getDataSetFromDataWindow(dws[i]);
		}

		DBPersistenceManager pm = getPersistenceManager();
		Transaction tran = null;
		try
		{
			tran = pm.currentTransaction();
			tran.begin();
			addDSRequestToDataWindows(dws, requestUtil);
			// All page DataSets are saved in one transaction, so any exception rolls back the
			// whole batch.
			pm.makePersistentAll(dsets);
			tran.commit();
		} catch (Exception ex)
		{
			ex.printStackTrace();
			
			for(int i = 0; i < dws.length; i++){
				// Each window's pending changes are cancelled before rollback.
				dws[i].cancelAllModifys();
			}
			tran.rollback();
			if (pm != null)
				pm.close();
			responseUtil.writeErrorMsg(OPException.getProcessedMessage(ex));
			return null;
		}
		// Refresh runs unless dataSetRefresh is "false" in any letter case; a missing parameter
		// means refresh.
		if (!"false".equalsIgnoreCase(dataSetRefresh))
		{
			for (int i = 0; i < dws.length; i++)
			{
				setPageParameter(dws[i], requestUtil, responseUtil);
				dws[i].refreshRowCount();
				// Deleted rows can shrink the page count: a window on page 4 with 3 pages left
				// moves to page 3, while with 0 pages its page number is kept.
				if(dws[i].getPageNo() > dws[i].getTotalPageCounts() && dws[i].getTotalPageCounts()>0){
					dws[i].setPageNo(dws[i].getTotalPageCounts());
				}
				dws[i].currentPage();
			}
		}
		if (pm != null)
			pm.close();
		responseUtil.writeMessage("操作成功");
		return null;
	}

	public ActionForward removeDataWindowFromSession(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		String dwids[] = requestUtil.getParameters("dwid");
		// With no dwid parameter there is nothing to remove.
		if (dwids == null)
			return null;		
		
		DataWindow dss[] = new DataWindow[dwids.length];
		for (int i = 0; i < dwids.length; i++)
			dss[i] = (DataWindow) request.getSession().getAttribute(dwids[i]);
		try
		{
			for (int i = 0; i < dwids.length; i++)
			{
				request.getSession().removeAttribute(dwids[i]);
				System.out.println((new StringBuilder("remove dataSet from session: ")).append(dwids[i]).toString());
			}
		}
		catch (Exception ex)
		{
			System.out.println("Error when remove dataSet from session");
			// If a removal throws, removeDataWindowOnly removes every id again from the first one.
			removeDataWindowOnly(request, dwids);
		}
		return null;
	}

	private void removeDataWindowOnly(HttpServletRequest request, String dwids[])
	{
		if (dwids == null)
			return;		
		for (int i = 0; i < dwids.length; i++)
		{
			request.getSession().removeAttribute(dwids[i]);
			System.out.println((new StringBuilder("remove dataSet only from session: ")).append(dwids[i]).toString());
		}
	}
}
