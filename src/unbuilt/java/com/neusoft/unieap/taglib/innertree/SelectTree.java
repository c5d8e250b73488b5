/*
 * Renders a button that opens a popup selection tree, split across the tag's start and end.
 * doStartTag writes an input element up to an open value attribute. With EVAL_BODY_INCLUDE, the
 * tag body lands inside that attribute and becomes the button caption. doEndTag closes the
 * attribute and adds an onclick calling showTree_<id>. It then appends the script produced by
 * SelectTreeData from every tag setting, an optional session Vector and an optional request
 * Vector. The two methods depend on running in that order, since the quote opened by one is closed
 * by the other.
 */
package com.neusoft.unieap.taglib.innertree;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Label的值回显方式
 * id
 * 树控件的ID号，不能有重名ID号
 * innerTreeID(单节点树类)
 * 静态树的ID号，对应不同的树结构文件。即树结构脚本文件名称。
 * treeDataClassName
 * 生成树数据的类名，须要实现CreateSelectTreeData接口
 * requestid
 * 提供向树标签传递数据Vector对象的Request ID
 * display
 * true/false
 * 为true的话，显示数据框，false不显示
 * textBackInput
 * 树中选择节点之后，将数据字面值回显到的域名称，即页面的JS函数名称，如myform.test
 * valueBackInput
 * 树中选择节点之后，将ID号回显到的域名称，即页面的JS函数名称，如myform.testValue
 * sessionVectorName
 * 从树中选择的节点或节点数组存在Session中，该值为Session属性名称，内容为选择节点或数组
 * multiSelect
 * 传入true，是多选；false，是单选
 * splitText
 * 多选时ID号或字面值的拆分字符
 * backText
 * 多选时显示Button的标题文字
 * backTextColor
 * 多选时显示Button的文字颜色
 * backTextSize
 * 多选时显示Button的文字大小
 * backTextFocusColor
 * 多选时显示Button聚焦时的文字颜色
 *
 * 显示模式样式
 * expandAll
 * 是否显示全部叶子,true展开，false收缩
 * selectEndNode
 * 是否只有叶子节点被选择,true表示只有叶子节点能被选择，false表示中间节点也能被选择
 * width
 * 表格宽度，针对所有树结构
 * height
 * 表格高度，针对所有树结构
 * fontFamily
 * 字体,取值为div标签中CSS的font-family属性能取的值
 * fontSize
 * 字体大小,取值为div标签中CSS的font-size属性能取的值
 * color
 * 字体颜色,取值为div标签中CSS的color属性能取的值
 * backgroundColor
 * 背景颜色,取值为div标签中CSS的background-color属性能取的值
 * focusColor
 * 聚焦颜色,取值为聚焦节点的background-color属性值
 * focusStyle
 * 聚焦边框的类型
 * 
 * 弹出样式
 * popupX
 * 树离界点的X坐标
 * popupY
 * 树离界点的Y坐标
 * popupPos
 * 界点Y坐标表示树离那个方向的距离，[TOP,BOTTOM,LEFT,RIGHT]
 * 
 * 脚本以及图标样式
 * buttonCssClass
 * Button的css,为null的状况下显示默认的button外观
 * beforeFunction
 * 显示树前执行的JS函数，必须存在才参数传入
 * laterFunction
 * 选择节点后执行的JS函数，必须存在才参数传入
 * treeImagePath
 * 树显示的图标路径
 * 
 */
public class SelectTree extends TagSupport {
	
	//树在界面显示的方向
	public static final String POPUP_TOP="TOP";
	/**
	 * BOTTOM is also the starting value of popupPos, kept whenever setPopupPos gets an unknown
	 * value.
	 */
	public static final String POPUP_BOTTOM="BOTTOM";
	public static final String POPUP_LEFT="LEFT";
	public static final String POPUP_RIGHT="RIGHT";
	
	//页面树标签ID号
	private String id = null;
	//树结构脚本文件名称
	private String innerTreeID = null;
	//初始化Button是否画面显示true显示,false不显示
	private String display="false";
	//树中选择节点之后，将数据字面值回显到的域名称，即页面的JS函数名称，如myform.test
	private String textBackInput="NULL";
	//树中选择节点之后，将ID号回显到的域名称，即页面的JS函数名称，如myform.testValue
	private String valueBackInput="NULL";
	//是否显示全部叶子,true展开，false收缩
	private String expandAll="false";
	//是否只有叶子节点被选择
	private String selectEndNode="false";
	//表格宽度，针对所有树结构
	private int width=200;
	//表格高度，针对所有树结构
	private int height=200;
	//字体,取值为div标签中CSS的font-family属性能取的值
	private String fontFamily="NULL";
	//字体大小,取值为div标签中CSS的font-size属性能取的值
	private String fontSize="2pt";
	//字体颜色,取值为div标签中CSS的color属性能取的值
	private String color="#FFFFFF";
	//背景颜色,取值为div标签中CSS的background-color属性能取的值
	private String backgroundColor="#1E90FF";
	//聚焦颜色,取值为聚焦节点的background-color属性值
	private String focusColor="#FF0000";
	//聚焦图型
	private String focusStyle="2";
	//显示树前执行的函数
	private String beforeFunction="NULL";
	//选择树后执行的函数
	private String laterFunction="NULL";
	//生成树数据的类名
	private String treeDataClassName=null;
	//被树加载的图标路径
	private String treeImagePath="";
	//Button的css类型,为null的情况下显示默认的button外观
	private String buttonCssClass=null;
	//树离界点的X坐标
	private int popupX=0;
	//树离界点的Y坐标
	private int popupY=0;
	//界点Y坐标表示树离那个方向的距离，[TOP,BOTTOM,LEFT,RIGHT]
	private String popupPos=POPUP_BOTTOM;
	//要传递的树数据的Session属性名称
	private String sessionVectorName=null;
	//是否多选
	private String multiSelect="false";
	//字符值多选时的分隔符
	private String splitText=",";
	//多选的返回文字
	private String backText="返 回";
	//多选返回文字的颜色
	private String backTextColor="#000000";
	//多选返回文字的字体大小
	private String backTextSize="NULL";
	//多选返回文字的聚焦颜色
	private String backTextFocusColor="#FF0000";
	//传递树数据Vector的Request属性名称
	private String requestid=null;
	
	public SelectTree(){
		super();
	}
	
	/**
	 * This id forms the JavaScript function name showTree_<id> and is passed to SelectTreeData, so
	 * each tree on a page needs its own.
	 */
	public void setId(String id){
		this.id=id;
	}
	
	/**
	 * Only the exact string "false" hides the button; "False" or any other value leaves it
	 * visible.
	 */
	public void setDisplay(String display){
		this.display=display;
	}
	
	public void setTextBackInput(String textBackInput){
		this.textBackInput=textBackInput;
	}
	
	public void setValueBackInput(String valueBackInput){
		this.valueBackInput=valueBackInput;
	}
	
	public void setExpandAll(String expandAll){
		this.expandAll=expandAll;
	}
	
	public void setSelectEndNode(String selectEndNode){
		this.selectEndNode=selectEndNode;
	}
	
	public void setWidth(int width){
		this.width=width;
	}
	
	public void setHeight(int height){
		this.height=height;
	}
	
	public void setFontFamily(String fontFamily){
		this.fontFamily=fontFamily;
	}
	
	public void setFontSize(String fontSize){
		this.fontSize=fontSize;
	}
	
	public void setColor(String color){
		this.color=color;
	}
	
	public void setBackgroundColor(String backgroundColor){
		this.backgroundColor=backgroundColor;
	}
	
	public void setFocusColor(String focusColor){
		this.focusColor=focusColor;
	}
	
	public void setBeforeFunction(String beforeFunction){
		this.beforeFunction=beforeFunction;
	}
	
	public void setLaterFunction(String laterFunction){
		this.laterFunction=laterFunction;
	}
	
	public void setTreeDataClassName(String treeDataClassName){
		this.treeDataClassName=treeDataClassName;
	}
	
	public void setTreeImagePath(String treeImagePath){
		this.treeImagePath=treeImagePath;
	}

	public void setButtonCssClass(String buttonCssClass){
		this.buttonCssClass=buttonCssClass;
	}
	
	public void setPopupX(int popupX){
		this.popupX=popupX;
	}
	
	public void setPopupY(int popupY){
		this.popupY=popupY;
	}
	
	/**
	 * The match is case-sensitive. A value such as "top" is ignored and the earlier position
	 * stays.
	 */
	public void setPopupPos(String popupPos){
		if(popupPos.equals(POPUP_TOP)||popupPos.equals(POPUP_BOTTOM)
				||popupPos.equals(POPUP_LEFT)||popupPos.equals(POPUP_RIGHT)){
			this.popupPos=popupPos;
		}
	}
	
	public void setSessionVectorName(String sessionVectorName){
		this.sessionVectorName=sessionVectorName;
	}
	
	public void setMultiSelect(String multiSelect){
		this.multiSelect=multiSelect;
	}
	
	public void setSplitText(String splitText){
		this.splitText=splitText;
	}
	
	public void setBackText(String backText){
		this.backText=backText;
	}
	
	public void setBackTextColor(String backTextColor){
		this.backTextColor=backTextColor;
	}
	
	public void setBackTextSize(String backTextSize){
		this.backTextSize=backTextSize;
	}
	
	public void setBackTextFocusColor(String backTextFocusColor){
		this.backTextFocusColor=backTextFocusColor;
	}
	
	public void setFocusStyle(String focusStyle){
		this.focusStyle=focusStyle;
	}

	/**
	 * Delegates to TagSupport, whose default ends body processing after one pass.
	 */
	public int doAfterBody() throws JspException {
		return super.doAfterBody();
	}
	
	/**
	 * Completes the button markup begun in doStartTag, then appends the tree script built from all
	 * settings.
	 */
	public int doEndTag()throws JspException{
		
		Vector sessionVector=null;
		//获得保存在Session中的树Vector
		if(sessionVectorName!=null){
			sessionVector=(Vector)pageContext.getSession().getAttribute(sessionVectorName);
		}
		
		JspWriter out = pageContext.getOut();
		StringBuffer sb=new StringBuffer();
		// Closes the value attribute left open by doStartTag, so the body text becomes the
		// caption.
		sb.append("\" onclick=\"");
		// With id "dept" and default back inputs this yields "
		// onclick=\"showTree_dept(this,'NULL','NULL')\" />", the defaults being the literal string
		// NULL.
		sb.append("showTree_").append(id);
		sb.append("(this,'");
		sb.append(textBackInput).append("','");
		sb.append(valueBackInput).append("')\" />");
		//用Bean或默认实现的方式加载树数据
		SelectTreeData std=null;
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		Vector data= null;
		Object customData= null;
		// A null or empty requestid skips the request lookup entirely.
		if(getRequestid()!= null && ! "".equals(getRequestid() )){
			//如果设置RequestID，就去request中取传递的Vector对象
			customData= request.getAttribute(getRequestid());
		}
		// Any attribute that is not a Vector is ignored and the tree gets null data.
		if(customData!= null && customData instanceof Vector ){
			//找到传递来的Vector数组。
			data= (Vector)customData;
		}
		else{
			//不考虑其他情况
			data= null;
		}
		// The arguments are positional. The generated markup is read from the treeScript field and
		// printed right after the button.
		std=new SelectTreeData(id, expandAll, selectEndNode,
						   width, height,
						   fontFamily, fontSize, color, backgroundColor,focusColor,focusStyle,
						   beforeFunction, laterFunction,
						   treeDataClassName,treeImagePath,popupX,popupY,popupPos,
						   sessionVector,
						   multiSelect,backText,backTextColor,backTextSize,backTextFocusColor,splitText,
						   innerTreeID,
						   data
						   );
		sb.append(std.treeScript);
		
		// A write failure is rethrown as a JspException carrying only the message text.
		try{
			out.print(sb);
		}catch(Exception e){
			throw new JspException(e.toString());
		}
		
		
		// Lets the rest of the page render after the tree markup.
		return EVAL_PAGE;
	}
	
	/**
	 * Opens the button input without closing its value attribute; an optional CSS class and a
	 * hidden style are added first.
	 */
	public int doStartTag()throws JspException{

		JspWriter out = pageContext.getOut();
		
		StringBuffer sb=new StringBuffer();
		sb.append("<input type=\"button\" ");
		// A blank or whitespace-only class is treated as absent, leaving the default button look.
		if(buttonCssClass!=null && !buttonCssClass.trim().equals("")){
			sb.append(" class=\"");
			sb.append(buttonCssClass);
			sb.append("\" ");
		}
		if(display.equals("false")){
			sb.append(" style=\"display:none\" ");
		}
		sb.append(" value=\"");
		
		try{
			out.print(sb);
		}catch(Exception e){
			throw new JspException(e.toString());
		}
		
		// Includes the body directly in the output, inside the open value attribute.
		return EVAL_BODY_INCLUDE; 
	}

	public String getInnerTreeID() {
		return innerTreeID;
	}

	/**
	 * Passed to SelectTreeData as the last settings argument before the request data.
	 */
	public void setInnerTreeID(String innerTreeID) {
		this.innerTreeID = innerTreeID;
	}

	public String getRequestid() {
		return requestid;
	}

	/**
	 * Names the request attribute holding a Vector of tree data for doEndTag.
	 */
	public void setRequestid(String requestid) {
		this.requestid = requestid;
	}

}
