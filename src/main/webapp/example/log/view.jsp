<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Log view</h3>
<% if (request.getAttribute("Result") != null) { %><%= request.getAttribute("Result") %><br/><% } %>
categories <%= request.getAttribute("Categorys") %>
</body></html>
