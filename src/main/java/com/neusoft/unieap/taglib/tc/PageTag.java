package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.config.TabpageConfig;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * <p>Title: PageTag</p>
 * <p>Description: </p>
 * 1.Tag name=Page</br>
 * 2.If carry this tag,to declare this as the tabcontrol's pages child
 * node.</br>
 */
public class PageTag extends TagSupport {

	private String id = null;

	private String tabTitle = null;

	private String tabText = null;

	private String beforeLoad = null;

	private String afterLoad = null;
	

	/**
	 * get the attribute:id.
	 * @return String
	 */
	public String getId() {
		return id;
	}

	/**
	 * get the attribute:tabTitle.
	 * @return String
	 */
	public String getTabTitle() {
		return tabTitle;
	}

	/**
	 * get the attribute:tabText.
	 * @return String
	 */
	public String getTabText() {
		return tabText;
	}

	/**
	 * get the attribute:beforeLoad.
	 * @return beforeLoad
	 */
	public String getBeforeLoad() {
		return beforeLoad;
	}

	/**
	 * get the attribute:afterLoad.
	 * @return afterLoad
	 */
	public String getAfterLoad() {

		return afterLoad;
	}

	/**
	 * set the attribute:id.
	 * @param id String
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * set the attribute:tabTitle.
	 * @param tabTitle String
	 */
	public void setTabTitle(String tabTitle) {
			this.tabTitle = tabTitle;
	}

	/**
	 * set the attribute:tabText.
	 * @param tabText String
	 */
	public void setTabText(String tabText) {
			this.tabText = tabText;
	}

	/**
	 * set the attribute:beforeLoad.
	 * @param beforeLoad String
	 */
	public void setBeforeLoad(String beforeLoad) {
		this.beforeLoad = beforeLoad;
	}

	/**
	 * set the attribute:afterLoad.
	 * @param afterLoad String
	 */
	public void setAfterLoad(String afterLoad) {
		this.afterLoad = afterLoad;
	}

	/**
	 *view the implement of doStartTag method in TagSupport.
	 * @return EVAL_BODY_INCLUDE
	 * @throws javax.servlet.jsp.JspException
	 */
	public int doStartTag() throws JspException {

		StringBuffer output = new StringBuffer();
		output.append("<");
		output.append(TabpageConfig.getPureTabPageXmlNs()).append(":Page");
		//process attribute:id
		output.append(" id=\"").append(getId()).append("\"");
		//process attribute:tabTitle
		if(getTabTitle() != null){
			output.append(" tabTitle=\"").append(getTabTitle()).append("\"");
		}
		//process attribute:beforeLoad
		if(getBeforeLoad() != null){
			output.append(" beforeLoad=\"").append(getBeforeLoad()).append("\"");
		}
		//process attribute:afterLoad
		if(getAfterLoad() != null){
			output.append(" afterLoad=\"").append(getAfterLoad()).append("\"");
		}
		//process attribute:tabText
		output.append(" tabText=\"").append(getTabText()).append("\"");
			output.append(">");
		
		
		ResponseUtils.write(pageContext, output.toString());
		return EVAL_BODY_INCLUDE;

	}

	/**
	 * override the doEndTag method in TagSupport.
	 * @return EVAL_PAGE
	 * @throws javax.servlet.jsp.JspException
	 */
	public int doEndTag() throws JspException {
		ResponseUtils.write(pageContext,
				"</".concat(TabpageConfig.getPureTabPageXmlNs()).concat(
						":Page>"));
		return EVAL_PAGE;
	}

}
