/*
 * Writes a script that creates a div, sets its id to the tab panel tag's id, keeps it in a
 * variable of that name and appends it to the end of the document body.
 */
package com.neusoft.unieap.taglib.ext.tabpanel.helper;

import com.neusoft.unieap.taglib.ext.tabpanel.TabPanelTag;

public class TabPanelDivHelper {
	private TabPanelTag tabPanelTag;

	public TabPanelDivHelper(TabPanelTag tabPanelTag) {
		this.tabPanelTag = tabPanelTag;
	}

	public String generateDiv() {
		StringBuffer div = new StringBuffer(" var ")
				.append(tabPanelTag.getId())
				.append("=document.createElement(\"div\");\n").append(
						tabPanelTag.getId()).append(".setAttribute(\"id\",")
				.append("'").append(tabPanelTag.getId()).append("'").append(
						");\n");
		div.append("document.body.appendChild(").append(tabPanelTag.getId())
				.append(");\n");
		return div.toString();
	}
}
