package com.neusoft.unieap.taglib.commontab;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Handler for one tab inside a TabpageTag. At its end tag it hands the enclosing container a copy
 * of itself. The copy keeps this tab's values even if the handler is reused for the next tab.
 */
public class TabPage extends BodyTagSupport implements Cloneable {

	/**
	 * Sets the same defaults that release restores.
	 */
	public TabPage() {
		super();
		iframeid = "";
		content = null;
		autoCheckEAP = true;
		pageCheckFailPass = false;
		checkOnTabMainJSMethod = "";
		needCheckBeforeChangePage = true;
	}

	// 内容
	private String content = null;

	// iframeid
	private String iframeid = null;

	// 默认是否进行EAP framework校验
	private boolean autoCheckEAP = true;

	// 如果页面校验错误，是否继续向下操作
	private boolean pageCheckFailPass = false;

	// 校验成功以后用户增加的javascript方法
	private String checkOnTabMainJSMethod = "";

	// 在切换页面之前是否需要校验
	private boolean needCheckBeforeChangePage = true;

	/**
	 * 以标签内容作为组建的内容
	 * 
	 * @return 标签内容
	 */
	public String getContent() {
		return this.content;
	}

	/**
	 * Content rules: the body text is used only when no url is set. With neither body nor url,
	 * content is an empty string. A url of "about:blank" makes content "about:blank". Any other
	 * url leaves content null, which TabpageTag reads as a tab loaded from its url.
	 */
	public int doEndTag() {
		// 以标签内容获得内容
		this.content = null;
		if (this.getBodyContent() != null && this.getUrl() == null) {
			this.content = this.getBodyContent().getString();
		}
		if (this.getBodyContent() == null && this.getUrl() == null) {
			this.content = "";
		}

		if (this.url != null && this.url.equals("about:blank")) {
			content = "about:blank";
		}

		Tag parent = this.getParent();
		// The tab must be nested, at any depth, inside a TabpageTag. Otherwise the walk reaches a
		// null parent.
		while (parent instanceof TabpageTag == false) {
			parent = parent.getParent();
		}
		((TabpageTag) parent).addTab(this.clone());
		return EVAL_PAGE;
	}

	/**
	 * The class implements Cloneable, so Object.clone does not throw here. The copy is shallow,
	 * which is enough because every field is a String or a primitive.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Restores every attribute to its field default so the handler starts clean. content is not
	 * reset here because doEndTag assigns it before use.
	 */
	@Override
	public void release() {
		super.release();
		this.text = null;
		this.title = null;
		this.active = false;
		this.url = null;
		this.cached = "true";
		this.height = "300";
		this.image = null;
		securityid = null;
		this.enabled = true;
		this.visible = true;
		this.resource = null;
		firstLoad = false;
		iframeid = "";
		autoCheckEAP = true;
		pageCheckFailPass = false;
		checkOnTabMainJSMethod = "";
		needCheckBeforeChangePage = true;
	}

	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @return the cached
	 */
	public String getCached() {
		return cached;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return the resource
	 */
	public String getResource() {
		return resource;
	}

	/**
	 * @param active
	 *            the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @param cached
	 *            the cached to set
	 */
	public void setCached(String cached) {
		this.cached = cached;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		// url可以是EL表达式, 在此求值
		try {
			// Evaluation uses pageContext, so it relies on the container setting the page context
			// before attributes. If evaluation fails, the stack trace is printed and url is cleared.
			String s = url.toString();

			// The String class is looked up once and kept in a static field for later calls.
			Class c = stringClass;
			if (c == null) {
				try {
					c = stringClass = Class.forName("java.lang.String");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			this.url = (String) ExpressionEvaluatorManager.evaluate("url", s,
					c, this, pageContext);
		} catch (JspException ex) {
			this.url = null;
			ex.printStackTrace();
		}

	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @param resource
	 *            the resource to set
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}

	
	/**
	 * @return the securityid
	 */
	public String getSecurityid() {
		return securityid;
	}

	/**
	 * @param securityid the securityid to set
	 */
	public void setSecurityid(String securityid) {
		this.securityid = securityid;
	}

	/* 名称 */
	private String text;

	/* 标题 */
	private String title;

	/* 是否选中 */
	private boolean active;

	/* 连接 */
	private String url = null;

	/* 是否缓存 */
	private String cached = "true";

	/* 高度 */
	private String height = "300";

	/* 图标 */
	private String image;

	/* 安全性控制的id */
	private String securityid;

	/* 组建是否可用 */
	private boolean enabled = true;

	/* 组件是否可见 */
	private boolean visible = true;

	/* 组件国际化内容 */
	private String resource;

	/* 是否第一次访问 */
	private boolean firstLoad = false;

	static Class stringClass;

	/**
	 * @return the firstLoad
	 */
	public boolean isFirstLoad() {
		return firstLoad;
	}

	/**
	 * @param firstLoad
	 *            the firstLoad to set
	 */
	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	public String getIframeid() {
		return iframeid;
	}

	public void setIframeid(String iframeid) {
		this.iframeid = iframeid;
	}

	public boolean getAutoCheckEAP() {
		return autoCheckEAP;
	}

	public void setAutoCheckEAP(boolean autoCheckEAP) {
		this.autoCheckEAP = autoCheckEAP;
	}

	public boolean isPageCheckFailPass() {
		return pageCheckFailPass;
	}

	public void setPageCheckFailPass(boolean pageCheckFailPass) {
		this.pageCheckFailPass = pageCheckFailPass;
	}

	public String getCheckOnTabMainJSMethod() {
		return checkOnTabMainJSMethod;
	}

	public void setCheckOnTabMainJSMethod(String checkOnTabMainJSMethod) {
		this.checkOnTabMainJSMethod = checkOnTabMainJSMethod;
	}

	public boolean isNeedCheckBeforeChangePage() {
		return needCheckBeforeChangePage;
	}

	public void setNeedCheckBeforeChangePage(boolean needCheckBeforeChangePage) {
		this.needCheckBeforeChangePage = needCheckBeforeChangePage;
	}

}
