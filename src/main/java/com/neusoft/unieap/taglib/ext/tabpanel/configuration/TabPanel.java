/*
 * Turns a tab panel tag's settings into one JavaScript statement. The statement declares a
 * variable named by the tag's id and builds an Ext.TabPanel on the element with that same id.
 * createTabPanel takes the settings object from config.
 */
package com.neusoft.unieap.taglib.ext.tabpanel.configuration;

import com.neusoft.unieap.taglib.ext.tabpanel.TabPanelTag;

import org.json.JSONException;
import org.json.JSONObject;

public class TabPanel {
    private TabPanelTag tabPanelTag;

    public TabPanel(TabPanelTag tabPanelTag) {
        super();
        this.tabPanelTag = tabPanelTag;
    }

    public String createTabPanel() {
        StringBuffer tabPanel = new StringBuffer();
        try {
            // The id is inserted twice without escaping: id tabs gives " var tabs = new
            // Ext.TabPanel('tabs',{...});". If config throws, the text appended before it stays in
            // the buffer and is returned.
            tabPanel.append(" var ").append(tabPanelTag.getId()).append(" = new Ext.TabPanel('").append(tabPanelTag.getId()).append("',").append(config()).append(
                ");\n");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tabPanel.toString();
    }

    public String config() throws JSONException {
        JSONObject cfg = new JSONObject();
        cfg.put("tabPosition", tabPanelTag.getTabPosition());
        cfg.put("minTabWidth", tabPanelTag.getMinTabWidth());
        cfg.put("maxTabWidth", tabPanelTag.getMaxTabWidth());
        cfg.put("preferredTabWidth", tabPanelTag.getPreferredTabWidth());
        cfg.put("resizeTabs", tabPanelTag.getResizeTabs());
        // toString(1) indents one space per level, so the object spans several lines.
        return cfg.toString(1);
    }

    public TabPanelTag getTabPanelTag() {
        return tabPanelTag;
    }

    public void setTabPanelTag(TabPanelTag tabPanelTag) {
        this.tabPanelTag = tabPanelTag;
    }
}
