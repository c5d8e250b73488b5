/*
 * Builds a script that adds page CSS for a tab panel: a fixed width on the panel element, and a
 * fixed height with scrolling on its .x-tabs-body. The browser picks one of two ways to install
 * the rules when the script runs.
 */
package com.neusoft.unieap.taglib.ext.tabpanel.helper;

import com.neusoft.unieap.taglib.ext.tabpanel.TabPanelTag;

public class TabPanelCssHelper {
    private TabPanelTag tabPanelTag;

    public TabPanelCssHelper(TabPanelTag tabPanelTag) {
        this.tabPanelTag = tabPanelTag;
    }

    public String css(int width, int height) {
        StringBuffer css = new StringBuffer();
        String id = tabPanelTag.getId();
        // For id tp, width 400 and height 300 the string is "#tp{width:400px;}#tp  .x-tabs-body
        // {height:300px;overflow:auto;}", including the surrounding double quotes.
        css.append("\"").append("#").append(id).append("{width:").append(width).append("px;}").append("#").append(id).append("  .x-tabs-body {height:").append(height)
            .append("px;").append("overflow:auto;}").append("\"");
        StringBuffer writer = new StringBuffer();
        // When document.all exists, the rules go on window.style and are loaded through
        // createStyleSheet. Otherwise a style element holding them is appended to the head.
        writer.append("if(document.all){\n").append("window.style = ").append(css).append(";\n").append(
            "document.createStyleSheet(\"javascript:style\");\n \t}\n").append("else{\n").append("var style = document.createElement('style');\n").append("style.innerHTML=").append(
            css).append(";\n").append("document.getElementsByTagName('HEAD').item(0).appendChild(style);\n").append("\t}\n");
        return writer.toString();
    }
}
