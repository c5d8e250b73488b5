<%@ page contentType="text/html; charset=UTF-8" import="java.lang.reflect.Method" %>
<html><body>
<h3><%= request.getAttribute("classname") == null ? "not found" : request.getAttribute("classname") %></h3>
<ul>
<% Method[] methods = (Method[]) request.getAttribute("methods"); for (int i = 0; methods != null && i < methods.length; i++) { %>
  <li><%= methods[i] %></li>
<% } %>
</ul>
</body></html>
