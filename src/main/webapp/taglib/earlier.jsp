<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.comp.tree.Trees" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%
    Trees menu = new Trees("menu");
    menu.newTree("sys").addLabel("System");
    request.setAttribute("menu", menu);
    request.setAttribute("treeData", menu);
%>
<html>
<head><unieap:taglibBase/></head>
<unieap:taglibBody>
<form action="#">
<unieap:textArea property="memo" rows="3" cols="40"/>
<unieap:taglibPolicySubmit property="ok" value="OK"/>
</form>
<unieap:taglibTree property="menu" type="checkbox"/>
<unieap:taglibTreeData/>
</unieap:taglibBody>
</html>
