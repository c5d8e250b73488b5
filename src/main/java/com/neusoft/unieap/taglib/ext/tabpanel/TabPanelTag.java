/*
 * JSP tag that emits a tab panel by appending CSS, then a div, then the panel creation script to
 * the enclosing ExtScriptTag's buffer; each piece comes from a helper that receives this tag. The
 * defaults give a top tab strip, a size of 600 by 200, and tab widths from 40 to 250 with 175
 * preferred. Nested TabPanelItemTag bodies run after doStartTag, so their scripts follow the
 * panel's script in the buffer.
 */
package com.neusoft.unieap.taglib.ext.tabpanel;

import com.neusoft.unieap.taglib.ext.ExtScriptTag;
import com.neusoft.unieap.taglib.ext.tabpanel.configuration.TabPanel;
import com.neusoft.unieap.taglib.ext.tabpanel.helper.TabPanelCssHelper;
import com.neusoft.unieap.taglib.ext.tabpanel.helper.TabPanelDivHelper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 构造TabPanel组件的tag
 */
public class TabPanelTag extends TagSupport {

	private static final long serialVersionUID = 232354517332908141L;
	// properties of TabPanel
	private String id;
	private String tabPosition = "top";
	private int minTabWidth = 40;
	private int maxTabWidth = 250;
	private int preferredTabWidth = 175;
	private Boolean resizeTabs = Boolean.TRUE;
	// size
	private int width = 600;
	private int height = 200;
	/**
	 * Resolved by name on the first doStartTag and shared by all instances of this class.
	 */
	static Class extScriptTagType;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int doStartTag() throws JspException {
		if(extScriptTagType==null){
			try {
				extScriptTagType =Class.forName("com.neusoft.unieap.taglib.ext.ExtScriptTag");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// A missing ExtScriptTag ancestor leaves this null, and the next line then throws.
		ExtScriptTag ancestor = (ExtScriptTag) findAncestorWithClass(this, extScriptTagType);
		// The fixed order puts the styles and the div markup in the buffer before the script that
		// creates the panel.
		ancestor.getExtjsBuff().append(generateCss()).append(generateDiv()).append(createtabPanel());
        return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * @return tabPanel
	 */
	public String createtabPanel() {
		TabPanel tabPanel = new TabPanel(this);
		return tabPanel.createTabPanel();
	}

	/**
	 * @return Div
	 */
	public String generateDiv() {
		TabPanelDivHelper helper = new TabPanelDivHelper(this);
		return helper.generateDiv();
	}

	/**
	 * @return Css
	 */
	public String generateCss() {
		TabPanelCssHelper helper = new TabPanelCssHelper(this);
		// Width and height are passed explicitly; the helper also holds this tag for any other
		// attributes.
		return helper.css(this.getWidth(),this.getHeight());
	}

	// 属性public访问方法
	public void release() {
		// Only the superclass state is cleared; this tag's attribute fields keep their values.
		super.release();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMaxTabWidth() {
		return maxTabWidth;
	}

	public void setMaxTabWidth(int maxTabWidth) {
		this.maxTabWidth = maxTabWidth;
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

	public Boolean getResizeTabs() {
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

}
