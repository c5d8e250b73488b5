package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.config.TC;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.misc.StrTool;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * Base for TC tags: every attribute setter stores into one Properties, and outputProperties
 * renders them as HTML attributes plus the class and style configured for the TC. Subclasses must
 * override getTcname, which throws here.
 */
public class TcTagSupport extends BodyTagSupport {

	//值为空时默认为"0"的数值属性
	private static final String[] ATTR_NUMBER = { "width", "tabindex",
			"precision", "rows", "cols", "height", "minlength", "fixlength",
			"maxlength" };

	//需要转换成boolean类型的属性
	private static final String[] ATTR_BOOLEAN = { "isnullable", "readonly" };

	private Properties properties = null;

	// 判断参数是否包含在数组中
	private boolean contain(String[] attr, String name) {
		// Exact, case-sensitive match; "Width" is not treated as a number attribute.
		for (int i = 0; i < attr.length; i++) {
			if (attr[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Called by outputProperties, needSetProperty and setReadonly, so any subclass reaching those
	 * must return its TC name.
	 */
	public String getTcname()  throws RuntimeException {
		throw new RuntimeException(
				"you must overload the method getTCName()");
	}

	/**
	 * Created lazily; stays null until the first setter runs.
	 */
	public void addProperty(String name, String value) {
		properties = properties == null ? new Properties() : properties;
		// Properties rejects null values, so nulls get a default: setWidth(null) stores "0",
		// setReadonly(null) stores "false", setName(null) stores "".
		if (value == null) {
			if (contain(ATTR_NUMBER, name)) {
				value = "0";
			} else if (contain(ATTR_BOOLEAN, name)) {
				value = "false";
			} else {
				value = "";
			}
		}
		properties.setProperty(name, value);
	}

	private boolean needSetProperty() {
		if (this.getTcname().equals("Date")) {
			return false;
		}
		return true;
	}

	/**
	 * Throws NullPointerException if no property was ever added, since properties is still null.
	 */
	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	/**
	 * Each entry becomes a quoted attribute, e.g. width "100" gives ` width="100" `, followed by
	 * class and the TC style.
	 */
	public StringBuffer outputProperties() throws RuntimeException {
		StringBuffer sb = new StringBuffer().append("");
		
		// With no properties nothing is output, not even class or style.
		if (this.properties == null) {
			return sb;
		}
				
 		// Properties enumerates in hash order, so attribute order does not follow the order the
 		// setters ran.
 		Enumeration e = properties.propertyNames();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			if ("class".equals(name)) {
				continue;
			}
			String value = this.properties.getProperty(name);
			sb.append(" ").append(name).append("=\"").append(ResponseUtils.filter(value)).append("\" ");
		}
		// Without a classname, the style class configured for this TC is used; if neither exists
		// no class attribute is added here.
		String styleClass = this.getClassname();
		if(styleClass == null){
			TC tc = TCConfig.getTC(this.getTcname());
			if(tc != null){
				styleClass = tc.getStyleClass();
			}
		}
		if (styleClass != null) {
			sb.append(" ").append("class").append("=\"").append(ResponseUtils.filter(styleClass))
					.append("\" ");
		} 
	
		// Requires a TC configured under getTcname(); its style text is appended after "$" is
		// replaced by a space.
		String style = this.getTCStyle(this.getTcname());
		style = StrTool.replace(style, "$", " ");
		sb.append(style.toString());
		return sb;
		
	}

	/**
	 * The named TC must exist in TCConfig, since its style is read without a null check.
	 */
	public String getTCStyle(String tcName) throws RuntimeException{
		TC tc = TCConfig.getTC(tcName);
		if (tc == null) {
			return "";
		}
		return tc.getStyle();
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	public void release() {
		super.release();
		if (null == this.properties)
			return;
		this.properties.clear();
	}

	/**
	 * 设置 accesskey.
	 * 
	 * @param accesskey
	 *            The accesskey to set
	 */
	public void setAccesskey(String accesskey) {
		addProperty("accesskey", accesskey);
	}

	/**
	 * 设置 class.
	 * 
	 * @param classname
	 *            The classname to set
	 */
	public void setClassname(String classname) {
		// Stored under the HTML name "class", which getClassname reads back.
		addProperty("class", classname);
	}

	/**
	 * 设置 height.
	 * 
	 * @param height
	 *            The height to set
	 */
	public void setHeight(String height) {
		addProperty("height", height);
	}

	/**
	 * 设置 id.
	 * 
	 * @param id
	 *            The id to set
	 */
	public void setId(String id) {
		addProperty("id", id);
	}

	/**
	 * 设置 prompt.
	 * 
	 * @param prompt
	 *            The prompt to set
	 */
	public void setPrompt(String prompt) {
		addProperty("prompt", prompt);
	}

	/**
	 * 设置 cols.
	 * 
	 * @param cols
	 *            The cols to set
	 */
	public void setCols(String cols) {
		addProperty("cols", cols);
	}

	/**
	 * 设置 rows.
	 * 
	 * @param rows
	 *            The rows to set
	 */
	public void setRows(String rows) {
		addProperty("rows", rows);
	}

	/**
	 * 设置 isnullable.
	 * 
	 * @param isnullable
	 *            The isnullable to set
	 */
	public void setIsnullable(String isnullable) {
		addProperty("isnullable", isnullable);
	}

	/**
	 * 设置 minlength.
	 * 
	 * @param maxlength
	 *            The minlength to set
	 */
	public void setMinlength(String maxlength) {
		addProperty("minlength", maxlength);
	}

	/**
	 * 设置 fixlength.
	 * 
	 * @param maxlength
	 *            The fixlength to set
	 */
	public void setFixlength(String maxlength) {
		addProperty("fixlength", maxlength);
	}

	/**
	 * 设置 maxlength.
	 * 
	 * @param maxlength
	 *            The maxlength to set
	 */
	public void setMaxlength(String maxlength) {
		addProperty("maxlength", maxlength);
	}

	/**
	 * 设置 name.
	 * 
	 * @param name
	 *            The name to set
	 */
	public void setName(String name) {
		addProperty("name", name);
	}

	/**
	 * 设置 dateformat.
	 * 
	 * @param dateformat
	 *            The dateformat to set
	 */
	public void setDateformat(String dateformat) {
		addProperty("dateformat", dateformat);
	}

	/**
	 * 设置 precision.
	 * 
	 * @param precision
	 *            The precision to set
	 */
	public void setPrecision(String precision) {
		addProperty("precision", precision);
	}

	/**
	 * 设置 onblur.
	 * 
	 * @param onblur
	 *            The onblur to set
	 */
	public void setOnblur(String onblur) {
		addProperty("onblur", onblur);
	}

	/**
	 * 设置 onchange.
	 * 
	 * @param onchange
	 *            The onchange to set
	 */
	public void setOnchange(String onchange) {
		addProperty("onchange", onchange);
	}

	/**
	 * 设置 ondblclick.
	 * 
	 * @param ondblclick
	 *            The ondblclick to set
	 */
	public void setOndblclick(String ondblclick) {
		addProperty("ondblclick", ondblclick);
	}

	/**
	 * 设置 onfocus.
	 * 
	 * @param onfocus
	 *            The onfocus to set
	 */
	public void setOnfocus(String onfocus) {
		addProperty("onfocus", onfocus);
	}

	/**
	 * 设置 onkeydown.
	 * 
	 * @param onkeydown
	 *            The onkeydown to set
	 */
	public void setOnkeydown(String onkeydown) {
		addProperty("onkeydown", onkeydown);
	}

	/**
	 * 设置 onkeypress.
	 * 
	 * @param onkeypress
	 *            The onkeypress to set
	 */
	public void setOnkeypress(String onkeypress) {
		addProperty("onkeypress", onkeypress);
	}

	/**
	 * 设置 onkeyup.
	 * 
	 * @param onkeyup
	 *            The onkeyup to set
	 */
	public void setOnkeyup(String onkeyup) {
		addProperty("onkeyup", onkeyup);
	}

	/**
	 * 设置 onmousedown.
	 * 
	 * @param onmousedown
	 *            The onmousedown to set
	 */
	public void setOnmousedown(String onmousedown) {
		addProperty("onmousedown", onmousedown);
	}

	/**
	 * 设置 onmousemove.
	 * 
	 * @param onmousemove
	 *            The onmousemove to set
	 */
	public void setOnmousemove(String onmousemove) {
		addProperty("onmousemove", onmousemove);
	}

	/**
	 * 设置 onmouseout.
	 * 
	 * @param onmouseout
	 *            The onmouseout to set
	 */
	public void setOnmouseout(String onmouseout) {
		addProperty("onmouseout", onmouseout);
	}

	/**
	 * 设置 onmouseover.
	 * 
	 * @param onmouseover
	 *            The onmouseover to set
	 */
	public void setOnmouseover(String onmouseover) {
		addProperty("onmouseover", onmouseover);
	}

	/**
	 * 设置 onmouseup.
	 * 
	 * @param onmouseup
	 *            The onmouseup to set
	 */
	public void setOnmouseup(String onmouseup) {
		addProperty("onmouseup", onmouseup);
	}

	/**
	 * 设置 readonly.
	 * 
	 * @param readonly
	 *            The readonly to set
	 */
	public void setReadonly(String readonly) {
		// For Date, readonly "false" is not written: any stored readonly is removed so the field
		// carries no readonly attribute, which HTML treats as read-only whatever its value. Other
		// TCs store the value as given.
		if (this.getTcname().equals("Date")
				&& (readonly == null || readonly.equalsIgnoreCase("false"))) {
			if (properties != null) {
				properties.remove("readonly");
			}
			return;
		}
		addProperty("readonly", readonly);
	}

	/**
	 * 设置 style.
	 * 
	 * @param style
	 *            The style to set
	 */
	public void setStyle(String style) {
		addProperty("style", style);
	}

	/**
	 * 设置 tabindex.
	 * 
	 * @param tabindex
	 *            The tabindex to set
	 */
	public void setTabindex(String tabindex) {
		addProperty("tabindex", tabindex);
	}

	/**
	 * 设置 value.
	 * 
	 * @param value
	 *            The value to set
	 */
	public void setValue(String value) {
		addProperty("value", value);
	}

	/**
	 * 设置 width.
	 * 
	 * @param width
	 *            The width to set
	 */
	public void setWidth(String width) {
		addProperty("width", width);
	}

	/**
	 * 设置 isreadonly.
	 * 
	 * @param isreadonly
	 *            The isreadonly to set
	 */
	public void setIsreadonly(String isreadonly) {
		addProperty("isreadonly", isreadonly);
	}

	/**
	 * 设置 styleClass.
	 * 
	 * @param styleClass
	 *            The styleClass to set
	 */
	public void setStyleClass(String styleClass) {
		// Emitted as its own styleClass attribute; outputProperties takes the class attribute from
		// classname or the TC config, not from this.
		addProperty("styleClass", styleClass);
	}

	/**
	 * @return Returns the accesskey.
	 */
	public String getAccesskey() {
		return getProperty("accesskey");
	}

	/**
	 * @return Returns the classname.
	 */
	public String getClassname() {
		return getProperty("class");
	}

	/**
	 * @return Returns the cols.
	 */
	public String getCols() {
		return getProperty("cols");
	}

	/**
	 * @return Returns the dateformat.
	 */
	public String getDateformat() {
		return getProperty("dateformat");
	}

	/**
	 * @return Returns the fixlength.
	 */
	public String getFixlength() {
		return getProperty("fixlength");
	}

	/**
	 * @return Returns the height.
	 */
	public String getHeight() {
		return getProperty("height");
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return getProperty("id");
	}

	/**
	 * @return Returns the isnullable.
	 */
	public String getIsnullable() {
		return getProperty("isnullable");
	}

	/**
	 * @return Returns the maxlength.
	 */
	public String getMaxlength() {
		return getProperty("maxlength");
	}

	/**
	 * @return Returns the minlength.
	 */
	public String getMinlength() {
		return getProperty("minlength");
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return getProperty("name");
	}

	/**
	 * @return Returns the onblur.
	 */
	public String getOnblur() {
		return getProperty("onblur");
	}

	/**
	 * @return Returns the onchange.
	 */
	public String getOnchange() {
		return getProperty("onchange");
	}

	/**
	 * @return Returns the ondblclick.
	 */
	public String getOndblclick() {
		return getProperty("ondblclick");
	}

	/**
	 * @return Returns the onfocus.
	 */
	public String getOnfocus() {
		return getProperty("onfocus");
	}

	/**
	 * @return Returns the onkeydown.
	 */
	public String getOnkeydown() {
		return getProperty("onkeydown");
	}

	/**
	 * @return Returns the onkeypress.
	 */
	public String getOnkeypress() {
		return getProperty("onkeypress");
	}

	/**
	 * @return Returns the onkeyup.
	 */
	public String getOnkeyup() {
		return getProperty("onkeyup");
	}

	/**
	 * @return Returns the onmousedown.
	 */
	public String getOnmousedown() {
		return getProperty("onmousedown");
	}

	/**
	 * @return Returns the onmousemove.
	 */
	public String getOnmousemove() {
		return getProperty("onmousemove");
	}

	/**
	 * @return Returns the onmouseout.
	 */
	public String getOnmouseout() {
		return getProperty("onmouseout");
	}

	/**
	 * @return Returns the onmouseover.
	 */
	public String getOnmouseover() {
		return getProperty("onmouseover");
	}

	/**
	 * @return Returns the onmouseup.
	 */
	public String getOnmouseup() {
		return getProperty("onmouseup");
	}

	/**
	 * @return Returns the precision.
	 */
	public String getPrecision() {
		return getProperty("precision");
	}

	/**
	 * @return Returns the prompt.
	 */
	public String getPrompt() {
		return getProperty("prompt");
	}

	/**
	 * @return Returns the readonly.
	 */
	public String getReadonly() {
		return getProperty("readonly");
	}

	/**
	 * @return Returns the rows.
	 */
	public String getRows() {
		return getProperty("rows");
	}

	/**
	 * @return Returns the style.
	 */
	public String getStyle() {
		return getProperty("style");
	}

	/**
	 * @return Returns the tabindex.
	 */
	public String getTabindex() {
		return getProperty("tabindex");
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return getProperty("value");
	}

	/**
	 * @return Returns the width.
	 */
	public String getWidth() {
		return getProperty("width");
	}

	/**
	 * @return Returns the isreadonly.
	 */
	public String getIsreadonly() {
		return getProperty("isreadonly");
	}
	
	public void setStyleId(String styleId){
		addProperty("styleId", styleId);
	}
	
	public void setOnclick(String onclick){
		addProperty("onclick",onclick);
	}
	
	public String getPattern(){
		return getProperty("pattern");
	}

	public void setPattern(String pattern){
		addProperty("pattern",pattern);
	}
	
}
