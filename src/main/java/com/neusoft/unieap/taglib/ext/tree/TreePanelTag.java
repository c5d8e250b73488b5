/*
 * JSP tag that writes the script for one Ext tree panel into the buffer of an enclosing
 * ExtScriptTag. On start it adds the div script. On end it adds the panel construction, then the
 * output of the render, sorting, click, inline edit, context menu and checked-change helpers, in
 * that order. The body is included between the two, so nested tags run after the div script and
 * before the panel script. Each helper is built fresh and handed this tag, and attribute values
 * live in the tag's fields.
 */
package com.neusoft.unieap.taglib.ext.tree;

import com.neusoft.unieap.taglib.ext.ExtScriptTag;
import com.neusoft.unieap.taglib.ext.tree.helpers.DivHelper;
import com.neusoft.unieap.taglib.ext.tree.helpers.InlineEditHelper;
import com.neusoft.unieap.taglib.ext.tree.helpers.OnCheckedChangeHelper;
import com.neusoft.unieap.taglib.ext.tree.helpers.OnClickHelper;
import com.neusoft.unieap.taglib.ext.tree.helpers.RenderHelper;
import com.neusoft.unieap.taglib.ext.tree.helpers.SortingHelper;
import com.neusoft.unieap.taglib.ext.tree.service.TreeSerializer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TreePanelTag extends TagSupport {

    private static final long serialVersionUID = 1775226964414863836L;

    /**
     * Found in doStartTag and null until then; doEndTag depends on it being set.
     */
    private ExtScriptTag ancestor;

    private TreeLoader treeLoader;

    /**
     * setId and getId are overridden to use this field, not the id inherited from TagSupport.
     */
    private String id;

    private String dataUrl;

    private String baseParams;

    /**
     * TreePanel.config puts these Boolean flags into a JSConfig, so setting one to null makes that
     * call throw.
     */
    private Boolean animate = Boolean.TRUE;

    private Boolean containerScroll = Boolean.TRUE;

    private Boolean ddScroll = Boolean.TRUE;

    private Boolean enableDD = Boolean.TRUE;

    private Boolean enableDrag = Boolean.TRUE;

    private Boolean enableDrop = Boolean.TRUE;

    /**
     * Stored and readable, but not written by TreePanel.config.
     */
    private Boolean hlDrop = Boolean.TRUE;

    private Boolean lines = Boolean.TRUE;

    private Boolean rootVisible = Boolean.TRUE;

    private Boolean singleExpand = Boolean.FALSE;

    public TreePanelTag() {
        super();
    }

    /**
     * findAncestorWithClass returns null outside an ExtScriptTag, and the next line then throws
     * NullPointerException, so the tag must be nested inside one. The div script goes out before
     * the body is evaluated.
     */
    public int doStartTag() throws JspException {
        ancestor = (ExtScriptTag) findAncestorWithClass(this, ExtScriptTag.class);
        ancestor.getExtjsBuff().append(generateDiv());

        return EVAL_BODY_INCLUDE;
    }

    /**
     * Appends in a fixed order that puts the panel variable's declaration ahead of every later
     * fragment in the same script. EVAL_PAGE lets the rest of the page be processed.
     */
    public int doEndTag() {
        ancestor.getExtjsBuff().append(createTreePanel());
        ancestor.getExtjsBuff().append(setRootThenRender());
        ancestor.getExtjsBuff().append(sortTree());
        ancestor.getExtjsBuff().append(onClickNode());
        ancestor.getExtjsBuff().append(editTree());
        ancestor.getExtjsBuff().append(onCentextMenu());
        ancestor.getExtjsBuff().append(onCheckedChange());

        return EVAL_PAGE;
    }

    private String onCheckedChange() {
        OnCheckedChangeHelper helper = new OnCheckedChangeHelper(this);
        return helper.handleCheckedChange();
    }

    /**
     * For id tree the result is " var tree = new Ext.tree.TreePanel('tree',<config>);" plus a
     * newline, with the id serving as both variable name and element id.
     */
    private String createTreePanel() {
        StringBuffer treePanel = new StringBuffer();
        treePanel.append(" var ").append(getId()).append(" = new Ext.tree.TreePanel('").append(getId()).append("',").append(treePanelConfig()).append(
            ");\n");
        // the params of treepanel which get from treeLoader config is in
        // TreePanel Constructor.
        return treePanel.toString();
    }

    private String treePanelConfig() {
        TreePanel treePanel = new TreePanel(this);
        return treePanel.config();
    }

    /**
     * This public method and the ones that follow each create a new helper with this tag on every
     * call and return its text without storing it.
     */
    public String setRootThenRender() {
        RenderHelper renderHelper = new RenderHelper(this);
        return renderHelper.setRootThenRender();
    }

    public String sortTree() {
        SortingHelper sortingHelper = new SortingHelper(this);
        return sortingHelper.sortTree();
    }

    public String editTree() {
        InlineEditHelper editor = new InlineEditHelper(this);
        return editor.editTree();

    }

    public String onClickNode() {
        OnClickHelper onClickHelper = new OnClickHelper(this);
        return onClickHelper.onClickNode();
    }

    public String generateDiv() {
        DivHelper divHelper = new DivHelper(this);
        return divHelper.generateDiv();
    }

    /**
     * Context menu script comes from TreeSerializer rather than from a helper class.
     */
    public String onCentextMenu() {
        TreeSerializer treeSerializer = new TreeSerializer(this);
        return treeSerializer.onCentextMenu();
    }

    public String getId() {
        return id;
    }

    public void release() {
        super.release();
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean isAnimate() {
        return animate;
    }

    public void setAnimate(Boolean animate) {
        this.animate = animate;
    }

    public Boolean isContainerScroll() {
        return containerScroll;
    }

    public void setContainerScroll(Boolean containerScroll) {
        this.containerScroll = containerScroll;
    }

    public Boolean isDdScroll() {
        return ddScroll;
    }

    public void setDdScroll(Boolean ddScroll) {
        this.ddScroll = ddScroll;
    }

    public Boolean isEnableDD() {
        return enableDD;
    }

    public void setEnableDD(Boolean enableDD) {
        this.enableDD = enableDD;
    }

    public Boolean isEnableDrag() {
        return enableDrag;
    }

    public void setEnableDrag(Boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public Boolean isEnableDrop() {
        return enableDrop;
    }

    public void setEnableDrop(Boolean enableDrop) {
        this.enableDrop = enableDrop;
    }

    public Boolean isHlDrop() {
        return hlDrop;
    }

    public void setHlDrop(Boolean hlDrop) {
        this.hlDrop = hlDrop;
    }

    public Boolean isLines() {
        return lines;
    }

    public void setLines(Boolean lines) {
        this.lines = lines;
    }

    public Boolean isRootVisible() {
        return rootVisible;
    }

    public void setRootVisible(Boolean rootVisible) {
        this.rootVisible = rootVisible;
    }

    public Boolean isSingleExpand() {
        return singleExpand;
    }

    public void setSingleExpand(Boolean singleExpand) {
        this.singleExpand = singleExpand;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getBaseParams() {
        return baseParams;
    }

    public void setBaseParams(String baseParams) {
        this.baseParams = baseParams;
    }

    /**
     * Stored for callers only. The loader config is built from dataUrl and baseParams, not from
     * this field.
     */
    public TreeLoader getTreeLoader() {
        return treeLoader;
    }

    public void setTreeLoader(TreeLoader treeLoader) {
        this.treeLoader = treeLoader;
    }

    /**
     * Null until doStartTag has run.
     */
    public ExtScriptTag getAncestor() {
        return ancestor;
    }

}
