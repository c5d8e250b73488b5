/*
 * Wraps its body in container markup chosen by type: ContainerConfig supplies the opening string
 * in doStartTag and the closing string in doEndTag, and the body is included directly rather than
 * buffered.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.config.ContainerConfig;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

public class ContainerTag extends BodyTagSupport {

    private String type = null;

    public ContainerTag() {
        super();
    }

    public void setType(String type) {
        this.type = type;
    }

    public int doStartTag() throws JspException {
        ResponseUtils.write(pageContext, ContainerConfig.getDoStartTagString(type));
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        ResponseUtils.write(pageContext, ContainerConfig.getDoEndTagString(type));
        return EVAL_PAGE;
    }

}
