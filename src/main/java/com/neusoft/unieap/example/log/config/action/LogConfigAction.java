/*
 * Serves a log configuration screen through Struts dispatch handlers that talk to the "logconfig"
 * service via MCServerDelegateLocal. Write handlers split a "~"-separated request parameter into
 * an AppenderProxy or CategoryProxy, send it under a caller-chosen method name, and reply with
 * "1", an error text or nothing. List handlers fetch the appender or category map, sort its values
 * and write an HTML table fragment straight to the response. The "Before…" and "Set…" helpers put
 * the looked-up proxy or both maps into request attributes before forwarding to a named forward.
 * Pattern handlers build checkbox grids from the two comma lists returned by "getColsMap".
 */
package com.neusoft.unieap.example.log.config.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.example.log.toollistener.MCServerDelegateLocal;
import com.neusoft.unieap.service.log.listener.AppenderProxy;
import com.neusoft.unieap.service.log.listener.AppendersUtils;
import com.neusoft.unieap.service.log.listener.CategoryProxy;
import com.neusoft.unieap.service.log.listener.config.LogConfigCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handlers that answer Ajax-style calls write to the response themselves and return null; the rest
 * return a forward looked up by name in the mapping.
 */
public class LogConfigAction extends EAPDispatchAction {

	public LogConfigCommand lc = new LogConfigCommand();

	// 得到Appender信息
	public ActionForward ReturnAppender(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		// Reads two parameters: "Appender" carries the encoded appender and "paraMethod" names the
		// service operation to run with it.
		RequestUtil requestUtil = new RequestUtil(request);
		new ResponseUtil(response);

		// Expected format is name~className~key1~value1~key2~value2…; for example
		// "A1~X~File~out.log~Append~null" gives name A1, className X and params {File=out.log,
		// Append=""}.
		String str = requestUtil.getParameter("Appender");
		String strMethod = requestUtil.getParameter("paraMethod");

		// The 100-slot array is only a placeholder; split replaces it with an array sized to the
		// actual token count.
		String[] strSplit = new String[100];
		AppenderProxy ap = new AppenderProxy();
		HashMap am = new HashMap();
		//截取字符串信息，并设置给AppenderProxy
		strSplit = str.split("~");
		ap.name = strSplit[0];
		// With no "~" at all only the name is set, so className and param stay at whatever
		// AppenderProxy starts with.
		if (strSplit.length > 1) {
			ap.className = strSplit[1];
		}

		if (strSplit.length > 1) {
			// Key/value pairs start after name and className, so i walks indexes 2, 4, 6…, reading
			// each key at i and its value at i+1.
			for (int i = 2; i < strSplit.length; i = i + 2) {
				// The literal text "null" from the client is stored as an empty string rather than
				// as the word itself.
				if (strSplit[i + 1].equals("null")) {
					am.put(strSplit[i], "");
				} else {
					am.put(strSplit[i], strSplit[i + 1]);
				}
			}
			ap.param = am;
		}

		// 交给服务器端处理
		MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
				.getInstance();

		Object rtnObj = null;
		try {
			// The same call serves add, update and remove, because the operation name comes
			// straight from the request.
			rtnObj = mcServerDelegate.request("logconfig", strMethod, ap);
		} catch (Exception e) {
			// The exception message goes back as plain text; String.valueOf turns a null message
			// into "null" instead of failing.
			try {
				response.getWriter().write(String.valueOf(e.getMessage()));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		// 返回到客户端
		if (rtnObj == null) {
			// A null result is the success signal, and the client receives "1".
			try {
				response.getWriter().write("1");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		// An ErrorString result is reported with a Chinese prefix; any other non-null result falls
		// through and leaves the response empty.
		if (rtnObj instanceof ErrorString) {
			try {
				response.getWriter().write(
						new StringBuffer("出错!错误信息：").append(
								((ErrorString) rtnObj).getError()).toString());
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			return null;
		}
		return null;
	}

	// 返回Appender列表
	public ActionForward getAppenders(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		// Builds two HTML fragments in one response: the sorted appender table, then the button
		// bar that depends on whether the table had rows.
		try {
			response.setContentType("text/html;charset=UTF-8");// 指定生成的响应文件的MIME类型
			request.setCharacterEncoding("UTF-8");// 指定请求内容的编码类型

			String str = new String();
			// 交由服务器端处理
			MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
					.getInstance();
			// The map's values are AppenderProxy objects; SetAppender looks entries up by appender
			// name in the same map.
			Object rtnObj = mcServerDelegate.request("logconfig",
					"getAppenders", null);
			// 返回到客户端
			if (rtnObj == null) {
				// A null service result is answered with the text "null" and no table or buttons.
				response.getWriter().write("null");
				return null;
			}

			String ok = null;
			boolean hasRecord = false;

			// When the result is not a HashMap the table is skipped, hasRecord stays false, and
			// only the separator and a button bar with disabled edit buttons are sent.
			if (rtnObj instanceof HashMap) {
				HashMap data = (HashMap) rtnObj;

				// Values are copied into a Vector so Collections.sort with
				// CaseInsensitiveComparator can fix the row order, since HashMap iteration order
				// is not defined.
				Vector vt = new Vector(data.values());
				CaseInsensitiveComparator cic = new CaseInsensitiveComparator();
				Collections.sort(vt, cic);
				//利用迭代器构造表格填充数据
				Iterator em = vt.iterator();
				str = new StringBuffer(str)
						.append(
								"<table id='Appenders' bordercolordark='#FFFFFF' bordercolorlight='#E8E8E8' cellspacing='0' class='main_table3'>")
						.toString();
				str = new StringBuffer(str).append("<tr valign='bottom'>")
						.toString();
				str = new StringBuffer(str)
						.append(
								"<td width='25' class='main_table3_th' nowrap>&nbsp;</td>")
						.toString();
				str = new StringBuffer(str).append(
						"<td class='main_table3_th' nowrap>名称</td>").toString();
				str = new StringBuffer(str).append(
						"<td class='main_table3_th' nowrap>类名</td></tr>")
						.toString();

				// i numbers the rows from 0; it appears in each row id (tr0, tr1…), in the mouse
				// handlers and in the radio button's check call, so the page can match a click to
				// a row.
				int i = 0;
				String sname = "";
				//如果vt不为空，则启用修改、删除、明细按钮
				if(!vt.isEmpty())
				{
					// Any row at all enables the modify, delete and detail buttons built below.
					hasRecord = true;
				}
				while (em.hasNext()) {
					AppenderProxy ap = (AppenderProxy) em.next();
					// Each row asks AppendersUtils for the same three parallel arrays: parameter
					// names, Chinese names and appender class names, aligned by column index.
					AppendersUtils au = AppendersUtils.getInstance();
					//strtemp是一个二维Array，包含Appender的参数名称，参数中文名称，Appender类名
					String[][] strtemp = au.getAppender();
					String[] nametemp = strtemp[0];
					String[] chinesenametemp = strtemp[1];
					String[] valuetemp = strtemp[2];
					String name = "";

					// Finds the column whose class name equals the appender's className and takes
					// its Chinese name; with no match name stays "" and the cell is blank.
					for (int j = 0; j < nametemp.length; j++) {
						if (valuetemp[j].equals(ap.className)) {
							name = chinesenametemp[j];
							break;
						}
					}
					//单数行和双数行使用不同的样式
					if (i % 2 == 0) {
						str = new StringBuffer(str).append("<tr id='tr")
								.append(i).append("' ").append(
										" onclick=\"rowselected(").append(i)
								.append(")\" onmouseover=\"itemMouseOver(")
								.append(i).append(")\" onmouseout=\"itemMouseOut(")
								.append(i).append(")\" ").append(
										" class=\"td2\">\n").toString();
					} else {
						str = new StringBuffer(str).append("<tr id='tr")
								.append(i).append("' ").append(
										" onclick=\"rowselected(").append(i)
								.append(")\" onmouseover=\"itemMouseOver(")
								.append(i).append(")\" onmouseout=\"itemMouseOut(")
								.append(i).append(")\" ").append(
										" class=\"td4\">\n").toString();
					}

					str = new StringBuffer(str).append(
							"<td class='main_table3_td1' width='25' align='center'>\n")
							.toString();
					// The radio button passes the appender name and row index to check(), which is
					// how the page knows which appender later buttons act on.
					str = new StringBuffer(str).append(
							"<input type='radio' name='r1' value='V1' onClick=\"check('")
							.append(ap.name).append("','").append(i).append(
									"')\">").toString();
					str = new StringBuffer(str).append("</td>\n").toString();
					str = new StringBuffer(str).append(
							"<td class='main_table3_td1'>").append(ap.name)
							.append("</td>\n").toString();
					// The "类名" column shows the Chinese display name found above, not the raw
					// class name.
					str = new StringBuffer(str).append(
							"<td class='main_table3_td1'>").append(name)
							.append("</td>\n").toString();
					str = new StringBuffer(str).append("</tr>\n").toString();
					i++;
					
				}
				str = new StringBuffer(str).append("</table>").toString();
				// sname is still "" here, so the hidden "num" field always carries the value ",0".
				str = new StringBuffer(str).append(
						"<input type=\"hidden\" value=\"").append("" + sname)
						.append(",0\" name='num'>").toString();
			}
			// "@&&@ " marks where the appender table ends and the button bar begins, so both parts
			// arrive in one response.
			str = new StringBuffer(str).append("@&&@ ").toString();
			// The disabled attribute is added to modify, delete and detail only; the add button is
			// always enabled.
			String disabled = "disabled='true'";
			if(hasRecord)
			{
				disabled ="";
			}

			str = new StringBuffer(str)
					.append(
							"<table id='btn' width='95%' border='0' cellpadding='0'  cellspacing='0' style='height: 35px;'>\n")
					.toString();
			str = new StringBuffer(str).append("<tr>\n").toString();
			str = new StringBuffer(str)
					.append(
							"<td align='right' class='main_table4_td1'>\n")
					.toString();

			str = new StringBuffer(str).append(
					"<table class='button_table' cellspacing='0'>\n")
					.toString();
			str = new StringBuffer(str).append(
					"<tr align='right'>\n").toString();
			str = new StringBuffer(str).append("<td class='button_td'>\n")
					.toString();
			//点击增加，转入配置页面
			str = new StringBuffer(str)
					.append(
					    "<input type='button' class='button1' value='增加' onClick=\"logAdd(\'AddAppender\');\">")
					.toString();
			str = new StringBuffer(str).append("</td>\n").toString();
			str = new StringBuffer(str).append("<td class='button_td'>\n")
					.toString();
			
			//点击修改，转入配置页面
			str = new StringBuffer(str)
					.append(
							"<input type='button' class='button1' value='修改' onClick=\"logModify('UpdateAppender');\" ")
					.append(disabled).append(">").toString();
			str = new StringBuffer(str).append("</td>\n").toString();
			str = new StringBuffer(str).append("<td class='button_td'>\n")
					.toString();
			
			//点击删除，删除选中项
			str = new StringBuffer(str)
					.append(
							"<input type='button' class='button1' value='删除' onClick='Submit();' ")
					.append(disabled).append(">").toString();
			str = new StringBuffer(str).append("</td>\n").toString();
			str = new StringBuffer(str).append("<td class='button_td'>\n")
					.toString();
			//查看选中项明细，转入配置页面
			str = new StringBuffer(str)
					.append(
							"<input type='button' class='button1' value='明细' onClick=\"logModify('ViewAppender');\" ")
					.append(disabled).append(">").toString();
			str = new StringBuffer(str).append("</td>\n").toString();

			str = new StringBuffer(str).append("</tr>\n").toString();
			str = new StringBuffer(str).append("</table>\n").toString();

			str = new StringBuffer(str).append("</td>\n").toString();
			str = new StringBuffer(str).append("</tr>\n").toString();
			str = new StringBuffer(str).append("</table>\n").toString();
			// All HTML is written in one call at the end, so a failure while building writes
			// nothing but the error text below.
			response.getWriter().write(str);
		} catch (Exception e) {
			try {
				response.getWriter().write("出错");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	public ActionForward AddAppender(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		// Only the combined appender and category maps are loaded; no single appender is looked up
		// for an add.
		CategorySetAppender(request);

		return actionMapping.findForward("AddAppender");
	}

	public ActionForward RemoveAppender(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		// Remove, update and view all load the selected appender into the "AppenderProxy"
		// attribute before forwarding.
		SetAppender(request);
		return actionMapping.findForward("RemoveAppender");
	}

	public ActionForward UpdateAppender(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		SetAppender(request);
		return actionMapping.findForward("UpdateAppender");
	}

	public ActionForward ViewAppender(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		SetAppender(request);
		return actionMapping.findForward("ViewAppender");
	}

	public int SetAppender(HttpServletRequest request) {
		// Returns 0 when the service throws or returns null, since the exception is only printed
		// and rtnObj stays null; otherwise returns 1, even when the result is not a map or has no
		// entry for the name.
		RequestUtil requestUtil = new RequestUtil(request);

		String name = requestUtil.getParameter("AppenderName");

		MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
				.getInstance();

		Object rtnObj = null;
		try {
			rtnObj = mcServerDelegate
					.request("logconfig", "getAppenders", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (rtnObj == null) {
			return 0;
		}

		if (rtnObj instanceof HashMap) {
			HashMap data = (HashMap) rtnObj;

			// A missing or unknown "AppenderName" yields null from get, so the attribute is set to
			// null rather than left out.
			AppenderProxy ap = (AppenderProxy) data.get(name);
			request.setAttribute("AppenderProxy", ap);

		}
		return 1;
	}

	public ActionForward AfterAppender(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		// Forwards to the add page without loading the maps that AddAppender puts in the request.
		return actionMapping.findForward("AddAppender");
	}

	// 返回输入域
	public ActionForward AddPara(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// Writes the parameter input rows for one appender class named by the "name" request
		// parameter.
		RequestUtil requestUtil = new RequestUtil(request);
		new ResponseUtil(response);

		response.setContentType("text/html;charset=UTF-8");// 指定生成的响应文件的MIME类型
		request.setCharacterEncoding("UTF-8");// 指定请求内容的编码类型

		String className = requestUtil.getParameter("name");
		// Surrounding whitespace is trimmed before lookup; a missing parameter makes trim throw,
		// so nothing is written.
		className = className.trim();

		AppendersUtils au = AppendersUtils.getInstance();
		// getAppenders(className) returns three parallel arrays: parameter names, Chinese labels,
		// and the values used as each input's initial content.
		String[][] tempstr = au.getAppenders(className);
		String[] name = tempstr[0];
		String[] chinesename = tempstr[1];
		String[] value = tempstr[2];

		// The pattern checkbox grid is built up front and inlined in the ConversionPattern row; if
		// the service gave nothing it is null and the text "null" is inlined.
		String patterns = GetPatterns(actionMapping, actionForm, request,
				response);

		String str = " <table border=\"0\" id=\"para\" bordercolordark=\"#FFFFFF\" bordercolorlight=\"#cccccc\" cellpadding=\"0\" cellspacing=\"0\" class=\"td_30px\" bgcolor=\"#FFFFFF\">";
		for (int i = 0; i < name.length; i++) {
			// The ConversionPattern row always uses field names H0 and P0 whatever its index, and
			// puts its value in a hidden field rather than a text box.
			if (name[i].equals("ConversionPattern")) {
				str = new StringBuffer(str).append(
						"<tr><td nowrap width=\"95\" valign='top' class=\"main_table5_td1\">").append(
						chinesename[i]).toString();
				str = str
						+ "</td><td class=\"main_table5_td1\" align=\"left\" width='100%'>"
						+ patterns;
				str = str
						+ "</td><td class=\"main_table5_td1\" valign=\"bottom\"><input type=\"hidden\" name=\"H0\" value='"
						+ name[i] + "'></td>";
				str = str
						+ "<td class=\"main_table5_td1\" valign=\"bottom\"><input type=\"hidden\" name=\"P0\" value='"
						+ value[i] + "'></td></tr>";
			} else {
				// Other parameters get a text input P<i> and a hidden H<i> holding the parameter
				// name, so the submitted form pairs each value with its name by index; for index 3
				// the fields are P3 and H3.
				str = str
						+ "<tr><td class=\"main_table5_td1\" nowrap width=\"110\" valign=\"bottom\">"
						+ chinesename[i] + ":";
				str = str
						+ "</td><td class=\"main_table5_td1\" valign=\"bottom\"> <input type=\"text\" name=\"P"
						+ i + "\" size=\"20\" value='" + value[i] + "'></td>";
				str = str
						+ "<td class=\"main_table5_td1\" valign=\"bottom\"><input type=\"hidden\" name=\"H" + i + "\" value='"
						+ name[i] + "'></td></tr>";
			}
		}
		str = new StringBuffer(str).append("</table>").toString();

		response.getWriter().write(str);
		return null;
	}

	public ActionForward BeforeAddPattern(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {	
		// The three Before…Pattern handlers only forward; they load nothing into the request.
		return actionMapping.findForward("AddPattern");
	}

	public ActionForward BeforeShowPattern(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {		
		return actionMapping.findForward("ShowPattern");
	}

	public ActionForward BeforeViewPattern(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {		
		return actionMapping.findForward("ViewPattern");
	}

	// 显示Patterns
	public ActionForward ShowPatterns(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// Writes the editable pattern grid, checking each optional token already present in the
		// "pattern" parameter.
		RequestUtil requestUtil = new RequestUtil(request);
		new ResponseUtil(response);

		String strPattern = "";
		strPattern = requestUtil.getParameter("pattern");

		MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
				.getInstance();

		Object rtnObj = null;
		try {
			// The result is a Vector whose element 0 is a comma list of pattern tokens and element
			// 1 a comma list of their labels, aligned by position.
			rtnObj = mcServerDelegate.request("logconfig", "getColsMap", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When the service fails nothing is written and the handler returns null.
		if (rtnObj == null) {
			return null;
		}

		Vector data = (Vector) rtnObj;
		
		String str1=data.get(0).toString();
		String str2=data.get(1).toString();
		String[] strSplit1=str1.split(",");
		String[] strSplit2=str2.split(",");
		
		String str = "";
		str = "<table id=\"patterns\" border=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" ><tr>";
		for (int i = 0; i < strSplit1.length; i++) {
			// The first four tokens are always rendered checked and carry a disabled attribute,
			// whatever the pattern holds.
			if (i < 4) {
				str = new StringBuffer(str)
						.append(" <td class='main_table5_td1' nowrap > <input type=\"checkbox\" name=\"C").append(
								i).append("\" value=\"").append(
								strSplit1[i]).append(
								"\" checked disabled=false>").append(
								strSplit2[i].toString()).append(
								"</td>").toString();

			} else {
				// Later tokens are checked when the current pattern contains them, compared in
				// lower case; with pattern "%d %P %m" a token "%p" is found and checked.
				if (strPattern.toLowerCase().indexOf(strSplit1[i].toLowerCase()) < 0) {
					str = new StringBuffer(str)
							.append(" <td class='main_table5_td1' nowrap > <input type=\"checkbox\" name=\"C").append(
									i).append("\" value=\"").append(
									strSplit1[i]).append("\">").append(
									strSplit2[i].toString()).append("</td>")
							.toString();
				} else {
					str = new StringBuffer(str)
							.append(" <td class='main_table5_td1' nowrap > <input type=\"checkbox\" name=\"C").append(
									i).append("\" value=\"").append(
									strSplit1[i]).append("\" checked>").append(
									strSplit2[i].toString()).append("</td>")
							.toString();
				}
			}
			// Rows hold three cells: the row closes after i = 2, 5, 8…; seven tokens give rows of
			// 3, 3 and 1 cells, and a count divisible by three leaves an empty last row.
			if ((i + 1) % 3 == 0) {
				str = new StringBuffer(str).append("</tr><tr>").toString();
			}
		}
		str = new StringBuffer(str).append("</tr></table>").toString();

		response.getWriter().write(str);
		return null;
	}

	// 显示Patterns
	public ActionForward ViewPatterns(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// Same grid as ShowPatterns, but every cell carries a disabled attribute, for the
		// read-only detail page.
		RequestUtil requestUtil = new RequestUtil(request);
		new ResponseUtil(response);

		String strPattern = "";
		strPattern = requestUtil.getParameter("pattern");

		MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
				.getInstance();

		Object rtnObj = null;
		try {
			rtnObj = mcServerDelegate.request("logconfig", "getColsMap", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (rtnObj == null) {
			return null;
		}

		Vector data = (Vector) rtnObj;
		
		String str1=data.get(0).toString();
		String str2=data.get(1).toString();
		String[] strSplit1=str1.split(",");
		String[] strSplit2=str2.split(",");
		
		String str = "";
		// Table markup differs from ShowPatterns only in attributes; cell naming C<i> and the
		// three-per-row layout are the same.
		str = "<table border='0' id=\"patterns\" border=\"0\" cellspacing=\"0\" cellspacing=\"0\" ><tr>";
		for (int i = 0; i < strSplit1.length; i++) {
			if (i < 4) {
				str = new StringBuffer(str)
						.append(" <td class='main_table5_td1' nowrap > <input type=\"checkbox\" name=\"C").append(
								i).append("\" value=\"").append(
								strSplit1[i]).append(
								"\" checked disabled=false>").append(
								strSplit2[i].toString()).append(
								"</td>").toString();
			} else {
				// Unmatched tokens are unchecked and matched ones checked, as in ShowPatterns,
				// with the disabled attribute on both.
				if (strPattern.toLowerCase().indexOf(strSplit1[i].toLowerCase()) < 0) {
					str = new StringBuffer(str)
							.append(" <td class='main_table5_td1' nowrap > <input type=\"checkbox\" name=\"C").append(
									i).append("\" value=\"").append(
									strSplit1[i]).append(
									"\" disabled=false>").append(
									strSplit2[i].toString()).append(
									"</td>").toString();
				} else {
					str = new StringBuffer(str)
							.append(" <td class='main_table5_td1' nowrap > <input type=\"checkbox\" name=\"C").append(
									i).append("\" value=\"").append(
									strSplit1[i]).append(
									"\" checked disabled=false>").append(
									strSplit2[i].toString()).append(
									"</td>").toString();
				}
			}
			if ((i + 1) % 3 == 0) {
				str = new StringBuffer(str).append("</tr><tr>").toString();
			}
		}
		str = new StringBuffer(str).append("</tr></table>").toString();

		response.getWriter().write(str);
		return null;
	}

	//得到Patterns
	public String GetPatterns(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// Reads nothing from the request and returns the HTML instead of writing it, so AddPara
		// can embed it; the first four tokens are checked and the rest unchecked.
		new RequestUtil(request);
		new ResponseUtil(response);

		MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
				.getInstance();

		Object rtnObj = null;
		try {
			rtnObj = mcServerDelegate.request("logconfig", "getColsMap", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns null when the service throws or returns nothing, which AddPara then concatenates
		// as text.
		if (rtnObj == null) {
			return null;
		}

		Vector data = (Vector) rtnObj;
		
		String str1=data.get(0).toString();
		String str2=data.get(1).toString();
		String[] strSplit1=str1.split(",");
		String[] strSplit2=str2.split(",");
		
		String str = "";
		str = "<table width='100%' border='0' id=\"patterns\" border=\"0\" cellspacing=\"0\" cellspacing=\"0\" align='left'><tr>";
		for (int i = 0; i < strSplit1.length; i++) {
			if (i < 4) {
				str = new StringBuffer(str)
						.append("<td class=\"main_table5_td1\" nowrap > <input type=\"checkbox\" name=\"C")
						.append(i).append("\" value=\"").append(strSplit1[i])
						.append("\" checked disabled>&nbsp;").append(
								strSplit2[i].toString()).append(
								"</td>").toString();
			} else {
				str = new StringBuffer(str)
						.append("<td class=\"main_table5_td1\" nowrap > <input type=\"checkbox\" name=\"C")
						.append(i).append("\" value=\"").append(strSplit1[i])
						.append("\">&nbsp;").append(strSplit2[i].toString()).append(
								"</td>").toString();
			}
			if ((i + 1) % 3 == 0) {
				str = new StringBuffer(str).append("</tr><tr>").toString();
			}
		}
		str = new StringBuffer(str).append("</tr></table>").toString();

		return str;
	}

	// 显示Log配置界面
	public ActionForward BeginAppender(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {				
		// Opens the appender configuration page; no data is loaded here.
		return mapping.findForward("config");
	}

	// 返回Category信息
	public ActionForward ReturnCategory(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		// Reads "Category" (encoded category) and "paraMethod" (service operation) and replies
		// with the same "1", error text or empty protocol as ReturnAppender.
		RequestUtil requestUtil = new RequestUtil(request);
		new ResponseUtil(response);

		String str = requestUtil.getParameter("Category");
		String strMethod = requestUtil.getParameter("paraMethod");

		// Expected format is name~level~ref1~ref2…; for example "root~DEBUG~A1~A2" gives level
		// DEBUG and ref [A1, A2].
		String[] strSplit = str.split("~");
		CategoryProxy ap = new CategoryProxy();
		ap.name = strSplit[0];
		// With only a name, level and ref are not set; every token after the level is taken as a
		// reference, with no pairing.
		if (strSplit.length > 1) {
			ap.level = strSplit[1];
			ap.ref = new Vector();
			for (int i = 2; i < strSplit.length; i++) {
				ap.ref.add(strSplit[i]);
			}
		}

		MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
				.getInstance();

		Object rtnObj = null;
		try {
			// The operation name comes from the request, so one call path serves every category
			// change.
			rtnObj = mcServerDelegate.request("logconfig", strMethod, ap);
		} catch (Exception e) {
			try {
				response.getWriter().write(String.valueOf(e.getMessage()));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		// 返回到客户端
		if (rtnObj == null) {
			try {
				response.getWriter().write("1");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		// ErrorString results are prefixed with the Chinese error label; any other result leaves
		// the response empty.
		if (rtnObj instanceof ErrorString) {
			try {
				response.getWriter().write(
						new StringBuffer("出错!错误信息：").append(
								((ErrorString) rtnObj).getError()).toString());
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			return null;
		}
		return null;
	}

	// 返回Category列表
	public ActionForward GetCategorys(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		// Builds the category table like getAppenders, but without the separator and button bar,
		// and with the level shown in the third column.
		try {
			response.setContentType("text/html;charset=UTF-8");// 指定生成的响应文件的MIME类型
			request.setCharacterEncoding("UTF-8");// 指定请求内容的编码类型

			String str = new String();
			MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
					.getInstance();
			Object rtnObj = mcServerDelegate.request("logconfig",
					"getCategorys", null);
			// A null service result is answered with "null"; a result that is not a HashMap gives
			// an empty response.
			if (rtnObj == null) {
				response.getWriter().write("null");
				return null;
			}

			if (rtnObj instanceof HashMap) {
				HashMap data = (HashMap) rtnObj;
				// Values are copied into a Vector and sorted with CaseInsensitiveComparator so
				// rows come out in a fixed order.
				Vector vt = new Vector(data.values());
				CaseInsensitiveComparator cic = new CaseInsensitiveComparator();
				Collections.sort(vt, cic);
				Iterator em = vt.iterator();

				str = new StringBuffer(str).append("<table bordercolordark='#FFFFFF' bordercolorlight='#E8E8E8' cellspacing='0' class='main_table3'>").toString();
				str = new StringBuffer(str).append(
						"<tr valign='bottom'>").toString();
				str = new StringBuffer(str).append(
						"<td width='25' class='main_table3_th' nowrap>&nbsp;</td>").toString();
				str = new StringBuffer(str).append(
						"<td class='main_table3_th' nowrap>名称</td>").toString();
				str = new StringBuffer(str).append(
						"<td class='main_table3_th' nowrap>类名</td></tr>").toString();

				int i = 0;
				String sname = "";
				while (em.hasNext()) {
					CategoryProxy ap = (CategoryProxy) em.next();

					// Even rows use style td2 and odd rows td4, with row index i used in ids and
					// handlers as in the appender table.
					if (i % 2 == 0) {
						str = new StringBuffer(str).append("<tr id='tr").append(i).append("' ").append(" onclick=\"rowselected(").append(i).append(")\" onmouseover=\"itemMouseOver(").append(i).append(")\" onmouseout=\"itemMouseOut(").append(i).append(")\" ").append(" class=\"td2\">\n").toString();
					} else {
						str = new StringBuffer(str).append("<tr id='tr").append(i).append("' ").append(" onclick=\"rowselected(").append(i).append(")\" onmouseover=\"itemMouseOver(").append(i).append(")\" onmouseout=\"itemMouseOut(").append(i).append(")\" ").append(" class=\"td4\">\n").toString();
					}
					
					str = new StringBuffer(str)
							.append("<td class='main_table3_td1' width='25' align='center'>\n").toString();					
					str = new StringBuffer(str).append("<input type='radio' name='r1' value='V1' onClick=\"check('").append(ap.name).append("','").append(i).append("')\">").toString();					
					str = new StringBuffer(str).append("</td>\n").toString();
					str = new StringBuffer(str).append("<td class='main_table3_td1'>").append(ap.name).append("</td>\n").toString();
					// The column headed "类名" shows the level translated by getLevel, e.g. DEBUG
					// shows as 调试信息.
					str = new StringBuffer(str).append("<td class='main_table3_td1'>").append(getLevel(ap.level)).append("</td>\n").toString();
					str = new StringBuffer(str).append("</tr>\n").toString();
					i++;
				}
				str = new StringBuffer(str).append("</table>").toString();
				// sname stays "", so the hidden "num" field carries ",0".
				str = new StringBuffer(str).append("<input type=\"hidden\" value=\"").append(""+sname).append(",0\" name='num' disabled=false>").toString();
			}
			response.getWriter().write(str);
		} catch (Exception e) {
			// Any failure while building, such as a null level reaching getLevel, is answered with
			// "ook".
			try {
				response.getWriter().write("ook");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	// 跳转到增加Category页面
	public ActionForward BeforeAddCategory(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		// Adding a category needs only the appender and category maps, not a selected category.
		CategorySetAppender(request);
		return actionMapping.findForward("AddCategory");
	}

	// 跳转到删除Category页面
	public ActionForward BeforeRemoveCategory(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		// Both helpers set different request attributes, so calling them in either order gives the
		// same result.
		SetCategory(request);
		CategorySetAppender(request);
		return actionMapping.findForward("RemoveCategory");
	}

	// 跳转到修改Category页面
	public ActionForward BeforeUpdateCategory(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		CategorySetAppender(request);
		SetCategory(request);
		return actionMapping.findForward("UpdateCategory");
	}

	// 跳转到查看Category页面
	public ActionForward BeforeViewCategory(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		CategorySetAppender(request);
		SetCategory(request);
		return actionMapping.findForward("ViewCategory");
	}

	// 设置Category
	public int SetCategory(HttpServletRequest request) {
		// Same contract as SetAppender: reads "CategoryName", stores the match or null as
		// "CategoryProxy", and returns 0 only when the service gave nothing.
		RequestUtil requestUtil = new RequestUtil(request);

		String name = requestUtil.getParameter("CategoryName");

		MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
				.getInstance();

		Object rtnObj = null;
		try {
			rtnObj = mcServerDelegate
					.request("logconfig", "getCategorys", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (rtnObj == null) {
			return 0;
		}

		if (rtnObj instanceof HashMap) {
			HashMap data = (HashMap) rtnObj;

			CategoryProxy ap = (CategoryProxy) data.get(name);
			request.setAttribute("CategoryProxy", ap);

		}
		return 1;
	}

	public int CategorySetAppender(HttpServletRequest request) {

		MCServerDelegateLocal mcServerDelegate = MCServerDelegateLocal
				.getInstance();

		Object rtnObj = null;
		Object rtnObj2 = null;

		try {
			// Both calls share one try block, so an exception from the first skips the second and
			// the method returns 0.
			rtnObj = mcServerDelegate.request("logconfig", "getAppenders", null);
			rtnObj2 = mcServerDelegate.request("logconfig", "getCategorys", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (rtnObj == null || rtnObj2 == null) {
			return 0;
		}
		
		// Returns 1 when both results are non-null, even if either is not a map, in which case no
		// attribute is set.
		if (rtnObj instanceof HashMap && rtnObj2 instanceof HashMap) {
			
			HashMap map = new HashMap();
			map.put("Appenders", rtnObj);
			map.put("Categorys", rtnObj2);
			
			request.setAttribute("map", map);						
						
		}
		return 1;

	}

	// 显示Category配置界面
	public ActionForward BeginCategory(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {		
		// Opens the category configuration page without loading data.
		return mapping.findForward("Category");
	}

	// 返回log级别的显示名称
	public String getLevel(String str) {
		// Maps the seven level names to Chinese labels by exact, case-sensitive match; any other
		// text such as "debug" or "TRACE" is returned unchanged, and a null argument throws.
		if (str.equals("ALL")) {
			return "全部";
		} else if (str.equals("DEBUG")) {
			return "调试信息";
		} else if (str.equals("INFO")) {
			return "有用信息";
		} else if (str.equals("WARN")) {
			return "警告";
		} else if (str.equals("ERROR")) {
			return "错误";
		} else if (str.equals("FATAL")) {
			return "致命错误";
		} else if (str.equals("OFF")) {
			return "关闭";
		} else {
			return str;
		}
	}

}
