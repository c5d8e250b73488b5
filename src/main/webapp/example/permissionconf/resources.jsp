<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.example.permissionconf.action.ResourcesTreeHelper" %>
<html><body>
<h3>Resources</h3>
<ul>
<% for (Iterator i = ((ResourcesTreeHelper) request.getAttribute("helper")).getResourcesTree().iterator(); i.hasNext();) { %>
  <li><%= i.next() %></li>
<% } %>
</ul>
</body></html>
