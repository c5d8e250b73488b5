/*
 * Renders a JSP body tag as a two-list selection control: a left list of available options, a
 * right list of chosen ones, and buttons between them that call client-side listBox_* script
 * functions to move entries. At end of tag, doEndTag has parseBodyContent read the tag body as
 * XML, and parseOptions builds each side from a code list, a pluggable ListBoxData class or
 * literal option elements. Each side yields option HTML plus its raw values, which
 * createStoreArray writes as hidden inputs. The markup is assembled in one buffer, with the tag
 * attributes and styleClass suffix shaping names, sizes, styles and script hooks.
 */
package com.neusoft.unieap.taglib.listbox;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.comp.datawindow.OptionCell;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 *  定义双选择控件
 */
public class ListBoxBaseTag extends BodyTagSupport {
    /**
     * Each style prefix here is concatenated with styleClass to form the CSS class, so the default
     * "Def" turns this one into "ListBoxTabStyleDef".
     */
    protected String ListBoxTabStyle = "ListBoxTabStyle";

    protected String ListBoxTitleStyle = "listBoxTitleStyle";

    protected String ListBoxStyle = "ListBoxStyle";

    protected String ListBoxLeftBtnStyle = "ListBoxLeftBtnStyle";

    protected String ListBoxRightBtnStyle = "ListBoxRightBtnStyle";

    /**
     * leftName and rightName are prefixed to the tag's name to form the name attributes of the two
     * select elements.
     */
    protected String leftName = "listBox_left_";

    protected String rightName = "listBox_right_";

    /**
     * The two public prefixes name each side's hidden value inputs and their enclosing span, so
     * the left side's inputs are called listBoxLeftStoreValue_ plus the tag's name.
     */
    public static final String listBoxLeftStoreValue = "listBoxLeftStoreValue_";

    public static final String listBoxRightStoreValue = "listBoxRightStoreValue_";

    private String name;

    /**
     * Kept as a string and tested only by equality with "true", so any other value, including
     * "TRUE", counts as false.
     */
    private String isPartRefresh = "false";

    private String beforeAddFunc = "";

    private String beforeDelFunc = "";

    private String afterAddFunc = "";

    private String afterDelFunc = "";

    private String actionName = "";

    private String actionMethod = "";

    /**
     * width and height are strings but must hold integers, because getStyleWidth and
     * getStyleHeight parse them with Integer.parseInt.
     */
    private String width = "400";

    private String height = "100";

    /**
     * Written as the select size attribute; the left list gets one less row when location is on.
     */
    private int size = 10;

    private String leftTip = "leftBox";

    private String rightTip = "rightBox";

    /**
     * Only the exact string "true" adds the multiple attribute to both selects.
     */
    private String multiple = "true";

    private String leftBtnTip = "";

    private String rightBtnTip = "";

    private String styleClass = "Def";

    /**
     * When true, getLoaction puts a text box above the left list, and doEndTag shortens that list
     * to fit.
     */
    private boolean location = false;
    
    /**
     * Enables the move-all buttons, but getFullMoveBtn still leaves them out when isPartRefresh is
     * "true".
     */
    private boolean fullmove = false;
    
    private boolean supportTreeData = false;

    /**
     * @return the afterAddFunc
     */
    public String getAfterAddFunc() {
        return afterAddFunc;
    }

    /**
     * @param afterAddFunc the afterAddFunc to set
     */
    public void setAfterAddFunc(String afterAddFunc) {
        this.afterAddFunc = afterAddFunc;
    }

    /**
     * @return the afterDelFunc
     */
    public String getAfterDelFunc() {
        return afterDelFunc;
    }

    /**
     * @param afterDelFunc the afterDelFunc to set
     */
    public void setAfterDelFunc(String afterDelFunc) {
        this.afterDelFunc = afterDelFunc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsPartRefresh() {
        return isPartRefresh;
    }

    public void setIsPartRefresh(String isPartRefresh) {
        this.isPartRefresh = isPartRefresh;
    }

    public String getActionMethod() {
        return actionMethod;
    }

    public void setActionMethod(String actionMethod) {
        this.actionMethod = actionMethod;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLeftTip() {
        return leftTip;
    }

    public void setLeftTip(String leftTip) {
        this.leftTip = leftTip;
    }

    public String getRightTip() {
        return rightTip;
    }

    public void setRightTip(String rightTip) {
        this.rightTip = rightTip;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getBeforeAddFunc() {
        return beforeAddFunc;
    }

    public void setBeforeAddFunc(String beforeAddFunc) {
        this.beforeAddFunc = beforeAddFunc;
    }

    public String getBeforeDelFunc() {
        return beforeDelFunc;
    }

    public void setBeforeDelFunc(String beforeDelFunc) {
        this.beforeDelFunc = beforeDelFunc;
    }

    public String getLeftBtnTip() {
        return leftBtnTip;
    }

    public void setLeftBtnTip(String leftBtnTip) {
        this.leftBtnTip = leftBtnTip;
    }

    public String getRightBtnTip() {
        return rightBtnTip;
    }

    public void setRightBtnTip(String rightBtnTip) {
        this.rightBtnTip = rightBtnTip;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean isFullmove() {
		return fullmove;
	}

	public void setFullmove(boolean fullmove) {
		this.fullmove = fullmove;
	}

	/**
	 * Parses the body into left and right parts, each a two-element list of option HTML at index 0
	 * and raw values at index 1. It then writes the whole control in one response write and
	 * returns EVAL_PAGE so the rest of the page is processed.
	 */
	public int doEndTag() throws JspException {
        StringBuffer buf = new StringBuffer("");
        Map mp = null;
        try {
            // Any XML, class-loading or data-source failure is wrapped in a JspException, so
            // nothing is written for a broken body.
            mp = parseBodyContent();
        }
        catch(Exception e) {
            throw new JspException(e);
        }
        List left = (List) mp.get("left");
        List right = (List) mp.get("right");

        buf.append("<div ").append(getListBoxDivAttr()).append(" >\n");
        buf.append("<table border='1' cellpadding='2' cellspacing='0' class='").append(ListBoxTabStyle.concat(
                getStyleClass())).append("'").append("><tr><td>");
        buf.append("<table border='0' width='").append(getWidth()).append("' height='").append(getHeight()).append(
                "'>\n");
        buf.append("<tr><td height='20' align='left'>&nbsp;<font class='").append(ListBoxTitleStyle.concat(
                getStyleClass())).append("'>").append(getLeftTip()).append("</font></td><td>&nbsp;</td><td align='left'>&nbsp;<font class='").append(
                ListBoxTitleStyle.concat(getStyleClass())).append("'>").append(getRightTip()).append(
                "</font></td></tr>\n");
        buf.append("<tr>\n");
        // With location on, the left select loses 20 pixels of height and one row, which makes
        // room for the search box. Its onchange passes the search box's name to listBox_click. A
        // double-click runs the same add script as the right-arrow button.
        buf.append("<td align='left' valign='top' style='padding-left:5px;padding-top:3px'>").append(getLoaction())
                .append("<div><select name='").append(leftName).append(getName()).append("' style='width:").append(
                        getStyleWidth()).append(";' height='").append(
                        isLocation() ? getStyleHeight() - 20 : getStyleHeight()).append("' class='").append(
                        ListBoxStyle.concat(getStyleClass())).append("'").append(" size='").append(
                        isLocation() ? getSize() - 1 : getSize()).append("' ").append("true".equals(getMultiple())?" multiple ":" ")
                .append(
                        isLocation() ? new StringBuffer(
                                "onchange=listBox_click(this,'listBox_location_").append(getName()).append("') ")
                                .toString() : " ").append("ondblclick=if(listBox_dblclick(this)){").append(
                        createAddFunc()).append("}").append(">").append((String) left.get(0)).append("</select></div>")
                .append(createStoreArray((List) left.get(1),listBoxLeftStoreValue)).append("</td>\n");
        // Each arrow button is disabled and gets the Disabled style variant when the list it moves
        // from has no values. For example, an empty left list disables the right-arrow button.
        buf.append("\t<td align='center'>\n").append("\t <table width='100%'>").append("\t\t<tr><td align='center'>")
                .append(getFullMoveBtn(true, ((List) left.get(1)).size()))
                .append("<input id='listBox_rightBtn_").append(getName()).append(
                        "' type='button' class='").append(
                        (((List) left.get(1)).size() != 0 ? ListBoxRightBtnStyle
                                : "ListBoxRightBtnDisabledStyle").concat(getStyleClass())).append("' value='' title='").append(
                        getRightBtnTip()).append("' onclick=\"").append(createAddFunc()).append("\" ").append(
                        ((List) left.get(1)).size() == 0 ? "disabled" : "").append("></td></tr>\n").append(
                        "\t\t<tr><td align='center'>").append("<input id='listBox_leftBtn_").append(getName()).append(
                        "' type='button' class='").append(
                        (((List) right.get(1)).size() != 0 ? ListBoxLeftBtnStyle
                                : "ListBoxLeftBtnDisabledStyle").concat(getStyleClass())).append("' value='' title='").append(
                        getLeftBtnTip()).append("' onclick=\"")
                .append(createDelFunc()).append("\" ").append(
                        ((List) right.get(1)).size() == 0 ? "disabled" : "").append("><br>").append(getFullMoveBtn(false, ((List) right.get(1)).size()))
                .append("</td></tr>\n")
                .append(
                        "\t </table>\n");
        buf.append("\t</td>\n");
        // Only the right select has an onkeydown handler, which runs the delete script when
        // listBox_onkeypress returns true.
        buf.append("<td align='left' valign='middle'>&nbsp;<select name='").append(rightName).append(getName()).append("' style='width:").append(
                getStyleWidth()).append(";' height='").append(getStyleHeight()).append("' class='").append(
                ListBoxStyle.concat(getStyleClass())).append("'").append(" size='").append(getSize()).append("' ")
                .append("true".equals(getMultiple())?" multiple ":" ")
                .append("ondblclick=if(listBox_dblclick(this)){").append(createDelFunc()).append("} onkeydown=")
                .append("if(listBox_onkeypress(this)){").append(createDelFunc()).append("}").append(">").append(
                        (String) right.get(0)).append("</select>").append(
                        createStoreArray((List) right.get(1),listBoxRightStoreValue)).append("</td>\n");
        buf.append("</tr>\n");
        buf.append("</table>\n");

        buf.append("</td></tr></table>");
        buf.append("</div>\n");
        // ResponseUtils.write sends the buffer to the page's current writer.
        ResponseUtils.write(pageContext, buf.toString());
        return javax.servlet.jsp.tagext.Tag.EVAL_PAGE;
    }

    /**
     * Returns an empty string unless location is set. Otherwise it returns a zero-width text input
     * followed by the visible search input. The search input's listbox attribute holds the left
     * select's name, and its onkeyup calls listBox_keyup.
     */
    protected String getLoaction() {
        if (!isLocation())
            return "";
        StringBuffer buf = new StringBuffer();
        buf.append("<input type='text' style='width:0px'><input type='text' name='listBox_location_").append(getName()).append(
                "' ").append("class='ListBoxLocationStyle").append(getStyleClass()).append("' ").append(
                "onkeyup=listBox_keyup(this) listbox='").append(leftName).append(getName()).append("' ").append(
                "style='width:").append(getStyleWidth()).append(";height:20px;'>");
        return buf.toString();
    }
    /**
     * Builds one move-all button: orientation true gives the right-moving button, which calls
     * listBox_fullmove with "add". number is the count of values on the source side, and zero
     * disables the button. When a before-function is set, the call is wrapped in a guard. For name
     * "u", beforeAddFunc "chk()" and no after-function, the onclick value is
     * "if(chk()){listBox_fullmove('u','add');;}".
     */
    private String getFullMoveBtn(boolean orientation,int number){
    	if(!isFullmove()|| "true".equals(isPartRefresh))
    		return "";
    	String moveAllData = "";
    	StringBuffer func = new StringBuffer();
    	func.append("listBox_fullmove('").append(getName()).append("','").append(orientation?"add":"del").append("');");
    	StringBuffer buf = new StringBuffer();
    	if(orientation){
    		// The after-function is appended even when empty, which only leaves a stray semicolon.
    		func.append(getAfterAddFunc()).append(";");
	    	if("".equals(getBeforeAddFunc())){
	    		moveAllData = func.toString();
	    	}else{
	    		moveAllData = "if(".concat(getBeforeAddFunc()).concat("){").concat(func.toString()).concat("}"); 
	    	}
	    	buf.append("<input title='向右全移' type='button' name='listBox_fullRightBtn_").append(getName()).append("' class='").append(number==0?"ListBoxFullRightBtnDisabledStyle":"ListBoxFullRightBtnStyle").append(getStyleClass()).append("' onclick=").append(moveAllData).append(number==0?" disabled":" ");
    	}else{
    		func.append(getAfterDelFunc()).append(";");
	    	if("".equals(getBeforeDelFunc())){
	    		moveAllData = func.toString();
	    	}else{
	    		moveAllData = "if(".concat(getBeforeDelFunc()).concat("){").concat(func.toString()).concat("}"); 
	    	}
	    	buf.append("<input title='向左全移' type='button' name='listBox_fullLeftBtn_").append(getName()).append("' class='").append(number==0?"ListBoxFullLeftBtnDisabledStyle":"ListBoxFullLeftBtnStyle").append(getStyleClass()).append("' onclick=").append(moveAllData).append(number==0?" disabled":" ");
    	}
		
        // Both branches leave the input tag open, so it is closed here, followed by a line break.
        buf.append("><br>");
    	return buf.toString();
    }

    /**
     * Each select gets half of the width left after reserving 80 pixels for the button column. The
     * default width of 400 gives (400 - 80) / 2 = 160.
     */
    protected int getStyleWidth() {
        return (Integer.parseInt(getWidth()) - 80) / 2;
    }

    /**
     * Reserves 20 pixels for the title row, so the default height of 100 gives 80. A non-numeric
     * height throws NumberFormatException.
     */
    protected int getStyleHeight() {
        return Integer.parseInt(getHeight()) - 20;
    }
    @SuppressWarnings("unchecked")
	private Map parseBodyContent() throws Exception {
        Map result = new HashMap();

        // parseOptions with a null node skips every source and returns empty HTML with an empty
        // value list.
        if (bodyContent == null) {
            // no body: render both boxes empty
            result.put("left", parseOptions(null, null));
            result.put("right", parseOptions(null, null));
            return result;
        }
        // The body is wrapped in a synthetic root element so that separate leftBox and rightBox
        // elements parse as one well-formed XML document.
        String content = new StringBuffer("<listBox>").append(bodyContent.getString()).append("</listBox>").toString();
        Document doc = DOMTool.loadDocumentFromStr(content, "UTF-8");
        // One cache serves both sides, so a ListBoxData class named by both sides is created once
        // and reused with its params cleared.
        Map listClassCache = new HashMap();
        Node left = DOMTool.getSingleNode(doc, "leftBox");
        result.put("left", parseOptions(left, listClassCache));
        Node  right = DOMTool.getSingleNode(doc, "rightBox");
        result.put("right", parseOptions(right, listClassCache));
        return result;
    }

    /**
     * Emits the attributes of the outer div. actionName and actionMethod are added only when
     * isPartRefresh is exactly "true"; otherwise the div gets isPartRefresh=false.
     */
    protected String getListBoxDivAttr() {
        StringBuffer buf = new StringBuffer("");
        buf.append("id='")
			.append(getName()).append("' styleSubfix='")
			.append(getStyleClass()).append("' supportTreeData=")
			.append(isSupportTreeData()).append(" isPartRefresh=");
        if ("true".equals(getIsPartRefresh())) {
            buf.append("true").append(" actionName='")
			.append(getActionName()).append("' actionMethod='")
			.append(getActionMethod()).append("' ");
        } else {
            buf.append("false ");
        }
        return buf.toString();
    }

    @SuppressWarnings("unchecked")
	protected List parseOptions(Node node, Map cache) throws Exception {
        StringBuffer buf = new StringBuffer();
        List store_hidden = new ArrayList();
        Element origin = null;
        if (node != null) {
	         if ( (origin = DOMTool.getSingleElement(node, "codeList")) != null) {
	            String catalog = origin.getAttribute("catalog");
	            String codelistname = origin.getAttribute("codelistname");
	            Code code = null;
	            OneKindCodes oneKindCodes = null;
	            // An empty codelistname takes the catalog from the default code list cache;
	            // otherwise the named code list is looked up first and the catalog taken from it.
	            if (codelistname == null || codelistname.length() == 0){
	        		oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(catalog);
	        	}else{
	        		oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(codelistname).getOneKindCodes(catalog);
	        	}
	            Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
	            
	        	// A codeListFilter child, if present, narrows the codes before rendering.
	        	if (bodyContent != null && StrTool.isValid(bodyContent.getString())){
	             	Node node_filter = DOMTool.getSingleNode(origin, "codeListFilter");
	             	codeV = CodeListTool.filter(codeV,node_filter);
	             }            
	            
	            for (int i = 0; i < codeV.size(); i++) {	            
	               code = (Code) codeV.elementAt(i);
	                store_hidden.add(code.getCodeValue());
	                // Code values and names are inserted as they are, unlike parseCell and
	                // createStoreArray, which escape through ResponseUtils.filter.
	                buf.append("<option value=\"").append(code.getCodeValue()).append("\"");	                
	                buf.append(">");	                
	                buf.append(code.getCodeName());	                
	                buf.append("</option>");
	            } 
	        } else if ( (origin = DOMTool.getSingleElement(node, "dataOrigin")) != null) {
                String className = origin.getAttribute("className");
                ListBoxData listBox = null;
                    // A cached instance keeps state from the other side, so its params are cleared
                    // before this element's params are applied.
                    if (cache.containsKey(className)) {
                        listBox = (ListBoxData) cache.get(className);
                        listBox.getParams().clear();
                    }
                    else {
                        // Loaded through the thread's context class loader and created with its
                        // no-argument constructor; it must implement ListBoxData or the cast
                        // fails.
                        listBox = (ListBoxData) Thread.currentThread().getContextClassLoader().loadClass(className).newInstance();
                        cache.put(className, listBox);
                    }
                NodeList params = DOMTool.getMultiNodes(origin, "param");
                if (params != null) {
                    for (int i = 0; i < params.getLength(); i++) {
                        Element param = (Element) params.item(i);
                        listBox.setParamByKey(param.getAttribute("name"),param.getAttribute("value"));
                    }
                }
                
    			// The data source receives the current request along with the params set above. A
    			// null result leaves this side empty.
    			List optionList = listBox.getOptionData((HttpServletRequest)this.pageContext.getRequest());
                if(optionList!=null){
                    for(int i=0;i<optionList.size();i++){
                        OptionCell cell = (OptionCell)optionList.get(i);
                        buf.append(parseCell(cell));
                        store_hidden.add(cell.getValue());
                    }                    
                }
            } else {
            
                NodeList options = DOMTool.getMultiNodes(node, "option");
    
                if (options != null) {
                    for (int i = 0; i < options.getLength(); i++) {
                        // Literal option elements are serialized back to markup unchanged, and
                        // only their value attribute is stored for the hidden inputs.
                        buf.append(DOMTool.domToString(options.item(i))).append("\n");
                        Element element = (Element)options.item(i);
                        store_hidden.add(element.getAttribute("value"));
                    }
                }
            }
        }
        // The caller depends on this order: index 0 is the option HTML and index 1 is the value
        // list.
        List l = new ArrayList();
        l.add(buf.toString());
        l.add(store_hidden);
        return l;
    }

    @SuppressWarnings("unchecked")
	protected String createStoreArray(List list,String prefix) {
        StringBuffer buf = new StringBuffer("\n<span id='").append(prefix).append("hidden_span_").append(getName()).append(
                "' style='display:none'>\n");
        for (int i = 0; i < list.size(); i++) {
            buf.append("\t<input type='hidden' name='").append(prefix).append(getName()).append("'").append(" value=\"").append(
                    ResponseUtils.filter(String.valueOf(list.get(i)))).append("\">\n");
        }
        buf.append("</span>\n");
        return buf.toString();
    }

    /**
     * 根据OptionCell,返回一个<option .../>的html代码
     */
	@SuppressWarnings("unchecked")
	private String parseCell(OptionCell cell){
		String result = "<option ";
		result += new StringBuffer("value='").append(
        		ResponseUtils.filter(String.valueOf(cell.getValue()))).append("' ").toString();
		// Each extra-info entry becomes an attribute on the option element, with both key and
		// value escaped.
		Map mp = cell.getOthersExtendsInfo();
		if(mp!=null){
			Iterator items = mp.entrySet().iterator();
			while(items.hasNext()){
				Map.Entry entry = (Map.Entry)items.next();
				result += new StringBuffer().append(ResponseUtils.filter(String.valueOf(entry.getKey()))).append("='").append(
	            		ResponseUtils.filter(String.valueOf(entry.getValue()))).append("' ").toString();
			}
		}
		result += new StringBuffer(">").append(
				ResponseUtils.filter(String.valueOf(cell.getText()))).append("</option>\n").toString();
    	return result;
	}

    /**
     * Builds the script for moving selected entries right, used by the right-arrow button and by
     * double-clicking the left list. With beforeAddFunc "ok()" and afterAddFunc "done()", name "u"
     * gives "if(ok()){listBox_move('u','add');done();}".
     */
    protected String createAddFunc() {
        StringBuffer func = new StringBuffer();
        func.append("listBox_move('").append(getName()).append("','add');");
        func.append(getAfterAddFunc()).append(";");
        if("".equals(getBeforeAddFunc()))
            return func.toString();
        else 
            return "if(".concat(getBeforeAddFunc()).concat("){").concat(func.toString()).concat("}");	
    }

    /**
     * Mirrors createAddFunc with "del" and the delete hooks. It serves the left-arrow button and
     * the right list's double-click and key handlers.
     */
    protected String createDelFunc() {
    	StringBuffer func = new StringBuffer();
        func.append("listBox_move('").append(getName()).append("','del');");
        func.append(getAfterDelFunc()).append(";");
        if("".equals(getBeforeDelFunc()))
            return func.toString();
        else 
            return "if(".concat(getBeforeDelFunc()).concat("){").concat(func.toString()).concat("}"); 
    }

	/**
	 * @return the supportTreeData
	 */
	public boolean isSupportTreeData() {
		return supportTreeData;
	}

	/**
	 * @param supportTreeData the supportTreeData to set
	 */
	public void setSupportTreeData(boolean supportTreeData) {
		this.supportTreeData = supportTreeData;
	}
}
