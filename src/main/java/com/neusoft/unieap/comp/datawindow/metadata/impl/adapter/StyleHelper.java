/*
 * Turns a style enum into attributes on an adapter by looking up the configuration entry for the
 * style's name. A behavior style is copied whole as the style attribute. Any other style gets an
 * ime-mode style, attributes from its $-separated key="value" pairs, and the entry's class.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.config.TC;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.datawindow.metadata.xml.Style;
import com.neusoft.unieap.service.exception.EAPException;

/**
 * 处理style下的各个枚举属性值，转换为XML的属性值。
 */

public class StyleHelper {

	/**
	 * @param styleObj
	 * 传入style对象用于区分filter类型
	 * @param adapter
	 * @throws EAPException
	 */
	public static void dealStyle(Style.Enum styleObj, XmlBeanAdapter adapter)
			throws EAPException {
		if (styleObj == null) {
			return;
		}
		String style = styleObj.toString();

		TC tc = TCConfig.getTC( style );// 根据"style"的值获取相应对象
		String htcStyle = tc.getStyle(); // 获取对象style的值

		// Behavior styles stop here, with no ime-mode, no parsed pairs and no class attribute.
		if (htcStyle.startsWith("behavior:")) {
			adapter.addExtAttr("style", htcStyle);
			return;
		}

		String strIMEMode = "ime-mode:disabled";
		// ime-mode is disabled except for ReadOnly, Text and TextArea, which get an empty style
		// instead.
		if ( style.equalsIgnoreCase("ReadOnly") || style.equalsIgnoreCase("Text") || style.equalsIgnoreCase("TextArea")) {
			strIMEMode = "";
		}
		adapter.addExtAttr("style", strIMEMode);

		// Example a="x"$b="y": the first pass adds a with "x;" and leaves b="y", and since no '$'
		// is left, the last pass adds b with "y;". Each pair needs '=' followed by a quote and a
		// closing quote character.
		int index = htcStyle.indexOf("$");
		do {
			if (index <= 0) {
				// 最后一个
				String str = htcStyle.trim();
				int strindex = str.indexOf("=");
				String key = str.substring(0, strindex);
				String value = str.substring(strindex + 2, str.length() - 1);
				if (value == null) {
					value = "";
				}
				adapter.addAnAttributeBeforeOld(key, value + getSplitStr(key)); //处理最后一个分号
				break;
			}
			String str = htcStyle.substring(0, index).trim();
			int strindex = str.indexOf("=");
			String key = str.substring(0, strindex);
			String value = str.substring(strindex + 2, str.length() - 1);
			if (value == null) {
				value = "";
			}

			adapter.addAnAttributeBeforeOld(key, value + getSplitStr(key));	//处理style中的分号
			htcStyle = htcStyle.substring(index + 1).trim();
			index = htcStyle.indexOf("$");
		} while (htcStyle.length() > 0);

		adapter.addExtAttr("class", tc.getStyleClass());
	}

	private static String getSplitStr(String name) {
		// JSObjName values get no trailing semicolon; every other key gets ";".
		if ( name.equalsIgnoreCase("JSObjName") ) {	//JSObjName不需要分隔符
			return "";
		} else {
			return ";";
		}
	}
}
