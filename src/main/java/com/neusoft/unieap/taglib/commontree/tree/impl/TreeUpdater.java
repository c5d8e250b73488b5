/*
 * Applies one HTTP request's parameters to an ITree's expand and select state. update takes
 * parameter names from the tree's TreeComp and falls back to fixed defaults when none is attached.
 * It then handles expand, collapse, selectOnly, select and unSelect in that order, so a later step
 * overrides an earlier one for the same id.
 */
package com.neusoft.unieap.taglib.commontree.tree.impl;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.treeTag.TreeComp;

import javax.servlet.http.HttpServletRequest;

/**
 * 按请求参数更新树的展开与选择状态。参数名为前缀加树标签的参数名
 * (默认expand、collapse、select、selectOnly、unSelect)；
 * expand或collapse的值为expandAllParam/collapseAllParam(默认all)时展开或收起所有节点。
 * 更新后把自身放在请求属性"前缀.TreeUpdater"中，表示本请求已更新过。
 */
public class TreeUpdater
{
    private HttpServletRequest request;
    private ITree tree;
    private String prefix;
    private boolean partyFresh = false;

    public TreeUpdater(HttpServletRequest request, ITree tree, String paramPrefix)
    {
        this.request = request;
        this.tree = tree;
        // A null prefix becomes empty, so parameter names are just the base names.
        this.prefix = paramPrefix == null ? "" : paramPrefix;
    }

    /**
     * 部分刷新时只展开节点，不改变选择状态
     */
    public void setPartyFresh(boolean partyFresh)
    {
        this.partyFresh = partyFresh;
    }

    public void update()
    {
        TreeComp comp = tree.getComp();
        String expandParam = comp == null ? "expand" : comp.getExpandParam();
        String collapseParam = comp == null ? "collapse" : comp.getCollapseParam();
        String expandAll = comp == null ? "all" : comp.getExpandAllParam();
        String collapseAll = comp == null ? "all" : comp.getCollapseAllParam();

        String[] values = request.getParameterValues(prefix + expandParam);
        for (int i = 0; values != null && i < values.length; i++)
        {
            if (values[i].equals(expandAll)) tree.expandAll();
            else tree.expand(values[i]);
        }
        // A partial refresh stops after expanding, and collapse and selection parameters are
        // ignored.
        if (!partyFresh)
        {
            values = request.getParameterValues(prefix + collapseParam);
            for (int i = 0; values != null && i < values.length; i++)
            {
                if (values[i].equals(collapseAll)) tree.collapseAll();
                else tree.collapse(values[i]);
            }
            String[] selectOnly = request.getParameterValues(prefix + (comp == null ? "selectOnly" : comp.getSelectOnlyParam()));
            if (selectOnly != null) tree.selectOnly(selectOnly);
            // select and unSelect accept a null array, so absent parameters need no check here.
            tree.select(request.getParameterValues(prefix + (comp == null ? "select" : comp.getSelectParam())));
            tree.unSelect(request.getParameterValues(prefix + (comp == null ? "unSelect" : comp.getUnselectParam())));
        }
        // Set even on a partial refresh.
        request.setAttribute(prefix + ".TreeUpdater", this);
    }
}
