/*
 * Handles a click on a row of a root data window by re-querying every child window linked to it
 * and returning their rows as one XML document. checkRootRow moves the root data set to the
 * requested row and finds the child windows' session keys in the session's CHILD_DW_MAP under the
 * root window id. For each child, refreshChildWindow feeds the current row's key values into the
 * child's query, and appendWindowXml adds the child's rows and the column positions of each key
 * pair. Each child is closed as soon as its XML is built, and the finally block closes one left
 * open by an exception.
 */
package com.neusoft.unieap.action;

import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataSetImpl;
import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.datawindow.DataWindowQuery;
import com.neusoft.unieap.datawindow.multidatawindow.Match;
import com.neusoft.unieap.datawindow.multidatawindow.MultiDataWindowMgr;
import com.neusoft.unieap.datawindow.multidatawindow.RelationKey;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;
import com.neusoft.util.DOMTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/****************************************************************************************
 * 多数据窗口相关事件的处理基类
 * 
 ****************************************************************************************/

public class MultiDataWindowEventAction extends EAPDispatchAction {

	/**
	 * 按主窗口当前行刷新子从窗口并输出其内容
	 * 
	 */
	public ActionForward checkRootRow(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		
		// A missing or non-numeric rowIndex makes parseInt throw NumberFormatException, which
		// propagates out of the action.
		int rowIndex = Integer.parseInt(requestUtil.getParameter("rowIndex"));
		DataWindow rootWindow = requestUtil.getSingleDataWindow();
		DataSet dset = rootWindow.getDataSet();
		// No data set means the root has no rows to position on, so the action ends without
		// writing anything.
		if (dset == null) {
			return null;
		}

		// 数据定位
		if (!dset.moveTo(rowIndex)) {
			// Reached when the data set cannot be moved to the requested row; the client gets this
			// message instead of any child window XML.
			responseUtil.writeErrorMsg("ERROR:" + "原数据已丢失，请重新查询");
			return null;
		}

		DataWindow childWindow = null;

		// 输出内容
		StringBuffer result = new StringBuffer("<CHILDWINDOWS>");
		String rootId = rootWindow.getId();
		// Only the values of the inner map are used: they are the session attribute keys under
		// which this root's child windows are stored.
		HashMap childMap = (HashMap) ((HashMap) request.getSession()
				.getAttribute("CHILD_DW_MAP")).get(rootId);
		Iterator iter = childMap.values().iterator();
		try{
			while (iter.hasNext()) {
				childWindow = (DataWindow) request.getSession().getAttribute(
						(String) iter.next());
				// Children handled before this one were already closed, and nothing from the
				// result buffer has been sent, so the response holds only the error.
				if (childWindow == null) {
					responseUtil.writeErrorMsg("ERROR:" + "child window 丢失，请重新查询");
					return null;
				}
	
				// 获取设定的关系
				Match match = MultiDataWindowMgr.getInstace().getMatchByWindowsName(
						rootWindow.getDataWindowName(), childWindow.getDataWindowName());
	
				// 刷新
				childWindow = refreshChildWindow(childWindow, dset, match);
	
				// 输出内容
				appendWindowXml(result, rootWindow, childWindow, match);
				// Nulling the variable after closing keeps the finally block from closing the same
				// window a second time.
				childWindow.close();
				childWindow = null;
			}
		
			result.append("</CHILDWINDOWS>");
			// The XML is written only after every child was refreshed, so a failure part way sends
			// no partial CHILDWINDOWS document.
			response.getWriter().write(result.toString());
		
		}finally{
			// Covers an exception thrown between fetching a child from the session and closing it
			// in the loop.
			if(childWindow!=null)
				childWindow.close();
		}
		return null;
	}

	/**
	 * 刷新子从数据窗口
	 * 
	 * @param childWindow
	 * @param dataSet
	 * @param match
	 * @return
	 */
	protected DataWindow refreshChildWindow(DataWindow childWindow,
			DataSet dataSet, Match match) throws Exception {
		// Parameter values follow the order of the relation key list, so the child query's
		// placeholders must use that order; keys DEPT_ID then YEAR give paras [current DEPT_ID
		// value, current YEAR value].
		ListIterator iter = match.getRKList().listIterator();

		// 设定参数
		ArrayList paras = new ArrayList();
		while (iter.hasNext()) {
			RelationKey rk = (RelationKey) iter.next();
			paras.add(dataSet.getObject(rk.getRootKey()));
		}
		// Without a query there is nothing to run, and null is returned instead of the window.
		DataWindowQuery query = childWindow.getQuery();
		if (query == null)
			return null;
		query.setParaValues(paras.toArray());
		
		// 查询
		LargeResult lr = query.executeWithLargeResult(2);
		// 设定分页
		lr.setPageSize(Integer.parseInt(childWindow.getDataWindowMetaData()
				.getDataSetInfo().getPageSize()));
		// The new result replaces the window's earlier data store; its page size was parsed from
		// the text value in the window's metadata before attaching.
		childWindow.setDataStore(lr);
		return childWindow;
	}

	/**
	 * 构建子从数据窗口XML
	 * 
	 * @param dw
	 * @return
	 */
	private String getDataObjXml(DataWindow dw) {
		Document doc = DOMTool.createNewDocument();
		Node node = dw.getRows(doc);
		String nodeXml = DOMTool.domToString(node);
		// Drops the serialiser's XML declaration, which ends in "?>", plus one more character, so
		// the rows can be nested inside childWindowInfo.
		nodeXml = nodeXml.substring(nodeXml.indexOf("?>") + 3);
		return nodeXml;
	}

	/**
	 * 追加
	 * 
	 * @param result
	 * @param rootWindow
	 * @param childWindow
	 * @param match
	 */
	private void appendWindowXml(StringBuffer result, DataWindow rootWindow,
			DataWindow childWindow, Match match) {
		// Builds one CHILDWINDOW element holding the child's rows and one relationKey element for
		// each key pair in the match.
		result.append("<CHILDWINDOW name=\""
				+ childWindow.getDataWindowName()
				+ "\">");
		result.append("<childWindowInfo>"
				+ this.getDataObjXml(childWindow)
				+ "</childWindowInfo>");
		ListIterator rkIter = match.getRKList().listIterator();
		result.append("<relationKeys>");
		// Both data sets are cast to DataSetImpl to reach getColumnIndex, so each window must hold
		// that implementation.
		DataSetImpl rdset = (DataSetImpl) rootWindow.getDataSet();
		DataSetImpl cdset = (DataSetImpl) childWindow.getDataSet();
		while (rkIter.hasNext()) {
			RelationKey rk = (RelationKey) rkIter.next();
			// Key names become column positions; a root key in column 2 linked to a child key in
			// column 0 gives rootIndex="2" childIndex="0".
			int rootIndex = rdset.getColumnIndex(rk.getRootKey());
			int childIndex = cdset.getColumnIndex(rk.getChildKey());
			result.append("<relationKey rootIndex=\"" + rootIndex
					+ "\" childIndex=\"" + childIndex + "\"/>");
		}
		result.append("</relationKeys>");
		result.append("</CHILDWINDOW>");
	}
}
