/*
 * Turns an XML bean's attributes into a text fragment for a tag, and reads or writes single bean
 * attributes by name through reflection. attrToString joins the base attributes cut from the
 * bean's XML text with the extra attributes collected by addExtAttr, and each part is cached
 * behind a flag. The addAnAttribute methods write into the bean when it has a matching getter, and
 * otherwise fall back to an extra attribute.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.xmlbeans.XmlObject;

public abstract class XmlBeanAdapter {

	private static final String XMLNS_XSI = "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"";

	private static final String XMLNS_DAT = "xmlns:dat=\"http://www.neusoft.com/schemas/unieap/datawindow\"";

	private static final String XML_FRAGMENT = "<xml-fragment";

	/**
	 * 需要被适配的XML Bean
	 */
	protected XmlObject bean = null;
	private String baseAttrString = null;
	private String extAttrString = null;
	private String attrString = null;

	/**
	 * Never cleared, so the base text keeps the bean as it was at the first build; later
	 * setBaseAttrValue calls do not show in it.
	 */
	private boolean isBuildBaseAttrString = false;
	private boolean isBuildExtAttrString = false;
	private HashMap extAttrs = new HashMap();

	public XmlBeanAdapter(XmlObject xmlBean) {
		this.bean = xmlBean;
	}

	private void setXmlBean(XmlObject xmlBean) {
		this.bean = xmlBean;
	}

	public abstract StringBuffer toXML() throws EAPException;

	/**
	 * 把所有属性转换为字符串
	 */
	protected String attrToString() {
		// Order matters: the extra build reads baseAttrString to drop duplicates.
		bulidBaseAttrString();
		bulidExtAttrString();
		return new StringBuffer(baseAttrString).append(extAttrString)
				.toString();
	}

	/**
	 * 添加扩展属性
	 */
	protected void addExtAttr(String name, String value) {
		if (name == null)
			return;
		if (value == null)
			value = "";
		extAttrs.put(name, value);
		// A repeated name replaces the old value; clearing the flag forces a rebuild on the next
		// attrToString.
		isBuildExtAttrString = false;
	}

	protected void bulidBaseAttrString() {
		if (isBuildBaseAttrString)
			return;

		isBuildBaseAttrString = true;

		if (this.bean == null) {
			this.baseAttrString = "";
			return;
		}

		this.baseAttrString = bean.xmlText();
		// 去掉属性结尾的>标记
		int pos = baseAttrString.indexOf(XMLNS_XSI);
		if (pos < 0) {
			pos = baseAttrString.indexOf("<ns:");
			if (pos > 0) {
				pos--;
			}
			else
				pos = baseAttrString.indexOf("/>");

		}

		baseAttrString = baseAttrString.substring(0, pos);
		baseAttrString = StrTool.replace(baseAttrString, XMLNS_XSI, "");
		baseAttrString = StrTool.replace(baseAttrString, XML_FRAGMENT, "");
		baseAttrString = StrTool.replace(baseAttrString, XMLNS_DAT, "");
		// Only the style attribute is renamed; other names and the values stay as they are.
		baseAttrString = StrTool.replace(baseAttrString, " style=\"", " deprecatedStyle=\"");
	}

	protected void bulidExtAttrString() {
		if (isBuildExtAttrString)
			return;
		isBuildExtAttrString = true;

		Iterator iterator = extAttrs.keySet().iterator();
		StringBuffer sb = new StringBuffer(" ");
		String name = null;
		while (iterator.hasNext()) {
			name = (String) iterator.next();
			// Names already in the base text are skipped, so bean values win. The output is padded
			// with spaces: a single extra a=1 gives ' a="1"  '.
			if (baseAttrString.indexOf(" ".concat(name).concat("=")) >= 0)
				continue;
			else
				sb.append(name.concat("=\"").concat(extAttrs.get(name).toString())
						.concat("\" "));
		}

		sb.append(" ");
		this.extAttrString = sb.toString();
	}

	/**
	 * True whenever the lookup does not throw, even for a null value; false when no declared
	 * getter exists or it fails.
	 */
	protected boolean containsBaseAttr(String attrName) {
		try {
			this.getBaseAttrValue(attrName);
			return true;
		} catch (EAPException e) {
		}
		return false;
	}

	protected String getBaseAttrValue(String attrName) throws EAPException {
		if (bean == null || attrName == null)
			return null;
		// 'height' becomes getHeight; only methods declared on the bean's own runtime class are
		// found.
		attrName = new StringBuffer(attrName.substring(0, 1).toUpperCase())
				.append(attrName.substring(1)).toString();
		// Exceptions thrown by the getter are unwrapped; lookup failures and a non-String result
		// are wrapped as they are.
		try {
			return (String) bean.getClass().getDeclaredMethod(
					("get").concat(attrName), null).invoke(bean, null);
		} catch (InvocationTargetException e) {
			throw new EAPException((Exception) e.getTargetException());
		} catch (Exception e) {
			throw new EAPException(e);
		}
	}

	protected void setBaseAttrValue(String attrName, String value)
			throws EAPException {
		if (bean == null || attrName == null)
			return;
		attrName = new StringBuffer(attrName.substring(0, 1).toUpperCase())
				.append(attrName.substring(1)).toString();
		try {
			Class[] types = new Class[] {String.class};
			Object args[] = new Object[] {value};
			bean.getClass().getDeclaredMethod(("set").concat(attrName), types)
					.invoke(bean, args);
		} catch (InvocationTargetException e) {
			throw new EAPException((Exception) e.getTargetException());
		} catch (Exception e) {
			throw new EAPException(e);
		}
	}

	/**
	 * 在已存在的属性值前添加新属性值
	 */
	protected void addAnAttributeBeforeOld(String name, String value)
			throws EAPException {
		if (value == null)
			value = "";
		// Prepends: old 'b' and new 'a' give 'ab'; a null old value counts as empty.
		if (containsBaseAttr(name)) {
			String oldValue = this.getBaseAttrValue(name);
			if (oldValue == null)
				oldValue = "";
			setBaseAttrValue(name, value.concat(oldValue));
		} else {
			this.addExtAttr(name, value);
		}
	}

	/**
	 * 在已存在的属性后加上新属性值
	 */
	protected void addAnAttributeAfterOld(String name, String value)
			throws EAPException {
		if (value == null)
			value = "";
		if (containsBaseAttr(name)) {
			String oldValue = this.getBaseAttrValue(name);
			if (oldValue == null)
				oldValue = "";
			// Appends: old 'b' and new 'a' give 'ba'.
			setBaseAttrValue(name, oldValue.concat(value));
		} else {
			this.addExtAttr(name, value);
		}
	}
}
