/*
 * Writes HTML option tags for a dynamic drop-down to the servlet response, using request
 * parameters to decide whether a placeholder option comes first and which options are marked
 * selected. The OptionsList and List overloads build the same markup from different inputs and
 * escape values, texts and extra attributes; the String overload prints its argument unchanged.
 */
package com.neusoft.unieap.comp.datawindow;

import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 提供一些动态下拉框的辅助方法
 * 
 */
public class DWAlternate {
	private RequestUtil requestUtil = null;
	private HttpServletResponse response = null;
	/**
	 * @param request
	 * @param response
	 */
	public DWAlternate(HttpServletRequest request, HttpServletResponse response) {
		this.requestUtil =new RequestUtil(request);
		this.response = response;
		// Setting the charset here, before any method calls getWriter, is what makes the written
		// text use GBK.
		response.setContentType("text/html;charset=GBK");
	}
	
	/**
	 * 获取动态下拉框的编辑后的值
	 * @return
	 */
	public String getChangeValue(){
		if(requestUtil==null){
			return "";
		}
		return requestUtil.getParameter("changeValue");
	}
	
	/**
	 * 设置动态选择下拉的选择项
	 * @param op
	 * @throws IOException 
	 */
	public void setSelectList(OptionsList op) throws IOException {
		String isnullable = requestUtil.getParameter("isnullable");
		StringBuffer buf = new StringBuffer().append("");
		// A missing isnullable parameter counts as true; any value other than true, ignoring case
		// and surrounding spaces, drops the placeholder.
		if (isnullable == null || isnullable.trim().equalsIgnoreCase("true")) {
			buf.append("<option value=''>请选择</option>");
		}
		// A null list still sends the placeholder when there is one.
		if (op == null) {
			response.getWriter().print(buf.toString());
			return;
		}
		String defaultValue = requestUtil.getParameter("defaultValue");
		List list = op.getOptionCells();
		for (int i = 0; i < list.size(); i++) {
			OptionCell cell = (OptionCell) list.get(i);
			buf.append("<option ").append("value='").append(escapeHtml(cell.getValue()))
					.append("' ");
			// The comparison ignores case, so several cells can be selected at once, and a missing
			// defaultValue parameter selects none.
			if (cell.getValue().equalsIgnoreCase(defaultValue)) {
				buf.append("selected ");
			}
			Map map = cell.getOthersExtendsInfo();
			if (map != null) {
				Iterator item = map.keySet().iterator();
				while (item.hasNext()) {
					String key = (String) item.next();
					buf.append(key).append("='").append(escapeHtml(map.get(key))).append(
							"' ");
				}
			}
			buf.append(">").append(escapeHtml(cell.getText())).append("</option>");
		}
		response.getWriter().print(buf.toString());
	}

	/**
	 * 设置动态选择下拉的选择项
	 * @param list
	 * @throws IOException 
	 */
	public void setSelectList(List list) throws IOException {
		String isnullable = requestUtil.getParameter("isnullable");
		String result = "";
		if (isnullable == null || isnullable.trim().equalsIgnoreCase("true")) {
			result = "<option value=''>请选择</option>";
		}
		if (list == null) {
			response.getWriter().print(result);
			return;
		}
		String defaultValue = requestUtil.getParameter("defaultValue");
		String temp = "";
		String temp2 = null;
		String temp3 = "";
		// Each element must be a HashMap whose keys become attributes in its iteration order; for
		// {value=1, text=One} and defaultValue 1 the output is <option selected value='1'
		// >One</option>.
		for (int i = 0; i < list.size(); i++) {
			temp2 = "<option ";
			if (((HashMap) list.get(i)).containsKey("text")) {
				temp = new StringBuffer(escapeHtml(
						(String) ((HashMap) list.get(i)).get("text")))
						.append("</option>").toString();
			} else {
				temp = "</option>";
			}
			Iterator item = ((HashMap) list.get(i)).keySet().iterator();
			while (item.hasNext()) {
				temp3 = (String) item.next();
				// Because this skip ignores case but the label lookup above does not, a key such
				// as TEXT is neither an attribute nor the label.
				if (temp3.equalsIgnoreCase("text")) {
					continue;
				}
				// Values are compared through toString, so an Integer 1 matches defaultValue 1.
				if (temp3.equalsIgnoreCase("value") && ((HashMap) list.get(i)).get(temp3).toString()
						.equalsIgnoreCase(defaultValue)) {
					temp2 = new StringBuffer(String.valueOf(temp2)).append(
							"selected ").toString();
				}
				temp2 = new StringBuffer(String.valueOf(temp2)).append(temp3)
						.append("='").append(
								escapeHtml(((HashMap) list.get(i)).get(temp3).toString()))
						.append("' ").toString();
			}

			result = new StringBuffer(String.valueOf(result)).append(temp2)
					.append(">").append(temp).toString();
		}

		response.getWriter().print(result);
	}
	/**
	 * 设置动态选择下拉的选择项
	 * @param result
	 * @throws IOException 
	 */
	public void setSelectList(String result) throws IOException {
		// No placeholder or escaping is added; the caller supplies the full markup.
		response.getWriter().print(result);
	}
	
	/**
	 * 获取指定参数的值
	 * @param key
	 * @return
	 */
	public String getParameter(String key){
		return requestUtil.getParameter(key);
	}

	/**
	 * Escapes the five HTML-special characters for single-quoted attributes and option text, e.g.
	 * a'b&c becomes a&#39;b&amp;c; null becomes "null".
	 */
	private static String escapeHtml(Object obj) {
		String s = String.valueOf(obj);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
