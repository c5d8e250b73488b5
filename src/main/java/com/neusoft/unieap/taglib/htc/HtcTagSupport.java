/*
 * Base class for JSP body tags that render HTML form controls. Each setter stores its attribute in
 * one shared Properties map, and each getter reads it back from that map. A subclass's doEndTag
 * calls outputProperties to turn the map into an attribute string. Subclasses must override
 * getHtcName, because outputProperties uses that name to fetch the default style and CSS class
 * from HTCMgr. The map is created lazily, so a tag with no attributes set makes no HTC lookup and
 * gets an empty attribute string.
 */
package com.neusoft.unieap.taglib.htc;

import com.neusoft.unieap.common.HTC;
import com.neusoft.unieap.common.HTCMgr;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

public class HtcTagSupport extends BodyTagSupport {

    // Properties
    private Properties properties = null;

    /**
     * will be overloaded by derived classes
     * 
     * @return
     * @throws RuntimeException
     */
    public String getHtcName() throws RuntimeException {
	// This is reached when a subclass that does not override the method is rendered with at least
	// one property set, because outputProperties calls it before emitting attributes.
	throw new RuntimeException("you must overload the method getHtcName()");
    }

    public void addProperty(String name, String value) {
	// The map is created on first use. Properties rejects a null value with a
	// NullPointerException, so an attribute passed as null fails here.
	properties = (properties == null) ? new Properties() : properties;
	properties.setProperty(name, value);
    }

    public String getProperty(String name) {
	// Returns null both when this key was never set and when no property has been set at all.
	return properties == null ? null : properties.getProperty(name);
    }

    /**
     * output html tag's properties.
     * 
     * @return
     * @throws RuntimeException
     */
    public StringBuffer outputProperties() throws RuntimeException {
	StringBuffer sb = new StringBuffer().append("");
	// With no attributes set, the HTC defaults below are skipped entirely, so the element gets
	// neither a default class nor a default style.
	if (properties == null) {
	    return sb;
	}
	// Attributes come out in the order of the Properties enumeration, not in the order the setters
	// ran.
	Enumeration e = properties.propertyNames();
	boolean flag = true;
	// Fetches the defaults for the subclass's HTC name. The two flags record whether the page
	// supplied its own style and its own class.
	HTC htc = HTCMgr.getInstance().getHTC(getHtcName());
	String style = htc.getStyle();
	boolean classflag = true;
	while (e.hasMoreElements()) {
	    String name = (String) e.nextElement();
	    String value = properties.getProperty(name);
	    // A page-supplied class suppresses the HTC default class; setClassname stores it under
	    // "class". Case is ignored, so a key added directly as "Class" counts too.
	    if (name.toLowerCase().equals("class")) {
		classflag = false;
	    }
	    if (name.toLowerCase().equals("style")) {
		// The HTC style is prepended so the page's declarations come later and take effect. For
		// example, HTC style "border:0" with page style "width:9px" gives
		// style="border:0;width:9px".
		value = style.concat(";").concat(value);
		flag = false;
	    }
	    // Only page-supplied values pass through ResponseUtils.filter. The HTC class and style
	    // appended after the loop are written exactly as returned.
	    sb.append(" ").append(name).append("=\"")
		    .append(ResponseUtils.filter(value)).append("\" ");
	}
	// The default class is added only when the page gave none and the HTC's class is non-empty.
	if (classflag) {
	    String styleclass = htc.getStyleClass();
	    if (styleclass != null && !styleclass.equals("")) {
		sb.append(" class=\"").append(styleclass).append("\" ");
	    }
	}
	// When the page set no style, the HTC style is emitted alone, e.g. style="border:0".
	if (flag) {
	    sb.append(" style=\"").append(style).append("\" ");
	}

	return sb;
    }

    /**
     * Release all allocated resources.
     */
    public void release() {
	super.release();
	if (properties == null) {
	    return;
	}

    }

    public void setAccesskey(String accesskey) {
	this.addProperty("accesskey", accesskey);
    }

    /**
     * Stored under the HTML attribute name "class", which is the key outputProperties checks to
     * decide whether to add the default class.
     */
    public void setClassname(String classname) {
	this.addProperty("class", classname);
    }

    public void setHeight(String height) {
	this.addProperty("height", height);
    }

    public void setId(String id) {
	this.addProperty("id", id);
    }

    public void setPrompt(String prompt) {
	this.addProperty("prompt", prompt);
    }

    public void setCols(String cols) {
	this.addProperty("cols", cols);
    }

    public void setRows(String rows) {
	this.addProperty("rows", rows);
    }

    public void setIsnullable(String isnullable) {
	this.addProperty("isnullable", isnullable);
    }

    public void setMinlength(String maxlength) {
	this.addProperty("minlength", maxlength);
    }

    public void setFixlength(String maxlength) {
	this.addProperty("fixlength", maxlength);
    }

    public void setMaxlength(String maxlength) {
	this.addProperty("maxlength", maxlength);
    }

    public void setName(String name) {
	this.addProperty("name", name);
    }

    public void setDateformat(String dateformat) {
	this.addProperty("dateformat", dateformat);
    }

    public void setPrecision(String precision) {
	this.addProperty("precision", precision);
    }

    public void setOnblur(String onblur) {
	this.addProperty("onblur", onblur);
    }

    public void setOnchange(String onchange) {
	this.addProperty("onchange", onchange);
    }

    public void setOndblclick(String ondblclick) {
	this.addProperty("ondblclick", ondblclick);
    }

    public void setOnfocus(String onfocus) {
	this.addProperty("onfocus", onfocus);
    }

    public void setOnkeydown(String onkeydown) {
	this.addProperty("onkeydown", onkeydown);
    }

    public void setOnkeypress(String onkeypress) {
	this.addProperty("onkeypress", onkeypress);
    }

    public void setOnkeyup(String onkeyup) {
	this.addProperty("onkeyup", onkeyup);
    }

    public void setOnmousedown(String onmousedown) {
	this.addProperty("onmousedown", onmousedown);
    }

    public void setOnmousemove(String onmousemove) {
	this.addProperty("onmousemove", onmousemove);
    }

    public void setOnmouseout(String onmouseout) {
	this.addProperty("onmouseout", onmouseout);
    }

    public void setOnmouseover(String onmouseover) {
	this.addProperty("onmouseover", onmouseover);
    }

    public void setOnmouseup(String onmouseup) {
	this.addProperty("onmouseup", onmouseup);
    }

    public void setReadonly(String readonly) {
	this.addProperty("readonly", readonly);
    }

    public void setStyle(String style) {
	this.addProperty("style", style);
    }

    public void setTabindex(String tabindex) {
	this.addProperty("tabindex", tabindex);
    }

    public void setValue(String value) {
	this.addProperty("value", value);
    }

    public void setWidth(String width) {
	this.addProperty("width", width);
    }

    public void setIsreadonly(String isreadonly) {
	this.addProperty("isreadonly", isreadonly);
    }

    public String getAccesskey() {
	return this.getProperty("accesskey");
    }

    public String getClassname() {
	return this.getProperty("class");
    }

    public String getCols() {
	return this.getProperty("cols");
    }

    public String getDateformat() {
	return this.getProperty("dateformat");
    }

    public String getFixlength() {
	return this.getProperty("fixlength");
    }

    public String getHeight() {
	return this.getProperty("height");
    }

    public String getId() {
	return this.getProperty("id");
    }

    public String getIsnullable() {
	return this.getProperty("isnullable");
    }

    public String getMaxlength() {
	return this.getProperty("maxlength");
    }

    public String getMinlength() {
	return this.getProperty("minlength");
    }

    public String getName() {
	return this.getProperty("name");
    }

    public String getOnblur() {
	return this.getProperty("onblur");
    }

    public String getOnchange() {
	return this.getProperty("onchange");
    }

    public String getOndblclick() {
	return this.getProperty("ondblclick");
    }

    public String getOnfocus() {
	return this.getProperty("onfocus");
    }

    public String getOnkeydown() {
	return this.getProperty("onkeydown");
    }

    public String getOnkeypress() {
	return this.getProperty("onkeypress");
    }

    public String getOnkeyup() {
	return this.getProperty("onkeyup");
    }

    public String getOnmousedown() {
	return this.getProperty("onmousedown");
    }

    public String getOnmousemove() {
	return this.getProperty("onmousemove");
    }

    public String getOnmouseout() {
	return this.getProperty("onmouseout");
    }

    public String getOnmouseover() {
	return this.getProperty("onmouseover");
    }

    public String getOnmouseup() {
	return this.getProperty("onmouseup");
    }

    public String getPrecision() {
	return this.getProperty("precision");
    }

    public String getPrompt() {
	return this.getProperty("prompt");
    }

    public String getReadonly() {
	return this.getProperty("readonly");
    }

    public String getRows() {
	return this.getProperty("rows");
    }

    public String getStyle() {
	return this.getProperty("style");
    }

    public String getTabindex() {
	return this.getProperty("tabindex");
    }

    public String getValue() {
	return this.getProperty("value");
    }

    public String getWidth() {
	return this.getProperty("width");
    }

    public String getIsreadonly() {
	return this.getProperty("isreadonly");
    }

    public String getOnclick() {
	return this.getProperty("onclick");
    }

    public void setOnclick(String onclick) {
	this.addProperty("onclick", onclick);
    }
}
