/*
 * Builds one menu item config; the text is wrapped in single quotes and the handler is inserted as
 * given.
 */
package com.neusoft.unieap.taglib.ext.menu;

import com.neusoft.unieap.taglib.ext.tools.JSConfig;

public class MenuItem {
	public static String createItem(String text, String handler){
		JSConfig itemCfg = new JSConfig();
		itemCfg.put("text", new StringBuffer("'").append(text).append("'").toString());
		itemCfg.put("handler",handler);
		return itemCfg.toString();
	}
}
