/*
 * Writes, at the end of the tag, a stylesheet link whose rel, href and type come from
 * BaseConfig.link, with href prefixed by the web application's context path. One script tag
 * follows for each entry of BaseConfig.JSNames, with its source made of baseRoot plus the name and
 * no context path added here.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.config.BaseConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class BaseTag extends TagSupport {

    public int doEndTag() throws JspException {
        String appPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("<link  rel=").append("\"").append(BaseConfig.link.getProperty("rel")).append("\"");
        stringbuffer.append(" href=\"").append(appPath).append(BaseConfig.link.getProperty("href")).append("\"");
        stringbuffer.append(" type=\"").append(BaseConfig.link.getProperty("type")).append("\"").append("></link>\n");
        
        String[] jsNames = BaseConfig.JSNames;
        for (int i = 0; i < jsNames.length; ++i) {
            stringbuffer.append("<script  language=javascript src=\"");
            stringbuffer.append(BaseConfig.baseRoot);
            stringbuffer.append(jsNames[i]).append("\"> </script>\n");

        }

        ResponseUtils.write(pageContext, stringbuffer.toString());
        return EVAL_PAGE;
    }

}
