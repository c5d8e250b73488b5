<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<% Map g = (Map) request.getAttribute("good"); %>
<html><body>
code <%= g.get("code") %><br/>
name <%= g.get("name") %><br/>
status <%= g.get("status") %><br/>
born <%= g.get("born") %>
</body></html>
