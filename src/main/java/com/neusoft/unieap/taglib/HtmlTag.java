/*
 * Tag that opens the page with an HTML element carrying the namespace declarations from EAPConfig.
 * It adds a style rule that binds the TabPage and Page elements of the tab-page prefix to
 * TabPage.htc. The body is then included, and doEndTag closes the element.
 */
package com.neusoft.unieap.taglib;

import com.neusoft.unieap.plugin.EAPConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * 自动生成xmlns等Html标签
 * 
 */


public class HtmlTag extends TagSupport {
  
	/**构造函数**/

	public HtmlTag() {
	}
            
	
	/**
	 *  开始Tag标签并产生属性值
	 *  @return int
	 *  @throws JspException           
	 */
    public int doStartTag() throws JspException {
		StringBuffer stringbuffer=new StringBuffer();
		String appPath = ((HttpServletRequest)pageContext.getRequest()).getContextPath();
		stringbuffer.append("<HTML ");	
 		stringbuffer.append(EAPConfig.getXmlNs());
 		stringbuffer.append(">\n");
 		stringbuffer.append("<STYLE>\n");
		// The Java "\\:" writes one backslash, which escapes the colon in the CSS selector. A
		// prefix p gives "p\:TabPage,p\:Page".
		stringbuffer.append(EAPConfig.getPureTabPageXmlNs()).append("\\:TabPage,").append(EAPConfig.getPureTabPageXmlNs()).append("\\:Page{\n");
		// The behavior URL carries the context path, e.g. "/app/htc/unieap/TabPage.htc".
		stringbuffer.append("behavior:url(").append(appPath).append("/htc/unieap/TabPage.htc);\n");
		stringbuffer.append("}\n");
		stringbuffer.append("</STYLE>");
		
	    ResponseUtils.write(this.pageContext, stringbuffer.toString());
	    return EVAL_BODY_INCLUDE; //包容性的，包容标签的内容
    }

	/**
	 * 结束Tag标签
	 * @exception JspException
	 * @return int - 结合Tag的有关信息
	 */

    public int doEndTag() throws JspException {
        ResponseUtils.write(this.pageContext, "</html>");
        return EVAL_PAGE;
    }


}
