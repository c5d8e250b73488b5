/*
 * Builds the HTML fragments for a DataWindow personalization panel: list boxes of left-out and
 * shown columns, a select of sort columns, list boxes of buttons, and a page size. The constructor
 * turns a line-based key=value string into the modifaction properties and keeps the data store's
 * column attribute metadata. Each public get method then takes a request's properties and prefers
 * its header, orderby, button or pageSize value, falling back to modifaction when that value is
 * absent. Column options show the attribute title found by index, and every option value passes
 * through escapeHtml.
 */
package com.neusoft.unieap.comp.individuation.impl.datawindow;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument;
import com.neusoft.unieap.util.datastore.DataStore;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.LogFactory;

/**
 * 个性化设置DataWindow后，重画dw的页面
 */
public class DrawDataWindowPanel {

	/**
	 * Settings parsed from the content string. getHeaderMessage and getOrderByMessage call split
	 * on the header entry without a null check, so it must be present in the form
	 * index:flag,index:flag. getSelected may also need an orderby entry in the form
	 * index:sequence.
	 */
	private Properties modifaction;

	/**
	 * Column attribute metadata used to map an index to its title; it stays null if construction
	 * failed before it was read.
	 */
	private AttributesDocument.Attributes attrs = null;

	/**
	 * 
	 * @param content
	 *            原始个性化信息字符串
	 * @param ds
	 *            数据源
	 */
	public DrawDataWindowPanel(String content, DataStore ds) {
		// Each line is split on '=' and only the first two parts are kept, so "header=1:true=x"
		// stores header as "1:true"; lines without '=' are skipped. Any exception, including one
		// from a null content, is only logged, and the fields keep whatever they held at that
		// point.
		try {

			modifaction = new Properties();
			StringReader r = new StringReader(content);
			BufferedReader reader = new BufferedReader(r);

			String s = "";
			while ((s = reader.readLine()) != null) {
				String[] args = s.split("=");
				if (args.length > 1) {
					modifaction.put(args[0], args[1]);
				}
			}
			attrs = ds.getXmlAttributesMetaData();
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
	}

	/**
	 * 根据个性化信息得到页面头部内容
	 * 
	 * @param property
	 * @return String
	 */
	public String getHeaderMessage(Properties property) {
		// The left box collects configured entries left out of the display, and the right box
		// collects the displayed columns; both are returned joined by a newline.
		StringBuffer left = new StringBuffer("<leftBox>\n");
		StringBuffer right = new StringBuffer("<rightBox>\n");

		String headerinfo = (String) property.get("header");
		String[] header = new String[0];

		String[] args = ((String) modifaction.get("header")).split(",");

		// With a header list in the request, its indexes go right in request order and every other
		// configured entry goes left. Example: configured "1:true,2:false,3:false" and request
		// header "3" give right 3, and left 1 and 2.
		if (headerinfo != null) {

			header = headerinfo.split(",");

			List list = new ArrayList();

			for (int i = 0; i < args.length; i++) {
				list.add(args[i]);
			}

			for (int i = 0; i < header.length; i++) {

				// Both flag variants are removed because the request list carries bare indexes
				// while the configured list carries index:flag.
				list.remove(header[i].concat(":true"));
				list.remove(header[i].concat(":false"));
				right.append("<option value='").append(escapeHtml(header[i])).append("'>")
						.append(getColumnName(header[i])).append("</option>\n");
			}

			for (int j = 0; j < list.size(); j++) {
				String[] temp = ((String) list.get(j)).split(":");
				left.append("<option value='").append(escapeHtml(temp[0])).append("'>")
						.append(getColumnName(temp[0])).append("</option>\n");
			}
		} else {
			// Without a request list the configured flag decides: true goes left and anything else
			// goes right, so "1:true,2:false" gives left 1 and right 2.
			for (int j = 0; j < args.length; j++) {
				String[] temp = args[j].split(":");
				if ("true".equals(temp[1])) {
					left.append("<option value='").append(escapeHtml(temp[0])).append("'>")
							.append(getColumnName(temp[0])).append(
									"</option>\n");
				} else {
					right.append("<option value='").append(escapeHtml(temp[0])).append("'>")
							.append(getColumnName(temp[0])).append(
									"</option>\n");
				}
			}
		}
		left.append("</leftBox>");
		right.append("</rightBox>");
		return left.toString().concat("\n").concat(right.toString());
	}

	/**
	 * 根据个性化得到orderby信息
	 * 
	 * @param property
	 * @return Map
	 */
	public Map getOrderByMessage(Properties property) {

		String headerinfo = (String) property.get("header");
		String orderbyinfo = (String) property.get("orderby");

		// Result map: "orderby" holds the option HTML, and "sequence" is added only when an option
		// is selected and a sequence is known.
		Map mp = new HashMap();
		String[] orderby = null;

		// An orderby such as "3:desc" becomes ["3","desc"]; when it is absent, orderby stays null
		// and getSelected falls back to the configured value.
		if (orderbyinfo != null) {
			orderby = orderbyinfo.split(":");
		}

		StringBuffer buf = new StringBuffer("");
		if (headerinfo != null) {
			String[] header = headerinfo.split(",");
			for (int i = 0; i < header.length; i++) {
				buf.append("<option value='").append(escapeHtml(header[i])).append("' ")
						.append(getSelected(orderby, header[i], mp)).append(
								">").append(getColumnName(header[i]))
						.append("</option>\n");
			}
		} else {
			// Configured entries flagged true are left out of the sort list, which matches the
			// left box of getHeaderMessage.
			String[] args = ((String) modifaction.get("header")).split(",");
			for (int j = 0; j < args.length; j++) {
				String[] temp = args[j].split(":");
				if (!"true".equals(temp[1])) {
					buf.append("<option value='").append(escapeHtml(temp[0])).append("' ")
							.append(getSelected(orderby, temp[0], mp)).append(
									">").append(getColumnName(temp[0])).append(
									"</option>\n");
				}
			}
		}

		mp.put("orderby", buf.toString());
		return mp;
	}

	/**
	 * Returns the attribute text that marks the option matching the sort column and, as a side
	 * effect, writes its sequence into mp. With a request orderby, a missing sequence part leaves
	 * mp without "sequence". The configured fallback must hold both parts.
	 */
	private String getSelected(String[] orderby, String value, Map mp) {
		if (orderby == null) {
			// The configured orderby is read and split again on every call where the request has
			// none.
			String[] order = ((String) modifaction.get("orderby")).split(":");
			if (order[0].equals(value)) {
				mp.put("sequence", order[1]);
				return "selected";
			} else
				return "";
		}

		if (value.equals(orderby[0])) {
			if (orderby.length > 1)
				mp.put("sequence", orderby[1]);
			return "selected";
		} else
			return "";
	}

	/**
	 * 得到按钮设置信息
	 * 
	 * @param property
	 * @return String
	 */
	public String getButtonMessage(Properties property) {
		StringBuffer left = new StringBuffer("<leftBox>\n");
		StringBuffer right = new StringBuffer("<rightBox>\n");

		// Unlike headers, configured buttons are optional here: without a button entry, args stays
		// empty.
		String buttoninfo = (String) property.get("button");
		String[] args = new String[0];
		if (modifaction.get("button") != null) {
			args = ((String) modifaction.get("button")).split(",");
		}
		String[] button = new String[0];

		// Request buttons go right in request order, skipping the literal string "null", and each
		// one removes its first match from the configured copy. Whatever remains goes left.
		// Without a request list, every configured button goes right and the left box stays empty.
		if (buttoninfo != null) {
			List list = new ArrayList();
			button = buttoninfo.split(",");

			for (int i = 0; i < args.length; i++) {
				list.add(args[i]);
			}

			for (int i = 0; i < button.length; i++) {

				String value = button[i];
				
				if (!"null".equals(value)) {
					right.append("<option value='").append(escapeHtml(value)).append("'>")
							.append(escapeHtml(convertBtn(value))).append("</option>\n");
					list.remove(value);
				}				
			}

			for (int i = 0; i < list.size(); i++) {
				left.append("<option value='").append(escapeHtml((String) list.get(i)))
						.append("'>").append(escapeHtml(convertBtn((String) list.get(i))))
						.append("</option>\n");
			}

		} else {
			for (int i = 0; i < args.length; i++) {
				right.append("<option value='").append(escapeHtml(args[i])).append("'>")
						.append(escapeHtml(convertBtn(args[i]))).append("</option>\n");
			}
		}
		left.append("</leftBox>");
		right.append("</rightBox>");
		return left.toString().concat("\n").concat(right.toString());
	}

	/**
	 * Maps a known button name to a Chinese label with the name in brackets, e.g. "query" gives
	 * "查询(query)". A name starting with custom must contain ':', and the text after the first
	 * colon (up to any second colon) is used, so "custom:Export" gives "Export(custom)". Unknown
	 * names give an empty label.
	 */
	private String convertBtn(String btn) {
		if ("submit".equals(btn)) {
			return "提交".concat("(").concat(btn).concat(")");
		} else if ("insert".equals(btn)) {
			return "插入".concat("(").concat(btn).concat(")");
		} else if ("delete".equals(btn)) {
			return "删除".concat("(").concat(btn).concat(")");
		} else if ("update".equals(btn)) {
			return "修改".concat("(").concat(btn).concat(")");
		} else if ("query".equals(btn)) {
			return "查询".concat("(").concat(btn).concat(")");
		} else if ("pagebutton".equals(btn)) {
			return "翻页".concat("(").concat(btn).concat(")");
		} else if ("individual".equals(btn)) {
			return "个性化".concat("(").concat(btn).concat(")");
		} else if ("prerow".equals(btn)) {
			return "上一页".concat("(").concat(btn).concat(")");
		} else if ("nextrow".equals(btn)) {
			return "下一页".concat("(").concat(btn).concat(")");
		} else if (btn.startsWith("custom")) {
			return btn.split(":")[1].concat("(custom)");
		} else
			return "";
	}

	/**
	 * 根据attridx返回columnname
	 * @param index
	 * @return String
	 */
	private String getColumnName(String index) {

		// A linear scan compares each attribute's index, as text, with the given index. It returns
		// the first matching title, or an empty string when none matches or attrs is null. The
		// title is appended to the HTML unescaped.
		for (int i = 0; attrs != null && i < attrs.sizeOfAttributeArray(); i++) {

			if (String.valueOf(attrs.getAttributeArray(i).getIndex()).equals(
					index)) {
				return attrs.getAttributeArray(i).getTitle();
			}
		}
		return "";
	}
	
	/**
	 * 根据个性化信息得到PageSize
	 * @param property
	 * @return String
	 */
	public String getPageSizeMessage(Properties property){
		// The request value wins; otherwise the configured pageSize is returned, which may be
		// null.
		String pageSize = (String)property.get("pageSize");
		if(pageSize == null){
			return modifaction.getProperty("pageSize");
		}
		return pageSize;
	}

	/**
	 * Replaces the five HTML-special characters with entities. Escaping the apostrophe matters
	 * because option values are written inside single quotes. A null input is returned as null.
	 */
	private String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
