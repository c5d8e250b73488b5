<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Permission configuration</h3>
<a href="resources.do?typename=page">Page resources</a>
<a href="resources.do?typename=menu">Menus</a>
</body></html>
