<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Columns of <%= request.getAttribute("dwid") %></h3>
<% Map titles = (Map) request.getAttribute("useMapping");
   String[] indexs = (String[]) request.getAttribute("indexs");
   for (int i = 0; indexs != null && indexs[i] != null; i++) { %>
<input type="checkbox" name="exportArray" value="<%= indexs[i] %>"><%= titles.get(indexs[i]) %><br>
<% } %>
</body></html>
