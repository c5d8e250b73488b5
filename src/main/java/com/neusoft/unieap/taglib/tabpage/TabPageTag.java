/*
 * Renders a namespaced TabPage element around the tag body: doStartTag writes the opening tag with
 * the prefix from TabpageConfig and the attributes set on the handler, the body is included as is,
 * and doEndTag closes the element. Both methods read the prefix from TabpageConfig when they
 * render, so the opening and closing tags carry the same prefix.
 */
package com.neusoft.unieap.taglib.tabpage;

import com.neusoft.unieap.config.TabpageConfig;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;


public class TabPageTag extends TagSupport {

    private String       id              = null;
    private String       style           = null;
    private String       selectedIndex   = null;
    private String       maxShowPageNum  = null;

    public String getId() {
        return id;
    }

    public String getStyle() {
        return style;
    }

    public String getSelectedIndex() {
        return selectedIndex;
    }

    public String getMaxShowPageNum() {
        return maxShowPageNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSelectedIndex(String selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setMaxShowPageNum(String maxShowPageNum) {
        this.maxShowPageNum = maxShowPageNum;
    }

    public TabPageTag() {
        super();
    }

    public int doStartTag() throws JspException {
        StringBuffer output = new StringBuffer();
        output.append("<").append(TabpageConfig.getPureTabPageXmlNs()).append(":TabPage");
        // id and style are always written; an unset one appends the text null, because
        // StringBuffer.append of a null String writes "null".
        output.append(" id=\"").append(getId()).append("\"");
        output.append(" style=\"").append(getStyle()).append("\"");
        // selectedIndex and maxShowPageNum are optional and are emitted only when set, e.g.
        // selectedIndex="2".
        if (getSelectedIndex() != null) {
            output.append(" selectedIndex=\"").append(getSelectedIndex()).append("\"");
        }
        if (getMaxShowPageNum() != null){
            output.append(" maxShowPageNum=\"").append(getMaxShowPageNum()).append("\"");
        }
        output.append(">");

        ResponseUtils.write(pageContext, output.toString());
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {

        ResponseUtils.write(pageContext, "</".concat(TabpageConfig.getPureTabPageXmlNs()).concat(":TabPage>"));

        return EVAL_PAGE;
    }

}
