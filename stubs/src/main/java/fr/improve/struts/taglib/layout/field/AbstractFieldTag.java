/*
 * Stand-in for Struts-Layout's fr.improve.struts.taglib.layout.field.AbstractFieldTag (not served
 * by Maven Central): only the members the project calls and overrides.
 */
package fr.improve.struts.taglib.layout.field;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.html.BaseHandlerTag;

/**
 * A form field shown for editing, or for inspecting when mode is "inspect".
 */
public abstract class AbstractFieldTag extends TagSupport {

	protected String key;
	protected String value = "";
	protected String onclick = "";
	protected String mode;
	/** the Struts html tag a subclass renders through */
	protected BaseHandlerTag fieldTag;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	protected abstract boolean doBeforeValue() throws JspException;

	protected void doAfterValue() throws JspException {
	}

	public abstract int doStartEditField() throws JspException;

	public abstract int doStartInspectField() throws JspException;

	public int doStartTag() throws JspException {
		return "inspect".equalsIgnoreCase(mode) ? doStartInspectField() : doStartEditField();
	}
}
