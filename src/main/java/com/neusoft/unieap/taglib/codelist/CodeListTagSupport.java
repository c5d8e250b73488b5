/*
 * Collects a tag's HTML attributes as name/value pairs and renders them as one attribute string
 * for subclass tags to write out. The container calls the setters, each of which routes through
 * addProperty into a lazily created Properties map that the getters read back. outputProperties
 * then writes every stored pair except "class", adds a class attribute taken from the tag or from
 * the TC configuration, and appends the configured style text. The TC lookup key comes from
 * getHtcName, so each concrete tag must override it before any output is produced.
 */
package com.neusoft.unieap.taglib.codelist;

import com.neusoft.unieap.config.TC;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.misc.StrTool;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class CodeListTagSupport extends BodyTagSupport {
	/**
	 * Stays null until the first setter runs; outputProperties treats null as "no attributes at
	 * all".
	 */
	private Properties properties = null;

	/**
	 * 该方法必须被的所有子类重载，否则会抛出异常
	 * 
	 * @return TC名字
	 */
	public String getHtcName() throws RuntimeException {
		// outputProperties always calls this, so a subclass that does not override it fails on
		// every render.
		throw new RuntimeException("you must overload the method getHtcName()");
	} // public String getHtcName

	/**
	 * 增加标签属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性值
	 */
	public void addProperty(String name, String value) {
		// Created lazily so tags without attributes never allocate a map; a null name or value
		// makes Properties throw NullPointerException.
		properties = (properties == null) ? new Properties() : properties;

		properties.setProperty(name, value);
	} // public void addProperty

	/**
	 * 返回属性值
	 * 
	 * @param name
	 *            属性名称
	 * @return 属性值
	 */
	public String getProperty(String name) {
		return properties.getProperty(name);
	} // public String getProperty

	/**
	 * 把所有属性输出为 name="value" 形式的字符串，
	 * 再加上class属性和TC配置中的style
	 * 
	 * @throws RuntimeException
	 *             所有继承于该类的子类，均可以直接使用该方法。
	 * @return 属性字符串
	 */
	public StringBuffer outputProperties() throws RuntimeException {
		StringBuffer sb = new StringBuffer().append("");

		// With no attribute set, the result is empty and neither the class attribute nor the TC
		// style is added.
		if (properties == null) {
			return sb;
		} // if

		// Properties is hash-based, so attributes come out in hash order, not in the order the
		// setters ran.
		Enumeration e = properties.propertyNames();

		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			// "class" is left out here because it is written once below, possibly with a
			// configured default in its place.
			if ("class".equals(name)) {
				continue;
			} // if
			String value = properties.getProperty(name);

			// Each pair gets a leading and a trailing space; for id "a" and name "b" the output is
			// ' id="a"  name="b" ', with two spaces between pairs.
			sb.append(" ").append(name).append("=\"").append(value).append(
					"\" ");
		} // while

	    //把class属性也放进去
	    String styleClass = this.getClassname();
	    // When the tag sets no class, the default style class of the TC named by getHtcName is
	    // used instead.
	    if (styleClass == null){
	    	//取得默认的
	    	TC htc = TCConfig.getTC(getHtcName());
	    	styleClass = htc.getStyleClass();
	    }
	    
	    // Written after the loop, so class is always the last attribute before the style text.
	    sb.append(" ").append("class").append("=\"").append(styleClass).append("\" ");
	    
		//style属性
		String style = this.getTCStyle(this.getHtcName());
		// The configured style passes through StrTool.replace with "$" and " " as its arguments
		// before being appended.
		style = StrTool.replace(style,"$"," ");

		// Appended as-is with no separator, so any spacing must come from the configured value
		// itself.
		sb.append(style.toString());
		

		return sb;
	}

	/**
	 * 通过TC名字得到相应的TC的style 
	 * @return String style
	 */
	public String getTCStyle(String tcName) throws RuntimeException{
		// Looks up the TC configuration entry by name and returns its style text; outputProperties
		// passes getHtcName() as the name.
		TC htc = TCConfig.getTC(tcName);
		
		return htc.getStyle();
	}
	
	/**
	 * 释放标签
	 */
	public void release() {
		// Only the parent's state is reset here; the attribute map is left as it is.
		super.release();

		if (properties == null) {
			return;
		} // if
	} // public void release

	public void setAccesskey(String accesskey) {
		addProperty("accesskey", accesskey);
	}

	public void setClassname(String classname) {
		// Stored under the key "class", which outputProperties skips in its loop and writes
		// separately.
		addProperty("class", classname);
	}

	public void setHeight(String height) {
		addProperty("height", height);
	}

	public void setId(String id) {
		addProperty("id", id);
	}

	public void setPrompt(String prompt) {
		addProperty("prompt", prompt);
	}

	public void setCols(String cols) {
		addProperty("cols", cols);
	}

	public void setRows(String rows) {
		addProperty("rows", rows);
	}

	public void setIsnullable(String isnullable) {
		addProperty("isnullable", isnullable);
	}

	public void setMinlength(String maxlength) {
		addProperty("minlength", maxlength);
	}

	public void setFixlength(String maxlength) {
		addProperty("fixlength", maxlength);
	}

	public void setMaxlength(String maxlength) {
		addProperty("maxlength", maxlength);
	}

	public void setName(String name) {
		addProperty("name", name);
	}

	public void setDateformat(String dateformat) {
		addProperty("dateformat", dateformat);
	}

	public void setPrecision(String precision) {
		addProperty("precision", precision);
	}

	public void setOnblur(String onblur) {
		addProperty("onblur", onblur);
	}

	public void setOnchange(String onchange) {
		addProperty("onchange", onchange);
	}

	public void setOndblclick(String ondblclick) {
		addProperty("ondblclick", ondblclick);
	}

	public void setOnfocus(String onfocus) {
		addProperty("onfocus", onfocus);
	}

	public void setOnkeydown(String onkeydown) {
		addProperty("onkeydown", onkeydown);
	}

	public void setOnkeypress(String onkeypress) {
		addProperty("onkeypress", onkeypress);
	}

	public void setOnkeyup(String onkeyup) {
		addProperty("onkeyup", onkeyup);
	}

	public void setOnmousedown(String onmousedown) {
		addProperty("onmousedown", onmousedown);
	}

	public void setOnmousemove(String onmousemove) {
		addProperty("onmousemove", onmousemove);
	}

	public void setOnmouseout(String onmouseout) {
		addProperty("onmouseout", onmouseout);
	}

	public void setOnmouseover(String onmouseover) {
		addProperty("onmouseover", onmouseover);
	}

	public void setOnmouseup(String onmouseup) {
		addProperty("onmouseup", onmouseup);
	}

	public void setReadonly(String readonly) {
		addProperty("readonly", readonly);
	}

	public void setStyle(String style) {
		// A style set here is written in the loop, and the TC style is still appended after the
		// class attribute.
		addProperty("style", style);
	}

	public void setTabindex(String tabindex) {
		addProperty("tabindex", tabindex);
	}

	public void setValue(String value) {
		addProperty("value", value);
	}

	public void setWidth(String width) {
		addProperty("width", width);
	}

	/**
	 * @param isreadonly
	 */
	public void setIsreadonly(String isreadonly) {
		addProperty("isreadonly", isreadonly);
	}

	/**
	 * Each getter returns null for an attribute that was never set, once the map exists.
	 */
	public String getAccesskey() {
		return getProperty("accesskey");
	}

	public String getClassname() {
		return getProperty("class");
	}

	public String getCols() {
		return getProperty("cols");
	}

	public String getDateformat() {
		return getProperty("dateformat");
	}

	public String getFixlength() {
		return getProperty("fixlength");
	}

	public String getHeight() {
		return getProperty("height");
	}

	public String getId() {
		return getProperty("id");
	}

	public String getIsnullable() {
		return getProperty("isnullable");
	}

	public String getMaxlength() {
		return getProperty("maxlength");
	}

	public String getMinlength() {
		return getProperty("minlength");
	}

	public String getName() {
		return getProperty("name");
	}

	public String getOnblur() {
		return getProperty("onblur");
	}

	public String getOnchange() {
		return getProperty("onchange");
	}

	public String getOndblclick() {
		return getProperty("ondblclick");
	}

	public String getOnfocus() {
		return getProperty("onfocus");
	}

	public String getOnkeydown() {
		return getProperty("onkeydown");
	}

	public String getOnkeypress() {
		return getProperty("onkeypress");
	}

	public String getOnkeyup() {
		return getProperty("onkeyup");
	}

	public String getOnmousedown() {
		return getProperty("onmousedown");
	}

	public String getOnmousemove() {
		return getProperty("onmousemove");
	}

	public String getOnmouseout() {
		return getProperty("onmouseout");
	}

	public String getOnmouseover() {
		return getProperty("onmouseover");
	}

	public String getOnmouseup() {
		return getProperty("onmouseup");
	}

	public String getPrecision() {
		return getProperty("precision");
	}

	public String getPrompt() {
		return getProperty("prompt");
	}

	public String getReadonly() {
		return getProperty("readonly");
	}

	public String getRows() {
		return getProperty("rows");
	}

	public String getStyle() {
		return getProperty("style");
	}

	public String getTabindex() {
		return getProperty("tabindex");
	}

	public String getValue() {
		return getProperty("value");
	}

	public String getWidth() {
		return getProperty("width");
	}

	public String getIsreadonly() {
		return getProperty("isreadonly");
	}

	/**
	 * @param styleId
	 */
	public void setStyleId(String styleId) {
		// Stored as "styleId", so it is written out under that exact attribute name.
		addProperty("styleId", styleId);
	}

    public void setOnclick(String onclick) {
        addProperty("onclick", onclick);
    }

}
