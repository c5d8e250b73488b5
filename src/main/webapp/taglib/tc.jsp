<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.comp.tree.Trees,com.neusoft.unieap.comp.tree.Tree" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%
    Trees trees = new Trees("menu");
    Tree system = trees.newTree("sys");
    system.addLabel("System");
    system.newTreeNode("users").addLabel("Users");
    request.setAttribute("treeData", trees);
%>
<html>
<head><unieap:base/></head>
<unieap:body onload="">
<unieap:container type="panel">
<form action="#">
<unieap:input tcname="Number" name="amount" value="12"/>
<unieap:input tcname="TextArea" name="memo" value="A note"/>
<unieap:password property="pwd" isNullable="false"/>
<unieap:content securityid="buttons">
<unieap:button id="save" type="save" onclick="alert('save')"/>
<unieap:button id="print" type="custom" value="Print" hotKey="p" onclick="window.print()"/>
<unieap:hotKeyButton id="del" type="del" onclick="alert('delete')"/>
<unieap:policySubmit property="ok" value="OK"/>
<unieap:unieapbutton name="b1" value="Save" onclick="alert('save')"/>
</unieap:content>
</form>
</unieap:container>
<unieap:treeData styleClass="menuTree"/>
</unieap:body>
</html>
