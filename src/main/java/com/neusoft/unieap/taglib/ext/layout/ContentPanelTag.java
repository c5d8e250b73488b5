/*
 * Builds the Ext script for one content panel nested in a region tag. When the tag opens it keeps
 * a reference to the enclosing RegionTag. When it closes it appends five fragments to the buffer
 * of the nearest ExtScriptTag ancestor: the div and iframe markup, the panel variable declaration,
 * the call that adds the panel to the layout, and optional setContent and setUrl calls. The id
 * serves as both the JavaScript variable name and the string id given to Ext.ContentPanel, so each
 * later fragment refers to the variable declared earlier.
 */
package com.neusoft.unieap.taglib.ext.layout;

import com.neusoft.unieap.taglib.ext.ExtScriptTag;
import com.neusoft.unieap.taglib.ext.layout.configuration.ContentPanel;
import com.neusoft.unieap.taglib.ext.layout.helper.DivAndIframeHelper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class ContentPanelTag extends TagSupport {

    private static final long serialVersionUID = 8880052237812969620L;

    /**
     * Set in doStartTag and read by addContentPanel for the region name, so it is null until the
     * tag has started.
     */
    private RegionTag parent;

    /**
     * This field shadows TagSupport's id, and the getter and setter here override TagSupport's.
     */
    private String id;
    
    private PageContext pageContext;
    
    /**
     * Defaults to the empty string; addContentPanel uses the parent region's target, not this
     * field.
     */
    private String target = "";
    
    private Boolean autoCreate = false;
    
    private String title;
    
    private String url;
    
    private String params;
    
    private Boolean loadOnce = true;
    
    private Boolean fitToFrame = true;
    
    private Boolean autoScroll = true;
    
    private Boolean closable = false;
    
    private String content;
    
    private String resizeEl;
    
    private String toolbar;
    
    public int doStartTag() throws JspException {
        // Casts the direct parent, so this tag must sit immediately inside a region tag or a
        // ClassCastException is thrown.
        parent = (RegionTag) this.getParent();
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
    	ExtScriptTag te = (ExtScriptTag) findAncestorWithClass(this, ExtScriptTag.class);
        // Order matters: the var declaration from createContentPanel must come before the add,
        // setContent and setUrl calls that use it. If there is no ExtScriptTag ancestor, te is
        // null and this line throws.
        te.getExtjsBuff().append(this.generateDivAndIframe()).append(this.createContentPanel())
        	.append(this.addContentPanel()).append(this.addContent()).append(this.addUrl());
         // Publishes a fixed iframe id, whatever this panel's id is.
         te.getPageContext().setAttribute("iframeID", "centerIframe");
         return EVAL_PAGE;
    }
    
    public String addContentPanel(){
    	LayoutTag layoutTag = (LayoutTag)findAncestorWithClass(this, LayoutTag.class);
    	StringBuffer result = new StringBuffer();
    	// For layout id 'layout', region target 'center' and panel id 'main' this yields
    	// layout.add('center',main) ;
    	result.append(layoutTag.layoutName()).append(".").append("add")
    		.append("(").append("'").append(parent.getTarget()).append("'").append(",").append(this.getId()).append(") ;\n");
    	return result.toString();
    }
    
    public String generateDivAndIframe(){    	
    	DivAndIframeHelper helper = new DivAndIframeHelper(this);
    	return helper.generateDivAndIframe();
    }
    
    public String contentPanelConfig(){
    	ContentPanel contentPanel = new ContentPanel(this);
    	return contentPanel.contentPanelConfig();
    }
    
    public StringBuffer createContentPanel(){
    	StringBuffer result = new StringBuffer();
    	   // For id 'main' this yields var main= new Ext.ContentPanel('main',<config> ); with the
    	   // config text built by ContentPanel.
    	   result.append(" var ")
    	   .append(this.getId())
    	   .append("= new Ext.ContentPanel(")
    	   .append("'").append(this.getId()).append("'").append(",").append(contentPanelConfig()).append(" ); \n");
    	return result;
    }

    public String addUrl(){
    	if(this.getUrl() !=null){
    		// For url 'page.jsp' and id 'main' this yields main.setUrl('page.jsp');main.refresh();
    		// and with no url a single space is returned, so doEndTag can append the result
    		// unconditionally.
    		StringBuffer result = new StringBuffer(this.getId()).append(".setUrl(")
    			.append("'").append(this.getUrl()).append("'").append(");").append(this.getId()).append(".refresh();\n");
    		return result.toString();
    	}else{
    		return " ";
    	}	
    }
    
    public String addContent(){
    	// The content goes between double quotes in a setContent call; a null content yields a
    	// single space.
    	if (this.getContent() !=null){
    	   StringBuffer result = new StringBuffer(this.getId()).append(".setContent(")
    	    .append("\"").append(this.getContent()).append("\" ) ;\n ");
    	   return result.toString();
    	}else{
    		return " ";
    	}
    }
     
    // Release the tag handler state
    public void release() {
        super.release();
    }

	/**
	 * 获得ID
	 * @return id
	 */
	public String getId() {
		return id;
	}


	/**
	 * 设置ID
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}


	public Boolean getClosable() {
		return closable;
	}

	public void setClosable(Boolean closable) {
		this.closable = closable;
	}

	public Boolean getFitToFrame() {
		return fitToFrame;
	}

	public void setFitToFrame(Boolean fitToFrame) {
		this.fitToFrame = fitToFrame;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}


	/**
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}


	public PageContext getPageContext() {
		return pageContext;
	}


	/**
	 * Stores the context in this class's own field, which getPageContext returns.
	 */
	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}
    
    public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}
	


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public Boolean getAutoCreate() {
		return autoCreate;
	}

	public void setAutoCreate(Boolean autoCreate) {
		this.autoCreate = autoCreate;
	}


	

	public String getParams() {
		return params;
	}


	public void setParams(String params) {
		this.params = params;
	}


	/**
	 * @return the loadOnce
	 */
	public Boolean getLoadOnce() {
		return loadOnce;
	}


	/**
	 * @param loadOnce the loadOnce to set
	 */
	public void setLoadOnce(Boolean loadOnce) {
		this.loadOnce = loadOnce;
	}


	public Boolean getAutoScroll() {
		return autoScroll;
	}
 

	public void setAutoScroll(Boolean autoScroll) {
		this.autoScroll = autoScroll;
	}


	/**
	 * @return the resizeEl
	 */
	public String getResizeEl() {
		return resizeEl;
	}


	/**
	 * @param resizeEl the resizeEl to set
	 */
	public void setResizeEl(String resizeEl) {
		this.resizeEl = resizeEl;
	}


	/**
	 * @return the toolbar
	 */
	public String getToolbar() {
		return toolbar;
	}


	/**
	 * @param toolbar the toolbar to set
	 */
	public void setToolbar(String toolbar) {
		this.toolbar = toolbar;
	}



	/**
	 * Returns the region captured by doStartTag, or null before the tag has started.
	 */
	public RegionTag parent(){
    	return this.parent;
    }
	
    
}
