/*
 * Handles the server side of a list box request. The constructor reads listBoxName and
 * listBoxMethod, plus the multi-valued listBoxselectedOptions, listBoxLeftZone and
 * listBoxRightZone parameters, and the getters return those fields. freshListBox sends new option
 * HTML for both sides as an array of two double-quoted strings. It takes either ready-made strings
 * or OptionCell lists, which getOptionList turns into HTML through parseCell, and escapeLiteral
 * keeps each string a valid quoted literal.
 */
package com.neusoft.unieap.taglib.listbox;

import com.neusoft.unieap.comp.datawindow.OptionCell;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListBoxUtil {

	private String listBoxName = "";

	private String listBoxMethod = "";

	private RequestUtil requestUtil = null;

	private String[] listBoxselectedOptions = new String[] {};
	
	private String[] listBoxLeftZone = new String[] {};
	
	private String[] listBoxRightZone = new String[] {};

	/**
	 * Missing multi-valued parameters leave the arrays empty, so the getters never return null.
	 */
	public ListBoxUtil(HttpServletRequest request) {
		requestUtil = new RequestUtil(request);
		listBoxName = requestUtil.getParameter("listBoxName");
		listBoxMethod = requestUtil.getParameter("listBoxMethod");
		String[] temp = requestUtil.getParameters("listBoxselectedOptions");
		if (temp != null) {
			listBoxselectedOptions = temp;
		}
		temp = requestUtil.getParameters("listBoxLeftZone");
		if (temp != null) {
			listBoxLeftZone = temp;
		}
		temp = requestUtil.getParameters("listBoxRightZone");
		if (temp != null) {
			listBoxRightZone = temp;
		}
	}

	public String getListBoxName() {
		return listBoxName;
	}

	public String getEventMethod() {
		return listBoxMethod;
	}

	/**
	 * These getters return the held arrays themselves, so a caller that changes an element changes
	 * what later calls return.
	 */
	public String[] getSelectedCells() {
		return listBoxselectedOptions;
	}

	public String[] getLeftZoneCells() {
		return listBoxLeftZone;
	}

	public String[] getRightZoneCells() {
		return listBoxRightZone;
	}

	public String getParameter(String key) {
		return requestUtil.getParameter(key);
	}

	/**
	 * Writes a two-item array literal whose first string is the left options and second the right
	 * options. It is sent as text/html in GBK.
	 */
	public void freshListBox(String left, String right,
			HttpServletResponse response) throws IOException {
		// For example, left "<option value='1'>A</option>" and right "" are written as ["<option
		// value='1'>A</option>",""].
		StringBuffer buf = new StringBuffer("[\"");
		buf.append(escapeLiteral(left));
		buf.append("\",\"");
		buf.append(escapeLiteral(right));
		buf.append("\"]");
		response.setContentType("text/html;charset=GBK");
		response.getWriter().write(buf.toString());
	}

	private String escapeLiteral(String s) {
		if (s == null) {
			return s;
		}
		StringBuffer out = new StringBuffer(s.length());
		// Each character is handled once, so a backslash is never escaped twice. U+2028 and U+2029
		// are escaped because JavaScript treats them as line ends inside a string literal.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public void freshListBox(List left, List right,
			HttpServletResponse response) throws IOException {
		freshListBox(getOptionList(left), getOptionList(right), response);
	}

	/**
	 * A null list gives "", so that side is sent with no options.
	 */
	private String getOptionList(List list) {
		String result = "";
		if(list != null){
			for (int i = 0; i < list.size(); i++) {
				OptionCell cell = (OptionCell) list.get(i);
				result = result.concat(parseCell(cell));
			}
			return result;
		}else{
			return result;
		}
	}

	/**
	 * Unlike the tag's version, no newline follows each option, so the strings join on one line.
	 */
	private String parseCell(OptionCell cell) {
		// The value, the extended entries and the text are copied as they are, with no HTML
		// escaping.
		String result = "<option ";
		result = new StringBuffer(result).append("value='")
				.append(cell.getValue()).append("' ").toString();
		Map mp = cell.getOthersExtendsInfo();
		if (mp != null) {
			Iterator items = mp.entrySet().iterator();
			while (items.hasNext()) {
				Map.Entry entry = (Map.Entry) items.next();
				result = new StringBuffer(result).append(entry.getKey()).append(
						"='").append(entry.getValue()).append("' ").toString();
			}
		}
		result = new StringBuffer(result).append(">").append(cell.getText())
				.append("</option>").toString();
		return result;
	}
}
