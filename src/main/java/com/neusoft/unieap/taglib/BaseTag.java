/*
 * Tag that writes, at its end tag, the framework stylesheet link and the script includes for its
 * JavaScript files. Each path is prefixed with the request's context path. The includes are
 * written in the order listed, so the browser loads them in that order. EVAL_PAGE lets the rest of
 * the page render.
 */
package com.neusoft.unieap.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;

/**
 * 基础标签，用于引入基本的css和javascript
 * 
 */
public class BaseTag extends TagSupport {
	
	private Log log = LogFactory.getLog(this.getClass().getName());
	
	
	public int doEndTag() throws JspException {
		
		// With context path "/app" the stylesheet resolves to "/app/css/UniEAP.css". With the root
		// context, "" gives "/css/UniEAP.css".
		String appPath = ((HttpServletRequest)pageContext.getRequest()).getContextPath();
		StringBuffer stringbuffer = new StringBuffer();
		
		stringbuffer.append("<link    rel=\"stylesheet\" href=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/css/UniEAP.css\" type=\"text/css\"></link>\n");
		stringbuffer.append("<script  language=javascript src=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/js/unieap/Globals.js\"></script>\n");
		stringbuffer.append("<script  language=javascript src=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/js/unieap/Common.js\"></script>\n");
		stringbuffer.append("<script  language=javascript src=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/js/unieap/DatePicker.js\"></script>\n");
		stringbuffer.append("<script  language=javascript src=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/js/unieap/Tree.js\"></script>\n");
		stringbuffer.append("<script  language=javascript src=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/js/unieap/DWManager.js\"></script>\n");
		stringbuffer.append("<script  language=javascript src=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/js/unieap/DWNameRule.js\"></script>\n");
		stringbuffer.append("<script  language=javascript src=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/js/unieap/DataWindow.js\"></script>\n");
		stringbuffer.append("<script  language=javascript src=\"");
		stringbuffer.append(appPath);
		stringbuffer.append("/js/unieap/DWFacade.js\"></script>\n");
		
		
				
		// All the markup goes out in one write to the page's current writer.
		ResponseUtils.write(pageContext, stringbuffer.toString());
		
	
		return EVAL_PAGE;
	}
	
	

}
