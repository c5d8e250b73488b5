<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.example.demo.domain.Employee" %>
<html><body>
<h3>Query (${totalRows} rows, ${pageCount} pages)</h3>
<% List rows = (List) request.getAttribute("pres"); if (rows == null) rows = (List) session.getAttribute("optrs"); %>
<table>
<% for (int i = 0; rows != null && i < rows.size(); i++) { Object row = rows.get(i);
     if (row instanceof Employee) { Employee e = (Employee) row; %>
  <tr><td><a href="extremeTable.do?method=modify&linkData=<%= e.getAccountNo() %>"><%= e.getAccountNo() %></a></td>
    <td><%= e.getWorkNo() %></td><td><%= e.getName() %></td><td><%= e.getAreaId() %></td><td><%= e.getOrgId() %></td></tr>
<%   } else { Map p = (Map) row; %>
  <tr><td><%= p.get("name") %></td><td><%= p.get("nickname") %></td><td><%= p.get("term") %></td></tr>
<% } } %>
</table>
</body></html>
