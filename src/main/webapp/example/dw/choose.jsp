<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Columns of <%= request.getAttribute("dwid") %></h3>
<form method="post" action="<%= request.getContextPath() %>/example/toExcel.do">
<input type="hidden" name="dwid" value="<%= request.getAttribute("dwid") %>">
<input type="hidden" name="codeList" value="<%= request.getAttribute("codeList") %>">
<input type="hidden" name="codeListIndexs" value="<%= request.getAttribute("codeListIndexs") %>">
<% Map titles = (Map) request.getAttribute("useMapping");
   String[] indexs = (String[]) request.getAttribute("indexs");
   for (int i = 0; indexs != null && indexs[i] != null; i++) { %>
<input type="checkbox" name="exportArray" value="<%= indexs[i] %>"><%= titles.get(indexs[i]) %><br>
<% } %>
<input type="submit" value="Export">
</form>
</body></html>
