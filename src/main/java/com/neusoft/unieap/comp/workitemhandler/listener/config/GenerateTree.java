/*
 * Renders a resource tree as nested HTML lists. The root item shows the tree title, and every tree
 * node becomes a list item with a checkbox named 'treenode' whose value is the node name, followed
 * by the node's title and its children. Names and titles pass through StrTool.convertBrace before
 * output. Subclasses decide which boxes start checked by overriding isChecked.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument;
import com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument;

/**
 * 由配置文件的资源树生成功能树的HTML：以树的标题为根，每个树节点一个复选框（值为节点名），
 * 子节点嵌套在其下。
 */
public class GenerateTree {

    private ResourceTreeDocument.ResourceTree tree;

    public GenerateTree(ResourceTreeDocument.ResourceTree tree) {
        this.tree = tree;
    }

    public String renderHTML() {
        // Copies the top-level nodes into an array so that the same recursive renderer serves the
        // root and every child level.
        TreeNodeDocument.TreeNode[] nodes = new TreeNodeDocument.TreeNode[tree.sizeOfTreeNodeArray()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = tree.getTreeNodeArray(i);
        }
        StringBuffer html = new StringBuffer("<ul><li>").append(StrTool.convertBrace(tree.getTitle()));
        renderNodes(nodes, html);
        return html.append("</li></ul>").toString();
    }

    private void renderNodes(TreeNodeDocument.TreeNode[] nodes, StringBuffer html) {
        // A node without children adds no empty <ul>.
        if (nodes.length == 0)
            return;
        html.append("<ul>");
        for (int i = 0; i < nodes.length; i++) {
            String name = nodes[i].getName();
            html.append("<li><input type=\"checkbox\" name=\"treenode\" value=\"").append(StrTool.convertBrace(name)).append('"');
            if (isChecked(name))
                html.append(" checked=\"checked\"");
            html.append("/>").append(StrTool.convertBrace(nodes[i].getTitle()));
            renderNodes(nodes[i].getTreeNodeArray(), html);
            html.append("</li>");
        }
        html.append("</ul>");
    }

    /**
     * 节点是否选中，此处都不选中（选中的节点另由getSelectedNodes取得）
     */
    protected boolean isChecked(String name) {
        return false;
    }
}
