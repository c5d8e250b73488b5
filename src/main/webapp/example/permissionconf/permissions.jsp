<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Permissions</h3>
<% Vector permissions = (Vector) request.getAttribute("resourceTypePermission"); %>
<ul>
<% for (int i = 0; permissions != null && i < permissions.size(); i++) { %>
  <li><%= permissions.get(i) %></li>
<% } %>
</ul>
<!-- the panel's buttons are page resources: a role's permission on each is set by saveRolePermission.do -->
<button securityid="btnSave" onclick="save()">Save</button>
<button securityid="btnDelete" onclick="del()">Delete</button>
</body></html>
