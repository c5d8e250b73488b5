/*
 * Produces HTML fragments that the page inserts into its forms. They are a select list of data
 * sources, a select list of tables for one data source, a select list of one table's columns
 * carrying each column's type, decimal digits and length as attributes, and a checkbox table of
 * those columns. Each handler reads its names and defaults from request parameters, builds the
 * markup as a string, writes it as GBK text and returns no forward. Table and column entries are
 * wrapped in InnerSort so they sort case-insensitively by display text while keeping the stored
 * value for the option value.
 */
package com.neusoft.unieap.example.datasecurity;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.util.RequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;

/**
 * @ClassName DbtoolAction
 * 
 * 功能描述：数据库操作类，供生成前台对象使用
 */
public class DbtoolAction extends EAPDispatchAction {

	/**
	 * Compares toString results ignoring case: data source names directly, and InnerSort entries
	 * by their display text.
	 */
	private Comparator c = new Comparator() {
		public int compare(Object one, Object two) {
			String o1 = one.toString();
			String o2 = two.toString();
			return o1.compareToIgnoreCase(o2);
		}
	};
	
	public ActionForward getAllDataSources(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String listname = requestUtil.getParameter("listname");
		String defaultValue = requestUtil.getParameter("defaultValue");
		// The list name goes HTML-filtered into the name attribute and JS-escaped into the
		// chooseSelect call inside onChange.
		String result = new StringBuffer("<select size='1' name='").append(ResponseUtils.filter(listname)).append("' onChange=chooseSelect('").append(escapeJs(listname)).append("');>").toString();
		DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
		Vector vec = instance.getAllDataSources();
		Collections.sort(vec,c);
		for (int i = 0; i < vec.size(); i++) {
			result = new StringBuffer(String.valueOf(result)).append("<option value='").append(vec.get(i)).append("' ").toString();
			// The option equal to defaultValue gets the selected attribute; a null default matches
			// nothing.
			if(((String)vec.get(i)).equals(defaultValue)){
				result = new StringBuffer(String.valueOf(result)).append("selected").toString();
			}
			result = new StringBuffer(String.valueOf(result)).append(" >").append(vec.get(i)).append("</option>").toString();
		}
		
		result = new StringBuffer(String.valueOf(result)).append("</select>").toString();
		
		response.setContentType("text/html;charset=GBK");
		response.getWriter().print(result);
		
		return null;
	}

	public ActionForward gettablist(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String listname = requestUtil.getParameter("listname");
		String dataSource = requestUtil.getParameter("dataSource");
		String defaultValue = requestUtil.getParameter("defaultValue");
		String result = new StringBuffer("<select size='1' name='").append(ResponseUtils.filter(listname)).append("' onChange=chooseSelect('").append(escapeJs(listname)).append("');>").toString();
		DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
		
		// Table map keys become the option values and map values the displayed text, and sorting
		// follows the displayed text.
		List list = getTabSort(instance.getAllTablesByDSName(dataSource));
		InnerSort inner = null;
		for (int i = 0; i < list.size(); i++) {
			inner = (InnerSort)list.get(i);
			result = new StringBuffer(String.valueOf(result)).append("<option value='").append(inner.getValue()).append("' ").toString();
			if(inner.getValue().equals(defaultValue)){
				result = new StringBuffer(String.valueOf(result)).append("selected").toString();
			}
			result = new StringBuffer(String.valueOf(result)).append(" >").append(inner.getCN_Value()).append("</option>").toString();
		}
		
		result = new StringBuffer(String.valueOf(result)).append("</select>").toString();
		
		response.setContentType("text/html;charset=GBK");
		response.getWriter().print(result);
		
		return null;
	}

	public ActionForward getcol(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String listname = requestUtil.getParameter("listname");
		String dataSource = requestUtil.getParameter("dataSource");
		String tabname = requestUtil.getParameter("tabname");
		String defaultValue = requestUtil.getParameter("defaultValue");
		DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
		String result = new StringBuffer("<select size='1' name='").append(ResponseUtils.filter(listname)).append("' >").toString();
		
		Map map = instance.getColumns(dataSource, tabname);
		List list = getColSort(map);
		InnerSort inner = null;
		HashMap m = null;
		for (int i = 0; i < list.size(); i++) {
			inner = (InnerSort)list.get(i);
			// Each column name maps to a map of its attributes; fieldType, decimalDigits and
			// fieldLenth are copied into the option for the client.
			m = (HashMap)map.get(inner.getValue());
			result = new StringBuffer(String.valueOf(result)).append("<option value='").append(inner.getValue()).append("' fieldType='").append(m.get("fieldType"))
				.append("' decimalDigits='").append(m.get("decimalDigits")).append("' fieldLenth='").append(m.get("fieldLenth")).append("' ").toString();
			if(inner.getValue().equals(defaultValue)){
				result = new StringBuffer(String.valueOf(result)).append("selected").toString();
			}
			result = new StringBuffer(String.valueOf(result)).append(" >").append(inner.getCN_Value()).append("</option>").toString();
		}
		
		result = new StringBuffer(String.valueOf(result)).append("</select>").toString();
		
		response.setContentType("text/html;charset=GBK");
		response.getWriter().print(result);
		
		return null;
	}

	public ActionForward getcolumns(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String listname = requestUtil.getParameter("listname");
		String dataSource = requestUtil.getParameter("dataSource");
		String tabname = requestUtil.getParameter("tabname");
		String defaultValue = requestUtil.getParameter("defaultValue");
		DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
		String result = new StringBuffer("<table id='").append(ResponseUtils.filter(listname)).append("' border='0'>").toString();
		
		Map map = instance.getColumns(dataSource, tabname);
		List list = getColSort(map);
		InnerSort inner = null;
		
		// 在这初始化默认值，防止默认值为空的时候后面出错
		if(defaultValue == null){
			defaultValue = "";
		}
		
		// Index of the last column, used to close a partly filled final row; for an empty list it
		// is -1 and the loop does not run.
		int number = list.size() - 1;
		// 每行显示三列，最后一列或每行第三列结束时关闭行
		for (int i = 0; i < list.size(); i++) {
			inner = (InnerSort)list.get(i);
			if(i%3 == 0){
				result = new StringBuffer(String.valueOf(result)).append("<tr>").toString();
			}
			// A checkbox is checked when its column name appears among the comma-separated
			// defaults; converValue carries the display text.
			result = new StringBuffer(String.valueOf(result)).append("<td width='20'><input type='checkbox' name='datacols' value='").append(inner.getValue()).append("' ")
				.append(getStatus(defaultValue.split(","),inner.getValue())?"checked":"")
				.append(" converValue='").append(inner.getCN_Value()).append("'></td>\n").toString();
			result = new StringBuffer(String.valueOf(result)).append("<td align='left' width='80' class='td_30px'>").append(inner.getCN_Value()).toString();
			result = new StringBuffer(String.valueOf(result)).append("</td>").toString();
			// Rows hold three columns each; with five columns, rows open at 0 and 3 and close
			// after 2 and 4.
			if(number == 0 || i == number || i%3 == 2){
				result = new StringBuffer(String.valueOf(result)).append("</tr>\n").toString();
			}
		}
		
		result = new StringBuffer(String.valueOf(result)).append("</table>").toString();
		
		response.setContentType("text/html;charset=GBK");
		response.getWriter().print(result);
		
		return null;
	}

	/**
	 * Turns a table map of name to display text into InnerSort entries sorted by display text.
	 */
	private List getTabSort(Map map){
		List list = new ArrayList();
		Iterator items = map.keySet().iterator();
		String key = "";
		while (items.hasNext()) {
			key = (String)items.next();
			list.add(new InnerSort(key,(String)map.get(key)));
		}
		// 排序
		Collections.sort(list,c);
		return list;
	}
	
	/**
	 * Builds InnerSort entries from column names and their convertFieldName, sorted by that
	 * converted name.
	 */
	private List getColSort(Map map){
		List list = new ArrayList();
		Iterator items = map.keySet().iterator();
		String key = "";
		while (items.hasNext()) {
			key = (String)items.next();
			list.add(new InnerSort(key,(String)((Map)map.get(key)).get("convertFieldName")));
		}
		// 排序
		Collections.sort(list,c);
		return list;
	}
	
	/**
	 * Returns true on an exact match of temp with any element. An empty default string splits into
	 * one empty element, which a non-empty column name never equals.
	 */
	private boolean getStatus(String[] args,String temp){
		for (int i = 0; i < args.length; i++) {
			if(args[i].equals(temp)){
				return true;
			}
		}
		return false;
	}

	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '_') {
				sb.append(ch);
			} else {
				String hex = Integer.toHexString(ch);
				sb.append("\\u").append("0000".substring(hex.length())).append(hex);
			}
		}
		return sb.toString();
	}
}
