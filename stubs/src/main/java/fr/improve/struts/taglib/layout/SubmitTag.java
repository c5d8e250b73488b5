/*
 * Stand-in for Struts-Layout's fr.improve.struts.taglib.layout.SubmitTag (not served by Maven
 * Central): only the members the project calls.
 */
package fr.improve.struts.taglib.layout;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * A submit button: &lt;input type="submit" name="property" value="value"&gt;, written only while
 * display is true.
 */
public class SubmitTag extends BodyTagSupport {

	protected String property;
	protected String value;
	protected boolean display = true;

	public void setProperty(String property) {
		this.property = property;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int doStartTag() throws JspException {
		if (display) {
			StringBuffer html = new StringBuffer("<input type=\"submit\"");
			if (property != null)
				html.append(" name=\"").append(ResponseUtils.filter(property)).append("\"");
			if (value != null)
				html.append(" value=\"").append(ResponseUtils.filter(value)).append("\"");
			html.append(">");
			ResponseUtils.write(pageContext, html.toString());
		}
		return SKIP_BODY;
	}

	public void release() {
		super.release();
		property = null;
		value = null;
		display = true;
	}
}
