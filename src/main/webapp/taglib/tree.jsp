<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.taglib.commontree.tree.impl.Tree,com.neusoft.unieap.taglib.commontree.tree.impl.TreeNode" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%
    // the tree the page shows stays in the session; ?expand=<id>&select=<id> update it
    if (session.getAttribute("org") == null) {
        Tree tree = new Tree();
        TreeNode root = new TreeNode("r", "Company", "r");
        TreeNode sales = new TreeNode("s", "Sales", "s");
        root.addChild(sales);
        root.addChild(new TreeNode("d", "Development", "d"));
        sales.addChild(new TreeNode("s1", "North", "s1"));
        tree.setRoot(root);
        tree.expand("r");
        session.setAttribute("org", tree);
    }
%>
<html>
<body>
<unieap:tree tree="org" scope="session" mode="PARTLOAD" needCheckBox="true" jsMethodForOnclick="nodeClicked" textOncontextmenu="nodeMenu"/>
</body>
</html>
