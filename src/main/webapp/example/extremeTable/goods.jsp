<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<form action="testExtremeTable.do" method="post">
<input type="hidden" name="method" value="show2"/>
<table>
<tr><th></th><th>Code</th><th>Name</th><th>Status</th></tr>
<% for (Iterator i = ((List) request.getAttribute("goodss")).iterator(); i.hasNext();) { Map g = (Map) i.next(); %>
<tr><td><input type="checkbox" name="selectedCell" value="<%= g.get("code") %>"/></td>
<td><a href="testExtremeTable.do?method=showDetail&amp;code=<%= g.get("code") %>"><%= g.get("code") %></a></td>
<td><%= g.get("name") %></td><td><%= g.get("status") %></td></tr>
<% } %>
</table>
<input type="submit" value="Show selected"/>
</form>
</body></html>
