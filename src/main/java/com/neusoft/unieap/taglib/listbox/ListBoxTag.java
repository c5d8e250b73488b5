/*
 * Renders a listbox with a tree on the left, add and remove buttons in the middle, and a select on
 * the right. When the base tag does not support tree data, doEndTag hands over to it. Otherwise
 * parseBodyContent parses the tag body as XML. It builds the left HTML from a ListBoxData subclass
 * named in leftBox and the right part from rightBox. doEndTag then writes one table holding both
 * parts, followed by a listBox_init call with the tag name.
 */
package com.neusoft.unieap.taglib.listbox;

import com.neusoft.unieap.misc.DOMTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * listBox 左右选择框控件，支持值的选中。
 */
public class ListBoxTag extends ListBoxBaseTag {

    /**
     * Prefix for the tree DIV's CSS class, with the style class appended; for example, Blue gives
     * ListBoxTreeStyleBlue.
     */
    private String ListBoxTreeStyle = "ListBoxTreeStyle";
    
    public int doEndTag() throws JspException {
    	//如果不受支持
    	if(!isSupportTreeData()){
    		return super.doEndTag();
    	}
    	
        // 获取HTML内容
        Map mp = null;
    	try{
    		// Parse failures and failures to load or create the data class are rethrown wrapped in
    		// a JspException.
    		mp = parseBodyContent();//只分解为2个部分
    	}catch(Exception e){
    		throw new JspException(e);
    	}

        /*
         * 生成listBox框。
         */
        StringBuffer buf = new StringBuffer("");
        
        // The tree mode is also written on the outer DIV as a mode attribute.
        buf.append("<div ").append(getListBoxDivAttr()).append(" mode=\"").append(getMode()).append("\">\n");
        // 生成listBox头部
        buf.append("<table border='1' cellpadding='0' cellspacing='0' class='").append(ListBoxTabStyle.concat(getStyleClass())).append("'").append("><tr><td>");
        buf.append("<table border='0' width='").append(getWidth()).append("' height='").append(getHeight()).append("'>\n");
        buf.append("<tr><td height='20' align='left'>&nbsp;<font class='").append(ListBoxTitleStyle.concat(getStyleClass()))
											.append("'>").append(getLeftTip()).append("</font>")
											.append("</td><td>&nbsp;</td><td align='left'>&nbsp;<font class='")
											.append(ListBoxTitleStyle.concat(getStyleClass()))
											.append("'>").append(getRightTip()).append("</font></td></tr>\n");
        buf.append("<tr>\n");
		/*
		 * 生成树。
		 */
		buf.append("<td align='left' valign='top' style='padding-left:5px;padding-top:3px'>").append(getLoaction());
		// When isLocation is true the tree DIV is 25 shorter, leaving room for the location text
		// written just before it; for example, 300 becomes 275.
		buf.append("<div id='").append(leftName).append(getName()).append("' style='width:").append(getStyleWidth())
			.append(";height:").append(isLocation()?getStyleHeight() - 25:getStyleHeight()).append(";' class='")
			.append(ListBoxTreeStyle.concat(getStyleClass())).append("'>\n")
			.append((String)mp.get("left"))
			.append("\n</div>\n</td>\n");
        
        // Element 0 of this list is the option HTML and element 1 the list handed to
        // createStoreArray. When element 1 is empty, the remove button gets the disabled style and
        // the disabled attribute.
        List right = (List)mp.get("right");
        // "选择"与"删除"按钮
		buf.append("\t<td align='center'>\n")
		   .append("\t <table width='100%'>")
		   .append("\t\t<tr><td align='center'>")
		   .append("<input id='listBox_rightBtn_").append(getName()).append("' type='button' class='")
		   .append(ListBoxRightBtnStyle.concat(getStyleClass())).append("' value='' title='").append(getRightBtnTip())
		   .append("' onclick=\"").append(createAddFunc()).append("\" ")
		   .append("></td></tr>\n")
		   .append("\t\t<tr><td align='center'>")
		   .append("<input id='listBox_leftBtn_").append(getName()).append("' type='button' class='")
		   .append((((List)right.get(1)).size() != 0?ListBoxLeftBtnStyle:"ListBoxLeftBtnDisabledStyle").concat(getStyleClass())).append("' value='' title='")
		   .append(getLeftBtnTip()).append("' onclick=\"")
		   .append(createDelFunc()).append("\" ").append(((List)right.get(1)).size() == 0?"disabled":"").append(">")
		   .append("</td></tr>\n")
		   .append("\t </table>\n");
		buf.append("\t</td>\n");
		
        /*
         *生成右（选择）框的值
         */
		buf.append("<td align='left' valign='top' style='padding-left:5px;padding-top:3px'><select name='").append(rightName).append(getName()).append("' style='width:").append(getStyleWidth()).append(";height:")
		   .append(getStyleHeight()).append(";' class='").append(ListBoxStyle.concat(getStyleClass())).append("'").append(" size='").append(getSize())
		   .append("' ").append(("true".equals(getMultiple())?" multiple ":" ")).append("ondblclick=if(listBox_dblclick(this)){").append(createDelFunc()).append("} onkeydown=")
		   .append("if(listBox_onkeypress(this)){").append(createDelFunc()).append("}>")
		   .append((String)right.get(0)).append("</select>")
		   .append(createStoreArray((List)right.get(1),"listBoxRightStoreValue_"))//右侧存储数据数组
		   .append("</td>\n");
		
		
        buf.append("</tr>\n");
        buf.append("</table>\n");
        buf.append("</td></tr></table>");
        buf.append("</div>\n").append("<script>listBox_init('").append(getName()).append("');</script>\n");
        
        ResponseUtils.write(pageContext, buf.toString());

        // EVAL_PAGE lets the rest of the JSP page continue.
        return EVAL_PAGE;
    }
    
    /**
     * 将tag体内容进行解析，返回对象
     * @return Map
     * @throws Exception 
     */
    private Map parseBodyContent() throws Exception{
    	Map result = new HashMap();
    	// With no body, both sides are built from a null node and a null cache; parseTreeData then
    	// returns an empty string.
    	if(bodyContent == null){
    		// no body: render the tree and the right box empty
    		result.put("left", parseTreeData(null, null));
    		result.put("right", parseOptions(null, null));
    		return result;
    	}
    	
    	// The body may hold leftBox and rightBox as siblings. Wrapping it in one listBox root
    	// makes it a single document before parsing.
    	String content = new StringBuffer("<listBox>").append(bodyContent.getString()).append("</listBox>").toString();
		Document doc = DOMTool.loadDocumentFromStr(content, "UTF-8");
		
		// The same map goes to both parsers; parseTreeData stores its data instance there under
		// the class name.
		Map listClassCache = new HashMap();
		
		//解析左侧的树形数据
		Node left = DOMTool.getSingleNode(doc, "leftBox");
		result.put("left", parseTreeData(left,listClassCache));
		
		Node right = DOMTool.getSingleNode(doc, "rightBox");
		result.put("right", parseOptions(right,listClassCache));
		
		return result;
    }
    
    /**
     * 生成树数据
     * @param node Node
     * @return String
     * @throws Exception 
     */
    private String parseTreeData(Node node,Map cache) throws Exception{
    	Element origin = null;
    	// Only a leftBox with a dataOrigin child, which holds a className attribute and param
    	// children with name and value, produces a tree; otherwise the left side is empty.
    	if(node != null && (origin = DOMTool.getSingleElement(node,"dataOrigin")) != null){
    		String className = origin.getAttribute("className");
	    	// Loaded through the thread context class loader and created by newInstance. The class
	    	// therefore needs an accessible no-argument constructor and must extend ListBoxData,
	    	// or the cast fails.
	    	ListBoxData listBox = (ListBoxData)(Thread.currentThread().getContextClassLoader().loadClass(className).newInstance());
	    	// The order matters: mode and params are set before setTreeData so the subclass sees
	    	// them, and createTree runs last on the nodes it added.
	    	listBox.setMode(getMode());
	    	cache.put(className, listBox);
	    	
    		NodeList params = DOMTool.getMultiNodes(origin, "param");
    		if(params != null){
    			for(int i = 0;i < params.getLength();i++){
    				Element param = (Element)params.item(i);
    				listBox.setParamByKey(param.getAttribute("name"), param.getAttribute("value"));
    			}
    		}
    		listBox.setTreeData((HttpServletRequest)pageContext.getRequest());
    		return listBox.createTree(getName());
    	}
    	return "";
    }
    
    /**
     * Tree mode for this tag, 1 unless set; the meaning of 1, 2 and 3 is described at
     * ListBoxData.setMode.
     */
    private int mode = 1;
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
    
}
