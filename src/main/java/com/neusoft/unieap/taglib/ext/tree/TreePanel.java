/*
 * Assembles the config object passed to Ext.tree.TreePanel from a TreePanelTag: a loader
 * expression from TreeLoader plus nine boolean flags, rendered by JSConfig as raw JavaScript.
 */
package com.neusoft.unieap.taglib.ext.tree;

import com.neusoft.unieap.taglib.ext.tools.JSConfig;

public class TreePanel {

    private TreePanelTag treePanelTag;

    public TreePanel(TreePanelTag treePanelTag) {
        super();
        this.treePanelTag = treePanelTag;
    }

    /**
     * Each Boolean prints as true or false. A null from the tag makes Properties.put throw
     * NullPointerException.
     */
    public String config() {
        JSConfig cfg = new JSConfig();
        cfg.put("loader", getTreeLoaderConfig());
        cfg.put("animate", treePanelTag.isAnimate());
        cfg.put("enableDrag", treePanelTag.isEnableDrag());
        cfg.put("enableDrop", treePanelTag.isEnableDrop());
        cfg.put("enableDD", treePanelTag.isEnableDD());
        cfg.put("containerScroll", treePanelTag.isContainerScroll());
        cfg.put("rootVisible", treePanelTag.isRootVisible());
        cfg.put("lines", treePanelTag.isLines());
        cfg.put("singleExpand", treePanelTag.isSingleExpand());
        cfg.put("ddScroll", treePanelTag.isDdScroll());
        return cfg.toString();
    }

    /**
     * Every call makes a new TreeLoader from the tag's dataUrl and baseParams, giving " new
     * Ext.tree.TreeLoader({...})" as code rather than as a string.
     */
    public String getTreeLoaderConfig() {
        StringBuffer loader = new StringBuffer();
        TreeLoader treeLoader = new TreeLoader(treePanelTag);
        loader.append(" new Ext.tree.TreeLoader(").append(treeLoader.configFromTag()).append(")");
        return loader.toString();
    }
}
