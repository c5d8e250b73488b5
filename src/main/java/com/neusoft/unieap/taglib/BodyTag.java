package com.neusoft.unieap.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * 为体现移除Session中DataSet的事件重新封装Body标签
 *
 */


public class BodyTag extends TagSupport {

    /**
	 * 构造函数
	 */    

    public BodyTag() {
    }

    /**
	 * 重写Tag中的开始标签方法
	 * @return int 标签执行结果信息
	 * @exception JspException JSP异常
	 */        

    public int doStartTag() throws JspException {
        // Leaving the page calls removeDataSetFromSession, which the page's scripts must define.
        ResponseUtils.write(this.pageContext, "<body onbeforeunload = removeDataSetFromSession()>");
        return EVAL_BODY_INCLUDE; //包容性的，包容标签的内容。
    }

    /**
	 * 重写Tag中的结束标签方法
	 * @return int 标签执行结果信息
	 * @exception JspException JSP异常
	 */    

    public int doEndTag() throws JspException {
        // Closes the body opened in doStartTag.
        ResponseUtils.write(this.pageContext, "</body>"); 
        return EVAL_PAGE;
    }


}
