/*
 * Builds the config object for an Ext tree loader as JavaScript text, from one of two sources.
 * Built from a TreePanelTag, configFromTag reads dataUrl and baseParams from that tag. Built from
 * the two strings, configSelf reads its own fields. Both use JSConfig, putting dataUrl in single
 * quotes and leaving baseParams as raw JavaScript.
 */
package com.neusoft.unieap.taglib.ext.tree;

import com.neusoft.unieap.taglib.ext.tools.JSConfig;

public class TreeLoader {
    private TreePanelTag treePanelTag;

    /**
     * Leaves all own fields at their defaults, so only configFromTag suits this constructor.
     */
    public TreeLoader(TreePanelTag treePanelTag) {
        this.treePanelTag = treePanelTag;
    }

    /**
     * Leaves treePanelTag null, so configFromTag would throw NullPointerException here and
     * configSelf must be used.
     */
    public TreeLoader(String dataUrl, String baseParams) {
        super();
        this.dataUrl = dataUrl;
        this.baseParams = baseParams;
    }

    /**
     * Each key is added only when the tag's value is non-null, so with both null the result is
     * "{\n\t}\n". dataUrl tree.do is written as 'tree.do'.
     */
    public String configFromTag() {
        JSConfig cfg = new JSConfig();
        if (treePanelTag.getDataUrl() != null)
            cfg.put("dataUrl", new StringBuffer("'").append(treePanelTag.getDataUrl()).append("'").toString());
        if (treePanelTag.getBaseParams() != null)
            cfg.put("baseParams", treePanelTag.getBaseParams());
        return cfg.toString();

    }

    public String configSelf() {
        JSConfig cfg = new JSConfig();
        cfg.put("dataUrl", new StringBuffer("'").append(getDataUrl()).append("'").toString());
        // No null checks: a null dataUrl becomes the text 'null', and a null baseParams makes
        // Properties.put throw NullPointerException.
        cfg.put("baseParams", getBaseParams());
        return cfg.toString();

    }

    // <property name="baseAttrs" type="java.lang.String" />
    private String baseAttrs;

    // <property name="baseParams" type="java.lang.String" />
    private String baseParams;

    // <property name="clearOnLoad" type="boolean" default="true" />
    private boolean clearOnLoad = true;

    // <property name="createNode" type="java.lang.String" />
    private String createNode;

    // <property name="dataUrl" type="java.lang.String" />
    private String dataUrl;

    // <property name="uiProviders" type="java.lang.String" />
    private String uiProviders;

    /**
     * baseAttrs, clearOnLoad, createNode and uiProviders are only stored, and neither config
     * method writes them.
     */
    public String getBaseAttrs() {
        return baseAttrs;
    }

    public void setBaseAttrs(String baseAttrs) {
        this.baseAttrs = baseAttrs;
    }

    public String getBaseParams() {
        return baseParams;
    }

    public void setBaseParams(String baseParams) {
        this.baseParams = baseParams;
    }

    public boolean isClearOnLoad() {
        return clearOnLoad;
    }

    public void setClearOnLoad(boolean clearOnLoad) {
        this.clearOnLoad = clearOnLoad;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getUiProviders() {
        return uiProviders;
    }

    public void setUiProviders(String uiProviders) {
        this.uiProviders = uiProviders;
    }

    public String getCreateNode() {
        return createNode;
    }

    public void setCreateNode(String createNode) {
        this.createNode = createNode;
    }
}
