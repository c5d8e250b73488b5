/*
 * Writes the CSS link and script tags a page needs. When WebResourceConfig is active and
 * mustImport is not set, the resource config supplies the markup. For the two data-window popup
 * pages it is built from the comma-separated "resource" request parameter; for every other page it
 * is built from the request. An empty result, an inactive config, or mustImport falls back to
 * getResult, which builds the tags from BaseConfig.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.comp.individuation.topic.Topic;
import com.neusoft.unieap.comp.resource.WebResourceConfig;
import com.neusoft.unieap.config.BaseConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class BaseTag extends TagSupport  {

	private boolean mustImport = false;
	
	private final String DWPOPWINURL = "/unieap/pages/datawindow/DataWindowPopWin.jsp";
	
	private final String DWQUERYWINURL = "/unieap/pages/datawindow/DataWindowQueryWin.jsp";

	
	public int doEndTag() throws JspException {
		
		WebResourceConfig instance = WebResourceConfig.getInstance();
		String result = "";
		if(instance.getState()&&!isMustImport()){
		    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		    String servletPath = request.getServletPath();
		    if(DWPOPWINURL.equals(servletPath)||DWQUERYWINURL.equals(servletPath)){
		        // A missing or empty parameter leaves result empty, which triggers the fallback
		        // below.
		        String resource = request.getParameter("resource");
		        if(resource!=null&&resource.length()>0)
		            result = instance.getResult(resource.split(","),request);
		    }else{
		        result = instance.getWebResource(request);
		    }
		    if("".equals(result))
		        result = getResult();
		}else{
		    result = getResult();       
		}
		ResponseUtils.write(pageContext,result);
		// Cleared after each use so that a reused tag instance starts without the flag.
		mustImport = false;
		return EVAL_PAGE;
	}
	
	
	/**
	 * 返回此标签要加载的css及js引用
	 * @return
	 */
	private String getResult(){
		StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append("<link  rel=").append("\"").append(BaseConfig.link.getProperty("rel")).append("\"");
			// Only the length of the fixed CSS prefix is cut from the configured href, so the href
			// must start with it; e.g. href "/unieap/css/base.css" with topic prefix "/theme/blue"
			// yields "/theme/blue/base.css".
			stringbuffer.append(" href=\"").append(Topic.getInstance().getTopicPrefix((HttpServletRequest)pageContext.getRequest())).append("/").append(BaseConfig.link.getProperty("href").substring("/unieap/css/".length())).append("\"");
			stringbuffer.append(" type=\"").append(BaseConfig.link.getProperty("type")).append("\"").append("></link>\n");
		
		String[] str = BaseConfig.JSNames;
		
		// One script tag per name in BaseConfig.JSNames, each resolved under BaseConfig.baseRoot.
		for(int i = 0; i < str.length; i++)
		{
			stringbuffer.append("<script  language=javascript src=\"");
			stringbuffer.append(BaseConfig.baseRoot);
			stringbuffer.append(str[i]).append("\"> </script>\n");
		}
		
		return stringbuffer.toString();
	}

	public boolean isMustImport() {
		return mustImport;
	}


	public void setMustImport(boolean mustImport) {
		this.mustImport = mustImport;
	}
}
