package com.neusoft.unieap.taglib.htc;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * 输入控件
 */
public class InputTag extends HtcTagSupport {

    /**
     * This is returned as the HTC name. It needs to be set before outputProperties runs with any
     * attribute present, since the HTC lookup uses it.
     */
    private String htcname = null;
    private String type = "text";
    /** Constructor for InputTag */
    public InputTag() {
        super();
    }

    public String getHtcName(){
      return htcname;
    }

    public void setHtcname(String htcname){
      this.htcname=htcname;
    }

    /**
     * Set the type of this Input.
     *
     * @param type the input type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return String the type of this Input.
     */
    public String getType() {
        return this.type;
    }
    public int doEndTag() throws JspException {

        // Create the "input" element
        StringBuffer strBuffer = new StringBuffer();

            strBuffer.append("<input");
            // type is written apart from the property set. It is always present, defaults to
            // "text" and is HTML-filtered.
            strBuffer.append(" type=\"").append(ResponseUtils.filter(getType())).append("\" ");
            strBuffer.append(this.outputProperties());
            strBuffer.append(" />");
            ResponseUtils.write(pageContext, strBuffer.toString());
        return EVAL_PAGE;
    }

    /**
     * Release all allocated resources.
     */
    public void release() {
        super.release();
        this.htcname =null;
        this.type = "text";
    }
}
