/*
 * Serves the log viewer pages. The query methods read filter, paging and column choices from the
 * request and send a QueryParas through the shared MCServerDelegateLocal as a logview request.
 * They write the result, an HTML fragment built by dispResult, straight to the response. Other
 * methods fetch column names or categories through logconfig requests, and load or store viewer
 * settings in cookies via LogSetting. Query methods return a null forward after writing, so the
 * written text is the whole reply, while the page-opening methods forward to the Setting, File or
 * DB mappings.
 */
package com.neusoft.unieap.example.log.view.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.example.log.toollistener.MCServerDelegateLocal;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.log.listener.QueryData;
import com.neusoft.unieap.service.log.listener.QueryParas;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;

public class LogViewAction extends EAPDispatchAction {
	// 完整日志查询
	public ActionForward queryDB(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		response.setContentType("text/html;charset=GBK");
		request.setCharacterEncoding("UTF-8");
		RequestUtil requestUtil = new RequestUtil(request);
		String timeStart = requestUtil.getParameter("timeStart");
		String timeEnd = requestUtil.getParameter("timeEnd");
		//类别
		String category = requestUtil.getParameter("category");
		//优先级
		String priority = requestUtil.getParameter("log_priority");
		//分页
		String pageBegin = requestUtil.getParameter("pageBegin");
		String pageSize = requestUtil.getParameter("pageSize");
		//显示列
		String colsName = requestUtil.getParameter("colsName");
		String formatDate = requestUtil.getParameter("formatDate");
		// Parsed outside the try, so a missing or non-numeric page value throws
		// NumberFormatException to the caller before any query runs.
		int intpageBegin = Integer.parseInt(pageBegin);
		int intpageSize = Integer.parseInt(pageSize);
		// 处理时间
		Timestamp dateStart = null;
		Timestamp dateEnd = null;
		// Timestamp.valueOf needs yyyy-mm-dd dates. The end bound is pushed to the last nanosecond
		// of its day so the whole end day is included. A parse failure is swallowed, leaving one
		// or both bounds null, and the date filter is then dropped.
		try {
			dateStart = Timestamp.valueOf(timeStart + " 00:00:00.000000000");
			dateEnd = Timestamp.valueOf(timeEnd + " 23:59:59.999999999");
		} catch (Exception ex) {
		}
		Vector temp = new Vector();
		String str = null;
		// Builds a parameterized condition whose ? markers line up, in order, with the values
		// added to temp. With neither dates nor a priority, the condition is empty.
		if (dateStart != null && dateEnd != null && (priority != null && priority.length() > 0)) {
			str = "log_date>=? and log_date<? and log_priority=?";
			temp.add(dateStart);
			temp.add(dateEnd);
			temp.add(priority);
		} else if (dateStart != null && dateEnd != null) {
			str = "log_date>=? and log_date<?";
			temp.add(dateStart);
			temp.add(dateEnd);
		} else if (priority != null && priority.length() > 0) {
			str = "log_priority=?";
			temp.add(priority);
		} else {
			str = "";
		}
		QueryParas qp = new QueryParas();
		qp.beginRowNo = intpageBegin;
		qp.pageSize = intpageSize;
		qp.Category = category;
		qp.Condition=str;
		qp.Paras=temp.toArray();
		qp.ReadParas = colsName;
		try {
			MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal.getInstance();
			Object rtnObj = mcServerDelegate.request("logview", qp);
			if (rtnObj == null) {
				return null;
			}
			// An unexpected reply type or a missing column list ends the request with no output.
			if (rtnObj instanceof QueryData == false)
				return null;
			QueryData qd = (QueryData) rtnObj;
			String strCol = qd.ColNames;
			if (strCol == null)
				return null;
			String strColnames[] = strCol.split(",");
			long totalRows = qd.totalRows;
			// Nothing is written when no rows match, so the client receives an empty body.
			if (totalRows > 0)
				response.getWriter().write(dispResult(qd.dset, strColnames, totalRows, formatDate));
		} catch (Exception e) {
			// Errors only print a marker line, and the request still ends with a null forward.
			System.out.println("ERROR 1");
		}
		return null;
	}

	// 与queryDB 同理
	public ActionForward queryFile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		response.setContentType("text/html;charset=GBK");
		request.setCharacterEncoding("UTF-8");
		RequestUtil requestUtil = new RequestUtil(request);
		String category = requestUtil.getParameter("category");
		String pageBegin = requestUtil.getParameter("pageBegin");
		String pageSize = requestUtil.getParameter("pageSize");
		String colsName = requestUtil.getParameter("colsName");
		String formatDate = requestUtil.getParameter("format");
		int intpageBegin = Integer.parseInt(pageBegin);
		int intpageSize = Integer.parseInt(pageSize);

		QueryParas qp = new QueryParas();
		qp.beginRowNo = intpageBegin;
		qp.pageSize = intpageSize;
		qp.Category = category;
		qp.ReadParas = colsName;
		// File queries send the fixed marker condition ">>" and no date or priority filter.
		qp.Condition = ">>";

		try {
			MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal.getInstance();
			Object rtnObj = mcServerDelegate.request("logview", qp);
			if (rtnObj == null) {
				return null;
			}
			if (rtnObj instanceof QueryData) {
				QueryData qd = (QueryData) rtnObj;
				String strCol = qd.ColNames;
				String strColnames[] = strCol.split(",");
				long totalRows = qd.totalRows;
				// Unlike queryDB, this writes even when totalRows is zero.
				response.getWriter().write(dispResult(qd.dset, strColnames, totalRows, formatDate));
			}
		} catch (Exception e) {
			System.out.println("ERROR2");
		}
		return null;
	}

	//拼接显示结果HTML,日期按格式设置
	public String dispResult(Vector dset, String[] strColnames, long totalRows, String formatDate) throws ParseException {
		if (dset == null)
			return null;
		String ok = "<table width=\"95%\" id=\"queryTable\" bordercolordark='#FFFFFF' bordercolorlight='#E8E8E8' cellspacing='0'   class='main_table3'>";
		ok = ok + "<tr valign=\"bottom\">";
		for (int i = 0; i < strColnames.length; i++) {
			ok = ok + "<td class=\"main_table3_th\" nowrap>" + ResponseUtils.filter(strColnames[i]) + "</td>";
		}
		ok = ok + "</tr>";
		for (int i = 0; i < dset.size(); i++) {
			// Even-indexed rows get class td2 and odd ones td4, giving alternating row styles.
			if (i % 2 == 0) {
				ok = ok + "<tr class='td2'>";
			} else {
				ok = ok + "<tr class='td4'>";
			}
			Vector row = (Vector) dset.get(i);
			for (int j = 0; j < row.size(); j++) {
				String col = row.get(j).toString();
				// Strips a trailing ".0", so a number printed as "12.0" shows as "12".
				if (col.endsWith(".0")) {
					col = col.substring(0, col.lastIndexOf(".0"));
				}
				// Cells whose text is "null" become a non-breaking-space placeholder that
				// encodeCell leaves unescaped.
				if (col == null || col.equalsIgnoreCase("null"))
					col = "&nbsp&nbsp";
				// Timestamps are re-rendered according to formatDate (full, date, time12 or
				// time24), and any other value keeps its trimmed toString text. A Timestamp cell
				// with a null formatDate throws.
				if (row.get(j) instanceof Timestamp) {
					Timestamp ts = (Timestamp) row.get(j);
					Date dfDate = ts;
					SimpleDateFormat sdf = null;
					if (formatDate.equals("full")) {
						// h is the 12-hour field, so the morning or afternoon word is chosen from
						// getHours: hour 15 picks the afternoon pattern and prints 3.
						if (dfDate.getHours() < 12)
							sdf = new SimpleDateFormat("yyyy年M月d日上午h点m分s秒");
						else
							sdf = new SimpleDateFormat("yyyy年M月d日下午h点m分s秒");
						col = sdf.format(dfDate);
					} else if (formatDate.equals("date")) {
						sdf = new SimpleDateFormat("yyyy年M月d日");
						col = sdf.format(dfDate);
					} else if (formatDate.equals("time12")) {
						if (dfDate.getHours() < 12)
							sdf = new SimpleDateFormat("上午h点m分s秒 ");
						else
							sdf = new SimpleDateFormat("下午h点m分s秒 ");
						col = sdf.format(dfDate);
					} else if (formatDate.equals("time24")) {
						sdf = new SimpleDateFormat("H点m分s秒 ");
						col = sdf.format(dfDate);
					}
				}
				//最后一列截断显示,完整内容放入title
				if (j == row.size() - 1) {
					String level = String.valueOf(getLevel(col));
					String temp = level.length() > 20 ? level.substring(0, 20).concat("...") : level;
					ok = ok + "<td class=\"main_table3_td1\" nowrap title='" + encodeCell(getLevel(col)) + "'>" + encodeCell(temp) + "</td>";
				} else {
					ok = ok + "<td class=\"main_table3_td1\" nowrap>" + encodeCell(getLevel(col)) + "</td>";
				}
			}
			ok = ok + "</tr>";
		}
		ok = ok + "</table>";
		ok = ok + "&&" + String.valueOf(totalRows);
		return ok;
	}

	//获取列名
	public ActionForward getcolsName(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		response.setContentType("text/html;charset=GBK");
		request.setCharacterEncoding("UTF-8");
		// Expects a Vector whose element 0 holds comma-separated internal column names and whose
		// element 1 holds the matching display names in the same order. A shorter display list
		// throws and only prints ERROR3.
		try {
			MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal.getInstance();
			Object rtnObj = mcServerDelegate.request("logconfig", "getColsMap", null);
			if (rtnObj == null) {
				System.out.println(" 服务器连接错误");
				return null;
			}
			Vector colsName = (Vector) rtnObj;
			String englishNames = colsName.get(0).toString();
			String chineseNames = colsName.get(1).toString();
			String[] enNames = englishNames.split(",");
			String[] chNames = chineseNames.split(",");
			String str = "";
			str = "<table border='0' cellpadding='0' cellspacing='0' class='td_30px' id='cols' ><tr>";
			//格式化字段名
			for (int i = 0; i < enNames.length; i++) {
				// Checkboxes are named C0, C1 and so on, with the internal name as value. A row is
				// closed after every third checkbox, so 7 names give rows of 3, 3 and 1.
				str = str + "<td nowrap width='100'><input type=\"checkbox\" name=\"C" + i + "\" value=\"" + enNames[i] + "\">" + chNames[i].toString() + "</td>";
				if ((i + 1) % 3 == 0) {
					str = str + "</tr><tr>";
				}
			}
			str = str + "</tr></table>";
			// The reply is the column count, a colon, then the table, for example "7:<table...".
			response.getWriter().write(String.valueOf(enNames.length) + ":" + str);
		} catch (Exception ex) {
			System.out.println("ERROR3");
		}
		return null;
	}

	//获取配置
	public ActionForward logViewSetting(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		// Starts from the LogSetting defaults and overrides only the fields whose cookie is
		// present. Stored column lists use "#" in place of commas, and it is turned back into
		// commas here.
		LogSetting ls = new LogSetting();
		Cookie[] cookies = request.getCookies();
		if (cookies != null && cookies.length > 0) {
			for (int i = 0; i < cookies.length; i++) {
				Cookie cookie = cookies[i];
				String cookiename = cookie.getName();
				if (cookiename.equals("colsNameDB")) {
					ls.colsNameDB = StrTool.replace(cookie.getValue(), "#", ",");
				} else if (cookiename.equals("colsNameFile")) {
					ls.colsNameFile = StrTool.replace(cookie.getValue(), "#", ",");
				} else if (cookiename.equals("format")) {
					ls.format = cookie.getValue();

				} else if (cookiename.equals("pageSize")) {
					ls.pageSize = cookie.getValue();
				}
			}
		}
		//写入请求属性
		request.setAttribute("logset", ls);
		return actionMapping.findForward("Setting");
	}

	//写入配置
	public ActionForward logBlank(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		LogSetting ls = new LogSetting();
		ls.colsNameDB = request.getParameter("colsNameDB");
		ls.colsNameFile = request.getParameter("colsNameFile");
		ls.format = request.getParameter("format");
		ls.pageSize = request.getParameter("pageSize");
		//写入设置
		Cookie cookie1 = new Cookie("colsNameDB", StrTool.replace(ls.colsNameDB, ",", "#"));
		response.addCookie(cookie1);
		cookie1 = new Cookie("colsNameFile", StrTool.replace(ls.colsNameFile, ",", "#"));
		response.addCookie(cookie1);
		cookie1 = new Cookie("format", ls.format);
		response.addCookie(cookie1);
		cookie1 = new Cookie("pageSize", ls.pageSize);
		response.addCookie(cookie1);
		// Echoes the submitted settings back to the Setting page with a success message.
		request.setAttribute("Result", "更改成功。");
		request.setAttribute("logset", ls);
		return mapping.findForward("Setting");
	}

	//打开文件日志查看页面
	public ActionForward logViewFile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		try {
			LogSetting ls = new LogSetting();
			Cookie[] cookies = request.getCookies();
			if (cookies != null && cookies.length > 0) {
				for (int i = 0; i < cookies.length; i++) {
					Cookie cookie = cookies[i];
					String cookiename = cookie.getName();
					if (cookiename.equals("colsNameDB")) {
						ls.colsNameDB = StrTool.replace(cookie.getValue(), "#", ",");
					} else if (cookiename.equals("colsNameFile")) {
						ls.colsNameFile = StrTool.replace(cookie.getValue(), "#", ",");
					} else if (cookiename.equals("format")) {
						ls.format = cookie.getValue();

					} else if (cookiename.equals("pageSize")) {
						ls.pageSize = cookie.getValue();
					}
					// Set inside the loop, so "logset" is present only when the request carries at
					// least one cookie.
					request.setAttribute("logset", ls);
				}
			}
			MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal.getInstance();
			// Fetches categories through a logconfig request. A null reply returns a null forward,
			// and only a HashMap reply is exposed as "Categorys".
			Object rtnObj = mcServerDelegate.request("logconfig", "getCategorys", null);
			if (rtnObj == null) {
				System.out.println("return null");
				return null;
			}
			if (rtnObj instanceof HashMap) {
				request.setAttribute("Categorys", rtnObj);
			}
		} catch (Exception e) {
			// Failures print a marker and still forward to the File page.
			System.out.println("ERROR4");
		}
		return mapping.findForward("File");
	}

	//打开数据库日志查看页面
	public ActionForward logViewDB(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		try {
			LogSetting ls = new LogSetting();
			Cookie[] cookies = request.getCookies();
			if (cookies != null && cookies.length > 0) {
				for (int i = 0; i < cookies.length; i++) {
					Cookie cookie = cookies[i];
					String cookiename = cookie.getName();
					if (cookiename.equals("colsNameDB")) {
						ls.colsNameDB = StrTool.replace(cookie.getValue(), "#", ",");
					} else if (cookiename.equals("colsNameFile")) {
						ls.colsNameFile = StrTool.replace(cookie.getValue(), "#", ",");
					} else if (cookiename.equals("format")) {
						ls.format = cookie.getValue();

					} else if (cookiename.equals("pageSize")) {
						ls.pageSize = cookie.getValue();
					}
					// As in logViewFile, the attribute is set only when cookies exist.
					request.setAttribute("logset", ls);
				}
			}
			MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal.getInstance();
			Object rtnObj = mcServerDelegate.request("logconfig", "getCategorys", null);
			if (rtnObj == null) {
				System.out.println("return null");
				return null;
			}
			if (rtnObj instanceof HashMap) {
				request.setAttribute("Categorys", rtnObj);
			}
		} catch (Exception e) {
			System.out.println("ERROR5");
		}
		// Only the target mapping and the error marker differ from logViewFile.
		return mapping.findForward("DB");
	}

	/**
	 * Escapes cell text for HTML, except the exact placeholder from dispResult, which would
	 * otherwise show as literal text.
	 */
	private String encodeCell(String value) {
		if ("&nbsp&nbsp".equals(value))
			return value;
		return ResponseUtils.filter(value);
	}

	//转换字段
	public String getLevel(String str) {
		// Does an exact, case-sensitive match of the seven priority names to display labels.
		// dispResult applies it to every cell, so any cell whose whole text is, say, "WARN" is
		// relabelled, and other text passes through unchanged.
		if (str.equals("ALL"))
			return "全部";
		if (str.equals("DEBUG"))
			return "调试信息";
		if (str.equals("INFO"))
			return "有用信息";
		if (str.equals("WARN"))
			return "警告";
		if (str.equals("ERROR"))
			return "错误";
		if (str.equals("FATAL"))
			return "致命错误";
		if (str.equals("OFF"))
			return "关闭";
		return str;
	}
}
