/*
 * Checks exactly the tree nodes whose names appear in a comma-separated list, reusing
 * GenerateTree's rendering.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 工作项办理模版的权限树：同GenerateTree，可见节点（逗号分隔的节点名）选中。
 */
public class MenuThreeHelper extends GenerateTree {

    private Set visible;

    public MenuThreeHelper(ResourceTreeDocument.ResourceTree tree, String treenodsVisibility) {
        super(tree);
        // Names are not trimmed, so 'a, b' yields ' b', which matches no node named 'b'.
        visible = new HashSet(Arrays.asList(treenodsVisibility.split(",")));
    }

    protected boolean isChecked(String name) {
        return visible.contains(name);
    }
}
