<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Query values</h3>
<% Vector values = (Vector) request.getAttribute("dwFilterValues"); %>
<%= values == null ? "" : values.toString() %>
</body></html>
