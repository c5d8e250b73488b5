/*
 * Renders an HTML textarea. Its attributes come from outputProperties using the "TextArea" HTC
 * defaults, and its body is the escaped value property.
 */
package com.neusoft.unieap.taglib.htc;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

public class TextAreaTag extends HtcTagSupport {

    public String getHtcName(){
      return "TextArea";
    }

    public int doEndTag() throws JspException {
        // Create the "textarea" element
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<textarea");
        strBuffer.append(this.outputProperties());
        String textvalue = "";
        // A value set through setValue appears twice: as a value attribute from outputProperties
        // and as the escaped body. Without a value the body is empty.
        if (this.getValue()!= null ){
            textvalue = ResponseUtils.filter(this.getValue());
        }

        strBuffer.append(String.valueOf(String.valueOf(new StringBuffer(" >").append(textvalue).append("</textarea>"))));
        ResponseUtils.write(pageContext, strBuffer.toString());
      return EVAL_PAGE;
    }

    /**
     * Release all allocated resources.
     */
    public void release() {
        super.release();
    }
}
