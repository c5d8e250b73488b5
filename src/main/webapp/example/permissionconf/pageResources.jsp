<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Page resources of role <%= request.getAttribute("roleID") %></h3>
<% List ids = (List) request.getAttribute("idlist"); %>
<ul>
<% for (int i = 0; ids != null && i < ids.size(); i++) { %>
  <li><%= ((com.neusoft.unieap.example.permissionconf.pagepermission.SecurityIDBean) ids.get(i)).getID() %>: <%= ((com.neusoft.unieap.example.permissionconf.pagepermission.SecurityIDBean) ids.get(i)).getPermission() %></li>
<% } %>
</ul>
<% Vector permissions = (Vector) request.getAttribute("resourceTypePermission"); %>
Permissions: <%= permissions %>
</body></html>
