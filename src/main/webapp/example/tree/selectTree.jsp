<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.taglib.innertree.TreeData" %>
<html><body>
<h3>Checkbox tree</h3>
<ul>
<% for (Iterator i = ((Vector) request.getAttribute("mycustomTreeData")).iterator(); i.hasNext();) { TreeData node = (TreeData) i.next(); %>
  <li><input type="checkbox"/><%= node.getText() %></li>
<% } %>
</ul>
</body></html>
