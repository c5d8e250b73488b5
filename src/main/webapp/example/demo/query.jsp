<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Query (<%= request.getAttribute("totalRows") %> rows, <%= request.getAttribute("pageCount") %> pages)</h3>
<% List rows = (List) request.getAttribute("pres"); if (rows == null) rows = (List) session.getAttribute("optrs"); %>
<table>
<% for (int i = 0; rows != null && i < rows.size(); i++) { %>
  <tr><td><%= rows.get(i) %></td></tr>
<% } %>
</table>
</body></html>
