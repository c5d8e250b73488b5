/*
 * Opens an Ext border layout. When the tag starts, before its body runs, it declares the layout
 * variable in the nearest ExtScriptTag buffer, so region and panel tags nested inside append their
 * calls after that declaration. Nested tags refer to the layout through layoutName, which returns
 * the id.
 */
package com.neusoft.unieap.taglib.ext.layout;

import com.neusoft.unieap.taglib.ext.ExtScriptTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class LayoutTag extends TagSupport {

    private static final long serialVersionUID = 8080802237812969620L;

    private PageContext pageContext;

    private ExtScriptTag parent;
    
    /**
     * With this default, createLayout emits var layout = new Ext.BorderLayout(document.body,{});
     */
    private String id = "layout";
    
    public int doStartTag() throws JspException {
        this.parent = (ExtScriptTag) findAncestorWithClass(this, ExtScriptTag.class); 
        this.parent.getExtjsBuff().append(this.createLayout());
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
    	return EVAL_PAGE;
    }
    
    public void setPageContext(PageContext arg0) {
        this.pageContext = arg0;
    }

    // Release the tag handler state
    public void release() {
        super.release();
    }

    public PageContext getPageContext() {
        return pageContext;
    }
    
    public StringBuffer createLayout(){
    	StringBuffer result = new StringBuffer();
    	result.append(" var ").append(this.getId()).append(" = new Ext.BorderLayout(document.body,{});\n ");
    	return result;
    }
    
    public String layoutName(){
    	return this.getId();
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
