<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Administrators</title></head>
<body>
<h1>Administrators</h1>
<p><a href="user.do?method=getAdminUsers">getAdminUsers</a></p>
</body></html>
