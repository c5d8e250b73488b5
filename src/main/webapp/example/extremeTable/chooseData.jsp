<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%-- The clerks of chooseData. --%>
<html><body>
<table>
<tr><th>Id</th><th>Name</th><th>Job</th><th>Leader</th><th>Hired</th><th>Salary</th><th>Comm</th><th>Dept</th></tr>
<% for (Iterator i = ((List) request.getAttribute("clerks")).iterator(); i.hasNext();) { Map c = (Map) i.next(); %>
<tr><td><%= c.get("id") %></td><td><%= c.get("name") %></td><td><%= c.get("job") %></td><td><%= c.get("leader") %></td>
<td><%= c.get("hiredate") %></td><td><%= c.get("salary") %></td><td><%= c.get("comm") %></td><td><%= c.get("depart") %></td></tr>
<% } %>
</table>
</body></html>
