/*
 * Serves the expression row-level data filter admin pages, against the expression row filters of
 * the DataFilterInterationImpl singleton. In the listing handlers begin and delRow, getRowsResult
 * sorts filter IDs case-insensitively, stores the page count in the pageSize field and builds one
 * page of ExpDataRowDesc views. setAttributes then reads that count back into request attributes,
 * and both calls run under this instance's lock. generateDataRowDesc copies each ExpRowDataFilter
 * into the display object used by both the list and the edit page. addRow and updateRow answer
 * Ajax calls with SUCCESS or FAILED as plain text and return no forward.
 */
package com.neusoft.unieap.example.datasecurity.exprow;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.service.security.data.newdata.ExpRowDataFilter;
import com.neusoft.unieap.util.RequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 按照表达式行级数据权限管理Action
 *
 * 方法说明
 *  1添加表达式行级数据过滤 addRow
 *  2修改表达式行级数据过滤 updateRow
 *  3删除表达式行级数据过滤 delRow
 *  4添加表达式行级数据过滤页面 doAddRow
 *  5修改表达式行级数据过滤页面 doUpdate
 *
 */

public class ExpDataRowSecurity extends EAPDispatchAction {
	// 设置每页的记录数
	private static int PAGESIZE = 10;
	/**
	 * Page count left by the latest getRowsResult call and shared across requests on this
	 * instance, so it is read only inside the same synchronized block that wrote it.
	 */
	private int pageSize = 1;

	/**
	 * act=begin
	 * 开始页面
	 */
	public ActionForward begin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		int recorderNo = 0;
		int pageNo = 1;
		// Both parameters are optional, but when given they must be numeric or parseInt throws.
		if (request.getParameter("pageNo") != null)
			pageNo = Integer.parseInt(request.getParameter("pageNo"));
		if (request.getParameter("recordNo") != null)
			recorderNo = Integer.parseInt(request.getParameter("recordNo"));
		List list;
		// The lock covers both calls so another request cannot overwrite pageSize between
		// computing and publishing it; the list attribute is set outside the lock because it uses
		// only the local result.
		synchronized (this) {
			list = getRowsResult(pageNo);
			setAttributes(request, pageSize, pageNo, recorderNo);
		}
		request.setAttribute("result", list);
		return mapping.findForward("begin");
	}

	/**
	 * act=addRow
	 * 添加表达式行级数据过滤的ajax方式提交
	 */
	public ActionForward addRow(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		// 仅校验pageNo是否为数字，结果不使用
		Integer.parseInt(requestUtil.getParameter("pageNo"));
		String filterID = requestUtil.getParameter("filterID");
		String dataSource = requestUtil.getParameter("dataSource");
		String tableName = requestUtil.getParameter("tableName");
		String tableConvertName = requestUtil.getParameter("tableConvertName");
		String filterDesc = requestUtil.getParameter("filterDesc");
		String filterExp = requestUtil.getParameter("filterExp");
		// The request values go into the filter unchanged; createExpRowFilter decides whether the
		// filter is created, and its boolean result picks the response text.
		ExpRowDataFilter expRowData = new ExpRowDataFilter();
		expRowData.setFilterID(filterID);
		expRowData.setDataSourceID(dataSource);
		expRowData.setDescription(filterDesc);
		expRowData.setFilterID(filterID);
		expRowData.setTableName(tableName);
		expRowData.setConvertTableName(tableConvertName);
		expRowData.setFilterExp(filterExp);
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		if (instance.createExpRowFilter(expRowData)) {
			response.getWriter().print("SUCCESS");
		} else
			response.getWriter().print("FAILED");
		// Returning null ends the request with the text already written instead of forwarding to a
		// page.
		return null;
	}

	/**
	 * act=updateRow
	 * 修改表达式行级数据过滤的ajax方式提交
	 */
	public ActionForward updateRow(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		// 仅校验recordNo和pageNo是否为数字，结果不使用
		Integer.parseInt(requestUtil.getParameter("recordNo"));
		Integer.parseInt(requestUtil.getParameter("pageNo"));
		String filterID = requestUtil.getParameter("filterID");
		String dataSource = requestUtil.getParameter("dataSource");
		String tableName = requestUtil.getParameter("tableName");
		String tableConvertName = requestUtil.getParameter("tableConvertName");
		String filterDesc = requestUtil.getParameter("filterDesc");
		String filterExp = requestUtil.getParameter("filterExp");
		ExpRowDataFilter expRowData = new ExpRowDataFilter();
		expRowData.setFilterID(filterID);
		expRowData.setDataSourceID(dataSource);
		expRowData.setDescription(filterDesc);
		expRowData.setFilterID(filterID);
		expRowData.setTableName(tableName);
		expRowData.setConvertTableName(tableConvertName);
		expRowData.setFilterExp(filterExp);
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		// A false result from updateExpRowFilter is reported only as the text FAILED.
		if (instance.updateExpRowFilter(expRowData)) {
			response.getWriter().print("SUCCESS");
		} else
			response.getWriter().print("FAILED");
	    return null;
	}

	/**
	 * act=delRow
	 * 删除单个filter的Ajax提交方式
	 */
	public ActionForward delRow(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// pageNo is required here and must be numeric; recordNo is not read, and the listing is
		// always rebuilt with record 0.
		int pageNo = Integer.parseInt(request.getParameter("pageNo"));
		String key = request.getParameter("name");
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		// A failed removal still shows the listing, with the del attribute set to fail so the page
		// can report it.
		if(!instance.removeExpRowFilter(key))
		    request.setAttribute("del", "fail");
		List list;
		synchronized (this) {
			list = getRowsResult(pageNo);
			setAttributes(request, pageSize, pageNo,0);
		}
		request.setAttribute("result", list);
		return mapping.findForward("begin");
	}

	/**
	 * act=doAddRow
	 * 添加表达式数据过滤的页面
	 */
	public ActionForward doAddRow(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		Iterator items = null;
		String IDRepeat = "";
		// Collects IDs from three maps (plain row filters, expression row filters and column
		// filters) into one JavaScript check per ID, so a new expression filter cannot reuse an ID
		// from any of them; each ID is escaped with escapeJs before going into the quoted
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
		if (instance.getAllExpRowFilters(false) != null) {
			items = instance.getAllExpRowFilters(false).keySet().iterator();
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
		// A null ID becomes the text null through String.valueOf rather than failing.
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
	 * 修改表达式数据过滤的页面
	 */
	public ActionForward doUpdate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String key = request.getParameter("name");
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		// The key must name an existing expression filter. A missing key shows the listing page
		// instead.
		Map map = instance.getAllExpRowFilters(false);
		ExpRowDataFilter filter = map == null ? null : (ExpRowDataFilter) map.get(key);
		if (filter == null)
			return begin(mapping, form, request, response);
		// The edit page receives the same ExpDataRowDesc form used in the listing, so a null
		// description appears as an empty string.
		ExpDataRowDesc rowDesc = generateDataRowDesc(filter);
		request.setAttribute("result", rowDesc);
		return mapping.findForward("update");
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
		// pageSize here is a page count: a request for page 7 of 3 shows page 3, and page 0 or a
		// negative number shows page 1.
		if (pageNo > pageSize)
			pageNo = pageSize;
		else if (pageNo <= 0)
			pageNo = 1;
		request.setAttribute("pageSize", String.valueOf(pageSize));
		request.setAttribute("pageNo", String.valueOf(pageNo));
		request.setAttribute("recordNo",String.valueOf(recordNo));
	}

	private List getRowsResult(int pageNo) {
		ArrayList list = new ArrayList();
		DataFilterInterationImpl instance = DataFilterInterationImpl
				.getInstance();
		if (instance.getAllExpRowFilters(false) == null)
			return list;
		Iterator items = instance.getAllExpRowFilters(false).keySet().iterator();
		while (items.hasNext()) {
			list.add((String) items.next());
		}
		Comparator c = new Comparator() {
			public int compare(Object o1, Object o2) {
				return o1.toString().compareToIgnoreCase(o2.toString());
			}
		};
		Collections.sort(list, c);
		// Ceiling division with a floor of one page: 12 filters at 10 per page give 1 plus 1 for
		// the remainder, so 2, and no filters still give 1. PAGESIZE must be non-zero or the
		// division throws ArithmeticException.
		pageSize = list.size() / getPAGESIZE();
		if (list.size() % getPAGESIZE() != 0 || list.size() == 0)
			pageSize += 1;
		// Clamping here affects only the slice below; setAttributes repeats it for the value shown
		// on the page.
		if (pageNo > pageSize)
			pageNo = pageSize;
		else if (pageNo <= 0)
			pageNo = 1;

		// For page 2 of 12 IDs, start is 10 and last is the smaller of 20 and 12, which is 12, so
		// two entries are returned.
		int start = (pageNo - 1) * getPAGESIZE();
		int last = pageNo * getPAGESIZE() > list.size() ? list.size() : pageNo
				* getPAGESIZE();
		List result = new ArrayList();
		// Each ID on the page is looked up again in the expression filter map and converted to its
		// display form.
		for (int i = start; i < last; i++)
			result.add(generateDataRowDesc((ExpRowDataFilter) instance
					.getAllExpRowFilters(false).get(list.get(i))));
		return result;
	}

	/**
	 * 根据ExpRowDataFilter生成ExpDataRowDesc
	 *
	 * @param filter
	 * @return 生成的ExpDataRowDesc
	 */
	private ExpDataRowDesc generateDataRowDesc(ExpRowDataFilter filter) {
		ExpDataRowDesc desc = new ExpDataRowDesc();
		desc.setFilterID(filter.getFilterID());
		desc.setDataSource(filter.getDataSourceID());
		desc.setTable(filter.getTableName());
		// A missing description becomes an empty string so it shows as empty rather than null; the
		// other fields are copied as they are.
		desc.setDescription(filter.getDescription() == null ? ""
				: filter.getDescription());
		desc.setConvertTable(filter.getConvertTableName());
		desc.setFilterExp(filter.getFilterExp());
		return desc;
	}

	/**
	 * @return Returns the pAGESIZE.
	 */
	public static int getPAGESIZE() {
		return PAGESIZE;
	}
	/**
	 * @param pagesize
	 *            The pAGESIZE to set.
	 */
	public static void setPAGESIZE(int pagesize) {
		// PAGESIZE is static, so a new value changes the page length for every instance and takes
		// effect on the next listing.
		PAGESIZE = pagesize;
	}

	private int getAllPageSize() {
		return pageSize;
	}
}
