<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Data filters of a role</h3>
<% String[] kinds = {"rowDataObjs", "expRowDataObjs", "colDataObjs"};
   for (int k = 0; k < kinds.length; k++) { List filters = (List) request.getAttribute(kinds[k]); %>
<ul>
<% for (int i = 0; filters != null && i < filters.size(); i++) { %>
  <li><%= filters.get(i) %>: <%= ((com.neusoft.unieap.example.datasecurity.DataFilterDesc) filters.get(i)).getDescription() %></li>
<% } %>
</ul>
<% } %>
</body></html>
