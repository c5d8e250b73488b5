/*
 * Adds one region to the enclosing border layout. When the tag starts, it appends a single
 * addRegion call to the nearest ExtScriptTag buffer before its body runs. Content panels nested
 * inside are therefore added to a region that already exists. LayoutRegion, built over this tag,
 * produces the configuration text. The many attribute fields are plain bean properties with
 * defaults, set from the tag and exposed through getters.
 */
package com.neusoft.unieap.taglib.ext.layout;

import com.neusoft.unieap.taglib.ext.ExtScriptTag;
import com.neusoft.unieap.taglib.ext.layout.configuration.LayoutRegion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONException;

public class RegionTag extends TagSupport {

    private static final long serialVersionUID = 8080052237812969620L;

    private PageContext pageContext;

    /**
     * Captured in doStartTag; addRegion reads its layoutName, so addRegion must not run before
     * doStartTag.
     */
    private LayoutTag parent;
    
    /**
     * The region name is the quoted first argument of addRegion and the name of the JavaScript
     * variable that receives the config. Nested ContentPanelTags pass it to layout.add.
     */
    private String target;
    
    private String id;
    
    /**
     * Defaults to 100; minSize and maxSize are plain ints and default to 0.
     */
    private int initialSize=100;
    
    private int minSize;
    
    private int maxSize;
    
    private Boolean titlebar = true;
    
    private Boolean collapsible = true;
    
    private Boolean animate = true;
    
    private Boolean split = true;
    
    private String tabPosition = "bottom";
    
    private Boolean closeOnTab = true;
    
    private Boolean alwaysShowTabs = false;
    
    private Boolean resizeTabs = true;
    
    private Boolean autoHide = true;
    
    private Boolean autoScroll = true;
    
    private Boolean collapsed = false;
    
    /**
     * Defaults to a single space, whereas title defaults to the empty string.
     */
    private String collapsedTitle = " ";
    
    private Boolean disableTabTips = false;
    
    private Boolean floatable = true;
    
    private Boolean hidden = false;
    
    private Boolean hideTabs = false;
    
    private Boolean hideWhenEmpty = false;
    
    private int minTabWidth = 40;
    
    private int preferredTabWidth = 150;
    
    private Boolean preservePanels = false;
    
    private Boolean showPin = false;
    
    private String title = "";

    public int doStartTag() throws JspException {
        // Casts the direct parent, so the region tag must sit immediately inside a layout tag or a
        // ClassCastException is thrown.
        this.parent = (LayoutTag) this.getParent(); 
        ExtScriptTag te = (ExtScriptTag) findAncestorWithClass(this, ExtScriptTag.class);
        // Appended at start rather than at end, so the region exists before nested panel tags
        // append their add calls.
        te.getExtjsBuff().append(this.addRegion());
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
    	return EVAL_PAGE;
    }
    
    public String getId() {
		return id;
	}
    
    public String regionConfig() throws JSONException{
    	LayoutRegion regionConfig = new LayoutRegion(this);
    	// Delegates to LayoutRegion.minConfig, which may throw JSONException; createRegion catches
    	// it.
    	return regionConfig.minConfig();
    }
       
    public StringBuffer createRegion(){
    	StringBuffer result = new StringBuffer();
    	try {
			// Emits an assignment such as west = <config>, written without var. Java evaluates
			// regionConfig() only after the first three appends, so if it throws, the stack trace
			// is printed and " west = " is returned with nothing after it.
			result.append(" ").append(this.getTarget()).append(" = ")
				.append(regionConfig());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    public String addRegion(){
    	StringBuffer result = new StringBuffer();
    	// For layout id 'layout' and target 'west' this yields layout.addRegion('west', west =
    	// <config> ); so the config is both passed to addRegion and kept in a variable named after
    	// the target.
    	result.append(parent.layoutName()).append(".")
    		.append("addRegion").append("(")
    		.append("'").append(this.getTarget()).append("'").append(",")
    		.append(this.createRegion()).append(" )").append(";\n");
    
    	return result.toString();
    }
    
	
    public Boolean getAnimate() {
		return animate;
	}

	public void setAnimate(Boolean animate) {
		this.animate = animate;
	}

	public Boolean getCollapsible() {
		return collapsible;
	}

	public void setCollapsible(Boolean collapsible) {
		this.collapsible = collapsible;
	}

	public int getInitialSize() {
		return initialSize;
	}

	public void setInitialSize(int initialSize) {
		this.initialSize = initialSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public Boolean getTitlebar() {
		return titlebar;
	}

	public void setTitlebar(Boolean titlebar) {
		this.titlebar = titlebar;
	}

	/**
	 * Overrides TagSupport.setId and stores the value in this class's own id field, which getId
	 * returns.
	 */
	public void setId(String id) {
		this.id = id;
	}

	// Release the tag handler state
    public void release() {
        super.release();
    }

	public Boolean getSplit() {
		return split;
	}

	public void setSplit(Boolean split) {
		this.split = split;
	}

	public int getMinSize() {
		return minSize;
	}

	public void setMinSize(int minSize) {
		this.minSize = minSize;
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

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Returns the Boolean wrapper. closeOnTab and resizeTabs have only is-prefixed getters, while
	 * alwaysShowTabs also has getAlwaysShowTabs at the end of the class, which returns the same
	 * field.
	 */
	public Boolean isAlwaysShowTabs() {
		return alwaysShowTabs;
	}

	public void setAlwaysShowTabs(Boolean alwaysShowTabs) {
		this.alwaysShowTabs = alwaysShowTabs;
	}

	public Boolean isCloseOnTab() {
		return closeOnTab;
	}

	public void setCloseOnTab(Boolean closeOnTab) {
		this.closeOnTab = closeOnTab;
	}

	public Boolean isResizeTabs() {
		return resizeTabs;
	}

	public void setResizeTabs(Boolean resizeTabs) {
		this.resizeTabs = resizeTabs;
	}

	public String getTabPosition() {
		return tabPosition;
	}

	public void setTabPosition(String tabPosition) {
		this.tabPosition = tabPosition;
	}

	public Boolean getAutoHide() {
		return autoHide;
	}

	public void setAutoHide(Boolean autoHide) {
		this.autoHide = autoHide;
	}

	public Boolean getAutoScroll() {
		return autoScroll;
	}

	public void setAutoScroll(Boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public Boolean getCollapsed() {
		return collapsed;
	}

	public void setCollapsed(Boolean collapsed) {
		this.collapsed = collapsed;
	}

	public String getCollapsedTitle() {
		return collapsedTitle;
	}

	public void setCollapsedTitle(String collapsedTitle) {
		this.collapsedTitle = collapsedTitle;
	}

	public Boolean getDisableTabTips() {
		return disableTabTips;
	}

	public void setDisableTabTips(Boolean disableTabTips) {
		this.disableTabTips = disableTabTips;
	}

	public Boolean getFloatable() {
		return floatable;
	}

	public void setFloatable(Boolean floatable) {
		this.floatable = floatable;
	}

	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public Boolean getHideTabs() {
		return hideTabs;
	}

	public void setHideTabs(Boolean hideTabs) {
		this.hideTabs = hideTabs;
	}

	public Boolean getHideWhenEmpty() {
		return hideWhenEmpty;
	}

	public void setHideWhenEmpty(Boolean hideWhenEmpty) {
		this.hideWhenEmpty = hideWhenEmpty;
	}

	public int getMinTabWidth() {
		return minTabWidth;
	}

	public void setMinTabWidth(int minTabWidth) {
		this.minTabWidth = minTabWidth;
	}

	public int getPreferredTabWidth() {
		return preferredTabWidth;
	}

	public void setPreferredTabWidth(int preferredTabWidth) {
		this.preferredTabWidth = preferredTabWidth;
	}

	public Boolean getPreservePanels() {
		return preservePanels;
	}

	public void setPreservePanels(Boolean preservePanels) {
		this.preservePanels = preservePanels;
	}

	public Boolean getShowPin() {
		return showPin;
	}

	public void setShowPin(Boolean showPin) {
		this.showPin = showPin;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Boolean getAlwaysShowTabs() {
		return alwaysShowTabs;
	}
}
