<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.example.commontree.DataAccess" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%
    // the root row of COMMON_TREE_EXAMPLE; its children come from ConstructPartTreeCallBackImpl via /tree.do?method=partyFreshTree
    request.setAttribute("commontree", DataAccess.getRootOnly());
%>
<html>
<body>
<unieap:tree tree="commontree" scope="request" mode="PARTLOAD"
    constructPartTreeImpl="com.neusoft.unieap.example.commontree.ConstructPartTreeCallBackImpl"/>
</body>
</html>
