/*
 * Reads the listbox fields a client posts back, and writes refreshed option lists as a response.
 * The constructor copies the listbox name, the event method and three value arrays from the
 * request once, so the getters only return the stored values. freshListBox turns two lists of
 * OptionCell objects into option HTML. It writes them as a two-element array of double-quoted
 * strings, left first, then right.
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

import org.apache.struts.util.ResponseUtils;

/**
 * listBox使用，获取listBox的信息以及对参数的提取
 */
public class ListBoxUtil {
	private String listBoxName = ""; // listBox多选框名称，不一定与标记的名称相同
	private String listBoxMethod = ""; // 事件处理中的定义信息

	private RequestUtil requestUtil = null; // 请求参数处理对象
	
	/* 
	 * 3个数组，分别存在的数据分别为：
	 * selectedOptions：左侧中用户选择提交到右侧的数据
	 * LeftZone：左侧区域的数据
	 * RightZone：右侧区域的数据
	 */
	private String[] listBoxselectedOptions = new String[0]; 
	private String[] listBoxLeftZone = new String[0];
	private String[] listBoxRightZone = new String[0];
	
    /**
     * 多选框处理
     * @param request
     */
    public ListBoxUtil(HttpServletRequest request) {
        requestUtil = new RequestUtil(request);

        listBoxName = requestUtil.getParameter("listBoxName");
        listBoxMethod = requestUtil.getParameter("listBoxMethod");

		String[] temp = requestUtil.getParameters("listBoxselectedOptions");
		// A missing array parameter leaves the empty-array default, so the three array getters
		// never return null; they return the stored array itself.
		if(temp != null)
			listBoxselectedOptions = temp;
		
		temp = requestUtil.getParameters("listBoxLeftZone");
		if(temp != null)
			listBoxLeftZone = temp;
		
		temp = requestUtil.getParameters("listBoxRightZone");
		if(temp != null)
			listBoxRightZone = temp;
    }
    
    /**
     * 获取请求中的多选框名称
     * @return ListBox的名字
     */
    public String getListBoxName() {
        return listBoxName;
    }

    /**
     * 获取请求中多选框事件处理信息的方法选择
     * @return 事件处理方法名
     */
    public String getEventMethod() {
        return listBoxMethod;
    }

    /**
     * 返回用户提交上来的数据所选择的数据项的值
     * @return
     */
    public String[] getSelectedCells(){
    	return listBoxselectedOptions;
    }
    
    /**
     * 获取左侧的选择区域
     * @return
     */
    public String[] getLeftZoneCells(){
    	return listBoxLeftZone;
    }
    
    /**
     * 右侧选择项组
     * @return String[]
     */
    public String[] getRightZoneCells(){
    	return listBoxRightZone;
    }
    
    /**
     * 取得指定名称的请求参数值
     * @param key 参数名称
     * @return 参数值
     */
    public String getParameter(String key){
    	return requestUtil.getParameter(key);
    }
    
    /**
     * 刷新listBox框的状态
     * @param left 左侧框中的组
     * @param right 右侧框中的组
     * @param response
     * @throws IOException
     */
    public void freshListBox(String left,String right,HttpServletResponse response)
    	throws IOException{
    	// Writes ["left","right"] with both strings inserted unchanged. Callers of this overload
    	// must therefore pass text without a raw double quote, backslash or line break.
    	StringBuffer buf = new StringBuffer("[\"");
    	buf.append(left);
    	buf.append("\",\"");
    	buf.append(right);
    	buf.append("\"]");
    	response.getWriter().write(buf.toString());
    }
    
    /**
     * 刷新listbox的列表
     * @param left List - OptionCell的左侧列表
     * @param right List - OptionCell的右侧列表
     * @param response HttpServletResponse
     * @throws IOException
     */
    public void freshListBox(List left,List right,HttpServletResponse response)
    	throws IOException{
    	
    	// Each list becomes a run of option elements whose values and texts pass through encode.
    	freshListBox(getOptionList(left),getOptionList(right),response);
    }
    
    private String getOptionList(List list){
    	// A null or empty list yields an empty string, so that side is written as empty quotes.
    	String result = "";
    	if(list != null){
	    	for(int i = 0;i < list.size();i++){
	    		OptionCell cell = (OptionCell)list.get(i);
	    		result = result.concat(parseCell(cell));
	    	}
	    	return result;
    	}
    	return result;
    }
    
    /**
     * Writes the value, then any extra attributes from getOthersExtendsInfo, then the text. For
     * example, value a\b and text x give <option value='a&#92;b' >x</option>.
     */
    private String parseCell(OptionCell cell){
    	String result = "<option ";
    	result = new StringBuffer(result).append("value='").append(encode(cell.getValue())).append("' ").toString();
    	Map mp = cell.getOthersExtendsInfo();
    	if(mp != null){
			Iterator items = mp.entrySet().iterator();
			while(items.hasNext()){
				Map.Entry entry = (Map.Entry) items.next();
				result = new StringBuffer(result).append(entry.getKey())
    							.append("='").append(encode(entry.getValue())).append("' ").toString();
			}
    	}
    	result = new StringBuffer(result).append(">").append(encode(cell.getText())).append("</option>").toString();
    	return result;
    }
    
    private String encode(Object value){
    	// Struts filter has to run before the numeric entities are added, or it would turn the &
    	// of &#92; into &amp;. Line breaks become &#10; and &#13;, so no literal newline reaches
    	// the quoted array.
    	String text = ResponseUtils.filter(String.valueOf(value));
    	StringBuffer buf = new StringBuffer(text.length());
    	for(int i = 0;i < text.length();i++){
    		char c = text.charAt(i);
    		// A backslash becomes &#92; so it cannot act as an escape inside the double-quoted
    		// array written by freshListBox.
    		if(c == '\\')
    			buf.append("&#92;");
    		else if(c == '\n')
    			buf.append("&#10;");
    		else if(c == '\r')
    			buf.append("&#13;");
    		else
    			buf.append(c);
    	}
    	return buf.toString();
    }
}
