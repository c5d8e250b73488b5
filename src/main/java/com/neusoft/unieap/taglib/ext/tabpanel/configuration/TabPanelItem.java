/*
 * Writes JavaScript calls that add tabs to the panel whose variable is named by the parent tag's
 * id, and a call that makes its first tab active. Titles and contents are escaped for a JavaScript
 * string, but ids and urls are not. addAjaxTab reuses the two-argument addTab and then points the
 * new tab at a url.
 */
package com.neusoft.unieap.taglib.ext.tabpanel.configuration;

import com.neusoft.unieap.taglib.ext.tabpanel.TabPanelItemTag;
import org.apache.commons.lang.StringEscapeUtils;

public class TabPanelItem {
    private TabPanelItemTag tabPanelItemTag;

    public TabPanelItem(TabPanelItemTag tabPanelItemTag) {
        super();
        this.tabPanelItemTag = tabPanelItemTag;
    }

    /**
     * Gives "<parentId>.addTab('<id>','<title>');" followed by a newline, with the title passed
     * through escapeJavaScript.
     */
    public String addTab(String panelItemID, String panelItemTitle) {
        StringBuffer add = new StringBuffer();
        add.append(tabPanelItemTag.parent().getId()).append(".addTab('").append(panelItemID).append("'").append(",").append("'").append(StringEscapeUtils.escapeJavaScript(panelItemTitle)).append("'").append(
            ");\n");
        return add.toString();
    }

    /**
     * Same as the two-argument form with the escaped content added as a third single-quoted
     * argument.
     */
    public String addTab(String panelItemID, String panelItemTitle, String panelItemContent) {
        StringBuffer add = new StringBuffer();
        add.append(tabPanelItemTag.parent().getId()).append(".addTab").append("(").append("'").append(panelItemID).append("'").append(",").append("'").append(
            StringEscapeUtils.escapeJavaScript(panelItemTitle)).append("'").append(",").append("'").append(StringEscapeUtils.escapeJavaScript(panelItemContent)).append("'").append(");\n");
        return add.toString();
    }

    /**
     * For id t1, title A, url a.do and loadOnce true, the result is " var t1 =
     * p.addTab('t1','A');\nt1.setUrl('a.do', null,true);\n", where p is the parent id. The tab is
     * kept in a variable named by its id so that setUrl can be called on it.
     */
    public String addAjaxTab(String panelItemID, String panelItemTitle, String url, boolean loadOnce) {
        StringBuffer add = new StringBuffer();
        add.append(" var ").append(panelItemID).append(" = ").append(addTab(panelItemID, panelItemTitle));
        add.append(panelItemID).append(".setUrl").append("(").append("'").append(url).append("'").append(", ").append("null").append(",").append(loadOnce).append(
            ");\n");
        return add.toString();
    }

    /**
     * Always activates index 0, the first tab of the parent panel.
     */
    public String activate() {
        StringBuffer activate = new StringBuffer();
        activate.append(tabPanelItemTag.parent().getId()).append(".activate").append("(0);\n");
        return activate.toString();
    }

    public TabPanelItemTag getTabPanelItemTag() {
        return tabPanelItemTag;
    }

    public void setTabPanelItemTag(TabPanelItemTag tabPanelItemTag) {
        this.tabPanelItemTag = tabPanelItemTag;
    }
}
