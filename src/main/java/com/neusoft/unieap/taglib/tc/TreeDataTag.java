/*
 * Writes a div container bound to the basetree.htc behavior under the web application's context
 * path, then the HTML printed by the Trees object in the request attribute treeData. The
 * styleClass attribute adds a class on the div.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.comp.tree.Trees;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * <p>Title: 树标签</p>
 * <p>Description: 树数据标签把请求中treeData属性里的Trees对象输出成树。
 * 请求中没有treeData属性时，只输出树的容器，树中没有任何数据。
 * 使用styleClass属性可以设定树的样式。</p>
 */
public class TreeDataTag extends TagSupport {

	private Trees trees;

    private String styleClass;

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * Render the tree container and the data of the Trees found in the request.
     *
     * @exception JspException if a JSP exception occurs in this Tag
     */
    public int doEndTag() throws JspException {

        // The tree is read from the request on each call, not from the trees field.
        Trees trees = (Trees) pageContext.getRequest().getAttribute("treeData");
        String appPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
        String htcPath  = appPath + "/htc/basetree.htc";
        StringBuffer output = new StringBuffer();
        output.append("<div id=\"divSysMenu\" style=\"behavior:url(");
        output.append(htcPath);
        output.append(")\"");
        output.append(" ");
        if(this.getStyleClass() != null){
            output.append("class=\"");
            output.append(this.getStyleClass());
            output.append("\"");
            output.append(" ");
        }
        output.append(">");


        output.append("</div>\n");

        // When treeData is absent, trees is null, so print() throws and the exception is
        // swallowed, leaving only the empty container in the output.
        try{
            output.append(
            trees.print()
            );
        }catch(Exception e){
            // 没有树数据时只输出树的容器
        }
        ResponseUtils.write(pageContext, output.toString());
        return EVAL_PAGE;
    }

    /**
     * Clears the state so a reused handler does not carry styleClass into the next tag.
     */
    public void release() {
        super.release();
        trees = null;

        styleClass = null;
    }
}
