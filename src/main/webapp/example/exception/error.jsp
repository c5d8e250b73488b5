<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.example.exception.ExpInfo" %>
<html><body>
<% ExpInfo info = (ExpInfo) request.getAttribute("expinfo"); if (info != null) { %>
<table>
<tr><td>class</td><td><%= info.getExpClass() %></td></tr>
<tr><td>code</td><td><%= info.getExpCode() %></td></tr>
<tr><td>message</td><td><%= info.getExpMemo() %></td></tr>
<tr><td>way</td><td><%= info.getExpWay() %></td></tr>
</table>
<% } %>
</body></html>
