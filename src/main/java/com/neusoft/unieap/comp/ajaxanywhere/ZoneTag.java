/*
 * A JSP body tag that wraps its body in a span whose id is "aazone." plus the zone name and whose
 * auto attribute holds "true" or "false". doStartTag writes the opening span and has the body
 * buffered. doAfterBody, on a request AAUtils judges to be ajax, stores the buffered body as a
 * request attribute keyed by the zone name. doEndTag then writes the buffered body and the closing
 * span.
 */
package com.neusoft.unieap.comp.ajaxanywhere;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ZoneTag extends BodyTagSupport   {

    private String name;

    private String auto;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int doStartTag() throws JspException {

        try {
	        // Double quotes in the name are escaped as &quot; so they cannot end the id attribute
	        // early; auto is written exactly as setAuto stored it.
	        pageContext.getOut().print(new StringBuffer()
	                .append("<span id=\"aazone.")
	                .append(name.replaceAll("\"", "&quot;"))
	                .append("\" auto=\"")
	                .append(getAuto())
	                .append("\">")
	                .toString());


            // EVAL_BODY_BUFFERED makes the container collect the body into bodyContent instead of
            // writing it out, and both doAfterBody and doEndTag read it from there.
            return EVAL_BODY_BUFFERED;

        } catch (IOException ioe) {

            throw new JspException(ioe);
        }

    }



    public int doEndTag() throws JspException {

        try {

	        pageContext.getOut().print(getBodyContentAsString());

	        pageContext.getOut().print("</span>");

	        return EVAL_PAGE;

        } catch (IOException ioe) {

            throw new JspException(ioe);
        }

    }

    public int doAfterBody() throws JspException {

    	if(AAUtils.isAjaxRequest(pageContext.getRequest())){
    		// The key is "AjaxAnywhere.zoneContent." plus the raw name, e.g. zone "grid" gives
    		// "AjaxAnywhere.zoneContent.grid"; unlike the id, the name is not escaped here.
    		String key = new StringBuffer().append("AjaxAnywhere.zoneContent.").append(name).toString();
    		pageContext.getRequest().setAttribute(key, getBodyContentAsString());
    	}

    	return super.doAfterBody();
    }



    private String getBodyContentAsString() {

        // Gives "" when nothing was buffered, as for a tag with no body.
        return bodyContent == null ? "" : bodyContent.getString();
    }


	public String getAuto() {
		return auto;
	}

	public void setAuto(String auto) {
		// Any value other than a case-insensitive "true", e.g. "yes" or null, is stored as
		// "false".
		if("true".equalsIgnoreCase(auto)){
			this.auto = "true";
		} else {
			this.auto = "false";
		}
	}
}
