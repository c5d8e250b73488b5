<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Signed-in users</h3>
<ul>
<% for (Iterator i = ((Vector) request.getAttribute("loginvec")).iterator(); i.hasNext();) { %>
<li><%= i.next() %></li>
<% } %>
</ul>
</body></html>
