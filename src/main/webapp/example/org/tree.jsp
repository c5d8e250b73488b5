<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<% if (request.getAttribute("OPresult") != null) { %><%= request.getAttribute("OPresult") %><br/><% } %>
<script language="javascript">
<% List tree = (List) (request.getAttribute("rolestree") != null ? request.getAttribute("rolestree") : request.getAttribute("unitstree"));
   for (Iterator i = tree == null ? Collections.EMPTY_LIST.iterator() : tree.iterator(); i.hasNext();) { %>
<%= i.next() %>
<% } %>
<% List users = (List) request.getAttribute("users");
   for (Iterator i = users == null ? Collections.EMPTY_LIST.iterator() : users.iterator(); i.hasNext();) { %>
<%= i.next() %>
<% } %>
</script>
</body></html>
