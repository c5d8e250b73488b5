/*
 * Wraps a list of items into an Ext.menu.Menu constructor call, using the list's toString to
 * render the items array.
 */
package com.neusoft.unieap.taglib.ext.menu;

import java.util.List;

public class Menu {
	public static String createMenu(List menuItems){
		StringBuffer menu = new StringBuffer();
		menu.append("new Ext.menu.Menu({\n")
			.append("items:")
			.append(menuItems.toString())
			.append(" \t});\n");
		return menu.toString();
	}
}
