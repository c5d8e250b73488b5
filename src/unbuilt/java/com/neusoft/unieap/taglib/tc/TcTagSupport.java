/*
 * Base for the tc tags: keeps HTML attributes in a Properties set that the setters fill through
 * addProperty, and turns them into attribute text with outputProperties. A subclass builds the
 * element and calls outputProperties inside its start tag. Because outputProperties also calls
 * getTcname to find the configured style class and inline style in TCConfig, subclasses must
 * override it. Null values are stored as defaults chosen by attribute kind, and values are
 * HTML-escaped on output. release empties the set so a reused tag instance starts without
 * attributes.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.config.TC;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.misc.StrTool;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * <p>Title: TagSupport</p>
 * <p>Description: the support class for all the tag.</p>
 */
public class TcTagSupport extends BodyTagSupport {

	/**
	 * A null value for any of these names is stored as "0".
	 */
	private static final String[] ATTR_NUMBER = { "width", "tabindex",
			"precision", "rows", "cols", "height", "minlength", "fixlength","maxlength" };

	/**
	 * A null value for any of these names is stored as "false".
	 */
	private static final String[] ATTR_BOOLEAN = { "isnullable", "readonly" };

	/**
	 * Created on the first addProperty call; getProperty and all getters dereference it, so at
	 * least one setter must run before any getter.
	 */
	private Properties properties = null;

	/**
	 * whether the String[] attr contains the String name,if it,return true,else return false.
	 * @param attr String[]
	 * @param name String
	 * @return boolean
	 */
	private boolean contain(String[] attr, String name) {
		// Linear, case-sensitive match against the fixed name lists.
		for (int i = 0; i < attr.length; i++) {
			if (attr[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * get the name of the &lt;tc&gt; this TAG represent.
	 * @return the  name of the &lt;tc&gt
	 * @throws RuntimeException
	 */
	public String getTcname() throws RuntimeException {
		// Always throws; outputProperties calls this whenever the set is non-empty, so a subclass
		// without an override fails at render time.
		throw new RuntimeException(
				"you must overload the method getTCName()");
	}

	/**
	 * add the attribute name to the Properties; a null value is replaced by
	 * "0" for number attributes, "false" for boolean attributes and "" otherwise.
	 * @param name String
	 * @param value String
	 */
	public void addProperty(String name, String value) {
		// Lazily creates the set so tags that get no attributes allocate nothing.
		properties = (properties == null) ? new Properties() : properties;
		// Examples: setWidth(null) stores width="0", setReadonly(null) stores readonly="false",
		// setName(null) stores name="".
		if (value == null) {
			if (contain(ATTR_NUMBER, name)) {
				value = "0";
			} else if (contain(ATTR_BOOLEAN, name)) {
				value = "false";
			} else {
				value = "";
			}
		}
		// A later call with the same name overwrites the earlier value.
		properties.setProperty(name, value);
	}

	/**
	 * get the value corresponding to this key in this attribute set.
	 * @param name String
	 * @return String
	 */
	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	/**
	 * output the value  for the attribute.
	 * style="height:30px;width:30px;" and so on.
	 * if you want to the value to the:style,please call the addProperty.
	 * @return StringBuffer
	 * @throws RuntimeException
	 */
	public StringBuffer outputProperties() throws RuntimeException {
		// With no properties this returns before the class and style lookup, so such a tag gets
		// neither.
		StringBuffer sb = new StringBuffer().append("");
		if (properties == null) {
			return sb;
		}
		// Properties enumerates in hash order, so attribute order in the output does not follow
		// setter order.
		Enumeration e = properties.propertyNames();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			// Class is skipped here so it is emitted exactly once below, either explicit or from
			// configuration.
			if ("class".equals(name)) {
				continue;
			}
			String value = properties.getProperty(name);
			// ResponseUtils.filter escapes HTML special characters so values cannot break out of
			// the quotes.
			sb.append(" ").append(name).append("=\"").append(ResponseUtils.filter(value)).append(
					"\" ");
		}
		// An explicit classname attribute wins; otherwise the style class configured for this tc
		// name is used, if any.
		String styleClass = getClassname();
		if (styleClass == null) {
			TC tc = TCConfig.getTC(getTcname());
			if (tc != null) {
				styleClass = tc.getStyleClass();
			}
		}
		if (styleClass != null) {
			sb.append(" ").append("class").append("=\"").append(ResponseUtils.filter(styleClass))
					.append("\" ");
		}
		//获取style参数值
		String style = getTCStyle(getTcname());
		// The configured style fragment is appended as given, except that each '$' becomes a
		// space.
		style = StrTool.replace(style,"$"," ");
		sb.append(style.toString());
		return sb;

	}

	/**
	 * get the css-style for this <tc></tc>
	 * @return String
	 * @throws RuntimeException
	 */
	public String getTCStyle(String tcName) throws RuntimeException {
		TC tc = TCConfig.getTC(tcName);
		if (tc == null) {
			// Returns an empty fragment when no TC is configured for the name.
			return "";
		}
		return tc.getStyle();
	}


	public void release() {
		super.release();
		if (properties == null) {
			return;
		}
		// Cleared in place rather than nulled, so the same Properties object is reused by the next
		// use of the tag.
		properties.clear();
	}

	public void setAccesskey(String accesskey){
		addProperty("accesskey", accesskey);
	}
	public void setClassname(String classname){
		addProperty("class", classname);
	}
	public void setHeight(String height){
		addProperty("height", height);
	}
	public void setId(String id){
		addProperty("id", id);
	}
	public void setPrompt(String prompt){
		addProperty("prompt", prompt);
	}
	public void setCols(String cols){
		addProperty("cols", cols);
	}
	public void setRows(String rows){
		addProperty("rows", rows);
	}	
	public void setIsnullable(String isnullable){
		addProperty("isnullable", isnullable);
	}
	public void setMinlength(String maxlength){
		addProperty("minlength", maxlength);
	}	
	public void setFixlength(String maxlength){
		addProperty("fixlength", maxlength);
	}	
	public void setMaxlength(String maxlength){
		addProperty("maxlength", maxlength);
	}
	public void setName(String name){
		addProperty("name", name);
	}
	public void setDateformat(String dateformat){
		addProperty("dateformat", dateformat);
	}
	public void setPrecision(String precision){
		addProperty("precision", precision);
	}
	public void setOnblur(String onblur){
		addProperty("onblur", onblur);
	}
	public void setOnchange(String onchange){
		addProperty("onchange", onchange);
	}
	public void setOndblclick(String ondblclick){
		addProperty("ondblclick", ondblclick);
	}
	public void setOnfocus(String onfocus){
		addProperty("onfocus", onfocus);
	}
	public void setOnkeydown(String onkeydown){
		addProperty("onkeydown", onkeydown);
	}
	public void setOnkeypress(String onkeypress){
		addProperty("onkeypress", onkeypress);
	}
	public void setOnkeyup(String onkeyup){
		addProperty("onkeyup", onkeyup);
	}
	public void setOnmousedown(String onmousedown){
		addProperty("onmousedown", onmousedown);
	}
	public void setOnmousemove(String onmousemove){
		addProperty("onmousemove", onmousemove);
	}
	public void setOnmouseout(String onmouseout){
		addProperty("onmouseout", onmouseout);
	}
	public void setOnmouseover(String onmouseover){
		addProperty("onmouseover", onmouseover);
	}
	public void setOnmouseup(String onmouseup){
		addProperty("onmouseup", onmouseup);
	}
	public void setReadonly(String readonly ){
		addProperty("readonly", readonly);
	}
	public void setStyle(String style){
		addProperty("style", style);
	}
	public void setTabindex(String tabindex){
		addProperty("tabindex", tabindex);
	}
	public void setValue(String value){
		addProperty("value", value);
	}
	public void setWidth(String width){
		addProperty("width", width);
	}
	public void setIsreadonly(String isreadonly){
		addProperty("isreadonly", isreadonly);
	}
	/**
	 * @param styleClass
	 */
	public void setStyleClass(String styleClass) {
		// Stored under styleClass as a plain attribute; outputProperties does not treat it as the
		// class attribute.
		addProperty("styleClass", styleClass);
	}
	public String getAccesskey(){
		return getProperty("accesskey");
	}
	public String getClassname(){
		return getProperty("class");
	}
	public String getCols(){
		return getProperty("cols");
	}
	public String getDateformat(){
		return getProperty("dateformat");
	}	
	public String getFixlength(){
		return getProperty("fixlength");
	}
	public String getHeight(){
		return getProperty("height");
	}
	public String getId(){
		return getProperty("id");
	}
	public String getIsnullable(){
		return getProperty("isnullable");
	}
	public String getMaxlength(){
		return getProperty("maxlength");
	}
	public String getMinlength(){
		return getProperty("minlength");
	}	
	public String getName(){
		return getProperty("name");
	}
	public String getOnblur(){
		return getProperty("onblur");
	}
	public String getOnchange(){
		return getProperty("onchange");
	}
	public String getOndblclick(){
		return getProperty("ondblclick");
	}
	public String getOnfocus(){
		return getProperty("onfocus");
	}
	public String getOnkeydown(){
		return getProperty("onkeydown");
	}
	public String getOnkeypress(){
		return getProperty("onkeypress");
	}
	public String getOnkeyup(){
		return getProperty("onkeyup");
	}
	public String getOnmousedown(){
		return getProperty("onmousedown");
	}
	public String getOnmousemove(){
		return getProperty("onmousemove");
	}
	public String getOnmouseout(){
		return getProperty("onmouseout");
	}
	public String getOnmouseover(){
		return getProperty("onmouseover");
	}
	public String getOnmouseup(){
		return getProperty("onmouseup");
	}
	public String getPrecision(){
		return getProperty("precision");
	}
	public String getPrompt(){
		return getProperty("prompt");
	}
	public String getReadonly(){
		return getProperty("readonly");
	}
	public String getRows(){
		return getProperty("rows");
	}
	public String getStyle(){
		return getProperty("style");
	}
	public String getTabindex(){
		return getProperty("tabindex");
	}
	public String getValue(){
		return getProperty("value");
	}
	public String getWidth(){
		return getProperty("width");
	}	
	public String getIsreadonly(){
		return getProperty("isreadonly");
	}
	
	/**
	 * @param styleId The styleId to set.
	 */
	public void setStyleId(String styleId) {
		// Stored as a plain styleId attribute, separate from id.
		addProperty("styleId", styleId);
	}
	
	public void setOnclick(String onclick) {
		addProperty("onclick", onclick);
	}

	/**
	 * @return Returns the pattern.
	 */
	public String getPattern() {
		return getProperty("pattern");
	}
	/**
	 * @param pattern The pattern to set.
	 */
	public void setPattern(String pattern) {
		addProperty("pattern", pattern);
	}
}
