/*
 * Holds the attributes of one tab page nested inside a TabpageTag. When its end tag is reached, it
 * hands a shallow copy of itself to the nearest enclosing TabpageTag, which renders all collected
 * pages. doEndTag decides whether the page is shown from its tag body or loaded from its url by
 * setting content; non-null content later marks the page as inline. The copy lets the container
 * keep this page's values even if this handler's fields are changed afterwards through release or
 * new attribute setters.
 */
package com.neusoft.unieap.taglib.commontab;

import com.neusoft.unieap.config.SystemConfig;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class TabPage extends BodyTagSupport implements Cloneable {
	/**
	 * Inline body text captured by doEndTag; null means the page is loaded from its url. release
	 * does not reset it, because doEndTag always overwrites it first.
	 */
	private String content = null;
	private String iframeid = null;

	public String getContent() {
		return content;
	}

	public TabPage() {
		iframeid = "";
	}

	public int doEndTag() {
		// Case examples: a body with no url gives the body text; no body and no url gives ""; url
		// "about:blank" gives "about:blank" even with a body; any other url leaves null.
		content = null;
		if (this.getBodyContent() != null && getUrl() == null) {
			// 取出标签中间的内容
			content = this.getBodyContent().getString();
		}

		if (this.getBodyContent() == null && getUrl() == null)
			content = "";

		if (url != null && url.equals("about:blank")) {
			content = "about:blank";
		}

		// Walks up past any intermediate tags until the enclosing TabpageTag is found.
		Tag tabPage = getParent();
		while (!(tabPage instanceof TabpageTag)) {
			tabPage = tabPage.getParent();
		}
		((TabpageTag) tabPage).addTab(this.clone());
		return Tag.EVAL_PAGE;
	}

	/**
	 * Field-by-field shallow copy through Object.clone, which is permitted because the class
	 * implements Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Restores each attribute to the same default as its field initializer or the constructor, so
	 * a reused handler starts from the declared defaults.
	 */
	public void release() {
		super.release();
		text = null;
		title = null;
		active = false;
		url = null;
		cached = "true";
		height = "300";
		image = null;
		securityid = null;
		enabled = true;
		visible = true;
		resource = null;
		firstLoad = false;
		iframeid = "";
		autoCheckEAP = true;
		pageCheckFailPass = false;
		checkOnTabMainJSMethod = "";
		needCheckBeforeChangePage = true;
	}
	public boolean isActive() {
		return active;
	}

	public String getCached() {
		return cached;
	}

	public String getHeight() {
		return height;
	}

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getResource() {
		return resource;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setCached(String cached) {
		this.cached = cached;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		// Runs the value through the JSTL expression evaluator so "${...}" resolves against
		// pageContext. On a JspException the error is logged and url is cleared.
		try {
			Object reValue = ExpressionEvaluatorManager.evaluate("url",
					url.toString(), String.class, this, pageContext);
			this.url = (String) reValue;
		} catch (JspException ex) {
			this.url = null;
			Log log = LogFactory.getLog(SystemConfig.logCatagroy);
			log.error("", ex);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	private String text;

	private String title;

	private boolean active;

	private String url = null;

	/**
	 * Written unquoted into the script as item.cached, so it must be a script literal such as
	 * "true" or "false".
	 */
	private String cached = "true";

	/**
	 * Used both as the script's item.height and, for the first active page, as the pixel height of
	 * the container iframe.
	 */
	private String height = "300";

	private String image;

	/**
	 * When non-empty, TabpageTag looks up the current user's permission for
	 * "servletPath:securityid" and may hide, disable or drop the page.
	 */
	private String securityid;

	public String getSecurityid() {
		return this.securityid;
	}

	public void setSecurityid(String securityid) {
		this.securityid = securityid;
	}

	private boolean enabled = true;

	private boolean visible = true;

	/**
	 * Message key; when set, TabpageTag replaces text with the message looked up for it.
	 */
	private String resource;
	
	private boolean firstLoad = false;
	
	public boolean isFirstLoad()
	{
		return firstLoad;
	}
	
	public void setFirstLoad(boolean firstLoad)
	{
		this.firstLoad = firstLoad;
	}
	
	public String getIframeid() {
		return iframeid;
	}
	public void setIframeid(String iframeid) {
		this.iframeid = iframeid;
	}
	private boolean autoCheckEAP = true;
	
	public boolean getAutoCheckEAP() {
		return autoCheckEAP;
	}
	public void setAutoCheckEAP(boolean autoCheckEAP) {
		this.autoCheckEAP = autoCheckEAP;
	}
	private boolean pageCheckFailPass = false;
	
	public boolean isPageCheckFailPass() {
		return pageCheckFailPass;
	}
	public void setPageCheckFailPass(boolean pageCheckFailPass) {
		this.pageCheckFailPass = pageCheckFailPass;
	}
	
	private String checkOnTabMainJSMethod = "";
	public String getCheckOnTabMainJSMethod() {
		return checkOnTabMainJSMethod;
	}
	public void setCheckOnTabMainJSMethod(String checkOnTabMainJSMethod) {
		this.checkOnTabMainJSMethod = checkOnTabMainJSMethod;
	}
	private boolean needCheckBeforeChangePage = true;

	public boolean isNeedCheckBeforeChangePage() {
		return needCheckBeforeChangePage;
	}
	public void setNeedCheckBeforeChangePage(boolean needCheckBeforeChangePage) {
		this.needCheckBeforeChangePage = needCheckBeforeChangePage;
	}
}
