/*
 * Builds sample menu data for tree pages and hands it to Struts views through request attributes.
 * findCommonTreeData assembles a nested Trees hierarchy in memory, stores it under "tree1" and
 * forwards to "commonTree". findCheckboxTreeData instead stores a flat Vector of TreeData records
 * from getTreeDataVector, in which each record names its parent by id, and forwards to
 * "selectTree". The outlookbar methods only pick a forward and read nothing from the request.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.tree.Tree;
import com.neusoft.unieap.comp.tree.TreeNode;
import com.neusoft.unieap.comp.tree.Trees;
import com.neusoft.unieap.taglib.innertree.TreeData;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TreeDataAction extends EAPDispatchAction {
    public ActionForward findCommonTreeData(ActionMapping mapping,
                                            ActionForm form, HttpServletRequest request,
                                            HttpServletResponse response)
            throws Exception {
        // Everything created below hangs off this container: newTree called on trees adds a
        // top-level menu, while newTree called on a Tree nests a submenu inside that tree.
        Trees trees = new Trees("tree1");
        try {
            Tree tree = null;

            TreeNode treeNode = null;

            // First top-level menu "aa"; of the three leaf nodes that follow, only the second has
            // no link.
            tree = trees.newTree("aa");
            tree.addExtInfo("example");
            tree.addLabel("测试主菜单1");
            tree.addTitle("测试菜单标题1");

            treeNode = tree.newTreeNode("aa1");
            treeNode.addLabel("测试子菜单1");
            treeNode.addTitle("测试子菜单标题1");
            treeNode.addLink("http://www.sina.com.cn");

            treeNode = tree.newTreeNode("aa2");
            treeNode.addLabel("测试子菜单2");
            treeNode.addTitle("<测试子菜单标题2>");
  
            treeNode = tree.newTreeNode("aa3");
            treeNode.addLabel("测试子菜单3");
            treeNode.addTitle("测试子菜单标题3");
            treeNode.addLink("http://www.sina.com.cn");
            
            Tree tree2 = null;
            // A nested submenu of "aa", filled with many leaves to test how fast a large menu is
            // shown.
            tree2 = tree.newTree("aa11");
            tree2.addLabel("测试菜单显示速度");
            tree2.addTitle("测试菜单显示速度");
            
            TreeNode treeNode1= null;
            // Ids are "aa11" plus the index, so i=0 gives "aa110" and i=49 gives "aa1149"; each
            // index string differs, so all 50 ids are distinct.
            for (int i=0;i< 50 ;i++){
            	treeNode = tree2.newTreeNode("aa11"+i);
            	treeNode.addLabel("测试子菜单aa11"+i);
            	treeNode.addTitle("测试子菜单标题aa11"+i);
            }
            
            // Reassigning tree to the result of tree.newTree makes "bb" a second submenu of "aa",
            // so bb1 to bb3 land inside "aa" rather than at the top level.
            tree = tree.newTree("bb");
            tree.addLabel("测试子菜单中的嵌套菜单");
            tree.addTitle("测试子菜单中的嵌套菜单");
            
            treeNode = tree.newTreeNode("bb1");
            treeNode.addLabel("测试子菜单1");
            treeNode.addTitle("测试子菜单标题1");
            treeNode.addLink("http://www.sina.com.cn");

            treeNode = tree.newTreeNode("bb2");
            treeNode.addLabel("测试子菜单2");
            treeNode.addTitle("<测试子菜单标题2>");
  
            treeNode = tree.newTreeNode("bb3");
            treeNode.addLabel("测试子菜单3");
            treeNode.addTitle("<测试子菜单标题3>");

            // This call is made on trees again, so "cc" becomes a second top-level menu beside
            // "aa" rather than being nested in "bb".
            tree = trees.newTree("cc");
            tree.addLabel("测试主菜单2");
            tree.addTitle("测试菜单标题2");

            treeNode = tree.newTreeNode("cc1");
            treeNode.addLabel("测试子菜单1");
            treeNode.addTitle("测试子菜单标题1");
            treeNode.addLink("http://www.sina.com.cn");

            treeNode = tree.newTreeNode("cc2");
            treeNode.addLabel("测试子菜单2");
            treeNode.addTitle("<测试子菜单标题2>");

        } catch (Exception e) {
        	// A failure part way through is only printed; the request still receives the Trees
        	// holding whatever was added before it.
        	System.out.println("e is "+e);
        }
        // The attribute key matches the name given to the Trees constructor.
        request.setAttribute("tree1", trees);
        return mapping.findForward("commonTree");
    }

    public ActionForward findCheckboxTreeData(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response)
        throws Exception {

        Trees trees = new Trees("tree2");
        //Ctree将节点数据放在request中
        String requestid = "mycustomTreeData";
        //此处是数据接口，可以从数据库中取得数据，也可以自己写数据
        //格式可以调用函数getTreeDataVector();,当然，也可以自己写方法
        request.setAttribute(requestid, getTreeDataVector());
        // The view receives the flat records stored under "mycustomTreeData", not a Trees object
        // as in findCommonTreeData.
        return mapping.findForward("selectTree");
    }
    
    /**
     * Returns the sample records in a new Vector on each call. The second constructor argument is
     * the parent's id: "root" has null, "aa", "bb" and "dd" point at "root", "cc" at "bb", "ee" at
     * "dd" and "ff" at "ee", so the deepest path is root, dd, ee, ff. Every parent is added before
     * its children.
     */
    private Vector getTreeDataVector(){
    	TreeData treeData=null;
    	Vector vec=new Vector();
    	treeData=new TreeData("root",null,"测试主菜单","测试主菜单",false);
		vec.add(treeData);
		treeData=new TreeData("aa","root","测试菜单标题1","http://www.sina.com.cn",true);
		vec.add(treeData);
		treeData=new TreeData("bb","root","测试菜单标题2","http://www.sohu.com",false);
		vec.add(treeData);
		treeData=new TreeData("cc","bb","<测试子菜单标题2>","http://news.sohu.com",true);
		vec.add(treeData);
		treeData=new TreeData("dd","root","测试菜单标题3","http://www.google.com",false);
		vec.add(treeData);
		treeData=new TreeData("ee","dd","<测试子菜单标题3>","http://gmail.google.com",false);
		vec.add(treeData);
		treeData=new TreeData("ff","ee","测试子菜单中的嵌套菜单","http://password.gmail.google.com",true);
		vec.add(treeData);
    	return vec;
    }

    /**
     * Each outlookbar method only returns the forward of the same name; the form and request are
     * not used.
     */
    public ActionForward outlookbar1(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("outlookbar1");

    }
    public ActionForward outlookbar2(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("outlookbar2");
    }
    
    public ActionForward outlookbar3(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		return mapping.findForward("outlookbar3");
    }
}
