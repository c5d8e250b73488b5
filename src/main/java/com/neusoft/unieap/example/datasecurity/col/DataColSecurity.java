/*
 * Serves the column-level data filter admin pages. It lists filters a page at a time, builds the
 * add and edit pages, and creates, updates or removes filters through the DataFilterInterationImpl
 * singleton. On the listing path (begin, delCol), getColsResult sorts filter IDs
 * case-insensitively, stores the page count in the pageSize field and returns one page of filters.
 * setAttributes then publishes pageSize, pageNo and recordNo as string request attributes. Because
 * pageSize is instance state written by one call and read by the next, both listing handlers are
 * synchronized so the pair runs under one lock. addCol and updateCol answer Ajax calls with the
 * plain text SUCCESS or FAILED and return no forward.
 */
package com.neusoft.unieap.example.datasecurity.col;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.service.security.data.newdata.ColDataFilter;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.util.RequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 按照列的数据权限管理Action
 */
public class DataColSecurity extends EAPDispatchAction {
	// 设置每页的记录数
	private static int PAGESIZE = 10;
	/**
	 * Page count from the most recent getColsResult call, not the records per page, which is
	 * PAGESIZE; it is read by the listing handlers right after that call.
	 */
	private int pageSize = 1;

	public synchronized ActionForward begin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		int recorderNo = 0;
		int pageNo = 1;
		// Both parameters are optional here, but when present they must be numeric or parseInt
		// throws NumberFormatException out of the handler.
		if (request.getParameter("pageNo") != null)
			pageNo = Integer.parseInt(request.getParameter("pageNo"));
		if (request.getParameter("recordNo") != null)
			recorderNo = Integer.parseInt(request.getParameter("recordNo"));
		// getColsResult must run before setAttributes because it sets the pageSize field passed on
		// the next line; it clamps only its own copy of pageNo, so setAttributes clamps again.
		List list = getColsResult(pageNo);
		setAttributes(request, pageSize, pageNo, recorderNo);
		request.setAttribute("result", list);
		return mapping.findForward("begin");
	}

	/**
	 * act=addCol
	 * 添加列数据过滤的ajax方式提交
	 */
	public ActionForward addCol(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String filterID = requestUtil.getParameter("filterID");
		String dataSource = requestUtil.getParameter("dataSource");
		String tableName = requestUtil.getParameter("tableName");
		String tableConvertName = requestUtil.getParameter("tableConvertName");
		String filterDesc = requestUtil.getParameter("filterDesc");
		String colNames = requestUtil.getParameter("colNames");
		String colConvertNames = requestUtil.getParameter("colConvertNames");
		HashMap map = new HashMap();
		// Column names and converted names pair by position in two comma lists, so colConvertNames
		// must hold at least as many entries as colNames; for example A,B with a,b maps A to a and
		// B to b. An empty or absent colNames leaves the map empty.
		if (colNames != null && !colNames.equals("")) {
			String[] colsName = colNames.split(",");
			String[] colsConvertName = colConvertNames.split(",");
			for (int i = 0; i < colsName.length; i++) {
				map.put(colsName[i], colsConvertName[i]);
			}
		}
		ColDataFilter colData = new ColDataFilter();
		colData.setFilterID(filterID);
		colData.setDataSourceID(dataSource);
		colData.setTableName(tableName);
		colData.setConvertTableName(tableConvertName);
		colData.setColNames(map);
		colData.setDescription(filterDesc);
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		if (instance.createColFilter(colData)) {
			response.getWriter().print("SUCCESS");
		} else
			response.getWriter().print("FAILED");
		// Returning null ends the request with the text already written instead of forwarding to a
		// page.
		return null;
	}

	/**
	 * act=updateCol
	 * 修改列数据过滤的ajax方式提交
	 */
	public ActionForward updateCol(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String filterID = requestUtil.getParameter("filterID");
		String dataSource = requestUtil.getParameter("dataSource");
		String tableName = requestUtil.getParameter("tableName");
		String tableConvertName = requestUtil.getParameter("tableConvertName");
		String filterDesc = requestUtil.getParameter("filterDesc");
		String colNames = requestUtil.getParameter("colNames");
		String colConvertNames = requestUtil.getParameter("colConvertNames");
		HashMap map = new HashMap();
		// Same position pairing as addCol: if colConvertNames has fewer entries than colNames, the
		// loop throws ArrayIndexOutOfBoundsException.
		if (colNames != null && !colNames.equals("")) {
			String[] colsName = colNames.split(",");
			String[] colsConvertName = colConvertNames.split(",");
			for (int i = 0; i < colsName.length; i++) {
				map.put(colsName[i], colsConvertName[i]);
			}
		}
		ColDataFilter colData = new ColDataFilter();
		colData.setFilterID(filterID);
		colData.setDataSourceID(dataSource);
		colData.setTableName(tableName);
		colData.setConvertTableName(tableConvertName);
		colData.setColNames(map);
		colData.setDescription(filterDesc);
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		if (instance.updateColFilter(colData)) {
			response.getWriter().print("SUCCESS");
		} else
			response.getWriter().print("FAILED");
		return null;
	}

	/**
	 * act=delCol
	 * 删除单个filter的Ajax提交方式
	 */
	public synchronized ActionForward delCol(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Unlike begin, pageNo is required here, and a missing or non-numeric value makes parseInt
		// throw.
		int pageNo = Integer.parseInt(request.getParameter("pageNo"));
		int recordNo = 0;
		String key = request.getParameter("name");
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		// recordNo is read only when removal fails, so a failed delete keeps the previously
		// selected record while a successful one resets it to 0; del=fail flags the failure for
		// the page.
		if (!instance.removeColFilter(key)) {
			recordNo = Integer.parseInt(request.getParameter("recordNo"));
			request.setAttribute("del", "fail");
		}
		List list = getColsResult(pageNo);
		setAttributes(request, pageSize, pageNo, recordNo);
		request.setAttribute("result", list);
		return mapping.findForward("begin");
	}

	/**
	 * act=doAddCol
	 * 添加数据过滤的页面
	 */
	public ActionForward doAddCol(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		Iterator items = null;
		String IDRepeat = "";
		// Builds one JavaScript if-statement per existing row-level and column-level filter ID,
		// each comparing a variable named ID and returning false, so the add page can reject an ID
		// already in use; every ID passes through escapeJs before it goes inside the single-quoted
		// literals.
		if (instance.getAllRowFilters(false) != null) {
			items = instance.getAllRowFilters(false).keySet().iterator();
			while (items.hasNext()) {
				String temp = escapeJs((String) items.next());
				IDRepeat += "if(ID=='" + temp
						+ "'){alert('与行级的filterID重复,不能再为" + temp
						+ "。'); return false; }\n";
			}
		}
		if (instance.getAllColFilters() != null) {
			items = instance.getAllColFilters().keySet().iterator();
			while (items.hasNext()) {
				String temp = escapeJs((String) items.next());
				IDRepeat += "if(ID=='" + temp
						+ "'){alert('与列级的filterID重复,不能再为" + temp
						+ "。'); return false; }\n";
			}
		}
		request.setAttribute("IDRepeat", IDRepeat);
		return mapping.findForward("add");
	}

	/**
	 * 转义为JavaScript字符串字面量内容
	 */
	private static String escapeJs(String value) {
		// A null argument becomes the text null through String.valueOf rather than failing.
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '/' || c < 0x20 || c == 0x2028
					|| c == 0x2029) {
				sb.append("\\u").append(
						Integer.toHexString(0x10000 | c).substring(1));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * act=doUpdate
	 * 修改数据过滤的页面
	 */
	public ActionForward doUpdate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String key = request.getParameter("name");
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		Map map = instance.getAllColFilters();
		ColDataFilter colFilter = map == null ? null : (ColDataFilter) map.get(key);
		// A missing key shows the listing page instead.
		if (colFilter == null)
			return begin(mapping, form, request, response);
		// The filter's column names are joined with commas. For
		// example, keys A and B build ",A,B", which becomes "A,B". An empty map stays "".
		Iterator items = colFilter.getColNames().keySet().iterator();
		String keySet = "";
		while (items.hasNext()) {
			keySet += "," + items.next();
		}
		if (!keySet.equals(""))
			keySet = keySet.substring(1);
		request.setAttribute("result", colFilter);
		request.setAttribute("keySet", keySet);
		return mapping.findForward("update");
	}

	/**
	 * 得到列级过滤list
	 */
	private List getColsResult(int pageNo) {
		List list = new ArrayList();
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		if (instance.getAllColFilters() == null)
			return list;
		Iterator items = instance.getAllColFilters().keySet().iterator();
		while (items.hasNext()) {
			list.add((String) items.next());
		}
		Comparator c = new Comparator() {
			public int compare(Object o1, Object o2) {
				return o1.toString().compareToIgnoreCase(o2.toString());
			}
		};
		Collections.sort(list, c);
		// Page count is the ceiling of size over PAGESIZE with a minimum of one: 25 IDs at 10 per
		// page give 2 plus 1 for the remainder, so 3, and 0 IDs give 0 plus 1, so 1. A PAGESIZE of
		// 0 makes this division throw ArithmeticException.
		pageSize = list.size() / getPAGESIZE();
		if (list.size() % getPAGESIZE() != 0 || list.size() == 0)
			pageSize += 1;
		// Out-of-range page numbers are clamped, so pageNo 5 with 3 pages becomes 3, and 0 or a
		// negative number becomes 1.
		if (pageNo > pageSize)
			pageNo = pageSize;
		else if (pageNo <= 0)
			pageNo = 1;

		// start and last bound the slice of the sorted ID list: page 3 of 25 IDs covers indexes 20
		// to 24, and an empty list gives start 0 and last 0, so the result is empty.
		int start = (pageNo - 1) * getPAGESIZE();
		int last = pageNo * getPAGESIZE() > list.size() ? list.size() : pageNo
				* getPAGESIZE();
		List result = new ArrayList();
		// The result holds the filter objects looked up by ID, not the IDs themselves.
		for (int i = start; i < last; i++)
			result.add(instance.getAllColFilters().get(list.get(i)));
		return result;
	}

	/**
	 * 设置页面属性
	 *
	 * @param request
	 * @param pageSize
	 * @param pageNo
	 * @param recordNo
	 */
	private void setAttributes(HttpServletRequest request, int pageSize,
			int pageNo, int recordNo) {
		// Clamps against the page count passed in, which callers take from the field just set by
		// getColsResult.
		if (pageNo > pageSize)
			pageNo = pageSize;
		else if (pageNo <= 0)
			pageNo = 1;
		request.setAttribute("pageSize", String.valueOf(pageSize));
		request.setAttribute("pageNo", String.valueOf(pageNo));
		request.setAttribute("recordNo", String.valueOf(recordNo));
	}

	/**
	 * @return Returns the pAGESIZE.
	 */
	public static int getPAGESIZE() {
		return PAGESIZE;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @param i
	 *            The pAGESIZE to set.
	 */
	public static void setPAGESIZE(int i) {
		// PAGESIZE is static, so a new value changes the page length for every instance of this
		// action from the next listing on.
		PAGESIZE = i;
	}

	public void setPageSize(int i) {
		pageSize = i;
	}

}
