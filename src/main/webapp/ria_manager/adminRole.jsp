<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Administrative roles</title></head>
<body>
<h1>Administrative roles</h1>
<p><a href="adminRole.do?method=getDirectAdministrativeRoles">getDirectAdministrativeRoles</a></p>
</body></html>
