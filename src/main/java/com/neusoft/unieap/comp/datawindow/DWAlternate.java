/*
 * Answers a select control's request by writing option markup to the response. It reads the
 * isnullable and defaultValue parameters through RequestUtil. It accepts an OptionsList or a list
 * of maps, escaping values, text and attribute values with escapeHtml, or markup that it writes
 * unchanged.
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

public class DWAlternate {
	private RequestUtil requestUtil = null;

	private HttpServletResponse response = null;

	public DWAlternate(HttpServletRequest request,
			HttpServletResponse response) {
		requestUtil = new RequestUtil(request);
		this.response = response;
	}

	/**
	 * 得到改变后的值，使用这个方法之前保证值改变时才提交请求。
	 * 
	 * @return
	 */
	public String getChangeValue() {
		if(requestUtil==null){
			return "";
		}
		return requestUtil.getParameter("changeValue");
	}

	public void setSelectList(OptionsList op) throws IOException {
		String isnullable = requestUtil.getParameter("isnullable");
		StringBuffer buf = new StringBuffer().append("");
		// The empty "请选择" option is left out only when isnullable is present and not "true"
		// ignoring case. "false" drops it; an absent value or " TRUE " keeps it.
		if (isnullable != null && (!isnullable.trim().equalsIgnoreCase("true"))) {
			
		} else {
			buf.append("<option value=''>请选择</option>");
		}
		// With no options, only the empty option, or nothing, is written.
		if(op==null){
			this.response.getWriter().print(buf.toString());
			return;
		}
		String defaultValue =requestUtil.getParameter("defaultValue"); 
		List list = op.getOptionCells(); 
		for(int i =0;i<list.size();i++){
			OptionCell cell = (OptionCell)list.get(i); 
			buf.append("<option ").append("value='").append(escapeHtml(cell.getValue())).append("' "); 
			//设置默认选中
			if(cell.getValue().equalsIgnoreCase(defaultValue)){
				buf.append("selected ");
			}
			// Extra attribute names are written as given; only their values are escaped.
			Map map = cell.getOthersExtendsInfo(); 
			if(map!=null){ 
				Iterator item = map.keySet().iterator();
				while(item.hasNext()){
					String key = (String)item.next();
					//其它自定义属性
					buf.append(key).append("='")
						.append(escapeHtml(map.get(key))).append("' ");
					
				}
			}		
			
			buf.append(">").append(escapeHtml(cell.getText())).append("</option>"); 
		}
		this.response.getWriter().print(buf.toString());
	}

	/**
	 * 给select动态添加options,并且支持自定义参数扩展。
	 * 示例:new HashMap();
	 * 		map.put("text","请假1");//text为显示文本，为了区别与其它属性，这个属性直接使用text即可
	 * 		map.put("value","1");//value为值
	 * 		//以下为自定义扩展
	 * 		map.put("startTime","1");
	 * 		map.put("endTime","1");
	 * 		.......
	 * 		list.add(map);
	 * @param list
	 * @throws IOException
	 */ 
	public void setSelectList(List list) throws IOException {
		String isnullable = requestUtil.getParameter("isnullable");
		String result = "";
		if (isnullable != null && (!isnullable.trim().equalsIgnoreCase("true"))) {
			
		} else {
			result = "<option value=''>请选择</option>";
		}
		if(list==null){
			this.response.getWriter().print(result);
			return;
		}
		String defaultValue = requestUtil.getParameter("defaultValue"); 
		String temp = "";
		String temp2 = null;
		String temp3 = "";
		for(int i =0;i<list.size();i++){
			temp2 = "<option ";
			// The "text" entry becomes the option's body; a map without it gives an option with an
			// empty body.
			if(((HashMap)list.get(i)).containsKey("text")){
				temp = (String)((HashMap)list.get(i)).get("text"); 
				temp = new StringBuffer(escapeHtml(temp)).append("</option>").toString();
			}else{
				temp = "</option>";
			}
			Iterator item = ((HashMap)list.get(i)).keySet().iterator();
			while(item.hasNext()){
				temp3 = (String)item.next();
				//处理属性text,因为text属性不是赋给option的，而是缺省值。
				if(temp3.equalsIgnoreCase("text")){
					continue;
				}
				//设置默认选中
				if(temp3.equalsIgnoreCase("value") && ((HashMap)list.get(i)).get(temp3).toString().equalsIgnoreCase(defaultValue)){
					temp2 = new StringBuffer(temp2).append("selected ").toString();
				}
				temp2 = new StringBuffer(temp2).append(temp3).append("='")
				.append(escapeHtml(((HashMap)list.get(i)).get(temp3).toString())).append("' ").toString();
			}
			result = new StringBuffer(result).append(temp2).append(">").append(temp).toString();
		}
		this.response.getWriter().print(result);
	}
	
	/**
	 * 通过ajax的方式将值返回给select控件。
	 * 
	 * @param result
	 *            格式："<option value=''>请选择</option>" +
	 *            "<option value='1'>请假1</option>";
	 * @throws IOException
	 */
	public void setSelectList(String result) throws IOException {
		this.response.getWriter().print(result);
	}

	public String getParameter(String key) {
		return requestUtil.getParameter(key);
	}

	/**
	 * Null becomes "null" through String.valueOf. Five characters are replaced with entities, e.g.
	 * a<b'c becomes a&lt;b&#39;c.
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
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
