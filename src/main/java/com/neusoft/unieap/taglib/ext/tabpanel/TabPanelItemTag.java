/*
 * JSP tag for one tab inside a TabPanelTag. On start it finds the enclosing TabPanelTag and
 * ExtScriptTag, builds the tab's script through TabPanelItem and appends it to the ExtScriptTag's
 * buffer, then lets its body render. It builds an Ajax tab when isAjax is set and a url is given,
 * and a tab with static content otherwise.
 */
package com.neusoft.unieap.taglib.ext.tabpanel;

import com.neusoft.unieap.taglib.ext.ExtScriptTag;
import com.neusoft.unieap.taglib.ext.tabpanel.configuration.TabPanelItem;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TabPanelItemTag extends TagSupport {

	private static final long serialVersionUID = -8626381449774087534L;
	private TabPanelTag parent;
	private String panelItemContent = null;
	private String panelItemID;
	private String panelItemTitle;
	private String url = null;
	private boolean loadOnce = true;//默认为true
	private boolean isAjax = false;//默认为false
	/**
	 * Both Class objects are resolved by name on first use and cached statically for all
	 * instances.
	 */
	static Class tabPanelTagType;
	static Class extScriptTagType;
	
	public int doStartTag() throws JspException {
		if (tabPanelTagType == null) {
			try {
				tabPanelTagType =Class.forName("com.neusoft.unieap.taglib.ext.tabpanel.TabPanelTag");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// Kept for parent(); it is null when no TabPanelTag encloses this tag.
		this.parent = (TabPanelTag) findAncestorWithClass(this, tabPanelTagType); 
		if(extScriptTagType==null){
			try {
				extScriptTagType =Class.forName("com.neusoft.unieap.taglib.ext.ExtScriptTag");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		ExtScriptTag ancestor = (ExtScriptTag) findAncestorWithClass(this, extScriptTagType);
		// An ExtScriptTag ancestor is required; without one, findAncestorWithClass returns null
		// and this line throws.
		ancestor.getExtjsBuff().append(addItem());
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public String addItem() {
		TabPanelItem item = new TabPanelItem(this);
		// isAjax alone is not enough: with a null url the static branch runs and uses
		// panelItemContent instead.
		if(this.getIsAjax()&&this.getUrl() != null){
			// Both branches append the script from activate() after the add script.
			return item.addAjaxTab(panelItemID, panelItemTitle, url, loadOnce)
			.concat(item.activate());
		}else{
			return item.addTab(panelItemID, panelItemTitle, panelItemContent)
			.concat(item.activate());
		}
	}

	public void release() {
		super.release();
	}

	public String getPanelItemContent() {
		return panelItemContent;
	}

	public void setPanelItemContent(String panelItemContent) {
		this.panelItemContent = panelItemContent;
	}

	public String getPanelItemID() {
		return panelItemID;
	}

	public void setPanelItemID(String panelItemID) {
		this.panelItemID = panelItemID;
	}

	public String getPanelItemTitle() {
		return panelItemTitle;
	}

	public void setPanelItemTitle(String panelItemTitle) {
		this.panelItemTitle = panelItemTitle;
	}

	public boolean getLoadOnce() {
		return loadOnce;
	}

	public void setLoadOnce(boolean loadOnce) {
		this.loadOnce = loadOnce;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public TabPanelTag parent() {
		return parent;
	}

	public boolean getIsAjax() {
		return isAjax;
	}

	public void setIsAjax(boolean isAjax) {
		this.isAjax = isAjax;
	}

}
