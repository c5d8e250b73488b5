<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>President</h3>
<%= request.getAttribute("president") %>
</body></html>
